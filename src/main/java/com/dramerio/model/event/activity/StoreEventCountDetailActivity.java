/*
 * Shows a per-store breakdown of event counts in an expandable list and opens a per-property
 * detail screen on tap. The store list, time range and optional property filter arrive as intent
 * extras. The activity fills the adapter from them, expands every group, then asks CEventManager
 * for the counts of all listed stores. The answer comes back through the event bus as a
 * StoreEventCountthEntity, which is handed to the adapter and redrawn. Tapping a property row
 * starts EventCountCenterActivity with that property, the store id and the same time range.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.StoreEventCountDetailAdapter;
import com.dramerio.model.event.bean.StoreEventCountBean;
import com.dramerio.model.event.bean.StoreEventInfo;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.StoreEventCountthEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 门店事件统计：门店明细
 */

public class StoreEventCountDetailActivity extends BaseTitleBarActivity implements View.OnClickListener,
        ExpandableListView.OnGroupClickListener {
    private ExpandableListView create_list;
    private StoreEventCountDetailAdapter adapter;

    /**
     * Groups shown by the adapter, read from the "storeeventcount" extra; null when that extra is
     * absent.
     */
    private List<StoreEventCountBean> storeEventCountList;  //门店事件统计列表
    private String startTime, endTime, property_ids;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_type);
        // Registered before the request is sent, so the response entity can be delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);

        // Order matters: fillAdapter needs create_list from initViews and the list from initData,
        // and the request reads the same fields.
        initViews();
        initData();
        fillAdapter();
        requestStoreEventCountInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private String getStorePropertyIds(List<StoreEventInfo> propertyList) {
        String ids = "";
        if (null == propertyList || propertyList.size() == 0) return ids;
        StringBuffer sbIds = new StringBuffer();
        for (StoreEventInfo item : propertyList) {
            sbIds.append(item.propertyId + ",");
        }
        if (null != sbIds && sbIds.length() > 0) {
            ids = sbIds.substring(0, sbIds.length() - 1);
        }
        return ids;
    }

    /**
     * 请求门店事件数量信息
     */
    private void requestStoreEventCountInfo() {
        // Builds a comma-joined id list, skipping null beans and empty ids: ids "12", "" and "30"
        // give "12,30". With no list or no usable id, no request is sent.
        if (null == storeEventCountList || storeEventCountList.size() <= 0) return;
        StringBuilder storeids = new StringBuilder();
        for (StoreEventCountBean item : storeEventCountList) {
            if (null != item && !TextUtils.isEmpty(item.storeId)) {
                storeids.append(item.storeId + ",");
            }
        }
        if (storeids.length() > 0) {
            storeids.deleteCharAt(storeids.length() - 1);
        }
        if (TextUtils.isEmpty(storeids)) return;
        NameValueUtils params = new NameValueUtils();
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("store_ids", storeids.toString());
        // The property filter is sent only when the intent supplied one.
        if (!TextUtils.isEmpty(property_ids)) {
            params.put("property_ids", property_ids);
        }
        CEventManager.getInstance().getStoreEventCountInfo(params);
    }

    public void onEventMainThread(StoreEventCountthEntity storeEventCountEntity) {
        // A null or failed response leaves the adapter's current counts on screen.
        if (storeEventCountEntity != null && storeEventCountEntity.isSuccess) {
            adapter.setStoreCountInfo(storeEventCountEntity);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        create_list = (ExpandableListView) findViewById(R.id.chooseEvent);
        create_list.setGroupIndicator(null);
    }

    private void initData() {
        // The cast requires the extra to have been put as an ArrayList.
        storeEventCountList = (ArrayList<StoreEventCountBean>) getIntent().getSerializableExtra("storeeventcount");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        property_ids = getIntent().getStringExtra("event_property_id");
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText("门店事件统计明细");
    }

    private void fillAdapter() {
        adapter = new StoreEventCountDetailAdapter(this);
        adapter.addExpandGroupCallback(new StoreEventCountDetailAdapter.IExpandGroupCallback() {
            @Override
            public void onExpandGroup(List<StoreEventInfo> list) {
            }

            @Override
            public void onExpandGroup() {
            }

            @Override
            public void onClick(StoreEventInfo storeEventInfo, String storeId) {
                if (null != storeEventInfo) {
                    Intent intent = new Intent(StoreEventCountDetailActivity.this, EventCountCenterActivity.class);
                    intent.putExtra("event_property_id", storeEventInfo.propertyId);
                    intent.putExtra("event_store_id", storeId);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    startActivity(intent);
                }
            }
        });
        create_list.setOnGroupClickListener(this);
        adapter.updateAdapter(storeEventCountList);
        openGroup();
        adapter.notifyDataSetChanged();
    }

    /**
     * The count is read right after setAdapter, before any group is expanded, so it equals the
     * number of groups. It is captured once, so expanding inside the loop does not move the bound.
     */
    private void openGroup() {
        create_list.setAdapter(adapter);
        int groupCount = create_list.getCount();
        for (int i = 0; i < groupCount; i++) {
            create_list.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false lets the list handle the click with its default expand and collapse.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

}
