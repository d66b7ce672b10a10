/*
 * Lists self-media accounts in MatrixAdapter, loading them from getUserInfoPage when the view is
 * built, when the search key is pressed, and whenever a MatrixEventBus event arrives. Each load
 * reads the current search text, so a reload triggered by an event keeps the active filter. Every
 * request uses code 1, and its response fully replaces the shared list before the adapter is
 * notified. Registration with EventBus happens while the view is first built and ends in
 * onDestroy.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixInfoBean;
import com.veldetro.project.gxapp.model.event.MatrixEventBus;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.veldetro.project.gxapp.view.adapter.MyBaseAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 矩阵号：自媒体号列表，可按昵称搜索，点一行打开其主页；收到 MatrixEventBus 时重新加载
 */
public class MatrixFragment extends BaseFragment {

    EditText edtSearch;
    ListView lvMatrix;
    private List<MatrixInfoBean> list = new ArrayList<>();
    private MatrixAdapter matrixAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_matrix;
    }

    @Override
    protected void initView(View view) {
        edtSearch = (EditText) view.findViewById(R.id.edt_search);
        lvMatrix = (ListView) view.findViewById(R.id.lv_matrix);
        matrixAdapter = new MatrixAdapter(getActivity(), list);
        lvMatrix.setAdapter(matrixAdapter);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a load. Returning false leaves the
                // EditText's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    load();
                    // The keyboard is hidden after the request is sent.
                    MyUtils.hideSoftInput(getActivity());
                }
                return false;
            }
        });
        // Registered during the first view build rather than in onCreate; onDestroy holds the
        // matching unregister, so the two calls stay paired.
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    protected void initData() {

    }

    /**
     * 搜索框为空时取全部自媒体号，否则按昵称搜索
     */
    private void load() {
        // trim makes a query of only spaces count as empty, which loads all accounts.
        String name = edtSearch.getText().toString().trim();
        if (MyUtils.isNullOrEmpty(name)) {
            httpCent.getUserInfoPage(this, 1);
        } else {
            // The same request code as the unfiltered load, so dataBack handles both results the
            // same way.
            httpCent.getUserInfoPage(name, this, 1);
        }
    }

    @Override
    public void dataBack(Object tag, int forResult) {
        super.dataBack(tag, forResult);
        switch (forResult) {
            case 1:
                list.clear();
                // The response is a JSON object whose pageRecords field is parsed as an array of
                // MatrixInfoBean. The new records replace the earlier results rather than adding a
                // page.
                list.addAll(FAST.parseArray(JSONObject.parseObject((String) tag).getString("pageRecords"), MatrixInfoBean.class));
                matrixAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * MAIN delivers the event on the UI thread, so load can read edtSearch and the adapter can be
     * notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatrixEventBus eventBus) {
        load();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class MatrixAdapter extends MyBaseAdapter<MatrixInfoBean> {

        MatrixAdapter(Context context, List<MatrixInfoBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_matrix, null);
            }
            final MatrixInfoBean bean = dataList.get(position);
            // The same placeholder, error image and priority as the article rows, plus a circle
            // transform for the avatar.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(bean.getUserImage()).apply(options).into((ImageView) convertView.findViewById(R.id.iv_matrix_head));
            ((TextView) convertView.findViewById(R.id.tv_matrix_name)).setText(bean.getUserNickName());
            ((TextView) convertView.findViewById(R.id.tv_matrix_des)).setText(bean.getDescription());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MatrixInfoActivity.class);
                    // Only the user id is passed to the account's page, under the key data.
                    intent.putExtra("data", bean.getUserId());
                    getContext().startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
