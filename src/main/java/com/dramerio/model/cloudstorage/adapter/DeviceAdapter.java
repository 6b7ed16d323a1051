/*
 * Fills a device picker with one row per IStoreChannel. Each row shows the channel's alias and a
 * selected or unselected circle icon. When the device has a current purchase, the row also shows a
 * remaining-days line. getView finds the commodity whose device id matches the channel's auto id
 * and reads only its first order. Selection state comes from the choiceDevices map, keyed by row
 * position.
 */
package com.dramerio.model.cloudstorage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.util.Constants;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunPurchaseHistoryEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    Context mContext;
    List<IStoreChannel> channelList;
    private LayoutInflater mInflater;
    List<StoreUPYunPurchaseHistoryEntity.DeviceCommodity> mCommodityItems;

    /**
     * Keyed by row position, not device id; getView unboxes the value directly, so the map needs
     * an entry for every position.
     */
    private HashMap<Integer, Boolean> mChoiceDevices;

    public DeviceAdapter(Context context, List<IStoreChannel> IStoreChannels,
                         List<StoreUPYunPurchaseHistoryEntity.DeviceCommodity> commodityItems, HashMap<Integer, Boolean> choiceDevices) {
        this.mContext = context;
        this.channelList = IStoreChannels;
        this.mCommodityItems = commodityItems;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mChoiceDevices = choiceDevices;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.device_select_item, null);
            holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
            holder.device_selected = (ImageView) convertView.findViewById(R.id.device_selected);
            holder.remain_day = (TextView) convertView.findViewById(R.id.remain_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Linear scan for each row; the first commodity with a matching device id wins, and -1
        // means the device has no purchase data.
        int mCommodityIndex = -1;
        if (mCommodityItems.size() > 0) {
            for (int i=0; i < mCommodityItems.size(); i++) {
                if (channelList.get(position).getDeviceAutoId().equals(mCommodityItems.get(i).getDevice_id())) {
                    mCommodityIndex = i;
                    break;
                }
            }
        }
        // Hidden up front because a recycled view may still show another device's remaining days.
        holder.remain_day.setVisibility(View.GONE);
        if (mCommodityIndex != -1) {
            // Only the first order of the matched commodity is examined.
            List<StoreUPYunPurchaseHistoryEntity.CommodityOrder> orders = mCommodityItems.get(mCommodityIndex).getOrders();
            if (orders != null && orders.size() > 0) {
                Date enddate = new Date();
                enddate.setTime(DateUtils.getInstance().convertoDate(orders.get(0).getEnd_time()));

                Date today = new Date(System.currentTimeMillis());
                // Needs an end time after now and a cycle of at least 1, which keeps
                // cycle_index[cloud_cycle-1] from reading index -1.
                if (enddate.after(today) && Integer.valueOf(orders.get(0).getCloud_cycle()) >= 1) {
                    int lastDay = 0;
                    try {
                        // If parsing fails the count stays 0 and the line is still shown.
                        lastDay = DateUtils.daysBetween(today, enddate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int cloud_cycle = Integer.valueOf(orders.get(0).getCloud_cycle());
                    // Joins the cycle label, cycle suffix, remaining prefix, day count and day
                    // suffix; e.g. cycle 1 with 12 days left reads cycle_index[0] and ends with 12
                    // and the day suffix.
                    holder.remain_day.setText(mContext.getString(Constants.cycle_index[cloud_cycle-1])+mContext.getString(R.string.cloud_cycle) +mContext.getString(R.string.cloud_cycle_remain) + lastDay
                            +mContext.getString(R.string.cloud_cycle_day));
                    holder.remain_day.setVisibility(View.VISIBLE);
                } else {
                    holder.remain_day.setVisibility(View.GONE);
                }
            }
        }
        holder.device_name.setText(channelList.get(position).getAlias());
        if (mChoiceDevices.get(position)) {
            holder.device_selected.setImageResource(R.drawable.xuanzhong_chengsesekuai_yuanquan);
        } else {
            holder.device_selected.setImageResource(R.drawable.weixuanzhong_xianxing_yuanquan);
        }

        return convertView;
    }

    public static class ViewHolder {
        private TextView device_name;
        private TextView remain_day;
        private ImageView device_selected;
    }
}
