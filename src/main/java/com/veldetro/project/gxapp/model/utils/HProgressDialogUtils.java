/*
 * Keeps one horizontal progress dialog in a static field: show replaces any open dialog,
 * setProgress updates it and cancel closes it.
 */
package com.veldetro.project.gxapp.model.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度条对话框
 */
public class HProgressDialogUtils {
    private static ProgressDialog dialog;

    public static void showHorizontalProgressDialog(Context context, String msg, boolean cancelable) {
        cancel();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(msg);
        // With a max of 100, setProgress takes a percent, so 45 fills the bar to 45 percent; calls
        // made while no dialog is open do nothing.
        dialog.setMax(100);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** 0..100 */
    public static void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
