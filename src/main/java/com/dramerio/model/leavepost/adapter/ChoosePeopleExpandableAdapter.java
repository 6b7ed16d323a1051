/*
 * Backs an expandable list of people grouped by role, where each group is an IStoreUser with a
 * role ID and name and each child is an IUserList user with a checkbox. Selections live in two
 * maps keyed by user ID: one holds the user, the other that user's role ID. Both are updated
 * together by the row click listener. updateAdapter with a list loads the data, may seed
 * selections and keeps a full copy, and updateAdapter with text filters that copy by name. Both
 * report the visible groups through IExpandGroupCallback.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.thridpart.module.bean.CStoreUser;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePeopleExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * The groups currently shown, which may be a search subset of mListAll.
	 */
	private List<IStoreUser> mList;
	/**
	 * The last full list loaded, which every search filters from.
	 */
	private List<IStoreUser> mListAll;

	/**
	 * Selected users and their role IDs, kept with the same keys so adding or removing one entry
	 * always changes both maps.
	 */
	private Map<String, IUserList> mChooseUser;
	private Map<String, String> mChooseRole;

	public ChoosePeopleExpandableAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<>();
		mListAll=new ArrayList<>();
		mChooseUser= new HashMap<String, IUserList>();
		mChooseRole= new HashMap<String, String>();
	}

	/**
	 * Replaces the data and clears all selections. A non-empty list needs non-null map and
	 * roleidMap, since their size() is called. roleidMap only takes part through that size check.
	 */
	public void updateAdapter(List<IStoreUser> list,Map<String,IUserList> map,Map<String, String> roleidMap) {
		mList.clear();
		mChooseUser.clear();
		mChooseRole.clear();
		if (list != null && list.size() != 0) {
			long startTime = System.currentTimeMillis();
			// Selections are seeded only when both maps are non-empty; otherwise the list is
			// copied as-is with nothing checked.
			if(map.size() != 0 && roleidMap.size() != 0){
				for (IStoreUser storeUser : list) {
					mList.add(storeUser);
					for (IUserList  userList: storeUser.getUserList()) {
						//只记录已选中的人
						if(map.get(userList.getUserID()) == null){
							continue;
						}
						// The stored value is the adapter's own user object, not the one in map.
						// If a user appears under two roles, mChooseRole keeps the role of the
						// later group.
						mChooseUser.put(userList.getUserID(),userList);
						mChooseRole.put(userList.getUserID(),storeUser.getRoleID());
					}
				}
			}else{
				mList.addAll(list);
			}
			L.i("dramerio", "list time: " + (System.currentTimeMillis() - startTime) + " ms");
		}
		// The snapshot is taken after any seeding loop, so later searches start from the full
		// loaded list.
		mListAll.clear();
		mListAll.addAll(mList);
		notifyDataSetChanged();
		
		if(mCallback != null){
			mCallback.onExpandGroup(mList);
		}
	}
	
	//搜索时刷新
	public void updateAdapter(String searchText) {
		
		// Rebuilds the visible groups from mListAll. A null or blank text restores all of them,
		// and the selection maps are not changed.
		mList.clear();

		if(searchText==null || searchText.trim().length()==0){
			mList.addAll(mListAll);

		}else{

			List<IStoreUser> itemlist= new ArrayList<>();
			for (IStoreUser user : mListAll) {
				// Each matching role becomes a new CStoreUser that holds only the matching users.
				// Roles with no match are left out, so the group positions change.
				IStoreUser itemStore = new CStoreUser();
				itemStore.setRoleID(user.getRoleID());
				itemStore.setRoleName(user.getRoleName());
				
				boolean isBreak = false;
				for (IUserList users : user.getUserList()) {
					// The match is a case-sensitive substring of the real name; "Li" matches both
					// "Li Ming" and "Wang Li".
					if (users.getRealName().contains(searchText)) {
						itemStore.addUserList(users);
						isBreak = true;
					}
				}
				if (isBreak) {
					itemlist.add(itemStore);
				}
			}
			
			mList.addAll(itemlist);
		}
		
		notifyDataSetChanged();

		if(mCallback != null){
			mCallback.onExpandGroup(mList);
		}
		
	}

	/**
	 * Returns the live map, so changes made by the caller show in the checkboxes after the next
	 * redraw.
	 */
	public Map<String, IUserList> getChooseUser(){
		return mChooseUser;
	}
	
	public String getChooseRoleID(String userID){
		return mChooseRole.get(userID);
	}

	private IExpandGroupCallback mCallback;
	public void addExpandGroupCallback(IExpandGroupCallback callback) {
		mCallback = callback;
	}
	
	public interface IExpandGroupCallback {
		void onExpandGroup(List<IStoreUser> iStoreList);
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the group's user list, so searched groups report only their
		// matching users.
		return mList.get(groupPosition).getUserList().size();
	}

	@Override
	public IStoreUser getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public IUserList getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getUserList().get(childPosition);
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
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_choosepeople, null);
			holder = new GroupViewHolder();
			holder.store = (TextView) convertView.findViewById(R.id.groupstore);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.store.setText(mList.get(groupPosition).getRoleName());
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
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_choosepeople_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
			holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(holder);
		} else {
			holder = (PositionViewHolder) convertView.getTag();
		}
		IStoreUser storeUser = mList.get(groupPosition);
		IUserList userList = storeUser.getUserList().get(childPosition);
		holder.name.setText(userList.getRealName());

		// The check state comes from the selection map by user ID, so a recycled row shows the
		// right state and the same user is checked in every role where they appear.
		boolean selet= (mChooseUser.get(userList.getUserID())!=null);
		holder.check.setChecked(selet);

		// The checkbox and the whole row share toggle logic, so tapping either flips the
		// selection.
		holder.check.setOnClickListener(new CheckOnClick(storeUser, userList));
		holder.mLayout.setOnClickListener(new CheckOnClick(storeUser, userList));
		return convertView;
	}

	/**
	 * 选择对号时刷新，记录点击的哪一个存储当前点击对象
	 */
	private class CheckOnClick implements View.OnClickListener{

		private IUserList mIUserList;
		private IStoreUser mIStoreUser;

		public CheckOnClick(IStoreUser storeUser, IUserList userList){
			mIUserList= userList;
			mIStoreUser=storeUser;
		}

		@Override
		public void onClick(View v) {

			// Toggles the user: selected users are removed from both maps, and others are added
			// with this group's role ID. The list is then redrawn to update every checkbox.
			if(mChooseUser.get(mIUserList.getUserID())!=null){
				mChooseUser.remove(mIUserList.getUserID());
				mChooseRole.remove(mIUserList.getUserID());
			}else{
				mChooseUser.put(mIUserList.getUserID(), mIUserList);
				mChooseRole.put(mIUserList.getUserID(), mIStoreUser.getRoleID());
			}

			notifyDataSetChanged();
		}


	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
