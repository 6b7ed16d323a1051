/*
 * Turns an array of rate values into a popup list whose text is either the raw value or
 * RateConfigure's label, with the selected rate highlighted. The array, the selection and the
 * label mode are set through separate setters after construction. Only updateAdapter notifies, so
 * set the array and the override flag before calling it.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.view.opengl.RateConfigure;

public class PopupRateAdapter extends BaseAdapter {

	private String mRateSelected;
	private String[] mRateArrays;
	private LayoutInflater mInflater;
	private int mColorNormal;
	private int mColorSelect;
	/**
	 * When true, rows show the raw array strings instead of RateConfigure labels.
	 */
	private boolean is_Override;

	public PopupRateAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		Resources resources = context.getResources();
		mColorNormal = resources.getColor(R.color.white);
		mColorSelect = resources.getColor(R.color.yellowFF860D);
		is_Override = false;
	}

	public void updateAdapter(String rateName){
		mRateSelected = rateName;
		notifyDataSetChanged();
	}
	public void addRateToArrays(String[] rate_array){
		// Only stores the array; the list shows it at the next notifyDataSetChanged, for example
		// from updateAdapter.
		mRateArrays = rate_array;
	}

	public void updateOverrideValue(boolean is_override){
		// Does not notify, so the new mode applies the next time rows are redrawn.
		is_Override = is_override;
	}

	@Override
	public int getCount() {
		return mRateArrays == null ? 0 : mRateArrays.length;
	}

	@Override
	public Object getItem(int position) {
		return mRateArrays[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView mHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_itemview_store_videorate_popup, null);
			mHolder = (TextView) convertView.findViewById(R.id.tv_store_videoplay_popup_name);
			convertView.setTag(mHolder);
		}else{
			mHolder = (TextView) convertView.getTag();
		}
		if (is_Override){
			mHolder.setText(mRateArrays[position]);
		}else
		mHolder.setText(RateConfigure.getInstance().configureRate(mRateArrays, position));

		// Selection compares raw values in both label modes.
		mHolder.setTextColor(TextUtils.equals(mRateArrays[position], mRateSelected) ? mColorSelect : mColorNormal);
		return convertView;
	}

}
