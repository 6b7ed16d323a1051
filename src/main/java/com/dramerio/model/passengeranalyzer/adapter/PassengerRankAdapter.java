/*
 * Feeds a ranking list of IPassenger rows to a list view. updateAdapter swaps the contents, and
 * getView fills either a recycled row or a freshly inflated one. The first three positions show a
 * per-position drawable in the rank cell. Later positions show the 1-based rank as text. The store
 * name comes from getStoreName.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.db.bean.IPassenger;

import java.util.ArrayList;
import java.util.List;

public class PassengerRankAdapter extends BaseAdapter {
	private Context mContext;
	private List<IPassenger> mList;

	public PassengerRankAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<IPassenger>();
	}

	/**
	 * Works like the other adapter's replace-and-notify: a null argument clears the list.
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.passengeranalyzer_rank_itemview, null);
			ViewHolder vh = new ViewHolder();
			vh.analyzer__rank_ranking = ((TextView) convertView.findViewById(R.id.analyzer__rank_ranking));
			vh.analyzer__rank_stores = ((TextView) convertView.findViewById(R.id.analyzer__rank_stores));
			vh.analyzer__rank_amount = ((TextView) convertView.findViewById(R.id.analyzer__rank_amount));
			vh.analyzer__rank_rate = ((TextView) convertView.findViewById(R.id.analyzer__rank_rate));
			vh.analyzer__rank_closerate = ((TextView) convertView.findViewById(R.id.analyzer__rank_closerate));
			convertView.setTag(vh);
			holder = vh;

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IPassenger key = mList.get(position);
		// Rows are recycled, so both text and background are reset each time. A row that showed
		// rank 5 and is reused at position 0 would otherwise keep its old number over the
		// drawable.
		holder.analyzer__rank_ranking.setText("");
		if (position == 0) {
			holder.analyzer__rank_ranking.setBackgroundResource(R.drawable.analyzer_rank_item_one);
		} else if (position == 1) {
			holder.analyzer__rank_ranking.setBackgroundResource(R.drawable.analyzer_rank_item_two);
		} else if (position == 2) {
			holder.analyzer__rank_ranking.setBackgroundResource(R.drawable.analyzer_rank_item_three);

		} else {
			// Setting background resource 0 removes a drawable left behind by a recycled top-three
			// row. Position 3 displays "4".
			holder.analyzer__rank_ranking.setBackgroundResource(0);
			holder.analyzer__rank_ranking.setText(String.valueOf(position + 1));
		}
		holder.analyzer__rank_stores.setText(key.getStoreName());

		return convertView;
	}

	private class ViewHolder {
		TextView analyzer__rank_ranking;
		TextView analyzer__rank_stores;
		TextView analyzer__rank_amount;
		TextView analyzer__rank_rate;
		TextView analyzer__rank_closerate;
	}
}
