/*
 * Subclasses pass this fragment as the DataCallBack for their HttpCent requests and as the
 * pull-to-refresh listener, overriding only the handlers they need. onCreateView keeps the first
 * inflated view in rootView and hands that same view back on later calls.
 */
package com.veldetro.project.gxapp.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;

/**
 * 基类 fragment：getLayout() 的布局只建一次（翻页回来时沿用），建好后依次 initView()、initData()
 */
public abstract class BaseFragment extends Fragment implements DataCallBack, PullToRefreshBase.OnRefreshListener2 {

    public HttpCent httpCent;
    protected View rootView;

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view may still hang under its previous container. It is
        // detached first, because a view that already has a parent cannot be added to another.
        if (rootView == null) {
            // HttpCent is fetched before initView because MapFragment and MatrixFragment send
            // requests from initView.
            httpCent = HttpCent.getInstance(getActivity());
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayout(), container, false);
            initView(rootView);
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * 回调默认为空，子类按需重写
     */
    @Override
    public void solve(String result) {

    }

    @Override
    public void dataBack(Object obj, int code) {

    }

    @Override
    public void errorBack(String err, int requestCode) {

    }

    @Override
    public void finishBack() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * 打开新的页面
     */
    public void openActivity(Class<?> c) {
        startActivity(new Intent(getActivity(), c));
    }
}
