/*
 * Drives the personal page: it shows the stored user's avatar, nickname and real-name verification
 * status, and sends each tap to the matching page or to login. initView binds the views, then
 * initData registers on the EventBus, shows the scan and QR entries if the application flags ask
 * for them, and runs getData. getData fires httpCent requests whose replies come back through
 * dataBack, keyed by the order number passed in: 1 profile, 2 avatar upload, 4 verification
 * status, 5 token. The replies set isLogin, isCommitReal and isCheckReal, which onClick reads.
 * Avatar changes go from the picker to the crop into tempPath and then to upload, and the
 * registration made in initData is undone in onDestroy.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.HeadBean;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.beans.UserInfoBean;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.event.RealNameEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.Tools;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 **/
public class PersonalActivity extends BaseActivity {

    ImageView userImage;
    TextView userName;
    TextView userPhone;
    TextView tvLogin;
    TextView tvQRCode;
    TextView tvScan;
    TextView tvLicense;
    TextView tvName;
    TextView tvUpload;
    TextView tv_footprint;
    TextView tv_setting;
    RelativeLayout edit_name;
    ImageView imgBack;

    /**
     * Profile parsed from the order 1 reply; it stays null until that reply arrives, which is why
     * the nickname tap checks it.
     */
    private UserInfoBean userInfoBean;
    /**
     * Last order 4 reply; the license tap walks its attribute list again for "liveStatus" entries.
     */
    private RealNameCheckBean realNameCheckBean;
    /**
     * Set true only by a status "4" reply and set false by status "2"; it gates the license page
     * and picks the toast on the name tap.
     */
    private boolean isCheckReal = false;
    /**
     * True after status "2" or "4". While it is false, the name tap opens the verification form.
     */
    private boolean isCommitReal = false;
    /**
     * Records whether a stored user existed at the last getData run; when false, taps on the
     * nickname and avatar go to login.
     */
    private boolean isLogin = false;
    /**
     * Request code for the crop result, kept apart from request code 1, which onActivityResult
     * treats as the picker result.
     */
    private final int CROP_CODE = 1000;//裁剪图片请求码


    @Override
    protected int getLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public void initView() {
        setTitle("");
        inits();
        // The three entries for license, verification and upload are shown only when a user is
        // stored; getData and event 10006 repeat this check so the entries follow login changes.
        if (MyUtils.getUser(this) == null) {
            tvLicense.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvUpload.setVisibility(View.GONE);
        } else {
            tvLicense.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvUpload.setVisibility(View.VISIBLE);
        }
    }

