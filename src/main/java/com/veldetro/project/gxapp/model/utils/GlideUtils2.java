/*
 * Loads a url into an ImageView and reports the outcome to a listener.
 */
package com.veldetro.project.gxapp.model.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 带加载结果回调的图片加载
 */
public class GlideUtils2 {

    public interface GlideLoadListener {
        void success(Drawable drawable);

        void success();

        void failed();
    }

    public static void loadUrl(String url, ImageView imageView, final GlideLoadListener listener) {
        Glide.with(imageView.getContext()).load(url).listener(new RequestListener<Drawable>() {
            // The listener must not be null, since both callbacks call it directly. Returning
            // false lets Glide still set its error image or the loaded one.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.failed();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // On success both overloads fire, the drawable one first, so a listener gets two
                // calls per load.
                listener.success(resource);
                listener.success();
                return false;
            }
        }).into(imageView);
    }
}
