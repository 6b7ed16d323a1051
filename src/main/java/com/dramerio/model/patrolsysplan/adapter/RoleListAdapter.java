/*
 * Shows roles as rows with a name and a CheckBox, and keeps the checked roles in a map keyed by
 * role ID. That map is seeded from a copy of the activity's getChooseRoleMap entries. A tap on
 * either the box or the whole row toggles the role in the map and redraws the list, and getChoose
 * returns the live map.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.activity.PlanPicDetailActivity;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class RoleListAdapter extends BaseAdapter{

	/**
	 * A separate HashMap filled by putAll, so toggling here leaves the activity's map unchanged; a
	 * role ID appears at most once.
	 */
	private Map<String, IRoleList> mChooseMap;
	private List<IRoleList> mList;
	private LayoutInflater mInflater;

	public RoleListAdapter(PlanPicDetailActivity activity) {
		mInflater = LayoutInflater.from(activity);
		mList = new ArrayList<IRoleList>();
		mChooseMap = new HashMap<String, IRoleList>();
		mChooseMap.putAll(activity.getChooseRoleMap());
	}

	public void updateAdapter(List<IRoleList> list) {
		mList.clear();
		// A null list leaves the adapter empty, because after clear, adding mList to itself adds
		// nothing.
		mList.addAll(null == list ? mList : list);
		this.notifyDataSetChanged();
	}

	public Map<String, IRoleList> getChoose() {
		return mChooseMap;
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
		ViewHolder vh = null;
		if(null == convertView) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_itemview_planreceiver_view, null);
			vh.name = (TextView) convertView.findViewById(R.id.createStoreName);
			vh.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			vh.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final IRoleList iRoleList = mList.get(position);
		vh.name.setText(iRoleList.getRoleName());

		// Checked state comes from the map on every bind, so recycled rows never keep a previous
		// role's mark.
		vh.check.setChecked(mChooseMap.get(iRoleList.getRoleID()) != null);
		vh.check.setOnClickListener(new CheckOnClick(iRoleList));
		// The row layout gets its own listener, so tapping outside the box also toggles the role.
		vh.mLayout.setOnClickListener(new CheckOnClick(iRoleList));
		return convertView;
	}

	private class CheckOnClick implements View.OnClickListener {

		private IRoleList mIRoleList;

		public CheckOnClick(IRoleList iRoleList) {
			mIRoleList = iRoleList;

		}

		@Override
		public void onClick(View v) {
			IRoleList ml = mChooseMap.get(mIRoleList.getRoleID());
			if(null == ml) {
				//添加
				mChooseMap.put(mIRoleList.getRoleID(), mIRoleList);
			} else {
				//删除
				mChooseMap.remove(mIRoleList.getRoleID());
			}
			// Needed because a tap on the row layout does not flip the CheckBox; redrawing
			// re-reads every box from the map, which also keeps a tapped box matching it.
			RoleListAdapter.this.notifyDataSetChanged();
		}

	}

	private class ViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}

}
