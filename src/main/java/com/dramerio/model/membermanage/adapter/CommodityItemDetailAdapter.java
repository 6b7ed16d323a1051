/*
 * Renders one group of commodity detail beans as bar rows. The constructor copies the given list
 * and computes maxValue once. getView then passes each bean's title, a count label and both the
 * row count and the group maximum to CusBarView.setInfo. The data does not change after
 * construction.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.CommoditydetailEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CusBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * item  单个
 */

public class CommodityItemDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommoditydetailEntity.CommoditydetailBean> mList = new ArrayList<>();
    /**
     * Largest parsed count in the list. It stays 0 for null or empty input, or when no count is
     * above 0.
     */
    private long maxValue = 0;

    public CommodityItemDetailAdapter(Context context, List<CommoditydetailEntity.CommoditydetailBean> mDetailBeanList) {
        mContext = context;
        if (mDetailBeanList != null) {
            mList.clear();
            mList.addAll(mDetailBeanList);
            updateMaxValue();
        }
    }

    /**
     * Each count must parse as a long after StringUtils.getIntStr, or NumberFormatException
     * escapes the constructor. For counts 3, 7 and 5, maxValue ends at 7, and every row later
     * receives 7 as its maximum.
     */
    private void updateMaxValue() {
        for (CommoditydetailEntity.CommoditydetailBean item : mList) {
            long count = Long.parseLong(StringUtils.getIntStr(item.count));
            if (count > maxValue) {
                maxValue = count;
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CommoditydetailEntity.CommoditydetailBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_commodity_item_view, null);
            mHolder.mCusBarView = (CusBarView) convertView.findViewById(R.id.barview);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        CommoditydetailEntity.CommoditydetailBean mCusDetailBean = mList.get(position);
        // Uses the same conversion as updateMaxValue, so the label text and the parsed value
        // agree. The label is the count followed by the repeatcustomer203 string.
        String time = StringUtils.getIntStr(mCusDetailBean.count);
        mHolder.mCusBarView.setInfo(mCusDetailBean.commodity_title, time + mContext.getString(R.string.repeatcustomer203), maxValue, Long.parseLong(time));
        return convertView;
    }

    private class ViewHolder {
        CusBarView mCusBarView;
    }
}
