/*
 * Lists templates with one checkbox each and keeps the picked ones in a map keyed by template_id,
 * capped at MAX_SELECT_STORE entries. updateAdapter can either append templates or replace the
 * whole selection. Every bind redraws each row's check state from that map. Taps on the box or the
 * row toggle the entry through one shared listener.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.evaluation.bean.TemplateItem;
import com.dramerio.library.model.evaluation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateAdapter extends BaseAdapter {
	private Context mContext;
	private List<TemplateItem> mList;
	private TemplateItem mChoose;
	private Map<String,TemplateItem> mChooseMap;

	private final int MAX_SELECT_STORE = 50;
	
	public TemplateAdapter(Context ctx) {
		this.mContext = ctx;
		this.mList = new ArrayList<TemplateItem>();
		this.mChooseMap = new HashMap<String,TemplateItem>();
	}

	public void updateAdapter(List<TemplateItem> list) {
		if (list != null && list.size() != 0) {
			// Appends to the templates already held; earlier ones stay.
			this.mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void updateAdapter(Map<String,TemplateItem> map) {
		this.mChooseMap.clear();
		// The clear runs first, so a null map leaves the selection empty and a non-null map
		// becomes the full selection.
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

		TemplateItem dto = mList.get(position);
		viewHolder.name.setText(dto.getTitle());
		// The checked state comes from the map, so selections loaded through updateAdapter(Map)
		// appear on the next bind.
		viewHolder.check.setChecked(mChooseMap.get(dto.getTemplate_id())==null?false:true);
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
		private TemplateItem mTemplateItem;

		public CheckOnClick(TemplateItem temp) {
			mTemplateItem = temp;
		}

		@Override
		public void onClick(View v) {
			TemplateItem c1 = mChooseMap.get(mTemplateItem.getTemplate_id());
			if(c1 == null) {
				// The count is checked before the add and refuses once the map already holds
				// MAX_SELECT_STORE entries, e.g. the 51st pick gets the toast.
				if(mChooseMap.size() >= MAX_SELECT_STORE) {
                    Toast.makeText(mContext, R.string.select_store_tip, Toast.LENGTH_SHORT).show();
					// By now the tapped CheckBox has ticked itself; this redraw unticks it to
					// match the map.
					notifyDataSetChanged();
					return;
				}
				mChooseMap.put(mTemplateItem.getTemplate_id(),mTemplateItem);
			}else {
				// Deselecting skips the limit check, so a full selection can always shrink.
				mChooseMap.remove(mTemplateItem.getTemplate_id());
			}
			notifyDataSetChanged();
		}
		
	}
	
	public TemplateItem getChoose()
	{
		return mChoose;
	}

	public Map<String,TemplateItem> getMutilChoose(){
		// Returns the live map, so a caller's edits change what the rows show.
		return mChooseMap;
	}
	
}
