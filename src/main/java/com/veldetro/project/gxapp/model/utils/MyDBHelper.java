/*
 * Creates the search history table when the database file is first made; callers pass the file
 * name and version.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史库：表 search（id, search_content, search_time）
 */
public class MyDBHelper extends SQLiteOpenHelper {

    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ids grow by autoincrement, and search_time is stored as text, so ordering by it compares
        // strings.
        db.execSQL("create table search (id integer primary key autoincrement, search_content text, search_time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
