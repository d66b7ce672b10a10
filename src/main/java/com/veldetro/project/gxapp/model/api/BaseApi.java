/*
 * Builds absolute URLs by joining a base address, read from string resources through the xUtils
 * application context, directly to the given path; no separator is added, so the base and path
 * must supply the slash between them.
 */
package com.veldetro.project.gxapp.model.api;

import org.xutils.x;

import com.veldetro.project.gxapp.R;

/**
 * 接口地址：外网接口和 CMS 的根地址取自设置（res/values/settings.xml）
 */
public class BaseApi {

    public static String getOuterAbsoluteUrl(String path) {
        return x.app().getString(R.string.outer_base_url) + path;
    }

    public static String getCMSUrl(String path) {
        return x.app().getString(R.string.cms_base_url) + path;
    }
}
