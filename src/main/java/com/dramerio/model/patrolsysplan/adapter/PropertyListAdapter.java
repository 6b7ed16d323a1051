/*
 * Shows properties as a checklist of CheckBox rows and tracks the checked ones in a map keyed by
 * property ID. The map starts as a copy of the activity's getChooseAttrMap entries, changes as
 * boxes are tapped, and is read back through getChoose.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.activity.PlanPicDetailActivity;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class PropertyListAdapter extends BaseAdapter{

	/**
	 * A separate HashMap filled by putAll, so toggling here leaves the activity's own map
	 * unchanged; getChoose hands out this live map.
	 */
	private Map<String, IPropertyList> mChooseMap;
	private List<IPropertyList> mList;
	private LayoutInflater mInflater;

	public PropertyListAdapter(PlanPicDetailActivity activity) {
		mInflater = LayoutInflater.from(activity);
		mList = new ArrayList<IPropertyList>();
		mChooseMap = new HashMap<String, IPropertyList>();
		mChooseMap.putAll(activity.getChooseAttrMap());
	}

	public void updateAdapter(List<IPropertyList> list) {
		mList.clear();
		// A null list leaves the adapter empty: after clear, adding mList to itself adds nothing.
		mList.addAll(null == list ? mList : list);
		this.notifyDataSetChanged();
	}

	public Map<String, IPropertyList> getChoose() {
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
			convertView = mInflater.inflate(R.layout.layout_itemview_planattribute_view, null);
			vh.name = (CheckBox) convertView.findViewById(R.id.attriItem);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final IPropertyList iPropertyList = mList.get(position);
		vh.name.setText(iPropertyList.getPropertyName());

		// Checked state is re-read from the map on each bind, so a recycled CheckBox shows the
		// state of its new row.
		vh.name.setChecked(mChooseMap.get(iPropertyList.getPropertyID()) != null);
		// A fresh listener per bind ties the box to the property it now shows.
		vh.name.setOnClickListener(new CheckOnClick(iPropertyList));

		return convertView;
	}

	private class CheckOnClick implements View.OnClickListener {

		private IPropertyList mIPropertyList;

		public CheckOnClick(IPropertyList iPropertyList) {
			mIPropertyList = iPropertyList;

		}

		@Override
		public void onClick(View v) {
			// Only the map is updated here; the CheckBox flips its own checked state on click, so
			// no redraw is requested.
			IPropertyList ml = mChooseMap.get(mIPropertyList.getPropertyID());
			if(null == ml) {
				//添加
				mChooseMap.put(mIPropertyList.getPropertyID(), mIPropertyList);
			} else {
				//删除
				mChooseMap.remove(mIPropertyList.getPropertyID());
			}
		}

	}

	private class ViewHolder {
		CheckBox name;
	}

}
