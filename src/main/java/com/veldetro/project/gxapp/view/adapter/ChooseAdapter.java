/*
 * Shows HomeListBean items as rows from item_choose, with hit count, a time property, title, logo,
 * and the source name followed by a friendly publish time. Rows recycle through a ViewHolder kept
 * in the view tag. Tapping a row first records a FootPrint for the item through MyUtils.mySql,
 * then opens VideoActivity through openActivity from MyBaseAdapter.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.HomeListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.VideoActivity;

import java.util.List;

public class ChooseAdapter extends MyBaseAdapter<HomeListBean> {


    public ChooseAdapter(Context context, List<HomeListBean> list) {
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
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HomeListBean bean= dataList.get(position);
        // The hit count goes through MyUtils.getCount rather than being printed raw.
        viewHolder.tvChooseCount.setText(MyUtils.getCount(bean.getHitCount()));

        viewHolder.tvChooseTime.setText(bean.getProp4());

        viewHolder.tvContent.setText(bean.getTitle());

        // Glide loads the logo into the recycled image view on each bind, so the image always
        // follows the bean at the row's current position.
        Glide.with(getContext()).load(bean.getLogo()).into(viewHolder.ivChooseIcon);

        viewHolder.tvNameTime.setText(bean.getRefername()+" "+ TimeUtils.friendlyTimeFormat(bean.getPublishdate()));

        // The listener is replaced on every bind. A recycled row therefore records and opens the
        // bean it now shows, not the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFootPrint(bean.getId()+"",bean);
                openActivity(VideoActivity.class);
            }
        });
        // The title colour is set again on every bind, so recycled rows never keep a colour set
        // elsewhere.
        viewHolder.tvContent.setTextColor(getContext().getResources().getColor(R.color.blue_middle));
        return convertView;
    }

    /**
     * 添加足迹
     * @param videoid
     * @param bean
     */
    private void addFootPrint(String videoid, HomeListBean bean) {
        // The id string's hashCode becomes the numeric first argument; for example, "42" gives
        // 52*31+50 = 1662. The raw id string, the item type and the title follow it.
        FootPrint model =new FootPrint(videoid.hashCode(),videoid,bean.getType(),bean.getTitle());
        MyUtils.mySql(model);
    }



    class ViewHolder {
        TextView tvChooseCount;
        TextView tvChooseTime;
        TextView tvContent;
        TextView tvNameTime;
        ImageView ivChooseIcon;

        public ViewHolder(View view) {
            tvChooseCount = view.findViewById(R.id.tv_choose_count);
            tvChooseTime = view.findViewById(R.id.tv_choose_time);
            tvContent = view.findViewById(R.id.tv_content);
            tvNameTime = view.findViewById(R.id.tv_name_time);
            ivChooseIcon = view.findViewById(R.id.iv_choose_icon);
        }
    }
}
