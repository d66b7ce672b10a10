/*
 * Creates an account. The user asks for an SMS code for a phone number, then submits the phone,
 * code, nickname, password and an optional invitation code. The code reply (order 1) starts a
 * resend countdown. The register reply (order 2) stores the new user, posts event 10006 and closes
 * this screen. Unlike a login, no token is requested and no avatar is saved.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    EditText tvAccount;
    EditText tvPassword;
    EditText tvCode;
    TextView tvGetCode;
    EditText tvName;
    EditText tvInvitation;
    ImageView ivShow;
    TextView tvLogin;
    ImageView imgBack;
    /**
     * True while the password is masked. Each tap on the eye icon flips it and sets the matching
     * transformation method.
     */
    private boolean isChecked = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setCenterTitle("注册");
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tvPassword = (EditText) findViewById(R.id.tv_password);
        tvCode = (EditText) findViewById(R.id.tv_code);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        tvName = (EditText) findViewById(R.id.tv_name);
        tvInvitation = (EditText) findViewById(R.id.tv_nvitation);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        imgBack = (ImageView) findViewById(R.id.img_back);
        ivShow.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show:
                if (isChecked) {
                    isChecked = false;
                    tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isChecked = true;
                    tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_login:
                register();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void register() {

        // Checks run top to bottom and stop at the first failure, so each tap shows at most one
        // toast.
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号码");
            return;
        }
        if (MyUtils.isNullOrEmpty(getEditString(tvCode))) {
            mToast("请输入验证码");
            return;

        }
        if (MyUtils.isNullOrEmpty(getEditString(tvName))) {
            mToast("请输入昵称");
            return;
        }
        // The nickname length is counted in chars and must be 2 to 20 inclusive: "A" fails, a
        // 20-character name passes, and a 21-character name fails.
        if (getEditString(tvName).length() < 2) {
            mToast("输入的昵称不能小于2个字");
            return;
        }
        if (getEditString(tvName).length() > 20) {
            mToast("输入的昵称不能超出20个字");
            return;
        }
        // A 6-character password passes this check, and a 5-character one fails.
        if (MyUtils.isNullOrEmpty(getEditString(tvPassword)) || getEditString(tvPassword).length() < 6) {
            mToast("密码长度需大于6位");
            return;
        }
        // The invitation code is not checked and may be sent empty. Arguments go in the order
        // phone, code, password, invitation, nickname.
        httpCent.register(getEditString(tvAccount), getEditString(tvCode), getEditString(tvPassword), getEditString(tvInvitation), getEditString(tvName), this, 2);
    }

    private void getCode() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号码");
            return;
        }
        // Passes 1 here, where the reset and bind screens pass 2 and 6. The reply returns as order
        // 1.
        httpCent.getCode(getEditString(tvAccount), 1, this, 1);
    }


    @Override
    public void dataBack(Object data, int order) {
        switch (order) {
            case 1:
                MyUtils.getTimeCount(tvGetCode).start();
                break;
            case 2:
                // Only the user JSON is stored. The avatar save and the token request that the
                // login paths perform are not done here.
                UserBean response = JSONObject.parseObject((String) data, UserBean.class);
                MyUtils.saveUser(this, JSONObject.toJSONString(response));
                mToast(response.getDescription());
                // closes the login screen as well
                EventBus.getDefault().post(new EventBusUtils<String>("", 10006));
                finish();
                break;

        }
        super.dataBack(data, order);
    }
}
