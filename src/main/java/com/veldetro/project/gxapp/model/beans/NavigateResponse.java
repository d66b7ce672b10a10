/*
 * Maps the configuration response's navigation tabs and version object, and keeps the start image
 * and its display time in static fields.
 */
package com.veldetro.project.gxapp.model.beans;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * 启动配置（api/configuration）：导航、版本，以及启动图 starting_img 和它显示的秒数 starting_img_time
 */
public class NavigateResponse {
    public static String starting_img;
    public static int starting_img_time;
    private List<NavigateBean> navigate;
    private Version app;

    public List<NavigateBean> getNavigate() { return navigate; }
    public void setNavigate(List<NavigateBean> navigate) { this.navigate = navigate; }
    public Version getApp() { return app; }
    public void setApp(Version app) { this.app = app; }

    /**
     * 从配置中取出启动图及其秒数
     */
    public static void parse(JSONObject data, Context context) {
        // optString and optInt fall back to defaults instead of throwing on a missing key, optInt
        // to 0. Because the fields are static, each call overwrites what an earlier parse stored
        // for every reader.
        starting_img = data.optString("starting_img");
        starting_img_time = data.optInt("starting_img_time");
    }
}
