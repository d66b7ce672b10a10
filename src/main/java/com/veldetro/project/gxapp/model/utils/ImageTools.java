/*
 * Static helpers that load images into views through Glide and start the system crop screen.
 */
package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;

import java.io.File;

/**
 * 图片加载与裁剪
 */
public class ImageTools {

    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** 不做圆形处理的图片，placeholder 兼作加载中与失败时的图 */
    public static void getNotCircularOptions(String url, ImageView imageView, int placeholder) {
        // centerCrop fills the view and trims whatever overflows.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /** 本地视频的缩略图 */
    public static void thumbImages(Context context, String videoPath, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon);
        // Loads the file Uri so Glide decodes a frame from the local video; a missing file falls
        // back to the default icon.
        Glide.with(context).load(Uri.fromFile(new File(videoPath))).apply(options).into(imageView);
    }

    /** 系统裁剪，裁好的图写到 outputPath */
    public static void photoZoom(Activity activity, Uri uri, String outputPath, int requestCode, int aspectX, int aspectY) {
        // The crop app reports back through onActivityResult with requestCode, and the caller
        // reads the image from the output file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read the source uri, which it might not otherwise be allowed to open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX and aspectY fix the crop box ratio; 1 and 1 give a square.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        activity.startActivityForResult(intent, requestCode);
    }
}
