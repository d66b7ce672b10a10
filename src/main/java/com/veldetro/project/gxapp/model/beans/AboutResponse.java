/*
 * Holds the slogan text for the about page, with no logic.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 关于我们（api/about/slogan）
 */
public class AboutResponse {
    private String slogan;

    public String getSlogan() { return slogan; }
    public void setSlogan(String slogan) { this.slogan = slogan; }
}
