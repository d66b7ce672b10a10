/*
 * Shows upload progress in a popup centred on the window. showPopupWindow resets the bar and text
 * to zero. setProcess then turns a fraction into a whole percentage for both and closes the window
 * once the fraction reaches 1. setImage draws the video's thumbnail into the image view through
 * ImageTools.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.ImageTools;

/**
 * Upload progress: the video's thumbnail, a bar and the percentage; closes itself at 100%.
 */
public class UploadVideo extends PopupWindow {
    private Activity activity;
    private ImageView ivThumb;
    private ProgressBar pbUpload;
    private TextView tvProgress;

    public UploadVideo(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_upload_video, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        ivThumb = (ImageView) getContentView().findViewById(R.id.iv_upload_thumb);
        pbUpload = (ProgressBar) getContentView().findViewById(R.id.pb_upload);
        tvProgress = (TextView) getContentView().findViewById(R.id.tv_upload_progress);
    }

    public void setImage(String videoPath) {
        ImageTools.thumbImages(activity, videoPath, ivThumb);
    }

    /**
     * @param process the part sent, 0 to 1
     */
    public void setProcess(float process) {
        // Truncated, not rounded: 0.999 gives 99, and only 1 gives 100, just before the window
        // closes.
        int percent = (int) (process * 100);
        pbUpload.setProgress(percent);
        tvProgress.setText("正在上传 " + percent + "%");
        // After this dismiss, later calls on the same instance only update hidden views until it
        // is shown again.
        if (process >= 1) {
            dismiss();
        }
    }

    public void showPopupWindow() {
        // Reset on each show, so a reused popup does not open at the previous upload's percentage.
        pbUpload.setProgress(0);
        tvProgress.setText("正在上传 0%");
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
