/*
 * Turns server timestamp strings and epoch milliseconds into display text: a relative age for
 * recent times, a plain date otherwise.
 */
package com.veldetro.project.gxapp.model.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

    /** "yyyy-MM-dd HH:mm:ss" 显示为 刚刚 / N分钟前 / N小时前 / 日期 */
    public static String friendlyTimeFormat(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // Text that does not match the pattern is returned unchanged rather than blanked.
            return time;
        }
        // Elapsed milliseconds since the given time; a future time gives a negative value, which
        // falls into the first branch and shows 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Integer division truncates: 150000 ms shows 2 分钟前 and 7200000 ms shows 2 小时前; from
            // 24 hours on the date is shown.
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** 毫秒时间的日期，如 "2024年05月20日"（按文本排序即按日期排序） */
    public static String getYYMMDDX(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }
}
