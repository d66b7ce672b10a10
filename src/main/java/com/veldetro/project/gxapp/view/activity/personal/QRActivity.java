/*
 * Shows a QR code page, titled with MyApplication.QRCodeStr, whose image Glide loads from
 * MyApplication.QRUrl when initData runs.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;

/**
 * 二维码页面
 **/

public class QRActivity extends BaseActivity {
    ImageView qrCode;

    private Bitmap mBitmap;

    @Override
    protected int getLayout() {
        return R.layout.activity_qr;
    }

    @Override
    public void initView() {
        qrCode = (ImageView)findViewById(R.id.qr_code);
        setCenterTitle(MyApplication.QRCodeStr);
    }

    @Override
    public void initData() {
        // Nothing is encoded here: the QR image comes wholly from the URL, and the page shows
        // whatever that URL serves.
        createCode();
    }

    private void createCode() {
       // The image source is the application-wide QRUrl, loaded as-is with no placeholder.
       Glide.with(this).load(MyApplication.QRUrl).into(qrCode);
    }
}
