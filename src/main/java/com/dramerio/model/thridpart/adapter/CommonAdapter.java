/*
 * Base adapter for lists that use a single row layout. getView obtains a recycled or new
 * ViewHolder for mLayoutId and passes it, together with the item and position, to the subclass's
 * convert.
 */
package com.dramerio.model.thridpart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的列表适配器: 子类在 convert 里填一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder from a recycled convertView, or inflates a new row.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Runs on every bind, recycled rows included, so it must set every view it uses or stale
     * values will remain.
     */
    public abstract void convert(ViewHolder viewHolder, T item, int position);
}
