/*
 * Shows a live broadcast: a player for the stream, a list of live messages, a comment fragment and
 * a comment box. initData sends the detail request (order 1) and the message request (order 2)
 * together; they fill separate views, so their replies may arrive in either order. The detail
 * reply sets bean, the title, the share button and the player, and share later reads bean. Enter
 * in the box posts a comment (order 3), whose success clears the box and broadcasts a
 * CommentEventBus. Pausing releases every player.
 */
package com.veldetro.project.gxapp.view.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sobey.umeng_social_sdk_res_lib.SocialShareControl;
import com.sobey.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DetailBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.beans.VideoBean;
import com.veldetro.project.gxapp.model.event.CommentEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.fragment.CommentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 直播页：详情和直播流（order 1），直播消息（order 2），评论（CommentFragment），发表评论（order 3）
 */
public class LiveInfoActivity extends BaseActivity {

    JCVideoPlayerStandard jcVideoPlayerStandard;
    ListView lvLiveMessage;
    EditText edtComment;
    private int id;
    /**
     * Detail of the broadcast, null until the order 1 reply; share reads it, which is why the
     * share button is only added after it is set.
     */
    private DetailBean bean;

    @Override
    protected int getLayout() {
        return R.layout.activity_live_info;
    }

    @Override
    public void initView() {
        setTitle("直播");
        id = getIntent().getIntExtra("", 0);
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        lvLiveMessage = (ListView) findViewById(R.id.lv_live_message);
        edtComment = (EditText) findViewById(R.id.edt_comment);
        edtComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key down only, so one Enter sends once; empty text returns false and the
                // key reaches the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = edtComment.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        comment(keyword);
                        return true;
                    }
                }
                return false;
            }
        });
        // The fragment gets the same content id and a refresh interval through its arguments;
        // replace keeps a single comment fragment in the container.
        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("", id);
        bundle.putInt("time", 30);//评论刷新间隔（秒）
        commentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_comment, commentFragment).commit();
    }

    @Override
    public void initData() {
        httpCent.contentShow(id, this, 1);//详情
        httpCent.contentLive(id, this, 2);//直播消息
    }

    private void comment(String msg) {
        MyUtils.hideSoftInput(this);
        // Guests are sent to login and the typed text stays in the box; signed-in users send it
        // with their id, nickname and avatar.
        if (MyUtils.getUser(this) == null) {
            openActivity(LoginActivity.class);
        } else {
            UserBean.MetaBean user = MyUtils.getUser(this).getMeta();
            httpCent.comment(user.getUserid(), user.getNickname(), user.getAvatar(), msg, id, this, 3);
        }
    }

    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data, order);
        switch (order) {
            case 1:
                bean = JSONObject.parseObject((String) data, DetailBean.class);
                setTitle(bean.getMeta().getTitle());
                showRightText("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupShare.showPopupWindow();
                    }
                });
                showVideo(bean.getMeta());
                break;
            case 2:
                // data: [{"content":..,"created":..},...]
                JSONArray array = JSONArray.parseArray((String) data);
                List<String> messages = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    // Each row is the time, a line break, then the text:
                    // {"content":"hi","created":"10:00"} shows as 10:00 above hi.
                    messages.add(array.getJSONObject(i).getString("created") + "\n" + array.getJSONObject(i).getString("content"));
                }
                // A new adapter replaces the whole message list on each reply.
                lvLiveMessage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
                break;
            case 3:
                mToast("评论提交成功，正在审核中");
                // The box is cleared only after the server accepts the comment.
                edtComment.setText("");
                // The event carries no data; subscribers only learn that a comment was sent.
                EventBus.getDefault().post(new CommentEventBus());
                break;
        }
    }

    /**
     * 直播流：内容所带视频（video_arr）的第一个地址，与 VideoActivity 放视频相同
     */
    private void showVideo(DetailBean.MetaBean meta) {
        // With no video, or no stream address below, the method returns before the player is made
        // visible.
        if (meta.getVideo_arr() == null || meta.getVideo_arr().size() == 0) {
            return;
        }
        VideoBean video = meta.getVideo_arr().get(0);
        if (video.getVodAddress() == null || video.getVodAddress().size() == 0) {
            return;
        }
        jcVideoPlayerStandard.setVisibility(View.VISIBLE);
        // The poster loads into the thumbnail only when setUp accepts the first address;
        // DiskCacheStrategy.ALL keeps both the downloaded and the transformed image on disk.
        if (jcVideoPlayerStandard.setUp(video.getVodAddress().get(0).getUrl(), 0, "")) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(video.getPoster()).apply(options).into(jcVideoPlayerStandard.thumbImageView);
        }
        // Autoplay happens only when the "play" flag in the "setting_name" preferences is true; it
        // defaults to false.
        if (getSharedPreferences("setting_name", MODE_PRIVATE).getBoolean("play", false)) {
            jcVideoPlayerStandard.startPlayLogic();
        }
        jcVideoPlayerStandard.backGone();
    }

    @Override
    public void share(SHARE_MEDIA type) {
        super.share(type);
        SocialShareInfo shareInfo = new SocialShareInfo(bean.getMeta().getUrl(), bean.getMeta().getTitle(),
                TextUtils.isEmpty(bean.getMeta().getSummary()) ? bean.getMeta().getUrl() : bean.getMeta().getSummary(),
                TextUtils.isEmpty(bean.getMeta().getLogo()) ? "https://cdn.example/icon.png" : bean.getMeta().getLogo());
        SocialShareControl.share(this, type, shareInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every player on pause stops the stream when the user leaves or backgrounds the
        // page.
        JCVideoPlayer.releaseAllVideos();
    }
}
