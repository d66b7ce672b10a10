/*
 * Renders CommentBean rows from item_comment with a round avatar, nickname, creation time and
 * text. Each comment's replies appear in a nested AllListView fed by a new CommentContentAdapter.
 * Rows recycle through a ViewHolder kept in the view tag. A tap on a row posts a ReployEventBus
 * carrying that comment on the default EventBus, so whichever subscriber is registered decides how
 * to reply.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.event.ReployEventBus;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.view.defindview.AllListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends MyBaseAdapter<CommentBean> {

    private AdapterClickListener adapterClickListener;

    public CommentAdapter(Context context, List<CommentBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommentBean bean= dataList.get(position);
        // The avatar shows default_logo while loading and on failure, is requested at high
        // priority, and is cropped to a circle by GlideCircleTransform.
        RequestOptions options= new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(getContext()).load(bean.getAvatar()).apply(options).into(viewHolder.ivImage);

        viewHolder.tvCommentName.setText(bean.getNickname());
        viewHolder.tvCommentTime.setText(bean.getCreated());
        viewHolder.tvCommentContent.setText(bean.getContent());

        // A new reply adapter is built on every bind, so a recycled row never keeps the replies of
        // the comment it showed before. The cost is one adapter allocation per bind.
        CommentContentAdapter commentContentAdapter = new CommentContentAdapter(getContext(),bean.getReplays());
        viewHolder.lvReplay.setAdapter(commentContentAdapter);

        // The listener is bound again each time, so the posted event carries the bean at this
        // row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ReployEventBus(bean));

            }
        });


        return convertView;
    }


    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void delete(int position);
    }

    class ViewHolder {
        ImageView ivImage;
        TextView tvCommentName;
        TextView tvCommentTime;
        TextView tvCommentContent;
        AllListView lvReplay;
        public ViewHolder(View view) {
            ivImage=view.findViewById(R.id.iv_image);
            tvCommentName=view.findViewById(R.id.tv_comment_name);
            tvCommentTime=view.findViewById(R.id.tv_comment_time);
            tvCommentContent=view.findViewById(R.id.tv_comment_content);
            lvReplay=view.findViewById(R.id.lv_replay);
        }
    }
}
