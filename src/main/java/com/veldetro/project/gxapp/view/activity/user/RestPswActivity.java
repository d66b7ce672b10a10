/*
 * Lets a logged-in user change their password. onCreate calls initView, which finds the two
 * password fields, the eye toggle and the submit button inside rootView from BaseActivity, and
 * registers the activity as a TextWatcher on both fields. afterTextChanged keeps the button
 * enabled only while both lengths lie within bounds read from resources. A click sends the change
 * through httpCent with request code 1, and dataBack or errorBack act only on that code and make
 * the button clickable again. On success intoLogin ends the session, posts logout events and
 * finishes with RESULT_OK.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.ClearEventBus;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.defindview.EffButton;
import com.veldetro.project.gxapp.view.defindview.TextWatcherImpl;
import com.veldetro.project.gxapp.view.defindview.Utils;

import org.greenrobot.eventbus.EventBus;

public class RestPswActivity extends BaseActivity implements TextWatcher {



    protected EditText password;
    protected EditText currentpsw;
    protected EffButton submitbtn;
    ImageView showPswView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayout() {
        return   getLayoutResID();
    }

    @Override
    public void initView() {
        setCenterTitle(getResources().getString(R.string.resetpsw));
        currentpsw = Utils.findViewById(rootView, R.id.currentpsw);
        password = Utils.findViewById(rootView, R.id.password);
        showPswView=Utils.findViewById(rootView,R.id.showPswView);
        submitbtn = Utils.findViewById(rootView, R.id.submitbtn);
        submitbtn.getPaint().setFakeBoldText(true);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
        password.addTextChangedListener(new TextWatcherImpl());
        showPswView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares the whole input type with the visible-password variation. The
                // hidden state combines the class-text flag with the password variation, so it
                // never equals that value, and the first tap on a hidden field reveals it.
                if (password.getInputType()!=InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPswView.setImageResource(R.mipmap.loginccloseeyes);
                }else{
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.mipmap.eye);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // typed text.
                password.setSelection(password.getText().length());
            }
        });
        // Edits to either field run afterTextChanged, which checks both.
        password.addTextChangedListener(this);
        currentpsw.addTextChangedListener(this);

    }


    @Override
    public void initData() {

    }
    public int getLayoutResID() {
        return R.layout.activity_resetpsw;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields must meet the same bounds. For example, with a minimum of 6 and a maximum of
        // 16, lengths of 6 and 16 enable the button, while 5 or 17 in either field disables it.
        // The bounds are read on every edit, so the resource values are the single place to change
        // them.
        int min_password_len =getResources().getInteger(R.integer.min_password_len);
        int max_password_len =getResources().getInteger(R.integer.max_password_len);
        if (password.getText().length()>=min_password_len&&currentpsw.getText().length()>=min_password_len
                &&password.getText().length()<=max_password_len&&currentpsw.getText().length()<=max_password_len){
        submitbtn.setEnabled(true);
    }else{
        submitbtn.setEnabled(false);
    }
    }

    protected void modify() {
        // Clickable is switched off rather than enabled, so the length rule still owns the enabled
        // state. Order 1 in dataBack or errorBack restores it, which blocks repeat submissions
        // while the request is pending.
        submitbtn.setClickable(false);
        // The stored user's token and user id go with both passwords. The id becomes a String by
        // concatenation with an empty string, and the trailing 1 is the request code that the
        // callbacks check.
        UserBean userBean= MyUtils.getUser(this);
        httpCent.changePass(currentpsw.getText().toString(), password.getText().toString(),
                userBean.getMeta().getToken(),"" +userBean.getMeta().getUserid(),this,1);
    }

    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data, order);
        // The base class handles every response first; this block runs only for request code 1,
        // the password change.
        if (order==1) {
            submitbtn.setClickable(true);
            Utils.showToast(this, R.string.modify_success);
            intoLogin();
        }
    }

    @Override
    public void errorBack(String error, int order) {
        super.errorBack(error, order);
        if (order==1){
            submitbtn.setClickable(true);
            Utils.showToast(this, R.string.modify_faield);

        }
    }

    protected void intoLogin() {
        // After a successful change the user is told to log in again and MyUtils.destroy runs on
        // this activity. Three events then go out on the default EventBus: a clear event, a login
        // event with false, and a message with code 10002 and an empty payload. Only after that
        // does the activity close with RESULT_OK.
        Utils.showToast(this, R.string.update_userinfo_relogin);
        MyUtils.destroy(this);
        EventBus.getDefault().post(new ClearEventBus());
        EventBus.getDefault().post(new LoginEventBus(false));
        EventBus.getDefault().post(new EventBusUtils<String>("",10002));
        setResult(RESULT_OK);
        finish();
    }


}
