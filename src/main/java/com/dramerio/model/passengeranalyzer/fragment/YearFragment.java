/*
 * Offers a grid of the current year and the two years before it. On a tap it sends the chosen year
 * back as a string from AnaDateUtils.getTimeByY, with result code 4, and finishes the host
 * activity. It reuses CalendarAdapter, whose setmCurrmonth call here marks the selected position
 * rather than a month.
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

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.CalendarAdapter;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *  选择年
 */
public class YearFragment extends Fragment implements AdapterView.OnItemClickListener {

	View view;
	int mCurryear,mCurrmonth,mCurrday;//当前年月日
	int mSelectYear,mSelectYearPosition;//选中year
	List<Integer> list = new ArrayList<Integer>();;
	private GridView mGridView;
    private CalendarAdapter mCalendarAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_year, container,false);
		initView() ;
		initData() ;
		return view;
	}

	private void initData() {

		list .clear();
		//获得当前日期对象
		Calendar cal = Calendar.getInstance();
		mCurrday = cal.get(Calendar.DAY_OF_MONTH);// 获取日

		// Unlike the month picker, mCurrmonth is stored one-based here.
		mCurrmonth = cal.get(Calendar.MONTH)+1;// 获取月
		mCurryear = cal.get(Calendar.YEAR);// 获取年
		// For current year Y the list is Y-2, Y-1 and Y at positions 0, 1 and 2. No future year
		// can appear, so onItemClick needs no range check.
		for (int i = mCurryear-2; i <= mCurryear; i++) {
			list.add(i);
		}
		mCalendarAdapter = new CalendarAdapter(getActivity(), list);
		mGridView.setAdapter(mCalendarAdapter);
        mGridView.setOnItemClickListener(this);
		// The last index is the current year, which starts out selected.
		setSelectYear(list.size()-1);

	}

	private void initView() {
		mGridView = (GridView) view.findViewById(R.id.gview);
	}


	/**
	 * 点击年份
	 * @param pos
	 */
	private void setSelectYear(int pos) {
		mSelectYear = list.get(pos);
		mSelectYearPosition = pos;
		mCalendarAdapter.setmCurrmonth(mSelectYearPosition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		setSelectYear(position);
		Intent intent=new Intent();
		intent.putExtra("SELECT_DATE", AnaDateUtils.getTimeByY(getmSelectYear(),"yyyy年"));
		getActivity().setResult(4,intent);
		getActivity().finish();
	}

	public int getmSelectYear() {
		return mSelectYear;
	}
}
