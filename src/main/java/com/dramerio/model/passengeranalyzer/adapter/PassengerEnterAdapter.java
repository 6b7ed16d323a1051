/*
 * Backs a list view of IPassenger rows. updateAdapter replaces the adapter's own list and notifies
 * the view. getView inflates a row layout of four AnalyzerRankTvRL cells and caches them in a
 * ViewHolder tag, so recycled rows skip the lookups.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.db.bean.IPassenger;
import com.dramerio.model.passengeranalyzer.view.AnalyzerRankTvRL;

import java.util.ArrayList;
import java.util.List;

public class PassengerEnterAdapter extends BaseAdapter {
	private Context mContext;
	private List<IPassenger> mList;

	public PassengerEnterAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<IPassenger>();
	}

	/**
	 * Copies the items into the adapter's own list instead of keeping the caller's list, so later
	 * changes to the argument are not seen until the next call. A null argument adds the
	 * just-cleared list to itself, which leaves the adapter empty.
	 */
	public void updateAdapter(List<IPassenger> list) {
		mList.clear();
		mList.addAll(null == list ? mList : list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IPassenger getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// cells are looked up once. Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.passengeranalyzer_enter_itemview, null);
			ViewHolder vh = new ViewHolder();
			vh.analyzer_enter_storenamevalue = ((AnalyzerRankTvRL) convertView.findViewById(R.id.analyzer__rank_ranking));
			vh.analyzer_enter_amount = ((AnalyzerRankTvRL) convertView.findViewById(R.id.analyzer_enter_amount));
			vh.analyzer_enter_count = ((AnalyzerRankTvRL) convertView.findViewById(R.id.analyzer_enter_count));
			vh.analyzer_enter_total = ((AnalyzerRankTvRL) convertView.findViewById(R.id.analyzer_enter_total));
			convertView.setTag(vh);
			holder = vh;

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IPassenger key = mList.get(position);

		return convertView;
	}

	private class ViewHolder {
		AnalyzerRankTvRL analyzer_enter_storenamevalue;
		AnalyzerRankTvRL analyzer_enter_amount;
		AnalyzerRankTvRL analyzer_enter_count;
		AnalyzerRankTvRL analyzer_enter_total;
	}
}
