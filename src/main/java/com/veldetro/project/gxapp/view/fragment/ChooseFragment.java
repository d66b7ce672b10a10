/*
 * Shows a paged, pull-to-refresh list for one navigation entry, with a swipeable image banner
 * added as a list header. initView reads the NavigateBean from the arguments and requests page 1.
 * Each response arrives in dataBack under request code 1, where MyUtils.findPage combines it with
 * the paging state in pageData, and banner builds or rebinds the header from the response's
 * components. Pull-down resets pageNo to 1, pull-up derives the next page from pageData, and
 * finishBack closes the refresh indicator. Banner pages are bound by LocalImageHolderView, whose
 * click handler opens a different activity depending on the element type.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.ComponentBean;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.adapter.LineAdapter;
import com.veldetro.project.gxapp.view.adapter.PoliticsAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.defindview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseFragment extends BaseFragment {

    private List<String> bannerList = new ArrayList<>();
    private PoliticsAdapter politicsAdapter;
    /**
     * Page number of the latest request. dataBack passes it to MyUtils.findPage with the response,
     * so the refresh callbacks set it before calling findPage. The first request from initView
     * relies on the initial value of 1.
     */
    private int pageNo = 1;
    PullToRefreshListView lvChoose;
    View head;
    HorizontalListView lvLine;
    /**
     * Paging state returned by MyUtils.findPage. It stays null until the first code-1 response
     * arrives, which is why onPullUpToRefresh does nothing before then.
     */
    DataList pageData;
    ConvenientBanner banner;
    /**
     * Read from the arguments in initView. Its id selects the list that findPage requests, so
     * findPage cannot run before initView has set it.
     */
    NavigateBean navigateBean;

    @Override
    protected int getLayout() {
        return R.layout.fragment_choose;
    }

    @Override
    protected void initView(View view) {
        // The fragment must be created with arguments that hold the NavigateBean. A missing bean
        // leaves navigateBean null, and the findPage call below then fails on getId.
        navigateBean = getArguments().getParcelable("");
        lvChoose = (PullToRefreshListView) view.findViewById(R.id.lv_choose);
        politicsAdapter = new PoliticsAdapter(getActivity());
        // Hands the list, the adapter and this fragment to the shared setup helper, which the list
        // pages of this screen family use in the same way.
        MyUtils.initListViewFragment(lvChoose, politicsAdapter, this);
        lvChoose.setFocusable(false);
        // The first page is requested immediately. Since pageNo is already 1, dataBack pairs the
        // response with the right page number.
        findPage(1);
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
                // The returned paging state replaces the old one. onPullUpToRefresh later reads
                // its current page to compute the next request.
                pageData = MyUtils.findPage(pageData, pageNo, 10, lvChoose, politicsAdapter, response);
                // Runs on every code-1 response, including pull-up pages. Because bannerCount
                // keeps growing, the header is inflated and added only once; later responses reuse
                // head, lvLine and banner and rebind them. A null components list throws
                // NullPointerException in the for loop.
                banner(response.getComponents());
                break;
        }
    }

    @Override
    public void errorBack(String error, int order) {
        super.errorBack(error, order);
    }

    /**
     * Counts widget-14 components across all responses handled so far and is never reset. Only the
     * value 1 triggers header creation.
     */
    int bannerCount = 0;

    /**
     * Only the first widget-14 component in the list is handled, because of the return at the end
     * of the case. The views must exist before a non-first pass, since head, lvLine and banner are
     * only assigned when bannerCount is 1.
     */
    private void banner(List<ComponentBean> list) {
        for (ComponentBean bean : list) {
            // Components with any other widget value are skipped without effect.
            switch (bean.getWidget()) {
                case 14:
                    bannerCount++;
                    if (bannerCount == 1) {
                        head = getActivity().getLayoutInflater().inflate(R.layout.header_banner, null);
                        lvLine = (HorizontalListView) head.findViewById(R.id.lv_line);
                        banner = (ConvenientBanner) head.findViewById(R.id.banner);
                        ListView listView = lvChoose.getRefreshableView();
                        // The header goes on the inner ListView that PullToRefreshListView wraps,
                        // so the banner scrolls together with the list rows.
                        listView.addHeaderView(head);
                    }
                    if (bean.getElement() != null && bean.getElement().size() > 0) {
                        // Marks the first element as checked, which is the same state
                        // onPageSelected would set for position 0 before any page change. An empty
                        // or null element list is left as it is.
                        bean.getElement().get(0).setCheck(true);
                    }
                    // A new LineAdapter is created on each pass. onPageSelected updates it by
                    // changing the check flags on these same element objects.
                    LineAdapter lineAdapter = new LineAdapter(bean.getElement(), getActivity());
                    lvLine.setAdapter(lineAdapter);
                    // Banner height keeps the aspect ratio of this banner component, scaled to
                    // screen width. The multiplication comes first so integer division
                    // does not truncate the ratio to 0 or 1. For example, a 1080 px screen and a
                    // 750x400 component give 1080 * 400 / 750 = 576 px. A width of 0 throws
                    // ArithmeticException.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyUtils.getWidth(getActivity()) * bean.getHeight() / bean.getWidth());
                    banner.setLayoutParams(layoutParams);
//                    设置数据
                    banner.setCanLoop(bean.getOther_field().isIs_loop());
                    // The creator builds one LocalImageHolderView per page, and the banner then
                    // calls createView and UpdateUI on it. Each holder receives the full element
                    // list of this component.
                    banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView(bean.getElement());
                        }
                    }, bean.getElement())
                            //设置指示器的方向
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    // keep_time is given in seconds. Multiplying by 1000L converts it to
                    // milliseconds in long arithmetic, so 5 becomes 5000 ms, and large values
                    // cannot overflow int.
                    if (!bean.getOther_field().isIs_auto()) {
                        banner.stopTurning();
                    } else {
                        banner.startTurning(bean.getOther_field().getKeep_time() * 1000L);
                    }
