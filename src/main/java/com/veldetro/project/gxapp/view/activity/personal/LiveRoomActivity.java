/*
 * Lists the current user's live rooms in a pull-to-refresh list and lets the user search, create
 * and delete rooms through FLApiManager. Paging state is the page number, a fixed page size of 10
 * and the total count from the last reply; each load goes through initData, which clears the list
 * when page is 1 and appends otherwise. Creating a room, deleting one, searching and pulling down
 * all reset to page 1 and reload, while pulling up loads the next page until the total is reached.
 * Deletion is driven by a Room posted on the default EventBus, so the page registers in initView
 * and unregisters in onDestroy.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pgc.flive.base.BaseCallBack;
import com.pgc.flive.base.BaseMain;
import com.pgc.flive.manager.FLApiManager;
import com.pgc.flive.model.ResponseList;
import com.pgc.flive.model.Room;
import com.pgc.flive.model.RoomId;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.DialogUtils;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.adapter.LiveRoomAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.EditDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.fragment_living;
    }

    /**
     * Binds the views and their click handlers; initView calls this before using any of these
     * fields.
     */
    private void init() {
        lvLive = (PullToRefreshListView) findViewById(R.id.lv_live);
        back = (ImageView) findViewById(R.id.back);
        edtRoomName = (EditText) findViewById(R.id.edt_room_name);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddRoom = (ImageView) findViewById(R.id.tv_add_room);
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        tvSearch.setOnClickListener(this);
        tvAddRoom.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initView() {
        hideTitleBar();
        init();
        // With a stored avatar address the image is loaded into the round header; otherwise the
        // bundled icon is used with the same options.
        if (!TextUtils.isEmpty(MyUtils.getHead(this))) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(this).load(MyUtils.getHead(this))
                    .apply(options).into(ivHeader);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(this).load(R.drawable.icon)
                    .apply(options).into(ivHeader);
        }
        // Registration lets onEvent receive Room objects posted while this page is alive.
        EventBus.getDefault().register(this);
        instance = FLApiManager.getInstance(this);
        // The typed query is copied on every edit but applied only when the search button is
        // tapped.
        edtRoomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search = s.toString();
            }
        });
        adapter = new LiveRoomAdapter(list, this);
        lvLive.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading, and both callbacks come back to this
        // activity.
        lvLive.setMode(PullToRefreshBase.Mode.BOTH);
        lvLive.setOnRefreshListener(this);
        MyUtils.setPullText(lvLive);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // A new search starts from page 1 so the old results are replaced.
                page = 1;
                initData();
                break;
            case R.id.tv_add_room:
                // The dialog is built on the first tap and reused after that, keeping its
                // listener.
                if (null == dialog) {
                    dialog = new EditDialog(this);
                    dialog.setEditTextVisibility(true);
                    dialog.setTitle("直播间名称");
                    dialog.setClickListener(new EditDialog.OnDialogClick() {
                        @Override
                        public void OnNegativeButtonOnClick(View v, String s) {
                            room_name = dialog.getContent();
                            addRoom(room_name);
                            dialog.dismiss();
                        }

                        @Override
                        public void OnPositiveButtonOnClick(View v, String s) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.setOkBtnPress();
                dialog.show();
                break;
        }
    }

    public void addRoom(String room_name) {
        // This loading dialog is dismissed in onError or onCompleted.
        DialogUtils.showWithStatus(LiveRoomActivity.this);
        this.room_name = room_name;
        instance.createLiveRoom(room_name, new BaseCallBack<BaseMain<RoomId>>() {
            @Override
            public void onSuccess(BaseMain<RoomId> roomIdBaseMain) {
                mToast("创建成功！");
                MyUtils.hideSoftInput(LiveRoomActivity.this);
                // After a room is created, page 1 is reloaded. initData shows its own loading
                // dialog.
                page = 1;
                initData();
            }

            @Override
            public void onError(String msg) {

                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int code, String tips) {
                if (!TextUtils.isEmpty(tips)) {
                    mToast(tips);
                }

            }

            @Override
            public void onCompleted() {

                DialogUtils.disMissDialog();
            }
        });
    }

    @Override
    public void initData() {
        DialogUtils.showWithStatus(this);
        instance.myLiveRoomList(page, 10, search, new BaseCallBack<BaseMain<ResponseList<List<Room>>>>() {
            @Override
            public void onSuccess(BaseMain<ResponseList<List<Room>>> listBaseMain) {
                // Page 1 replaces the list; later pages are appended after the rows already shown.
                if (page == 1) {
                    list.clear();
                }
                // The total from the reply is parsed as an integer and kept for the pull-up check.
                size = Integer.valueOf(listBaseMain.getParams().getTotal());
                list.addAll(listBaseMain.getParams().getList());
                adapter.notifyDataSetChanged();
                MyUtils.closeRefresh(lvLive);
                MyUtils.hideSoftInput(LiveRoomActivity.this);
            }

            @Override
            public void onError(String msg) {
                DialogUtils.disMissDialog();
                MyUtils.closeRefresh(lvLive);
                // A page that failed to load is asked for again on the next pull-up.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void tips(int code, String tips) {
                if (!TextUtils.isEmpty(tips)) {
                    mToast(tips);
                }
            }

            @Override
            public void onCompleted() {

                DialogUtils.disMissDialog();

            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // With 10 rows per page and a total of 25, page 1 and page 2 pass, since 10 and 20 are not
        // above 25, so pages 2 and 3 are loaded; at page 3, 30 is above 25, so no further request
        // is made.
        if (page * 10 > size) {
            mToast("没有更多数据");
            MyUtils.closeRefresh(lvLive);
        } else {
            page++;
            initData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down always reloads the first page with the current search text.
        page = 1;
        initData();
    }

    /**
     * 删除直播间
     *
     * @param room
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Room room) {
        DialogUtils.showWithStatus(this);
        instance.deleteRoom(room.getRoom_id(), new BaseCallBack<BaseMain<RoomId>>() {
            @Override
            public void onSuccess(BaseMain<RoomId> roomIdBaseMain) {
                mToast("删除成功！");
                page = 1;
                initData();
            }

            @Override
            public void onError(String msg) {
                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int code, String tips) {
                if (!TextUtils.isEmpty(tips)) {
                    mToast(tips);
                }
            }

            @Override
            public void onCompleted() {
                DialogUtils.disMissDialog();
            }
        });
    }

    FLApiManager instance;
    PullToRefreshListView lvLive;
    List<Room> list = new ArrayList<>();
    ImageView back;
    private LiveRoomAdapter adapter;
    EditText edtRoomName;
    TextView tvSearch;
    TextView tvName;
    ImageView ivHeader;
    ImageView tvAddRoom;
    /**
     * Starts empty, so loads before any typing send an empty search string.
     */
    private String search = "";

    private String room_name = "";
    private int page = 1;
    /**
     * Total row count from the last successful reply; 0 until one arrives.
     */
    private int size;
    EditDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of Room events once the page is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
