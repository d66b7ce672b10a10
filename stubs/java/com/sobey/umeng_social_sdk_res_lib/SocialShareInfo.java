// Stand-in for the share SDK wrapper's share content (com.sobey.umeng_social_sdk_res_lib.SocialShareInfo).
// The share sheet sends text, so the image URL is not kept.
package com.sobey.umeng_social_sdk_res_lib;

public class SocialShareInfo {
    final String url, title, text;

    public SocialShareInfo(String url, String title, String text, String imageUrl) {
        this.url = url;
        this.title = title;
        this.text = text;
    }
}
