/*
 * Fills one row per area with its name, visitor count and stop count, plus two figures derived
 * from them. It also paints the selected area's row a light colour. setList replaces the data and
 * setSelectedAreaId changes the highlight; both trigger a redraw. getView derives the figures from
 * the bean's numeric strings.
 */
package com.dramerio.model.hotzoneanalysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.hotzoneanalysis.R;
import com.dramerio.model.hotzoneanalysis.http.entity.PeopleCountEntity;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists people counts per area. The row whose area_id was last passed to setSelectedAreaId is
 * highlighted.
 */
public class HotZoneAdapter extends BaseAdapter {

	List<PeopleCountEntity.PeopleCountBean> list = new ArrayList<PeopleCountEntity.PeopleCountBean>();
	private Context context;
	/**
	 * Stays null until a non-empty id is passed in, and while it is null no row matches and every
	 * row is white.
	 */
	private String areaid;

	public HotZoneAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PeopleCountEntity.PeopleCountBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hotzone, null);
			holder.tv_hotname = (TextView) convertView
					.findViewById(R.id.tv_hotname);
			holder.tv_klrc = (TextView) convertView.findViewById(R.id.tv_klrc);
			holder.tv_zzrc = (TextView) convertView.findViewById(R.id.tv_zzrc);
			holder.tv_zzl = (TextView) convertView.findViewById(R.id.tv_zzl);
			holder.tv_pjtlsc = (TextView) convertView
					.findViewById(R.id.tv_pjtlsc);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PeopleCountEntity.PeopleCountBean device = list.get(position);
		holder.tv_hotname.setText(device.area_name);
		holder.tv_klrc.setText(device.keliu_count);
		holder.tv_zzrc.setText(device.stop_count);
		// keliu_count, stop_count and stop_time arrive as strings. A null or non-numeric value in
		// any of them is caught below and shows the same zeros as an empty count.
		try {
			int kelucount = Integer.parseInt(device.keliu_count);
			int stopcount = Integer.parseInt(device.stop_count);
			int stoptime = Integer.parseInt(device.stop_time);
			// Float division by zero would not throw but print Infinity or NaN, so a zero or
			// negative visitor count is mapped to zeros here.
			if (kelucount > 0) {
				// Stop rate as a percentage with two decimals: for example, 50 stops out of 200
				// visitors gives 50*100/200 = 25.00%. The next figure divides stop_time by
				// visitors, so a stop_time of 3000 gives 15.00.
				holder.tv_zzl.setText(String.format("%.2f", stopcount * 100f
						/ kelucount)
						+ "%");
				holder.tv_pjtlsc.setText(String.format("%.2f", stoptime * 1f
						/ kelucount));
			} else {
				holder.tv_zzl.setText("0%");
				holder.tv_pjtlsc.setText("0");
			}
		} catch (Exception e) {
			holder.tv_zzl.setText("0%");
			holder.tv_pjtlsc.setText("0");
		}

		// device.area_id must be non-null, since equals is called on it. A null areaid simply
		// never matches.
		if (device.area_id.equals(areaid)) {
			// Hard-coded highlight colour for the selected area; every other row is reset to white
			// because rows are recycled.
			holder.layout.setBackgroundColor(Color.parseColor("#fffff3e6"));
		} else {
			holder.layout.setBackgroundColor(ContextCompat.getColor(
					context, R.color.white));
		}
		return convertView;
	}

	public void setList(ArrayList<PeopleCountEntity.PeopleCountBean> devices) {
		list.clear();
		// A null or empty argument leaves the adapter empty rather than keeping the old rows.
		if (devices != null && devices.size() > 0) {
			list.addAll(devices);
		}
		notifyDataSetChanged();
	}

	/**
	 * A null or empty id is ignored and the previous highlight stays.
	 */
	public void setSelectedAreaId(String area_id) {
		if (!TextUtil.isEmpty(area_id)) {
			areaid = area_id;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		public TextView tv_hotname;
		public TextView tv_klrc;
		public TextView tv_zzrc;
		public TextView tv_zzl;
		public TextView tv_pjtlsc;
		public LinearLayout layout;
	}

}
