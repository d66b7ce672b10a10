/*
 * Keeps a static list of open activities so finishAllActivity can close them all at once; screens
 * add and remove themselves through the other two methods.
 */
package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面，退出时一并关闭
 */
public class ActivityGroupUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made during the loop cannot break the
        // iteration; the list is then emptied either way.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
