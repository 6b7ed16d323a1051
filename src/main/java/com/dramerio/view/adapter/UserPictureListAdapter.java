/*
 * Shows photos as a list of groups, each holding a time string and its shots, and draws each group
 * with one UserPictureItemView. A selection map keyed by picID is passed to rows in selection
 * mode; tapping a row in that mode toggles the shot's entry, redraws and reports the map. The
 * updateAdapter variants replace the groups, switch mode, or remove the selected shots.
 * updateAdapterToLoadmore merges pages that share a time, and updateAdapterByAll selects or clears
 * every shot.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CPictureList;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.view.itemview.UserPictureItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPictureListAdapter extends BaseAdapter implements UserAlbumIF{

	private Context mContext;
	private List<IPictureList> mList;
	/**
	 * Selected shots keyed by picID; getChoose returns this live map, not a copy.
	 */
	private Map<String, IShotPicture> mChoose;

	private boolean mIsChoose = false;

	public UserPictureListAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<IPictureList>();
		mChoose = new HashMap<String, IShotPicture>();
	}

	public void updateAdapter(List<IPictureList> list) {
		mList.clear();
		// A null list empties the adapter, because mList was just cleared.
		mList.addAll(list == null ? mList : list);
		notifyDataSetChanged();
	}

	/** 更新布局是否是选择状态 */
	public void updateAdapter(boolean isChoose) {
		// Entering or leaving selection mode always drops the current selection.
		mChoose.clear();
		mIsChoose = isChoose;
		notifyDataSetChanged();
	}
	/** 删除操作，去除之前选中节点 */
	public void updateAdapter(boolean isChoose, boolean isRemove) {
		// Rebuilds each group from its unselected shots into a new CPictureList and drops groups
		// left empty. For example, a group of 3 with 1 selected keeps 2, and a fully selected
		// group disappears.
		List<IPictureList> newList = new ArrayList<IPictureList>();
		for (IPictureList iPictureList : mList) {
			IPictureList newPictureList = new CPictureList();

			newPictureList.setPictureTime(iPictureList.getPictureTime());

			for (IShotPicture iShotPicture : iPictureList.getPictureList()) {
				if(mChoose.get(iShotPicture.getPicID()) == null){
					newPictureList.addPictureList(iShotPicture);
				}
			}
			if(newPictureList.getPictureList().size() != 0){
				newList.add(newPictureList);
			}
		}
		mList.clear();
		mList.addAll(newList);

		mChoose.clear();
		mIsChoose = isChoose;
		notifyDataSetChanged();
	}
	/** 加载跟多更新数据 */
	public void updateAdapterToLoadmore(List<IPictureList> list) {
		// 如果在已有列表最下面，则追加数据，否则添加
		if(mList.size()==0 || list==null || list.size()==0){
		    // With an empty current list or empty input, the input is simply appended, or nothing
		    // is appended when it is null.
		    mList.addAll(list==null?new ArrayList<IPictureList>():list);
			notifyDataSetChanged();
			return;
		}

		for (IPictureList iPictureList : list) {
			// Compares against whichever group is last at that moment. If mList ends in T1 and the
			// input is [T1, T2, T2], T1's shots merge, the first T2 is appended, and the second T2
			// merges into it.
			if(mList.get(mList.size()-1).getPictureTime().equals(iPictureList.getPictureTime())){
				mList.get(mList.size()-1).addPictureList(iPictureList.getPictureList());
			}else{
				mList.add(iPictureList);
			}
		}

		notifyDataSetChanged();
	}
	/** 全选 或者 非全选操作更新UI和设置选择内容 */
	public void updateAdapterByAll(boolean isChoose) {
		// With false the selection is just cleared; with true every shot of every group is added.
		mChoose.clear();
		if (!isChoose) {
			notifyDataSetChanged();
			return;
		}
		for (IPictureList iPictureList : mList) {
			for (IShotPicture iShotPicture : iPictureList.getPictureList()) {
				mChoose.put(iShotPicture.getPicID(), iShotPicture);
			}
		}
		notifyDataSetChanged();
	}

	public String getLastTime(int position){
		
		// Positions past the end give "".
		return position < mList.size() ? mList.get(position).getPictureTime() : "";
	}
	
	private IPictureListCallback mCallback;
	/**
	 * Keeps a single callback; a later call replaces the earlier one.
	 */
	public void addCallback(IPictureListCallback callback){
		this.mCallback = callback;
		
	}
	
	public Map<String, IShotPicture> getChoose(){
		return mChoose;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IPictureList getItem(int position) {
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
			convertView = View.inflate(mContext,
					R.layout.layout_itemview_user_picture, null);
			holder = new ViewHolder();
			holder.mUpivItem = (UserPictureItemView) convertView
					.findViewById(R.id.upiv_itemview_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		IPictureList iPictureList = mList.get(position);
		
		if(mIsChoose){
			// The second argument is false only for the first row; only selection mode passes the
			// map so the row can mark chosen shots.
			holder.mUpivItem.updateItemView(iPictureList, (position == 0 ? false : true), mChoose, mIsChoose);
		}else{
		
			holder.mUpivItem.updateItemView(iPictureList, (position == 0 ? false : true));
		}
		
		
		// A new listener is attached on each bind, capturing this row's group.
		holder.mUpivItem.addCallback(new UserPictureItemView.IShotPicItemCallback() {
			
			@Override
			public void onShotPicItemClick(int position, IShotPicture iShotPicture) {
				if (mCallback != null  ) {
					// This position is the one reported by the item view, which hides getView's
					// own position parameter.
					mCallback.onPictureListClick(mList, iPictureList,
							position);
				}	
			}
			
			@Override
			public void onShotPicItemChoose(int position, IShotPicture iShotPicture) {
				String key = iShotPicture.getPicID();
				
				// Toggles the shot, then redraws every row so overlays match before the callback
				// sees the updated map.
				if(mChoose.get(key) != null){
					mChoose.remove(key);
				}else{
					
					mChoose.put(key, iShotPicture);
				}

				notifyDataSetChanged();
				if (mCallback != null) {
					mCallback.onPictureUpdate(mChoose);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public int getChooseSize() {
		return getChoose().size();
	}


	private class ViewHolder {
		UserPictureItemView mUpivItem;
	}
	
	/**
	 * Reports taps on shots and every change to the selection.
	 */
	public static interface IPictureListCallback{
		public void onPictureListClick(List<IPictureList> list, IPictureList parentList, int position);
		
		public void onPictureUpdate(Map<String, IShotPicture> chooseMap);
	}
}
