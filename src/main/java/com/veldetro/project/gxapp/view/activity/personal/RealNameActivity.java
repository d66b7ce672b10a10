/*
 * Collects a real-name application (author type, name, introduction and two ID card photos) and
 * submits it. initView binds the views and the type popup, then getData sends two requests. Their
 * answers come back through dataBack, chosen by order number: 1 for the author types and 5 for the
 * check info. Tapping a photo view opens a picker, onActivityResult uploads the first chosen file
 * as order 2 or 3, and dataBack keeps the cleaned path from the upload reply. Commit checks every
 * field, needs the order-5 result, and sends order 4, whose reply posts RealNameEventBus and
 * closes the screen.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.RealImage;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.beans.RealNameTypeBean;
import com.veldetro.project.gxapp.model.event.RealNameEventBus;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.Tools;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.RealName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity implements RealName.AdapterClickListener {
    /**
     * Author types from the order-1 reply, replaced in place by clear and addAll. The popup gets
     * this same list through setData, and choose indexes into it.
     */
    private List<RealNameTypeBean> list = new ArrayList<>();
    private RealName realName;

    TextView head;

    EditText edtIdentityType;
    EditText edtIdentityName;
    EditText edtIdentityIntroduce;
    ImageView ivIdentityCardContrary;
    ImageView ivIdentityCardFront;
    Button btnCommitApply;
    ImageView imgBack;

    /**
     * Empty until a type list arrives or the user picks one. Commit refuses to go on while it is
     * empty.
     */
    private String typeID = "";
    /**
     * Starts at 0. A tap on the type field before any types have loaded sets it to 1, so the next
     * order-1 reply opens the popup. Nothing sets it back.
     */
    private int isShow = 0;
    /**
     * Path from the order-2 upload, which starts from the iv_identity_card_contrary picker. It is
     * sent as idCardPositive.
     */
    private String imaPath1 = "";
    /**
     * Path from the order-3 upload, which starts from the iv_identity_card_front picker. It is
     * sent as idCardReverse.
     */
    private String imaPath2 = "";
    /**
     * Rebuilt from scratch on each commit, so an earlier attempt leaves no entries behind.
     */
    private List<RealImage> mapList = new ArrayList<>();
    /**
     * Set by the order-5 response. Commit reads its userId from here, and does nothing without it.
     */
    RealNameCheckBean realNameCheckBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_real_name;
    }

    @Override
    public void initView() {
        setTitle("实名认证");
        init();
        // The popup is built before getData runs, because the order-1 reply may call setData and
        // showPopupWindow on it.
        realName = new RealName(this);
        realName.setDismissWhenTouchOutside(true);
        realName.setAdapterClickListener(this);
        imgBack = (ImageView) findViewById(R.id.img_back);
        getData();
    }

    private void init() {
        head = (TextView) findViewById(R.id.head);
        edtIdentityType = (EditText) findViewById(R.id.edt_identity_type);
        edtIdentityName = (EditText) findViewById(R.id.edt_identity_name);
        edtIdentityIntroduce = (EditText) findViewById(R.id.edt_identity_introduce);
        ivIdentityCardContrary = (ImageView) findViewById(R.id.iv_identity_card_contrary);
        ivIdentityCardFront = (ImageView) findViewById(R.id.iv_identity_card_front);
        btnCommitApply = (Button) findViewById(R.id.btn_commit_apply);
        edtIdentityType.setOnClickListener(this);
        btnCommitApply.setOnClickListener(this);
        ivIdentityCardContrary.setOnClickListener(this);
        ivIdentityCardFront.setOnClickListener(this);
    }

    private void getData() {
        // Order 1 asks for the author types, and order 5 asks for the check info that commit reads
        // its userId from.
        httpCent.getAuthorType(this, 1);
        httpCent.checkName(this, 5);
    }

    @Override
    public void initData() {

    }

    @Override
    public void dataBack(Object object, int order) {
        switch (order) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject((String) object);
                    // The types are read from the reply's pageRecords array.
                    List<RealNameTypeBean> realNameTypeBeans = FAST.parseArray(jsonObject.getJSONArray("pageRecords").toString(), RealNameTypeBean.class);
                    list.clear();
                    list.addAll(realNameTypeBeans);
                    // The first type is the default choice until the user picks another. With an
                    // empty array, typeID stays as it was.
                    if (list.size() > 0) {
                        typeID = list.get(0).getAuthorTypeId();
                        edtIdentityType.setText(list.get(0).getAuthorTypeName());
                    }
                    // The popup opens only when the load was started by a tap on the type field.
                    if (isShow != 0) {
                        realName.setData(list);
                        realName.showPopupWindow(head);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // The upload reply is a quoted, bracketed string, so getPath strips it down before
                // the path is stored and shown.
                imaPath1 = getPath((String) object);
                ImageTools.displayImage(imaPath1, ivIdentityCardContrary);
                break;
            case 3:
                imaPath2 = getPath((String) object);
                ImageTools.displayImage(imaPath2, ivIdentityCardFront);
                break;
            case 4:
                // Other screens listening for RealNameEventBus are told before this screen
                // finishes.
                EventBus.getDefault().post(new RealNameEventBus());
                mToast("已提交");
                finish();
                break;
            case 5:
                realNameCheckBean = FAST.parseObject((String) object, RealNameCheckBean.class);

                break;
        }
        // The base class gets every reply after this switch, whatever the order number.
        super.dataBack(object, order);
    }

    /**
     * Removes every [ and ] and every backslash, then drops the first and last character. For
     * example, ["a\/b.jpg"] becomes "a/b.jpg" after the removals, and then a/b.jpg. If fewer than
     * two characters are left after the removals, substring throws
     * StringIndexOutOfBoundsException.
     */
    public  String getPath(String str) {
        String st = str;
        st = st.replace("[", "");
        st = st.replace("]", "");
        st = st.replace("\\", "");
        st = st.substring(1, st.length() - 1);
        return st;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                Tools.hideSoftInput(this);
                finish();
                break;
            case R.id.edt_identity_type:
                // With no types loaded yet, it asks again and marks the popup to open when they
                // arrive. Both requests are sent again, including order 5.
                if (list.size() == 0) {
                    isShow = 1;
                    getData();
                } else {
                    realName.setData(list);
                    realName.showPopupWindow(head);
                }
                break;
            case R.id.iv_identity_card_contrary:
                // Request code 1 leads to upload order 2 in onActivityResult.
                Tools.startPhotoPicker(this, 1, 1);
                break;
            case R.id.iv_identity_card_front:
                // Request code 2 leads to upload order 3 in onActivityResult.
                Tools.startPhotoPicker(this, 1, 2);
                break;
            case R.id.btn_commit_apply:
                // Checks run in this order and stop at the first failure with a toast: type, then
                // name, introduction, first photo and second photo.
                if (MyUtils.isNullOrEmpty(typeID)) {
                    mToast("请选择用户类型");
                    return;
                }
                // Length counts Java chars, so the name needs 4 to 10 of them: "abc" fails and
                // "abcd" passes.
                if (TextUtils.isEmpty(getEditString(edtIdentityName)) || getEditString(edtIdentityName).length() < 4 || getEditString(edtIdentityName).length() > 10) {
                    mToast("名称4-10个字");
                    return;
                }
                if (TextUtils.isEmpty(getEditString(edtIdentityIntroduce)) || getEditString(edtIdentityIntroduce).length() < 4 || getEditString(edtIdentityIntroduce).length() > 30) {
                    mToast("简介4-30个字");
                    return;
                }
                if (MyUtils.isNullOrEmpty(imaPath1)) {
                    mToast("请上传身份证正面照");
                    return;
                }
                if (MyUtils.isNullOrEmpty(imaPath2)) {
                    mToast("请上传身份证背面照");
                    return;
                }
                mapList.clear();
                // The type and the two photo paths go in the list, and the name, introduction and
                // userId go as separate arguments.
                mapList.add(new RealImage("authorTypeId", typeID, "作者类型"));
                mapList.add(new RealImage("idCardPositive", imaPath1, "身份证正面照"));
                mapList.add(new RealImage("idCardReverse", imaPath2, "身份证反面照"));
                Log.e("x_log", "lis:" + JSONArray.toJSONString(mapList));
                if (realNameCheckBean == null) {// 实名信息未到
                    return;
                }
                httpCent.realName(mapList, getEditString(edtIdentityIntroduce), realNameCheckBean.getUserId(), getEditString(edtIdentityName), this, 4);
                break;
        }
    }

    @Override
    public void choose(int pos) {
        // pos indexes the same list the popup was given, so it must be less than list.size().
        typeID = list.get(pos).getAuthorTypeId();
        edtIdentityType.setText(list.get(pos).getAuthorTypeName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The soft keyboard is hidden even when the picker was cancelled.
        Tools.hideSoftInput(getActivity());
        if (resultCode == RESULT_OK) {
            List<String> list;
            switch (requestCode) {
                case 1:
                    list = new ArrayList<>();
                    // Only the first chosen photo is uploaded, and any others are ignored.
                    list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (list.size() != 0) {
                        httpCent.uploadFile(new File(list.get(0)), this, 2);
                    }
                    break;
                case 2:
                    list = new ArrayList<>();
                    list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (list.size() != 0) {
                        httpCent.uploadFile(new File(list.get(0)), this, 3);
                    }
                    break;
            }
        }
    }
}
