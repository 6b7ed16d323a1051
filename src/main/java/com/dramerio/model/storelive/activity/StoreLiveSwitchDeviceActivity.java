/*
 * Lets the user pick devices, grouped by store in an expandable list, and returns the choice to
 * the caller. The caller's earlier choice arrives as four parallel comma-separated extras:
 * position_ids, position_name, position_channel and position_order. These are zipped into two maps
 * keyed by device id concatenated with channel and handed to the adapter. position_storeids goes
 * to the adapter's constructor instead. On confirm, the adapter's chosen devices and store ids are
 * joined back into the same four extras and returned with RESULT_OK.
 */
package com.dramerio.model.storelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.storelive.R;
import com.dramerio.model.storelive.adapter.CreatePositionAdapterNew;
import com.dramerio.model.storelive.db.bean.CStoreProperty;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.HashMap;
import java.util.Map;

public class StoreLiveSwitchDeviceActivity extends BaseTitleBarActivity implements View.OnClickListener, CreatePositionAdapterNew.StoreListener, ExpandableListView.OnGroupClickListener {

    private ExpandableListView create_list;
    private CreatePositionAdapterNew adapter;
    private Button createConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createposition);
        initViews();
        fillAdapter();
        updateAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        mTvCenter.setText(R.string.info_plan_create_position);
    }

    private void initViews() {
        create_list = (ExpandableListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
    }

    private void fillAdapter() {
        String storeids = getIntent().getStringExtra("position_storeids");
        adapter = new CreatePositionAdapterNew(this,storeids);
        create_list.setAdapter(adapter);
        // Hides the expand arrow. Groups are opened by onStoreExpandGroup, and onGroupClick
        // consumes taps, so the user cannot collapse them.
        create_list.setGroupIndicator(null);
    }

    private void registListener() {
        adapter.setStoreListener(this);
        createConfirm.setOnClickListener(this);
        create_list.setOnGroupClickListener(this);
    }

    /**
     * Restores the previous choice. If any extra is null or blank, or the split lengths differ, it
     * returns early and the adapter gets no preselection.
     */
    private void updateAdapter() {
        String propertyIds = getIntent().getStringExtra("position_ids");
        String propertyName = getIntent().getStringExtra("position_name");
        String propertyChannel = getIntent().getStringExtra("position_channel");
        String storesIds = getIntent().getStringExtra("position_order");
        L.d("storelive_log", "已选择的设备：id:" + propertyIds + ", name=" + propertyName+ ", storesIds=" + storesIds);
        if (isTestEmpty(propertyIds) || isTestEmpty(propertyName)||isTestEmpty(storesIds)||isTestEmpty(propertyChannel)) {
            return;
        }
        String[] ids = propertyIds.split(",");
        String[] name = propertyName.split(",");
        String[] channel = propertyChannel.split(",");
        String[] orders = storesIds.split(",");

        // The four arrays are read with the same index i, so every length must match. String.split
        // drops trailing empty strings, so "d1,d2," counts as two entries.
        if (ids.length != name.length||name.length!=orders.length||channel.length!=name.length) {
            return;
        }

        // Both maps use the same key. Example: ids "d1,d1" with channels "1,2" give keys "d11" and
        // "d12", so two channels of one device stay separate entries.
        Map<String, IStoreProperty> map_property = new HashMap<>();
        Map<String,String> map_storeids = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            map_property.put(ids[i]+channel[i], new CStoreProperty(ids[i], name[i], channel[i]));
            map_storeids.put(ids[i]+channel[i],orders[i]);
        }
        adapter.updateAdapter(map_property,map_storeids);
    }

    private boolean isTestEmpty(String text) {
        // Counts null, "" and whitespace-only strings as empty.
        return text == null || text.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        // Each value is written with a leading comma, and replaceFirst later drops the first one.
        // Example: devices d1 and d2 give ",d1,d2", which becomes "d1,d2". Ids, names and channels
        // come from one map, so they stay aligned. position_order comes from adapter.getStoreId(),
        // a separate map, and follows that map's iteration order.
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        StringBuilder sborder = new StringBuilder();
        StringBuilder sbChannel = new StringBuilder();
        for (Map.Entry<String, IStoreProperty> entry : adapter.getChoose().entrySet()) {
            IStoreProperty iStoreProperty = entry.getValue();
            sbID.append(",").append(iStoreProperty.getDeviceID());
            sbName.append(",").append(iStoreProperty.getAlias());
            sbChannel.append(",").append(iStoreProperty.getChannelID());
        }
        for (Map.Entry<String, String> entry : adapter.getStoreId().entrySet()) {
            sborder.append(",").append(entry.getValue());
        }
        // An empty builder means nothing was chosen. The user gets a toast and the screen stays
        // open with no result set.
        if (sbID.length() == 0 || sbName.length() == 0||sborder.length()==0||sbChannel.length()==0) {
            Toast.makeText(this, R.string.info_plan_select_position, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("position_ids", sbID.toString().replaceFirst(",", ""));
        intent.putExtra("position_name", sbName.toString().replaceFirst(",", ""));
        intent.putExtra("position_channel", sbChannel.toString().replaceFirst(",", ""));
        intent.putExtra("position_order", sborder.toString().replaceFirst(",", ""));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStoreExpandGroup(boolean store) {
        // When the adapter reports true, every group is expanded, using the group count at that
        // moment.
        if (store) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                create_list.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so ExpandableListView never toggles the group.
        return true;
    }
}
