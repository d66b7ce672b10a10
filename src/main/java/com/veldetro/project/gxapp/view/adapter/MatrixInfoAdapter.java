/*
 * Renders one self-media account's articles with the same item_news layout and image options as
 * LiveAdapter, but over MyBaseAdapter's dataList, and forwards taps to LiveAdapter.openItem.
 * Unlike LiveAdapter, it asks NewsType.getTag with the type number alone instead of the whole
 * bean.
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
import com.veldetro.project.gxapp.model.beans.MatrixListBean;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.TimeUtils;

import java.util.List;

/**
 * A self-media account's articles: logo, title, type tag and time; a tap opens the article.
 */
public class MatrixInfoAdapter extends MyBaseAdapter<MatrixListBean> {

    public MatrixInfoAdapter(Context context, List<MatrixListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_news, null);
        }
        ImageView ivIcon = convertView.findViewById(R.id.iv_news_icon);
        TextView tvTitle = convertView.findViewById(R.id.tv_news_title);
        ImageView ivTag = convertView.findViewById(R.id.iv_news_tag);
        TextView tvTime = convertView.findViewById(R.id.tv_news_time);
        // dataList is the list passed to the constructor, so changes made to it elsewhere appear
        // after notifyDataSetChanged.
        final MatrixListBean bean = dataList.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        // Placeholder and error both show default_icon, so an empty or failing logo url still
        // leaves the icon slot filled.
        Glide.with(getContext()).load(bean.getLogo()).apply(options).into(ivIcon);
        tvTitle.setText(bean.getTitle());
        ivTag.setImageResource(NewsType.getTag(bean.getType()));
        // publishdate goes through the same friendly formatter as the live rows.
        tvTime.setText(TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap logs a footprint and opens the article by its type, exactly as a live row
                // would.
                LiveAdapter.openItem(getContext(), bean.getId(), bean.getType(), bean.getTitle(), bean.getUrl(), bean.getSummary(), bean.getLogo());
            }
        });
        return convertView;
    }
}
