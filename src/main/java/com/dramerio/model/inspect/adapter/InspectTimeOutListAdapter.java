/*
 * Shows uploaded images with upload time, store, point and area names, plus a rotated badge giving
 * how long each image has waited. The wait in hours comes from DateUtils, between upload_time and
 * handle_time when isUseHandleTime is true and from upload_time alone otherwise; showTime turns it
 * into hours or days on one of two backgrounds. Tapping a row hands its picInfo to the
 * TimeAdapterClickListener set through setCallBack. Rows enter only through updateAdapter and are
 * removed by cleanData.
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
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectFinishTimeoutImgEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class InspectTimeOutListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<InspectFinishTimeoutImgEntity.picInfo> listData;
    private TimeAdapterClickListener timeAdapterClickListener;
    private Resources mResources;
    /**
     * Public and read on each showTime call, so changing it affects rows bound afterwards, not
     * rows already drawn.
     */
    public boolean isUseHandleTime;

    public InspectTimeOutListAdapter(Context context,boolean isUseHandleTime) {
        super();
        mContext = context;
        mResources = mContext.getResources();
        this.isUseHandleTime = isUseHandleTime;
        mInflater = LayoutInflater.from(context);
        listData = new ArrayList<InspectFinishTimeoutImgEntity.picInfo>();
    }

    /**
     * A null or empty list is ignored and the old rows stay; a non-empty list replaces them rather
     * than appending. Only cleanData empties the adapter.
     */
    public void updateAdapter(List<InspectFinishTimeoutImgEntity.picInfo> list) {
        if (list != null && list.size() > 0) {
            listData.clear();
            listData.addAll(list);
            notifyDataSetChanged();
        }

    }

    public void cleanData() {
        if (listData != null) {
            listData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail_item_layout, null);
            holder.imgConent = convertView.findViewById(R.id.imgConent);
            holder.imgFlag = convertView.findViewById(R.id.imgFlag);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvStore = convertView.findViewById(R.id.tvStore);
            holder.tvPosition =convertView.findViewById(R.id.tvPosition );
            holder.tvArea = convertView.findViewById(R.id.tvArea);
            holder.layMain = convertView.findViewById(R.id.layMain);
            holder.rotateTextView = convertView.findViewById(R.id.rotateView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InspectFinishTimeoutImgEntity.picInfo imgInfo = listData.get(position);
        if (imgInfo != null) {

            holder.imgConent.setImageUrl(imgInfo.pic_url, 300, 200);
            // Concatenating with "" turns upload_time into text whatever its type.
            holder.tvTime.setText("" + imgInfo.upload_time);
            holder.tvStore.setText(imgInfo.store_name);
            holder.tvPosition.setText(imgInfo.b_point_name);
            holder.tvArea.setText(imgInfo.yuzhiwei_name);

            showTime(holder.rotateTextView, imgInfo);
            // A new handler is made on each bind and captures this row's picInfo, so a recycled
            // view reports the item it now shows; the callback field is read at tap time.
            holder.layMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (timeAdapterClickListener != null) {
                        timeAdapterClickListener.timeListItemClick(imgInfo);
                    }
                }
            });

        }
        return convertView;
    }

    private void showTime(RotateTextView rotateTextView,InspectFinishTimeoutImgEntity.picInfo imgInfo) {
        if (rotateTextView == null || imgInfo ==null) {
            return ;
        }
        long hour = 0;
        if(isUseHandleTime){
            hour =DateUtils.getInstance().getTimeDifferenceV2(imgInfo.upload_time,imgInfo.handle_time);
        }else{
            hour = DateUtils.getInstance().getTimeDifference(imgInfo.upload_time);
        }
        long day = hour / 24;
        String s = "";
        // The first background is set on every call so a recycled badge does not keep the second
        // one from an earlier row.
        rotateTextView.setBackgroundResource(R.drawable.yhsblue);
        // Below 1 hour, negatives included, shows 1; 1 to 23 show the hour count; exactly 24 shows
        // 24 hours on the second background; above 24 shows whole days, truncated, e.g. 50 hours
        // gives day 2. Since day is at least 1 whenever hour exceeds 24, s is never left empty.
        if (hour < 1) {
            s = mContext.getResources().getString(R.string.yh) + 1 + mContext.getResources().getString(R.string.hour);
        } else if (hour < 24) {
            s = mContext.getResources().getString(R.string.yh) + hour + mContext.getResources().getString(R.string.hour);
        } else if (hour == 24) {
            rotateTextView.setBackgroundResource(R.drawable.yhsred);
            s = mContext.getResources().getString(R.string.yh) + hour + mContext.getResources().getString(R.string.hour);
        } else if (day >= 1) {
            rotateTextView.setBackgroundResource(R.drawable.yhsred);
            s = mContext.getResources().getString(R.string.yh) + day + mContext.getResources().getString(R.string.day);
        }
        rotateTextView.setText(s);
    }

    private class ViewHolder {
        public CacheImageView imgConent;
        public ImageView imgFlag;
        public TextView tvTime;
        public TextView tvArea;
        public TextView tvPosition;
        public TextView tvStore;
        public LinearLayout layMain;
        public RotateTextView rotateTextView;
    }


    /**
     * The callback is read when a row is tapped, so it can be set or replaced after rows are
     * drawn.
     */
    public void setCallBack(InspectTimeOutListAdapter.TimeAdapterClickListener callBack) {
        timeAdapterClickListener = callBack;
    }

    public interface TimeAdapterClickListener {
        public void timeListItemClick(InspectFinishTimeoutImgEntity.picInfo imgInfo);
    }

}
