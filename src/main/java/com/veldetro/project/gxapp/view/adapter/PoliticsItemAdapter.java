/*
 * Fills a section's nested list with SpeicalBean entries, drawing each one as the same
 * item_politics card that PoliticsAdapter uses for single rows. getView inflates a card only when
 * no recycled view is given and caches its child views in a ViewHolder stored as the view's tag.
 * On every call it then rebinds text, sizes, images and a click listener from dataList at that
 * position. A tap records the entry through addFootPrint and then opens a live, topic, web or
 * video screen chosen by the entry's type.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.SpeicalBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import java.util.List;

public class PoliticsItemAdapter extends MyBaseAdapter<SpeicalBean> {

    private SizeUtils sizeUtils;

    public PoliticsItemAdapter(Context context, List<SpeicalBean> list) {
        super(context, list);
        sizeUtils = new SizeUtils(getActivity());
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    /**
     * The tag is set only on freshly inflated views, so the cast in the else branch holds as long
     * as every convertView this list receives was created by this method.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_politics, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled holder still carries the
        // previous entry's text, visibility and images.
        final SpeicalBean bean = dataList.get(position);
        holder.ivNewsType.setImageResource(NewsType.getTag(bean.getType()));
        // Unlike PoliticsAdapter, no "0" fallback is applied here, so whatever getCount returns is
        // shown as is.
        holder.tvPoliticeCount.setText(MyUtils.getCount(bean.getHitCount()));
        holder.tvPoliticeContent.setText(bean.getTitle());
        SizeUtils.setTextSize(holder.tvPoliticeContent, 24);
        SizeUtils.setTextSize(holder.tvPoliticeCount, 18);
        SizeUtils.setTextSize(holder.tvPoliticeTime, 18);
        SizeUtils.setTextSize(holder.tvNameTime, 18);
        //当为视频时 修改参数
        if (NewsType.isVideo(bean.getType())) {
            // As in PoliticsAdapter, every path leaves tvLine and tvPoliticeTime GONE, so the
            // prop4 text set further down stays hidden.
            holder.tvLine.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getProp4())) {
                holder.tvLine.setVisibility(View.GONE);
                holder.tvPoliticeTime.setVisibility(View.GONE);
            } else {
                holder.tvLine.setVisibility(View.GONE);
                holder.tvPoliticeTime.setVisibility(View.GONE);
            }
        } else {
            holder.tvLine.setVisibility(View.GONE);
            holder.tvPoliticeTime.setVisibility(View.GONE);
        }
        // With a spider_user, the name and avatar come from that user. Otherwise the entry's logo
        // is used as the avatar and referName as the name, followed by the friendly publish time.
        if (bean.getSpider_user() != null) {
            holder.tvNameTime.setText(bean.getSpider_user().getUserNickName() + " " + TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
            RequestOptions options =
                    new RequestOptions()
                            .placeholder(R.mipmap.default_error_icon)
                            .error(R.mipmap.default_error_icon)
                            .priority(Priority.HIGH)
                            .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(bean.getSpider_user().getUserImage()).apply(options).into(holder.ivHead);
        } else {
            RequestOptions options =
                    new RequestOptions()
                            .placeholder(R.mipmap.default_error_icon)
                            .error(R.mipmap.default_error_icon)
                            .priority(Priority.HIGH)
                            .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.ivHead);
            holder.tvNameTime.setText(bean.getReferName() + " " + TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
        }
        // Uses the same 16:9 thumbnail rule as the outer card: height dip2px(95), width that value
        // times 16 / 9 with integer truncation. For example, 190 gives 3040 / 9 = 337.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.height = MyUtils.dip2px(getContext(), 95);
        params.width = MyUtils.dip2px(getContext(), 95) * 16 / 9;
        holder.ivPoliticsIcon.setLayoutParams(params);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.height = MyUtils.dip2px(getContext(), 95);
        // Unlike the outer adapter's card, lin here also gets dip2px(3) margins above and below,
        // which spaces the cards inside the nested list.
        param.setMargins(0, MyUtils.dip2px(getContext(), 3), 0, MyUtils.dip2px(getContext(), 3));
        holder.lin.setLayoutParams(param);
        holder.tvPoliticeTime.setText(bean.getProp4());
        RequestOptions options =
                new RequestOptions()
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .priority(Priority.HIGH);
        // default_icon shows during loading and on failure. into() replaces any pending request on
        // a recycled holder's ImageView.
        Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.ivPoliticsIcon);
        // Each bind replaces the listener, and the listener captures the final bean, so a tap
        // always acts on the entry currently shown in the card.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFootPrint("" + bean.getId(), bean.getType(), bean.getTitle());
                if (bean.getType() == 3 || bean.getType() == 15) {   //直播点击id跳转
                    Intent intent = new Intent(getContext(), LiveInfoActivity.class);
                    intent.putExtra("", bean.getId());
                    getContext().startActivity(intent);
                } else {
                    if (bean.getType() == 8) {   //专题
                        Intent intent = new Intent(getContext(), SelectAllActivity.class);
                        intent.putExtra("", Integer.valueOf(bean.getId()));
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("des", bean.getSummary());
                        intent.putExtra("img", bean.getLogo());
                        getContext().startActivity(intent);
                    } else if (bean.getType() == 4) {     //H5
                        Intent intent = new Intent(getContext(), H5Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bean.getTitle());
                        bundle.putString("data", bean.getUrl());
                        bundle.putString("logo", bean.getLogo());
                        bundle.putString("content", bean.getSummary());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    } else {           //视频点击事件
                        Intent intent = new Intent(getContext(), VideoActivity.class);
                        intent.putExtra("", bean.getId());
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * The lookups run once per inflated card. All nine ids must exist in item_politics, because
     * getView dereferences every field without null checks.
     */
    class ViewHolder {
        TextView tvPoliticeCount;
        TextView tvPoliticeTime;
        TextView tvPoliticeContent;
        TextView tvNameTime;
        ImageView ivPoliticsIcon;
        ImageView ivNewsType;
        ImageView ivHead;
        TextView tvLine;
        LinearLayout lin;

        public ViewHolder(View view) {

            tvPoliticeCount = view.findViewById(R.id.tv_politice_count);
            tvPoliticeTime = view.findViewById(R.id.tv_politice_time);
            tvPoliticeContent = view.findViewById(R.id.tv_politice_content);
            tvNameTime = view.findViewById(R.id.tv_name_time);
            ivPoliticsIcon = view.findViewById(R.id.iv_politics_icon);
            ivNewsType = view.findViewById(R.id.iv_news_type);
            ivHead = view.findViewById(R.id.iv_head);
            tvLine = view.findViewById(R.id.tv_line);
            lin = view.findViewById(R.id.lin);
        }
    }

    /**
     * Uses the same keying as PoliticsAdapter: the numeric key is the hash of the id text. For
     * example, "7".hashCode() is 55.
     */
    private void addFootPrint(String keyword, int type, String title) {
        FootPrint model = new FootPrint(keyword.hashCode(), keyword, type, title);
        MyUtils.mySql(model);
    }
}
