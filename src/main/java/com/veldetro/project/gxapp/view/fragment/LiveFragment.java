/*
 * Shows a paged, pull-to-refresh list of live entries for the NavigateBean in the fragment
 * arguments. Requests ask for pages of 10 under request code 1. dataBack hands each response and
 * pageNo to MyUtils.findPage and keeps the returned paging state in pageData. Pull-down restarts
 * at page 1, pull-up requests the page after pageData's current page when MyUtils.pageHasNext
 * allows it, and finishBack closes the refresh indicator.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.adapter.LiveAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment {

    private List<String> list = new ArrayList<>();
    private int pageNo = 1;
    PullToRefreshListView lvLive;
    NavigateBean navigateBean;
    private LiveAdapter liveAdapter;
    /**
     * Stays null until the first response arrives. Pull-up requests are ignored before then.
     */
    DataList pageData;

    @Override
    protected int getLayout() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initView(View view) {
        // The arguments must hold the NavigateBean, because every request reads its id.
        navigateBean = getArguments().getParcelable("");
        lvLive = (PullToRefreshListView) view.findViewById(R.id.lv_live);
        liveAdapter = new LiveAdapter(getActivity());
        MyUtils.initListViewFragment(lvLive, liveAdapter, this);
        lvLive.setFocusable(false);
        findPage(1);
        httpCent.getLiveList(navigateBean.getId(), 1, 10, this, 1);
    }

    private void findPage(int page) {
        httpCent.getLiveList(navigateBean.getId(), page, 10, this, 1);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void dataBack(Object tag, int forResult) {
        super.dataBack(tag, forResult);
        switch (forResult) {
            case 1:
                String result = (String) tag;
                HomeListResponse response = JSONObject.parseObject(result, HomeListResponse.class);
                // The returned paging state replaces the previous one and is what
                // onPullUpToRefresh reads next.
                pageData = MyUtils.findPage(pageData, pageNo, 10, lvLive, liveAdapter, response);
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        if (pageData != null) {
            // The next page follows from the last response; for example, current page 1 gives 2.
            // It is set before the request so dataBack pairs the response with the right page.
            pageNo = pageData.getPaging().getCurrentPage() + 1;
            // This overload also takes a message text along with the paging state, page size and
            // list.
            if (MyUtils.pageHasNext("暂无更多直播", pageData, 10, lvLive)) {
                findPage(pageNo);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Resets paging so the refreshed list starts from the first page.
        pageNo = 1;
        findPage(pageNo);
    }

    @Override
    public void finishBack() {
        super.finishBack();
        MyUtils.closeRefresh(lvLive);
    }
}
