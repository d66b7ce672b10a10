/*
 * Lists local videos in a grid. The video scan runs on a background thread, which fills the shared
 * mlist and then sends FILE_LOAD_FINISH through a WeakHandler back to this activity's
 * handleMessage. On the main thread that refreshes the adapter and shows a toast when nothing was
 * found. initView must run before initData, because the adapter is built on mlist.
 */
package com.veldetro.project.gxapp.view.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.utils.VideoUtil;
import com.veldetro.project.gxapp.view.adapter.VideoAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.defindview.Utils;
import com.youth.banner.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地视频页面
 */

public class PickVideoActivity extends BaseActivity implements Handler.Callback {
    /**
     * Message code sent by the loader thread and matched in handleMessage.
     */
    public static final int FILE_LOAD_FINISH = 100004;
    @Override
    protected int getLayout() {
        return R.layout.pick_video_layout;
    }
    GridView gvVideo;
    private List<VideoInfo> mlist;
    private VideoAdapter adapter;
    public WeakHandler mhandler;
    @Override
    public void initView() {
        setTitle("视频");
        gvVideo = (GridView) findViewById(R.id.gv_video);
        mhandler=new WeakHandler(this);
        // mlist is created once and then shared by the adapter and the loader thread, which
        // replaces its contents in place.
        if (mlist == null) {
            mlist = new ArrayList<>();
        }


    }

    @Override
    public void initData() {
        adapter=new VideoAdapter(mlist,this);
        gvVideo.setAdapter(adapter);
        getVideos();
    }
    private void getVideos() {
        new Thread(){
            public void run() {
                List<VideoInfo> allVideo=VideoUtil.getAllVideo(PickVideoActivity.this);
                // An empty scan leaves mlist untouched. The finish message is still sent, so the
                // adapter refreshes and the no-videos toast can appear.
                if (allVideo.size()>0) {
                    mlist.clear();
                    mlist.addAll(allVideo);
                }
                mhandler.sendEmptyMessage(FILE_LOAD_FINISH);
            };
        }.start();
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FILE_LOAD_FINISH:
                adapter.notifyDataSetChanged();
                if(adapter.getCount()==0){
                    Utils.showToast(PickVideoActivity.this, R.string.no_videos);
                }
                break;
        }
        // Returns false, so the message is not marked handled by this callback.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mhandler!=null){
            // Removing all pending messages stops a late FILE_LOAD_FINISH from touching the
            // adapter after the activity is destroyed.
            mhandler.removeCallbacksAndMessages(null);
        }
    }
}
