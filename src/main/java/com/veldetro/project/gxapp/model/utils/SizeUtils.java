/*
 * Scales sizes from a 750-pixel-wide design to the screen by one shared factor, which the static
 * setters apply to layout params, margins and text size.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按设计稿尺寸（宽 750px）换算到屏幕宽度的尺寸设置
 */
public class SizeUtils {
    private static final float DESIGN_WIDTH = 750f;
    /**
     * Starts from the system display width, and each constructor call recomputes it from the given
     * context, so getInstance(context) refreshes the factor before the static setters read it; a
     * screen 1080 wide gives 1.44.
     */
    private static float scale = Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;

    public SizeUtils(Context context) {
        scale = context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static SizeUtils getInstance(Context context) {
        return new SizeUtils(context);
    }

    private static int px(double size) {
        // Rounds to the nearest pixel: 100 design px at a factor of 1.44 gives 144.
        return (int) Math.round(size * scale);
    }

    private static ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets a new WRAP_CONTENT pair, which the setter then fills and
        // attaches.
        return params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void setLayoutSize(View view, double width, double height) {
        ViewGroup.LayoutParams params = params(view);
        params.width = px(width);
        params.height = px(height);
        view.setLayoutParams(params);
    }

    public static void setLayoutSizeHeight(View view, double height) {
        ViewGroup.LayoutParams params = params(view);
        params.height = px(height);
        view.setLayoutParams(params);
    }

    public static void setLayoutSizeWidth(View view, double width) {
        ViewGroup.LayoutParams params = params(view);
        params.width = px(width);
        view.setLayoutParams(params);
    }

    public static void setRelativeLayoutMargin(View view, double left, double top, double right, double bottom) {
        // The view must already hold MarginLayoutParams, or the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(px(left), px(top), px(right), px(bottom));
        view.setLayoutParams(params);
    }

    public static void setTextSize(TextView textView, double size) {
        // Set in raw pixels without rounding, so text keeps fractional sizes and ignores the
        // user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * scale));
    }
}
