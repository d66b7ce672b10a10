/*
 * Shows a list of map articles passed in through the Intent as a Parcelable MapListResponse. The
 * container height is chosen from the item count. Items are ordered newest publish date first,
 * then stably split so types 3 and 15 come before all others, and the result goes to a MapAdapter.
 * Tapping the popup background view finishes the activity. Each resume posts the app's own
 * EventBus event class on the greenrobot bus.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MapListResponse;
import com.veldetro.project.gxapp.model.beans.MapResponse;
import com.veldetro.project.gxapp.model.event.EventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.adapter.MapAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapListActivity extends AppCompatActivity implements View.OnClickListener{

    ListView lvMapList;
    RelativeLayout rlMap;
    private SizeUtils sizeUtils;
    View view_popup;
    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    private boolean show=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        sizeUtils = new SizeUtils(this);
        lvMapList = findViewById(R.id.lv_mapList);
        rlMap = (RelativeLayout) findViewById(R.id.rl_map);
        view_popup = findViewById(R.id.view_popup);
        view_popup.setOnClickListener(this);
        show = getIntent().getBooleanExtra("show",false);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The posted object is the app's model.event.EventBus class, not the greenrobot type,
        // which is named in full here to avoid the name clash.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBus());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initView() {
        // Reads the extra stored under the same key that MainActivity.getBundle uses for fragment
        // arguments. A missing extra would make the getListBeans calls below fail.
        MapListResponse listBeans = getIntent().getParcelableExtra("");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height steps by about 95 dip per item and caps at three rows: five items give 285, two
        // give 190, and one or zero give 95.
        if(listBeans.getListBeans().size()>2){
            params.height = MyUtils.dip2px(this,285);
        }else if (listBeans.getListBeans().size()==2){
            params.height = MyUtils.dip2px(this,190);
        }else {
            params.height = MyUtils.dip2px(this,95);
        }
        rlMap.setLayoutParams(params);
        List<MapResponse.ReturnDataBean.ArticleListBean> myItemList = new ArrayList<>();
            List<String> timeList = new ArrayList<>();
            // Gathers the distinct publish dates, sorts them in ascending string order and walks
            // them backwards. This groups items by date in descending string order, and within one
            // date the items keep their incoming order.
            for(MapResponse.ReturnDataBean.ArticleListBean item : listBeans.getListBeans()) {
                if (!timeList.contains(item.getPublishDate())) {
                    timeList.add(item.getPublishDate());
                }
            }
            Collections.sort(timeList);
            for (int m = timeList.size() - 1; m >= 0; m--) {
                for(MapResponse.ReturnDataBean.ArticleListBean item : listBeans.getListBeans()){
                    if(item.getPublishDate().equals(timeList.get(m))){
                        myItemList.add(item);
                    }
                }
            }
        List<MapResponse.ReturnDataBean.ArticleListBean> myItemList_s=new ArrayList<>();
        List<MapResponse.ReturnDataBean.ArticleListBean> myItemList_b=new ArrayList<>();
        // Stable partition: items of type 3 or 15 go to myItemList_s and all others to
        // myItemList_b. Appending _b to _s puts the 3/15 group first, each group still ordered by
        // date.
        for (int i = 0; i < myItemList.size(); i++) {
            if (myItemList.get(i).getType() != 3 && myItemList.get(i).getType() != 15) {
                myItemList_b.add(myItemList.get(i));
            } else {
                myItemList_s.add(myItemList.get(i));
            }
        }
        myItemList_s.addAll(myItemList_b);
        final MapAdapter adapter=new MapAdapter(this,myItemList_s);
        // The adapter is told its count explicitly, matching the final list size.
        adapter.setCount(myItemList_s.size());
        lvMapList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_popup:
                finish();
                break;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when the field is non-null. Any exception from
        // unregisterReceiver is caught and printed, so onDestroy finishes.
        if (mHomeWatcherReceiver != null) {
            try {
                unregisterReceiver(mHomeWatcherReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 点击home键的监听广播
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        /**
         * Extra key and value carried by ACTION_CLOSE_SYSTEM_DIALOGS. The home-key branch below is
         * matched but does nothing.
         */
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
            }
        }
    }
}

}
