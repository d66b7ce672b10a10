/*
 * Shows the comment list for one item and lets the user reply to a comment from a bottom dialog.
 * The list is refreshed by pull-down, by CommentEventBus events and optionally by a repeating
 * timer. initView reads the item id, registers on EventBus and requests comments under request
 * code 1. dataBack rebuilds the adapter from each code-1 response and, after a reply request under
 * code 2 returns, loads the list again. onDestroy cancels the timer and unregisters from EventBus.
 */
package com.veldetro.project.gxapp.view.fragment;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.CommentEventBus;
import com.veldetro.project.gxapp.model.event.ReployEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.CommentAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.defindview.AllListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CommentFragment extends BaseFragment {

    private List<String> list = new ArrayList<>();
    private CommentAdapter commentAdapter;

    AllListView listView;
    TextView tvCommentCount;
    PullToRefreshScrollView pl_comment;
    /**
     * Item id from the arguments, defaulting to 0. Every comment request and reply uses it.
     */
    private int id;
    /**
     * The pending timer. Each cycle replaces it, so onDestroy always cancels the latest one.
     */
    Subscription subscribe;

    @Override
    protected int getLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initView(View view) {
        listView = (AllListView) view.findViewById(R.id.listView);
        tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        pl_comment = (PullToRefreshScrollView) view.findViewById(R.id.pl_comment);
        // Registration is paired with the unregister call in onDestroy. Both onEvent handlers
        // below depend on it.
        EventBus.getDefault().register(this);
        id = getArguments().getInt("", 0);
        httpCent.getComment(id, 1, this, 1);
        // Pull-down reloads page 1, while pull-up has no effect.
        pl_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loading();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        // The "time" argument is the refresh interval in seconds; without one there is no timer.
        int time = getArguments().getInt("time", 0);
        if (time > 0) {
            load(time);
        }
    }

    /**
     * Observable.timer emits once after time seconds and then completes. onCompleted runs on the
     * main thread, shows the refresh state and schedules the next timer, so a time of 30 repeats
     * every 30 s until onDestroy unsubscribes. Errors are ignored and end the cycle.
     */
    private void load(final long time){
        subscribe = Observable.timer(time, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                pl_comment.setRefreshing();
                load(time);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
            }
        });
    }
    /**
     * Always reloads page 1. There is no paging in this list.
     */
    private void loading(){
        httpCent.getComment(id, 1, this, 1);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void dataBack(Object tag, int forResult) {
        super.dataBack(tag, forResult);
        switch (forResult) {
            case 1:
                // The list is rebuilt with a new CommentAdapter on each response rather than
                // merged. The count label shows the size of the list just parsed.
                if (pl_comment != null) {
                    pl_comment.onRefreshComplete();
                }
                String result = (String) tag;
                List<CommentBean> list = JSONObject.parseArray(result, CommentBean.class);
                tvCommentCount.setText("共" + list.size() + "条发言");
                commentAdapter = new CommentAdapter(getActivity(), list);
                listView.setAdapter(commentAdapter);
                break;
            // A finished reply request triggers a reload, so the new reply appears in the list.
            case 2:
                httpCent.getComment(id, 1, this, 1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReployEventBus bean) {
        replayDialog(bean.getBean());
    }


    /**
     * Opens a dialog at the bottom of the screen, at full screen width. Its height comes from
     * measuring the inflated layout with unspecified specs, so the dialog takes the layout's
     * natural height.
     */
    private void replayDialog(final CommentBean bean) {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_camera_control, null);
        final EditText edtReploy = (EditText) root.findViewById(R.id.edt_reploy);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);

        dialog.show();
        edtReploy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts only to ACTION_DOWN of Enter, so one key press sends once. Empty text
                // returns false, which leaves the dialog open and lets the key pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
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

    /**
     * With no stored user, the login screen opens and the typed text is dropped. Otherwise, a
     * reply request with code 2 sends the user's id, nickname and avatar, the text, the item id,
     * and the target comment's id, uid, nickname and avatar.
     */
    private void reploy(String keyword, CommentBean bean) {
        MyUtils.hideSoftInput(getActivity());
        if (MyUtils.getUser(getActivity()) == null) {
            openActivity(LoginActivity.class);
        } else {
            UserBean.MetaBean user = MyUtils.getUser(getActivity()).getMeta();
            httpCent.reply(user.getUserid(), user.getNickname(), user.getAvatar(), keyword, id, bean.getCommentid(), bean.getUid(), bean.getNickname(), bean.getAvatar(), this, 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEventBus eventBus) {
        httpCent.getComment(id, 1, this, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

}
