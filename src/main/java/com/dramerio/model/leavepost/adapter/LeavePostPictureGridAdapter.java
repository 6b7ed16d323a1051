/*
 * Shows pictures in a grid with name, time and an optional choose mark. The one-argument
 * updateAdapter replaces the pictures and leaves choose mode with no selection. The three-argument
 * form also sets the selected map and the mode. Nothing in this class changes the selection on its
 * own; it only draws it.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeavePostPictureGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<IShotPicture> mList;
	/**
	 * Selected pictures keyed by their del id, the same key getView looks up.
	 */
	private Map<String,IShotPicture> mChoose;
	private boolean mIsChoose = false;
	
	public LeavePostPictureGridAdapter(Context context) {
		this.mContext = context;
		mList = new ArrayList<>();
		mChoose = new HashMap<>();
	}
	
	public void updateAdapter(List<IShotPicture> list){
		mList.clear();
		mList.addAll(list ==null ? mList : list);
		// A new picture list drops any previous selection and turns choose mode off.
		mChoose.clear();
		mIsChoose = false;
		PringLog.print("hb", "updateAdapter  mIsChoose= null");
		notifyDataSetChanged();
	}
	
	public boolean isChoose(){
		return this.mIsChoose;
	}
	
	public void updateAdapter(List<IShotPicture> list,Map<String, IShotPicture> cMap,boolean isChoose){
		mList.clear();
		mList.addAll(list ==null ? mList : list);

		mChoose.clear();
		// A null map copies the just-cleared map into itself, so nothing stays selected.
		mChoose.putAll(cMap ==null ? mChoose : cMap);
		this.mIsChoose = isChoose;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IShotPicture getItem(int position) {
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
			convertView = View.inflate(mContext, R.layout
					.layout_itemview_leavepost_pics_grid, null);
			holder = new ViewHolder();
			holder.mIvChoose = (ImageView)convertView.findViewById(R.id.iv_itemview_user_choose);
			holder.mCivImage = (CacheImageView)convertView.findViewById(R.id.civ_itemview_pics_picture);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_pics_name);
			holder.mTvTime = (TextView)convertView.findViewById(R.id.tv_itemview_pics_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IShotPicture itemPics = mList.get(position);
		// The image is requested at 300 by 200.
		holder.mCivImage.setImageUrl(itemPics.getUrl(), 300, 200);
		holder.mTvName.setText(itemPics.getChannelName());
		holder.mTvTime.setText(itemPics.getCreateTime());

		// The mark shows only when choose mode is on and the picture's del id is in the map; being
		// selected while choose mode is off still hides it.
		holder.mIvChoose.setVisibility(mChoose.get(itemPics.getDelId()) != null 
				&& mIsChoose ? View.VISIBLE : View 
				.GONE);
		return convertView;
	}
	



	private class ViewHolder{
		
		ImageView mIvChoose;
		TextView mTvTime;
		TextView mTvName;
		CacheImageView mCivImage;
	}

}
