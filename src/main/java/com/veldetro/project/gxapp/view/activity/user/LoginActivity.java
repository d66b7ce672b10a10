/*
 * Handles password login and QQ or WeChat login, and opens the registration, password-reset and
 * phone-binding screens. A password login (order 1) saves the user and then requests a token
 * (order 2); saving the token closes the screen and posts two events. A social login first gets
 * the platform profile through UMShareAPI, then calls outwardLoginBind (order 4). If the returned
 * account has no phone number, the user is sent to BindActivity; otherwise it continues like a
 * password login. The screen stays registered on EventBus from initView until onDestroy, so a
 * sign-up on the registration screen can close it.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.beans.AuthLogin;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
    EditText tvAccount;
    EditText tvPassword;
    TextView tvLogo;
    ImageView ivShow;
    TextView tvForget;
    TextView tvLogin;
    ImageView qq;
    ImageView wx;
    /**
     * True while the password is masked. Each tap on the eye icon flips it and sets the matching
     * transformation method.
     */
    private boolean isChecked = true;
    private UMShareConfig config;
    AuthLogin authLogin;
    /**
     * Set in the social SDK callback and read in dataBack case 4 to build the bean passed to
     * BindActivity. Case 4 therefore depends on onComplete having run first in this instance.
     */
    String openid;
    UserBean response;

    /**
     * Wires the views and click listeners. It also configures the social SDK to authorize before
     * it returns user info, so getPlatformInfo goes through the platform's login.
     */
    private void init() {
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tvPassword = (EditText) findViewById(R.id.tv_password);
        tvLogo = (TextView) findViewById(R.id.tv_logo);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        qq = (ImageView) findViewById(R.id.qq);
        wx = (ImageView) findViewById(R.id.wx);
        ivShow.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        qq.setOnClickListener(this);
        wx.setOnClickListener(this);

        config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setCenterTitle("登录");
        // Registered first, so the unregister in onDestroy has a matching register even when the
        // saved-user check below closes the screen right away.
        EventBus.getDefault().register(this);
        showRightText("注册", this);
        init();
        tvAccount.setText("");
        tvPassword.setText("");
        // A saved user skips the login form: MainActivity opens and this screen finishes, though
        // the rest of initView still runs.
        if (MyUtils.getUser(this) != null) {
            openActivity(MainActivity.class);
            finish();
        }
        tvLogo.setText(getString(R.string.app_name));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                openActivity(FindPassActivity.class);
                break;
            case R.id.iv_show:
                if (isChecked) {
                    isChecked = false;
                    tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isChecked = true;
                    tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_right:
                openActivity(RegisterActivity.class);
                break;
            case R.id.tv_login:
                login();
                break;

            case R.id.wx:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq:
                authorization(SHARE_MEDIA.QQ);
                break;
        }
        // The base class sees every click after the cases above, including clicks this switch does
        // not handle.
        super.onClick(v);
    }

    private void authorization(SHARE_MEDIA share_media) {
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String uid = map.get("uid");
                openid = map.get("openid");//微信和QQ绑定时用到
                String unionid = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                // Only the name and openid go to the server, with a platform tag chosen by the SDK
                // platform. The reply arrives as order 4.
                switch (share_media) {
                    case QQ:
                        //qq登录
                        httpCent.outwardLoginBind(name, openid, "appfactory_QQ", LoginActivity.this, 4);
                        break;
                    case WEIXIN:
                        //微信登录
                        httpCent.outwardLoginBind(name, openid, "appfactory_WX", LoginActivity.this, 4);
                        break;
                }
            }

            // An error or a cancel from the platform does nothing and leaves the login form as it
            // was.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    private void login() {

        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号");
            return;
        }
        // A 6-character password passes this check, and a 5-character one fails.
        if (MyUtils.isNullOrEmpty(getEditString(tvPassword)) || getEditString(tvPassword).length() < 6) {
            mToast("密码长度需大于6位");
            return;
        }
        httpCent.login(getEditString(tvAccount), getEditString(tvPassword), this, 1);
    }


    @Override
    public void dataBack(Object data, int order) {
        switch (order) {
            case 1:
                // Parses the login reply into a UserBean and stores it and its avatar before
                // requesting a token. The token reply comes back as order 2.
                response = JSONObject.parseObject((String) data, UserBean.class);
                MyUtils.saveHead(this, response.getMeta().getAvatar());
                MyUtils.saveUser(this, JSONObject.toJSONString(response));
                mToast(response.getDescription());
                HttpCent.getUser();
                httpCent.getToken(this, 2);
                break;
            case 2:
                String token = (String) data;
                TokenBean tokenBean = JSONObject.parseObject(token, TokenBean.class);
                MyUtils.saveToken(this, JSONObject.toJSONString(tokenBean));
                // finish() only schedules the close, so the two posts below still run.
                finish();
                // tell other screens that the user is now logged in
                EventBus.getDefault().post(new EventBusUtils<String>("", 10002));
                EventBus.getDefault().post(new LoginEventBus(true));

                break;
            case 3:
                // Turns an AuthLogin reply into the same bind call the social callback makes,
                // using its nickname, openid and platform, so this path also ends in case 4.
                authLogin = JSONObject.parseObject((String) data, AuthLogin.class);
                httpCent.outwardLoginBind(authLogin.getMeta().getNickname(), authLogin.getMeta().getOpenid(), authLogin.getMeta().getPlatforms(), this, 4);
                break;
            case 4:
                response = JSONObject.parseObject((String) data, UserBean.class);
                // The bean carries the openid from the social callback and the platform from the
                // server's reply. BindActivity sends both back when it binds a phone number.
                AuthLogin.MetaBean bean = new AuthLogin.MetaBean();
                bean.setOpenid(openid);
                bean.setPlatforms(response.getMeta().getPlatforms());
                // third-party account without a phone number has to bind one first
                if (TextUtils.isEmpty(response.getMeta().getMobile())) {
                    openActivity(BindActivity.class, bean);
                    finish();
                } else {
                    // When a phone number is present, this branch takes the same steps as case 1,
                    // including the token request as order 2.
                    MyUtils.saveHead(this, response.getMeta().getAvatar());
                    MyUtils.saveUser(this, JSONObject.toJSONString(response));
                    mToast(response.getDescription());
                    HttpCent.getUser();
                    httpCent.getToken(this, 2);
                }

                break;
        }
        // Every order, handled above or not, reaches the base class after this switch.
        super.dataBack(data, order);
    }

    @Subscribe
    public void Event(EventBusUtils<String> event) {
        switch (event.getWhat()) {
            case 10006:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView. Without it, EventBus would keep delivering
        // events to, and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ and WeChat login screens return their result here. Forwarding it to UMShareAPI is
        // what lets the listener in authorization() be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
