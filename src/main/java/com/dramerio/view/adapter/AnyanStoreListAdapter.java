/*
 * Lists stores with their name, phone and address. Each row has a notice icon that starts
 * AnyanSubmitNoticeActivity, passing that row's AnyanStoreInfo under the "currentuserobj" extra.
 * The public data list is changed through cleanData, removeObj and updateAdapter. None of these
 * call notifyDataSetChanged, so callers refresh the view themselves.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreInfo;
import com.dramerio.view.activity.AnyanSubmitNoticeActivity;

import java.util.ArrayList;
import java.util.List;

public class AnyanStoreListAdapter extends BaseAdapter {
	
	private Context mContext;
	
	public List<AnyanStoreInfo> data;
	public AnyanStoreListAdapter(Context activity)
	{
		this.mContext = activity;
	    this.data = new ArrayList<AnyanStoreInfo>();
	}
	
	public void cleanData(){
		if(data != null){
			data.clear();
		}
	}
	
	/**
	 * Removes by the object's equals; a null argument is ignored.
	 */
	public void removeObj(AnyanStoreInfo obj){
		if(obj != null){
			data.remove(obj);
		}
	}
	
	/**
	 * Appends to the current rows, so calling it twice with the same list shows each store twice.
	 */
	public void updateAdapter(List<AnyanStoreInfo> list)
	{
		if(null != list && list.size() != 0)
		{
			data.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(null == convertView)
		{
			convertView = View.inflate(mContext, R.layout.anyan_store_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvStoreAnyan = (TextView) convertView.findViewById(R.id.tvStoreAnyan);
			viewHolder.tvAddressAnyan = (TextView) convertView.findViewById(R.id.tvAddressAnyan);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			viewHolder.imgNotice = (ImageView) convertView.findViewById(R.id.imgNotice);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Rows read data directly, so position must stay below data.size(), which getCount
		// reports.
		final AnyanStoreInfo anyanStoreInfo = data.get(position);
		if(null != anyanStoreInfo)
		{
			viewHolder.tvStoreAnyan.setText(anyanStoreInfo.store);
			viewHolder.tvPhone.setText(anyanStoreInfo.store_phone);
			viewHolder.tvAddressAnyan.setText(anyanStoreInfo.addr);
			// A new listener is attached on every bind, capturing this row's store, so a recycled
			// icon opens the notice for the store it now shows.
			viewHolder.imgNotice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mContext != null){
						Intent intent = new Intent(mContext, AnyanSubmitNoticeActivity.class);
						// putExtra accepts the object only because AnyanStoreInfo is a
						// Serializable or Parcelable type.
						intent.putExtra("currentuserobj", anyanStoreInfo);
						mContext.startActivity(intent);
					}
				}
			});
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		public TextView tvStoreAnyan;
		public TextView tvPhone;
		public TextView tvAddressAnyan;
		public ImageView imgNotice;
	}

}
