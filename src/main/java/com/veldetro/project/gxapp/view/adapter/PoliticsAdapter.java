/*
 * Binds a list of HomeListBean rows in two layouts. Rows of type 8 become a titled section whose
 * nested AllListView is filled by a new PoliticsItemAdapter over that row's getSpeical() list.
 * Every other row becomes a single card with a thumbnail, hit count, author line and type icon.
 * getItemViewType picks the layout and getViewTypeCount declares two, so the ListView only hands a
 * recycled view back to getView for the same layout. Tapping a card records it through
 * addFootPrint and then opens an activity chosen by the row's type; tapping a section's select
 * text opens SelectAllActivity with that section's fields.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.veldetro.project.gxapp.model.beans.HomeListBean;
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
import com.veldetro.project.gxapp.view.defindview.AllListView;

/**
 * Uses mList, mInflater, context and getContext() from SimpleBaseAdapter, and expects mList to
 * hold a bean at every position the ListView asks for.
 */
public class PoliticsAdapter extends SimpleBaseAdapter<HomeListBean> {

    /**
     * Built once from the context in the constructor, while the bind code below calls the static
     * SizeUtils setters.
     */
    private SizeUtils sizeUtils;

    public PoliticsAdapter(Context context) {
        super(context);
        sizeUtils = new SizeUtils(getContext());
    }

