// Stand-in for the UMeng social SDK's third-party sign-in (com.umeng.socialize.UMShareAPI). There is no QQ or
// WeChat service here: getPlatformInfo completes at once with this device's identity for the platform (a
// uid/openid made once and kept in SharedPreferences), so the app's third-party login path runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareConfig config = new UMShareConfig();
    private final SharedPreferences prefs;

    private UMShareAPI(Context context) {
        prefs = context.getSharedPreferences("umeng_social", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void setShareConfig(UMShareConfig config) {
        UMShareAPI.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String uid = stored(platform + "_uid", false);
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("access_token", stored(platform + "_token", config.needAuthOnGetUserInfo));
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + uid.substring(0, 6));
        data.put("iconurl", "");
        listener.onComplete(platform, 0, data);
    }

    /** Nothing to hand on: no other app was started for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String stored(String key, boolean renew) {
        String value = prefs.getString(key, null);
        if (value == null || renew) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
