/*
 * Fills the shared name drop-down with each FeedBackBean's name, in list order, so the position
 * reported on a tap indexes that same bean list.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Activity;

import com.veldetro.project.gxapp.model.beans.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the feedback types.
 */
public class TypeName extends NamePopup {

    public TypeName(Activity activity) {
        super(activity);
    }

    public void setData(List<FeedBackBean> list) {
        List<String> names = new ArrayList<>();
        for (FeedBackBean bean : list) {
            names.add(bean.getName());
        }
        setNames(names);
    }
}
