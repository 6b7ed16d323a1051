/*
 * Shows one row per IGuardList: store name, create time, first picture and a count capped for
 * display. updateAdapter replaces the whole list, and updateTextView lets a caller fill two
 * outside text views from any position.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.db.bean.CGuardList;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.db.bean.IGuardListPics;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class LeavePostListAdapter extends BaseAdapter {
	
	private List<IGuardList> mList;
	private Context mContext;
	
	public LeavePostListAdapter(Context context) {
		this.mContext = context;
		mList = new ArrayList<>();
	}
	
	public void updateAdapter(List<IGuardList> list){
		mList.clear();
		// A null list adds the just-cleared list to itself, which leaves the adapter empty.
		mList.addAll(list == null ? mList : list);
		notifyDataSetChanged();
	}
	
	public void updateTextView(TextView time,TextView day,int position){
		// A position outside the list falls back to the values of a new CGuardList instead of
		// throwing, so the two views always get some text.
		IGuardList item = position < 0 ||  position >=mList.size() ? new CGuardList() : mList.get(position);
		time.setText(item.getStoreName());
		day.setText(item.getCreateTime());
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IGuardList getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_list, null);
			holder.mTvLine1 = (TextView) convertView.findViewById(R.id.tv_itemview_guard_line_1);
			holder.mTvLine2 = (TextView) convertView.findViewById(R.id.tv_itemview_guard_line_2);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_guard_name);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_guard_time);
			holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_itemview_guard_number);
			holder.mCivImage = (CacheImageView) convertView.findViewById(R.id.civ_itemview_guard_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		IGuardList item = mList.get(position);
		IGuardListPics pics = item.getGuardPics();
		int number = item.getCounts();
		holder.mTvName.setText(item.getStoreName());
		holder.mTvTime.setText(item.getCreateTime());
		// A missing picture object passes a null URL to the image view; the image is requested at
		// 300 by 300.
		holder.mCivImage.setImageUrl(pics == null ? null : pics.getPicUrl(), 300, 300);
		// Only counts above 1000 are shown as "999+": 1000 shows as 1000, 1001 shows as "999+".
		holder.mTvNumber.setText(mContext.getString(R.string.leavepost_list_number, number > 1000 ? "999+" : number));
		// The two line views are hidden on the first row and shown on every other row, which
		// recycled rows need to get back.
		holder.showLineVisibility((position ==0) ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
	
	
	private class ViewHolder{
		TextView mTvLine1;
		TextView mTvLine2;
		TextView mTvName;
		TextView mTvTime;
		TextView mTvNumber;
		CacheImageView mCivImage;
		
		public void showLineVisibility(int isVisible){
			mTvLine1.setVisibility(isVisible);
			mTvLine2.setVisibility(isVisible);
		}
	}
}
