/*
 * Lets the user choose between uploading a local video and going live, and gates each choice on
 * attribute values from a real-name check. initView requests that check with order 1, and dataBack
 * stores the parsed result in realNameCheckBean; both click branches read that field and show a
 * toast while it is still null. A VideoEventBus event, delivered on the main thread, sets the
 * preview in the UploadVideo popup and starts a multipart upload of the file. The upload's
 * progress callbacks drive the popup through div.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pgc.flive.base.BaseCallBack;
import com.pgc.flive.base.BaseMain;
import com.pgc.flive.manager.FLApiManager;
import com.pgc.flive.model.UserLogin;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.beans.VideoResponse;
import com.veldetro.project.gxapp.model.event.VideoEventBus;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.PickVideoActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.UploadVideo;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 上传视频之前
 */

public class UploadVideoActivity extends BaseActivity{
    ImageView back;
    RelativeLayout rl_local,rl_live;
    /**
     * Result of the check requested in initView; it stays null until dataBack receives order 1,
     * and both click branches treat null as not verified.
     */
    private RealNameCheckBean realNameCheckBean;
    /**
     * Progress popup created once in initView; onEvent sets its image, and the upload callbacks
     * show, update and dismiss it.
     */
    private UploadVideo uploadVideo;

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_video;
    }

    @Override
    public void initView() {
        hideTitleBar();
        setTitleBarColor(R.color.white);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        rl_local=(RelativeLayout)findViewById(R.id.rl_local);
        rl_local.setOnClickListener(this);
        rl_live=(RelativeLayout)findViewById(R.id.rl_live);
        rl_live.setOnClickListener(this);

        // Registers onEvent for VideoEventBus posts; onEvent relies on uploadVideo, which is
        // assigned on the next line.
        EventBus.getDefault().register(this);
        // The popup is built before the check is requested; the order 1 passed to checkName below
        // is the key dataBack switches on to store the result.
        uploadVideo=new UploadVideo(UploadVideoActivity.this);


        //实名认证
        httpCent.checkName(this, 1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data,order);
        switch (order) {
            case 1:
                // The string is parsed as JSON into realNameCheckBean, replacing any earlier
                // result.
                realNameCheckBean = FAST.parseObject((String) data, RealNameCheckBean.class);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            // Local upload acts on each attribute whose code is "status": value 4 opens
            // PickVideoActivity, and 1 to 3 each show a toast. Any other value, or no such
            // attribute at all, leaves the click without effect. Every matching entry is acted on,
            // so two "status" entries would give two reactions.
            case R.id.rl_local:
                //判断实名认证
                if (realNameCheckBean==null||realNameCheckBean.getCommunityUserAttributeDtoList()==null){
                    mToast("未实名认证");
                    return;
                }
                for (int i=0;i<realNameCheckBean.getCommunityUserAttributeDtoList().size();i++){
                    if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("status")){
                        if(realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")){
                            //未实名认证
                            mToast("未实名认证");
                        }else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")){
                            //待审核
                            mToast("认证待审核");
                        }else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")){
                            //审核失败
                            mToast("认证审核失败");
                        }else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")){
                            //审核通过
                            openActivity(PickVideoActivity.class);
                        }
                    }
                }
                break;
            // Going live reads the "liveStatus" attributes: 1 opens LicenseActivity, 2 and 3 show
            // toasts, and 4 logs in through FLApiManager before the live room opens. A null or
            // empty list is rejected up front with a toast.
            case R.id.rl_live:
                //判断直播审核
                if (realNameCheckBean==null||realNameCheckBean.getCommunityUserAttributeDtoList()==null||realNameCheckBean.getCommunityUserAttributeDtoList().size()==0){
                    mToast("未提交直播审核");
                    return;
                }
                // Counts liveStatus entries so the check after the loop can tell an account with
                // no live submission apart from one with a known status.
                int count=0;
                for (int i=0;i<realNameCheckBean.getCommunityUserAttributeDtoList().size();i++){
                    if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("liveStatus")){
                        count++;
                        if(realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")){
                            //未提交直播执照
                            openActivity(LicenseActivity.class);
                        }else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")){
                            //待审核
                            mToast("直播执照待审核");
                        }else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")){
                            //审核未通过
                            mToast("直播执照审核未通过");
                        }else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")){
                            //审核通过

                            FLApiManager.getInstance(this).loginOtherItem("2", "测试", "gx_news", MyUtils.getUser(this).getMeta().getMobile(), new BaseCallBack<BaseMain<UserLogin>>() {
                                // The login call passes the current user's mobile from
                                // MyUtils.getUser. LiveRoomActivity opens only from onSuccess;
                                // onError does nothing, and tips messages are shown as toasts.
                                @Override
                                public void onSuccess(BaseMain<UserLogin> userLoginBaseMain) {
                                    openActivity(LiveRoomActivity.class);
                                }

                                @Override
                                public void onError(String s) {

                                }

                                @Override
                                public void tips(int i, String s) {
                                    mToast(s);
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
                        }
                    }
                }
                // count stays 0 when no entry has code liveStatus, for example a list holding only
                // a "status" entry, and that case reaches this toast.
                if(count==0){
                    //未提交直播审核
                    mToast("未提交直播审核");
                    return;
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it touches the popup; the same path is shown as the preview
     * and then uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEventBus videoEventBus){
        VideoInfo videoInfo=videoEventBus.getVideoInfo();
        uploadVideo.setImage(videoInfo.getPath());
        upload(videoInfo.getPath());
    }

    /**
     * Posts the file at path as a multipart body to the CMS video upload endpoint, with the stored
     * access token and grant type as headers and thranscode set to true. The popup appears when
     * the request starts and is fed the fraction sent so far. It is dismissed with a message on a
     * non-200 state or an error, but stays open on state 200.
     */
    private void upload(String path){
        MyRequestParams requestParams =new MyRequestParams(BaseApi.getCMSUrl("utils/videoStorage/upload/video"));
        requestParams.addHeader("access_token", MyUtils.getToken(this).getAccess_token());
        requestParams.addHeader("grant_type", MyUtils.getToken(this).getGrant_type());
        requestParams.addBodyParameter("file",new File(path));
        requestParams.addParameter("thranscode",true);
        x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
        public void onWaiting() {

        }
            @Override
            public void onStarted() {
                uploadVideo.showPopupWindow();
        }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // div gives current/total to four places, e.g. 512 of 2048 bytes gives 0.25 and 1
                // of 3 gives 0.3333. The result passes through a string to become the float the
                // popup takes.
                Log.e("bigdecmal",div(current,total, 4)+"");
                uploadVideo.setProcess(Float.valueOf("" + div(current, total, 4)));
        }
            @Override
            public void onSuccess(String result) {
                VideoResponse videoResponse= JSONObject.parseObject(result,VideoResponse.class);
                // State 200 tells of the success; any other state and a failed request show why
                // and close the progress popup.
                if (videoResponse.getState()==200){
                    mToast("上传成功！");
                } else {
                    mToast(videoResponse.getMessage());
                    uploadVideo.dismiss();
                }
        }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure gets the same toast-and-dismiss handling as a non-200 state.
                mToast(ex.getMessage());
                uploadVideo.dismiss();
        }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

        }
            @Override
            public void onFinished() {

        }
        });
    }

    /**
     * Divides v1 by v2 with BigDecimal, rounding half up to scale places, e.g. div(2, 3, 4) yields
     * 0.6667. Double.toString supplies the shortest decimal form of each double rather than its
     * exact binary expansion, so 0.1 enters as 0.1. A negative scale is rejected, and a zero v2
     * makes divide throw ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
