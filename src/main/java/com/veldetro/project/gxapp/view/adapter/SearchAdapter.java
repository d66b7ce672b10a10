/*
 * Shows search history strings in item_search rows. The adapter only reports which position's
 * delete was tapped and leaves removing the entry to the registered AdapterClickListener.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

import java.util.List;

/**
 * Search history rows, each with a delete button that reports its position.
 */
public class SearchAdapter extends MyBaseAdapter<String> {

    /**
     * Null until setAdapterClickListener is called, so delete taps before that are ignored.
     */
    private AdapterClickListener adapterClickListener;

    public SearchAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_search_history)).setText(dataList.get(position));
        // The final position is captured on each bind and the listener is set again each time, so
        // a recycled row reports the position it currently shows.
        convertView.findViewById(R.id.tv_search_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    adapterClickListener.delete(position);
                }
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Callback that takes the position of the row to delete.
     */
    public interface AdapterClickListener {
        void delete(int position);
    }
}
