/*
 * Shows inspection plans in a list, one row each with image, title, last update time, open or
 * closed status and three counts. updateAdapterTime replaces or appends the rows and, when asked,
 * requests the counts for every held plan_id through InspectManager; the callback copies them into
 * the matching items and redraws. Until counts arrive, or if the request fails, a row shows "-" in
 * all three count fields. mList starts empty and is only changed through updateAdapterTime.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.utils.InspectUtil;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectDataEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectEntity;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectNoAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Rows in display order; the items themselves are changed in place when counts arrive.
	 */
	private List<InspectEntity.InspectItem> mList;

	public static final int TYPE_TIME = 0;
	public static final int TYPE_INTELL = 1;

	public InspectNoAdapter(Context context, int type) {
		mContext = context;
		mList = new ArrayList<InspectEntity.InspectItem>();
	}

	/**
	 * With isRefresh true the old rows are dropped first, otherwise list is appended; a null or
	 * empty list adds nothing but still redraws. isLoadData requests counts for every row now
	 * held, including rows added by earlier calls.
	 */
	public void updateAdapterTime(List<InspectEntity.InspectItem> list, boolean isRefresh, boolean isLoadData) {
		if( isRefresh ) {
			mList.clear();
		}
		if( list != null && list.size()>0 ) {
			mList.addAll(list);
		}
		this.notifyDataSetChanged();

		if( isLoadData ) {
			ArrayList<String> planIds = new ArrayList<String>();
			for (InspectEntity.InspectItem item:
					mList) {
				planIds.add(item.plan_id);
			}
			// Results are matched by plan_id, not by position, so the reply need not follow the
			// order or length of planIds.
			InspectManager.getInstance().planListData(planIds, new BaseIF<ArrayList<InspectDataEntity>>() {
				@Override
				public void onSuccess(ArrayList<InspectDataEntity> inspectDataEntities) {
					// Each item is compared with every returned entry; if several entries share a
					// plan_id the last one wins, and items with no match keep their previous
					// counts.
					for (InspectEntity.InspectItem item : mList) {
						for(InspectDataEntity da : inspectDataEntities) {
							if( da.data.plan_id !=null && da.data.plan_id.equals(item.plan_id) ) {
								item.exceed_not_handle = da.data.exceed_not_handle;
								item.total_not_handle = da.data.total_not_handle;
								item.not_ok_handle = da.data.not_ok_handle;
							}
						}
					}
					notifyDataSetChanged();
				}

				// A failed request changes nothing, so rows keep their earlier counts or "-".
				@Override
				public void onFailed(VolleyEntity volleyEntity) {
				}
			});
		}

	}


	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public InspectEntity.InspectItem getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A new view is inflated and its holder stored as the tag only when no recycled view is
		// passed in; otherwise the holder is read back from the tag.
		if( view == null ) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.inspect_adapter_no_itemview, null);
			holder.itemview_pic = (CacheImageView)view.findViewById(R.id.itemview_pic);
			holder.inspect_name = (TextView)view.findViewById(R.id.inspect_name);
			holder.inspect_time = (TextView)view.findViewById(R.id.inspect_time);
			holder.inspect_status = (TextView)view.findViewById(R.id.inspect_status);
			holder.inspect_over = (TextView)view.findViewById(R.id.inspect_over);
			holder.inspect_no = (TextView)view.findViewById(R.id.inspect_no);
			holder.inspect_disqualification = (TextView)view.findViewById(R.id.inspect_disqualification);
			view.setTag(holder);
		}else
			holder = (ViewHolder)view.getTag();


		InspectEntity.InspectItem item = mList.get(i);
		holder.itemview_pic.setImageUrl(item.url);
		holder.inspect_time.setText(InspectUtil.getInspectTime(item.last_update_time));
		holder.inspect_name.setText(item.title);
		// Only close_status "1" gets the closed text and color; any other value, null included,
		// gets the open ones.
		if( "1".equals(item.close_status) ) {
			holder.inspect_status.setTextColor(Color.parseColor("#fff03a3a"));
			holder.inspect_status.setText(mContext.getString(R.string.inspect_close));
		}else {
			holder.inspect_status.setTextColor(Color.parseColor("#ff33cc33"));
			holder.inspect_status.setText(mContext.getString(R.string.inspect_open));
		}

		// Only exceed_not_handle decides whether counts are shown, and the other two are then
		// written as they are; e.g. "2", "5", "1" show as 2, 5, 1, while exceed_not_handle null or
		// "" shows "-" three times.
		if( item.exceed_not_handle !=null && !item.exceed_not_handle.equals("") ) {
			holder.inspect_over.setText(item.exceed_not_handle);
			holder.inspect_no.setText(item.total_not_handle);
			holder.inspect_disqualification.setText(item.not_ok_handle);
		}else {
			holder.inspect_over.setText("-");
			holder.inspect_no.setText("-");
			holder.inspect_disqualification.setText("-");
		}

		return view;
	}

	private class ViewHolder {
		CacheImageView itemview_pic;
		TextView inspect_name;
		TextView inspect_time;
		TextView inspect_status;
		TextView inspect_capacity;
		TextView inspect_over;
		TextView inspect_no;
		TextView inspect_disqualification;
	}

}
