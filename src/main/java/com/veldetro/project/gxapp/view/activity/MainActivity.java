/*
 * Hosts the home screen: a swipeable pager of fragments with a tab strip, a search button and a
 * user button. The tab set comes from a navigation config, taken from the static mBufferResponse
 * or else requested over HTTP with order 1. Both routes go through init(NavigateResponse) to build
 * the tabs and through version to check for a forced update. Server replies and failures come back
 * through dataBack and errorBack, keyed by the order number passed to httpCent. The update dialog
 * calls back into dialogSure, and EventBus registration spans initView to onDestroy.
 */
package com.veldetro.project.gxapp.view.activity;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.pgc.flive.manager.FLApiManager;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.model.beans.NavigateResponse;
import com.veldetro.project.gxapp.model.beans.ScanBean;
import com.veldetro.project.gxapp.model.beans.Version;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.event.MatrixEventBus;
import com.veldetro.project.gxapp.model.utils.ActivityGroupUtils;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.HProgressDialogUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.UpdateAppHttpUtil;
import com.veldetro.project.gxapp.view.activity.personal.PersonalActivity;
import com.veldetro.project.gxapp.view.activity.search.SearchActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.base.BaseFragmentAdapter;
import com.veldetro.project.gxapp.view.defindview.ViewPagerSlide;
import com.veldetro.project.gxapp.view.fragment.ChooseFragment;
import com.veldetro.project.gxapp.view.fragment.LiveFragment;
import com.veldetro.project.gxapp.view.fragment.MapFragment;
import com.veldetro.project.gxapp.view.fragment.MatrixFragment;
import com.veldetro.project.gxapp.view.widget.CommonDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements CommonDialog.DialogClickListener {

    TabLayout tabHome;
    ImageView user;
    ViewPagerSlide vpHome;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private BaseFragmentAdapter adapter;
    /**
     * Static, so a response stored here is shared by every MainActivity instance; when it is
     * non-null, initData builds the tabs from it and makes no network request.
     */
    public static NavigateResponse mBufferResponse;
    RelativeLayout rlHeader;
    ImageView search;
    RelativeLayout llTitle;
    RelativeLayout rlHead;
    ImageView left;
    /**
     * Created in init() with this activity as its click listener. Its order 1 leads dialogSure to
     * download the update package.
     */
    CommonDialog versionDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // init() has to run before the SizeUtils calls, because it binds the view fields with
        // findViewById. Run later, those calls would get null views.
        hideTitleBar();
        init();
        SizeUtils.getInstance(this);
        SizeUtils.setLayoutSizeHeight(rlHeader, 120);
        SizeUtils.setRelativeLayoutMargin(vpHome, 0, 104, 0, 0);
        SizeUtils.setLayoutSizeHeight(llTitle, 104);
        SizeUtils.setLayoutSize(rlHead, 120, 120);
        SizeUtils.setLayoutSize(user, 120, 120);
        SizeUtils.setLayoutSizeWidth(left, 140);
        SizeUtils.setLayoutSizeWidth(search, 100);
        EventBus.getDefault().register(this);
        FLApiManager.getInstance(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }


    @Override
    public void initData() {
        // A cached response skips the request. Otherwise the reply arrives in dataBack under order
        // 1 and follows the same init and version path.
        if (mBufferResponse == null) {
            httpCent.getConfiguration(MainActivity.this, 1, 5000);
        } else {
            init(mBufferResponse);
            version(mBufferResponse.getApp());
        }
    }

    @Override
    public void dataBack(Object data, int order) {
        switch (order) {
            case 1:
                // Order 1 is the config request from initData. The raw JSON string is parsed into
                // a NavigateResponse, which drives tab creation and the version check.
                String res = (String) data;
                NavigateResponse navigateResponse = JSONObject.parseObject(res, NavigateResponse.class);
                init(navigateResponse);
                version(navigateResponse.getApp());
                break;
            case 2:
                // Order 2 is the scan-config request from the user button. Parsed beans are
                // appended to scanBeans, and the loop below copies qrCode and shareApp entries
                // into static MyApplication fields before PersonalActivity opens.
                scanBeans.addAll(FAST.parseArray((String) data, ScanBean.class));
                /* 判断扫一扫
                * */
                for (int i = 0; i < scanBeans.size(); i++) {
                    if (scanBeans.get(i).getType().equals("qrCode")) {
                        MyApplication.isQR = 1;
                        MyApplication.QRStr = scanBeans.get(i).getTitle();//扫一扫标题
                    } else if (scanBeans.get(i).getType().equals("shareApp")) {
                        MyApplication.isQRCode = 1;
                        MyApplication.QRCodeStr = scanBeans.get(i).getTitle();//二维码标题
                        MyApplication.QRIcon = scanBeans.get(i).getIcon();//二维码图标
                        MyApplication.QRUrl = scanBeans.get(i).getShare_qrcode();//生成二维码地址
                    }
                }
                openActivity(PersonalActivity.class);
                break;
        }
    }

    @Override
    public void errorBack(String res, int order) {
        // For order 2 the personal page still opens when the scan-config request fails, just
        // without updated QR settings. Other orders go only to the base handler.
        switch (order) {
            case 2:
                openActivity(PersonalActivity.class);
                break;
        }
        super.errorBack(res, order);
    }

    /**
     * Appended to on each order 2 reply and never cleared in this class.
     */
    private ArrayList<ScanBean> scanBeans = new ArrayList<>();

    /**
     * Appends one title per accepted bean, in the same order getList appends fragments, so
     * titleList and fragmentList stay index-aligned for the adapter. After setupWithViewPager each
     * tab gets a custom view, and the selected tab is styled bold once before the listener takes
     * over.
     */
    private void init(NavigateResponse navigateResponse) {
        for (NavigateBean navigateBean : getList(navigateResponse)) {
            titleList.add(navigateBean.getName());
        }
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        vpHome.setAdapter(adapter);
        tabHome.setupWithViewPager(vpHome);
        for (int i = 0; i < tabHome.getTabCount(); i++) {
            TabLayout.Tab tab = tabHome.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The listener is added after the initial tabs exist, so the initially selected tab would
        // stay unstyled without this explicit call.
        updateTabTextView(tabHome.getTabAt(tabHome.getSelectedTabPosition()), true);
        tabHome.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Compares the tab's text with one fixed title. Only that tab posts a
                // MatrixEventBus when it is selected.
                if (tab.getText().toString().equals("矩阵号"))
                    EventBus.getDefault().post(new MatrixEventBus());
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //反射调整tab间距
        MyUtils.reflex(tabHome);
    }

    /**
     * Keeps only non-null beans whose category is 20, 27, 26 or 28, mapping them to
     * ChooseFragment, MapFragment, LiveFragment and MatrixFragment. Each bean matches at most one
     * branch, so it adds exactly one title and one fragment. Any other category is dropped from
     * both lists. Navigate order is preserved, so [27, 5, 20] yields tabs Map then Choose.
     */
    private List<NavigateBean> getList(NavigateResponse navigateResponse) {
        List<NavigateBean> re = new ArrayList<>();
        for (NavigateBean bean : navigateResponse.getNavigate()) {
            if (bean != null) {
                if (bean.getCategory() == 20) {
                    re.add(bean);
                    fragmentList.add(getBundle(new ChooseFragment(), bean));
                }
                if (bean.getCategory() == 27) {
                    re.add(bean);
                    fragmentList.add(getBundle(new MapFragment(), bean));
                }
                if (bean.getCategory() == 26) {
                    re.add(bean);
                    fragmentList.add(getBundle(new LiveFragment(), bean));
                }
                if (bean.getCategory() == 28) {
                    re.add(bean);
                    fragmentList.add(getBundle(new MatrixFragment(), bean));
                }
            }
        }
        return re;
    }

    /**
     * Passes the navigation bean to the fragment as a Parcelable in its arguments bundle.
     */
    private Fragment getBundle(Fragment fragment, NavigateBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The width scales with title length. A 3-character title gives 3 * 24 + 40 = 112 units,
     * passed to SizeUtils with the same 24 used for the text size.
     */
    private View getTabView(int currentPosition) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        SizeUtils.setTextSize(textView, 24);
        SizeUtils.setLayoutSizeWidth(textView, titleList.get(currentPosition).length() * 24 + 40);
        textView.setText(titleList.get(currentPosition));
        return view;
    }

    /**
     * Selected tabs get bold text with size values 5.5 dip and 28. Unselected tabs get normal text
     * with 5 dip and 24. Both paths need a custom view set by getTabView, or getCustomView returns
     * null.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        TextView tabSelect;
        TextView tabUnSelect;
        if (isSelect) {
            tabSelect = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabSelect.setTextSize(MyUtils.dip2px(this, 5.5f));
            SizeUtils.setTextSize(tabSelect, 28);
            tabSelect.setText(tab.getText());
        } else {
            tabUnSelect = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabUnSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabUnSelect.setTextSize(MyUtils.dip2px(this, 5f));
            SizeUtils.setTextSize(tabUnSelect, 24);
            tabUnSelect.setText(tab.getText());
        }
    }

    private void init() {
        versionDialog = new CommonDialog(this);
        versionDialog.setDialogClickListener(this);
        tabHome = (TabLayout) findViewById(R.id.tab_home);
        user = (ImageView) findViewById(R.id.user);
        vpHome = (ViewPagerSlide) findViewById(R.id.vp_home);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        search = (ImageView) findViewById(R.id.search);
        llTitle = (RelativeLayout) findViewById(R.id.ll_title);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        left = (ImageView) findViewById(R.id.left);
        // The activity is the click listener for both buttons, and onClick dispatches on the view
        // id.
        search.setOnClickListener(this);
        user.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.resumePush(this);//通知消息接收恢复
        Set<String> tags = new LinkedHashSet<>();
        tags.add("android");
        JPushInterface.setTags(this, tags, null);//指定tag，有tag才接收
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                openActivity(SearchActivity.class);
                break;
            case R.id.user:
                // Sends the scan-config request with order 2. PersonalActivity opens from dataBack
                // or from errorBack.
                httpCent.isScan(this, 2);
                break;
        }
    }

    @Subscribe
    public void Event(EventBusUtils<String> eventBusUtilsString) {
        eventBusUtilsString.getWhat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEventBus loginEventBus) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 版本检查：强制更新且版本号不一致时弹窗提示更新
     */
    private void version(Version app) {
        // A dialog appears only when the force flag is 1 and the server's Android version string
        // differs, ignoring case, from the fixed "1.0.7". Any other flag value never prompts.
        if (app.getIs_force() == 1) {//强制更新
            if (!app.getAndroid_update_version().equalsIgnoreCase("1.0.7"))
                show(app);
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap, so the user can only confirm.
     * Order 1 with the update URL makes dialogSure start the download.
     */
    private void show(Version versionBean) {
        versionDialog.setDialogClickListener(this);
        versionDialog.setUrl(versionBean.getAndroid_update_url());
        versionDialog.setOrder(1);
        versionDialog.setAlert(versionBean.getAndroid_update_message());
        versionDialog.setCancelable(false);
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.show();
    }

    @Override
    public void dialogSure(int order, String url) {
        switch (order) {
            case 1: //下载apk
                UpdateAppBean updateAppBean = new UpdateAppBean();
                updateAppBean.setApkFileUrl(url);
                String path = "";
                //APP的安装包下载到sdcard/Android/data/<application package>/cache/目录中
                boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
                if (!sdExist && Environment.isExternalStorageRemovable()) {
                    path = getActivity().getCacheDir().getAbsolutePath();
                } else {
                    try {
                        path = getActivity().getExternalCacheDir().getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = getActivity().getCacheDir().getAbsolutePath();
                    }
                }
                updateAppBean.setTargetPath(path);
                updateAppBean.setHttpManager(new UpdateAppHttpUtil());
                UpdateAppManager.download(getActivity(), updateAppBean, new DownloadService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        HProgressDialogUtils.showHorizontalProgressDialog(getActivity(), "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // The library's fractional progress becomes a percent, so 0.456 rounds to
                        // 46.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));

                    }

                    @Override
                    public void setMax(long total) {

                    }

                    @Override
                    public boolean onFinish(File file) {
                        HProgressDialogUtils.cancel();
                        return true;
                    }

                    @Override
                    public void onError(String msg) {
                        HProgressDialogUtils.cancel();
                    }

                    @Override
                    public boolean onInstallAppAndAppOnForeground(File file) {
                        return false;
                    }

                });
                break;
            default:
                break;
        }
    }

    private long exitTime = 0;

    /**
     * Back must be pressed twice within 2000 ms to exit. exitTime starts at 0, so the first press
     * always shows the toast and records the time. A press at t+1500 closes all activities, while
     * one at t+2500 shows the toast again and resets the timer. The back event is consumed either
     * way.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityGroupUtils.finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
