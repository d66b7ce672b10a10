/*
 * Carries the chosen local video, set once in the constructor and read back through getVideoInfo.
 */
package com.veldetro.project.gxapp.model.event;

import com.veldetro.project.gxapp.model.beans.VideoInfo;

/**
 * 选好了要上传的本地视频
 */
public class VideoEventBus {
    private VideoInfo videoInfo;

    public VideoEventBus(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
