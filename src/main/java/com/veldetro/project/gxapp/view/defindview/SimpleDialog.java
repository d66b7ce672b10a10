/*
 * Small message dialog: the constructor always applies R.style.ProgressDialogStyle and the
 * simple_dialog_contentlayout layout, then keeps its text view. The updateText methods post the
 * change to the dialog window, so the new text is applied on the UI thread.
 */
package com.veldetro.project.gxapp.view.defindview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

/**
 * 简单提示框
 */
public class SimpleDialog extends Dialog {
    public SimpleDialog(Context context) {
        this(context, 0);
    }

    protected TextView progressTextTips;

    public SimpleDialog(Context context, int theme) {
        super(context, R.style.ProgressDialogStyle);
        setDialogStyle(context);
    }


    protected void setDialogStyle(Context context) {
        setContentView(R.layout.simple_dialog_contentlayout);
        progressTextTips = (TextView) Utils.findViewById(getWindow().getDecorView(), R.id.progressTextTips);
    }

    /**
     * Posting through the decor view lets this be called from a background thread; the text
     * changes when the UI thread runs the task.
     */
    public void updateText(final String text) {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                progressTextTips.setText(text);
            }
        });
    }

    public void updateText(final int resId) {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                progressTextTips.setText(resId);
            }
        });
    }
}
