/*
 * Scans QR codes from the camera preview. The camera opens only when the surface exists
 * (hasSurface, kept by the SurfaceHolder callbacks) and the activity is resumed, and it closes in
 * onPause; openCamera does nothing while a camera is already open. Each preview frame goes through
 * QRCodeReader, and the first decoded text closes the camera, is shown as a web page or a message,
 * and ends the activity.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.List;
import java.util.Locale;

/**
 * 扫一扫：相机预览帧里识别二维码，http(s) 链接用 H5Activity 打开，其他文字用 Toast 显示
 */
public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    SurfaceView svPreview;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean hasSurface;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayout() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        // Same title text as the entry that opens this page.
        setCenterTitle(MyApplication.QRStr);
        svPreview = (SurfaceView) findViewById(R.id.sv_preview);
        svPreview.getHolder().addCallback(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface is not ready yet, surfaceCreated opens the camera once it is.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only what is displayed, for portrait use; frames passed to onPreviewFrame
            // keep the sensor's orientation, so previewSize is used unrotated below.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read after setParameters so the size matches the parameters actually applied.
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(svPreview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any setup failure releases what was opened and leaves camera null, so a later resume
            // can try again.
            closeCamera();
            mToast("无法打开相机");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches onPreviewFrame after
            // release; nulling camera lets openCamera run again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview frames are NV21: the first width*height bytes are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The camera closes before showResult so no further frame is decoded once a result is
            // found.
            closeCamera();
            showResult(text);
        } catch (ReaderException e) {
            // 本帧没有可识别的二维码，等下一帧
        } finally {
            // Clears the reader's state between frames, whether decoding succeeded or not.
            reader.reset();
        }
    }

    private void showResult(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("title", "扫描结果");
            intent.putExtra("data", text);
            startActivity(intent);
        } else {
            showInfo(text);
        }
        // Either branch finishes the scanner, so one scan ends the page.
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
