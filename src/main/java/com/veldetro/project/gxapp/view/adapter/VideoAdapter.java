/*
 * Binds VideoInfo entries to item_video cells and, on a tap, hands the chosen video to EventBus
 * subscribers wrapped in VideoEventBus, then finishes the hosting screen. The constructor's
 * context must be an Activity, because the click casts it in order to finish it.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.event.VideoEventBus;
import com.veldetro.project.gxapp.model.utils.ImageTools;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The picker's grid of local videos (thumbnail, name, duration); a tap posts the video as
 * VideoEventBus and closes the picker.
 */
public class VideoAdapter extends SimpleBaseAdapter<VideoInfo> {

    public VideoAdapter(List<VideoInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_video, null);
        }
        final VideoInfo videoInfo = mList.get(position);
        ImageTools.thumbImages(context, videoInfo.getPath(), (ImageView) convertView.findViewById(R.id.iv_video_thumb));
        ((TextView) convertView.findViewById(R.id.tv_video_name)).setText(videoInfo.getName());
        // Duration is in milliseconds and is cut to whole seconds: 125000 gives 125, shown as
        // 02:05. Minutes are not capped at an hour, so 6000 seconds prints 100:00.
        long seconds = videoInfo.getDuration() / 1000;
        ((TextView) convertView.findViewById(R.id.tv_video_duration))
                .setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post happens before finish, so subscribers get the video while the picker is
                // still open.
                EventBus.getDefault().post(new VideoEventBus(videoInfo));
                ((Activity) context).finish();
            }
        });
        return convertView;
    }
}
