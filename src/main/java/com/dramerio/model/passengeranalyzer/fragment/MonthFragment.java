/*
 * Shows the twelve months of one year in a grid. When a tapped month is not in the future, it
 * sends that month back to the host activity as a string from AnaDateUtils.getTimeByYM, with
 * result code 3, and finishes the activity. onCreateView runs initView, initListener and initData
 * in that order, because the listeners and the data both use the views that initView finds. The
 * arrows change mChangeYear, the year on screen. mSelectYear and mSelectMonthPosition remember the
 * picked cell, so the adapter highlights it only while its own year is shown.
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
import com.dramerio.model.passengeranalyzer.adapter.CalendarAdapter;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *  选择月
 */
public class MonthFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener {
	private TextView iv_left, iv_right;

	private TextView tv_date;//当前年份文本
	View view;

	int mCurryear,mCurrmonth,mCurrday;//当前年月日
	int mChangeYear;//跳转year
	int mSelectMonth,mSelectMonthPosition,mSelectYear;//选中的子项
	/**
	 * Holds the values 1 to 12, so grid position p shows month p+1.
	 */
	List<Integer> list = new ArrayList<Integer>();;
	private GridView mGridView;
    private CalendarAdapter mCalendarAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_month, container,false);
		initView() ;
		initListener() ;
		initData() ;
		return view;
	}

	private void initData() {

		list .clear();
		//获得当前日期对象
		Calendar cal = Calendar.getInstance();
		mCurrday = cal.get(Calendar.DAY_OF_MONTH);// 获取日

		mCurrmonth = cal.get(Calendar.MONTH);// 获取月
		mCurryear = cal.get(Calendar.YEAR);// 获取年
		for (int i = 1; i <= 12; i++) {
			list.add(i);
		}
		mCalendarAdapter = new CalendarAdapter(getActivity(), list);
		mGridView.setAdapter(mCalendarAdapter);
        mGridView.setOnItemClickListener(this);
		// setSelectYear must run before setSelectMonth, because setSelectMonth copies mChangeYear
		// into mSelectYear. At this first call mSelectYear is still 0, so the adapter gets -1, and
		// the next line then marks the current month.
		setSelectYear(mCurryear);
		setSelectMonth(cal.get(Calendar.MONTH));

	}

	private void initView() {
		iv_left = (TextView) view.findViewById(R.id.tv_left);
		iv_right  = (TextView) view.findViewById(R.id.tv_right);
		tv_date = (TextView) view.findViewById(R.id.date_text);
		mGridView = (GridView) view.findViewById(R.id.gview);
	}

	private void initListener() {

		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectYear(mChangeYear-1);
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                setSelectYear(mChangeYear+1);
            }
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 点击月份
	 * @param pos
	 */
	private void setSelectMonth(int pos) {
		mSelectMonth = list.get(pos);
		mSelectMonthPosition = pos;
		mSelectYear = mChangeYear;
		mCalendarAdapter.setmCurrmonth(mSelectMonthPosition);
	}

	private void setSelectYear(int year) {
		// A year after the current one is refused only by disabling the right arrow; mChangeYear
		// and the label stay as they were.
		if(year>mCurryear){
            iv_right.setEnabled(false);
        }else{
			iv_right.setEnabled(true);
			mChangeYear = year;
			tv_date.setText(String.valueOf(mChangeYear));

			//只有跳转到选中月所在的年份时才标记选中月
			if(mSelectYear==mChangeYear){
				mCalendarAdapter.setmCurrmonth(mSelectMonthPosition);
			}else{
				mCalendarAdapter.setmCurrmonth(-1);
			}

			if(year==mCurryear){
				iv_right.setEnabled(false);
			}
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and mCurrmonth are both zero-based. If the current month is index 3, tapping
        // position 4 in the current year is a future month and only shows the toast.
        if((mChangeYear==mCurryear&&position>mCurrmonth)||mChangeYear>mCurryear){
            Toast.makeText(getActivity(), R.string.analyzer_pos3, Toast.LENGTH_SHORT).show();
        }else{

			setSelectMonth(position);
            Intent intent=new Intent();

            // mSelectMonth is list.get(position), which is one-based, so subtracting 1 passes the
            // zero-based month; for example, position 3 gives mSelectMonth 4 and passes 3.
            intent.putExtra("SELECT_DATE", AnaDateUtils.getTimeByYM(getmSelectYear(),getmSelectMonth()-1,"yyyy年MM月"));
            getActivity().setResult(3,intent);
            getActivity().finish();
        }
	}
	public int getmSelectMonth() {
		return mSelectMonth;
	}

	public int getmSelectYear() {
		return mSelectYear;
	}
}
