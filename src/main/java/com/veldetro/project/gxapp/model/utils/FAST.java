/*
 * Thin static wrappers over fastjson, one turning JSON text into an object of the given class and
 * one into a list of it.
 */
package com.veldetro.project.gxapp.model.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析
 */
public class FAST {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
