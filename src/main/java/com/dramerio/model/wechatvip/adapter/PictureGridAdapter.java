/*
 * Feeds a list of bitmaps to a GridView, with one centre-cropped square ImageView per bitmap.
 * updateAdapter replaces the content wholesale. The grid reference is kept so that the cell size
 * can follow the grid's column width.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动图片的宫格：每格显示一张图片（未选图片时为“添加”图）。
 */
public class PictureGridAdapter extends BaseAdapter {

    private Context mContext;
    private GridView mGridView;
    /**
     * The adapter's own list: updateAdapter copies entries in, so later changes to the caller's
     * list show only after the next update.
     */
    private List<Bitmap> mList = new ArrayList<>();

    public PictureGridAdapter(Context context, GridView gridView) {
        this.mContext = context;
        this.mGridView = gridView;
    }

    public void updateAdapter(List<Bitmap> list) {
        mList.clear();
        // A null list empties the grid.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are ones this adapter created below as ImageViews, which is why the cast
        // is made.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 正方形的格子，边长取宫格的列宽
            int width = mGridView.getColumnWidth() > 0 ? mGridView.getColumnWidth() : AbsListView.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        imageView.setImageBitmap(mList.get(position));
        return imageView;
    }
}
