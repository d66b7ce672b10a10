/*
 * Feeds an ExpandableListView from a list of day buckets, each holding its footprints. Counts,
 * items and views are all read live from the list reference passed in, so changes to that list
 * show once the adapter is notified; ids are plain positions.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FootListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;

import java.util.List;

/**
 * Footprints by day: one group per day (its date), one child per footprint (its title).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private List<FootListBean> list;

    public ExpandableListAdapter(List<FootListBean> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each bucket's footprint list must be non-null, since its size is read directly.
        return list.get(groupPosition).getFootPrintList().size();
    }

    @Override
    public FootListBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public FootPrint getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getFootPrintList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false: an id can point to a
        // different item after the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused and only its text reset; inflating with the parent but
            // attachToRoot false keeps the row layout's own params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footprint_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_foot_time)).setText(getGroup(groupPosition).getTime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footprint, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_foot_title)).setText(getChild(groupPosition, childPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // FootprintActivity opens the page of a tapped footprint.
        return true;
    }
}
