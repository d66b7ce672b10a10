/*
 * Edits the user's nickname. The starting text comes from the "data" extra. Tapping the title
 * bar's right text checks the input and sends request order 1. Its success updates and saves the
 * stored user and name, posts an EventBus event with code 10001, and closes the screen.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 昵称
 * 
 */
public class EditNameActivity extends BaseActivity {
	// 昵称
	EditText evNickname;
	String userName;
	@Override
	protected int getLayout() {
		return R.layout.activity_editname;
	}

	@Override
	public void initView() {
		// 加载所需布局文件
		evNickname = (EditText) findViewById(R.id.ev_license);
		userName=getIntent().getStringExtra("data");
		evNickname.setText(TextUtils.isEmpty(userName)?"":userName);
		setTitle("修改昵称");
		showRightText("保存", this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			String name = evNickname.getText().toString();
			// Checks run in order and the first one that fails shows its toast: empty, under 2
			// characters, over 20, then special characters. For example, "a" stops at the length
			// check.
			if(TextUtils.isEmpty(name)){
				mToast("请输入昵称");
			}else if(name.length()<2){

				mToast("输入的昵称不能小于2个字");
			}else if(name.length()>20){

				mToast("输入的昵称不能超出20个字");
			}else if (MyUtils.compileExChar(this,name)) {
				mToast("不允许输入特殊字符");
			}else{
				saveData();
				// The base handler sees this click only after the input passed the checks and the
				// save was sent.
				super.onClick(v);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}


	private void saveData() {
		if (!MyUtils.isNullOrEmpty(getEditString(evNickname))) {
			// 网络请求接口
			httpCent.nickname(getEditString(evNickname), this, 1);

		}
	}

	@Override
	public void dataBack(Object data, int order) {
		switch (order) {

			case 1:
				MyUtils.hideSoftInput(this);
				mToast("修改成功");
				// The cached user's nickname is set from the field's text when the reply arrives,
				// then the whole user is saved back as JSON.
				UserBean userBean = MyUtils.getUser(this);
				userBean.getMeta().setNickname(getEditString(evNickname));
				MyUtils.saveUser(this, JSONObject.toJSONString(userBean));
				MyUtils.saveName(this,getEditString(evNickname));
				// Code 10001 with an empty payload tells listeners that the nickname changed.
				EventBus.getDefault().post(new EventBusUtils<>("", 10001));
				finish();

				break;

				default:
		}
		super.dataBack(data, order);
	}
}
