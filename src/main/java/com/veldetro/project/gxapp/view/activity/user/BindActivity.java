/*
 * Links a QQ or WeChat login to a phone number. The user enters a phone number, asks for an SMS
 * code, then submits the phone, the code, and the openid and platform held in bean. Replies come
 * back through dataBack, keyed by the order number each request passes: 1 for the code, 2 for the
 * bind, 3 for the token. A successful bind saves the user and then requests a token. Only after
 * the token is saved does the screen close and announce the login.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.view.View;
import android.widget.EditText;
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
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class BindActivity extends BaseActivity {
    EditText tvAccount;
    EditText tvCode;
    TextView tvGetCode;
    TextView tvLogin;
    AuthLogin.MetaBean bean;
    @Override
    protected int getLayout() {
        return R.layout.activity_bind;
    }

    @Override
    public void initView() {
        setCenterTitle("绑定");
        // Holds the openid and platform that bindMobile() sends. LoginActivity supplies it through
        // openActivity.
        bean= getIntent().getParcelableExtra("");
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tvCode = (EditText) findViewById(R.id.tv_code);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.tv_login:
                bindMobile();
                break;
        }
    }

    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data, order);
        switch (order){
            case 1:
                // The countdown runs on the same TextView that was tapped, and it starts only
                // after the code request has returned.
                MyUtils.getTimeCount(tvGetCode).start();
                break;
            case 2:
                // The bind reply is a UserBean JSON string. It is stored, with the avatar saved
                // separately, before the token request goes out, so the user is already saved when
                // order 3 arrives.
                String user= (String) data;
                UserBean userBean= JSONObject.parseObject(user,UserBean.class);
                MyUtils.saveHead(this,userBean.getMeta().getAvatar());
                MyUtils.saveUser(this,JSONObject.toJSONString(userBean));
                mToast(userBean.getDescription());
                HttpCent.getUser();
                // Passing order 3 routes the token reply to the case below, which finishes the
                // flow.
                httpCent.getToken(this,3);
                break;
            case 3:
                String token= (String) data;
                TokenBean tokenBean= JSONObject.parseObject(token,TokenBean.class);
                MyUtils.saveToken(this,JSONObject.toJSONString(tokenBean));
                // finish() only schedules the close, so the two posts below still run.
                finish();
                // tell other screens that the user is now logged in
                EventBus.getDefault().post(new EventBusUtils<String>("", 10002));
                EventBus.getDefault().post(new LoginEventBus(true));

                break;
        }
    }
    private void bindMobile() {


        // Only emptiness is checked, so any non-empty text is sent as the phone number and code.
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号码");
            return;
        }
        if (MyUtils.isNullOrEmpty(getEditString(tvCode))) {
            mToast("请输入验证码");
            return;

        }
        httpCent.outwardBindMobile(getEditString(tvAccount),bean.getOpenid(),bean.getPlatforms(),getEditString(tvCode),this,2);
    }
    private void getCode() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号码");
            return;
        }
        // The 6 passed here is the only difference from the code requests on the registration
        // screen (1) and the password-reset screen (2). The reply returns as order 1.
        httpCent.getCode(getEditString(tvAccount),6,this,1);
    }
}
