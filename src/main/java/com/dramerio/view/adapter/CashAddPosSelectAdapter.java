/*
 * Lists every POS device for one camera channel. A device's checkbox is checked when its
 * device_auto_id equals some pos_device_id in the bound list. Flipping a checkbox sends a bind or
 * unbind request through PosManager. The request carries the store, camera device and channel ids
 * given to the constructor, plus the device's id. Tapping a row flips its checkbox, so row taps
 * and checkbox taps both go through the checked-change listener. updateAdapter swaps in both lists
 * and redraws.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineEntity;

import java.util.ArrayList;
import java.util.List;

public class CashAddPosSelectAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<PosMachineEntity.Device> mListAll;
	private List<PosMachineBindEntity.Device> mListBind;
	
	/**
	 * Constructor values sent unchanged with every bind and unbind request for this adapter's
	 * lifetime.
	 */
	private String store_id;
    private String camera_device_id;
    private String channel_id;
	private String bind_id;
	
	
	public CashAddPosSelectAdapter(Context context, String mStoreId
			, String mDeviceId
			, String mChannelId) {
		mContext = context;
		store_id = mStoreId;
		camera_device_id = mDeviceId;
		channel_id = mChannelId;
		mListAll = new ArrayList<PosMachineEntity.Device>();
		mListBind = new ArrayList<PosMachineBindEntity.Device>();
	}
	
	/**
	 * Keeps the caller's lists as given rather than copying them. mListBind must be non-null,
	 * because isBind iterates it for every row drawn.
	 */
	public void updateAdapter(List<PosMachineEntity.Device> listAll
			, List<PosMachineBindEntity.Device> listBind) {
		mListAll = listAll;
		mListBind = listBind;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return null == mListAll ? 0 : mListAll.size();
	}

	@Override
	public Object getItem(int position) {
		return mListAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_cashadd_pos, null);
			viewHolder.pos = (TextView) convertView.findViewById(R.id.cashregistersettings_items_txt_select_pos);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.cashregistersettings_items_cbx_select_pos);
			viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.cashregistersettings_items_rl_select_pos);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		PosMachineEntity.Device device = mListAll.get(position);
		viewHolder.pos.setText(device.alias);
		// detach the recycled row's listener so restoring the state sends no request
		viewHolder.check.setOnCheckedChangeListener(null);
		viewHolder.check.setChecked(isBind(device));
		// Each bind creates a new listener tied to this row's device.
		viewHolder.check.setOnCheckedChangeListener(new CheckOnClick(device, position));
		final CheckBox holderCheck = viewHolder.check;
		
		// Flipping the checkbox fires its checked-change listener, so a row tap sends the same
		// request as a direct checkbox tap.
		viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holderCheck.setChecked(!holderCheck.isChecked());
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder{
		TextView pos;
		CheckBox check;
		RelativeLayout mLayout;
	}
	
	private class CheckOnClick implements CompoundButton.OnCheckedChangeListener {
		private PosMachineEntity.Device mDevice;
		private int mPosition;
		public CheckOnClick(PosMachineEntity.Device device, int position) {
			mDevice = device;
			mPosition = position;
		}
		private void onClick(View v){
			if (isBind(mDevice)) {//解绑
				NameValueUtils params = new NameValueUtils();
				params.put("store_id", store_id);
				params.put("camera_device_id", camera_device_id);
				params.put("channel_id", channel_id);
				params.put("pos_device_id", mDevice.device_auto_id);
				PosManager.getInstance().requestPosUnBind(params);
			}else{//绑定
				
				NameValueUtils params = new NameValueUtils();
				params.put("store_id",store_id);
				params.put("camera_device_id", camera_device_id);
				params.put("channel_id", channel_id);
				params.put("pos_device_id", mDevice.device_auto_id);
				PosManager.getInstance().requestPosBind(params);
			}
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				NameValueUtils params = new NameValueUtils();
				params.put("store_id",store_id);
				params.put("camera_device_id", camera_device_id);
				params.put("channel_id", channel_id);
				params.put("pos_device_id", mDevice.device_auto_id);
				PosManager.getInstance().requestPosBind(params);
			}else{
				NameValueUtils params = new NameValueUtils();
				params.put("store_id", store_id);
				params.put("camera_device_id", camera_device_id);
				params.put("channel_id", channel_id);
				params.put("pos_device_id", mDevice.device_auto_id);
				PosManager.getInstance().requestPosUnBind(params);
			}
			
		}
	}
	
	/**
	 * Scans the bound list and returns true at the first entry whose pos_device_id equals the
	 * device's device_auto_id. An empty bound list gives false.
	 */
	private boolean isBind(PosMachineEntity.Device device) {
		boolean isBind = false;
		for (PosMachineBindEntity.Device binddevice : mListBind) {
			if (binddevice.pos_device_id.equals(device.device_auto_id)) {
				isBind = true;
				break;
			}
		}
		return isBind;
	}
	
	private String getBindId(PosMachineEntity.Device device) {
		bind_id = "";
		for (PosMachineBindEntity.Device binddevice : mListBind) {
			if (binddevice.pos_device_id.equals(device.device_auto_id)) {
				bind_id = binddevice.id;
			}
		}
		return bind_id;
	}

}
