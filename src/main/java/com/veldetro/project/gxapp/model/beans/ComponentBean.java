/*
 * Holds one list component: a widget code, a width and height pair, its element list and its
 * other_field settings. ComponentBean nests ElementBean and OtherFieldBean; all three are plain
 * holders with getters and setters and no logic.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 列表组件；widget 14 为轮播图，width/height 为其宽高比
 */
public class ComponentBean {
    private int widget;
    /**
     * As a ratio, width 16 and height 9 mean the height is 9/16 of the width; the two ints stay
     * separate rather than being reduced to one number.
     */
    private int width;
    private int height;
    private List<ElementBean> element;
    /**
     * The accessor names keep the underscores, so the bean property names resolve to other_field,
     * is_loop, is_auto and keep_time; renaming a field's accessors changes that property name.
     */
    private OtherFieldBean other_field;

    public int getWidget() { return widget; }
    public void setWidget(int widget) { this.widget = widget; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public List<ElementBean> getElement() { return element; }
    public void setElement(List<ElementBean> element) { this.element = element; }
    public OtherFieldBean getOther_field() { return other_field; }
    public void setOther_field(OtherFieldBean other_field) { this.other_field = other_field; }

    /**
     * 轮播项；check 为本地选中状态
     */
    public static class ElementBean {
        private int id;
        private int type;
        private String title;
        private String logo;
        private String url;
        private String summary;
        private int hitCount;
        /**
         * spider_user reuses MatrixInfoBean, the same account type found in content lists and
         * details.
         */
        private MatrixInfoBean spider_user;
        /**
         * Starts false and changes only through setCheck.
         */
        private boolean check;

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
        public int getHitCount() { return hitCount; }
        public void setHitCount(int hitCount) { this.hitCount = hitCount; }
        public MatrixInfoBean getSpider_user() { return spider_user; }
        public void setSpider_user(MatrixInfoBean spider_user) { this.spider_user = spider_user; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
    }

    /**
     * 轮播设置：是否循环、是否自动翻页、每页停留秒数
     */
    public static class OtherFieldBean {
        private boolean is_loop;
        private boolean is_auto;
        /**
         * An int count of seconds, e.g. 3 keeps each page for three seconds; fractions cannot be
         * expressed.
         */
        private int keep_time;

        public boolean isIs_loop() { return is_loop; }
        public void setIs_loop(boolean is_loop) { this.is_loop = is_loop; }
        public boolean isIs_auto() { return is_auto; }
        public void setIs_auto(boolean is_auto) { this.is_auto = is_auto; }
        public int getKeep_time() { return keep_time; }
        public void setKeep_time(int keep_time) { this.keep_time = keep_time; }
    }
}
