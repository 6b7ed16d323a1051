/*
 * Shows arrival records in a list: each row holds the group name, the arrival time with its
 * weekday, the arrival count, the stay time and an image loaded through Universal Image Loader.
 * The caller replaces the data with updateAdapter(List) and reads the paging cursor from the last
 * record with getNextCursor. One row can be marked through setSelectByPosition; getView then tints
 * that row and paints every other row white. Weekday names are read from resources once in the
 * constructor into weekNames, ordered Sunday to Saturday, and indexed by DateUtils.getWeekOfDate.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMHmdStoreRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<FacereturnGetEntity.FacereturnCutomerBean> mList = new ArrayList<FacereturnGetEntity.FacereturnCutomerBean>();
	/**
	 * -1 means no row is marked; while the value stays negative, getView never sets a background,
	 * so rows keep their inflated or recycled colour.
	 */
	private int selectPosition = -1;
	DisplayImageOptions options;

	public CMHmdStoreRecordAdapter(Context context) {
		this.mContext = context;
		// Loading, empty-URI and failure states all show the same cached placeholder; images are
		// cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(AppMgrUtils.getInstance().getCachePicture())
				.showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())
				.showImageOnFail(AppMgrUtils.getInstance().getCachePicture())
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		weekNames = new String[] { context.getString(R.string.thirdpart_sunday), context.getString(R.string.thirdpart_monday), context.getString(R.string.thirdpart_tuesday),
				context.getString(R.string.thirdpart_wednesday), context.getString(R.string.thirdpart_thursday), context.getString(R.string.thirdpart_friday), context.getString(R.string.thirdpart_saturday) };
	}

	/**
	 * Returns the adapter's own list object, so any change the caller makes to it alters the rows
	 * directly.
	 */
	public List<FacereturnGetEntity.FacereturnCutomerBean> getAllList() {
		return mList;
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Always notifies, so a null or empty list clears the rows on screen.
	 */
	public void updateAdapter(List<FacereturnGetEntity.FacereturnCutomerBean> list) {
		mList.clear();
		if (list == null || list.size() == 0) {
		} else {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FacereturnGetEntity.FacereturnCutomerBean getItem(int position) {
		return mList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_cm_hmd_storerecord, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_storename);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_come_time);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_come_count);
			holder.imageview = (ImageView) convertView.findViewById(R.id.img_detail);
			holder.tv_stay_time = (TextView) convertView.findViewById(R.id.tv_stay_time);
			holder.lay_bg = (LinearLayout) convertView.findViewById(R.id.lay_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FacereturnGetEntity.FacereturnCutomerBean info = mList.get(position);
		holder.tv_name.setText(info.group_name);
		// When no arrival time is present, a fallback resource string is shown instead.
		holder.tv_time.setText(!TextUtils.isEmpty(info.arrive_time) ? getStringDateByYMDHMS(info.arrive_time) : mContext.getString(R.string.repeatcustomer5));
		// The count passes through StringUtils.getIntStr before it is formatted into the resource
		// template.
		holder.tv_count.setText(String.format(mContext.getString(R.string.info_module_name_membermanage7), StringUtils.getIntStr(info.arrivecount)));
		String staytime = !TextUtils.isEmpty(info.stay_time) ? info.stay_time : "--";
		holder.tv_stay_time.setText("停留" + staytime + "分钟");
		if (info == null || TextUtils.isEmpty(info.arrive_imgurl))
			ImageLoaderUtils.getUniversalImageloader(mContext).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePicture(), holder.imageview, options);
		else
			ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(info.arrive_imgurl, holder.imageview, options);

		// Once a row is marked, every row is painted either highlighted or white, which also
		// clears the highlight from a recycled row.
		if (selectPosition>=0){
			L.i("lbin6666", "selectpositon:" + selectPosition + "," + position);
			if (selectPosition == position) {
				holder.lay_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.memebermanagefff3e6));
			} else {
				holder.lay_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
			}
		}
		return convertView;
	}

	public String[] weekNames;

	/**
	 * Returns the raw arrival string, two spaces and the weekday name of the parsed date; empty
	 * input gives an empty string.
	 */
	private String getStringDateByYMDHMS(String arrive_time) {
		String time = "";
		if (!TextUtils.isEmpty(arrive_time)) {
			Date date = DateUtils.getInstance().convertoDateYMDHMS(arrive_time);
			time = time + arrive_time + "  " + weekNames[DateUtils.getWeekOfDate(date)];
		}
		return time;
	}

	/**
	 * Cursor for the next page request, read from the last record of the given list; it is null
	 * when the list is null or empty, or when reading the cursor throws.
	 */
	public String getNextCursor(List<FacereturnGetEntity.FacereturnCutomerBean> alllist) {
		String s = null;
		if (alllist == null || alllist.isEmpty()) {
		} else {
			try {
				s = alllist.get(alllist.size() - 1).next_cursor;
			} catch (Exception e) {
			}
		}
		return s;
	}

	private class ViewHolder {
		TextView tv_name, tv_time, tv_count, tv_stay_time;
		ImageView imageview;
		LinearLayout lay_bg;
	}

	/**
	 * Stores the index and redraws all rows, so the row that was marked before is painted white
	 * again.
	 */
	public void setSelectByPosition(int potion){
		selectPosition = potion;
		notifyDataSetChanged();
	}
}
