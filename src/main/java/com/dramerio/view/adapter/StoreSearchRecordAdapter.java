/*
 * Shows past search keywords as padded text rows and reports a tapped row's keyword through the
 * listener type declared in StoreSearchResultAdapter. updateAdapter copies the keywords in and
 * redraws; setOnClickSearchListener can be called before or after rows exist, since the listener
 * is looked up at click time.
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
 * 门店搜索历史：点击一条记录按该关键字重新搜索
 */
public class StoreSearchRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private StoreSearchResultAdapter.OnClickSearchListener mListener;

    public StoreSearchRecordAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnClickSearchListener(StoreSearchResultAdapter.OnClickSearchListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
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
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        final String keywords = mList.get(position);
        textView.setText(keywords);
        // The click listener is set again on every bind, so a recycled row always reports the
        // keyword of the position it now shows, not the one it was first built for.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mListener != null) {
                    mListener.onSearchRecord(keywords);
                }
            }
        });
        return textView;
    }
}
