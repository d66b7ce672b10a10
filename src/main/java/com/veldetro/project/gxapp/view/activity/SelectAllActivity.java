/*
 * Lists the items of one special topic in a two-way pull-to-refresh list, ten per page, with a
 * share button in the title bar. Each order 1 response is parsed twice: whole into pageData for
 * its paging block, and its meta array into the items. Pull-down reloads page 1; pull-up derives
 * the next page from the server's current page and requests it only while MyUtils.pageHasNext
 * reports more. Title, link, summary and image for sharing all come from intent extras.
 */
package com.veldetro.project.gxapp.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sobey.umeng_social_sdk_res_lib.SocialShareControl;
import com.sobey.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.SpeicalBean;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.adapter.PoliticsItemAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题：专题内的条目分页显示（api/content/special/{id}），可分享
 */
public class SelectAllActivity extends BaseActivity {

    PullToRefreshListView lvSelect;
    private List<SpeicalBean> list = new ArrayList<>();
    private PoliticsItemAdapter adapter;
    private int id;
    /**
     * Page of the pending request; dataBack clears the list only when it is 1.
     */
    private int pageNo = 1;
    /**
     * Last parsed response; null until the first page arrives.
     */
    DataList pageData;
    private String title, url, des, img;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_all;
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("", 0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        des = getIntent().getStringExtra("des");
        img = getIntent().getStringExtra("img");
        setTitle(title);
        showRightText("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupShare.showPopupWindow();
            }
        });
        lvSelect = (PullToRefreshListView) findViewById(R.id.lv_select);
        adapter = new PoliticsItemAdapter(this, list);
        lvSelect.setMode(PullToRefreshBase.Mode.BOTH);
        lvSelect.setAdapter(adapter);
        lvSelect.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        getMore(1);
    }

    private void getMore(int page) {
        httpCent.getMore(id, page, 10, this, 1);
    }

    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data, order);
        switch (order) {
            case 1:
                // data: {"meta":[SpeicalBean...],"paging":{"currentPage":..,"total":..}}
                String result = (String) data;
                pageData = FAST.parseObject(result, DataList.class);
                if (pageNo == 1) {
                    list.clear();
                }
                // Items come from the meta array, while paging is read from pageData instead.
                list.addAll(FAST.parseArray(JSONObject.parseObject(result).getString("meta"), SpeicalBean.class));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageNo = 1;
        getMore(pageNo);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Before the first response there is no paging data, so pull-up does nothing.
        if (pageData != null) {
            // Example: paging.currentPage 2 gives pageNo 3, whatever the local count was.
            pageNo = pageData.getPaging().getCurrentPage() + 1;
            if (MyUtils.pageHasNext(pageData, 10, lvSelect)) {
                getMore(pageNo);
            }
        }
    }

    @Override
    public void finishBack() {
        super.finishBack();
        MyUtils.closeRefresh(lvSelect);
    }

    @Override
    public void share(SHARE_MEDIA type) {
        super.share(type);
        // An empty summary falls back to the link as description, and an empty image to the app's
        // default icon.
        SocialShareInfo shareInfo = new SocialShareInfo(url, title,
                TextUtils.isEmpty(des) ? url : des,
                TextUtils.isEmpty(img) ? "https://cdn.example/icon.png" : img);
        SocialShareControl.share(this, type, shareInfo);
    }
}
