/*
 * Holds one personal-page entry as four strings. Callers branch on type, and the other fields are
 * only stored and returned, with no checks on their values.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 个人页入口设置（api/other-interface）：type 为 qrCode（扫一扫）或 shareApp（二维码）
 */
public class ScanBean {
    private String type;
    private String title;
    private String icon;
    private String share_qrcode;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getShare_qrcode() { return share_qrcode; }
    public void setShare_qrcode(String share_qrcode) { this.share_qrcode = share_qrcode; }
}
