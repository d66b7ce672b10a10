/*
 * Lists the articles of one map point, showing the publish date text exactly as received instead
 * of the friendly format used by the news rows. A tapped article is opened through
 * LiveAdapter.openItem, which also records its footprint.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MapResponse.ReturnDataBean.ArticleListBean;

import java.util.List;

/**
 * The articles of a map point (title, date); a tap opens the article by its type.
 */
public class MapAdapter extends MyBaseAdapter<ArticleListBean> {

    public MapAdapter(Context context, List<ArticleListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates item_article, the layout SearchContentAdapter also uses, only when no
            // recycled row is offered.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_article, null);
        }
        final ArticleListBean bean = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_article_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_article_time)).setText(bean.getPublishDate());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and type decide the target page; the remaining fields matter only for the
                // special and H5 branches.
                LiveAdapter.openItem(getContext(), bean.getId(), bean.getType(), bean.getTitle(), bean.getUrl(), bean.getSummary(), bean.getLogo());
            }
        });
        return convertView;
    }
}
