// Stand-in for the share SDK wrapper (com.sobey.umeng_social_sdk_res_lib.SocialShareControl): there is no
// share service here, so the title, text and link go to Android's share sheet (ACTION_SEND).
package com.sobey.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocialShareControl {
    public static void share(Activity activity, SHARE_MEDIA platform, SocialShareInfo info) {
        String[] names = {"微信", "朋友圈", "QQ", "QQ空间"}; // in SHARE_MEDIA order
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, info.title)
                .putExtra(Intent.EXTRA_TEXT, info.title + "\n" + info.text + "\n" + info.url);
        activity.startActivity(Intent.createChooser(send, "分享到" + names[platform.ordinal()]));
    }
}
