/*
 * Renders home-list beans as news rows and sends taps to openItem, the shared router that logs a
 * footprint and then picks the target screen from the numeric type. getView fills either a
 * recycled row or a freshly inflated one, so every field and the click listener are reset for the
 * bean at that position. The adapter starts with an empty list, and rows appear only after replace
 * supplies one.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.HomeListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

/**
 * The live tab's rows: logo, title, type tag and time; a tap records a footprint and opens the
 * item by its type, as PoliticsAdapter does.
 */
public class LiveAdapter extends SimpleBaseAdapter<HomeListBean> {

    /**
     * Starts with an empty list, so the list shows nothing until replace is called.
     */
    public LiveAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row passed in for reuse is kept when present; otherwise item_news is inflated
        // without a parent.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_news, null);
        }
        ImageView ivIcon = convertView.findViewById(R.id.iv_news_icon);
        TextView tvTitle = convertView.findViewById(R.id.tv_news_title);
        ImageView ivTag = convertView.findViewById(R.id.iv_news_tag);
        TextView tvTime = convertView.findViewById(R.id.tv_news_time);
        final HomeListBean bean = mList.get(position);
        // The placeholder shows while the logo loads, the same image replaces a failed load, and
        // HIGH priority asks Glide to serve these loads ahead of normal ones.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        // Glide ties the request to the ImageView, so a recycled row's earlier load is replaced
        // and does not land on the wrong item.
        Glide.with(context).load(bean.getLogo()).apply(options).into(ivIcon);
        tvTitle.setText(bean.getTitle());
        ivTag.setImageResource(NewsType.getTag(bean));
        tvTime.setText(TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
        // A new listener is bound on each call and captures this position's bean, so a recycled
        // row never opens the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openItem(context, bean.getId(), bean.getType(), bean.getTitle(), bean.getUrl(), bean.getSummary(), bean.getLogo());
            }
        });
        return convertView;
    }

    /**
     * Records the footprint, then opens the item as PoliticsAdapter does: 3 or 15 live, 8 the
     * special, 4 H5, anything else VideoActivity. MapAdapter, MatrixInfoAdapter and
     * SearchContentAdapter open their rows through here too.
     */
    static void openItem(Context context, int id, int type, String title, String url, String summary, String logo) {
        String keyword = "" + id;
        // The id as text is the footprint's key, and its hashCode is the numeric field. For
        // example, id 42 gives "42" and hash 1662, so opening the same item twice yields the same
        // pair.
        MyUtils.mySql(new FootPrint(keyword.hashCode(), keyword, type, title));
        // Live and video targets receive only the id. The special page gets the id plus title,
        // url, summary and logo under its own keys.
        if (type == 3 || type == 15) {   //直播点击id跳转
            Intent intent = new Intent(context, LiveInfoActivity.class);
            intent.putExtra("", id);
            context.startActivity(intent);
        } else if (type == 8) {
            Intent intent = new Intent(context, SelectAllActivity.class);
            intent.putExtra("", id);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("des", summary);
            intent.putExtra("img", logo);
            context.startActivity(intent);
        } else if (type == 4) {
            // H5 receives its values as one Bundle of strings, with the url under data, the
            // summary under content, and no id.
            Intent intent = new Intent(context, H5Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("data", url);
            bundle.putString("logo", logo);
            bundle.putString("content", summary);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // Every type not matched above, including unknown ones, falls through to the video
            // page.
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("", id);
            context.startActivity(intent);
        }
    }
}
