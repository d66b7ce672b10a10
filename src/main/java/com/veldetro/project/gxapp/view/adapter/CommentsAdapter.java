/*
 * Renders a flat list of CommentBean rows from item_comments: a round avatar, the nickname, the
 * creation time passed through TimeUtils.friendlyTimeFormat, and the content. Unlike
 * CommentAdapter, it shows no nested replies and sets no click listener. It extends
 * SimpleBaseAdapter and can be built with a list or with only a context. Rows recycle through a
 * ViewHolder kept in the view tag.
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
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;

import java.util.List;

public class CommentsAdapter extends SimpleBaseAdapter<CommentBean> {

    public CommentsAdapter(List<CommentBean> list, Context context) {
        super(list, context);
    }

    public CommentsAdapter( Context context) {
        super(context);
    }

    private AdapterClickListener adapterClickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comments, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommentBean bean= mList.get(position);
        // These are the same avatar options as in CommentAdapter: default_logo as both placeholder
        // and error image, high priority, and a circular crop.
        RequestOptions options= new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(context).load(bean.getAvatar()).apply(options).into(viewHolder.ivImage);
        viewHolder.tvCommentName.setText(bean.getNickname());
        // The created value is shown as a friendly relative time rather than as the raw string
        // that CommentAdapter displays.
        viewHolder.tvCommentTime.setText(TimeUtils.friendlyTimeFormat(bean.getCreated()));
        viewHolder.tvCommentContent.setText(bean.getContent());

        // Every bind sizes the avatar to 60 by 60 through SizeUtils.setLayoutSize, overriding
        // whatever the row layout declares for that image.
        SizeUtils.setLayoutSize(viewHolder.ivImage,60,60);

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
        public ViewHolder(View view) {
            ivImage=view.findViewById(R.id.iv_image);
            tvCommentName=view.findViewById(R.id.tv_comment_name);
            tvCommentTime=view.findViewById(R.id.tv_comment_time);
            tvCommentContent=view.findViewById(R.id.tv_comment_content);
        }
    }
}
