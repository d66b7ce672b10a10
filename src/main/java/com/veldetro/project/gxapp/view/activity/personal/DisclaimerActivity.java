/*
 * Shows the disclaimer. initView requests the statement as order 1, and dataBack parses it into
 * DisclaimerResponse and renders its HTML in a TextView.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DisclaimerResponse;
import com.veldetro.project.gxapp.view.base.BaseActivity;

/**
 * 免责声明
 */
@SuppressWarnings("deprecation")
public class DisclaimerActivity extends BaseActivity {

	TextView webH5;

	@Override
	protected int getLayout() {
		return R.layout.activity_disclaimer;
	}

	@Override
	public void initView() {
		setTitle("免责声明");
		webH5 = (TextView) findViewById(R.id.web_h5);
		
		httpCent.getStatement(this, 1);
	}
	
	

	@Override
	public void initData() {

	}

	@Override
	public void dataBack(Object data, int order) {

		super.dataBack(data, order);
		
		switch (order) {
		
		case 1:
			String object = (String)data;
			DisclaimerResponse response = JSONObject.parseObject(object,DisclaimerResponse.class);
			
			
			// The HTML is shown as styled text through the one-argument Html.fromHtml, which is
			// deprecated; that is why the class suppresses deprecation warnings.
			webH5.setText(Html.fromHtml(response.getStatement()));
			break;
		}
		
	}
}
