/*
 * Lists attendance records, up to ten per page, for the date range held by the host
 * AttendanceRecordActivity. A pull-to-refresh or load-more callback sets the cursor on one shared
 * request object and calls request, which sends it through AttendanceManager. The reply arrives as
 * an AttendanceRecordMyEntity event on the main thread, and its items are copied field by field
 * into AttendanceSignDetailItem rows for the adapter. The isRefresh flag set by the callback goes
 * to the adapter with that page, and each reply's next_cursor becomes the cursor for the next
 * load-more. A VolleyEntity event ends the refresh with status 1 instead of 0.
 */
package com.dramerio.library.model.attendance.fragment;

import android.os.Bundle;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.activity.AttendanceRecordActivity;
import com.dramerio.library.model.attendance.adapter.RecordDetailAdapter;
import com.dramerio.library.model.attendance.http.entity.AttendanceRecordMyEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceRecordReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailItem;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailStoreEntity;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordMyFrament extends BaseFragment implements PullToRefreshListView.OnRefreshListener {

	private RecordDetailAdapter mListAdapter;
	private PullToRefreshListView mRefreshView;
	/**
	 * Host activity, cast from act in initUI; it supplies the date range and the loading view, and
	 * is null until initUI runs.
	 */
	private AttendanceRecordActivity activity;
	/**
	 * True for a reload from the first page and false for a load-more; it is read when the reply
	 * arrives, so it holds the value set by the last callback before that reply.
	 */
	private boolean isRefresh;
	/**
	 * Cursor from the last successful reply; onLoadMore sends it back to fetch the following page.
	 */
	private String nextCrusor;
	/**
	 * One request object serves every call: count is set once in fillAdapter, and only crusor and
	 * the time range change between calls.
	 */
	private AttendanceRecordReq req = new AttendanceRecordReq();
	/**
	 * Page size, sent as a string, so each request asks for up to 10 records.
	 */
	private static final String COUNT_LIMIT = "10";
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_my;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		activity = (AttendanceRecordActivity) act;
		mRefreshView = (PullToRefreshListView) v.findViewById(R.id.attendance_my);
		mRefreshView.setCanPullUpAndDowm(true, false);
		mRefreshView.setOnRefreshListener(this);
		fillAdapter();
		// Asks the list to start a refresh at once, so the first page is requested as soon as the
		// view is built.
		mRefreshView.autoRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes before any request is sent; onStart's isRegistered check skips the first
		// onStart that follows, and re-subscribes after onStop has unsubscribed.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onStart() {
		super.onStart();
		if(EventBus.getDefault().isRegistered(this) == false) EventBus.getDefault().register(this);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	private void fillAdapter() {
		mListAdapter = new RecordDetailAdapter(getActivity());
		mRefreshView.setAdapter(mListAdapter);
		req.count = COUNT_LIMIT;
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		isRefresh = true;
		// Cursor "0" restarts from the first page, and that page reaches the adapter with
		// isRefresh true.
		req.crusor = "0";
		request();
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
		isRefresh = false;
		req.crusor = nextCrusor;
		request();
	}
	
	public void request() {
		activity.showViewStubLoading();
		// The range is read from the activity on every call, so a range changed there applies to
		// the next refresh or load-more.
		req.start_time = activity.time.get("startTime");
		req.end_time = activity.time.get("endTime");
		AttendanceManager.getInstance().attendanceRecordMy(req);
	}
	public void onEventMainThread(AttendanceRecordMyEntity entity) {
		activity.hideViewStubLoading();
		// Status 0 marks success here; the error handler below passes 1.
		mRefreshView.refreshFinish(0);
		// Stored before the items are handled, ready for the next onLoadMore.
		nextCrusor = entity.data.next_cursor;
		new AttendanceSignDetailStoreEntity();
		List<AttendanceRecordMyEntity.Items> items = entity.data.items;
		List<AttendanceSignDetailItem> detailItems = new ArrayList<AttendanceSignDetailItem>();
		// Copies each record into the row type the adapter takes; an empty page gives an empty
		// list, which is still passed on with isRefresh.
		for (AttendanceRecordMyEntity.Items item : items) {
			AttendanceSignDetailItem detailItem = new AttendanceSignDetailItem();
			detailItem.id = item.id;
			detailItem.store_id = item.store_id;
			detailItem.b_auto_id = item.b_auto_id;
			detailItem.user_id = item.user_id;
			detailItem.device = item.device;
			detailItem.pic = item.pic;
			detailItem.current_position = item.current_position;
			detailItem.note = item.note;
			detailItem.create_time = item.create_time;
			detailItem.last_update_time = item.last_update_time;
			detailItem.group_name = item.group_name;
			detailItem.user_name = item.user_name;
			detailItem.real_name = item.real_name;
			detailItem.mobile = item.mobile;
			detailItem.store_addr = item.store_addr;
			detailItem.store_detailed_addr = item.store_detailed_addr;
			detailItem.date = item.date;
			detailItem.time = item.time;
			detailItem.address = item.address;
			detailItem.roles_name = item.roles_name;
			detailItems.add(detailItem);
		}
		mListAdapter.updateAdapter(detailItems, isRefresh);
	}
	/**
	 * Any VolleyEntity posted while this fragment is registered lands here: it closes the loading
	 * view and ends the refresh with status 1, leaving the cursor and list as they were.
	 */
	public void onEventMainThread(VolleyEntity volleyEntity) {
		activity.hideViewStubLoading();
		mRefreshView.refreshFinish(1);
	}

}
