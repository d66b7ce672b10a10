/*
 * Renders SearchHistory results in item_article rows, colouring matches of the query fixed at
 * construction, and opens a tapped result through LiveAdapter.openItem. A new SpannableString is
 * built on every bind, so colour spans from a recycled row never carry over.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.SearchHistory;
import com.veldetro.project.gxapp.model.utils.TimeUtils;

import java.util.List;

/**
 * Search results: the title with every occurrence of the query in the theme colour, and the
 * time; a tap opens the article.
 */
public class SearchContentAdapter extends MyBaseAdapter<SearchHistory> {
    /**
     * Set only in the constructor, so a different query needs a new adapter.
     */
    private String query;

    public SearchContentAdapter(Context context, List<SearchHistory> list, String query) {
        super(context, list);
        this.query = query;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_article, null);
        }
        final SearchHistory bean = dataList.get(position);
        String title = bean.getTitle();
        SpannableString text = new SpannableString(title);
        // An empty query would match everywhere without moving on.
        if (!TextUtils.isEmpty(query)) {
            int color = ContextCompat.getColor(getContext(), R.color.theme_color);
            // Each search starts after the end of the previous match, so matches never overlap and
            // the loop ends. With "abcab" and "ab", spans cover 0–2 and 3–5, then indexOf from 5
            // returns -1. "aaa" with "aa" colours only 0–2. Matching is case-sensitive.
            for (int i = title.indexOf(query); i >= 0; i = title.indexOf(query, i + query.length())) {
                // A fresh span per match, because setting the same span object again on the text
                // would only move it to the new range.
                text.setSpan(new ForegroundColorSpan(color), i, i + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_article_title)).setText(text);
        ((TextView) convertView.findViewById(R.id.tv_article_time)).setText(TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap logs a footprint and opens the result by its type, as the news rows do.
                LiveAdapter.openItem(getContext(), bean.getId(), bean.getType(), bean.getTitle(), bean.getUrl(), bean.getSummary(), bean.getLogo());
            }
        });
        return convertView;
    }
}
