/*
 * Reports and clears Glide's image caches through one shared instance. The size is measured from
 * the default disk cache folder inside the app cache directory.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * 图片缓存的大小与清除
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /** 磁盘缓存大小，如 "1.25M" */
    public String getCacheSize(Context context) {
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        // Divides the byte count by 1048576 and keeps two decimals, so 1310720 bytes gives
        // "1.25M"; a missing folder counts as 0.
        return String.format(Locale.CHINA, "%.2fM", size(dir) / 1048576.0);
    }

    /** 清除内存缓存（主线程）和磁盘缓存（后台线程） */
    public void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread() {
            @Override
            public void run() {
                // Glide requires disk cache clearing off the main thread, hence the new thread;
                // the memory clearing above must stay on the main thread.
                Glide.get(context).clearDiskCache();
            }
        }.start();
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, so its length is used; folders add up their
        // children recursively.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += size(f);
        }
        return size;
    }
}
