/*
 * Lists the replies to one comment, one RepalaysBean per row from item_comment_content, showing
 * who replied, whose name was replied to, and the reply text. CommentAdapter creates one of these
 * for each comment row to fill its nested list. Rows recycle through a ViewHolder kept in the view
 * tag, and getView sets no click handling.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.RepalaysBean;

import java.util.List;

public class CommentContentAdapter extends MyBaseAdapter<RepalaysBean> {

    private AdapterClickListener adapterClickListener;

    public CommentContentAdapter(Context context, List<RepalaysBean> list) {
        super(context, list);
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_content, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind rewrites all three text views, so no text from a recycled row's earlier reply
        // survives.
        RepalaysBean bean= dataList.get(position);
        viewHolder.tvReplaysName.setText(bean.getNickName());

        // tvCommentName receives the replied-to nickname from getReply_nickname, not the name of
        // the person replying.
        viewHolder.tvCommentName.setText(bean.getReply_nickname());

        viewHolder.tvReplayContent.setText(bean.getContent());

        return convertView;
    }


    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void delete(int position);
    }

    class ViewHolder {
        TextView tvReplaysName;
        TextView tvCommentName;
        TextView tvReplayContent;

        public ViewHolder(View view) {
            tvReplaysName = view.findViewById(R.id.tv_replays_name);
            tvCommentName = view.findViewById(R.id.tv_comment_name);
            tvReplayContent = view.findViewById(R.id.tv_replay_content);
        }
    }
}
