/*
 * Holds the extra fields of a push message: a type code, the article id and its title, link and
 * summary. It has no logic; fields the push leaves out keep 0 or null.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 推送附加字段（cn.jpush.android.EXTRA）
 */
public class Notify {
    private int type;
    private int article_id;
    private String title;
    private String url;
    private String summary;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getArticle_id() { return article_id; }
    public void setArticle_id(int article_id) { this.article_id = article_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
}
