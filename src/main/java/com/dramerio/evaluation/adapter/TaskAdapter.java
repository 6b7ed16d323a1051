/*
 * Lists tasks with one checkbox each and tracks the picked ones in a map keyed by mission_id.
 * Single- or multi-choice mode is fixed at construction. Every bind reads the checked state back
 * from that map, so the map, not the CheckBox, decides what is shown. Taps on the checkbox or the
 * row go through one listener, which edits the map and redraws.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KPTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAdapter extends BaseAdapter {
	private Context mContext;
	private List<KPTask> mList;
	private KPTask mChoose;
	/**
	 * Keyed by mission_id, so two tasks that share an id share one entry and one checked state.
	 */
	private Map<String,KPTask> mChooseMap;
	private final int MAX_SELECT_STORE = 50;

	private boolean isSupportMutilTask = false;

	public TaskAdapter(Context ctx,boolean isSupportMulitTask) {
		this.mContext = ctx;
		this.mList = new ArrayList<>();
		this.isSupportMutilTask = isSupportMulitTask;
		this.mChooseMap = new HashMap<>();
	}

	public void updateAdapter(List<KPTask> list) {
		if (list != null && list.size() != 0) {
			// Appends to the tasks already held, without removing earlier ones or checking for
			// repeats.
			this.mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void updateAdapter(Map<String,KPTask> map) {
		this.mChooseMap.putAll(map == null ? mChooseMap : map);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(this.mContext, R.layout.template_item, null);
			viewHolder.name = (TextView) view.findViewById(R.id.createStoreName);
			viewHolder.check = (CheckBox) view.findViewById(R.id.createCheck);
			viewHolder.mLayout = (RelativeLayout) view.findViewById(R.id.rl_click);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		KPTask dto = mList.get(position);
		viewHolder.name.setText(dto.title);
		viewHolder.check.setChecked(mChooseMap.get(dto.mission_id)==null?false:true);
		// Both the box and the row get the listener. A tap on the box first flips it on its own,
		// then the redraw after onClick resets it from the map.
		viewHolder.check.setOnClickListener(new CheckOnClick(dto));
		viewHolder.mLayout.setOnClickListener(new CheckOnClick(dto));
		return view;
	}

	private class ViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}

	private class CheckOnClick implements View.OnClickListener {
		private KPTask mKPTask;

		public CheckOnClick(KPTask temp) {
			mKPTask = temp;
		}

		@Override
		public void onClick(View v) {
			L.i("hb-4", "是否支持多选：" + isSupportMutilTask);
			if (isSupportMutilTask){
				KPTask c1 = mChooseMap.get(mKPTask.mission_id);
				if (c1 == null){
					mChooseMap.put(mKPTask.mission_id,mKPTask);
				}else{
					mChooseMap.remove(mKPTask.mission_id);
				}
			}else {
				// Clearing first keeps at most one entry. Only this branch sets mChoose, so in
				// multi mode getChoose keeps whatever it held before.
				mChooseMap.clear();
				mChooseMap.put(mKPTask.mission_id,mKPTask);
				mChoose = mKPTask;
			}
			notifyDataSetChanged();
		}
	}

	public KPTask getChoose()
	{
		return mChoose;
	}

	/**
	 * Returns the live map, so changes a caller makes to it show on the next redraw.
	 */
	public Map<String,KPTask> getMutilChoose(){
		return mChooseMap;
	}
	/**
	 * Adds every listed task to the selection but does not call notifyDataSetChanged, so the
	 * checkboxes change only on the next redraw. cleanData works the same way.
	 */
	public void selectAllTask(){
		if (mList!=null){
			for (KPTask item:mList){
				mChooseMap.put(item.mission_id,item);
			}
		}
	}

	public void cleanData(){
		if (getMutilChoose()!=null){
			getMutilChoose().clear();
		}
	}

}
