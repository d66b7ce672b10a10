/*
 * Shows the about page. initView binds the views, sets a fixed version label and requests the
 * slogan as order 1. dataBack parses the reply into AboutResponse and shows the slogan.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.AboutResponse;
import com.veldetro.project.gxapp.view.base.BaseActivity;

/**
 * 关于我们
 */
@SuppressWarnings("deprecation")
public class AboutUsActivity extends BaseActivity {

	TextView tvAboutTitle,tvAboutVersion;

	private void init() {

		tvAboutTitle =  (TextView)findViewById(R.id.tv_about_title);
		tvAboutVersion =  (TextView)findViewById(R.id.tv_about_version);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_about_us;
	}

	@Override
	public void initView() {

		// 加载所需布局文件
		setTitle("关于我们");
		init();
		// The request is sent during initView, which is why initData is empty.
		httpCent.getAboutUs(this, 1);
		tvAboutVersion.setText("版本v1.0.7");

	}

	@Override
	public void initData() {

	}

	@Override
	public void dataBack(Object data, int order) {
		super.dataBack(data, order);
		switch (order) {
		case 1:
			String object = (String) data;
			AboutResponse response = JSONObject.parseObject(object,AboutResponse.class);
			// A missing or empty slogan is shown as empty text.
			tvAboutTitle.setText(TextUtils.isEmpty(response.getSlogan())?"":response.getSlogan());
			break;
		default:
			break;
		}
	}
}
