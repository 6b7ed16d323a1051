/*
 * Shows user accounts in a list, one row per entry, with the entity's realname as the row text.
 * Callers fill the public data list through updateAdapter(list), which first drops the first entry
 * whose username equals the signed-in account from AppMgrUtils. Callers can also remove one entry
 * or clear the list. Each row keeps its TextView in a ViewHolder stored in the view's tag.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.UserDetailEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AnyanAccountManagerAdapter extends BaseAdapter {
	
	private Context mContext;
	
	public List<UserDetailEntity> data;
	public static int EDIT = 0;
	public static int DEL = 1;
	public AnyanAccountManagerAdapter(Context activity)
	{
		this.mContext = activity;
	    this.data = new ArrayList<UserDetailEntity>();
	}

	/**
	 * Removes by the entity's equals and does not call notifyDataSetChanged, so the caller must
	 * refresh the list view afterwards.
	 */
	public void updateAdapter(UserDetailEntity obj){
		if(null != obj){
			if(data != null){
				data.remove(obj);
			}
		}
	}
	
	public void cleanData(){
		if(data != null){
			data.clear();
		}
	}
	
	/**
	 * Appends to the existing rows rather than replacing them. The removal step changes the
	 * caller's own list, and no refresh is triggered here.
	 */
	public void updateAdapter(List<UserDetailEntity> list)
	{
		if(null != list && list.size() != 0)
		{
			removeData(list);
			data.addAll(list);
		}
	}
	
	/**
	 * Stops at the first match, so for usernames [a, me, me] with account "me" the list becomes
	 * [a, me].
	 */
	private void removeData(List<UserDetailEntity> list){
		if(null != list && list.size() != 0){
			UserDetailEntity removeObj = null;
			for(UserDetailEntity tmpObj:list){
				if(!TextUtil.isEmpty(tmpObj.username) && tmpObj.username.equals(AppMgrUtils.getInstance().getAccount())){
					removeObj = tmpObj;
					break;
				}
			}
			if(null != removeObj){
				list.remove(removeObj);
			}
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
			convertView = View.inflate(mContext, R.layout.anyan_accountmanager, null);
			viewHolder = new ViewHolder();
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username_anyan);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Rows read data directly, so position must stay below data.size(), which getCount
		// reports.
		final UserDetailEntity userDetailEntity = data.get(position);
		if(null != userDetailEntity)
		{
			viewHolder.tvUserName.setText(userDetailEntity.realname);
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		public TextView tvUserName;
	}

}
