/*
 * One opened item with its id, keyword, type and title, plus the time it was recorded.
 */
package com.veldetro.project.gxapp.model.database;

/**
 * 足迹：打开过的内容，存于 MyApplication.sDb（表 FootPrint，主键 id，同 id 再次保存即替换）
 */
public class FootPrint {
    private int id;
    private String keyword;
    private int type;
    private String title;
    /** 打开时间（毫秒） */
    private long timestr;

    /**
     * Leaves every field at its default, timestr included.
     */
    public FootPrint() {
    }

    public FootPrint(int id, String keyword, int type, String title) {
        this.id = id;
        this.keyword = keyword;
        this.type = type;
        this.title = title;
        // Stamped at construction, so saving a fresh instance for an id seen before also moves its
        // time forward.
        this.timestr = System.currentTimeMillis();
    }

    public String getKeyword() { return keyword; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public long getTimestr() { return timestr; }
}
