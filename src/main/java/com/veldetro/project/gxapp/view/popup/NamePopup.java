/*
 * Base of the drop-down name lists: it inflates one ListView layout and fills it through an
 * ArrayAdapter of strings. It turns a row tap into a position for AdapterClickListener. Subclasses
 * convert their beans to display strings and pass them to setNames, so a reported position indexes
 * the list the subclass was given.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldetro.project.gxapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of names (RealName, TypeName); a tap closes it and reports the position.
 */
public abstract class NamePopup extends PopupWindow {
    private ArrayAdapter<String> adapter;
    private AdapterClickListener adapterClickListener;

    /**
     * Package-private, so only subclasses in this package create it; the window spans the full
     * width and its height follows the list.
     */
    NamePopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        adapter = new ArrayAdapter<>(activity, R.layout.item_popup_name, R.id.tv_popup_name, new ArrayList<String>());
        ListView listView = (ListView) getContentView().findViewById(R.id.lv_popup);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the adapter row, which is the index in the list last passed to
                // setNames.
                dismiss();
                if (adapterClickListener != null) {
                    adapterClickListener.choose(position);
                }
            }
        });
    }

    /**
     * Replaces the whole content rather than appending; an empty list leaves the drop-down empty.
     */
    void setNames(List<String> names) {
        adapter.clear();
        adapter.addAll(names);
    }

    /**
     * Outside touches and focus are switched together; a focusable popup also takes key events
     * such as back while shown.
     */
    public void setDismissWhenTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }

    public interface AdapterClickListener {
        void choose(int pos);
    }
}