    private void inits() {
        userImage = (ImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvQRCode = (TextView) findViewById(R.id.tv_QRCode);
        tvScan = (TextView) findViewById(R.id.tv_scan);
        tvLicense = (TextView) findViewById(R.id.tv_license);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvUpload = (TextView) findViewById(R.id.tv_upload);
        tv_footprint = (TextView) findViewById(R.id.tv_footprint);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        edit_name = (RelativeLayout) findViewById(R.id.edit_name);
        imgBack = (ImageView) findViewById(R.id.img_back);

        userImage.setOnClickListener(this);
        tvLicense.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        tv_footprint.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        edit_name.setOnClickListener(this);
        tvQRCode.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without this registration the @Subscribe methods below receive nothing; it must stay
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        isScan();
        getData();
    }

    /**
     * Each entry is shown only when its application flag equals 1, with its label taken from the
     * matching application string; any other value leaves the layout's own visibility.
     */
    private void isScan() {
        if (MyApplication.isQR == 1) {
            tvScan.setText(MyApplication.QRStr);
            tvScan.setVisibility(View.VISIBLE);
        }
        if (MyApplication.isQRCode == 1) {
            tvQRCode.setText(MyApplication.QRCodeStr);
            tvQRCode.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        if (MyUtils.getUser(this) == null) {
            tvLicense.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvUpload.setVisibility(View.GONE);
        } else {
            tvLicense.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvUpload.setVisibility(View.VISIBLE);
        }
        // With a stored user, the profile is requested as order 1. The status check (order 4)
        // needs a stored token, so when none is stored a token is fetched first (order 5), and its
        // reply then issues the check.
        if (MyUtils.getUser(this) != null) {
            httpCent.getPersonalInfo(this, 1);
            if (MyUtils.getToken(this) != null) {
                httpCent.checkName(this, 4);
            } else {
                httpCent.getToken(this, 5);
            }
            // INVISIBLE rather than GONE keeps the login prompt's space in the layout.
            tvLogin.setVisibility(View.INVISIBLE);
            isLogin = true;
        } else {
            // With no stored user, the nickname and status lines are cleared so a previous user's
            // details don't remain after logout.
            userName.setText("");
            userPhone.setText("");
            tvLogin.setVisibility(View.VISIBLE);
            isLogin = false;
        }
    }

    @Override
    public void dataBack(Object o, int order) {
        if (order == 1) {
            JSONObject jsonObject;
            String meta;
            try {
                // The reply's "meta" field is itself a JSON string that holds the profile. A
                // JSONException is only logged, so the earlier nickname and avatar stay on screen.
                jsonObject = new JSONObject((String) o);
                meta = jsonObject.getString("meta");
                userInfoBean = com.alibaba.fastjson.JSONObject.parseObject(meta, UserInfoBean.class);
                userName.setText(userInfoBean.getNickname());
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_logo)
                        .error(R.mipmap.default_logo).priority(Priority.HIGH).transform(new GlideCircleTransform());
                Glide.with(this).load(userInfoBean.getAvatar()).apply(options).into(userImage);
                // The avatar, cleaned by getPath, is broadcast with code 10005; the Event switch
                // below has no case for 10005, so this page ignores its own post.
                EventBus.getDefault().post(new EventBusUtils<>(getPath(userInfoBean.getAvatar()), 10005));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (order == 2) {
            // The upload reply's avatar URL is written into the stored user and also saved as the
            // head, then shown and broadcast the same way as in order 1.
            HeadBean headBean = com.alibaba.fastjson.JSONObject.parseObject((String) o, HeadBean.class);
            UserBean userBean = MyUtils.getUser(this);
            userBean.getMeta().setAvatar(headBean.getMeta().getAvatarURL());
            String user = com.alibaba.fastjson.JSONObject.toJSONString(userBean);
            MyUtils.saveUser(this, user);
            MyUtils.saveHead(this, headBean.getMeta().getAvatarURL());

            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_logo)
                    .error(R.mipmap.default_logo).priority(Priority.HIGH).transform(new GlideCircleTransform());
            Glide.with(this).load(headBean.getMeta().getAvatarURL()).apply(options).into(userImage);
            EventBus.getDefault().post(new EventBusUtils<>(headBean.getMeta().getAvatarURL(), 10005));
        } else if (order == 4) {
            // Only "status" attributes are read, and each one overwrites the label and flags, so
            // the last matching entry wins. Status "1" and "3" clear isCommitReal but leave
            // isCheckReal as it was.
            realNameCheckBean = FAST.parseObject((String) o, RealNameCheckBean.class);
            // A null attribute list counts as unverified, and the early return skips
            // super.dataBack for this reply.
            if(realNameCheckBean.getCommunityUserAttributeDtoList()==null){
                userPhone.setText("未实名认证");
                isCommitReal = false;
                return;
            }else{
                for (int i = 0; i < realNameCheckBean.getCommunityUserAttributeDtoList().size(); i++) {
                    if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("status")) {
                        if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")) {
                            userPhone.setText("未实名认证");
                            isCommitReal = false;
                        } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")) {
                            userPhone.setText("认证待审核");
                            isCommitReal = true;
                            isCheckReal = false;
                        } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")) {
                            userPhone.setText("认证审核失败");
                            isCommitReal = false;
                        } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")) {
                            userPhone.setText("认证成功");
                            isCommitReal = true;
                            isCheckReal = true;
                        }
                    }
                }
            }
        } else if (order == 5){
            // The token reply is serialised again, stored, and then followed by the status check,
            // so an order 4 reply comes after it.
            TokenBean tokenBean = com.alibaba.fastjson.JSONObject.parseObject((String) o, TokenBean.class);
            String tokenString = com.alibaba.fastjson.JSONObject.toJSONString(tokenBean);
            MyUtils.saveToken(this, tokenString);
            httpCent.checkName(this, 4);
        }
        // Runs for every order except the null-list case in order 4.
        super.dataBack(o, order);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The keyboard is hidden before finishing so it doesn't stay open over the
                // previous screen.
                Tools.hideSoftInput(PersonalActivity.this);
                finish();
                break;
            case R.id.edit_name:
                if (isLogin) {
                    // Passes the nickname from the order 1 reply, which is set only once that
                    // reply has arrived; until then the tap does nothing.
                    if (userInfoBean != null) {
                        openActivity(EditNameActivity.class, userInfoBean.getNickname());
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.user_image:
                if (isLogin) {
                    // The selection returns to onActivityResult under request code 1.
                    Tools.startPhotoPicker(this, 1, 1);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_license:
                //跳转至牌照
                if (isCheckReal) {
                    int count = 0;
                    for (int i = 0; i < realNameCheckBean.getCommunityUserAttributeDtoList().size(); i++) {
                        if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("liveStatus")) {
                            count = count + 1;
                            if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")) {
                                openActivity(LicenseActivity.class);
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")) {
                                mToast("直播执照待审核");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")) {
                                mToast("直播执照审核未通过");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")) {
                                mToast("直播执照审核成功");
                            }
                        }
                    }
                    if (count==0){
                        openActivity(LicenseActivity.class);
                    }
                } else {
                    mToast("未通过实名认证");
                }
                break;
            case R.id.tv_name:
                //跳转至实名认证
                if (!isCommitReal) {
                    openActivity(RealNameActivity.class);
                } else {
                    if (isCheckReal) {
                        mToast("认证已成功");
                    } else {
                        mToast("认证待审核");
                    }
                }
                break;
            case R.id.tv_upload:
                //跳转至上传视频
                openActivity(UploadVideoActivity.class);
                break;
            case R.id.tv_scan:
                //跳转至扫一扫
                openActivity(QRCodeActivity.class);
                break;
            case R.id.tv_QRCode:
                //跳转至二维码
                openActivity(QRActivity.class);
                break;
            case R.id.tv_footprint:
                //跳转至我的足迹
                openActivity(FootprintActivity.class);
                break;
            case R.id.tv_setting:
                //跳转至设置
                openActivity(SettingActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The keyboard is hidden on every result, including cancelled ones.
        Tools.hideSoftInput(getActivity());
        // Cancelled or failed results are ignored, so tempPath is neither cropped into nor
        // uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<String> list = new ArrayList<>();
                    list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    // Only the first selected photo is used; an empty selection or a null path
                    // does nothing.
                    if (list.size() != 0) {
                        String path = list.get(0);
                        if (path != null) {
                            Uri mUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mUri = FileProvider.getUriForFile(PersonalActivity.this, getPackageName() + ".fileprovider", new File(path));
                                ImageTools.photoZoom(this, mUri, tempPath, CROP_CODE, 1, 1); //裁剪图片
                            } else {
                                mUri = Uri.fromFile(new File(path));
                                ImageTools.photoZoom(this, mUri, tempPath, CROP_CODE, 1, 1);  //裁剪图片
                            }
                        }
                    }
                    break;
                case CROP_CODE:
                    //上传裁剪后的头像
                    File file = new File(tempPath);
                    System.out.println(file.length());
                    httpCent.upImage(file, this, 2);
                    break;
            }
        }
    }

    @Subscribe
    public void Event(EventBusUtils<String> event) {
        // Codes 10001, 10002 and 10006 each re-run getData after 100 ms, and other codes are
        // ignored. This subscriber uses the default posting thread, so new Handler() needs that
        // thread to have a Looper.
        switch (event.getWhat()) {
            case 10001:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
                break;
            case 10002:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
                break;
            case 10006:
                // Unlike 10001 and 10002, code 10006 also updates the entries' visibility at once,
                // before the delayed reload.
                if (MyUtils.getUser(this) == null) {
                    tvLicense.setVisibility(View.GONE);
                    tvName.setVisibility(View.GONE);
                    tvUpload.setVisibility(View.GONE);
                } else {
                    tvLicense.setVisibility(View.VISIBLE);
                    tvName.setVisibility(View.VISIBLE);
                    tvUpload.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RealNameEventBus bus) {
        // Re-requests the verification status; the reply updates the label and flags through order
        // 4.
        httpCent.checkName(this, 4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEventBus bus) {
        // A login event only resets the avatar to the default logo and doesn't reload the profile.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo).priority(Priority.HIGH).transform(new GlideCircleTransform());
        Glide.with(this).load(R.mipmap.default_logo).apply(options).into(userImage);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String getPath(String p) {
        String path = p.replace("[", "").replace("]", "").replace("\\", "");
        return path.substring(0, path.length());
    }

    /**
     * One fixed file in the external storage root receives the cropped output and is then
     * uploaded; each crop overwrites it.
     */
    public final static String tempPath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempPhoto.jpg";

}
