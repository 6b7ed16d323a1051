/*
 * Shows one row per CusDDNL entry. Each row has a store name and five count fields, and each count
 * is followed by the repeatcustomer28 string. The list passed to the constructor is kept as is,
 * not copied, so the caller's later edits appear after notifyDataSetChanged.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.CusDDNL;

import java.util.ArrayList;
import java.util.List;

public class CusDDNLAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty initial list is replaced in the constructor. A null argument would make getCount
	 * throw NullPointerException.
	 */
	List<CusDDNL> list = new ArrayList<>();

	public CusDDNLAdapter(Context context,List<CusDDNL> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CusDDNL getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the six views only for a new row. Recycled rows reuse the holder
		// kept in the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cus_ddnl, null);
			holder.tv_num1 = (TextView) convertView.findViewById(R.id.tv_num1);
			holder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
			holder.tv_num3 = (TextView) convertView.findViewById(R.id.tv_num3);
			holder.tv_num4 = (TextView) convertView.findViewById(R.id.tv_num4);
			holder.tv_num5 = (TextView) convertView.findViewById(R.id.tv_num5);
			holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		CusDDNL usualDetailEntity = list.get(position);

		// Concatenation turns whatever each count field holds into text before appending the
		// suffix.
		holder.tv_num1.setText(usualDetailEntity.oneNum+context.getString(R.string.repeatcustomer28));
		holder.tv_num2.setText(usualDetailEntity.twoNum+context.getString(R.string.repeatcustomer28));
		holder.tv_num3.setText(usualDetailEntity.threeNum+context.getString(R.string.repeatcustomer28));
		holder.tv_num4.setText(usualDetailEntity.fourNum+context.getString(R.string.repeatcustomer28));
		holder.tv_num5.setText(usualDetailEntity.fiveNum+context.getString(R.string.repeatcustomer28));
		// A null or empty store name shows the repeatcustomer5 string instead. Setting the text on
		// every bind also clears any name left by a recycled row.
		holder.tv_storename.setText(TextUtils.isEmpty(usualDetailEntity.storename)?context.getString(R.string.repeatcustomer5):usualDetailEntity.storename);

		return convertView;
	}

	private class ViewHolder
	{
		TextView tv_num1;
		TextView tv_num2;
		TextView tv_num3;
		TextView tv_num4;
		TextView tv_num5;
		TextView tv_storename;

	}
}
