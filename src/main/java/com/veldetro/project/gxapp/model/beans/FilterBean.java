/*
 * An icon stored as an int and a selection flag that starts false; no logic.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 滤镜图标及选中状态
 */
public class FilterBean {
    private int icon;
    private boolean check;

    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
