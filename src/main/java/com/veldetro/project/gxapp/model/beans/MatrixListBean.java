/*
 * A flat holder of an item's id, type and display text; unlike HomeListBean it has no account,
 * view count or nested entries.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 自媒体号发布的内容（api/content/list-spider/{userId} 的 meta）；搜索结果和专题条目同此字段
 */
public class MatrixListBean {
    private int id;
    private int type;
    private String title;
    private String logo;
    private String url;
    private String summary;
    /**
     * publishdate is kept as received text; no date parsing happens here.
     */
    private String publishdate;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getPublishdate() { return publishdate; }
    public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
}
