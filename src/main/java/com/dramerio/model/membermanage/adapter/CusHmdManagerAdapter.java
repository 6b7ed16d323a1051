/*
 * Shows a list of arrival records. Each row has an image loaded through Universal Image Loader, an
 * arrival count, a mark, a store name, the arrival time with its weekday, and an optional close
 * icon. Row taps and close-icon releases are passed, with the row position, to a
 * ManagerClickListener set by the caller. The adapter works on the caller's own list and exposes
 * it again through getAllList, and getNextCursor reads the paging cursor from its last entry.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity.FacereturnCutomerBean;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CusHmdManagerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list reference, so the adapter shows
     * whatever the caller adds or removes once notified.
     */
    private List<FacereturnCutomerBean> mList = new ArrayList<>();
    DisplayImageOptions options;
    private ManagerClickListener mManagerClickListener;
    boolean isShowCloseBtn;

    public CusHmdManagerAdapter(Context context, List<FacereturnCutomerBean> mList) {
        this.mContext = context;
        this.mList = mList;
        // Shared display options: the square placeholder appears while loading, for an empty URI
        // and on failure. Images are cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default_picture_squre)
                .showImageForEmptyUri(R.drawable.image_default_picture_squre)
                .showImageOnFail(R.drawable.image_default_picture_squre)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public List<FacereturnCutomerBean> getAllList() {
        return mList;
    }

    /**
     * isShowCloseBtn decides whether rows show the close icon; the two-argument constructor leaves
     * it false, which hides the icon.
     */
    public CusHmdManagerAdapter(Context context, List<FacereturnCutomerBean> mList, boolean isShowCloseBtn) {
        this(context, mList);
        this.isShowCloseBtn = isShowCloseBtn;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FacereturnCutomerBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cus_hmd_manager, null);
            viewHolder.tv_sf = (TextView) convertView.findViewById(R.id.tv_sf);
            viewHolder.tv_store = (TextView) convertView.findViewById(R.id.tv_store);
            viewHolder.tv_come_time = (TextView) convertView.findViewById(R.id.tv_come_time);
            viewHolder.img_detail = (ImageView) convertView.findViewById(R.id.img_detail);
            viewHolder.tv_come_count = (TextView) convertView.findViewById(R.id.tv_come_count);
            viewHolder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
            viewHolder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FacereturnCutomerBean bean = mList.get(position);
        if (null != bean && !TextUtils.isEmpty(bean.arrive_imgurl)) {
            ImageLoader.getInstance().displayImage(bean.arrive_imgurl, viewHolder.img_detail, options);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_default_picture_squre, viewHolder.img_detail, options);
        }
        viewHolder.tv_come_count.setText(StringUtils.getIntStr(bean.arrivecount));
        viewHolder.tv_sf.setText(StringUtils.emptyIfNull(bean.mark));
        viewHolder.tv_store.setText(StringUtils.emptyIfNull(bean.group_name));
        // An empty arrive_time shows a fallback string instead of a date.
        viewHolder.tv_come_time.setText(!TextUtils.isEmpty(bean.arrive_time) ? getStringDateByYMDHMS(bean.arrive_time) : mContext.getString(R.string.repeatcustomer5));
        // A new click listener is bound on every getView so it carries this row's position, not
        // the position from an earlier use of a reused row.
        viewHolder.lay_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mManagerClickListener) {
                    mManagerClickListener.itemClick(position);
                }
            }
        });

        // Both branches set visibility, so a reused row never keeps a stale state.
        if (!isShowCloseBtn) {
            viewHolder.img_close.setVisibility(View.GONE);
        } else {
            viewHolder.img_close.setVisibility(View.VISIBLE);
        }
        viewHolder.img_close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP is consumed and reported to buttonClick along with the view and
                // event; every other action returns false.
                boolean flag = false;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:

                        if(null != mManagerClickListener){
                            mManagerClickListener.buttonClick(position,v,event);
                        }
                        flag = true;
                        break;
                }
                return flag;
            }
        });
        return convertView;
    }

    /**
     * Returns arrive_time followed by two spaces and the weekday name, or "" for empty input. The
     * weekday array starts at Sunday, so the lookup relies on getWeekOfDate returning 0 for Sunday
     * through 6 for Saturday; for example, a Wednesday yields index 3.
     */
    private String getStringDateByYMDHMS(String arrive_time) {
        String str = "";
        String[] weekNames = new String[]{
                mContext.getString(R.string.thirdpart_sunday),
                mContext.getString(R.string.thirdpart_monday),
                mContext.getString(R.string.thirdpart_tuesday),
                mContext.getString(R.string.thirdpart_wednesday),
                mContext.getString(R.string.thirdpart_thursday),
                mContext.getString(R.string.thirdpart_friday),
                mContext.getString(R.string.thirdpart_saturday)
        };
        if (!TextUtils.isEmpty(arrive_time)) {
            Date date = DateUtils.getInstance().convertoDateYMDHMS(arrive_time);
            str = str + arrive_time + "  " + weekNames[DateUtils.getWeekOfDate(date)];
        }
        return str;
    }

    /**
     * Cursor for the next page, taken from the last item; null when the list is null or empty, or
     * when reading it throws.
     */
    public String getNextCursor() {
        String next_cursor = null;
        try {
            if (null != mList && !mList.isEmpty()) {
                next_cursor = mList.get(mList.size() - 1).next_cursor;
            }
        } catch (Exception e) {
        }
        return next_cursor;
    }

    private class ViewHolder {
        TextView tv_sf;
        TextView tv_store;
        TextView tv_come_time;
        ImageView img_detail;
        TextView tv_come_count;
        ImageView img_close;
        LinearLayout lay_out;
    }

    /**
     * Receives row clicks (itemClick) and close-icon releases (buttonClick); with no listener set,
     * both events are ignored.
     */
    public interface ManagerClickListener {
        void itemClick(int postion);

        void buttonClick(int postion,View view, MotionEvent motionEvent);
    }

    public void setCloseManagerListener(ManagerClickListener managerListener) {
        this.mManagerClickListener = managerListener;
    }
}
