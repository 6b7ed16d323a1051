/*
 * Shows POS sales records one per row, with date, store, amount and counts, and supports paged
 * loading. updateAdapter either replaces the list or appends a page, and getNextCursor reads the
 * paging cursor from the last record. Each row's modify button opens an edit screen for its record
 * with request code 2, so the hosting activity receives the result.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerPosModifyActivity;
import com.dramerio.model.passengeranalyzer.http.entity.PosListInfo;

import java.util.ArrayList;
import java.util.List;

public class PosListAdapter extends BaseAdapter{
	private List<PosListInfo>mList;
	private Activity mContext;

	public PosListAdapter(Activity context){
		mList=new ArrayList<PosListInfo>();
		this.mContext=context;
	}
	public List<PosListInfo> getAllList(){
		return mList;
	}
	/**
	 * With isClear false the page is appended. A null or empty list adds nothing but still
	 * triggers a redraw.
	 */
	public void updateAdapter(List<PosListInfo>list,boolean isClear){
		if(isClear){
			mList.clear();
		}
		if(list == null || list.size()== 0){
			
		}else{
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}
	/**
	 * The cursor comes from the last loaded record; on an empty list the lookup throws and null is
	 * returned.
	 */
	public String getNextCursor(){
		try {
			return mList.get(mList.size()-1).getNext_cursor();
		} catch (Exception e) {
			return null;
		}
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PosListInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.itemview_pos_list, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_bishu = (TextView) convertView.findViewById(R.id.tv_bishu);
			holder.tv_jianshu = (TextView) convertView.findViewById(R.id.tv_jianshu);
			holder.analyzer_modify= (TextView) convertView.findViewById(R.id.analyzer_modify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PosListInfo info=mList.get(position);
		holder.tv_date.setText(info.getDate());
		holder.tv_storename.setText(info.getStore_name());
		holder.tv_price.setText(info.getTotal_account());
		holder.tv_bishu.setText(info.getTotal_invoice_count());
		holder.tv_jianshu.setText(info.getTotal_commodity_count());
		
		holder.analyzer_modify.setOnClickListener(new ModifyClick(position));
		return convertView;
	}
	/**
	 * Stores the row position from when the row was bound and reads the record at that position on
	 * click, passing it serialized under "posEntity".
	 */
	public class ModifyClick implements View.OnClickListener{
		int pos;
		
		public ModifyClick(int pos) {
			super();
			this.pos = pos;
		}
		
		@Override
		public void onClick(View v) {
			Intent it =new Intent(mContext,PassengerAnalyzerPosModifyActivity.class);
			Bundle b =new Bundle();
			b.putSerializable("posEntity", mList.get(pos));
			it.putExtras(b);
			mContext.startActivityForResult(it, 2);
		}
		
	}
	/**
	 * Only an empty list is guarded against; an index outside the list still throws.
	 */
	public void removeView(int deletePosPosition){
		if(mList!=null&&mList.size()>0){
			mList.remove(deletePosPosition);
			notifyDataSetChanged();
		}		
	}
	private class ViewHolder {
		TextView tv_date,tv_storename,tv_price,tv_bishu,tv_jianshu,analyzer_modify;

	}

}
