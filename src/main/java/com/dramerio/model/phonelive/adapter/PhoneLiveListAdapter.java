/*
 * Empty adapter. Its count is always zero, so the list asks for no rows and shows nothing.
 */
package com.dramerio.model.phonelive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 手机直播页面下拉列表的适配器：列表只用来显示刷新状态，没有条目。
 */
public class PhoneLiveListAdapter extends BaseAdapter {

    private Context mContext;

    public PhoneLiveListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A zero count means ListView never calls getItem or getView.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns whatever recycled view it was handed, unchanged.
        return convertView;
    }
}
