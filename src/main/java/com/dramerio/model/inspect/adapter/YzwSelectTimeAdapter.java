/*
 * Shows groups of time entries, one row per key of an insertion-ordered map, each row holding a
 * title and a five-column InspectGridView of that key's SelectTimeBean list. Positions are mapped
 * to entries by copying the map's entry set into a list, so row order is the order in which keys
 * were put into the map given to updateAdapter. Grid callbacks for adding a time or removing an
 * item are forwarded to the listener set through setCallBackListener. CanOnLongItemClickFlag is
 * passed into every grid and also switches the row styling. getNextCursor reads the cursor stored
 * on the final bean of the final group.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.SelectTimeBean;
import com.dramerio.model.inspect.view.InspectGridView;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.utils.DPUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YzwSelectTimeAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Insertion order gives the row order; updateAdapter copies the entries in, so the caller's
     * map object is not kept, though the bean lists themselves are shared.
     */
    LinkedHashMap<String, ArrayList<SelectTimeBean>> linkedHashMap = new LinkedHashMap<>();

    boolean CanOnLongItemClickFlag = true;

    public YzwSelectTimeAdapter(Context context) {

        mContext = context;
    }

    /**
     * A null argument leaves the adapter with no rows.
     */
    public void updateAdapter(LinkedHashMap<String, ArrayList<SelectTimeBean>> lists) {
        linkedHashMap.clear();

        if (lists != null) {
            linkedHashMap.putAll(lists);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets textView to the key at index shixian; with no groups it does nothing, and an index
     * outside 0 to getCount() - 1 throws from List.get.
     */
    public void updateTextView(TextView textView, int shixian) {

        List<Map.Entry<String, ArrayList<SelectTimeBean>>> listData = new ArrayList<>(linkedHashMap.entrySet());
        if (listData != null && listData.size() > 0) {
            Map.Entry<String, ArrayList<SelectTimeBean>> entry = listData.get(shixian);
            Object key = entry.getKey();
            textView.setText(key.toString());
        }
    }

    @Override
    public int getCount() {

        return linkedHashMap.keySet().size();
    }

    @Override
    public List<SelectTimeBean> getItem(int position) {

        // Each call copies the whole entry set to reach one position, so its cost grows with the
        // number of groups.
        List<Map.Entry<String, ArrayList<SelectTimeBean>>> listData = new ArrayList<>(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<SelectTimeBean>> entry = listData.get(position);
        return entry.getValue();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_yzw_selecttime, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        List<Map.Entry<String, ArrayList<SelectTimeBean>>> listData = new ArrayList<>(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<SelectTimeBean>> entry = listData.get(position);
        Object key = entry.getKey();
        viewHolder.tv_title.setText(key.toString());
        // When the flag is false the row and title get the textcolorfafafa background and the row
        // a 5dp top padding, keeping the other three padding values.
        if (!CanOnLongItemClickFlag) {
            viewHolder.lay_out.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textcolorfafafa));
            viewHolder.tv_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textcolorfafafa));

            viewHolder.lay_out.setPadding(viewHolder.lay_out.getPaddingLeft(), DPUtils.dp2px(mContext, 5), viewHolder.lay_out.getPaddingRight(), viewHolder.lay_out.getPaddingBottom());

        }
        // A recycled row still holds the grid built for its previous position, so that grid is
        // removed and a new one is built for this position.
        viewHolder.lay_out.removeAllViews();
        InspectGridView chartGridView = new InspectGridView(mContext);
        chartGridView.CanOnLongItemClickFlag(CanOnLongItemClickFlag);
        chartGridView.setCallBackListener(new InspectGridView.CallBackListener() {
            @Override
            public void addTime(SelectHourAndMinPopWindow SelectHourAndMin, SelectTimeBean data, String hourAddMin) {
                // mCallBackListener is read when the event fires, not when the grid is built, so a
                // listener set later still receives events from rows already shown.
                if (mCallBackListener != null) {
                    mCallBackListener.addTime(SelectHourAndMin, data, hourAddMin);
                }
            }

            @Override
            public void removeItem(SelectTimeBean data) {
                if (mCallBackListener != null) {
                    mCallBackListener.removeItem(data);
                }
            }
        });
        // Five columns per row; the grid gets the same list object the adapter holds for this key.
        chartGridView.setCulnum(5);
        chartGridView.setTimeList(getItem(position));
        viewHolder.lay_out.addView(chartGridView);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_title;
        LinearLayout lay_out;
    }

    /**
     * Returns next_cursor of the last bean in the last group, or null when there are no groups.
     * For example, groups A=[a1, a2] then B=[b1] give b1.next_cursor. Any exception, such as an
     * empty last group, is caught and null is returned.
     */
    public String getNextCursor() {
        String next_cursor = null;
        try {
            if (linkedHashMap == null || linkedHashMap.isEmpty())
                return next_cursor;
            List<Map.Entry<String, ArrayList<SelectTimeBean>>> listData = new ArrayList<>(linkedHashMap.entrySet());
            List<SelectTimeBean> value = getItem(listData.size() - 1);
            next_cursor = value.get(value.size() - 1).next_cursor;
        } catch (Exception e) {

        }
        return next_cursor;
    }

    /**
     * Affects rows bound after the change; visible rows are restyled only when
     * notifyDataSetChanged is called.
     */
    public void setCanOnLongItemClickFlag(boolean canOnLongItemClickFlag) {
        CanOnLongItemClickFlag = canOnLongItemClickFlag;
    }

    private InspectGridView.CallBackListener mCallBackListener;

    public void setCallBackListener(InspectGridView.CallBackListener lister) {

        mCallBackListener = lister;
    }

}
