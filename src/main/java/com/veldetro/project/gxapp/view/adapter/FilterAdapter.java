/*
 * Shows FilterBean items as image tiles from adapter_filter. Each row sets the bean's icon
 * resource directly and shows the check image only for checked beans. Rows recycle through a
 * FilterViewHolder kept in the view tag. The nested MyTask decodes one item's icon at reduced size
 * in the background and then sets it on a given ImageView on the UI thread.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FilterBean;

import java.util.List;

public class FilterAdapter extends SimpleBaseAdapter<FilterBean> {
    public FilterAdapter(List<FilterBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilterViewHolder filterViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_filter, null);
            filterViewHolder = new FilterViewHolder(convertView);
            convertView.setTag(filterViewHolder);
        }else {
            filterViewHolder = (FilterViewHolder) convertView.getTag();
        }
        FilterBean filterBean = mList.get(position);
        filterViewHolder.ivFilter.setImageResource(filterBean.getIcon());
        // GONE rather than INVISIBLE takes the check image out of the layout, so unchecked tiles
        // leave no empty space for it.
        filterViewHolder.ivCheck.setVisibility(filterBean.isCheck()?View.VISIBLE:View.GONE);
        return convertView;
    }

    static class FilterViewHolder {
        ImageView ivFilter;
        ImageView ivCheck;
        public FilterViewHolder(View view) {
            ivFilter = view.findViewById(R.id.iv_filter);
            ivCheck = view.findViewById(R.id.iv_check);
        }
    }

    /**
     * The list position is the task's single execute argument. doInBackground decodes that item's
     * icon off the main thread, and onPostExecute, on the UI thread, sets the bitmap on the
     * ImageView given to the constructor.
     */
    private class MyTask extends AsyncTask<Integer,Void,Void> {
        private ImageView imageView;
        private Bitmap bitmap;
        private int position;
        public MyTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // Only the first argument is read; calling execute with no arguments would throw
            // ArrayIndexOutOfBoundsException.
            this.position=integers[0];
            BitmapFactory.Options options=new BitmapFactory.Options();
            // A sample size of 2 keeps every second pixel in each dimension: a 200 by 200 icon
            // decodes to 100 by 100, a quarter of the pixels.
            options.inSampleSize=2;
            bitmap= BitmapFactory.decodeResource(context.getResources(),mList.get(position).getIcon(), options);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the UI thread after doInBackground, so touching the view here is
            // allowed.
            imageView.setImageBitmap(bitmap);
        }

    }
}
