/*
 * Offers share targets from the bottom of the activity's window and reports the chosen one as a
 * SHARE_MEDIA value. Button ids and media are paired by index in two parallel arrays. The
 * constructor gives each button its own handler, which reports nothing when its entry is null.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldetro.project.gxapp.R;

/**
 * Bottom popup with one button per share platform; a tap closes it and hands the platform to
 * the listener.
 */
public class PopupShare extends PopupWindow {
    private Activity activity;
    private MyClickListener myClickListener;

    public PopupShare(Activity activity) {
        // The final true makes the window focusable, so it takes touches and key events while
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        int[] ids = {R.id.tv_share_wechat, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_cancel};
        // Must keep the same length and order as ids. The trailing null pairs with the cancel
        // button, so cancel only closes the popup.
        SHARE_MEDIA[] medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, null};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each anonymous handler captures its own entry rather
            // than the loop index.
            final SHARE_MEDIA media = medias[i];
            getContentView().findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (media != null && myClickListener != null) {
                        myClickListener.share(media);
                    }
                }
            });
        }
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public void showPopupWindow() {
        // Anchored to the decor view, so the popup sits at the bottom of the whole window whatever
        // view currently has focus.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface MyClickListener {
        void share(SHARE_MEDIA type);
    }
}
