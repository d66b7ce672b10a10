/*
 * Lists selectable DefinitionBean options from adapter_definition. Each row shows its definition
 * label and its count with "kbps" appended, on a green background when checked and grey otherwise.
 * Tapping a label makes that option the only checked one and posts the whole list on the default
 * EventBus. The adapter does not refresh itself, so the new backgrounds appear only once something
 * redraws the list.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DefinitionBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefinitionAdapter extends SimpleBaseAdapter<DefinitionBean> {
    public DefinitionAdapter(List<DefinitionBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefinitionViewHolder definitionViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_definition, null);
            definitionViewHolder = new DefinitionViewHolder(convertView);
            convertView.setTag(definitionViewHolder);
        }else {
            definitionViewHolder = (DefinitionViewHolder) convertView.getTag();
        }
        final DefinitionBean definitionBean = mList.get(position);

        definitionViewHolder.tvDefinition.setText(definitionBean.getDefinition());

        // A count of 800, for example, is shown as "800kbps".
        definitionViewHolder.tvCount.setText(definitionBean.getCount()+"kbps");

        // The background is set on both branches, so a recycled row never keeps the colour from
        // its previous item.
        definitionViewHolder.tvDefinition.setBackgroundResource(definitionBean.isCheck()?R.drawable.bg_green:R.drawable.bg_grey);


        definitionViewHolder.tvDefinition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every item is visited, so exactly one flag is true afterwards. With three items
                // and a tap on position 1, the flags become false, true, false, whatever they were
                // before. The position parameter is final so that this listener can capture it.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setCheck(true);
                    }else {
                        mList.get(i).setCheck(false);
                    }
                }

                // The event object is the adapter's own list, so subscribers receive the same bean
                // instances that were just changed.
                EventBus.getDefault().post(mList);
            }
        });

        return convertView;
    }

    static class DefinitionViewHolder {
        TextView tvDefinition;
        TextView tvCount;

        public DefinitionViewHolder(View view) {
            tvDefinition = view.findViewById(R.id.tv_definition);
            tvCount = view.findViewById(R.id.tv_count);
        }
    }
}
