/*
 * Groups pictures into day rows: each IGuardPics holds one day's pictures, and each row is a
 * LeavePostPictureItemView. updateAdapter(list, isRefresh) appends or replaces pictures, grouping
 * them by the date part of their create time, and records the ID of the last one added. Selection
 * is kept in mChoose keyed by del id. It is toggled from item view callbacks and reported through
 * IPictureListCallback. The boolean updateAdapter overloads and updateAdapterByAll change the
 * selection or choose mode, or remove the selected pictures.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.db.bean.CGuardPics;
import com.dramerio.model.leavepost.db.bean.IGuardPics;
import com.dramerio.model.leavepost.view.LeavePostPictureItemView;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeavePostPictureListAdapter extends BaseAdapter {
	/**
	 * Type values handed unchanged to each item view in getView; the one-argument constructor uses
	 * TYPE_TIME.
	 */
	public static final int TYPE_TIME = 0;
	public static final int TYPE_INTELL = 1;
	private Context mContext;
	private List<IGuardPics> mList;
	private IPictureListCallback mCallback;
	private Map<String,IShotPicture> mChoose;
	private boolean mIsChoose = false;
	
	private int mTypeValue;
	/**
	 * ID of the last picture appended by updateAdapter(list, isRefresh); it is not reset when a
	 * refresh brings no pictures.
	 */
	private String mRequestLastID;
	
	
	public LeavePostPictureListAdapter(Context context,int type) {
		this.mContext = context;
		mTypeValue = type;
		mList = new ArrayList<>();
		mChoose = new HashMap<>();
	}
	public LeavePostPictureListAdapter(Context context) {
		this(context,TYPE_TIME);
	}
	
	/**
	 * Leaves the pictures alone but clears the selection and sets choose mode.
	 */
	public void updateAdapter(boolean isChoose){
		mChoose.clear();
		this.mIsChoose = isChoose;
		notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the day groups keeping only pictures whose del id has no entry in mChoose. Any day
	 * left with no pictures is dropped.
	 */
	public void updateAdapter(boolean isChoose,boolean isRemove){
		List<IGuardPics> list = new ArrayList<>();
		for(IGuardPics item : mList){
			IGuardPics itemList = new CGuardPics();
			itemList.setTime(item.getTime());
			for(IShotPicture items : item.getPicList()){
				if(mChoose.get(items.getDelId()) == null){
					itemList.addPicsList(items);
				}
			}
			if(itemList.getPicList().size() != 0){
				list.add(itemList);
			}
		}
		mList.clear();
		mList.addAll(list);
		// The selected pictures are gone from the groups, so their entries are cleared as well.
		mChoose.clear();
		this.mIsChoose = isChoose;
		notifyDataSetChanged();
	}
	
	public void updateAdapterByAll(boolean isSelect){
		mChoose.clear();
		// False only clears the selection; true fills it with every picture in every group, keyed
		// by del id.
		if(isSelect == false){
			notifyDataSetChanged();
		}else{
			for(IGuardPics item : mList){
				for(IShotPicture items : item.getPicList()){
					mChoose.put(items.getDelId(), items);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the live map, so caller changes affect which pictures getView draws as chosen.
	 */
	public Map<String, IShotPicture> getChoose(){
		return this.mChoose;
	}
	
	
	public void updateAdapter(List<IShotPicture> list,boolean isRefresh){
		
		if(isRefresh){
			mList.clear();
		}
		
		if(list == null || list.size() == 0){
			notifyDataSetChanged();
		}else{
			// On refresh or with no groups, a fixed placeholder key is used, so the first picture
			// normally starts a new group; otherwise grouping continues from the last day already
			// shown.
			String timeYMD = isRefresh || mList.size() == 0 ? "1979-01-01" : mList.get(mList.size() -1 ).getTimeYMD();

			for(IShotPicture item : list){
				String time = item.getCreateTime();
				// Only the last group is compared, so a picture whose day differs from the one
				// just before it starts a new group even if an earlier group has that day.
				if(time.contains(timeYMD)){
					mList.get(mList.size() -1 ).addPicsList(item);
				}else{
					// The key becomes everything before the first space of the create time, so "D
					// T" gives "D"; a create time without a space makes substring throw.
					timeYMD = time.substring(0, time.indexOf(" "));//添加到下一天中
					mList.add(new CGuardPics(item));
				}
				mRequestLastID = item.getID();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取当前集合的时间
	 */
	public String getTimeYMD(int time){
		// Positions at or past the end give an empty string.
		return time < mList.size() ? mList.get(time).getTimeYMD() : "";
	}
	
	public List<IGuardPics> getList(){
		return this.mList;
	}
	
	public  String getRequestLastID(){
		return this.mRequestLastID;
	}
	
	public void addCallback(IPictureListCallback callback){
		mCallback = callback;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IGuardPics getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout
					.layout_itemview_leavepost_pics_list, null);
			holder.mItemView = (LeavePostPictureItemView)convertView.findViewById(R.id.ppiv_itemview_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final IGuardPics itemPics = mList.get(position);
		if(mIsChoose){
			// The second argument is false only for the first row; in choose mode the item view
			// also gets the selection map to draw its marks.
			holder.mItemView.updateItemView(itemPics,position == 0 ? false : true,mChoose,mIsChoose,mTypeValue);
		}else{
			holder.mItemView.updateItemView(itemPics,position == 0 ? false : true,mTypeValue);
		}
		// A new callback is attached on every bind so a recycled row reports the day group it now
		// shows.
		holder.mItemView.addCallback(new LeavePostPictureItemView.IShotPicItemCallback() {
			
			@Override
			public void onShotPicItemClick(int position, IShotPicture value) {
				if(mCallback != null){
					mCallback.onPictureListClick(mList, itemPics, position);
				}
			}
			
			@Override
			public void onShotPicItemChoose(int position, IShotPicture value) {
				// Toggles the picture by del id, redraws all rows, then hands the live selection
				// map to the callback.
				String key = value.getDelId();
				if(mChoose.get(key) != null){
					mChoose.remove(key);
				}else{
					mChoose.put(key, value);
				}
				notifyDataSetChanged();
				
				if(mCallback != null){
					mCallback.onPictureUpdate(mChoose);
				}
			}
		});
		
		return convertView;
	}
	
	public interface IPictureListCallback{

		public void onPictureListClick(List<IGuardPics> list,IGuardPics iPictureList,int position);
		
		public void onPictureUpdate(Map<String,IShotPicture> chooseMap);
	}


	private class ViewHolder{
		LeavePostPictureItemView mItemView;
	}

}
