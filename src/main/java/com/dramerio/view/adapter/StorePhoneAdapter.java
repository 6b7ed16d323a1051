/*
 * Shows store phone numbers as centered text rows with vertical padding. updateData copies the
 * given numbers into the adapter's own list, null meaning empty, and tells the list to redraw; the
 * constructor starts it empty.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店电话列表
 */
public class StorePhoneAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList = new ArrayList<>();

    public StorePhoneAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears before copying, so old and new numbers never mix; a null list simply leaves it empty.
     */
    public void updateData(List<String> list) {
        mList.clear();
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            // 12 dp as pixels, e.g. 36 px at density 3.0, top and bottom only.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(mList.get(position));
        return textView;
    }
}
