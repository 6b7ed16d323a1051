/*
 * Builds the rows of a purchase detail list, one per StoreDeviceInfo. Each row shows the device
 * name, a package label and the start-to-end date range. The label joins the row's cloud cycle
 * with one duration that every row shares. updateAdapter swaps in new data and a new duration,
 * then triggers a redraw.
 */
package com.dramerio.model.cloudstorage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.util.Constants;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunDetailEntity;

import java.util.List;

public class BuyDetailAdapter extends BaseAdapter {

    Context mContext;
    private LayoutInflater mInflater;
    private List<StoreUPYunDetailEntity.StoreDeviceInfo> mDetailDatas;
    /**
     * One duration for all rows, a 1-based index into Constants.duration_index; set by the
     * constructor and by updateAdapter.
     */
    private int mDuration;

    public BuyDetailAdapter(Context context, List<StoreUPYunDetailEntity.StoreDeviceInfo> datas, int duration) {
        this.mContext = context;
        this.mDetailDatas = datas;
        this.mDuration = duration;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDetailDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetailDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view stores its TextViews in a ViewHolder tag and a recycled view reads them back,
        // so every field is set again on each call.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.buy_detail_item, null);
            holder.device_name_content = (TextView) convertView.findViewById(R.id.device_name_content);
            holder.taocan_type_content = (TextView) convertView.findViewById(R.id.taocan_type_content);
            holder.history_duration_content = (TextView) convertView.findViewById(R.id.history_duration_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.device_name_content.setText(mDetailDatas.get(position).getDevice_name());

        // Example: cycle 2 with mDuration 3 reads cycle_index[1] and duration_index[2], joined
        // with the cycle and duration suffix strings and a full-width comma.
        int cloud_cycle = Integer.valueOf(mDetailDatas.get(position).getCloud_cycle());
        // Cycle and duration are 1-based indexes into the Constants tables, so cycle 1 reads
        // cycle_index[0]. Only the upper bound is checked here. When it fails, the package text is
        // cleared.
        if (cloud_cycle >= 1 && cloud_cycle-1 < Constants.cycle_index.length && mDuration >= 1 && mDuration-1 < Constants.duration_index.length) {
            holder.taocan_type_content.setText(mContext.getString(Constants.cycle_index[cloud_cycle - 1]) +
                    mContext.getString(R.string.cloud_cycle) + "，" +
                    mContext.getString(Constants.duration_index[mDuration-1]) +
                    mContext.getString(R.string.cloud_duration));
        } else {
            holder.taocan_type_content.setText("");
        }

        // Keeps only the text before the first space, the date part of a date-time string; a value
        // with no space is shown whole.
        String starttime = mDetailDatas.get(position).getStart_time().split(" ")[0];
        String endtime = mDetailDatas.get(position).getEnd_time().split(" ")[0];
        holder.history_duration_content.setText(starttime + " " + mContext.getString(R.string.history_duration_gap) + " " + endtime);

        return convertView;
    }

    /**
     * Stores the list reference rather than a copy, so later changes to the caller's list appear
     * on the next redraw.
     */
    public void updateAdapter(List<StoreUPYunDetailEntity.StoreDeviceInfo> datas, int duration) {
        this.mDetailDatas = datas;
        this.mDuration = duration;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        private TextView device_name_content;
        private TextView taocan_type_content;
        private TextView history_duration_content;
    }
}
