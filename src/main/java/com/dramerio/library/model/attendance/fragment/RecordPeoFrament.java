/*
 * Shows per-staff attendance for the host activity's user selection and date range, and opens a
 * detail screen for a tapped row. A refresh from the list calls request, which builds a new
 * AttendanceSignReq and sends it through AttendanceManager. The AttendanceSignPeoEntity reply
 * comes back as a main-thread event; it passes the whole user_list to the adapter in one call and
 * writes staff totals into header views owned by the activity. The load-more callback does
 * nothing.
 */
package com.dramerio.library.model.attendance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.activity.AttendanceRecordActivity;
import com.dramerio.library.model.attendance.activity.RecordDetailActivity;
import com.dramerio.library.model.attendance.adapter.RecordPeoFragmentListAdapter;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignPeoEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignReq;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.library.model.attendance.utils.AttendanceDataUtil;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class RecordPeoFrament extends BaseFragment implements PullToRefreshListView.OnRefreshListener {

	private RecordPeoFragmentListAdapter mListAdapter;
	private PullToRefreshListView mRefreshView;
	/**
	 * Host activity; it holds userId, the time map and the header text views that the reply
	 * writes.
	 */
	private AttendanceRecordActivity activity;
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_peo;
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
		
		mRefreshView = (PullToRefreshListView) v.findViewById(R.id.attendance_peo);
		mRefreshView.setCanPullUpAndDowm(true, false);
		mRefreshView.setOnRefreshListener(this);
		
		mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's user id goes to RecordDetailActivity under "USER_ID", with the
				// activity's current start and end under "start" and "end".
				String userId = mListAdapter.getItem(position).user_id;
				Intent it = new Intent(act,RecordDetailActivity.class);
				it.putExtra("start", activity.time.get("startTime"));
				it.putExtra("end", activity.time.get("endTime"));
				it.putExtra("USER_ID", userId);
				startActivity(it);
			}
		});
		
		fillAdapter();
	}
	private void fillAdapter() {
		mListAdapter = new RecordPeoFragmentListAdapter(getActivity());
		mRefreshView.setAdapter(mListAdapter);
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		// Every refresh sends a full new request; no cursor or page size is involved.
		request();
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
		
	}
	
	public void request() {
		activity.showViewStubLoading();
		// A new request object on each call, so no field carries over from an earlier refresh.
		AttendanceSignReq req = new AttendanceSignReq();
		req.user_ids = activity.userId;
		req.start_time =  activity.time.get("startTime");
		req.end_time = activity.time.get("endTime");
		AttendanceManager.getInstance().attendanceSignPeo(req);
	}
	public void onEventMainThread(AttendanceSignPeoEntity entity) {
		activity.hideViewStubLoading();
		mRefreshView.refreshFinish(0);
		activity.attendancerecord_shop.setText(R.string.attendancerecord_staff);
		// Shows signed over total, for example sign_count 3 and user_count 5 give "3/5".
		// RecordStoreFrament writes the same header views with store figures, so the label is
		// reset to the staff string here and whichever reply arrives last sets the header.
		activity.attendancerecord_shopvalue.setText(entity.data.sign_count + "/" + entity.data.user_count);
		// Days with sign-ins over the day count daysBetween returns for the activity's range, for
		// example 4 and 7 give "4/7"; the range is read again here, not taken from the request.
		activity.attendancerecord_dayvalue.setText(entity.data.sign_day + "/" + AttendanceDataUtil.daysBetween(activity.time.get("startTime"), activity.time.get("endTime")));
		mListAdapter.updateAdapter(entity.data.user_list);
	}
	/**
	 * Failure path: closes the loading view and ends the refresh with status 1, leaving the header
	 * and list unchanged.
	 */
	public void onEventMainThread(VolleyEntity volleyEntity) {
		activity.hideViewStubLoading();
		mRefreshView.refreshFinish(1);
	}
}
