/*
 * Drives a checkable store list with a search filter and a selection map keyed by store_id. The
 * list-taking updateAdapter rebuilds both the master copy mListAll and the shown list mList, and
 * resets the selection. The String overload then filters mListAll into mList by substring match on
 * the store name. selectAll, cancelAll and row clicks change mChooseMap, which getView reads to
 * set each checkbox. Each click is also reported to an optional ChooseStoreLis.
 */
package com.dramerio.model.figurewarming.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FigureStoreFragmentAdapter extends BaseAdapter {
	private Context							mContext;
	private List<FigureStoreEntity.FigureStoretData> mList;
	private List<FigureStoreEntity.FigureStoretData> mListAll;
	/**
	 * A row shows as checked exactly when its store_id is a key here, so rows sharing an id also
	 * share one selection state.
	 */
	private Map<String, FigureStoreEntity.FigureStoretData> mChooseMap;
	private ChooseStoreLis				    chooseLis;
	private boolean                         isFirst;

	/**
	 * Returns the live map, not a copy, so callers see and can change the adapter's selection.
	 */
	public Map<String, FigureStoreEntity.FigureStoretData> getmChooseMap() {
		return mChooseMap;
	}

	public FigureStoreFragmentAdapter(Context activity) {
		super();
		this.mContext = activity;
		mList = new ArrayList<>();
		mListAll = new ArrayList<>();
		mChooseMap = new HashMap<>();
	}

	/**
	 * The passed list is copied, so the entry inserted at index 0 stays out of the caller's list
	 * and a second call with that list still shows it once. Any earlier selection is dropped.
	 */
	public void updateAdapter(List<FigureStoreEntity.FigureStoretData> stores) {

		// "-1" is the synthetic "all stores" entry, placed first and selected by default
		FigureStoreEntity.FigureStoretData sd = new FigureStoreEntity.FigureStoretData();
		sd.store = mContext.getString(R.string.figure_allstore);
		sd.store_id = "-1";
		mChooseMap.clear();
		mChooseMap.put(sd.store_id, sd);

		mList = new ArrayList<>(stores);
		mList.add(0, sd);
		mListAll.clear();
		mListAll.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * Filtering always starts from mListAll, so both narrowing and widening the query work without
	 * a reload. A null or blank query restores the full list, including the all-stores entry. A
	 * match uses case-sensitive String.contains on store, and a non-blank query with no match
	 * leaves the list empty.
	 */
	public void updateAdapter(String storeName) {
		mList.clear();
		if (storeName == null || storeName.trim().length() == 0) {
			mList.addAll(mListAll);
		} else {
			boolean isFindSuccess = false;
			List<FigureStoreEntity.FigureStoretData> list = new ArrayList<FigureStoreEntity.FigureStoretData>();
			for (FigureStoreEntity.FigureStoretData sd : mListAll) {
				if (!TextUtils.isEmpty(sd.store)
						&& sd.store.contains(storeName)) {
					list.add(sd);
					isFindSuccess = true;
				}
			}
			if (isFindSuccess) mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Only the rows currently shown are selected, so after a search this picks just the filtered
	 * stores. The all-stores entry is included only if it is shown.
	 */
	public void selectAll() {
		mChooseMap.clear();
		for (FigureStoreEntity.FigureStoretData sd : mList) {
			mChooseMap.put(sd.store_id, sd);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears every selection, including the all-stores entry that updateAdapter selects by
	 * default.
	 */
	public void cancelAll() {
		mChooseMap.clear();
		notifyDataSetChanged();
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

			convertView = View.inflate(mContext, R.layout.figurestorefragitem,
					null);
			holder.name = (TextView) convertView
					.findViewById(R.id.figurestorefragName);
			holder.figurestorefragStatus = (TextView) convertView
					.findViewById(R.id.figurestorefragStatus);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.figurestorefragCheck);
			holder.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.figurestorefrag_rl_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FigureStoreEntity.FigureStoretData sData = mList.get(position);

		holder.name.setText(sData.store);

		// The status label shows for stores without an alarm and is removed from the layout (GONE)
		// for stores that have one.
		if(!sData.hasAlarm){
			holder.figurestorefragStatus.setVisibility(View.VISIBLE);
		}
		else{
			holder.figurestorefragStatus.setVisibility(View.GONE);
		}

		// The checked state is set on every bind because recycled rows still carry the previous
		// row's state.
		holder.check.setChecked(mChooseMap.get(sData.store_id) != null);
		// Fresh listeners are attached on every bind so a recycled row acts on the store it now
		// shows. The checkbox and the surrounding layout toggle the same store.
		holder.check.setOnClickListener(new CheckOnClick(sData));
		holder.mLayout.setOnClickListener(new CheckOnClick(sData));
		return convertView;
	}
	private class ViewHolder {
		TextView name;
		TextView figurestorefragStatus;
		CheckBox check;
		RelativeLayout mLayout;
	}

	private class CheckOnClick implements View.OnClickListener {

		private FigureStoreEntity.FigureStoretData store;

		public CheckOnClick(FigureStoreEntity.FigureStoretData store) {

			this.store = store;
		}

		@Override
		public void onClick(View v) {
			// A click on a chosen store takes it out of the selection, on any other adds it.
			if (mChooseMap.remove(store.store_id) == null) mChooseMap.put(store.store_id, store);
			// The listener runs after the map has changed, so it sees the new selection.
			notifyDataSetChanged();
			if (chooseLis != null) {
				chooseLis.onChoose(store);
			}
		}

	}

	public void setChooseLis(ChooseStoreLis chooseLis) {
		this.chooseLis = chooseLis;
	}

	/**
	 * Called on every row click, whether the store was just added or removed.
	 */
	public interface ChooseStoreLis {
		void onChoose(FigureStoreEntity.FigureStoretData store);
	}


}
