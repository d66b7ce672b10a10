/*
 * A dialog in the app's dialog style that shows one message line and a single confirm button.
 * Callers set the text, an optional order number and URL, and a click listener. Tapping the button
 * hands the order and URL to the listener and then closes the dialog.
 */
package com.veldetro.project.gxapp.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvTitle, btnSure;
    private DialogClickListener dialogClickListener;
    private int order = -1;     //dialog的排序
    private String url;     //URL

    /**
     * initView must run before initListener, because the listener is attached to btnSure, which
     * initView looks up in the inflated layout.
     */
    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();
        initView();
        initListener();
    }

    private void initData() {
    }

    private void initView() {
        setContentView(R.layout.dialog_common);
        tvTitle = (TextView) findViewById(R.id.edit_write);
        btnSure = (TextView) findViewById(R.id.text_sure);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setSureButton(String sure) {
        btnSure.setText(sure);
    }

    public void setSureButtonEnable(boolean b) {
        btnSure.setEnabled(b);
    }

    private void initListener() {
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener gets order, which is -1 unless setOrder was called, and url, which is null
        // unless setUrl was called. The dialog is dismissed after the callback returns.
        if (v == btnSure) {
            dialogClickListener.dialogSure(order,url);
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void dialogSure(int order, String result);
    }
}
