/*
 * Shows one waiting dialog at a time through a static field. showWithStatus first dismisses any
 * open dialog, and disMissDialog does nothing when none is shown.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;

import com.veldetro.project.gxapp.view.defindview.SimpleDialog;

/**
 * 请求中的等待框
 */
public class DialogUtils {
    private static SimpleDialog dialog;

    public static void showWithStatus(Context context) {
        disMissDialog();
        dialog = new SimpleDialog(context);
        dialog.updateText("请稍候...");
        dialog.show();
    }

    public static void disMissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