//                    设置监听器
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Leaves exactly the selected element checked. For example, position 2
                            // in four elements gives false, false, true, false, after which the
                            // line adapter is refreshed with the updated list.
                            for (int j = 0; j < bean.getElement().size(); j++) {
                                if (j == position) {
                                    bean.getElement().get(j).setCheck(true);
                                } else {
                                    bean.getElement().get(j).setCheck(false);
                                }
                                lineAdapter.replace(bean.getElement());
                                lineAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    return;
            }
        }
    }


    /**
     * Binds one banner page. createView inflates home_banner and caches its views in fields, then
     * UpdateUI fills them for a position. As an inner class, it can call the fragment's
     * getActivity for the avatar request.
     */
    public class LocalImageHolderView implements Holder<ComponentBean.ElementBean> {
        private ImageView iv_home_banner;
        /**
         * 直播标识
         */
        private ImageView iv_banner_type;
        /**
         * 点击数
         */
        private TextView tv_hint_count;
        private ImageView iv_banner_head;
        /**
         * 标题
         */
        private TextView tv_banner_title;
        /**
         * 文字背景
         */
        private ImageView iv_banner_bg;

        private LinearLayout ll_banner_title;
        List<ComponentBean.ElementBean> list;

        public LocalImageHolderView(List<ComponentBean.ElementBean> list) {
            this.list = list;
        }

        @Override
        public View createView(Context context) {
            // Inflated without a parent. The banner library attaches the returned view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.home_banner, null);
            iv_home_banner = (ImageView) view.findViewById(R.id.iv_home_banner);
            iv_home_banner.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_banner_type = (ImageView) view.findViewById(R.id.iv_banner_type);
            tv_hint_count = (TextView) view.findViewById(R.id.tv_hint_count);
            iv_banner_head = (ImageView) view.findViewById(R.id.iv_banner_head);
            tv_banner_title = (TextView) view.findViewById(R.id.tv_banner_title);
            iv_banner_bg = (ImageView) view.findViewById(R.id.iv_banner_bg);
            ll_banner_title = (LinearLayout) view.findViewById(R.id.ll_banner_title);
            return view;
        }

        @Override
        public void UpdateUI(final Context context, int position, final ComponentBean.ElementBean elementBean) {
//            区域高度
            SizeUtils.setLayoutSizeHeight(ll_banner_title, 100.0);
//            背景高度
            SizeUtils.setLayoutSizeHeight(iv_banner_bg, 100.0);
//            字体大小
            SizeUtils.setTextSize(tv_banner_title, 22);
            // The element's logo fills the whole page image, which FIT_XY stretches to the view
            // bounds.
            Glide.with(context).load(elementBean.getLogo()).into(iv_home_banner);
//            设置头像
            if (elementBean.getSpider_user() != null) {
                // Center-crops the avatar and makes it round through GlideCircleTransform.
                // default_logo shows while the image loads and when loading fails.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.default_logo)
                        .error(R.mipmap.default_logo)
                        .priority(Priority.HIGH)
                        .transform(new GlideCircleTransform());
                Glide.with(getActivity())
                        .load(elementBean.getSpider_user().getUserImage())
                        .apply(options)
                        .into(iv_banner_head);
            }
            // NewsType.getTag maps the element type to the drawable shown as the type badge.
            iv_banner_type.setImageResource(NewsType.getTag(elementBean.getType()));
            tv_banner_title.setText(elementBean.getTitle());
            // MyUtils.getCount formats the raw hit count for display.
            tv_hint_count.setText(MyUtils.getCount(elementBean.getHitCount()));
            iv_home_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The element type decides the destination. Types 3 and 15 open
                    // LiveInfoActivity with the id, type 8 opens SelectAllActivity with the id
                    // plus logo, title, url and summary, type 4 opens H5Activity with a bundle,
                    // and any other type opens VideoActivity with the id.
                    if (elementBean.getType() == 3 || elementBean.getType() == 15) {
                        Intent intent = new Intent(context, LiveInfoActivity.class);
                        intent.putExtra("",elementBean.getId());
                        context.startActivity(intent);
                    } else if(elementBean.getType() == 8){
                        Intent albumIntent = new Intent(context, SelectAllActivity.class);
                        albumIntent.putExtra("",elementBean.getId());
                        albumIntent.putExtra("icon", elementBean.getLogo());
                        albumIntent.putExtra("title", elementBean.getTitle());
                        albumIntent.putExtra("url", elementBean.getUrl());
                        albumIntent.putExtra("des", elementBean.getSummary());
                        albumIntent.putExtra("img", elementBean.getLogo());
                        context.startActivity(albumIntent);
                    }else if(elementBean.getType() == 4){
                        Intent intent = new Intent(context, H5Activity.class);
                        Bundle bd = new Bundle();
                        bd.putString("title", elementBean.getTitle());
                        bd.putString("data", elementBean.getUrl());
                        bd.putString("logo", elementBean.getLogo());
                        bd.putString("content", elementBean.getSummary());
                        intent.putExtras(bd);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("",elementBean.getId());
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Requests one page of 10 entries for the navigation id. The trailing 1 is the request code
     * that dataBack's case 1 handles.
     */
    private void findPage(int page) {
        httpCent.getLiveList(navigateBean.getId(), page, 10, this, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        if (pageData != null) {
            // The next page follows from the last response, not from pageNo; for example, current
            // page 2 gives 3. pageNo is set before the check, so the coming response is paired
            // with the page that was requested.
            pageNo = pageData.getPaging().getCurrentPage() + 1;
            if (MyUtils.pageHasNext(pageData, 10, lvChoose)) {
                findPage(pageNo);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down always starts over at page 1 so that findPage can treat the response as a
        // fresh list.
        pageNo = 1;
        findPage(pageNo);
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Closes the pull-to-refresh indicator when a request finishes.
        MyUtils.closeRefresh(lvChoose);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
