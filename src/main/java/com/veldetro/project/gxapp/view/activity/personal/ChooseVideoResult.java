/*
 * Uploads a picked local video together with a title the user enters. initData reads the VideoInfo
 * from the intent under ACTION_ATTACH_DATA, shows its thumbnail and caches it. Tapping sure with a
 * non-empty title posts a multipart request carrying the token headers through xUtils. The
 * callbacks drive the UploadVideo popup: it is shown on start, updated with the div(current,
 * total, 4) ratio while loading, and dismissed on failure. State 200 closes the screen.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.beans.VideoResponse;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.defindview.Utils;
import com.veldetro.project.gxapp.view.popup.UploadVideo;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.common.Callback;
import org.xutils.x;

public class ChooseVideoResult extends BaseActivity {
	ImageView chooseVideoAlbum;
	View sure;
	EditText albumNameTxt;
	VideoInfo videoInfo;
	private UploadVideo uploadVideo;
	@Override
	protected int getLayout() {
		return R.layout.activity_choosevideo;
	}
	@Override
	public void initView() {
		chooseVideoAlbum=(ImageView)Utils.findViewById(rootView,R.id.chooseVideoAlbum);
		sure=Utils.findViewById(rootView,R.id.sure);
		albumNameTxt=(EditText)Utils.findViewById(rootView,R.id.albumNameTxt);
		sure.setOnClickListener(this);
		chooseVideoAlbum.setOnClickListener(this);
		uploadVideo = new UploadVideo(this);
	}

	@Override
	public void initData() {
		// This local shadows the field; the field is set only through loadVideoAlbum, and only
		// when the extra is present.
		VideoInfo videoInfo= (VideoInfo) getIntent().getParcelableExtra(Intent.ACTION_ATTACH_DATA);
		loadVideoAlbum(videoInfo);
	}

	void loadVideoAlbum(VideoInfo videoInfo){
		if(videoInfo!=null){
			ImageTools.thumbImages(this,videoInfo.getPath(),chooseVideoAlbum);
			this.videoInfo=videoInfo;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==sure){
			if(!TextUtils.isEmpty(albumNameTxt.getText().toString())){
				upload();
			}else{
				Utils.showToast(this, R.string.uploadvideo_nameempty);
			}
		}else if(v==chooseVideoAlbum){
		}
	}
	private void upload() {
		// The popup is given the thumbnail path before onStarted shows it.
		uploadVideo.setImage(videoInfo.getPath());

		String video =videoInfo.getPath();
		MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("utils/videoStorage/upload/video"));
		params.addHeader("connection","keep-alive");
		// A stored token is required here; both headers come from it.
		params.addHeader("access_token", MyUtils.getToken(this).getAccess_token());
		params.addHeader("grant_type", MyUtils.getToken(this).getGrant_type());
		params.addBodyParameter("title",albumNameTxt.getText().toString().trim());
		params.addBodyParameter("file",new File(video));
		params.addParameter("thranscode",true);
		x.http().post(params, new Callback.ProgressCallback<String>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				uploadVideo.showPopupWindow();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Each callback checks isFinishing, so the popup and toasts are not touched once
				// the screen is closing.
				if(!isFinishing()) {
					Log.e("bigdecmal", div(current,total,4)+"");
					// The progress is a 0 to 1 ratio to four places: 2500 of 10000 bytes gives
					// 0.25.
					uploadVideo.setProcess(Float.valueOf(div(current, total, 4)+""));
				}
			}

			@Override
			public void onSuccess(String str) {
				if(!isFinishing()) {
					VideoResponse response = JSONObject.parseObject(str, VideoResponse.class);
					// Only state 200 shows the toast and closes the screen; any other state shows
					// the server's message and closes the progress popup.
					if (response.getState() == 200) {
						mToast("上传成功！");
						finish();
					} else {
						mToast(response.getMessage());
						uploadVideo.dismiss();
					}
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				if(!isFinishing()){
					Utils.showToast(ChooseVideoResult.this,throwable.getMessage());
					uploadVideo.dismiss();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	public static double div(double v1,double v2,int scale){
		if(scale<0)
		{
			// A negative scale is rejected before any division.
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// Going through Double.toString keeps the short decimal form rather than the exact binary
		// value. Rounding is half up: div(2, 3, 4) gives 0.6667. A zero v2 makes divide throw
		// ArithmeticException.
		BigDecimal b1=new BigDecimal(Double.toString(v1));
		BigDecimal b2=new BigDecimal(Double.toString(v2));
		return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
