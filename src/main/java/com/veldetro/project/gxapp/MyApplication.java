/*
 * Runs once per process before any activity: it starts xUtils, opens the footprint database and
 * loads the saved text size, notification and autoplay settings into static fields. Other code
 * reads these statics, so they hold saved values only after onCreate has run.
 */
package com.veldetro.project.gxapp;

import android.app.Application;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import com.litesuits.orm.LiteOrm;

import org.xutils.x;

/**
 * 应用入口：初始化网络库、足迹数据库和设置
 */
public class MyApplication extends Application {
    //扫一扫、二维码入口（来自 api/other-interface）
    public static int isQR, isQRCode;
    public static String QRStr, QRCodeStr, QRIcon, QRUrl;
    //正文字号、推送、自动播放
    public static WebSettings.TextSize size = WebSettings.TextSize.NORMAL;
    public static boolean isNotify, isPlay;
    //足迹数据库
    public static LiteOrm sDb;

    /**
     * Indexed by the stored "size" int, so valid stored values are 0 to 3; the default 2 gives
     * NORMAL and 0 gives LARGEST.
     */
    private static final WebSettings.TextSize[] SIZES = {WebSettings.TextSize.LARGEST,
            WebSettings.TextSize.LARGER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.SMALLER};

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls x.http() or x.app(), which BaseApi and
        // HandleResponseService do.
        x.Ext.init(this);
        sDb = LiteOrm.newSingleInstance(this, "footprint.db");
        SharedPreferences preferences = getSharedPreferences("setting_name", MODE_PRIVATE);
        size = SIZES[preferences.getInt("size", 2)];
        isNotify = preferences.getBoolean("notify", false);
        isPlay = preferences.getBoolean("play", false);
    }
}
