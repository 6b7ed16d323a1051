/*
 * Lets the user pick camera positions from the given stores and hands the picks back to the caller
 * as comma-joined result extras. Two requests run at once: the store property list, delivered
 * through the store factory callback, and the list of bound cameras, delivered as an EventBus
 * event. filterData runs only when both flags are set. It removes bound devices from each store's
 * property list before the adapter shows them. onCreate must call fillAdapter before initData,
 * because fillAdapter reads the storeids that the request uses.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.CreatePositionAdapterNew;
import com.dramerio.model.patrolsysplan.db.bean.CStoreProperty;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.phonelive.PhoneLiveManager;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveBindCameraEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanCreatePostionActivity extends BaseTitleBarActivity implements IStoreCallback<List<IStoreList>>, View.OnClickListener, CreatePositionAdapterNew.StoreListener, ExpandableListView.OnGroupClickListener{
	private ExpandableListView create_list;
	private Button createConfirm;
	private CreatePositionAdapterNew adapter;

    /**
     * Set only when a non-empty store list arrives; together with the next flag it gates
     * filterData.
     */
    private boolean requestChannelIsSuccess = false;
    /**
     * Set by every bound-camera event, even a failed one, so a failed request does not block
     * filtering.
     */
    private boolean requestLivePlayerDeviceIsSuccess = false;

    private List<IStoreList> storeLists;
    private List<String> deviceAuidList;
    private String storeids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
		setContentView(R.layout.activity_createposition);
		initViews();
		fillAdapter();
		updateAdapter();
		registListener();
        initData();
	}
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * The loading view stays up until one of the two callbacks hides it; the store request depends
     * on storeids already set by fillAdapter.
     */
    private void initData() {
        showViewStubLoading();
        PhoneLiveManager.getInstance().getBindCamera(new NameValueUtils());
        PlanMgrUtils.getInstance().getStoreFactory().deliveryStoreProperty(storeids,this);

    }

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.info_plan_create_position);
	}
	
	private void initViews(){
		create_list = (ExpandableListView)findViewById(R.id.create_list);
		createConfirm = (Button)findViewById(R.id.createConfirm);
	}
	
	private void fillAdapter(){
		storeids = getIntent().getStringExtra("position_storeids");
		adapter = new CreatePositionAdapterNew(this,storeids);
		create_list.setAdapter(adapter);
		create_list.setGroupIndicator(null);
	}
	
	private void registListener(){
        adapter.setStoreListener(this);
		createConfirm.setOnClickListener(this);
		create_list.setOnGroupClickListener(this);
	}
	
	/**
	 * Restores an earlier selection from four parallel comma lists sent by the caller, the same
	 * lists onClick writes back.
	 */
	private void updateAdapter(){
		String propertyIds = getIntent().getStringExtra("position_ids");
		String propertyName = getIntent().getStringExtra("position_name");
		String propertyChannel = getIntent().getStringExtra("position_channel");
		String storesIds = getIntent().getStringExtra("position_order");
		// If any list is missing or blank, nothing is restored and the adapter starts with no
		// selection.
		if(!isTestEmpty(propertyIds) && !isTestEmpty(propertyName) && !isTestEmpty(storesIds) && !isTestEmpty(propertyChannel)){
			String[] ids = propertyIds.split(",");
			String[] name = propertyName.split(",");
			String[] channel = propertyChannel.split(",");
			String[] orders = storesIds.split(",");
			// Lists of different lengths cannot be paired by index, so the whole restore is
			// skipped rather than partly applied.
			if(ids.length == name.length && name.length == orders.length && channel.length == name.length){
				Map<String, IStoreProperty> map_property = new HashMap<>();
				Map<String, String> map_sotreids = new HashMap<>();
				for(int i = 0;i < ids.length;i++){
					// The key joins device id and channel with no separator, for example ids "7,9"
					// with channels "1,2" give keys "71" and "92".
					map_property.put(ids[i]+channel[i], new CStoreProperty(ids[i], name[i],channel[i]));
					map_sotreids.put(ids[i]+channel[i], orders[i]);
				}
				adapter.updateAdapter(map_property, map_sotreids);
			}
		}
	}
	
	private boolean isTestEmpty(String text){
		return text == null || text.trim().length() == 0;
	}
	
	@Override
	public void onClick(View v) {
		StringBuilder sbID = new StringBuilder();
		StringBuilder sbName = new StringBuilder();
		StringBuilder sborder = new StringBuilder();
		StringBuilder sbChannel = new StringBuilder();
		// Each builder gets a leading comma per entry, so an empty choice leaves it at length
		// zero.
		for(Map.Entry<String, IStoreProperty> entry : adapter.getChoose().entrySet()){
			IStoreProperty iStoreProperty = entry.getValue();
			sbID.append(",").append(iStoreProperty.getDeviceID());
			sbName.append(",").append(iStoreProperty.getAlias());
			sbChannel.append(",").append(iStoreProperty.getChannelID());
		}
		// The order values come from a separate adapter map, so their count and order need not
		// match the chosen positions.
		for(Map.Entry<String, String> entry : adapter.getStoreId().entrySet()){
			sborder.append(",").append(entry.getValue());
		}
		// If any builder is still empty, the user stays on the screen and only sees a prompt.
		if(sbID.length() == 0 || sbName.length() == 0 || sborder.length() == 0 || sbChannel.length() == 0 ){
			Toast.makeText(this, R.string.info_plan_select_position, Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			// replaceFirst strips the single leading comma, for example ",3,5" becomes "3,5".
			intent.putExtra("position_ids", sbID.toString().replaceFirst(",", ""));
			intent.putExtra("position_name", sbName.toString().replaceFirst(",", ""));
			intent.putExtra("position_channel",sbChannel.toString().replaceFirst(",", "") );
			intent.putExtra("position_order", sborder.toString().replaceFirst(",", ""));
			setResult(RESULT_OK,intent);
			finish();
		}
	}

    @Override
    public void onStoreExpandGroup(boolean store) {
        // Expands every group that exists at the time of the call; groups added later are not
        // expanded here.
        if(store == true){
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                create_list.expandGroup(i);
            }
        }
    }

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so the user cannot collapse or expand groups by
		// tapping their headers.
		return true;
	}

    @Override
    public void onDeliveryStoreList(List<IStoreList> list) {
        // A null or empty list never sets the flag, so filterData cannot run; the loading view is
        // hidden and the adapter keeps what updateAdapter gave it.
        if (list != null && list.size()>0){
            this.storeLists = list;
            requestChannelIsSuccess = true;
            if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess) {
                filterData(deviceAuidList, storeLists);
            }
        }else{
            hideViewStubLoading();
        }
    }

    public void onEventMainThread(PhoneLiveBindCameraEntity phoneLiveBindCameraEntity){
        // A null or failed event counts as no bound devices, so the positions are shown unfiltered.
        requestLivePlayerDeviceIsSuccess = true;
        if (phoneLiveBindCameraEntity != null && phoneLiveBindCameraEntity.isSuccess) {
            deviceAuidList = phoneLiveBindCameraEntity.data;
        } else {
            deviceAuidList = new ArrayList<String>();
        }
        // When the store list has not arrived yet, the loading view is hidden now and
        // onDeliveryStoreList later triggers filtering.
        if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess) {
            filterData(deviceAuidList, storeLists);
        } else {
            hideViewStubLoading();
        }
    }

    /**
     * Called from both callbacks, whichever arrives second, and always hides the loading view
     * first.
     */
    private void filterData(List<String> deviceAuIdList, List<IStoreList> lists) {
        hideViewStubLoading();
        if (deviceAuIdList != null && lists != null) {
            for (IStoreList iStoreList : lists) {
                List<IStoreProperty>  propertyList = new ArrayList<>();
                for (IStoreProperty property : iStoreList.getPropertyList()) {
                    // Keeps only properties whose device id is not in the bound list, for example
                    // bound ["A"] turns [A, B] into [B].
                    if (!deviceAuIdList.contains(property.getDeviceID())) {
                        propertyList.add(property);
                    }
                }
                // The store objects' own lists are emptied and refilled in place, so the filtered
                // result replaces the delivered data.
                iStoreList.getPropertyList().clear();
                iStoreList.getPropertyList().addAll(propertyList);
            }
            adapter.updateData(storeLists);
        }
    }

}
