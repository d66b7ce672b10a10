/*
 * Shows one media account's home page: a profile header with a subscribe toggle, above a paged
 * article list that can be pulled down and up. initData sends two requests for the user id from
 * the "data" extra. Order 1 loads the profile and order 4 loads a list page; their replies are
 * routed by order through dataBack and errorBack, and finishBack ends the pull indicator.
 * Subscribe taps send order 2 or 3 depending on the cached profile's flag. A successful reply
 * flips that flag and isAttention redraws the button. The list and the page counter are shared by
 * the pull callbacks and the order 4 handler.
 */
package com.veldetro.project.gxapp.view.activity.matrix;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sobey.umeng_social_sdk_res_lib.SocialShareControl;
import com.sobey.umeng_social_sdk_res_lib.SocialShareInfo;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixInfoBean;
import com.veldetro.project.gxapp.model.beans.MatrixListBean;
import com.veldetro.project.gxapp.model.event.MatrixEventBus;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.MatrixInfoAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自媒体主页
 */
public class MatrixInfoActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
	/**
	 * Backing list handed to the adapter. It is cleared and appended in place, so the adapter sees
	 * each change once notifyDataSetChanged runs.
	 */
	private List<MatrixListBean> list = new ArrayList<>();
	PullToRefreshListView listView;
	private MatrixInfoAdapter matrixInfoAdapter;
	/**
	 * Pull-down resets this to 1 and pull-up increments it, both before getList() sends the
	 * request; a failed pull-up takes the increment back.
	 */
	private int page = 1;
	ImageView ivTitle,ivBg;// 头像
	TextView tvContent,tvAttention,tv_u,tv_n;
	private String hisUserId;// 用户id
	private MatrixInfoBean matrixInfoBean;
	RelativeLayout llHeader,rlConten,rlIms;
	ImageView iv_back,iv_share;// 分享
	/**
	 * Binds every view field and wires the click listeners. initView calls it first, because later
	 * setup uses these fields.
	 */
	private void init() {
		hideTitleBar();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		ivTitle = (ImageView)findViewById(R.id.iv_title);
		ivBg = (ImageView)findViewById(R.id.iv_bg);
		tvContent = (TextView)findViewById(R.id.tv_content);
		tvAttention = (TextView)findViewById(R.id.tv_Attention);
		tv_u = (TextView)findViewById(R.id.tv_u);
		tv_n = (TextView)findViewById(R.id.tv_n);
		llHeader = (RelativeLayout)findViewById(R.id.ll_head);
		rlConten = (RelativeLayout)findViewById(R.id.rl_conten);
		rlIms = (RelativeLayout)findViewById(R.id.rl_ims);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_share = (ImageView)findViewById(R.id.iv_share);
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		tvAttention.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the cases below.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_share:
				// popupShare belongs to the base class; picking a platform there ends up in
				// share() below.
				popupShare.showPopupWindow();
				break;
		case R.id.tv_Attention:
			if (MyUtils.getToken(getActivity()) != null) {
				// matrixInfoBean is assigned only when the order 1 profile response arrives; until
				// then the tap does nothing.
				if (matrixInfoBean == null) {
					break;
				}
				// Which request is sent depends on the cached flag; the flag changes only when
				// case 2 or 3 of dataBack reports success.
				if (matrixInfoBean.isHasAttention()) {
					httpCent.unAttention(hisUserId, MatrixInfoActivity.this,
							2);
				} else {
					httpCent.attention(hisUserId, MatrixInfoActivity.this,
							3);
				}
			} else {
				// Without a token the tap opens the login screen instead of subscribing.
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.iv_back:
			// The event is posted before finishing, so subscribers elsewhere are told that this
			// page is closing.
			EventBus.getDefault().post(new MatrixEventBus());
			finish();
			break;
		default:
			break;
		}

	}


	@Override
	public void errorBack(String errormsg, int order) {
		super.errorBack(errormsg, order);
		switch (order) {
		// Both attention requests show why they failed.
		case 2:// 取消订阅
		case 3:// 订阅
			mToast(errormsg);
			break;
		case 4:// 上拉失败的页下次再取
			// This keeps page at 1 or higher. If page 3 fails, page drops to 2 and the next
			// pull-up asks for 3 again. A failed pull-down leaves page at 1.
			if (page > 1) {
				page--;
			}
			break;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_matrix_info;
	}

	@Override
	public void initView() {
		init();// 加载所需布局文件

		setTitleBarColor(R.color.black);
		// Every request on this screen is sent for this id.
		hisUserId = getIntent().getStringExtra("data");

		matrixInfoAdapter = new MatrixInfoAdapter(this, list);

		// BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(matrixInfoAdapter);
		listView.setOnRefreshListener(this);

		SizeUtils.setRelativeLayoutMargin(rlConten,0,190,0,0);
		// The header's top margin and the background's height both use 280, and the content block
		// sits at 190, so the blocks overlap by the amounts set here.
		SizeUtils.setRelativeLayoutMargin(llHeader,0,280,0,0);
		SizeUtils.setLayoutSizeHeight(rlIms,120);
		SizeUtils.setLayoutSizeHeight(ivBg,280);
		SizeUtils.setTextSize(tvContent,24);
		SizeUtils.setTextSize(tv_u,24);
		SizeUtils.setTextSize(tv_n,18);
		SizeUtils.setTextSize(tvAttention,22);
		SizeUtils.setLayoutSize(ivTitle,120,120);
	}

	@Override
	public void initData() {
		// Both requests go out together and are handled independently by order, whichever reply
		// arrives first.
		getData();
		getList();

	}

	private void getList() {
		// Order 4 sends the reply to case 4 of dataBack and a failure to case 4 of errorBack.
		httpCent.spiderList(page, hisUserId, this, 4);
	}

	private void getData() {
		if (MyUtils.getUser(getActivity()) != null) {
			// The logged-in variant is used only when both a stored user and a token exist;
			// otherwise the plain request is sent.
			if (MyUtils.getToken(getActivity()) != null) {//有登录用户和token
				httpCent.loginHeHome(hisUserId, this, 1);
			} else {
				httpCent.heHome(hisUserId, this, 1);
			}
		} else {
			httpCent.heHome(hisUserId, this, 1);
		}

	}

	@Override
	public void dataBack(Object data, int order) {
		switch (order) {
		case 1:
			// Once this is assigned, subscribe taps and sharing stop returning early.
			matrixInfoBean = FAST.parseObject((String) data, MatrixInfoBean.class);
			RequestOptions option = new RequestOptions()
			.placeholder(R.mipmap.default_icon)
			.error(R.mipmap.default_icon)
				.priority(Priority.HIGH)
					.transform(new GlideCircleTransform());
			// The avatar is cropped to a circle, with the default icon shown while loading and on
			// failure.
			Glide.with(this).load(matrixInfoBean.getUserImage()).apply(option).into(ivTitle);
			ImageTools.getNotCircularOptions(matrixInfoBean.getBackgroundImageUrl(), ivBg, R.color.blue_deep);
			tvContent.setText(matrixInfoBean.getDescription());
			tv_u.setText(matrixInfoBean.getUserNickName());
			isAttention();
			break;
		case 2:// 取消订阅成功

			mToast("已取消订阅");
			// Only the local flag is updated; the profile is not fetched again.
			matrixInfoBean.setHasAttention(false);
			isAttention();
			break;
		case 3:// 订阅成功
			mToast("订阅成功");
			matrixInfoBean.setHasAttention(true);
			isAttention();
			break;
		case 4:
			try {
				// Page 1 means a fresh load, so old items are dropped first. For page 2 the items
				// are appended after page 1's.
				if (page == 1) {
					list.clear();
				}

				JSONObject jsonObject = new JSONObject((String) data);
				// Expects a "meta" array and "paging.total". A missing key throws JSONException,
				// which is logged; the list is then shown as it stands.
				List<MatrixListBean> response = FAST.parseArray(jsonObject.getJSONArray("meta").toString(), MatrixListBean.class);
				list.addAll(response);
				// The count shown comes from the server's paging total, not from the list size.
				tv_n.setText("已发文章"+jsonObject.getJSONObject("paging").getString("total")+"条");
				// Either branch refreshes the adapter; the empty case also shows a toast.
				if (list == null || list.size() == 0) {
					//暂无数据
					mToast("暂无资讯");
					matrixInfoAdapter.notifyDataSetChanged();
				}else {
					matrixInfoAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				matrixInfoAdapter.notifyDataSetChanged();
			}
			break;
		}

		// The base class handles the reply after the cases above, unlike errorBack, which calls it
		// first.
		super.dataBack(data, order);
	}

	/**
	 * Must run after matrixInfoBean is set. Every call here follows its parse or an update of its
	 * flag.
	 */
	public void isAttention(){
		if (matrixInfoBean.isHasAttention()) {
			tvAttention.setText("已订阅");
			tvAttention.setTextColor(getResources().getColor(R.color.gray_light));
			tvAttention.setBackgroundResource(R.drawable.shape_gray_45);
		} else {
			tvAttention.setText("+订阅");
			tvAttention.setTextColor(getResources().getColor(R.color.blue_middle));
			tvAttention.setBackgroundResource(R.drawable.shape_blue_middle_45);
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// 下拉刷新
		page = 1;

		// The reset comes before the request, so the order 4 handler clears the list.
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 上拉加载
		page++;

		// Incremented before sending; errorBack takes it back if this page fails.
		getList();

	}

	@Override
	public void finishBack() {
		super.finishBack();
		if (listView != null) {
			// Stops the pull indicator after a request ends, whichever direction started it.
			listView.onRefreshComplete();
		}
	}

	@Override
	public void share(SHARE_MEDIA share_media) {
		super.share(share_media);
		if (matrixInfoBean == null) {// 主页资料未到
			return;
		}
		// Missing fields get fallbacks: the description and nickname fall back to the app name,
		// and the home page link and avatar fall back to fixed addresses.
		String desc = "";
		if (TextUtils.isEmpty(matrixInfoBean.getDescription())){
			desc = getString(R.string.app_name);
		}else {
			desc = matrixInfoBean.getDescription();
		}
		SocialShareInfo info = new SocialShareInfo(
				TextUtils.isEmpty(matrixInfoBean.getPersonHomePageUrl())?"https://www.app.example/":matrixInfoBean.getPersonHomePageUrl(),
				TextUtils.isEmpty(matrixInfoBean.getUserNickName())?getString(R.string.app_name):matrixInfoBean.getUserNickName(),desc,
				TextUtils.isEmpty(matrixInfoBean.getUserImage())?"https://cdn.app.example/icon.png":matrixInfoBean.getUserImage());
		SocialShareControl.share(MatrixInfoActivity.this,share_media,info);
	}
}
