/*
 * Reads every stored FootPrint record and shows the records in an expandable list grouped by day.
 * getFootList turns each record's time into a date string and removes duplicates with a TreeSet.
 * For each date, walking from the last date string back to the first, it collects that day's
 * records and orders them from the largest timestamp down into a FootListBean. The finished list
 * feeds ExpandableListAdapter, every group is expanded, and tapping a child opens either the live
 * page or the video page with the record's keyword as an integer.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FootListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.adapter.ExpandableListAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * 个人足迹页面
 */
public class FootprintActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_footprint;
    }

    @Override
    public void initView() {
        setTitle("个人足迹");
        listView = (ExpandableListView) findViewById(R.id.expandable_list);
        getFootList();
    }


    @Override
    public void initData() {

    }

    ExpandableListView listView;
    private List<String> list = new ArrayList<>();
    /**
     * One bean per distinct date, in the order the groups are shown.
     */
    private List<FootListBean> footListBeanList = new ArrayList<>();//最终的数据源
    /**
     * Reused buffer for one date's records; it is cleared at the start of each date, and the bean
     * keeps the sorted copy instead.
     */
    private List<FootPrint> footList = new ArrayList<>();//存放单日足迹
    private List<String> timeList = new ArrayList<>();//存放所有日期
    private ExpandableListAdapter expandableListAdapter;

    //    按日期展示用户的足迹数据
    private void getFootList() {
        List<FootPrint> footPrintList = MyApplication.sDb.query(new QueryBuilder(FootPrint.class));
        for (int i = 0; i < footPrintList.size(); i++) {
            timeList.add(TimeUtils.getYYMMDDX(footPrintList.get(i).getTimestr()));
            Log.e("x_log", "footPrintList:" + footPrintList.get(i).getType());
        }
        Log.e("x_log", "timeList:" + timeList.toString());
        // 将日期去重并赋给list
        List<String> newList = new ArrayList<>(new TreeSet<>(timeList));
        list.addAll(newList);
        Log.e("x_log", "timeList:" + list.toString());
        //遍历所有不重复的日期
        for (int i = list.size() - 1; i >= 0; i--) {
            FootListBean foot = new FootListBean();
            footList.clear();
            //遍历所有粗数据源数据
            for (int j = 0; j < footPrintList.size(); j++) {
                //判断数据源中的时间和日期是否相等，相等则添加到容器
                if (list.get(i).equals(TimeUtils.getYYMMDDX(footPrintList.get(j).getTimestr()))) {
                    footList.add(footPrintList.get(j));
                }
            }
            // 最终的数据源排序
            List<Long> timestamps = new ArrayList<>();
            // Timestamps are taken from all records, not only this date's; the matching loop below
            // keeps only records that are in footList.
            for (FootPrint item : footPrintList) {
                timestamps.add(Long.valueOf(item.getTimestr()));
            }
            //正序排序
            Collections.sort(timestamps);
            List<FootPrint> sortedFootPrints = new ArrayList<>();
            // Walking the sorted timestamps from the end puts each day's newest record first.
            for (int k = timestamps.size() - 1; k >= 0; k--) {
                for (FootPrint footPrint : footList) {
                    if (footPrint.getTimestr() == timestamps.get(k)) {
                        sortedFootPrints.add(footPrint);
                    }
                }
            }
            foot.setTime(list.get(i));
            foot.setFootPrintList(sortedFootPrints);
            footListBeanList.add(foot);
        }
        expandableListAdapter = new ExpandableListAdapter(footListBeanList);
        listView.setAdapter(expandableListAdapter);
        listView.setGroupIndicator(null);
        //展开所有group
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Records of type 3 or 15 open LiveInfoActivity and any other type opens
                // VideoActivity; in both cases the keyword must parse as an integer, or
                // Integer.valueOf throws NumberFormatException.
                if (footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getType()==3||footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getType()==15){
                    //跳转直播
                    Intent intent=new Intent(FootprintActivity.this,LiveInfoActivity.class);
                    intent.putExtra("",Integer.valueOf(footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getKeyword()));
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(FootprintActivity.this,VideoActivity.class);
                    intent.putExtra("",Integer.valueOf(footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getKeyword()));
                    startActivity(intent);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

}
