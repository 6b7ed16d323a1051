/*
 * Lists stores as expandable groups, with their devices as children, and keeps the user's picks in
 * one map keyed by store id or device auto id. updateAdapter with a list replaces the full store
 * list, the shown list and the picks. updateAdapter with a name narrows the shown list from the
 * full one. Row clicks go through CheckOnClick, which changes the map according to the current
 * mode: free multi-pick where store rows cascade to their devices, a single pick, or up to two
 * picks kept oldest-first in key1 and key2. Every change redraws the list, which reads the map to
 * set each checkbox.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.ChooseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerAnalyzerComparisonOptionsAdapter extends BaseExpandableListAdapter{
	/**
	 * Rows currently shown; after a name search this is a subset of mListAll, which always holds
	 * the last full list.
	 */
	private List<AnalyzerDeviceEntity.Stores> mList;
	private List<AnalyzerDeviceEntity.Stores> mListAll;
	
	private OnRadioGroupClickListener mRadioGroupClickListener;
	
	private Context mContext;
	private StoreListener mSListener;
	/**
	 * Picked entries by id. Store ids and device auto ids share this map, so a store and a device
	 * with the same id string count as one pick.
	 */
	private Map<String,ChooseEntity> mChoose;
	/**
	 * In query and comparison modes this is the older or only picked key; key2 is the newer pick
	 * in comparison mode.
	 */
	public String key1;
	public String key2;
	private int mCurType;
	public final static int Type_Select = 0;
	public final static int Type_Query = 1;
	public final static int Type_ComparisonOptions = 2;
	public PassengerAnalyzerComparisonOptionsAdapter(Context context,String type) {
		mList = new ArrayList<AnalyzerDeviceEntity.Stores>();
		mListAll = new ArrayList<AnalyzerDeviceEntity.Stores>();
		mCurType = Type_Select;
		mContext = context;
		mChoose = new HashMap<String,ChooseEntity>();
		
	}
	public List<AnalyzerDeviceEntity.Stores> getmListAll() {
		return mListAll;
	}
	/**
	 * setStoreListener must have been called first, because the listener is notified before the
	 * redraw.
	 */
	public void updateAdapter(List<AnalyzerDeviceEntity.Stores>list,Map<String,ChooseEntity>choorse, int type,OnRadioGroupClickListener listener) {
		this.mCurType = type;
		this.mRadioGroupClickListener=listener;
		mList.clear();
		mList.addAll(list);
		mListAll.clear();
		mListAll.addAll(list);
		mChoose.clear();
		// A null map leaves no picks, because mChoose was just cleared and adding it to itself
		// adds nothing.
		mChoose.putAll(choorse == null ? mChoose : choorse);
		mSListener.onStoreExpandGroup(true);
		notifyDataSetChanged();
	}

	public void updateAdapter(String name) {
		mList.clear();
		// A blank name restores all stores. Otherwise matching is a case-sensitive substring test
		// on the store name, so "Mall" matches "City Mall" but not "city mall", and no match
		// leaves the list empty.
		if(name == null || name.trim().length() == 0){
			mList.addAll(mListAll);
		}else{
			List<AnalyzerDeviceEntity.Stores>list = new ArrayList<AnalyzerDeviceEntity.Stores>();
			boolean isFindSuccess = false;
			for(AnalyzerDeviceEntity.Stores info : mListAll){
				if(!TextUtils.isEmpty(info.getStore_name()) && info.getStore_name().contains(name)){
					list.add(info);
					isFindSuccess = true;
				}
			}
			if(isFindSuccess){
				mList.addAll(list);
			}
		}
		L.d("adpter",mList.size());
		mSListener.onStoreExpandGroup(true);
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		int cout = mList.size();
		L.d("adpter",cout);
		return cout;
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of its device list, so each store must carry a
		// non-null device list.
		int cout = mList.get(groupPosition).getDevices().size();
		L.d("adpter",cout);
		return cout;
	}

	@Override
	public Object getGroup(int groupPosition) {
		L.d("adpter",groupPosition);
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		L.d("adpter",childPosition);
		return mList.get(groupPosition).getDevices().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		GroupViewHolder holder = null;
		if(view == null){
			holder = new GroupViewHolder();
			view = View.inflate(mContext, R.layout.layout_itemview_leavepost_createposition_store, null);
			holder.store = (TextView) view.findViewById(R.id.createPositionName_store);
			holder.check = (CheckBox) view.findViewById(R.id.createCheck_store);
			holder.mLayout = (RelativeLayout) view.findViewById(R.id.rl_click_store);
			view.setTag(holder);
		}else{
			holder = (GroupViewHolder) view.getTag();
		}
		AnalyzerDeviceEntity.Stores entity = mList.get(groupPosition);
		// type 1: store entry
		ChooseEntity storeProperty= new ChooseEntity(entity.getStore_id(),entity.getStore_name(),1);
		holder.store.setText(entity.getStore_name());
		// The box is checked exactly when the store id is in the picks map, and the box and the
		// whole row share one click handler.
		holder.check.setChecked(mChoose.get(entity.getStore_id()) != null);
		holder.check.setOnClickListener(new CheckOnClick(storeProperty,groupPosition));
		holder.mLayout.setOnClickListener(new CheckOnClick(storeProperty,groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		PositionViewHolder holder = null;
		if(view == null){
			holder = new PositionViewHolder();
			view = View.inflate(mContext, R.layout.layout_itemview_leavepost_createposition_device, null);
			holder.name = (TextView) view.findViewById(R.id.createPositionName_device);
			holder.check = (CheckBox) view.findViewById(R.id.createCheck_device);
			holder.mLayout = (RelativeLayout) view.findViewById(R.id.rl_click_device);
			view.setTag(holder);
		}else{
			holder = (PositionViewHolder) view.getTag();
		}
		AnalyzerDeviceEntity.StoresDataItems property =  mList.get(groupPosition).getDevices().get(childPosition);
		// type 2: device entry
		ChooseEntity iStoreProperty= new ChooseEntity(property.getDevice_auto_id(),property.getAlias(),2);
		holder.name.setText(property.getAlias());
		// In query and comparison modes device rows only show names: the box is hidden and no
		// click handlers are attached here.
		if(mCurType==Type_ComparisonOptions||mCurType==Type_Query) {
			holder.check.setVisibility(View.INVISIBLE);
		}else {
			holder.check.setChecked(mChoose.get(property.getDevice_auto_id()) != null);
			holder.check.setOnClickListener(new CheckOnClick(iStoreProperty,groupPosition));
			holder.mLayout.setOnClickListener(new CheckOnClick(iStoreProperty,groupPosition));
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public Map<String,ChooseEntity> getChoose(){
		return mChoose;
	}
	
	public void setStoreListener(StoreListener listener){
		mSListener = listener;
	}
	
	public interface StoreListener{
		public void onStoreExpandGroup(boolean isRequestDev);
	}
	
	public class Key{
		public static final String TYPE="passengerAnalyzerComparisonOptionsType";
	}
	
	public class GroupViewHolder {
		TextView store;
		CheckBox check;
		RelativeLayout mLayout;
	}
	
	public class PositionViewHolder{
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}
	
	/**
	 * Binds one row's entry and its group index, so that a click can add or remove the entry from
	 * the picks and, in select mode, cascade across that group.
	 */
	private class CheckOnClick implements View.OnClickListener{
		private ChooseEntity mIStoreProperty;
		private int mGroupPosition;
		
		public CheckOnClick(ChooseEntity storeProperty,int groupPositon) {
			this.mIStoreProperty = storeProperty;
			this.mGroupPosition = groupPositon;
		}
		@Override
		public void onClick(View v) {
			String key = mIStoreProperty.id;
			ChooseEntity property = mChoose.get(key);
			int size=0;
			if(property == null){
				// Comparison mode keeps at most two picks in order. For example, with A picked
				// (key1=A), picking B sets key2=B; picking C then drops A, shifts B to key1 and
				// sets key2=C.
				if(mCurType==Type_ComparisonOptions) {
					size = mChoose.size();
					switch(size) {
					case 1:
						key2=key;
						break;
					case 2:
						mChoose.remove(key1);
						key1=key2;
						key2=key;
						break;
					default:
						key1=key;
						break;
					}
				}
				else if(mCurType==Type_Query) {
					size = mChoose.size();
					switch(size) {
					case 1:
						mChoose.remove(key1);
						key1=key;
						break;
					default:
						key1=key;
						break;
					}
				}else {
					// Picking a store in select mode also picks every device in its group.
					if(mIStoreProperty.type == 1){
						List<AnalyzerDeviceEntity.StoresDataItems> deivceList = mList.get(mGroupPosition).getDevices();
							for(int i= 0;i < deivceList.size();i++){
								ChooseEntity subProperty = new ChooseEntity(deivceList.get(i).getDevice_auto_id(), deivceList.get(i).getAlias(), 2);
								mChoose.put(subProperty.id, subProperty);
							}
					}
				}	
				mChoose.put(key, mIStoreProperty);
			}else{
				// When the older of two picks is removed, the newer one moves into key1.
				if(mCurType==Type_ComparisonOptions) {
					size = mChoose.size();
					switch(size) {
					case 1:
						
						break;
					case 2:
						if(key.equals(key1)) {
							key1=key2;
						}
						break;
					}
				}
				else if(mCurType==Type_Query) {
					key1=key;
				}
				else {
					// Unpicking a store unpicks all of its devices. Unpicking a device also
					// unpicks its store, so the store box becomes unchecked.
					if(mIStoreProperty.type == 1){
						List<AnalyzerDeviceEntity.StoresDataItems> deivceList = mList.get(mGroupPosition).getDevices();
						for(int i= 0;i < deivceList.size();i++){
							mChoose.remove(deivceList.get(i).getDevice_auto_id());
						}
					}else{
						mChoose.remove(mList.get(mGroupPosition).getStore_id());
					}
				}
				mChoose.remove(key);
			}
			notifyDataSetChanged();	
		}
		
	}

	public interface OnRadioGroupClickListener{
		 void onRadioGroupClicked();
	}
}
