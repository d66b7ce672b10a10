/*
 * Extends the shared list item with four extra fields read from a topic's item list; hitCount is a
 * plain int, so a missing count reads as 0.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 专题内的条目：MatrixListBean 的字段加上来源、点击量和自媒体号
 */
public class SpeicalBean extends MatrixListBean {
    private String prop4;
    private int hitCount;
    private String referName;
    /**
     * Nested account object, parsed as a whole MatrixInfoBean rather than as flat fields.
     */
    private MatrixInfoBean spider_user;

    public String getProp4() { return prop4; }
    public void setProp4(String prop4) { this.prop4 = prop4; }
    public int getHitCount() { return hitCount; }
    public void setHitCount(int hitCount) { this.hitCount = hitCount; }
    public String getReferName() { return referName; }
    public void setReferName(String referName) { this.referName = referName; }
    public MatrixInfoBean getSpider_user() { return spider_user; }
    public void setSpider_user(MatrixInfoBean spider_user) { this.spider_user = spider_user; }
}
