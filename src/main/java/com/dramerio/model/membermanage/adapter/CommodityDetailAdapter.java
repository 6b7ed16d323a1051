/*
 * Groups commodity detail beans under string keys and shows one row per key: the key text as a
 * header and a nested list filled by a CommodityItemDetailAdapter with that key's beans. Rows
 * follow the insertion order of the LinkedHashMap, so every position-based method turns the
 * entries into a list and indexes it. updateAdapter replaces the whole map and redraws.
 * getNextCursor reads the paging cursor from the final bean of the final group.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.CommoditydetailEntity;
import com.dramerio.model.thridpart.view.ComListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommodityDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Iteration follows insertion order, so position n is always the nth key passed in. Only
     * updateAdapter changes it in this class.
     */
    LinkedHashMap<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>> linkedHashMap = new LinkedHashMap<>();

    public CommodityDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the data rather than appending. A null argument leaves the map empty, so getCount
     * returns 0. putAll copies the mappings but keeps the same ArrayList values the caller passed.
     */
    public void updateAdapter(LinkedHashMap<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>> data) {
        linkedHashMap.clear();
        if (data != null) {
            linkedHashMap.putAll(data);
        }
        notifyDataSetChanged();
    }

    public void updateTextView(TextView view, int position) {
        // Indexes the entries in insertion order. The position must lie in 0..getCount()-1, or
        // list.get throws IndexOutOfBoundsException.
        List<Map.Entry<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>>> list = new ArrayList<>(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>> entry = list.get(position);
        String key = entry.getKey();  // 获取key
        view.setText(key.toString());
    }

    @Override
    public int getCount() {
        // Counts keys, not beans. A map with two keys holding five beans in total gives two rows.
        return linkedHashMap.keySet().size();
    }

    @Override
    public List<CommoditydetailEntity.CommoditydetailBean> getItem(int position) {

        // Uses the same ordering as getView, so the beans returned belong to the header shown at
        // that position.
        List<Map.Entry<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>>> list = new ArrayList<>(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>> entry = list.get(position);
        return entry.getValue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflates a layout only when there is no recycled view. The holder stored in the tag
        // saves repeating the findViewById lookups.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_ddzhl_detail, null);
            mHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_title_date);
            mHolder.listview = (ComListView) convertView.findViewById(R.id.listview);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        List<Map.Entry<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>>> list = new ArrayList<>(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>> entry = list.get(position);
        mHolder.mTvDate.setText(entry.getKey().toString());

        List<CommoditydetailEntity.CommoditydetailBean> mDetailBeanList = getItem(position);
        // A fresh inner adapter is built on every bind, so a recycled row shows this key's beans.
        // Its bar maximum is computed from this group alone.
        CommodityItemDetailAdapter mAdapter = new CommodityItemDetailAdapter(mContext, mDetailBeanList);
        mHolder.listview.setAdapter(mAdapter);
        return convertView;
    }

    private class ViewHolder {
        TextView mTvDate;
        ComListView listview;
    }

    /**
     * Takes the cursor from the last bean of the last group. For groups A[a1,a2] and B[b1] it
     * returns b1.next_cursor. An empty map gives null, and so does an empty last list, because the
     * swallowed exception leaves nextCursor unchanged.
     */
    public String getNextCursor() {
        String nextCursor = null;
        if (linkedHashMap != null && !linkedHashMap.isEmpty()) {
            try {
                List<Map.Entry<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>>> list = new ArrayList<>(linkedHashMap.entrySet());
                List<CommoditydetailEntity.CommoditydetailBean> mDetailBeanList = getItem(list.size() - 1);
                nextCursor = mDetailBeanList.get(mDetailBeanList.size() - 1).next_cursor;
            } catch (Exception e) {
            }
        }
        return nextCursor;
    }


}
