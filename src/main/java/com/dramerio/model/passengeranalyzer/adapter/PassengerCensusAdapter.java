/*
 * Shows one passenger record per row by its store name and highlights the selected row. The
 * constructor asks the store factory for the store map, and onDeliveryStoreList merges each
 * delivery and redraws. Rows whose record has no store name fill it in from that map when they are
 * drawn.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.db.bean.IPassenger;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerCensusAdapter extends BaseAdapter implements IStoreCallback<Map<String, IStoreList>> {
    private Context mContext;

    private List<IPassenger> mList;
    private int mSelectIndex;

    private Map<String, IStoreList> mMapStoreList;

    private int[] mColors;

    public PassengerCensusAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<IPassenger>();
        mMapStoreList = new HashMap<String, IStoreList>();
        AnalyzerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
        mColors = new int[]{mContext.getResources().getColor(R.color.textcolor_40b2a9), mContext.getResources().getColor(R.color.textcolor_cccccc)};
    }

    /**
     * Each new list resets the highlight to the first row; a null list leaves the adapter empty.
     */
    public void updateAdapter(List<IPassenger> list) {
        mSelectIndex = 0;
        mList.clear();
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    public void updateAdapter(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public void onDeliveryStoreList(Map<String, IStoreList> map) {
        // Later deliveries add to earlier entries or overwrite them by store id.
        mMapStoreList.putAll(map);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IPassenger getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_passenger_census, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_census_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IPassenger iPassenger = mList.get(position);
        // The looked-up name is written back into the record, so the map is consulted only until a
        // name is found. A store id missing from the map throws, is caught, and leaves the name
        // null until a later redraw.
        if (iPassenger.getStoreName() == null)
            try {
                iPassenger.setStoreName(mMapStoreList.get(iPassenger.getStoreId()).getStoreName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        holder.mTvName.setText(iPassenger.getStoreName());
        // Index 0 of mColors is the colour for the selected row and index 1 the colour for every
        // other row.
        holder.mTvName.setTextColor(mColors[mSelectIndex != position ? 1 : 0]);
        return convertView;
    }

    private class ViewHolder {
        TextView mTvName;
    }
}
