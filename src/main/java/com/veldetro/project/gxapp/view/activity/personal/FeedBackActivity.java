/*
 * Collects feedback under a chosen type. initView requests the type list as order 1, and dataBack
 * stores it and preselects the first entry. Tapping the type field opens the TypeName popup over
 * that list; choose() copies the picked name and id. Submit sends typeId, phone and content as
 * order 2, and its success closes the screen.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FeedBackBean;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.TypeName;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements TypeName.AdapterClickListener, View.OnClickListener {
    /**
     * Stays null until the order 1 reply; the type click checks this before opening the popup.
     */
    List<FeedBackBean> list;
    private TypeName typeName;
    /**
     * Holds 0 until the types arrive or when the list is empty, and a submit in that state sends
     * 0.
     */
    private int typeId;
    TextView tvFeedbackType;
    EditText tvFeedbackContent;
    Button btn_commit_feedback;
    EditText tvFeedbackPhone;
    View vie;
    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        tvFeedbackType = (TextView)findViewById(R.id.tv_feedback_type);
        tvFeedbackContent = (EditText)findViewById(R.id.tv_feedback_content);
        tvFeedbackPhone = (EditText)findViewById(R.id.tv_feedback_phone);
        btn_commit_feedback = (Button)findViewById(R.id.btn_commit_feedback);
        vie =findViewById(R.id.view);
        tvFeedbackType.setOnClickListener(this);
        btn_commit_feedback.setOnClickListener(this);
        setTitle("意见反馈");
        httpCent.getFeedBack(this, 1);
        typeName = new TypeName(this);
        typeName.setDismissWhenTouchOutside(true);
        typeName.setAdapterClickListener(this);
    }

    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data, order);
        switch (order) {
            case 1:
                String s = (String) data;
                list = JSONObject.parseArray(s, FeedBackBean.class);
                // A null or empty list leaves the type text unchanged and typeId at 0.
                if (list!=null&&list.size()>0){
                    tvFeedbackType.setText(list.get(0).getName());
                    typeId = list.get(0).getId();
                }
                break;
            case 2:
                finish();
                break;
        }
    }



    @Override
    public void initData() {

    }

    @Override
    public void choose(int pos) {
        // pos indexes the same list handed to typeName.setData.
        tvFeedbackType.setText(list.get(pos).getName());
        typeId=list.get(pos).getId();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_feedback_type:
                if (list != null && list.size() != 0) {
                    typeName.setData(list);
                    // The popup is shown anchored to vie.
                    typeName.showPopupWindow(vie);
                }
                break;
            case R.id.btn_commit_feedback:
                // Only the content is required; the phone is sent as typed, which may be empty.
                if (TextUtils.isEmpty(tvFeedbackContent.getText().toString())) {
                    mToast("请输入内容意见");
                }else {
                    httpCent.feedback(typeId, tvFeedbackPhone.getText().toString(), tvFeedbackContent.getText().toString(), this, 2);
                }
                break;
            default:
                break;
        }
    }
}
