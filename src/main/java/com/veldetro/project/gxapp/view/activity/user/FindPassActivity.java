/*
 * Resets a forgotten password through an SMS code. The user asks for a code for a phone number,
 * then submits the phone, the new password and the code. Replies reach dataBack by order: 1 starts
 * the resend countdown, and 2 confirms the change and closes the screen. The eye icon switches the
 * password field between masked and plain text.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

public class FindPassActivity extends BaseActivity {
    EditText tvAccount;
    EditText tvCode;
    EditText tvPassword;
    TextView tvGetCode;
    ImageView ivShow;
    TextView tvLogin;
    ImageView imgBack;
    /**
     * True while the password is masked, so the next tap on the eye icon reveals it. Each tap
     * flips the flag and sets the matching transformation method.
     */
    private boolean isChecked = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_find_pass;
    }

    @Override
    public void initView() {
        setCenterTitle("找回密码");
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tvCode = (EditText) findViewById(R.id.tv_code);
        tvPassword = (EditText) findViewById(R.id.tv_password);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        imgBack = (ImageView) findViewById(R.id.img_back);
        ivShow.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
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
                    // HideReturnsTransformationMethod shows the characters as typed, and
                    // PasswordTransformationMethod masks them again.
                    tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isChecked = true;
                    tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_login:
                changePass();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }


    private void changePass() {
        // Checks run in field order and stop at the first failure, so each tap shows at most one
        // toast.
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号");
            return;
        }
        if (MyUtils.isNullOrEmpty(getEditString(tvCode))) {
            mToast("请输入验证码");
            return;
        }
        // Only the length is tested: "abcde" (5) is rejected and "abcdef" (6) is accepted. Empty
        // or null text fails the first half of the test before the length is read.
        if (MyUtils.isNullOrEmpty(getEditString(tvPassword)) || getEditString(tvPassword).length() < 6) {
            mToast("请输入不少于6位的数字，或字母的密码");
            return;
        }
        httpCent.changePass(getEditString(tvAccount), getEditString(tvPassword), getEditString(tvCode), this, 2);
    }

    private void getCode() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号");
            return;
        }
        // Passes 2 as the request type, and the reply is routed to dataBack as order 1.
        httpCent.getCode(getEditString(tvAccount), 2, this, 1);
    }

    @Override
    public void dataBack(Object data, int order) {
        // This class handles the reply first and calls super.dataBack afterwards, the reverse of
        // BindActivity.
        switch (order) {
            case 1:
                MyUtils.getTimeCount(tvGetCode).start();
                break;
            case 2:
                mToast("修改成功");
                finish();
                break;

        }
        super.dataBack(data, order);
    }
}
