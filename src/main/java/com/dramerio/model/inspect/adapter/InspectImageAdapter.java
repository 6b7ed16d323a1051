/*
 * Shows inspection images in a paged list, one ImageDetail per cell. Each cell has its store,
 * point and area names, a formatted upload time and a rotated badge for the elapsed hours.
 * updateAdapter appends each page and cleanData empties the list. Taps go to the
 * TimeAdapterClickListener given through setCallBack. showTime uses the handle time when the item
 * has one, and otherwise the upload time alone.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.view.RotateTextView;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.QueryImgListEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class InspectImageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<QueryImgListEntity.ImageDetail> listData;
    private TimeAdapterClickListener timeAdapterClickListener;
    private Context mContext;
    private Resources mResources;
    public boolean isUseHandleTime;

    public InspectImageAdapter(Context context, boolean isUseHandleTime) {
        this.mContext = context;
        mResources = context.getResources();
        this.isUseHandleTime = isUseHandleTime;
        mInflater = LayoutInflater.from(context);
        listData = new ArrayList<QueryImgListEntity.ImageDetail>();
    }

    /**
     * Appends rather than replaces, so pages build up. A null or empty list changes nothing, and
     * cleanData is the only way to drop rows.
     */
    public void updateAdapter(List<QueryImgListEntity.ImageDetail> list) {
        if (list != null && list.size() > 0) {
            listData.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and notifies, so the list redraws empty straight away before the next page arrives.
     */
    public void cleanData() {
        if (listData != null) {
            listData.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        public TextView tvTime, tvStore, tvPosition, tvArea;
        public CacheImageView imgConent;
        public LinearLayout layMain;
        public ImageView imgFlag;
        public RotateTextView rotateTextView;
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers receive the item through TimeAdapterClickListener instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail_item_layout, null);
            holder.imgConent = (CacheImageView) convertView.findViewById(R.id.imgConent);
            holder.imgFlag = (ImageView) convertView.findViewById(R.id.imgFlag);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvStore = (TextView) convertView.findViewById(R.id.tvStore);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
            holder.tvArea = (TextView) convertView.findViewById(R.id.tvArea);
            holder.layMain = (LinearLayout) convertView.findViewById(R.id.layMain);
            holder.rotateTextView = (RotateTextView) convertView.findViewById(R.id.rotateView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryImgListEntity.ImageDetail imgInfo = listData.get(position);
        if (imgInfo != null) {
            holder.imgConent.setImageUrl(imgInfo.pic_url, 300, 200);
            // The upload time passes through DateUtils.createDate rather than being shown raw.
            holder.tvTime.setText(DateUtils.getInstance().createDate(imgInfo.upload_time) + "");
            holder.tvStore.setText(imgInfo.store_name);
            holder.tvPosition.setText(imgInfo.point_name);
            holder.tvArea.setText(imgInfo.yuzhiwei_name);
            showTime(holder.rotateTextView, imgInfo);
            // The listener captures this row's imgInfo and reads timeAdapterClickListener only
            // when tapped, so setCallBack still takes effect for rows bound earlier. While the
            // listener is null, taps do nothing.
            holder.layMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeAdapterClickListener != null) {
                        timeAdapterClickListener.timeListItemClick(imgInfo);

                    }
                }
            });
        }
        return convertView;
    }

    private void showTime(RotateTextView textView, QueryImgListEntity.ImageDetail result) {
        if (textView != null && result != null) {
            long cum_hour = 0;
            String time_text = "";
            // The source is chosen by whether handle_time is present. If it is non-empty,
            // getTimeDifferenceV2 compares upload_time with handle_time; if it is null or empty,
            // getTimeDifference uses upload_time only.
            if (!TextUtils.isEmpty(result.handle_time)) {
                cum_hour = DateUtils.getInstance().getTimeDifferenceV2(result.upload_time, result.handle_time);
            } else {
                cum_hour = DateUtils.getInstance().getTimeDifference(result.upload_time);
            }

            // Integer division rounds down; for example, 30 hours gives 1 day. The badge is reset
            // to yhsblue next, so a recycled badge that was red turns back for values under 24.
            long cum_day = cum_hour / (24);//时间差的小时转天

            // 如果小于1小时 1小时
            textView.setBackgroundResource(R.drawable.yhsblue);
            // The cases run in order. Under 1 hour, negatives included, the badge shows 1 hour.
            // From 1 to 23 it shows that many hours. Exactly 24 shows 24 hours on yhsred. Above 24
            // it shows whole days on yhsred; for example, 73 hours gives 3 days.
            if (cum_hour < 1)
                time_text = mContext.getResources().getString(R.string.yh) + "1" + mContext.getResources().getString(R.string.hour);
            else if (cum_hour < 24) { // 如果[1-24) XX小时
                time_text = mContext.getResources().getString(R.string.yh) + cum_hour + mContext.getResources().getString(R.string.hour);
            } else if (cum_hour == 24) { // <=24 24小时 红色底色
                textView.setBackgroundResource(R.drawable.yhsred);
                time_text = mContext.getResources().getString(R.string.yh) + cum_hour + mContext.getResources().getString(R.string.hour);
            } else if (cum_day >= 1) { //>=24 X天 (此处经过上面的处理，能走到这里，被除数一定>=1) 红色底色
                textView.setBackgroundResource(R.drawable.yhsred);
                time_text = mContext.getResources().getString(R.string.yh) + cum_day + mContext.getResources().getString(R.string.day);
            }

            textView.setText(time_text);

        }
    }

    /**
     * Replaces any earlier listener, and rows already bound use the new one on their next tap.
     */
    public void setCallBack(TimeAdapterClickListener call) {
        this.timeAdapterClickListener = call;
    }

    public interface TimeAdapterClickListener {
        /**
         * Called with the tapped row's ImageDetail, and only while a listener is set.
         */
        void timeListItemClick(QueryImgListEntity.ImageDetail imgInfo);
    }


}
