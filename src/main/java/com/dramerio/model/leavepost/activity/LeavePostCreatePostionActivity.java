/*
 * Lets the user pick camera positions grouped by store, hiding any device that is already bound,
 * and returns the picks to the caller. onCreate reads the store id and preselected positions from
 * the intent. initData then starts two independent requests: the bound-camera list, whose reply
 * arrives as a PhoneLiveBindCameraEntity in onEventMainThread, and the store property list,
 * delivered to onDeliveryStoreList. Each handler sets its own flag, and only a handler that finds
 * both flags set runs filterData, so the two replies may arrive in either order. Confirm packs the
 * adapter's chosen positions into three comma-joined extras.
 */
package com.dramerio.model.leavepost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.CreatePositionAdapter;
import com.dramerio.model.leavepost.db.bean.CStoreProperty;
import com.dramerio.model.leavepost.utils.LeavePostMgrUtils;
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

public class LeavePostCreatePostionActivity extends BaseTitleBarActivity implements IStoreCallback<List<IStoreList>>, View.OnClickListener, CreatePositionAdapter.StoreListener, ExpandableListView.OnGroupClickListener {
    private ExpandableListView create_list;
    private Button createConfirm;

    private CreatePositionAdapter adapter;
    /**
     * Filled in fillAdapter and passed to the store factory by initData, so fillAdapter must run
     * first.
     */
    private String storeid;
    /**
     * Each flag is set by its own reply handler; filterData runs only once both are true.
     */
    private boolean requestChannelIsSuccess = false;
    private boolean requestLivePlayerDeviceIsSuccess = false;
    /**
     * Device IDs already bound to cameras; an empty list when the bound-camera request fails.
     */
    private List<String> deviceAuidList;
    private List<IStoreList> storeLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive the bound-camera reply; paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_leavepost_createposition2);
        // fillAdapter creates the adapter that updateAdapter and registListener use, so these
        // calls must keep this order.
        initViews();
        fillAdapter();
        updateAdapter();
        registListener();

        initData();
    }

    private void initData() {
        // The loading view stays until filterData or one of the handlers hides it.
        showViewStubLoading();
        PhoneLiveManager.getInstance().getBindCamera(new NameValueUtils());
        LeavePostMgrUtils.getInstance().getStoreFactory().deliveryStoreProperty(storeid,this);
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
        // A null or empty store list leaves requestChannelIsSuccess false, so filterData does not
        // run for this load and only the loading view is hidden.
        if(iStoreLists != null && iStoreLists.size() > 0){
            storeLists = iStoreLists;
            requestChannelIsSuccess = true;
            if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess){
                filterData(deviceAuidList,storeLists);
            }
        }else {
            hideViewStubLoading();
        }
    }

    public void onEventMainThread(PhoneLiveBindCameraEntity requestResult) {
        // A null or failed result counts as no bound devices, so the stores are shown unfiltered.
        requestLivePlayerDeviceIsSuccess = true;
        if (requestResult != null && requestResult.isSuccess ) {
            deviceAuidList = requestResult.data;
        } else {
            deviceAuidList = new ArrayList<String>();
        }
        // If the store list has not arrived yet, the loading view is hidden now and filtering
        // waits for onDeliveryStoreList.
        if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess){
            filterData(deviceAuidList,storeLists);
        }else {
            hideViewStubLoading();
        }
    }
    /**
     * Removes from every store each position whose device ID is in the bound list and replaces
     * that store's property list in place, then hands the stores to the adapter. For example,
     * device IDs A, B and C with bound list [B] leave A and C.
     */
    private void filterData(List<String> deviceAuIdList, List<IStoreList> iStoreLists) {
        hideViewStubLoading();
        if(deviceAuIdList != null && iStoreLists != null){
            for (IStoreList iStoreList : iStoreLists) {
                // Survivors are collected first so the list being iterated by the inner loop is
                // not changed during the loop.
                List<IStoreProperty> propertyList = new ArrayList<>();
                for (IStoreProperty property : iStoreList.getPropertyList()) {
                    if (!deviceAuIdList.contains(property.getDeviceID())) {
                        propertyList.add(property);
                    }
                }
                iStoreList.getPropertyList().clear();
                iStoreList.getPropertyList().addAll(propertyList);
            }
            // The adapter receives the same store objects whose property lists were just trimmed.
            adapter.updataData(storeLists);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the bus does not keep referencing the
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTextView_Center, TextView mTextView_Left, TextView mTextView_Right) {
        super.onChangedTitleBarStyle(mTextView_Center, mTextView_Left, mTextView_Right);
        mTextView_Center.setText(R.string.leavepost_choose_position);
    }

    private void initViews() {
        create_list = (ExpandableListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
    }

    private void fillAdapter() {
        storeid = getIntent().getStringExtra("position_storeids");
        adapter = new CreatePositionAdapter(LeavePostCreatePostionActivity.this, storeid);
        create_list.setAdapter(adapter);
        // Null removes the default expand/collapse arrow.
        create_list.setGroupIndicator(null);
    }

    private void registListener() {
        adapter.setStoreListener(this);
        createConfirm.setOnClickListener(this);
        create_list.setOnGroupClickListener(this);
    }

    private void updateAdapter() {
        String propertyIds = getIntent().getStringExtra("position_ids");
        String propertyName = getIntent().getStringExtra("position_name");
        String propertyChannel = getIntent().getStringExtra("position_channel");
        // Preselection needs all three extras; any missing or blank extra means nothing is
        // preselected.
        if (isTestEmpty(propertyIds) || isTestEmpty(propertyName) || isTestEmpty(propertyChannel)) return;

        String[] ids = propertyIds.split(",");
        String[] name = propertyName.split(",");
        String[] channel = propertyChannel.split(",");
        // Unequal counts, for example two ids with one name, also leave nothing preselected.
        if (ids.length != name.length || channel.length != name.length) return;

        Map<String, IStoreProperty> map_property = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            // The key joins device ID and channel. For example, ids "d1,d2" with channels "1,2"
            // give keys "d11" and "d22", so one device on two channels yields two entries.
            map_property.put(ids[i] + channel[i], new CStoreProperty(ids[i], name[i], channel[i]));
        }
        adapter.updateAdapter(map_property);
    }

    private boolean isTestEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        StringBuilder sbChannel = new StringBuilder();
        // Each entry appends to all three builders, so the Nth id, name and channel describe the
        // same position.
        for (Map.Entry<String, IStoreProperty> entry : adapter.getChoose().entrySet()) {
            IStoreProperty storeProperty = entry.getValue();
            sbID.append(",").append(storeProperty.getDeviceID());
            sbName.append(",").append(storeProperty.getAlias());
            sbChannel.append(",").append(storeProperty.getChannelID());
        }
        // The builders are empty only when nothing was chosen, because any selection adds at least
        // a comma.
        if (sbID.length() == 0 || sbName.length() == 0 || sbChannel.length() == 0) {
            Toast.makeText(this, R.string.leavepost_choose_position_null, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // replaceFirst strips only the leading comma, so ",d1,d2" becomes "d1,d2".
            intent.putExtra("position_ids", sbID.toString().replaceFirst(",", ""));
            intent.putExtra("position_name", sbName.toString().replaceFirst(",", ""));
            intent.putExtra("position_channel", sbChannel.toString().replaceFirst(",", ""));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onStoreExpandGroup(boolean isExpand) {
        // Opens every group when the adapter asks; a false value changes nothing.
        if (isExpand) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                create_list.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes taps on group headers, so groups cannot be collapsed by tapping
        // them.
        return true;
    }

}
