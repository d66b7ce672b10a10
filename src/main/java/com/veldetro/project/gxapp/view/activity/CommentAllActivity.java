/*
 * Shows every comment on one content item in a two-way pull-to-refresh list and lets the user
 * reply to one. Pages of 10 are requested with order 1 and merged by dataBack, while page tracks
 * the last page asked for and steps back when a request fails or an extra page comes back empty. A
 * ReployEventBus event opens a bottom reply box; Enter posts the reply with order 2, whose success
 * reloads from page 1. finishBack ends the pull animation after each request.
 */
package com.veldetro.project.gxapp.view.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.ReployEventBus;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.CommentAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部评论：内容 id 来自 "data"，分页加载（order 1），点击评论可回复（order 2）
 */
public class CommentAllActivity extends BaseActivity {

    PullToRefreshListView lvComment;
    private List<CommentBean> list = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private int id;
    /**
     * Last page requested; starts at 1 and is rolled back when a later page yields nothing, so the
     * next pull-up asks for it again.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_all;
    }

    @Override
    public void initView() {
        setTitle("全部评论");
        // The content id arrives as a string extra and must be a decimal integer, otherwise
        // Integer.valueOf throws NumberFormatException.
        id = Integer.valueOf(getIntent().getStringExtra("data"));
        lvComment = (PullToRefreshListView) findViewById(R.id.lv_comment);
        commentAdapter = new CommentAdapter(this, list);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        lvComment.setMode(PullToRefreshBase.Mode.BOTH);
        lvComment.setAdapter(commentAdapter);
        lvComment.setOnRefreshListener(this);
        // Registered here and unregistered in onDestroy, so reply events are handled only while
        // this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        getList();
    }

    private void getList() {
        // type 1, as VideoActivity reads the comments of the same content.
        httpCent.getComment(id, 1, page, 10, this, 1);
    }

    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data, order);
        switch (order) {
            case 1:
                // A first-page response replaces the list; later pages append to it.
                if (page == 1) {
                    list.clear();
                }
                List<CommentBean> response = FAST.parseArray((String) data, CommentBean.class);
                // Example: page 3 returns an empty array, page drops back to 2 and the next
                // pull-up requests 3 again.
                if (page > 1 && response.size() == 0) {
                    page--;
                    mToast("暂无更多评论");
                }
                list.addAll(response);
                commentAdapter.notifyDataSetChanged();
                break;
            case 2://回复成功，重新加载
                page = 1;
                getList();
                break;
        }
    }

    @Override
    public void errorBack(String err, int order) {
        super.errorBack(err, order);
        // Only failed list requests roll back the page; a failed reply (order 2) leaves it
        // unchanged.
        if (order == 1 && page > 1) {
            page--;
        }
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Stops the pull indicator when the base class reports that a request has ended.
        lvComment.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances before requesting; dataBack or errorBack undo the step if that page is empty or
        // fails.
        page++;
        getList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReployEventBus bean) {
        replayDialog(bean.getBean());
    }

    /**
     * 底部回复框，回车发送
     */
    private void replayDialog(final CommentBean bean) {
        final Dialog dialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_camera_control, null);
        final EditText edtReploy = (EditText) root.findViewById(R.id.edt_reploy);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The box spans the full screen width; measure(0, 0) passes UNSPECIFIED specs so the
        // layout's natural height is known before the dialog is shown.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        dialog.show();
        edtReploy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN sends once per Enter press instead of again on key up;
                // empty text returns false so the key is left to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = edtReploy.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        reploy(keyword, bean);
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void reploy(String keyword, CommentBean bean) {
        // The keyboard is hidden first; a guest is sent to login and the typed text is not sent.
        MyUtils.hideSoftInput(this);
        if (MyUtils.getUser(this) == null) {
            openActivity(LoginActivity.class);
        } else {
            UserBean.MetaBean user = MyUtils.getUser(this).getMeta();
            // The reply carries the current user's id, nickname and avatar plus the target
            // comment's id and its author's uid, nickname and avatar; success comes back as order
            // 2.
            httpCent.reply(user.getUserid(), user.getNickname(), user.getAvatar(), keyword, id, bean.getCommentid(), bean.getUid(), bean.getNickname(), bean.getAvatar(), this, 2);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no event reaches an activity being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
