/*
 * Pairs a payload of any type with a numeric code; receivers tell notifications apart by getWhat.
 */
package com.veldetro.project.gxapp.model.utils;

/**
 * 带编号的通知：10001 昵称已改，10002 登录状态已变，10005 头像地址（value），10006 注册完成
 */
public class EventBusUtils<T> {
    private T value;
    private int what;

    public EventBusUtils(T value, int what) {
        this.value = value;
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
