/*
 * Builds and shows a confirmation dialog in one static call, so callers never hold an unshown
 * instance. showDialog fills the title, message and both button labels from its arguments. It
 * hands the dialog itself to whichever listener fires, so the listener can still read it after it
 * has closed.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

/**
 * Title, message and two buttons; each button closes the dialog, then calls its listener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Private, so showDialog is the only way in. The layout must be set here, before the
     * findViewById calls in showDialog, or those lookups return null.
     */
    private ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_confirm);
    }

    public static void showDialog(Context context, String title, String message, String leftText, String rightText,
                                  final OnLeftListener leftListener, final OnRightListener rightListener) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        ((TextView) dialog.findViewById(R.id.tv_confirm_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_confirm_message)).setText(message);
        TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_confirm_left);
        TextView tvRight = (TextView) dialog.findViewById(R.id.tv_confirm_right);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Either listener may be null; the tap then only closes the dialog.
                if (leftListener != null) {
                    leftListener.onClick(dialog);
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) {
                    rightListener.onClick(dialog);
                }
            }
        });
        dialog.show();
    }

    public interface OnLeftListener {
        void onClick(ConfirmDialog dialog);
    }

    public interface OnRightListener {
        void onClick(ConfirmDialog dialog);
    }
}
