/*
 * Shows Room entries in item_live_room rows and turns a tap on the delete button into an EventBus
 * post of the Room object itself. The adapter itself leaves its list untouched.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pgc.flive.model.Room;
import com.veldetro.project.gxapp.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's live rooms (name, creation time); the delete button posts the Room, and
 * LiveRoomActivity deletes it.
 */
public class LiveRoomAdapter extends SimpleBaseAdapter<Room> {

    public LiveRoomAdapter(List<Room> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_live_room, null);
        }
        // final so that the delete listener bound below posts the Room shown in this row.
        final Room room = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_room_name)).setText(room.getName());
        ((TextView) convertView.findViewById(R.id.tv_room_time)).setText(room.getCreate_time());
        convertView.findViewById(R.id.tv_room_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts on the default bus; if no subscriber for Room is registered, the tap has
                // no effect.
                EventBus.getDefault().post(room);
            }
        });
        return convertView;
    }
}
