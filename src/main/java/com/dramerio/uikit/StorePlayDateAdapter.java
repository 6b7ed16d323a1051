/*
 * Supplies date labels formatted as month-day, built backwards from a reference day so that the
 * chosen day can be highlighted. initData fills datas with timestamps one day apart, newest first,
 * and records where the selected day falls. getView renders each entry through createTime and
 * colors the entry at mSelectedIndex differently. The constructor and updateSelectedData rebuild
 * the list, while updateSelected only moves the highlight.
 */
package com.dramerio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.play.R;
import com.dramerio.play.support.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StorePlayDateAdapter extends BaseAdapter{
	
	/**
	 * Millisecond timestamps in descending order, one day apart.
	 */
	private ArrayList<Long> datas = new ArrayList<Long>(20);
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int mSelectedIndex;
    private int mColorNormal;
    private int mColorSelect;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
	private Date date = new Date();
	private long selectDataSecond;
	
	public StorePlayDateAdapter(Context context,long selectDataSecond){
		this.selectDataSecond = selectDataSecond;
		initData();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
        mColorNormal = ContextCompat.getColor(context, R.color.ulu20_999999);
        mColorSelect = ContextCompat.getColor(context, R.color.yellowFF860D);
	}

	public void updateSelectedData(long selectDataSecond){
		this.selectDataSecond = selectDataSecond;
		initData();
		notifyDataSetChanged();
	}
	
	// Builds a descending list of days; the selected day sits at index "day" (at most 10).
	private void initData() {
		datas.clear();
		long curTime = DateUtils.getInstance().formatDateToSeconds(0);
		int day = 0;
		if(curTime == this.selectDataSecond){
			day = 0;
		} else {
			// A gap of under one day, or a selection after the reference, gives 0 or less here and
			// becomes 1.
			day = (int) ((curTime - selectDataSecond) / 86400000L);
			if(day <= 0) {
				day = 1;
			}
		}
		if(day > 10){
			day = 10;
		}
		mSelectedIndex = day;
		if(day > 0){
			// Shift the start so the selection lands at index day; for example, a 3-day gap gives
			// 13 entries with the selection at index 3. The int products stay below 2^31 because
			// day is at most 10 and i is at most 19.
			curTime = selectDataSecond + 86400000 * day;
		}
		// Yields 10 entries when the selection equals the reference, and at most 20.
		for (int i = 0; i < day + 10; i++) {
			datas.add((curTime - 86400000 * i) );
		}
	}
	
	public void updateSelected(int position) {
		this.mSelectedIndex = position;
		notifyDataSetChanged();
	}

    public void setSelectedIndex() {
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.c4player_layout_itemview_store_videoplay_date, null);
			viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.c4player_tv_itemview_store_videoplay_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTvDate.setText(createTime(datas.get(position)));
		// Both branches set a color because a recycled row keeps the color from its previous
		// position.
		if(mSelectedIndex == position){
            viewHolder.mTvDate.setTextColor(mColorSelect);
        }else{
            viewHolder.mTvDate.setTextColor(mColorNormal);
        }
		return convertView;
	}
	
	private class ViewHolder {
		TextView mTvDate;
	}
	
	public String createTime(long milliseconds) {
		date.setTime(milliseconds);
		return simpleDateFormat.format(date);
	}
}
