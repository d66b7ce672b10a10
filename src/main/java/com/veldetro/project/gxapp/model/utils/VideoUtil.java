/*
 * Reads every video row of the external MediaStore into VideoInfo objects (path, display name,
 * duration), newest first by date added.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.veldetro.project.gxapp.model.beans.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机视频
 */
public class VideoUtil {

    /** MediaStore 中的视频，新的在前；没有时为空列表 */
    public static List<VideoInfo> getAllVideo(Context context) {
        List<VideoInfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list; otherwise the cursor is closed once all rows are
        // read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Indexes 0, 1 and 2 follow the projection order in the query, so the two must
                // change together.
                list.add(new VideoInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
            cursor.close();
        }
        return list;
    }
}
