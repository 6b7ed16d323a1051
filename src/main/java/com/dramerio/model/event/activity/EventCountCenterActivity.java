/*
 * Lists events filtered by store, property, time range and handle status, all read from intent
 * extras, with pull-to-refresh and cursor paging. Each load first requests timeout events, and
 * both the success and the failure callback then request the regular list. An HTTP success stores
 * the next and current cursors in the shared query bean and stops load-more once the next cursor
 * is empty. When the handle-status extra is "0", a second tab shows an expandable list of users
 * waiting to handle events; that list is fetched on demand and arrives through EventBus. Opening
 * an item's detail and getting RESULT_OK back reloads from the first page.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventCenterListAdapter;
import com.dramerio.model.event.adapter.EventCountCenterAdapter;
import com.dramerio.model.event.adapter.WaitHandleAdapter;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.entity.WaitHandlEventCountEntity;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.List;

public class EventCountCenterActivity extends BaseViewStubActivity implements EventCenterListAdapter.IEventItemCallback, View.OnClickListener, PullToRefreshListView.OnRefreshListener, IEventListCallback<List<IEventList>>, ExpandableListView.OnGroupClickListener {
    /**
     * Sent as the count of events requested per page.
     */
    private static final int PAGE_SIZE = 20;
    private ExpandableListView listviewWaitHandle;
    private EventCountCenterAdapter adapter;
    /**
     * Stays true until a response has an empty next cursor; a refresh sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * A single bean is shared by every list request; responses change its cursor fields, so each
     * request continues from the last response it saw.
     */
    private QueryEventListParameterBean queryEventListParameterBean;
    private TextView tvLine1;
    private TextView tvLine2;
    private ImageView imgBackEvent;
    private LinearLayout layWaitHandle;
    private LinearLayout layEventManager;
    private PullToRefreshListView mRefreshView;
    private WaitHandleAdapter waitHandleAdapter;
    private String handleStatusName;
    private TextView tvEventCenterTitle;
    private TextView tvWaitHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_count_center);
        // Registered so that onEventMainThread receives the waiting-user list; it is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        // The adapter must exist before loadEventList, because the list callbacks write into it.
        fillAdapter();
        loadEventList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        tvLine1 = (TextView) findViewById(R.id.tvLine1);
        tvLine2 = (TextView) findViewById(R.id.tvLine2);
        imgBackEvent = (ImageView) findViewById(R.id.imgBackEvent);
        imgBackEvent.setOnClickListener(this);
        tvWaitHandle = (TextView) findViewById(R.id.tvWaitHandle);
        tvEventCenterTitle = (TextView) findViewById(R.id.tvEventCenterTitle);
        layEventManager = (LinearLayout) findViewById(R.id.layEventManager);
        layEventManager.setOnClickListener(this);
        listviewWaitHandle = (ExpandableListView) findViewById(R.id.listviewWaitHandle);
        tvEventCenterTitle = (TextView) findViewById(R.id.tvEventCenterTitle);
        layWaitHandle = (LinearLayout) findViewById(R.id.layWaitHandle);
        layWaitHandle.setOnClickListener(this);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.center_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);

    }


    private void initData() {
        waitHandleAdapter = new WaitHandleAdapter(this);
        waitHandleAdapter.addExpandGroupCallback(new WaitHandleAdapter.IExpandGroupCallback() {
            @Override
            public void onExpandGroup(List<WaitHandlEventCountEntity.GroupUser> data) {

            }

            @Override
            public void onExpandGroup() {
            }

            @Override
            public void onClick(WaitHandlEventCountEntity.GroupUser storeEventInfo, String Name) {

            }
        });
        // Extras that are missing leave the matching filter fields null.
        queryEventListParameterBean = new QueryEventListParameterBean();
        queryEventListParameterBean.count = PAGE_SIZE;
        queryEventListParameterBean.type = Constant.eventType;
        queryEventListParameterBean.store_ids = getIntent().getStringExtra("event_store_id");
        queryEventListParameterBean.property_ids = getIntent().getStringExtra("event_property_id");
        queryEventListParameterBean.start_time = getIntent().getStringExtra("startTime");
        queryEventListParameterBean.end_time = getIntent().getStringExtra("endTime");
        queryEventListParameterBean.handleStatus = getIntent().getStringExtra("event_handle_status");
        // Only status "0" shows the waiting-handle tab and the first tab's underline; any other
        // value hides that tab and its list, leaving only the event list.
        if (!TextUtils.isEmpty(queryEventListParameterBean.handleStatus) && queryEventListParameterBean.handleStatus.equals("0")) {

            layWaitHandle.setVisibility(View.VISIBLE);
            tvLine1.setVisibility(View.VISIBLE);
        } else {
            layWaitHandle.setVisibility(View.GONE);
            listviewWaitHandle.setVisibility(View.GONE);

        }

        handleStatusName = getIntent().getStringExtra("event_handle_NAME");
        if (!TextUtils.isEmpty(handleStatusName)) {
            tvEventCenterTitle.setText(handleStatusName);
        } else {
            tvEventCenterTitle.setText(getResources().getString(R.string.info_module_event_center));
        }


    }

    private void fillAdapter() {
        adapter = new EventCountCenterAdapter(this);
        mRefreshView.setAdapter(adapter);
        adapter.addItemCallback(new EventCountCenterAdapter.IEventItemCallback() {
            @Override
            public void EventItemClick(IEventList e) {
                Intent intent = new Intent(EventCountCenterActivity.this, EventCenterDetailNewActivity.class);
                intent.putExtra("event_id", e.getEventID());
                intent.putExtra("url", e.getPicUrl());
                startActivityForResult(intent, 1);
            }

            @Override
            public void EventItemLongClick(IEventList e) {

            }
        });
    }

    public void loadEventList() {
        // The timeout callbacks hide this loading view, and the chained regular-list reply hides
        // it again.
        showViewStubLoading();
        CEventManager.getInstance().refreshTimeOutEventList(queryEventListParameterBean, this);
    }

    /**
     * 待处理人员列表返回
     */
    public void onEventMainThread(WaitHandlEventCountEntity s) {
        // The loading view is hidden even when the reply is null or failed; the data is replaced
        // only on success.
        hideViewStubLoading();
        if (s != null && s.isSuccess) {
            waitHandleAdapter.updateAdapter(s.data);
            openGroup();
            waitHandleAdapter.notifyDataSetChanged();
        }
    }

    private void openGroup() {
        // A newly set adapter starts with every group collapsed, so getCount then equals the
        // number of groups. The count is read before the loop because each expansion adds child
        // rows to it.
        listviewWaitHandle.setAdapter(waitHandleAdapter);
        int groupCount = listviewWaitHandle.getCount();
        for (int i = 0; i < groupCount; i++) {
            listviewWaitHandle.expandGroup(i);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        if (adapter != null) {
            // Clearing both cursors to "" makes the next request start at the first page. The
            // timeout request is sent again, and its callback chains the regular list.
            adapter.clearData();
            isLoadMore = true;
            queryEventListParameterBean.cursor = "";
            queryEventListParameterBean.currentCursor = "";
        }
        CEventManager.getInstance().refreshTimeOutEventList(queryEventListParameterBean, this);
    }


    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // Continues from the stored cursor. Once paging is exhausted, the footer is closed at once
        // with the same status used when a response has no next cursor.
        if (isLoadMore) {
            CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
        } else {
            mRefreshView.loadmoreFinish(2);
        }

    }

    @Override
    public void onClick(View v) {
        // Switches to the waiting-handle tab by moving the underline, swapping the text colors and
        // showing the expandable list instead of the event list.
        if (v.getId() == R.id.layWaitHandle) {
            tvLine1.setVisibility(View.GONE);
            tvLine2.setVisibility(View.VISIBLE);
            tvWaitHandle.setTextColor(getResources().getColor(R.color.v3_main_color_event));
            tvEventCenterTitle.setTextColor(getResources().getColor(R.color.v3_event_color_black));
            listviewWaitHandle.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.GONE);
            layWaitHandle.setVisibility(View.VISIBLE);
            listviewWaitHandle.setVisibility(View.VISIBLE);
            // The user list is requested only while the adapter is empty, so later tab switches
            // reuse what was loaded.
            if (waitHandleAdapter.data == null || waitHandleAdapter.data.size() <= 0) {
                NameValueUtils params = new NameValueUtils();
                params.put("store_ids", queryEventListParameterBean.store_ids);
                params.put("start_time", queryEventListParameterBean.start_time);
                params.put("end_time", queryEventListParameterBean.end_time);
                params.put("property_ids", queryEventListParameterBean.property_ids);
                showViewStubLoading();
                // Fully qualified because another CEventManager, from the model package, is
                // imported.
                com.dramerio.model.thridpart.http.manager.event.CEventManager.getInstance().getWaitHandleUserList(params);
            }

        } else if (v.getId() == R.id.layEventManager) {
            tvLine1.setVisibility(View.VISIBLE);
            tvLine2.setVisibility(View.GONE);
            // The content switches back only in waiting-handle mode; otherwise only the underlines
            // change.
            if (!TextUtils.isEmpty(queryEventListParameterBean.handleStatus) && queryEventListParameterBean.handleStatus.equals("0")) {
                tvWaitHandle.setTextColor(getResources().getColor(R.color.v3_event_color_black));
                tvEventCenterTitle.setTextColor(getResources().getColor(R.color.v3_main_color_event));
                listviewWaitHandle.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.VISIBLE);
            }
            //事件管理

        } else if (v.getId() == R.id.imgBackEvent) {
            finish();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the detail screen launched from the item click. An OK result
        // reloads the list from the first page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onRefresh(mRefreshView);

        }
    }


    @Override
    public void EventItemClick(IEventList e) {

    }

    @Override
    public void EventItemLongClick(IEventList e) {

    }

    /**
     * 获取事件列表成功
     */
    @Override
    public void onEventListDBSuccess(List<IEventList> list) {
        // Fills the adapter with the returned list and hides the loading view.
        adapter.updateAdapter(list);
        hideViewStubLoading();
    }

    /**
     * 获取超时列表成功
     */
    @Override
    public void onTimeOutEventListSuccess(List<IEventList> list) {
        hideViewStubLoading();
        // Timeout events go through their own adapter method, and only when the list is non-empty.
        if (list != null && list.size() > 0) {
            adapter.updateAdapterByTimeOutEventList(list);

        }
        // The regular list is chained here. It is also requested when the timeout request fails.
        CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
    }

    /**
     * 获取超时事件失败
     */
    @Override
    public void onTimeOutEventListFail(String errorMsg) {
        hideViewStubLoading();
        CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
    }


    @Override
    public void onEventListHTTPSuccess(List<IEventList> list) {
        // The cursors are read from the first element. An empty next cursor turns off load-more
        // and closes the footer with status 2; otherwise status 0 leaves paging open. A null or
        // empty list leaves the cursors and the adapter unchanged.
        mRefreshView.refreshFinish(0);
        hideViewStubLoading();
        if (list != null && list.size() > 0) {
            queryEventListParameterBean.cursor = list.get(0).getNextCursor();
            queryEventListParameterBean.currentCursor = list.get(0).getCurrentCursor();
            if (TextUtils.isEmpty(list.get(0).getNextCursor())) {
                isLoadMore = false;
                mRefreshView.loadmoreFinish(2);
            } else {
                mRefreshView.loadmoreFinish(0);
            }
            adapter.updateAdapter(list);
        }
    }

    @Override
    public void onEventListHTTPFailed(String msg) {
        hideViewStubLoading();
        // Ends the refresh with status 1, which differs from the 0 used on success.
        adapter.updateAdapter(null);
        mRefreshView.refreshFinish(1);
    }
}
