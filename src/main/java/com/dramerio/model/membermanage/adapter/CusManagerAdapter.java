/*
 * Shows visiting customers in a list. Each row has a photo loaded through Universal Image Loader,
 * an arrival count, an age, a status label chosen from user_isvip, a tag line and an arrival time
 * with its weekday. Taps on parts of a row go to a single ManagerClickListener set through
 * setCloseManagerListener, along with the row position. The list is held by reference and exposed
 * by getAllList. getNextCursor reads the paging cursor from the last customer.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CusManagerAdapter extends BaseAdapter {

	private Context mContext;
	private List<FacereturnGetEntity.FacereturnCutomerBean> mList = new ArrayList<>();
	private ManagerClickListener mManagerClickListener;

	/**
	 * Built once per adapter. It uses the AppMgrUtils placeholder while loading, for an empty URI
	 * and on failure. Images are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions options;

	public CusManagerAdapter(Context ctx, List<FacereturnGetEntity.FacereturnCutomerBean> mList) {
		this.mContext = ctx;
		this.mList = mList;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppMgrUtils.getInstance().getCachePicture())
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())
                .showImageOnFail(AppMgrUtils.getInstance().getCachePicture())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Returns the adapter's own list instance, so editing it changes what the adapter shows.
	 */
	public List<FacereturnGetEntity.FacereturnCutomerBean> getAllList() {
		return mList;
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
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_cus_manager, null);
			holder.tv_sf = (TextView) convertView.findViewById(R.id.tv_sf);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_come_time = (TextView) convertView.findViewById(R.id.tv_come_time);
			holder.img_detail = (ImageView) convertView.findViewById(R.id.img_detail);
			holder.tv_come_count = (TextView) convertView.findViewById(R.id.tv_come_count);
			holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
			holder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
			holder.rel_come_bq = (RelativeLayout) convertView.findViewById(R.id.rel_come_bq);
			holder.tv_come_bq = (TextView) convertView.findViewById(R.id.tv_come_bq);
			holder.rel_up = (RelativeLayout)convertView.findViewById(R.id.rel_up);
			holder.rel_down = (RelativeLayout)convertView.findViewById(R.id.rel_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FacereturnGetEntity.FacereturnCutomerBean customerBean = mList.get(position);
		if (customerBean != null && !TextUtils.isEmpty(customerBean.arrive_imgurl)) {
            ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(customerBean.arrive_imgurl, holder.img_detail, options);
		} else {
            ImageLoaderUtils.getUniversalImageloader(mContext).displayImage("drawable://"+AppMgrUtils.getInstance().getCachePicture(), holder.img_detail, options);
		}
		holder.tv_come_count.setText(StringUtils.getIntStr(customerBean.arrivecount));
		holder.tv_age.setText(StringUtils.getIntStr(customerBean.user_age) + " " + mContext.getString(R.string.info_module_name_membermanage60));
		// user_isvip codes "0", "1", "2", "4" and "5" each get their own label. Any other value,
		// including null, sets empty text, which clears a label left by a recycled row.
		if ("0".equals(customerBean.user_isvip)) {
			holder.tv_sf.setText(R.string.repeatcustomer266);
		} else if ("1".equals(customerBean.user_isvip)) {
			holder.tv_sf.setText(R.string.repeatcustomer267);
		} else if ("2".equals(customerBean.user_isvip)) {
			holder.tv_sf.setText(R.string.repeatcustomer268);
		} else if ("4".equals(customerBean.user_isvip)) {
			holder.tv_sf.setText(R.string.repeatcustomer269);
		} else if ("5".equals(customerBean.user_isvip)) {
			holder.tv_sf.setText(R.string.repeatcustomer270);
		} else {
			holder.tv_sf.setText("");
		}
		// Only codes "0" and "1" show the close icon. Every other code hides it, so a recycled row
		// does not keep it.
		if ("0".equals(customerBean.user_isvip) || "1".equals(customerBean.user_isvip)) {
			holder.img_close.setVisibility(View.VISIBLE);
		} else {
			holder.img_close.setVisibility(View.GONE);
		}
		// The tag area is shown only for codes "0" and "1". Its text is rebuilt on each bind.
		if ("0".equals(customerBean.user_isvip) || "1".equals(customerBean.user_isvip)) {
			holder.rel_come_bq.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			// Joins the non-empty tag names with a full-width semicolon and then drops the
			// trailing separator. Tags "A", "" and "B" give "A；B". No tags give empty text.
			if (customerBean.tag != null) {
				for (MemberBqBean temp : customerBean.tag) {
					if (!TextUtils.isEmpty(temp.tag_name)) {
						sb.append(temp.tag_name + "；");
					}
				}
			}
			if (sb.toString().length() > 0) sb.deleteCharAt(sb.length() - 1);
			holder.tv_come_bq.setText(sb.toString());
		} else {
			holder.rel_come_bq.setVisibility(View.GONE);
		}
		// An empty arrival time shows the repeatcustomer5 string. If formatting fails,
		// getStringDateByYMDHMS returns an empty string.
		holder.tv_come_time.setText(!TextUtils.isEmpty(customerBean.arrive_time) ? getStringDateByYMDHMS(customerBean
				.arrive_time) : mContext.getString(R.string.repeatcustomer5));

		// Listeners are attached again on each bind so they report this row's position, not the
		// position from the row's earlier use. The callback is skipped while no listener is set.
		holder.rel_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mManagerClickListener != null) {
					mManagerClickListener.itemClick(position);
				}
			}
		});
		holder.rel_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		holder.rel_come_bq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mManagerClickListener != null) {
					mManagerClickListener.itemBqClick(position);
				}
			}
		});
		// Reports to the listener only on ACTION_UP, passing the view and event along, and
		// consumes that event by returning true. Every other action returns false.
		holder.img_close.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_UP:
						if (mManagerClickListener != null) {
							mManagerClickListener.buttonClick(position, view, motionEvent);
						}
						return true;

					default:
						return false;
				}
			}
		});
		return convertView;
	}

	/**
	 * Produces the input text, two spaces and a weekday name. The name array runs Sunday to
	 * Saturday and is indexed by DateUtils.getWeekOfDate for the parsed date. Input "T" with index
	 * 1 gives "T  " plus the thirdpart_monday string. A parse error or out-of-range index is
	 * caught and gives an empty string.
	 */
	private String getStringDateByYMDHMS(String shijianchuo) {
		String[] from = {mContext.getString(R.string.thirdpart_sunday), mContext.getString(R.string.thirdpart_monday), mContext.getString(R.string.thirdpart_tuesday), mContext.getString(R.string.thirdpart_wednesday), mContext.getString(R.string.thirdpart_thursday), mContext.getString(R.string.thirdpart_friday), mContext.getString(R.string.thirdpart_saturday)};
		String res = "";
		try {
			if (!TextUtils.isEmpty(shijianchuo)) {
                Date date1 = DateUtils.getInstance().convertoDateYMDHMS(shijianchuo);
				res = res + shijianchuo + "  " + from[DateUtils.getWeekOfDate(date1)];
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = "";
		}
		return res;
	}



	/**
	 * Uses the last customer's next_cursor. A null or empty list gives null.
	 */
	public String getNextCursor() {
		String nextCursor = null;
		if (mList != null && !mList.isEmpty()) {
			try {
				nextCursor = mList.get(mList.size() - 1).next_cursor;
			} catch (Exception e) {
			}
		}
		return nextCursor;
	}

	private class ViewHolder {
		TextView tv_sf;
		TextView tv_age;
		TextView tv_come_time;
		TextView tv_come_bq;
		TextView tv_come_count;
		ImageView img_detail;
		LinearLayout lay_out;
		RelativeLayout rel_come_bq;
		ImageView img_close;
		RelativeLayout rel_up;
		RelativeLayout rel_down;
	}

	/**
	 * Holds only one listener. A new call replaces the old one, and null turns the callbacks off
	 * because every handler checks for it.
	 */
	public void setCloseManagerListener(ManagerClickListener managerClickListener) {
		this.mManagerClickListener = managerClickListener;
	}

	/**
	 * itemClick comes from the upper area, itemBqClick from the tag area and buttonClick from
	 * releasing a touch on the close icon.
	 */
	public interface ManagerClickListener {

		public void buttonClick(int position, View view, MotionEvent event);

		public void itemBqClick(int position);

		public void itemClick(int position);
	}
}
