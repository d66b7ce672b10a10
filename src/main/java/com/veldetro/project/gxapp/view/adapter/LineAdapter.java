package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.ComponentBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;

import java.util.List;

/**
 * The strip under the home banner: one segment per banner page sharing the screen width; the
 * checked element's segment is highlighted.
 */
public class LineAdapter extends SimpleBaseAdapter<ComponentBean.ElementBean> {

    public LineAdapter(List<ComponentBean.ElementBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_line, null);
        }
        View line = convertView.findViewById(R.id.view_line);
        // The row has 1dp padding on each side, so the segments fill the screen width together.
        int width = MyUtils.getWidth(context) / getCount() - MyUtils.dip2px(context, 2);
        line.setLayoutParams(new LinearLayout.LayoutParams(width, MyUtils.dip2px(context, 3)));
        line.setBackgroundResource(mList.get(position).isCheck() ? R.color.theme_color : R.color.line_grey);
        return convertView;
    }
}
