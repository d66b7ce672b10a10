/*
 * ViewPager with no behaviour of its own, declared so that layouts can name this type.
 */
package com.veldetro.project.gxapp.view.defindview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页的 ViewPager
 */
public class ViewPagerSlide extends ViewPager {

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
