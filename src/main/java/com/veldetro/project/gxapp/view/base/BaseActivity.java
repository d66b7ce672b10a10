/*
 * Base screen that every subclass builds on: onCreate loads a shared frame layout, wires a title
 * bar, then inflates the subclass's own layout from getLayout() into the frame's content area
 * before calling the subclass's initView() and initData() in that order. Subclasses change the
 * title bar through the show/hide/set helpers and open other screens with the openActivity
 * overloads. Each instance is registered with ActivityGroupUtils when created and removed again in
 * finish(). Network, pull-to-refresh and share callbacks have empty defaults, so a subclass
 * overrides only the ones it uses.
 */
package com.veldetro.project.gxapp.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.utils.ActivityGroupUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.Tools;
import com.veldetro.project.gxapp.view.popup.PopupShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 基类 activity
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,DataCallBack,
        PullToRefreshBase.OnRefreshListener2,
        PopupShare.MyClickListener {


    /**
     * Shared by every addView into contentLayout, so the subclass layout always fills the whole
     * content area.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private LayoutInflater layoutInflater;
    /**
     * The subclass layout inflated from getLayout(); it is set before initView() runs, so
     * subclasses may look up their views from it there.
     */
    protected View rootView;
    private LinearLayout contentLayout;
    public HttpCent httpCent;
    private Context context;
    private Activity activity;
    //标题
    private TextView tvTitle;

    private ImageView imgBack,imgLeft,imgTitle,imRight;
    private RelativeLayout rlTopBar;
    //左边，右边
    private TextView tvLeft, tvRight,tvTitleCenter;
    /**
     * Layout resource for the subclass content; it is inflated without a parent and then added to
     * content_layout.
     */
    protected abstract int getLayout();
    public abstract void initView();
    public abstract void initData();
    private SharedPreferences preferences;
    public PopupShare popupShare;

    /**
     * setContentView must come before init(), because init() looks up content_layout and the title
     * bar views in the base layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        init();
    }

    private void init() {
        context = this;
        activity = this;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // One shared HttpCent is fetched here for the subclass to use from initView() or
        // initData() onward.
        httpCent = HttpCent.getInstance(this);
        ActivityGroupUtils.addActivity(this);

        setTitleBarColor(R.color.theme_color);//设置状态栏颜色


        // Subclass content goes into this container rather than replacing the base layout, which
        // keeps the title bar above it.
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);//添加初始化view

        layoutInflater = LayoutInflater.from(this);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title bar views are bound before the subclass layout is added and before initView(),
        // so subclasses can call setTitle or showRightText inside initView() and the bar's ids are
        // resolved before any subclass view joins the hierarchy.
        initTitleBar();
        rootView = layoutInflater.inflate(getLayout(), null);
        contentLayout.addView(rootView, layoutParams);
        initView();
        initData();
        // The share popup is only created after initData(), so popupShare is still null inside
        // initView() and initData().
        popupShare=new PopupShare(this);
        popupShare.setMyClickListener(this);
    }

    /**
     * 获取跟布局
     * @return
     */
    public View getRootView(){
        return rootView;
    }

    /**
     * 动态修改状态栏颜色
     * @param color 颜色资源
     */
    public void setTitleBarColor(int color){
        ImmersionBar.with(this)
                .statusBarColor(color)
                .init();
    }


    /**
     * Binds the title bar views and makes this activity the click handler for the back and left
     * icons; other title bar views get listeners only through the show helpers.
     */
    public void initTitleBar(){

        rlTopBar= (RelativeLayout) contentLayout.findViewById(R.id.top_bar);

        imgBack = (ImageView) findViewById(R.id.img_back);//默认返回图标

        tvRight= (TextView) findViewById(R.id.tv_right);//自定义右边文本

        tvTitle= (TextView) findViewById(R.id.tv_title);//标题名字
        tvTitleCenter= (TextView) findViewById(R.id.tv_title_center);//中间标题名字
        imgTitle= (ImageView) findViewById(R.id.img_title);//标题图标
        tvLeft= (TextView) findViewById(R.id.tv_left);//自定义左边
        imgLeft= (ImageView) findViewById(R.id.img_left);//自定义左边图标
        imRight= (ImageView) findViewById(R.id.img_right);//自定义右边图标

        imgBack.setOnClickListener(this);

        imgLeft.setOnClickListener(this);

    }


    /**
     * 标题
     * @param titleTx
     */
    public void setTitle(int titleTx) {
        showTitleBar();
        tvTitle.setText(getString(titleTx));
    }

    /**
     * 标题
     * @param titleTx
     */
    public void setTitle(String titleTx){
        showTitleBar();
        tvTitle.setText(titleTx);
    }

    /**
     * 标题 显示在中间那个
     * @param titleTx
     */
    public void setCenterTitle(String titleTx){
        showTitleBar();
        tvTitleCenter.setText(titleTx);
    }


    /**
     * 标题
     * @param titleTx
     */
    public void setTitleHideBack(String titleTx){
        showTitleBar();
        tvTitle.setText(titleTx);
        imgBack.setVisibility(View.GONE);
    }

    /**
     * 设置标题背景色
     * @param id
     */
    public void setTitleBackground(int id){
        rlTopBar.setBackgroundResource(id);
    }

    /**
     * 左边显示文本
     * @param text
     * @param btClickListener
     */
    public void showLeftText(String text, View.OnClickListener btClickListener) {
        imgBack.setVisibility(View.GONE);
        imgLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);
        tvLeft.setOnClickListener(btClickListener);
    }

    /**
     * 右边显示文本
     * @param text
     */
    public void showRightText(String text, View.OnClickListener btClickListener) {
        imRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        tvRight.setOnClickListener(btClickListener);
    }

    /**
     * 左边显示图片
     * @param icon
     * @param btClickListener
     */
    public void showImageLeft(int icon, View.OnClickListener btClickListener) {
        tvLeft.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(icon);
        imgLeft.setOnClickListener(btClickListener);
    }

    /**
     * 右边显示图片
     * @param icon
     * @param btClickListener
     */
    public void showImageRight(int icon, View.OnClickListener btClickListener) {
        tvRight.setVisibility(View.GONE);
        imRight.setImageResource(icon);
        imRight.setVisibility(View.VISIBLE);
        imRight.setOnClickListener(btClickListener);
    }

    /**
     * 显示标题
     */
    public void showTitleBar() {
        if (rlTopBar.getVisibility() != View.VISIBLE) {
            rlTopBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题
     */
    public void hideTitleBar() {
        if (rlTopBar.getVisibility() != View.GONE) {
            rlTopBar.setVisibility(View.GONE);
        }
    }


    /**
     * Removes the entry that init() added to ActivityGroupUtils, keeping that list in step with
     * the screens that were closed with finish().
     */
    @Override
    public void finish(){
        super.finish();
        ActivityGroupUtils.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and left icons are handled; both hide the keyboard before closing so it
        // does not stay open over the previous screen.
        switch (v.getId()) {
            case R.id.img_back://返回
                Tools.hideSoftInput(this);
                finish();
                break;

            case R.id.img_left://返回
                Tools.hideSoftInput(this);
                finish();
                break;
        }
    }

    /**
     * 获得控件文本
     *
     * @param editText
     * @return
     */
    public String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void solve(String result) {

    }

    @Override
    public void dataBack(Object obj, int code) {

    }

    @Override
    public void errorBack(String err, int requestCode) {

    }

    @Override
    public void finishBack() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Null or empty messages are dropped instead of showing a blank toast; showInfo below does no
     * such check.
     */
    public void mToast(String msg){
        if(!TextUtils.isEmpty(msg)){
            MyUtils.mToast(activity,msg);
        }
    }

    @Override
    public void share(SHARE_MEDIA type) {

    }

    public Activity getActivity() {
        return activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden again on destroy to cover screens closed by some path other than
        // the title bar icons.
        Tools.hideSoftInput(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent needs onResume and onPause paired on every screen to measure time
        // spent on it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 短消息
     *
     * @param msg
     */
    public void showInfo(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开新的页面
     *
     * @param c
     */
    public void openActivity(Class<?> c) {
        startActivity(new Intent(this, c));
    }

    /**
     * The string goes under the key "data", which the opened screen reads back.
     */
    public void openActivity(Class<?> c, String str) {
        Intent intent = new Intent(this, c);
        intent.putExtra("data", str);
        startActivity(intent);
    }

    public void openActivity(Class<?> c, Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("", parcelable);
        context.startActivity(new Intent(context, c).putExtras(bundle));
    }

    /**
     * Same as the two-argument form, with a second string under the key "type".
     */
    public void openActivity(Class<?> c, String str, String extra) {
        Intent intent = new Intent(this, c);
        intent.putExtra("data", str);
        intent.putExtra("type", extra);
        startActivity(intent);
    }
}
