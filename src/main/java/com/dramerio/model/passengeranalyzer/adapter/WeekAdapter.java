/*
 * Shows the weeks of a month in a grid, each item a start and end date string labelled with its
 * week number. setMonthBean supplies the weeks and setmCurrWeek picks an index to highlight. A
 * week is highlighted when it is that index or when today falls within its dates. Date checks
 * parse strings with the pattern yyyy年MM月dd日, so week bounds in any other pattern are never
 * treated as the current week.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
public class WeekAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	MonthBean monthBean = new MonthBean();
	private Context mContext;
	// -1 means no week is picked, so only the week containing today is highlighted.
	private int mCurrWeek =-1;

	// Only this constructor sets the context and inflater that getView uses.
	public WeekAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public WeekAdapter() {
	}

	@Override
	public int getCount() {
		return monthBean.weeklist.size();
	}

	@Override
	public Object getItem(int position) {
		return monthBean.weeklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_week_gridview, parent, false);
			viewHolder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			viewHolder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
			viewHolder.lay_calendar_item = (RelativeLayout) convertView.findViewById(R.id.lay_calendar_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyHolder) convertView.getTag();
		}
		// Each item holds two strings, the week's first and last day.
		String[] week = monthBean.weeklist.get(position);
		String str1 = week[0];
		String str2 = week[1];
		// Labels are 1-based: position 0 shows week_string1 followed by "1" and then week_string2.
		viewHolder.tv_left.setText(mContext.getResources().getString(R.string.week_string1)+(position+1)+mContext.getResources().getString(R.string.week_string2));
		viewHolder.tv_right.setText(str1 + "-" + str2);

		// Two rows can be highlighted at once when the picked week is not the current one.
		if (isCurrentWeek(str1, str2)||(mCurrWeek==position)) {
			viewHolder.lay_calendar_item.setBackgroundResource(R.drawable.bg_calendar_btn_pressed_wb);
			viewHolder.tv_left.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.tv_right.setTextColor(Color.parseColor("#ffffff"));
		} else {
			viewHolder.lay_calendar_item.setBackgroundResource(R.drawable.bg_calendar_btn_normal_wb);
			viewHolder.tv_left.setTextColor(Color.parseColor("#808080"));
			viewHolder.tv_right.setTextColor(Color.parseColor("#808080"));
		}
		
		return convertView;
	}

	public class MyHolder {
		public TextView tv_left;
		public TextView tv_right;
		public RelativeLayout lay_calendar_item;
	}

	// Month data for the grid; weeklist holds one start and end pair per week, in display order.
	public class MonthBean {
		public List<String[]> weeklist = new ArrayList<String[]>();
		/** 年份 */
		public int year;
		/** 月份 */
		public int month;
		/** 天 */
		public int day;
		public int weekPosion;

		public MonthBean(List<String[]> weeklist, int year, int month, int day) {
			this.weeklist = weeklist;
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public MonthBean() {

		}
	}

	
	
	public void setMonthBean(MonthBean monthBean) {
		this.monthBean = monthBean;
		notifyDataSetChanged();
	}
	public void setmCurrWeek(int currWeek) {
		mCurrWeek = currWeek;
		notifyDataSetChanged();
	}
	/**
	 * true 是当周，false：不是
	 */
	public boolean isCurrentWeek(String min, String max) {
		boolean flag = false;
		// Today is formatted and then parsed back with the pattern, which drops its time of day.
		// The range check then includes both the start and end days, so today equal to the end
		// date counts. Any parse failure returns false.
		String fastDateStr = AnaDateUtils.getFormatDate(Calendar.getInstance().getTime());// 当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Date fastDate = sdf.parse(fastDateStr);
			Date date1 = sdf.parse(min); // 开始时间
			Date date2 = sdf.parse(max);// 结束时间

			if (fastDate.getTime() >= date1.getTime() && fastDate.getTime() <= date2.getTime()) {
				flag = true;
			}
		} catch (ParseException e) {

		}
		return flag;
	}
	/**
	 * true 大于当前时间，false：小于等于当前时间
	 */
	public boolean dayuCurrentTime(String mix) {
		// Returns true only when the given day is strictly after today; today itself and
		// unparseable input give false.
		boolean flag = false;
		String fastDateStr = AnaDateUtils.getFormatDate(Calendar.getInstance().getTime());// 当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Date fastDate = sdf.parse(fastDateStr);
			Date date1 = sdf.parse(mix);
			if (date1.getTime() > fastDate.getTime()) {
				flag = true;
			}
		} catch (ParseException e) {

		}
		return flag;
	}
}
