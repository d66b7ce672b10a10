// Stand-in for the UMeng social SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
// this app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
