/*
 * Lists map search results (PoiInfo) for a single choice. updateAdapter replaces or appends rows.
 * A tap on a row or its checkbox records that result as the selection and redraws, and
 * getIsSelected returns it to the caller. removeView drops one row by position.
 */
package com.dramerio.library.model.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dramerio.library.model.attendance.R;

import java.util.ArrayList;
import java.util.List;

public class MapAdapter extends BaseAdapter {

    private Context mContext;
    private List<PoiInfo> mList = new ArrayList<>();

    public PoiInfo getIsSelected() {
        return isSelected;
    }

    /**
     * Selected result, compared to rows by uid; null until the first tap.
     */
    private PoiInfo isSelected;

    public MapAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the adapter's own list field rather than a copy, so changes made through it appear
     * after the next notifyDataSetChanged.
     */
    public List<PoiInfo> getAllList() {
        return mList;
    }

    /**
     * With isRefresh true the list is cleared before adding; with false the new items are
     * appended. A null or empty list adds nothing but still redraws, so a refresh with no results
     * empties the view.
     */
    public void updateAdapter(List<PoiInfo> isLister, boolean isRefresh) {

        if (isRefresh) {
            mList.clear();
        }
        if (isLister != null && isLister.size() != 0) {
            mList.addAll(isLister);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.attendancemap_item, null);
            holder = new ViewHolder();
            holder.mapName = (TextView) convertView.findViewById(R.id.mapName);
            holder.mapAddr = (TextView) convertView.findViewById(R.id.mapAddr);
            holder.check = (CheckBox) convertView.findViewById(R.id.mapCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.maprl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo poiInfo = mList.get(position);
        holder.mapName.setText(poiInfo.name);
        holder.mapAddr.setText(poiInfo.address);
        // With no selection every box is cleared, which keeps recycled rows from showing an old
        // tick.
        if (isSelected != null) {
            holder.check.setChecked(poiInfo.uid.equals(isSelected.uid));
        } else {
            holder.check.setChecked(false);
        }
        holder.check.setOnClickListener(new CheckOnClick(poiInfo));
        holder.mLayout.setOnClickListener(new CheckOnClick(poiInfo));
        return convertView;
    }

    /**
     * The position must lie inside the list, or remove throws IndexOutOfBoundsException. The
     * selection is left as it was, even when the removed row was the selected one.
     */
    public void removeView(int deletePosPosition) {
        if (mList != null && mList.size() > 0) {
            mList.remove(deletePosPosition);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView mapName;
        TextView mapAddr;
        CheckBox check;
        RelativeLayout mLayout;
    }

    private class CheckOnClick implements View.OnClickListener {
        private PoiInfo info;

        public CheckOnClick(PoiInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            isSelected = info;
            notifyDataSetChanged();
        }
    }
}
