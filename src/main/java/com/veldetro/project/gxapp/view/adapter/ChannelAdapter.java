/*
 * Binds ChannelInfo items to rows inflated from adapter_channel, showing each channel's number,
 * device type and device detail. getView recycles rows through a ChannelViewHolder kept in the
 * view tag, so the child views are looked up only when a row is first inflated.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pgc.flive.model.ChannelInfo;
import com.veldetro.project.gxapp.R;

import java.util.List;

public class ChannelAdapter extends SimpleBaseAdapter<ChannelInfo> {

    public ChannelAdapter(List<ChannelInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder channelViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_channel, null);
            channelViewHolder = new ChannelViewHolder(convertView);
            convertView.setTag(channelViewHolder);
        }else {
            channelViewHolder = (ChannelViewHolder) convertView.getTag();
        }
        ChannelInfo channelInfo = mList.get(position);

        channelViewHolder.tvEquipmentContent.setText(channelInfo.getDevice_detail());

        channelViewHolder.tvEquipmentName.setText(channelInfo.getChannel_no());

        // Concatenating with an empty string means setText always receives a String. If the getter
        // returns an int, passing it directly would select setText(int) and look it up as a string
        // resource id.
        channelViewHolder.tvEquipmentType.setText(channelInfo.getDevice_type()+"");


        return convertView;
    }

    /**
     * Holds one row's three text views. Being static, it keeps no reference to the adapter.
     */
    static class ChannelViewHolder {
        TextView tvEquipmentName;
        TextView tvEquipmentType;
        TextView tvEquipmentContent;

        public ChannelViewHolder(View view) {
            tvEquipmentName = view.findViewById(R.id.tv_equipment_name);
            tvEquipmentType = view.findViewById(R.id.tv_equipment_type);
            tvEquipmentContent = view.findViewById(R.id.tv_equipment_content);
        }
    }
}
