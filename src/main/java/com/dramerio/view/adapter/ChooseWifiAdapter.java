/*
 * Lists Wi-Fi scan results by SSID and highlights one selected row. The selection is stored as an
 * index, separate from the list, with -1 meaning none. The selected row uses the second entry of
 * the color and size arrays, and every other row uses the first.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseWifiAdapter extends BaseAdapter {

    /**
     * Index 0 holds the normal color and index 1 the selected color; mTextSizes uses the same
     * indexing.
     */
    private int[] mTextColors;
    private int[] mTextSizes;
    private List<ScanResult> mList;
    private Context mContext;
    private int mSelectIndex = -1;

    public ChooseWifiAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        Resources resources = context.getResources();
        mTextColors = new int[]{resources.getColor(R.color.textcolor_666666), resources.getColor(R.color.textcolor_333333)};
        // getDimension returns pixels as a float, cut to an int here. getView applies the size
        // with COMPLEX_UNIT_PX so it is not scaled again.
        mTextSizes = new int[]{(int) resources.getDimension(R.dimen.textsize_dp_15), (int) resources.getDimension(R.dimen.textsize_dp_18)};
    }

    public void updateAdapter(List<ScanResult> list) {
        mList.clear();
        // With a null argument, the cleared mList is added to itself, which adds nothing, so the
        // list ends up empty.
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    /**
     * The index is not checked against the list size. An index with no matching row highlights
     * nothing, and updateAdapter does not reset it.
     */
    public void updateAdapterBySelect(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ScanResult getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.layout_itemview_device_wifi, null);
            holder.mTvName = (TextView) view.findViewById(R.id.tv_itemview_wifi_name);
            holder.mTvLine = (TextView) view.findViewById(R.id.tv_itemview_wifi_line);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        ScanResult scanResult = mList.get(position);
        holder.mTvName.setText(scanResult.SSID);
        // Hides the divider under the last row only.
        holder.mTvLine.setVisibility(position + 1 == mList.size() ? View.GONE : View.VISIBLE);
        boolean isSelect = mSelectIndex == position;
        holder.mTvName.setTextColor(mTextColors[isSelect ? 1 : 0]);
        holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizes[isSelect ? 1 : 0]);
        return view;
    }

    private class ViewHolder {
        TextView mTvName;
        TextView mTvLine;
    }

}
