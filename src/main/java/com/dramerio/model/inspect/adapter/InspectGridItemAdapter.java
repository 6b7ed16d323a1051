/*
 * Shows a grid of inspection images. Each cell has its store, point and area names, the raw upload
 * time, and a rotated badge for the elapsed hours. updateAdapter replaces the data, and getView
 * binds one PicImgInfo per cell and sends taps on it to the
 * NotInspectListGroupAdapter.ClickListener. showTime builds the badge, and isUseHandleTime chooses
 * whether the hours run from upload to handle time or come from the upload time alone.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.view.RotateTextView;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.NotInspectDeviceImageEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class InspectGridItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<NotInspectDeviceImageEntity.InspectObj.PicImgInfo> listData;
    private NotInspectListGroupAdapter.ClickListener clickListener;
    private Context mContext;
    private Resources mResources;
    /**
     * Public and read on every bind, so a change applies to cells drawn after it.
     */
    public boolean isUseHandleTime;

    public InspectGridItemAdapter(Context context, NotInspectListGroupAdapter.ClickListener callBack, boolean isUseHandleTime) {
        this.mContext = context;
        this.isUseHandleTime = isUseHandleTime;
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        this.clickListener = callBack;
        listData = new ArrayList<NotInspectDeviceImageEntity.InspectObj.PicImgInfo>();
    }

    /**
     * A null list is ignored, while an empty list clears the grid.
     */
    public void updateAdapter(List<NotInspectDeviceImageEntity.InspectObj.PicImgInfo> list) {
        if (list != null) {
            listData.clear();
            listData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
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

    /**
     * Always null, so callers receive the item through the click listener instead.
     */
    @Override
    public Object getItem(int i) {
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
        final NotInspectDeviceImageEntity.InspectObj.PicImgInfo imgInfo = listData.get(position);
        if (imgInfo != null) {
            showTime(holder.rotateTextView, imgInfo);
            holder.imgConent.setImageUrl(imgInfo.pic_url, 300, 200);
            // upload_time is shown as received, with no date formatting.
            holder.tvTime.setText(imgInfo.upload_time + "");
            holder.tvStore.setText(imgInfo.store_name);
            holder.tvPosition.setText(imgInfo.b_point_name);
            holder.tvArea.setText(imgInfo.yuzhiwei_name);
            // The listener captures this cell's imgInfo and reads clickListener only when tapped.
            // While that is null, taps do nothing.
            holder.layMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.itemOnClick(imgInfo);

                    }
                }
            });
        }
        return convertView;
    }

    private void showTime(RotateTextView textView, NotInspectDeviceImageEntity.InspectObj.PicImgInfo result) {
        if (textView != null && result != null) {
            long cum_hour = 0;
            String time_text = "";

            // With the flag set, getTimeDifferenceV2 compares upload_time with handle_time;
            // otherwise getTimeDifference uses upload_time only.
            if (isUseHandleTime) {
                cum_hour = DateUtils.getInstance().getTimeDifferenceV2(result.upload_time, result.handle_time);
            } else {
                cum_hour = DateUtils.getInstance().getTimeDifference(result.upload_time);
            }

            // Integer division rounds down; for example, 47 hours gives 1 day. The badge is reset
            // to yhsblue next, so a recycled badge that was red turns back for values under 24.
            long cum_day = cum_hour / (24);//时间差的小时转天

            // 如果小于1小时 1小时
            textView.setBackgroundResource(R.drawable.yhsblue);
            // The cases run in order. Under 1 hour, negatives included, the badge shows 1 hour.
            // From 1 to 23 it shows that many hours. Exactly 24 shows 24 hours on yhsred. Above 24
            // it shows whole days on yhsred; for example, 50 hours gives 50 / 24 = 2 days. Each
            // label is the yh string, then the number, then the unit string.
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
}
