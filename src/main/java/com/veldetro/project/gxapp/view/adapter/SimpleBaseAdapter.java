package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mList; subclasses only write getView.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected Context context;

    public SimpleBaseAdapter(List<T> list, Context context) {
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public SimpleBaseAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows the given list instead of the current rows (it may be the same list, changed in place).
     */
    public void replace(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
