/*
 * Shows groups of FaceXfDetailBean records, one row per key of a LinkedHashMap, each with the key
 * as its title and a nested ComListView backed by a new XfzhlItemDetailAdapter over that key's
 * list. A position maps to a map entry by insertion order, found by copying the entry set into a
 * list on each lookup. updateAdapter replaces the whole map and refreshes the view. getNextCursor,
 * isHasNextPage and nextPage read paging fields from the last bean of the last group and fall back
 * to null or false when that lookup or parsing fails.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FaceXfDetailBean;
import com.dramerio.model.thridpart.view.ComListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XfzhlDetailAdapter extends BaseAdapter {

    /**
     * Row order is key insertion order, which LinkedHashMap keeps and which every index lookup
     * below relies on.
     */
    LinkedHashMap<String, ArrayList<FaceXfDetailBean>> linkedHashMap = new LinkedHashMap<String, ArrayList<FaceXfDetailBean>>();
    private Context mContext;

    public XfzhlDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces rather than appends: old groups are cleared first, a null map leaves the adapter
     * empty, and notifyDataSetChanged makes the list redraw. To add a page, the caller must pass
     * the combined map.
     */
    public void updateAdapter(LinkedHashMap<String, ArrayList<FaceXfDetailBean>> linkedHashMap) {
        this.linkedHashMap.clear();
        if (null != linkedHashMap) {
            this.linkedHashMap.putAll(linkedHashMap);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Writes the key at the given position into any TextView, the same title getView sets;
     * position must be below getCount or entries.get throws.
     */
    public void updateTextView(TextView textView, int position) {
        // The entry set is copied into a list only to get index access, which costs one pass over
        // the map per call.
        List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> entries = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());

        Map.Entry<String, ArrayList<FaceXfDetailBean>> entity = entries.get(position);

        String s = entity.getKey();

        textView.setText(s.toString());
    }

    @Override
    public int getCount() {
        // Counts keys, so a row is one group, not one bean.
        return linkedHashMap.keySet().size();
    }

    /**
     * Returns the map's own list for that key, not a copy.
     */
    @Override
    public List<FaceXfDetailBean> getItem(int position) {

        List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> entries = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());

        Map.Entry<String, ArrayList<FaceXfDetailBean>> entity = entries.get(position);

        return entity.getValue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_xfzhl_detail,
                    null);

            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_title_date);
            holder.listview = (ComListView) convertView.findViewById(R.id.listview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> entries = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());

        Map.Entry<String, ArrayList<FaceXfDetailBean>> entity = entries.get(position);

        String s = entity.getKey();

        holder.mTvDate.setText(s.toString());

        // A new child adapter is built on every bind, and it copies the group's list, so the
        // nested list always shows the group for this row's current position.
        XfzhlItemDetailAdapter adapter = new XfzhlItemDetailAdapter(mContext, getItem(position));
        holder.listview.setAdapter(adapter);

        return convertView;
    }

    /**
     * 返回下次请求的起始位置
     */
    public String getNextCursor() {
        // Stays null for an empty map; any exception, such as an empty last group making get(-1)
        // fail, is swallowed and also yields null.
        String cursor = null;
        try {
            if (null == linkedHashMap || linkedHashMap.isEmpty()) {
                return cursor;
            }
            List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> entries = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());
            List<FaceXfDetailBean> lastGroup = getItem(entries.size() - 1);
            // With groups of 3 and 2 beans, this reads next_cursor from the second bean of the
            // second group.
            cursor = lastGroup.get(lastGroup.size() - 1).next_cursor;
        } catch (Exception e) {

        }

        return cursor;
    }

    /**
     * Sums the bean counts of all groups and compares the total with the count field of the last
     * bean of the last group. For example, groups of 3 and 2 beans with count "12" give 12 > 5, so
     * true; count "5" gives false. An empty map, an empty last group or a count that isn't numeric
     * leaves false.
     */
    public boolean isHasNextPage() {
        boolean mIsHasNextPage = false;
        try {
            if (null == linkedHashMap || linkedHashMap.isEmpty()) {
                return mIsHasNextPage;
            }
            List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> entries = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());
            long mSize = 0;
            for (int i = 0; i < entries.size(); i++) {
                mSize += getItem(i).size();
            }
            List<FaceXfDetailBean> lastGroup = getItem(entries.size() - 1);
            if (Long.parseLong(lastGroup.get(lastGroup.size() - 1).count) > mSize) {
                mIsHasNextPage = true;
            } else {
                mIsHasNextPage = false;
            }
        } catch (Exception e) {

        }
        return mIsHasNextPage;
    }

    /**
     * Reads page from the last bean of the last group and adds one, so "2" becomes "3". An empty
     * map makes getItem(-1) throw, which is caught, and a page that isn't numeric also leaves
     * null.
     */
    public String nextPage() {
        String page = null;
        try {
            List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> entries = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());
            List<FaceXfDetailBean> lastGroup = getItem(entries.size() - 1);
            String curr_page = lastGroup.get(lastGroup.size() - 1).page;
            long t = Long.parseLong(curr_page);
            page = String.valueOf(t + 1);
        } catch (Exception e) {

        }
        return page;
    }


    private class ViewHolder {
        TextView mTvDate;
        ComListView listview;
    }

}
