/*
 * Lists matching store names as padded, start-aligned text rows. updateAdapter replaces the rows
 * with a copy of the given names, clean empties them, and both notify the list so it redraws.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按门店名搜索：匹配到的门店名列表
 */
public class StoreNameSearchAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Public, so callers can read the shown names directly; edits made to it here are not drawn
     * until one of the update methods notifies the list.
     */
    public List<String> data = new ArrayList<>();

    public StoreNameSearchAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Same effect as updateAdapter(null).
     */
    public void clean() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the String itself, so callers need no cast.
     */
    @Override
    public String getItem(int position) {
        return data.get(position);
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
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(data.get(position));
        return textView;
    }
}
