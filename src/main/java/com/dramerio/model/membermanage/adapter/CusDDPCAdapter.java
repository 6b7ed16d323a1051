/*
 * Shows one row per CusDDPC entry: a store name and three count fields, each count followed by the
 * repeatcustomer28 string. The list given to the constructor is kept by reference, so the caller's
 * changes appear once the adapter is notified.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.CusDDPC;

import java.util.ArrayList;
import java.util.List;

public class CusDDPCAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor argument. A null argument would make getCount throw
	 * NullPointerException.
	 */
	List<CusDDPC> list = new ArrayList<>();

	public CusDDPCAdapter(Context context,List<CusDDPC> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CusDDPC getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when nothing is recycled. Otherwise the cached holder supplies the four
		// text views.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cus_ddpc, null);
			holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
			holder.tv_onenum = (TextView) convertView.findViewById(R.id.tv_onenum);
			holder.tv_twonum = (TextView) convertView.findViewById(R.id.tv_twonum);
			holder.tv_morenum = (TextView) convertView.findViewById(R.id.tv_morenum);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		CusDDPC usualDetailEntity = list.get(position);
		// Falls back to the repeatcustomer5 string when the store name is null or empty.
		holder.tv_storename.setText(TextUtils.isEmpty(usualDetailEntity.storename)?context.getString(R.string.repeatcustomer5):usualDetailEntity.storename);

		// The counts go through string concatenation, so the field value is rendered as text
		// followed by the suffix.
		holder.tv_onenum.setText(usualDetailEntity.oneNum+context.getString(R.string.repeatcustomer28));
		holder.tv_twonum.setText(usualDetailEntity.twoNum+context.getString(R.string.repeatcustomer28));
		holder.tv_morenum.setText(usualDetailEntity.moreNum+context.getString(R.string.repeatcustomer28));

		return convertView;
	}


	private class ViewHolder
	{
		TextView tv_storename;
		TextView tv_onenum;
		TextView tv_twonum;
		TextView tv_morenum;

	}
}
