/*
 * Lists guard entries with picture, store name, a time range and a switch, and reports switch
 * changes through IGuardSlipCallback. updateAdapter replaces the list or just redraws it.
 * getStoreIDS joins the store ids of all rows into one comma-separated string.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.db.bean.IGuardListPics;
import com.dramerio.model.leavepost.view.SlipButton;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class LeavePostSetAdapter extends BaseAdapter {
	
	private IGuardSlipCallback mCallback;
	private Context mContext;
	private List<IGuardList> mList;
	
	public LeavePostSetAdapter(Context context) {
		this.mContext =context;
		this.mList =  new ArrayList<>();
	}
	
	public void updateAdapter(List<IGuardList> list){
		mList.clear();
		// A null list adds the just-cleared list to itself, leaving no rows.
		mList.addAll(list == null ? mList : list);
		notifyDataSetChanged();
	}
	
	public void updateAdapter(){
		notifyDataSetChanged();
	}
	
	public void addSlipCallback(IGuardSlipCallback callback){
		this.mCallback = callback;
	}
	
	/**
	 * Each id is prefixed with a comma and the first comma is then removed: ids 5 and 7 give
	 * ",5,7" and then "5,7"; an empty list gives "".
	 */
	public String getStoreIDS(){
		StringBuilder builder = new StringBuilder();
		for(IGuardList item : mList){
			builder.append(",").append(item.getStoreID());
		}
		return builder.toString().replaceFirst(",", "");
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
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_settings, null);
			holder.pic  = (CacheImageView) convertView.findViewById(R.id.guardsetPic);
			holder.name = (TextView) convertView.findViewById(R.id.guardsetName);
			holder.time = (TextView) convertView.findViewById(R.id.guardsetTime);
			holder.slip = (SlipButton) convertView.findViewById(R.id.guardsetSlip);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final IGuardList item = mList.get(position);
		IGuardListPics pic = item.getGuardPics();
		// A missing picture object passes a null URL; the image is requested at 230 by 160.
		holder.pic.setImageUrl(pic == null ? null : pic.getPicUrl(),230,160);
		holder.name.setText(item.getStoreName());
		holder.time.setText(createTime(item.getStartTime(),item.getEndTime()));
		// The switch is on only when the guard status is 0; any other status turns it off.
		holder.slip.setCheck(item.getGuardStatus() == 0);
		// The listener is replaced on every bind so a recycled row reports its current item along
		// with the new switch state.
		holder.slip.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(mCallback != null){
					mCallback.onGuardSlip(item, CheckState);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Builds the display text for a time range, or returns "" when either time is empty. When both
	 * contain a comma, characters 0 to 4 and 9 to 13 of each are joined by "-", and start and end
	 * go on separate lines: "08:00:00,20:00:00" gives "08:00-20:00". Otherwise the first five
	 * characters of each are joined by "-": "08:00:00" and "18:30:00" give "08:00-18:30". A string
	 * too short for these cuts throws inside the try, and "" is returned.
	 */
	public String createTime(String time1,String time2){
		L.i("hb-4", "startTime="+time1 +" endTime="+time2);
		String time = "";
		if(TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)){
			return time;
		}
		
		try {
			if(time1.contains(",") && time2.contains(",")){
				String startTime = time1.substring(0, 5)+"-"+time1.substring(9, 14);
				String endTime = time2.substring(0, 5)+"-"+time2.substring(9, 14);
				time = startTime+"\n"+endTime;
			}else{
			String startTime = time1.substring(0, 5);
			String endTime = time2.substring(0, 5);
			time = startTime+"-"+endTime;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	private class ViewHolder{
		CacheImageView pic;
		TextView name;
		TextView time;
		SlipButton slip;
	}
	
	public interface IGuardSlipCallback{
		
		public void onGuardSlip(IGuardList item,boolean isOpen);
	}

}
