/*
 * Shows the weeks of one year in a grid. When a week that passes the adapter's check is tapped, it
 * sends back the year, the one-based week number and the start and end dates as string extras,
 * with result code 2, and finishes the host activity. Each accepted arrow step changes mSelectYear
 * and rebuilds monthBean from AnaDateUtils.getWeeksByYear for the adapter. onItemClick reads
 * monthBean.weeklist by grid position, so that list must be the one the adapter is showing.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.WeekAdapter;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 选择周
 */
public class WeekFragment extends Fragment implements AdapterView.OnItemClickListener{
	private TextView iv_left, iv_right;

	private TextView tv_date;//当前年份文本
	View view;

	int mCurryear,mCurrmonth,mCurrday;//当前年月日
	int mSelectMonth,mSelectYear;//选中的子项
	private GridView mGridView;
    private WeekAdapter mWeekAdapter;

	WeekAdapter.MonthBean monthBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_week, container,false);
		initView() ;
		initListener() ;
		initData() ;
		return view;
	}

	private void initListener() {

		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSelectYear(mSelectYear-1);
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                initSelectYear(mSelectYear+1);
            }
		});
	}

	private void initView() {
		iv_left = (TextView) view.findViewById(R.id.tv_left);
		iv_right  = (TextView) view.findViewById(R.id.tv_right);
		tv_date = (TextView) view.findViewById(R.id.date_text);

		mGridView = (GridView) view.findViewById(R.id.gview);
	}

	private void initData() {

		//获得当前日期对象
		Calendar cal = Calendar.getInstance();
		mCurrday = cal.get(Calendar.DAY_OF_MONTH);// 获取日

		mCurrmonth = cal.get(Calendar.MONTH);// 获取月
		mCurryear = cal.get(Calendar.YEAR);// 获取年

		mWeekAdapter = new WeekAdapter(getActivity());
		mGridView.setAdapter(mWeekAdapter);
        mGridView.setOnItemClickListener(this);
		initSelectYear(mCurryear);
	}

	/**
	 * Same limits as the month picker: a year after the current one only disables the right arrow,
	 * and the current year disables it after the display has been updated.
	 */
	private void initSelectYear(int year) {
		if(year>mCurryear){
            iv_right.setEnabled(false);
        }else{
			iv_right.setEnabled(true);
			mSelectYear  = year;
			tv_date.setText(String.valueOf(mSelectYear));

			//按所选年份重新生成周列表
			monthBean = getMonthBean(mSelectYear);
			mWeekAdapter.setMonthBean(monthBean);

			if(year==mCurryear){
				iv_right.setEnabled(false);
			}
        }
	}

	private WeekAdapter.MonthBean getMonthBean(int year) {
		List<String[]> weeklist = AnaDateUtils.getWeeksByYear(year);
		// MonthBean is an inner class of WeekAdapter, so Java needs an enclosing instance, and a
		// new WeekAdapter is built here only to supply one. The result is also stored in the
		// monthBean field.
		monthBean = new WeekAdapter().new MonthBean(weeklist, mCurryear, mCurrmonth, mCurrday);
		return monthBean;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each entry holds the week's first day at index 0 and its last day at index 1.
        String[] weeks = monthBean.weeklist.get(position);
        String week1 = weeks[0];
        String week2 = weeks[1];

        if(mWeekAdapter.dayuCurrentTime(week1)){
            Toast.makeText(getActivity(), R.string.analyzer_pos3, Toast.LENGTH_SHORT).show();
        }else{
            // For the week still in progress, the end date is replaced with today's formatted
            // date, so the range sent back stops at the present.
            if(mWeekAdapter.isCurrentWeek(week1, week2)){
				week2 = AnaDateUtils.getFormatDate(Calendar.getInstance().getTime());
			}
			mWeekAdapter.setmCurrWeek(position);

            Intent intent=new Intent();
            intent.putExtra("SELECT_YEAR", ""+mSelectYear);
            // Grid positions start at zero, so the first week is sent as "1".
            intent.putExtra("SELECT_WEEK", ""+(position+1));
			intent.putExtra("SELECT_WEEK_FROM", ""+week1);
			intent.putExtra("SELECT_WEEK_TO", ""+week2);
            getActivity().setResult(2,intent);
            getActivity().finish();
        }
	}
}