    /**
     * No view holder is kept here, so findViewById runs again on every call and every view is
     * re-bound, including views that are recycled. position is final because the select listener
     * in the section branch reads mList through it when clicked.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the same mapping that getView's callers rely on, so a non-null convertView already
        // has the layout that this branch expects.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (convertView == null) {
                    // Inflating with a null parent drops the root's XML layout_* attributes, which
                    // is why the card branch sets its sizes in code.
                    convertView = mInflater.inflate(R.layout.adapter_item_politics, null);
                }
                TextView tvSpecial = convertView.findViewById(R.id.tv_special);
                AllListView lvSpecial = convertView.findViewById(R.id.lv_special);
                TextView tvSelect = convertView.findViewById(R.id.tv_select);
                // These sizes are applied again on each bind, so recycled section views get the
                // same values as new ones.
                SizeUtils.setTextSize(tvSelect, 22);
                SizeUtils.setLayoutSizeHeight(tvSelect, 80);
                tvSpecial.setText(mList.get(position).getTitle());
                // A new nested adapter is created on every bind, so the inner list always shows
                // the current row's entries even when the outer view is recycled.
                PoliticsItemAdapter adapter = new PoliticsItemAdapter(context, mList.get(position).getSpeical());
                lvSpecial.setAdapter(adapter);

                // The listener reads mList by position when it is clicked, not when it is bound,
                // so it sends the fields of whatever row sits at that index when the tap happens.
                tvSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SelectAllActivity.class);
                        intent.putExtra("", mList.get(position).getId());
                        // The logo is sent twice, under "icon" and under "img".
                        intent.putExtra("icon", mList.get(position).getLogo());
                        intent.putExtra("title", mList.get(position).getTitle());
                        intent.putExtra("url", mList.get(position).getUrl());
                        intent.putExtra("des", mList.get(position).getSummary());
                        intent.putExtra("img", mList.get(position).getLogo());
                        context.startActivity(intent);
                    }
                });
                break;
            case 1:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_politics, null);
                }
                TextView tvPoliticeCount = convertView.findViewById(R.id.tv_politice_count);
                LinearLayout lin = convertView.findViewById(R.id.lin);
                TextView tvPoliticeTime = convertView.findViewById(R.id.tv_politice_time);
                TextView tvPoliticeContent = convertView.findViewById(R.id.tv_politice_content);
                TextView tvNameTime = convertView.findViewById(R.id.tv_name_time);
                ImageView ivPoliticsIcon = convertView.findViewById(R.id.iv_politics_icon);
                ImageView ivNewsType = convertView.findViewById(R.id.iv_news_type);
                ImageView iv_head = convertView.findViewById(R.id.iv_head);
                TextView tv_line = convertView.findViewById(R.id.tv_line);
                // The thumbnail gets a 16:9 box that is dip2px(95) high. With integer math, if
                // dip2px returns 285 the width is 285 * 16 / 9 = 4560 / 9 = 506, truncated from
                // 506.67. Each params class is expected to match its view's parent container:
                // LinearLayout for the icon and RelativeLayout for lin.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.height = MyUtils.dip2px(getContext(), 95);
                params.width = MyUtils.dip2px(getContext(), 95) * 16 / 9;
                ivPoliticsIcon.setLayoutParams(params);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                param.height = MyUtils.dip2px(getContext(), 95);
                lin.setLayoutParams(param);
                // The bean is captured as final, so the card's click listener keeps this row's
                // object instead of looking it up by position later.
                final HomeListBean bean = mList.get(position);
                //求出字体在view的真实大小  根据字体大小推托所有与其有关联的view大小
                SizeUtils.setTextSize(tvPoliticeContent, 24);
                SizeUtils.setTextSize(tvPoliticeCount, 18);
                SizeUtils.setTextSize(tvPoliticeTime, 18);
                SizeUtils.setTextSize(tvNameTime, 18);
                //当为视频时 修改参数
                if (NewsType.isVideo(bean.getType())) {
                    // Each path through this block sets tv_line and the time view to GONE, so the
                    // prop4 text assigned below is never visible for any type.
                    if (TextUtils.isEmpty(bean.getProp4())) {
                        tv_line.setVisibility(View.GONE);
                        tvPoliticeTime.setVisibility(View.GONE);
                    } else {
                        tv_line.setVisibility(View.GONE);
                        tvPoliticeTime.setVisibility(View.GONE);
                    }
                } else {
                    tv_line.setVisibility(View.GONE);
                    tvPoliticeTime.setVisibility(View.GONE);
                }

                // Set on every bind so recycled cards always get this color.
                tvPoliticeContent.setTextColor(ContextCompat.getColor(context, R.color.blue_middle));
                ivNewsType.setImageResource(NewsType.getTag(bean));
                // If getCount returns an empty string or null (TextUtils.isEmpty accepts both),
                // the count shows "0". Otherwise the value from getCount is shown, and getCount is
                // called a second time to get it.
                tvPoliticeCount.setText(TextUtils.isEmpty(MyUtils.getCount(bean.getHitCount())) ? "0" : MyUtils.getCount(bean.getHitCount()));
                tvPoliticeTime.setText(bean.getProp4());
                tvPoliticeContent.setText(bean.getTitle());
                // default_icon shows while the image loads and also when the load fails. Glide's
                // into() cancels any earlier request on the same ImageView, so a recycled card
                // will not later receive the previous row's image.
                RequestOptions options =
                        new RequestOptions()
                                .placeholder(R.mipmap.default_icon)
                                .error(R.mipmap.default_icon)
                                .priority(Priority.HIGH);
                Glide.with(getContext()).load(bean.getLogo()).apply(options).into(ivPoliticsIcon);
                // When there is a spider_user, the avatar and name come from that user. Otherwise
                // the row's own logo is used as the avatar and refername as the name. In both
                // cases the friendly form of publishdate is appended after a space.
                if (bean.getSpider_user() != null) {
                    RequestOptions option =
                            new RequestOptions()
                                    .placeholder(R.mipmap.default_error_icon)
                                    .error(R.mipmap.default_error_icon)
                                    .priority(Priority.HIGH)
                                    .transform(new GlideCircleTransform());
                    Glide.with(getContext()).load(bean.getSpider_user().getUserImage()).apply(option).into(iv_head);
                    tvNameTime.setText(bean.getSpider_user().getUserNickName() + " " + TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
                } else {
                    RequestOptions option =
                            new RequestOptions()
                                    .placeholder(R.mipmap.default_error_icon)
                                    .error(R.mipmap.default_error_icon)
                                    .priority(Priority.HIGH)
                                    .transform(new GlideCircleTransform());
                    Glide.with(getContext()).load(bean.getLogo()).apply(option).into(iv_head);
                    tvNameTime.setText(bean.getRefername() + " " + TimeUtils.friendlyTimeFormat(bean.getPublishdate()));

                }
                // The visit is recorded before navigation. Types 3 and 15 open LiveInfoActivity, 8
                // opens SelectAllActivity, and 4 opens H5Activity with a Bundle whose "data" key
                // carries the url. Any other type opens VideoActivity with only the id.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is turned into text because addFootPrint derives the record's
                        // numeric key from that string.
                        addFootPrint("" + bean.getId(), bean.getType(), bean.getTitle());
                        if (bean.getType() == 3 || bean.getType() == 15) {   //直播点击id跳转
                            Intent intent = new Intent(context, LiveInfoActivity.class);
                            intent.putExtra("", bean.getId());
                            context.startActivity(intent);
                        } else if (bean.getType() == 8) {
                            Intent intent = new Intent(getContext(), SelectAllActivity.class);
                            intent.putExtra("", Integer.valueOf(bean.getId()));
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("url", bean.getUrl());
                            intent.putExtra("des", bean.getSummary());
                            intent.putExtra("img", bean.getLogo());
                            getContext().startActivity(intent);
                        } else {
                            if (bean.getType() == 4) {
                                Intent intent = new Intent(context, H5Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", bean.getTitle());
                                bundle.putString("data", bean.getUrl());
                                bundle.putString("logo", bean.getLogo());
                                bundle.putString("content", bean.getSummary());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, VideoActivity.class);
                                intent.putExtra("", bean.getId());
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * The record's key is the String hash of the id text, so the same id always yields the same
     * key. For example, id 42 gives "42".hashCode() = 52 * 31 + 50 = 1662. The built record is
     * then passed to MyUtils.mySql.
     */
    private void addFootPrint(String keyword, int type, String title) {
        FootPrint model = new FootPrint(keyword.hashCode(), keyword, type, title);
        MyUtils.mySql(model);
    }

    /**
     * The result must stay within 0 to getViewTypeCount() - 1 because ListView uses it to index
     * its recycle bins. Type 8 maps to 0, and any other type, such as 3 or 4, maps to 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mList.get(position).getType();
        return type == 8 ? 0 : 1;
    }

    /**
     * Must match the number of distinct values getItemViewType can return, which here is exactly
     * two.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class ViewHolder {
        TextView tvPoliticeCount;
        TextView tvPoliticeTime;
        TextView tvPoliticeContent;
        TextView tvNameTime;
        ImageView ivPoliticsIcon;

        public ViewHolder(View view) {

            tvPoliticeCount = view.findViewById(R.id.tv_politice_count);
            tvPoliticeTime = view.findViewById(R.id.tv_politice_time);
            tvPoliticeContent = view.findViewById(R.id.tv_politice_content);
            tvNameTime = view.findViewById(R.id.tv_name_time);
            ivPoliticsIcon = view.findViewById(R.id.iv_politics_icon);

        }
    }

    class ViewItemHolder {
        TextView tvSpecial;

        public ViewItemHolder(View view) {
            tvSpecial = view.findViewById(R.id.tv_special);
            lvSpecial = view.findViewById(R.id.lv_special);
        }

        AllListView lvSpecial;
    }
}
