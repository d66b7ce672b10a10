/*
 * Fills the shared name drop-down with the author type name of each RealNameTypeBean, in list
 * order, so a chosen position indexes that same bean list.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Activity;

import com.veldetro.project.gxapp.model.beans.RealNameTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the identity types.
 */
public class RealName extends NamePopup {

    public RealName(Activity activity) {
        super(activity);
    }

    public void setData(List<RealNameTypeBean> list) {
        List<String> names = new ArrayList<>();
        for (RealNameTypeBean bean : list) {
            names.add(bean.getAuthorTypeName());
        }
        setNames(names);
    }
}
