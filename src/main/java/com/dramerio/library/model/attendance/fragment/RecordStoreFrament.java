/*
 * Shows per-store attendance for the host activity's store selection and date range, and opens
 * RecordDetailActivity with the tapped store's id. initData starts one automatic refresh, on its
 * first call only. Each refresh builds a new AttendanceSignReq with store_ids and sends it through
 * AttendanceManager. The AttendanceSignEntity reply, delivered as a main-thread event, fills the
 * adapter with store_list and writes store totals into the activity's header views. The EventBus
 * subscription follows onCreate, onStart and onStop, and a VolleyEntity event ends the refresh
 * with status 1.
 */
package com.dramerio.library.model.attendance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.activity.AttendanceRecordActivity;
import com.dramerio.library.model.attendance.activity.RecordDetailActivity;
import com.dramerio.library.model.attendance.adapter.RecordFragmentListAdapter;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignReq;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.library.model.attendance.utils.AttendanceDataUtil;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class RecordStoreFrament extends BaseFragment implements PullToRefreshListView.OnRefreshListener {

	private RecordFragmentListAdapter mListAdapter;
	private PullToRefreshListView mRefreshView;
	private AttendanceRecordActivity activity;
	/**
	 * Starts true and is cleared by the first initData, so later initData calls on this instance
	 * leave the list as it is.
	 */
	private boolean mIsFirst = true;
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_store;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onStart's isRegistered check skips a second register right after this one, and
		// re-subscribes after onStop has unsubscribed.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onStart() {
		super.onStart();
		if(EventBus.getDefault().isRegistered(this) == false) EventBus.getDefault().register(this);
	}
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	@SuppressWarnings("deprecation")
	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		activity = (AttendanceRecordActivity) act;
		
		mRefreshView = (PullToRefreshListView) v.findViewById(R.id.attendance_store);
		mRefreshView.setCanPullUpAndDowm(true, false);
		mRefreshView.setOnRefreshListener(this);
		
		mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped store's id goes under "STORE_ID", with start and end read from the
				// activity at click time.
				String store_id = mListAdapter.getItem(position).store_id;
				Intent it = new Intent(act,RecordDetailActivity.class);
				it.putExtra("start", activity.time.get("startTime"));
				it.putExtra("end", activity.time.get("endTime"));
				it.putExtra("STORE_ID", store_id);
				startActivity(it);
			}
		});
		
		fillAdapter();
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Load automatically only the first time the data is initialised
		if (mIsFirst) {
			mIsFirst = false;
			// Uses mRefreshView, so initUI must have run before this first initData.
			mRefreshView.autoRefresh();
		}
	}
	private void fillAdapter() {
		mListAdapter = new RecordFragmentListAdapter(getActivity());
		mRefreshView.setAdapter(mListAdapter);
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		// Every refresh sends a full request; load-more below does nothing, so the whole store
		// list comes from this one call.
		request();
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
	}
	
	public void request() {
		activity.showViewStubLoading();
		// A new request object on each call; only store_ids and the range are set.
		AttendanceSignReq req = new AttendanceSignReq();
		req.store_ids = activity.storeId;
		req.start_time = activity.time.get("startTime");
		req.end_time = activity.time.get("endTime");
		AttendanceManager.getInstance().attendanceSign(req);
	}
	public void onEventMainThread(AttendanceSignEntity entity) {
		activity.hideViewStubLoading();
		mRefreshView.refreshFinish(0);
		activity.attendancerecord_shop.setText(R.string.attendancerecord_shop);
		// Signed stores over total, for example sign_count 2 and store_count 8 give "2/8". The
		// label is reset to the shop string because RecordPeoFrament writes the same header views
		// with staff figures.
		activity.attendancerecord_shopvalue.setText(entity.data.sign_count + "/" + entity.data.store_count);
		// Days with sign-ins over daysBetween for the current range, for example 5 and 7 give
		// "5/7".
		activity.attendancerecord_dayvalue.setText(entity.data.sign_day + "/" + AttendanceDataUtil.daysBetween(activity.time.get("startTime"), activity.time.get("endTime")));
		mListAdapter.updateAdapter(entity.data.store_list);
	}
	/**
	 * Failure path: closes the loading view and ends the refresh with status 1; the header and
	 * list keep their last values.
	 */
	public void onEventMainThread(VolleyEntity volleyEntity) {
		activity.hideViewStubLoading();
		mRefreshView.refreshFinish(1);
	}
}
