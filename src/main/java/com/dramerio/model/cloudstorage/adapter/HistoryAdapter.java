/*
 * Renders purchase history rows from HistoryItemData: device name, price, cycle, storage type,
 * duration, date range and a status badge. PurchaseHistoryActivity owns the list, refills it and
 * calls notifyDataSetChanged. Cycle, duration and type are 1-based indexes into the Constants
 * label tables. The cycle and duration labels get an enlarged leading span. A duration outside the
 * table falls back to a day count taken from the start and end times. The status value picks the
 * badge text, the badge background and the row background.
 */
package com.dramerio.model.cloudstorage.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.data.HistoryItemData;
import com.dramerio.model.cloudstorage.util.Constants;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The same list object that PurchaseHistoryActivity fills; the adapter keeps the reference and
     * does not copy it.
     */
    List<HistoryItemData> mHistoryItems;
    private LayoutInflater mInflater;

    public HistoryAdapter(Context context, List<HistoryItemData> datas) {
        this.mContext = context;
        this.mHistoryItems = datas;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mHistoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their ViewHolder in the view tag; anything not set on a given path
        // keeps the value from the row the view last showed.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.purchase_history_item, null);
            holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
            holder.yun_cycle = (TextView) convertView.findViewById(R.id.yun_cycle);
            holder.yun_type = (TextView) convertView.findViewById(R.id.yun_type);
            holder.yun_duration = (TextView) convertView.findViewById(R.id.yun_duration);
            holder.yun_price = (TextView) convertView.findViewById(R.id.yun_price);
            holder.tv_duration_date = (TextView) convertView.findViewById(R.id.tv_duration_date);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.device_name.setText(mHistoryItems.get(position).getDevice_name());
        // The "¥" sign is character 0, so the span over [0,1) draws it at 0.56 of the text size
        // while the amount stays full size.
        SpannableString spannableString = new SpannableString("¥ " + mHistoryItems.get(position).getSold_price());
        spannableString.setSpan(new RelativeSizeSpan(0.56f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.yun_price.setText(spannableString);

        int cloud_cycle = mHistoryItems.get(position).getCloud_cycle();
        int duration = mHistoryItems.get(position).getDuration();
        // 1-based index into cycle_index, so 0 or anything beyond the table is skipped and
        // yun_cycle is cleared.
        if (cloud_cycle > 0 && cloud_cycle-1 < Constants.cycle_index.length) {
            SpannableString cycleSpannable = new SpannableString(mContext.getString(Constants.cycle_index[cloud_cycle - 1]) + mContext.getString(R.string.cloud_cycle));
            int end_cycle;
            // Cycle 4 enlarges the first two characters of its label, every other cycle only the
            // first.
            if (4 == cloud_cycle) {
                end_cycle = 2;
            } else {
                end_cycle = 1;
            }
            cycleSpannable.setSpan(new RelativeSizeSpan(1.3f), 0, end_cycle, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.yun_cycle.setText(cycleSpannable);
        } else {
            holder.yun_cycle.setText("");
        }
        // Same 1-based bounds check as the cycle; duration 1 enlarges two leading characters, the
        // others one.
        if (duration > 0 && duration-1 < Constants.duration_index.length) {
            String durationText = mContext.getString(Constants.duration_index[duration - 1]) + mContext.getString(R.string.cloud_duration);
            SpannableString durationSpannable = new SpannableString(durationText);
            int end_duration;
            if (1 == duration) {
                end_duration = 2;
            } else {
                end_duration = 1;
            }
            durationSpannable.setSpan(new RelativeSizeSpan(1.3f), 0, end_duration, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.yun_duration.setText(durationSpannable);
        } else {
            // Used when duration is 0, negative or past the table: the day count between start and
            // end times, left at 0 if parsing throws.
            int durationDays = 0;
            try {
                durationDays = DateUtils.daysBetween(mHistoryItems.get(position).getStart_time(), mHistoryItems.get(position).getEnd_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String sDurationDay = String.valueOf(durationDays);
            String durationText = sDurationDay + mContext.getString(R.string.cloud_cycle_day) + mContext.getString(R.string.cloud_duration);
            SpannableString durationSpannable = new SpannableString(durationText);
            // The span covers every digit of the count, e.g. 30 days enlarges the first two
            // characters.
            durationSpannable.setSpan(new RelativeSizeSpan(1.3f), 0, sDurationDay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.yun_duration.setText(durationSpannable);
        }
        // Cloud type is a 1-based index into Constants.cycle_type: type 1 reads cycle_type[0].
        holder.yun_type.setText(mContext.getString(R.string.storage_type) +
                mContext.getString(Constants.cycle_type[mHistoryItems.get(position).getCloud_type() - 1]));

        // Only the date part before the first space of each time is shown, joined by the gap
        // string.
        String starttime = mHistoryItems.get(position).getStart_time().split(" ")[0];
        String endtime = mHistoryItems.get(position).getEnd_time().split(" ")[0];
        holder.tv_duration_date.setText(starttime + " " + mContext.getString(R.string.history_duration_gap) + " " + endtime);

        // The HIS_* states match the values set in PurchaseHistoryActivity. Any other value sets
        // neither the status text nor the background.
        switch (mHistoryItems.get(position).getUseState()) {
            case Constants.HIS_USING:
                holder.tv_status.setText(R.string.history_in_use);
                holder.tv_status.setBackgroundResource(R.drawable.history_in_use);
                convertView.setBackgroundResource(R.drawable.goumaijilu_shiyongzhong);
                break;
            case Constants.HIS_TO_BE_USE:
                holder.tv_status.setText(R.string.history_will_use);
                holder.tv_status.setBackgroundResource(R.drawable.history_will_use);
                convertView.setBackgroundResource(R.drawable.goumaijilu_daishiyong);
                break;
            case Constants.HIS_USED:
                holder.tv_status.setText(R.string.history_used);
                holder.tv_status.setBackgroundResource(R.drawable.history_used);
                convertView.setBackgroundResource(R.drawable.goumaijilu_yishiyong);
                break;
            default:
        }

        return convertView;
    }

    public static class ViewHolder {
        private TextView device_name;
        private TextView yun_cycle;
        private TextView yun_type;
        private TextView yun_duration;
        private TextView yun_price;
        private TextView tv_duration_date;
        private TextView tv_status;
    }
}
