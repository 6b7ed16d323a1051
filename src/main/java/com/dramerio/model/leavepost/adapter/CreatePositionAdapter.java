/*
 * Backs an expandable list of stores, whose children are IStoreProperty entries shown by alias
 * with a checkbox. A choice is stored in a map keyed by the device ID and channel ID joined as one
 * string. That key is used both to draw each checkbox and to toggle it on click. Store data is
 * appended through onDeliveryStoreList or updataData, which then tell the StoreListener to expand
 * groups.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatePositionAdapter extends BaseExpandableListAdapter implements IStoreCallback<List<IStoreList>> {

	private Context mContext;
	private List<IStoreList> mList;
	/**
	 * Selected properties keyed by device ID + channel ID, for example device "D1" with channel
	 * "2" gives "D12".
	 */
	private Map<String, IStoreProperty> mChoose;

	public CreatePositionAdapter(Context context, String searchText) {
		mContext = context;
		mChoose = new HashMap<String, IStoreProperty>();
			mList = new ArrayList<IStoreList>();
	}

	//选中结束后通过map获取当前的key来设置勾选
	public void updateAdapter(Map<String, IStoreProperty> chooseMap) {
		mChoose.clear();
		// With a null map this re-adds the just-cleared map to itself, so the selection ends up
		// empty.
		mChoose.putAll(chooseMap == null ? mChoose : chooseMap);
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each store's property list gives its child rows.
		return mList.get(groupPosition).getPropertyList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getPropertyList().get(childPosition);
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

	public class GroupViewHolder {
		TextView store;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createpositiongroup, null);
			holder = new GroupViewHolder();
			holder.store = (TextView) convertView.findViewById(R.id.groupstore);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.store.setText(mList.get(groupPosition).getStoreName());
		return convertView;
	}

	public class PositionViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		PositionViewHolder holder;
		if (convertView == null) {
			holder = new PositionViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createposition, null);
			holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
			holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(holder);
		} else {
			holder = (PositionViewHolder) convertView.getTag();
		}

		IStoreProperty property = mList.get(groupPosition).getPropertyList().get(childPosition);
		holder.name.setText(property.getAlias());

		// The same key as in CheckOnClick decides the check state, so recycled rows stay in step
		// with mChoose.
		boolean selet = (mChoose.get(property.getDeviceID() + property.getChannelID()) != null);
		holder.check.setChecked(selet);

		holder.check.setOnClickListener(new CheckOnClick(property));
		holder.mLayout.setOnClickListener(new CheckOnClick(property));

		return convertView;
	}
	
	/**
	 * 设置选择事件
	 */
	private class CheckOnClick implements View.OnClickListener{

		private IStoreProperty mIStoreProperty;
		public CheckOnClick(IStoreProperty property){
			mIStoreProperty = property;
		}
		@Override
		public void onClick(View v) {
			
			// Adds the property under its key if absent, or removes it if present, then redraws so
			// every row's checkbox matches.
			String key = mIStoreProperty.getDeviceID() + mIStoreProperty.getChannelID();
			IStoreProperty chooseState = mChoose.get(key);
			if(chooseState == null){
				mChoose.put(key, mIStoreProperty);
			}else{
				mChoose.remove(key);
			}
			
			notifyDataSetChanged();
			
		}
	};

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onDeliveryStoreList(List<IStoreList> datas) {
		// Appends to the groups already shown rather than replacing them, then asks the listener
		// to expand with true. A listener must be set first.
		mList.addAll(datas);
		notifyDataSetChanged();
		mSListener.onStoreExpandGroup(true);
	}
	
	private StoreListener mSListener;
	public void setStoreListener(StoreListener storeListener){
		mSListener = storeListener;
	}
	
	public interface StoreListener{
		void onStoreExpandGroup(boolean isEdit);
	}

	/**
	 * Does the same as onDeliveryStoreList: it appends, redraws and notifies the listener with
	 * true.
	 */
	public void updataData(List<IStoreList> datas) {
		mList.addAll(datas);
		notifyDataSetChanged();
		mSListener.onStoreExpandGroup(true);
	}
	
	/**
	 * Returns the live selection map, so changes by the caller affect the checkboxes on the next
	 * redraw.
	 */
	public Map<String, IStoreProperty> getChoose() {
		return mChoose;
	}

}
