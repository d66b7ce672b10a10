/*
 * One item of a content list, holding display fields, the publishing account in spider_user and,
 * for topic items, nested entries in speical. It has no logic; each field maps to one getter and
 * setter.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 列表条目；type 8（专题）的条目在 speical 中带其内容
 */
public class HomeListBean {
    private int id;
    private int type;
    private String title;
    private String logo;
    private String url;
    private String summary;
    private String prop4;
    /**
     * hitCount is an int view count and stays 0 when the item omits it.
     */
    private int hitCount;
    private String publishdate;
    private String refername;
    private MatrixInfoBean spider_user;
    /**
     * Typed as SpeicalBean; for items that carry no nested entries the list stays null.
     */
    private List<SpeicalBean> speical;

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
    public String getProp4() { return prop4; }
    public void setProp4(String prop4) { this.prop4 = prop4; }
    public int getHitCount() { return hitCount; }
    public void setHitCount(int hitCount) { this.hitCount = hitCount; }
    public String getPublishdate() { return publishdate; }
    public void setPublishdate(String publishdate) { this.publishdate = publishdate; }
    public String getRefername() { return refername; }
    public void setRefername(String refername) { this.refername = refername; }
    public MatrixInfoBean getSpider_user() { return spider_user; }
    public void setSpider_user(MatrixInfoBean spider_user) { this.spider_user = spider_user; }
    public List<SpeicalBean> getSpeical() { return speical; }
    public void setSpeical(List<SpeicalBean> speical) { this.speical = speical; }
}
