/*
 * Requests the article list once, when the view is built, and groups the results by exact
 * coordinate text. The groups are sorted by distance from MapService's stored position and shown
 * through PointAdapter. The fragment and its adapter share the points list, so dataBack refills
 * that list in place and then notifies. Distance is measured to the first article of each group;
 * with no known location, it is measured from 0, 0.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MapListResponse;
import com.veldetro.project.gxapp.model.beans.MapResponse;
import com.veldetro.project.gxapp.model.beans.MapResponse.ReturnDataBean.ArticleListBean;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.view.activity.MapListActivity;
import com.veldetro.project.gxapp.view.adapter.MyBaseAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.base.MapService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页：getArticleList 的文章按地图点（经纬度）归组，每个点一行（地点、文章数），离当前位置近的在前；
 * 点一行打开 MapListActivity 显示该点的文章
 */
public class MapFragment extends BaseFragment {

    ListView lvMap;
    /**
     * Every entry holds at least one article, because a group is created only as an article is
     * added to it. That makes get(0) below valid.
     */
    private List<List<ArticleListBean>> points = new ArrayList<>();
    private PointAdapter pointAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initView(View view) {
        lvMap = (ListView) view.findViewById(R.id.lv_map);
        pointAdapter = new PointAdapter(getActivity(), points);
        lvMap.setAdapter(pointAdapter);
        // Request code 1 is what case 1 in dataBack expects. BaseFragment calls initView only when
        // the view is first built, so the request is not repeated on reattach.
        httpCent.getArticleList(1, 1000, this, 1);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void dataBack(Object tag, int forResult) {
        super.dataBack(tag, forResult);
        switch (forResult) {
            case 1:
                MapResponse response = FAST.parseObject((String) tag, MapResponse.class);
                // LinkedHashMap keeps the order in which points first appear, and the stable sort
                // keeps that order among points at equal distance.
                Map<String, List<ArticleListBean>> group = new LinkedHashMap<>();
                for (ArticleListBean bean : response.getReturnData().getArticleList()) {
                    // Points match only when their coordinates print identically. Two articles at
                    // 1.5, 2.0 share a row, while 1.5, 2.0 and 1.50001, 2.0 do not.
                    String key = bean.getLatitude() + "," + bean.getLongitude();
                    if (!group.containsKey(key)) {
                        group.put(key, new ArrayList<ArticleListBean>());
                    }
                    group.get(key).add(bean);
                }
                // Cleared in place because pointAdapter holds this same list object.
                points.clear();
                points.addAll(group.values());
                Collections.sort(points, new Comparator<List<ArticleListBean>>() {
                    @Override
                    public int compare(List<ArticleListBean> a, List<ArticleListBean> b) {
                        // Compares the distance in metres to each group's first article; the
                        // articles of a group share the same coordinate text.
                        return Float.compare(distance(a.get(0)), distance(b.get(0)));
                    }
                });
                pointAdapter.notifyDataSetChanged();
                break;
        }
    }

    private float distance(ArticleListBean bean) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0].
        Location.distanceBetween(MapService.getLatitude(), MapService.getLongitude(), bean.getLatitude(), bean.getLongitude(), result);
        return result[0];
    }

    class PointAdapter extends MyBaseAdapter<List<ArticleListBean>> {

        PointAdapter(Context context, List<List<ArticleListBean>> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_map_point, null);
            }
            // final so that the click opens this point's articles. The place text comes from the
            // first article.
            final List<ArticleListBean> point = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_place)).setText(point.get(0).getPlace());
            ((TextView) convertView.findViewById(R.id.tv_article_count)).setText(point.size() + "篇文章");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MapListActivity.class);
                    // The whole group goes to MapListActivity wrapped in MapListResponse, together
                    // with show set to true.
                    intent.putExtra("", new MapListResponse(point));
                    intent.putExtra("show", true);
                    getContext().startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
