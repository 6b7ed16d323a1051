/*
 * Shows a pageable list of events inside EventCenterActivity_V3 and lets the user open or delete
 * one. A refresh clears the adapter and cursors, then fetches the time-out events; whether that
 * succeeds or fails, it next fetches the regular page through CEventManager. Each successful page
 * stores the next cursor from its first row, so load-more continues from there until that cursor
 * comes back empty. Filters and the event type live on one shared query bean that every request
 * reuses. Deletion goes through a confirmation dialog; its result arrives over EventBus.
 */
package com.dramerio.model.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCenterActivity_V3;
import com.dramerio.model.event.activity.EventCenterDetailNewActivity;
import com.dramerio.model.event.adapter.EventCenterListAdapter;
import com.dramerio.model.event.adapter.EventCountCenterAdapter;
import com.dramerio.model.event.db.bean.FilterParam;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.http.IEventHttpDao;
import com.dramerio.model.event.http.IEventHttpImpl;
import com.dramerio.model.event.http.entity.DelEventBean;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.CommonFunction;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventCenterPendingFrament_V3 extends BaseFragment implements
        EventCenterListAdapter.IEventItemCallback, View.OnClickListener,
        PullToRefreshListView.OnRefreshListener, IEventListCallback<List<IEventList>> {

    private PullToRefreshListView mRefreshView;
    private EventCountCenterAdapter mListAdapter;

    private EventCenterActivity_V3 mCenterActivity;

    /**
     * True until the first initData(Bundle), so the automatic refresh runs only once per fragment
     * instance.
     */
    private boolean mIsFirst = true;
    /**
     * Shared by refresh, load-more, reload and the filter setters. setFilterParam and
     * setQueryEventListParameterBean only change it, and the new values take effect at the next
     * request.
     */
    private QueryEventListParameterBean queryEventListParameterBean;

    /**
     * Cleared when a page arrives with an empty next cursor and set again by clearData; load-more
     * is refused between those two points.
     */
    private boolean isLoadMore = true;
    /**
     * Sent as the page size through the query's count.
     */
    private static final int PAGE_SIZE = 20;

    private IEventHttpDao eventHttpDao;
    /**
     * The row from the latest long-click, kept so the delete result handler knows which row to
     * remove.
     */
    private IEventList delEvent;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_centerpending;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and again in onStart. onStart checks isRegistered first, so it does not
        // register twice, and it registers again after onStop's unregister.
        EventBus.getDefault().register(this);
        initData();

    }

    /**
     * Runs in onCreate, so the bean exists before initUI. The two public setters below return
     * without effect if they are called earlier.
     */
    private void initData() {
        queryEventListParameterBean = new QueryEventListParameterBean();
        queryEventListParameterBean.count = PAGE_SIZE;
        queryEventListParameterBean.store_ids = Constant.storeIds;
        queryEventListParameterBean.type = com.dramerio.model.event.utils.Constant.EVENT_TYPE_VISIBLE;
        setDefaultTime(queryEventListParameterBean);
    }

    /**
     * Maps 1 to visible, 2 to created, 3 to waiting and 4 to destroyed event types; any other
     * number leaves the current type unchanged. Nothing is cleared or reloaded here.
     */
    public void setQueryEventListParameterBean(int typeId) {
        if (queryEventListParameterBean == null) return;
        switch (typeId) {
            case 1://可见
                queryEventListParameterBean.type = com.dramerio.model.event.utils.Constant.EVENT_TYPE_VISIBLE;
                break;
            case 2://我创建的的事件
                queryEventListParameterBean.type = com.dramerio.model.event.utils.Constant.EVENT_TYPE_CREATE;
                break;
            case 3://待处理的事件
                queryEventListParameterBean.type = com.dramerio.model.event.utils.Constant.EVENT_TYPE_WAITING;
                break;
            case 4://已销毁
                queryEventListParameterBean.type = com.dramerio.model.event.utils.Constant.EVENT_TYPE_DESTROYED;
                break;
        }
    }

    private void setDefaultTime(QueryEventListParameterBean queryEventListParameterBean) {
        if (queryEventListParameterBean != null) {
            // The start and end are the dates DateUtils returns for offsets 0 and -1, written as
            // year-month-day hour:minute:second text in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            queryEventListParameterBean.start_time = sdf.format(DateUtils.getInstance().formatDateToSeconds(0));
            queryEventListParameterBean.end_time = sdf.format(DateUtils.getInstance().formatDateToSeconds(-1));
        }
    }

    /**
     * Does nothing before initUI has created the adapter, and the cursors are left alone too.
     * After that, emptying both cursors makes the next request start from the first page, and
     * isLoadMore reopens paging.
     */
    public void clearData() {
        if (mListAdapter != null) {
            isLoadMore = true;
            mListAdapter.clearData();
            queryEventListParameterBean.cursor = "";
            queryEventListParameterBean.currentCursor = "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        // act must be an EventCenterActivity_V3 or this cast throws ClassCastException; every
        // loading and reload call below goes through this reference.
        mCenterActivity = (EventCenterActivity_V3) act;

        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.center_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);

        fillAdapter();
        eventHttpDao = new IEventHttpImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (mIsFirst) {
            mIsFirst = false;
            // Later passes through initData do not reload.
            mRefreshView.autoRefresh();
        }
    }

    private void fillAdapter() {
        mListAdapter = new EventCountCenterAdapter(getActivity());
        mRefreshView.setAdapter(mListAdapter);
        mListAdapter.addItemCallback(new EventCountCenterAdapter.IEventItemCallback() {

            @Override
            public void EventItemClick(IEventList date) {
                // Request code 1 is the one onActivityResult checks before reloading.
                Intent intent = new Intent(act, EventCenterDetailNewActivity.class);
                intent.putExtra("event_id", date.getEventID());
                intent.putExtra("url", date.getPicUrl());
                startActivityForResult(intent, 1);
            }

            @Override
            public void EventItemLongClick(final IEventList iEventList) {
                // Stored before the dialog opens, so the bus result handler can remove this row
                // once the server answers.
                delEvent = iEventList;
                CommonFunction.ShowDialogWithFinishAndAction(act, getString(R.string.del_msg_tip), getString(R.string.del_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCenterActivity.showViewStubLoading(false);
                        // Nothing is returned here. onEventMainThread handles the DelEventBean
                        // from the bus and hides the loading view shown above.
                        eventHttpDao.requestDelEvent(iEventList.getEventID());
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen reports RESULT_OK, from the first page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCenterActivity.loadEventCount();
            mCenterActivity.putKeyValueAll(true);
            // Goes through onRefresh, so the adapter and cursors are cleared and the time-out list
            // is fetched before the regular page.
            onRefresh(mRefreshView);
        }
    }

    /**
     * Does nothing; clicks on this fragment's list go to the callback registered in fillAdapter.
     */
    @Override
    public void EventItemClick(IEventList date) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_viewstub_common_reload) {
            mCenterActivity.showViewStubLoading(true);
            mCenterActivity.hideViewStubReload();
            // This reload retries only the regular list, with the cursors as they stand. It skips
            // the time-out fetch and does not clear the adapter.
            CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
        }
    }

    public void loadEventList() {
        //列表数据请求
        mCenterActivity.showViewStubLoading();
        // Unlike onRefresh, this does not clear the adapter or the cursors before fetching.
        mCenterActivity.hideViewStubReload();
        CEventManager.getInstance().refreshTimeOutEventList(queryEventListParameterBean, this);
        mCenterActivity.putKeyValue(1, false);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        clearData();
        CEventManager.getInstance().refreshTimeOutEventList(queryEventListParameterBean, this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        //加载更多
        if (isLoadMore) {
            // Uses the cursor saved from the previous successful page, so this fetches the page
            // after it.
            CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, this);
        } else {
            // Paging already reached an empty next cursor, so load-more ends with the same code
            // used when that page arrived.
            mRefreshView.loadmoreFinish(2);
        }
    }

    @Override
    public void onEventListDBSuccess(List<IEventList> list) {
        // These rows are shown without changing the cursors or the refresh view state.
        mListAdapter.updateAdapter(list);
        mCenterActivity.hideViewStubLoading();
    }

    @Override
    public void onTimeOutEventListSuccess(List<IEventList> list) {
        //加载超时事件列表
        if (list != null && list.size() > 0) {
            mListAdapter.updateAdapterByTimeOutEventList(list);
        }
        // Runs even when the time-out list is null or empty, so the regular page always follows.
        CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, EventCenterPendingFrament_V3.this);
    }

    @Override
    public void onTimeOutEventListFail(String msg) {
        //加载失败继续请求当前列表
        CEventManager.getInstance().refreshEventListV2(queryEventListParameterBean, EventCenterPendingFrament_V3.this);
    }

    @Override
    public void onEventListHTTPSuccess(List<IEventList> list) {
        //处理列表数据
        mRefreshView.refreshFinish(0);
        mCenterActivity.hideViewStubLoading();
        if (list != null && list.size() > 0) {
            // Paging state comes from the first row only. A page whose first row has an empty next
            // cursor stores that empty cursor, turns isLoadMore off and closes load-more. A null
            // or empty list leaves the cursors, isLoadMore and the adapter untouched.
            queryEventListParameterBean.cursor = list.get(0).getNextCursor();
            queryEventListParameterBean.currentCursor = list.get(0).getCurrentCursor();
            if (TextUtils.isEmpty(list.get(0).getNextCursor())) {
                isLoadMore = false;
                mRefreshView.loadmoreFinish(2);
            }
            mListAdapter.updateAdapter(list);
        }
    }

    @Override
    public void onEventListHTTPFailed(String msg) {
        mCenterActivity.hideViewStubLoading();
        mListAdapter.updateAdapter(null);
        // Ends the refresh with 1 rather than the 0 used on success. The cursors stay as they
        // were, so a later load-more asks for the same page again.
        mRefreshView.refreshFinish(1);
    }

    public void setFilterParam(FilterParam param) {
        // eventType serves only as a gate: a param without it is ignored, and its value is never
        // copied into the query.
        if (param == null || TextUtils.isEmpty(param.eventType))
            return;
        // Also ignored until initData has created the bean and given it a type.
        if (queryEventListParameterBean == null || TextUtils.isEmpty(queryEventListParameterBean.type))
            return;
        // Each field is overwritten as given, so a null in the filter replaces the empty default.
        // Cursors are not reset here; clearData, through onRefresh, is what restarts from the
        // first page with these values.
        queryEventListParameterBean.start_time = param.startTime;
        queryEventListParameterBean.end_time = param.endTime;
        queryEventListParameterBean.store_name = param.storeName;
        queryEventListParameterBean.property_ids = param.propertyId;
        queryEventListParameterBean.store_ids = param.storeIds;
        queryEventListParameterBean.event_type_ids = param.eventTypeId;
        queryEventListParameterBean.handleStatus = param.handleStatus;
    }

    public void onEventMainThread(DelEventBean delEventBean) {
        // Hidden first, so every outcome, including a null bean, ends the loading started in the
        // delete dialog.
        mCenterActivity.hideViewStubLoading();
        if (delEventBean != null) {
            // These two codes are checked before isSuccess, so their error messages win even when
            // isSuccess is set.
            if (delEventBean.code.equals("307111")) {
                Toast.makeText(act, getString(R.string.del_error), Toast.LENGTH_SHORT).show();
            } else if (delEventBean.code.equals("307114")) {
                Toast.makeText(act, getString(R.string.del_list_error_7day), Toast.LENGTH_SHORT).show();
            } else if (delEventBean.isSuccess) {
                // The string is posted on the bus before the row is removed; delEvent is the row
                // stored at the last long-click.
                EventBus.getDefault().post("pendingEvent");
                mListAdapter.updateAdapterByDelEventId(delEvent);
                Toast.makeText(act, getString(R.string.del_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(act, getString(R.string.del_error1), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void EventItemLongClick(final IEventList iEventList) {
        delEvent = iEventList;
        CommonFunction.ShowDialogWithFinishAndAction(act, getString(R.string.del_msg_tip), getString(R.string.del_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCenterActivity.showViewStubLoading(false);
                eventHttpDao.requestDelEvent(iEventList.getEventID());
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
