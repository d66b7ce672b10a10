/*
 * Update check result: the version string, download address and message to show, plus the force
 * flag read as an int.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 版本信息：is_force 为 1 时强制更新
 */
public class Version {
    /**
     * Read as an int, so an absent flag becomes 0, which is not the forcing value 1.
     */
    private int is_force;
    private String android_update_version;
    private String android_update_url;
    private String android_update_message;

    public int getIs_force() { return is_force; }
    public void setIs_force(int is_force) { this.is_force = is_force; }
    public String getAndroid_update_version() { return android_update_version; }
    public void setAndroid_update_version(String android_update_version) { this.android_update_version = android_update_version; }
    public String getAndroid_update_url() { return android_update_url; }
    public void setAndroid_update_url(String android_update_url) { this.android_update_url = android_update_url; }
    public String getAndroid_update_message() { return android_update_message; }
    public void setAndroid_update_message(String android_update_message) { this.android_update_message = android_update_message; }
}
