/*
 * Shows grouped detail rows. Each outer row is one key of an insertion-ordered map, displayed as a
 * title, and that key's beans appear in a nested list through a new HtkItemDetailAdapter.
 * Positions index the map's entries in insertion order, so each lookup copies the entry set into a
 * list. updateAdapter replaces all groups, and a page number starting at 1 is held for callers.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerHtkDetailEntity;
import com.dramerio.model.thridpart.view.ComListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 回头客指定时间详情适配器 分组
 */
public class HtkDetailAdapter extends BaseAdapter {
    /**
     * Insertion order decides row order, and the keys are the group titles.
     */
    LinkedHashMap<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>> linkedHashMap = new LinkedHashMap<>();
    private Context mContext;

    /**
     * Starts at 1 and changes only through setCurrentPage.
     */
    private int currentpage = 1;


    public HtkDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the given groups into the adapter's own map, so later changes to the argument are not
     * seen, and null leaves the map empty. For groups A then B, A is row 0 and B is row 1.
     */
    public void updateAdapter(LinkedHashMap<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>> mList) {
        this.linkedHashMap.clear();
        if (mList != null) {
            this.linkedHashMap.putAll(mList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Sets the given TextView to the title of the group at this position. The position must be
     * below getCount.
     */
    public void updateTextView(TextView mTextView, int position) {
        List<Map.Entry<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>>> entries = new ArrayList(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>> entry = entries.get(position);
        Object key = entry.getKey();
        mTextView.setText(key.toString());
    }


    @Override
    public int getCount() {
        return linkedHashMap.keySet().size();
    }

    @Override
    public List<ReturnCustomerHtkDetailEntity.ReturnDataBean> getItem(int position) {
        // The entry set has no index access, so it is copied into a list to reach the entry at
        // this position.
        List<Map.Entry<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>>> entries = new ArrayList(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>> entry = entries.get(position);
        return entry.getValue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_ddzhl_detail, null);
            viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_title_date);
            viewHolder.listview = (ComListView) convertView.findViewById(R.id.listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        List<Map.Entry<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>>> entries = new ArrayList(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>> entry = entries.get(position);

        viewHolder.mTvDate.setText(entry.getKey().toString());

        // A new item adapter is built on each bind, so the nested list shows the current group
        // even when the row is recycled.
        HtkItemDetailAdapter adapter = new HtkItemDetailAdapter(mContext, getItem(position));
        viewHolder.listview.setAdapter(adapter);

        return convertView;
    }


    private class ViewHolder {
        TextView mTvDate;
        ComListView listview;
    }


    public int getCurrentPage() {
        return currentpage;
    }

    public void setCurrentPage(int mCurrentPage) {
        this.currentpage = mCurrentPage;
    }


}
