/*
 * A reusable input dialog whose two buttons report the trimmed text of its field to a single
 * OnDialogClick listener. The caller creates it, sets the title and listener, then shows it.
 * Neither button dismisses the dialog, so closing it is left to the listener. After each
 * confirming press the caller must call setOkBtnPress, for example once a request has failed,
 * before that button reacts again.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

/**
 * A dialog with a title, a text field and two buttons. The "negative" callback belongs to the
 * confirming button (确定), the "positive" one to 取消. The confirming button takes one press until
 * setOkBtnPress() enables it again.
 */
public class EditDialog extends Dialog {
    private TextView tvTitle;
    private EditText etContent;
    private TextView tvOk;
    /**
     * Null until setClickListener is called; a tap before then only disables the confirming
     * button.
     */
    private OnDialogClick clickListener;

    public EditDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_edit);
        tvTitle = (TextView) findViewById(R.id.tv_edit_title);
        etContent = (EditText) findViewById(R.id.et_edit_content);
        tvOk = (TextView) findViewById(R.id.tv_edit_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the callback runs, so a second tap during a slow request cannot
                // fire the callback twice.
                tvOk.setEnabled(false);
                if (clickListener != null) {
                    clickListener.OnNegativeButtonOnClick(v, getContent());
                }
            }
        });
        findViewById(R.id.tv_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.OnPositiveButtonOnClick(v, getContent());
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the field gives up its space and the dialog shrinks to a
     * plain question.
     */
    public void setEditTextVisibility(boolean visible) {
        etContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setClickListener(OnDialogClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Trimmed, so a field holding only spaces yields an empty string; both buttons pass this
     * value.
     */
    public String getContent() {
        return etContent.getText().toString().trim();
    }

    public void setOkBtnPress() {
        tvOk.setEnabled(true);
    }

    public interface OnDialogClick {
        void OnNegativeButtonOnClick(View v, String s);

        void OnPositiveButtonOnClick(View v, String s);
    }
}
