/*
 * Static helpers for typed view lookup, short toasts and tinting by view state.
 */
package com.veldetro.project.gxapp.view.defindview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.Toast;

/**
 * 视图工具
 */
public class Utils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        // The cast is unchecked, so a wrong target type fails only where the result is assigned.
        return (T) view.findViewById(id);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 按状态着色的 drawable */
    public static Drawable tintDrawable(ColorStateList colors, Drawable drawable) {
        // mutate keeps the tint from reaching other drawables that share this one's state. Callers
        // must use the returned wrapper, not the original drawable.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
