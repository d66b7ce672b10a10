/*
 * Shows the user settings. The notification and autoplay switches are stored in the "setting_name"
 * preferences and mirrored in MyApplication flags. Other rows show the font size label and the
 * image cache size, clear the cache, open other screens, log out, or change the password. initView
 * binds the views and registers for EventBus, so a RefreshEventBus updates the font label from
 * MyApplication.size. onResume shows the password row only while a user is logged in, and a
 * password reset that returns RESULT_OK opens LoginActivity and closes this screen.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.event.ClearEventBus;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.event.RefreshEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.GlideCacheUtil;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.Tools;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.activity.user.RestPswActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.defindview.Utils;
import com.veldetro.project.gxapp.view.popup.ConfirmDialog;
import com.veldetro.project.gxapp.view.widget.MyItemTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    /**
     * Request code for RestPswActivity. onActivityResult only acts on a result with this code.
     */
    final int ResetCode = 10086;
    TextView tvWifi;
    MyItemTextView tvFeedback;
    MyItemTextView tvCache;
    MyItemTextView tvFontSize;
    MyItemTextView tvDisclaimer;
    MyItemTextView tvAboutUs;
    CheckBox cbPlay;
    CheckBox cbNotify;
    TextView tvLogin;
    ImageView imgBack;

    //修改密码
    MyItemTextView modifyPsw;


    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitle("用户设置");
        inits();
        // Registering lets onEvent receive RefreshEventBus on the main thread.
        EventBus.getDefault().register(this);
        // The logout entry is visible only while MyUtils.getUser returns a user.
        if (MyUtils.getUser(this) != null) {
            tvLogin.setVisibility(View.VISIBLE);
        } else {
            tvLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        SharedPreferences preferences = getSharedPreferences("setting_name", Activity.MODE_PRIVATE);
        // The default of 2 shows "中". Values 0 to 3 map to 特大, 大, 中 and 小, and any other value
        // leaves the label unchanged.
        int size = preferences.getInt("size", 2);
        if (size == 0) {
            tvFontSize.setMsg("特大");
        } else if (size == 1) {
            tvFontSize.setMsg("大");
        } else if (size == 2) {
            tvFontSize.setMsg("中");
        } else if (size == 3) {
            tvFontSize.setMsg("小");
        }

        // The saved states are set before the listeners are attached, so restoring them does not
        // write back to preferences or to MyApplication.
        cbNotify.setChecked(preferences.getBoolean("notify", false));
        cbPlay.setChecked(preferences.getBoolean("play", false));
        cbNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The in-memory flag and the saved value are updated together. commit writes
                // synchronously, before the callback returns.
                MyApplication.isNotify = isChecked;
                SharedPreferences preferences = getSharedPreferences("setting_name", Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("notify", isChecked);
                edit.commit();
            }
        });
        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyApplication.isPlay = isChecked;
                SharedPreferences preferences = getSharedPreferences("setting_name", Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("play", isChecked);
                edit.commit();
            }
        });
        // The cache size is read once each time initData runs.
        tvCache.setMsg(GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifyPsw:
                Intent toRePsw=new Intent();
                toRePsw.setClass(this,RestPswActivity.class);
                startActivityForResult(toRePsw,ResetCode);
                break;
            case R.id.img_back:
                Tools.hideSoftInput(this);
                finish();
                break;
            case R.id.tv_login:
                // finish only schedules the close, so the three posts below still run after it.
                // Listeners get ClearEventBus, then LoginEventBus(false), then an EventBusUtils
                // carrying code 10002.
                MyUtils.destroy(this);
                EventBus.getDefault().post(new ClearEventBus());
                finish();
                EventBus.getDefault().post(new LoginEventBus(false));
                EventBus.getDefault().post(new EventBusUtils<>("", 10002));
                break;
            case R.id.tv_feedback:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.tv_cache:
                // The left button has no listener. The right button clears the image cache and
                // sets the label to "0.00M" without measuring the cache again.
                ConfirmDialog.showDialog(this, "温馨提示", "是否清除缓存", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                        tvCache.setMsg("0.00M");
                    }
                });
                break;
            case R.id.tv_font_size:
                openActivity(FontSizeActivity.class);
                break;
            case R.id.tv_disclaimer:
                openActivity(DisclaimerActivity.class);
                break;
            case R.id.tv_about_us:
                openActivity(AboutUsActivity.class);
                break;
        }
    }

    private void inits() {
        tvWifi = (TextView) findViewById(R.id.tv_wifi);
        tvFeedback = (MyItemTextView) findViewById(R.id.tv_feedback);
        tvCache = (MyItemTextView) findViewById(R.id.tv_cache);
        tvFontSize = (MyItemTextView) findViewById(R.id.tv_font_size);
        tvDisclaimer = (MyItemTextView) findViewById(R.id.tv_disclaimer);
        tvAboutUs = (MyItemTextView) findViewById(R.id.tv_about_us);
        // Unlike the other views, this row is found through Utils.findViewById on rootView.
        modifyPsw=(MyItemTextView)Utils.findViewById(rootView,R.id.modifyPsw);
        cbPlay = (CheckBox) findViewById(R.id.cb_play);
        cbNotify = (CheckBox) findViewById(R.id.cb_notify);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvWifi.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvCache.setOnClickListener(this);
        tvFontSize.setOnClickListener(this);
        tvDisclaimer.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        modifyPsw.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEventBus eventBus) {
        // Uses the same labels as initData, but reads the shared WebSettings.TextSize value
        // instead of the saved int. Any other size leaves the label as it was.
        if (MyApplication.size == WebSettings.TextSize.LARGEST) {
            tvFontSize.setMsg("特大");
        } else if (MyApplication.size == WebSettings.TextSize.LARGER) {
            tvFontSize.setMsg("大");
        } else if (MyApplication.size == WebSettings.TextSize.NORMAL) {
            tvFontSize.setMsg("中");
        } else if (MyApplication.size == WebSettings.TextSize.SMALLER) {
            tvFontSize.setMsg("小");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful reset the user has to log in again, so the login screen opens and
        // this one closes.
        if(requestCode==ResetCode&&resultCode==Activity.RESULT_OK){
            openActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the row follows a login or logout made on another screen.
        if(MyUtils.getUser(this)==null){
            modifyPsw.setVisibility(View.GONE);
        }else{
            modifyPsw.setVisibility(View.VISIBLE);
        }

    }
}
