/*
 * One feedback category as an id and display name pair, with no logic.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 意见反馈分类
 */
public class FeedBackBean {
    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
