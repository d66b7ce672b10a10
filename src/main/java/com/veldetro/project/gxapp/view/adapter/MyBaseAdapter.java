/*
 * Base for adapters whose subclasses read dataList directly in getView. getCount treats a null
 * list as empty, and the override stays off until setCount is called.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over dataList; setCount fixes the number of rows shown, otherwise all of dataList.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected List<T> dataList;
    private Context context;
    /**
     * -1 means no override. Any value from 0 up replaces the list size; for example, setCount(3)
     * with 10 items shows 3 rows.
     */
    private int count = -1;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.dataList = list;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Casts the stored context, so it works only when the adapter was built with an Activity.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void openActivity(Class<?> c) {
        context.startActivity(new Intent(context, c));
    }

    @Override
    public int getCount() {
        if (count >= 0) {
            return count;
        }
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever rows shift.
        return position;
    }
}
