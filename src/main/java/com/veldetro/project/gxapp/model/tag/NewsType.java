/*
 * Maps a content type code to its badge drawable, and tells whether a code means video.
 */
package com.veldetro.project.gxapp.model.tag;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.HomeListBean;

/**
 * 内容类型及其角标：2 视频（VIDEO），3 和 15 直播，4 H5，8 专题；其他类型（如 1 图文）无角标
 */
public class NewsType {
    private static final int VIDEO = 2;

    public static boolean isVideo(int type) {
        return type == VIDEO;
    }

    /**
     * Returns a drawable resource id, or 0 when the type has no badge: 15 gives the live badge,
     * while 1 gives 0, so callers must treat 0 as no image.
     */
    public static int getTag(int type) {
        switch (type) {
            case VIDEO:
                return R.mipmap.tag_video;
            case 3:
            case 15:
                return R.mipmap.tag_live;
            case 4:
                return R.mipmap.tag_h5;
            case 8:
                return R.mipmap.tag_special;
            default:
                return 0;
        }
    }

    public static int getTag(HomeListBean bean) {
        return getTag(bean.getType());
    }
}
