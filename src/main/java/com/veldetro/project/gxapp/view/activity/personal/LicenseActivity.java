/*
 * Submits a live licence code for the current user. initView wires the input, its clear icon and
 * the confirm button, then sends the order-5 check request, whose reply dataBack stores as
 * realNameCheckBean. Confirm validates the text, wraps it as a single RealImage entry and sends it
 * with that record's user id as order 1. The order-1 reply shows a toast, posts RealNameEventBus
 * and finishes the page.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.RealImage;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.event.RealNameEventBus;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播执照页面
 */
public class LicenseActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayout() {
        return R.layout.activity_license;
    }

    @Override
    public void initView() {
        setTitle("直播执照");
        evLicense = (EditText) findViewById(R.id.ev_license);
        ivDel = (ImageView) findViewById(R.id.iv_del);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        ivDel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // The order-5 reply to this request arrives later in dataBack and supplies the user id
        // that the confirm button needs.
        httpCent.checkName(this, 5);
        evLicense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field holds text; clearing through the icon
                // itself empties the field and so hides it again here.
                if (s.length() > 0) {
                    ivDel.setVisibility(View.VISIBLE);
                } else {
                    ivDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_del:
                evLicense.setText("");
                break;
            case R.id.tv_confirm:
                // Both checks run on the same field text, and either failure shows a toast and
                // sends nothing.
                if (MyUtils.isNullOrEmpty(getEditString(evLicense))) {
                    mToast("请输入直播执照编码");
                    return;
                }
                if (MyUtils.compileExChar(this, getEditString(evLicense))) {
                    mToast("不允许输入特殊字符");
                    return;
                }
                List<RealImage> mapList = new ArrayList<>();
                // liveLicenseCommit takes a list, here holding one entry for the entered code.
                mapList.add(new RealImage("liveLicenseCode", getEditString(evLicense), "直播执照编码"));
                // Uses the record from the order-5 response; until it has arrived the tap does
                // nothing.
                if (realNameCheckBean == null) {
                    return;
                }
                httpCent.liveLicenseCommit(mapList, realNameCheckBean.getUserId(), this, 1);
                break;
        }
    }

    @Override
    public void dataBack(Object data, int order) {
        switch (order) {
            case 1:
                mToast("已提交");
                EventBus.getDefault().post(new RealNameEventBus());
                finish();
                break;
            case 5:
                // The reply is cast to String and parsed into a RealNameCheckBean, so a reply of
                // any other type fails the cast.
                realNameCheckBean = FAST.parseObject((String) data, RealNameCheckBean.class);
                break;
        }
        // The base class still receives every reply after the handling above.
        super.dataBack(data, order);
    }

    TextView tv_confirm;
    ImageView ivDel;
    EditText evLicense;
    RealNameCheckBean realNameCheckBean;
}
