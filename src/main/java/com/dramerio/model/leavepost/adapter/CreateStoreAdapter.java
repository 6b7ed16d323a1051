/*
 * Lists the stores returned by the store factory, minus any store id passed in the "store_ids"
 * extra, and tracks a multi-selection keyed by store id. The constructor asks the factory for the
 * list and passes itself as the callback, so rows appear only once onDeliveryStoreList fills
 * mList. Clicking a checkbox or its row toggles membership in mChooseMap, and getView redraws each
 * checkbox from that map.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.activity.LeavePostCreateStoreActivity;
import com.dramerio.model.leavepost.utils.LeavePostMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {
	
	private List<IStoreList> mList;
	private Map<String, IStoreList> mChooseMap;
	private Context mContext;
	/**
	 * Single selection kept apart from mChooseMap; only updateAdapter(IStoreList) and getChoose
	 * touch it, and getView does not read it.
	 */
	private IStoreList mChoose;
	private String mStoreCreates;
	/**
	 * Upper bound on mChooseMap size, enforced in CheckOnClick before each add.
	 */
	private final int MAX_SELECT_STORE = 50;
	public CreateStoreAdapter(LeavePostCreateStoreActivity createStoreActivity) {
		this.mContext = createStoreActivity;
		mList = new ArrayList<>();
		mChooseMap = new HashMap<>();
		// Comma-separated store ids; below it is split and each store id is matched whole.
		mStoreCreates = createStoreActivity.getIntent().getStringExtra("store_ids");
		LeavePostMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission(null, this);
	}
	
	public void updateAdapter(IStoreList choose){
		this.mChoose = choose;
		notifyDataSetChanged();
	}
	
	public void updateAdapter(Map<String, IStoreList> chooseMap){
		mChooseMap.clear();
		// With a null map this copies the just-cleared map into itself, so the selection ends up
		// empty.
		mChooseMap.putAll(chooseMap ==null ? mChooseMap : chooseMap);
		notifyDataSetChanged();
	}
	
	@Override
	public void onDeliveryStoreList(List<IStoreList> list) {
		mList.clear();
		// mList was already cleared above, so a null or empty result leaves the adapter with no
		// rows.
		if(list ==null || list.size() == 0){
			notifyDataSetChanged();
		}else{
			//集合中去除已经创建过的门店
			if(mStoreCreates == null || mStoreCreates.length() == 0){
				mList.addAll(list);
			}else {
				// The id list is split again for each store, so every store is checked against the
				// full set of created ids.
				for(IStoreList item : list){
					if(!Arrays.asList(mStoreCreates.split(",")).contains(item.getStoreId())){
						mList.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createstore, null);
			holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
			holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.rl_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IStoreList item = mList.get(position);
		holder.name.setText(item.getStoreName());
		// Recycled rows keep their old check state, so it is set again on every bind from whether
		// the store id is in mChooseMap.
		holder.check.setChecked(mChooseMap.get(item.getStoreId()) !=null);
		// New listeners are attached on every bind so a recycled row acts on the store it
		// currently shows, not the one it was inflated for.
		holder.check.setOnClickListener(new CheckOnClick(item));
		holder.mLayout.setOnClickListener(new CheckOnClick(item));
		return convertView;
	}
	
	public IStoreList getChoose(){
		return this.mChoose;
	}
	
	/**
	 * Returns the live map, so changes made by the caller also change which rows show as checked.
	 */
	public Map<String, IStoreList> getMutilChoose(){
		return this.mChooseMap;
	}
	
	private class ViewHolder{
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}
	
	private class CheckOnClick implements View.OnClickListener{
		private IStoreList mIStoreList;
		public CheckOnClick(IStoreList item) {
			mIStoreList = item;
		}
		
		@Override
		public void onClick(View v) {
			// A store already in the map is removed; otherwise it is added, unless the limit has
			// been reached.
			IStoreList cStoreList = mChooseMap.get(mIStoreList.getStoreId());
			if(cStoreList == null){
				// Size is checked before the put. At 50 selected the toast blocks further additions.
				if(mChooseMap.size() >= MAX_SELECT_STORE)  {
					Toast.makeText(mContext, R.string.select_store_tip, Toast.LENGTH_SHORT).show();
					return;
				}
				mChooseMap.put(mIStoreList.getStoreId(), mIStoreList);
			} else {
				mChooseMap.remove(mIStoreList.getStoreId());
			}
			// Redraws all rows so the checkbox reflects the new map state even when the row itself
			// was clicked.
			notifyDataSetChanged();
		}
	}

}
