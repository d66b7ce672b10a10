/*
 * Groups a cover image with two address lists, one per kind of content, each list holding url
 * wrappers rather than plain strings.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 视频：poster 封面；视频类内容用 mp4Address，其他内容所带视频用 vodAddress
 */
public class VideoBean {
    private String poster;
    private List<Mp4Address> mp4Address;
    private List<Mp4Address> vodAddress;

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }
    public List<Mp4Address> getMp4Address() { return mp4Address; }
    public void setMp4Address(List<Mp4Address> mp4Address) { this.mp4Address = mp4Address; }
    public List<Mp4Address> getVodAddress() { return vodAddress; }
    public void setVodAddress(List<Mp4Address> vodAddress) { this.vodAddress = vodAddress; }

    /**
     * Wraps one url; code reading either list must handle it being null or empty, since nothing
     * here supplies a default.
     */
    public static class Mp4Address {
        private String url;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
