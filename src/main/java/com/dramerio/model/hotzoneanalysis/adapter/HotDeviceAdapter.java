/*
 * Backs a list view of hot devices, where each row shows a device alias and the row whose alias
 * matches the current device is marked selected. The constructor copies the initial list into the
 * adapter's own list. setList later replaces both the list and the current device, then triggers a
 * redraw.
 */
package com.dramerio.model.hotzoneanalysis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.hotzoneanalysis.R;
import com.dramerio.model.hotzoneanalysis.http.entity.HotDeviceListEntity;

import java.util.ArrayList;
import java.util.List;

public class HotDeviceAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: the constructor and setList copy elements in with addAll, so later
	 * changes to a caller's list do not reach the rows until setList is called again.
	 */
	List<HotDeviceListEntity.HotDeviceBean> list = new ArrayList<HotDeviceListEntity.HotDeviceBean>();
	private Context context;
	/**
	 * Stays null until setList runs, and while it is null no row is marked selected.
	 */
	private HotDeviceListEntity.HotDeviceBean currenthotDeviceBean;

	public HotDeviceAdapter(Context context,
			List<HotDeviceListEntity.HotDeviceBean> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HotDeviceListEntity.HotDeviceBean getItem(int position) {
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
			convertView = View.inflate(context, R.layout.item_hotdevice, null);
			holder.tv_devicename = (TextView) convertView
					.findViewById(R.id.tv_devicename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotDeviceListEntity.HotDeviceBean device = list.get(position);

		holder.tv_devicename.setText(device.alias);
		// Matching is by alias, not identity, so every device sharing the current alias is marked.
		// device.alias must be non-null here or equals throws.
		if (currenthotDeviceBean != null && device.alias.equals(currenthotDeviceBean.alias)) {
			holder.tv_devicename.setSelected(true);
		}else{
			// Rows are recycled through convertView, so the selected state must be cleared
			// explicitly or a reused row would keep an old highlight.
			holder.tv_devicename.setSelected(false);
		}

		return convertView;
	}

	public void setList(
			ArrayList<HotDeviceListEntity.HotDeviceBean> allDevice,HotDeviceListEntity.HotDeviceBean current_hotDeviceBean) {
		currenthotDeviceBean = current_hotDeviceBean;
		list.clear();
		// Unlike the constructor, this does no null check, so allDevice must not be null.
		list.addAll(allDevice);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView tv_devicename;

	}

}
