/*
 * Holds one content detail under meta: article text fields, the publishing media account and video
 * data. DetailBean only wraps MetaBean, and neither class has logic.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 内容详情（api/content/show/{id}）；spider 为发布的自媒体号，为空时显示 referName
 */
public class DetailBean {
    private MetaBean meta;

    public MetaBean getMeta() { return meta; }
    public void setMeta(MetaBean meta) { this.meta = meta; }

    public static class MetaBean {
        private int type;
        private String title;
        private String content;
        private String prop4;
        private String referName;
        /**
         * publishdate is kept as received text; nothing here parses it into a date.
         */
        private String publishdate;
        private String url;
        private String summary;
        private String logo;
        /**
         * Same MatrixInfoBean type as spider_user in the list beans, so account fields read the
         * same way in lists and details.
         */
        private MatrixInfoBean spider;
        private VideoBean video;
        /**
         * video holds one VideoBean and video_arr a list of the same type; both are kept side by
         * side, and this class does not choose between them.
         */
        private List<VideoBean> video_arr;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getProp4() { return prop4; }
        public void setProp4(String prop4) { this.prop4 = prop4; }
        public String getReferName() { return referName; }
        public void setReferName(String referName) { this.referName = referName; }
        public String getPublishdate() { return publishdate; }
        public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public MatrixInfoBean getSpider() { return spider; }
        public void setSpider(MatrixInfoBean spider) { this.spider = spider; }
        public VideoBean getVideo() { return video; }
        public void setVideo(VideoBean video) { this.video = video; }
        public List<VideoBean> getVideo_arr() { return video_arr; }
        public void setVideo_arr(List<VideoBean> video_arr) { this.video_arr = video_arr; }
    }
}
