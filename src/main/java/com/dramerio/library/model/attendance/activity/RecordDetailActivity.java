/*
 * Lists sign-in records page by page for either one store or one person, as chosen by the intent.
 * onCreate subscribes to the event bus, builds the list, fills the shared request with the store
 * or user id and the start and end extras, and sends the first page. Requests go out through
 * AttendanceManager, and their answers come back as event bus callbacks: a store result, a user
 * result, or a VolleyEntity on failure. Pull-down refresh restarts from cursor "0" and replaces
 * the rows, while load-more sends the cursor from the last answer and appends.
 */
package com.dramerio.library.model.attendance.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.adapter.RecordDetailAdapter;
import com.dramerio.library.model.attendance.http.entity.AttendanceRecordReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailStoreEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailUserEntity;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class RecordDetailActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener {
    private TextView attendancerecord_store, attendancerecord_num;
    private PullToRefreshListView attendance_list;
    /**
     * One request object is reused for every page. After onCreate only the cursor and page size
     * change, so the store or user id and the time range stay fixed.
     */
    AttendanceRecordReq req = new AttendanceRecordReq();
    private RecordDetailAdapter mListAdapter;
    /**
     * Tells the result handlers whether an answer replaces the rows (refresh) or is appended
     * (load-more). It is false for the first page, which appends to the still-empty adapter.
     */
    private boolean isRefresh;
    /**
     * Cursor returned by the last answer; it stays null until the first answer arrives.
     */
    private String nextCrusor;

    private static final String COUNT_LIMIT = "10";
    private PullToRefreshListView mRefreshListView;
    private RelativeLayout attendancerecord_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendancerecorddetail);
        // Subscribing comes before the first request so its answer finds this activity registered.
        EventBus.getDefault().register(this);
        initViews();
        String store_id = getIntent().getStringExtra("STORE_ID");
        // A store id takes precedence: the user id is read only when STORE_ID is absent, so the
        // request carries one of the two, not both.
        if (store_id != null) {
            req.store_id = store_id;
        }else {
            req.user_id = getIntent().getStringExtra("USER_ID");
        }
        req.start_time = getIntent().getStringExtra("start");
        req.end_time = getIntent().getStringExtra("end");
        initDatas();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerTv, TextView leftTv2, TextView rightTv3) {
        super.onChangedTitleBarStyle(centerTv, leftTv2, rightTv3);
        centerTv.setText(R.string.attendance_record);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
    }

    private void initViews() {
        attendancerecord_head = (RelativeLayout) findViewById(R.id.attendancerecord_head);
        attendancerecord_head.setVisibility(View.GONE);
        attendancerecord_store = (TextView) findViewById(R.id.attendancerecord_store);
        attendancerecord_num = (TextView) findViewById(R.id.attendancerecord_num);
        attendance_list = (PullToRefreshListView) findViewById(R.id.attendance_list);
        attendance_list.setCanPullUpAndDowm(true, false);
        attendance_list.setOnRefreshListener(this);
        mListAdapter = new RecordDetailAdapter(this);
        attendance_list.setAdapter(mListAdapter);
    }

    private void initDatas() {
        showViewStubLoading();
        // The first page asks for ten records starting at cursor "0".
        req.count = COUNT_LIMIT;
        req.crusor = "0";
        request();
    }

    private void finishRefreshOrLoadmore(final int refreshResult) {
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        isRefresh = true;
        req.crusor = "0";
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        isRefresh = false;
        req.crusor = nextCrusor;
        request();
    }

    private void request() {
        // Each call shows the loading view, and every result handler, on success or failure, hides
        // it again.
        showViewStubLoading();
        AttendanceManager.getInstance().attendanceRecord(req);
    }

    /**
     * Handles a per-store answer. The header becomes visible only when the page has rows and shows
     * the store name with the total sign count. The next cursor is saved, and the rows go to the
     * adapter along with isRefresh.
     */
    public void onEventMainThread(AttendanceSignDetailStoreEntity detail) {
        hideViewStubLoading();
        if (detail.getData().store_id_sign_list.size() > 0) {
            attendancerecord_head.setVisibility(View.VISIBLE);
        }
        attendance_list.refreshFinish(0);
        setHeader(detail.getData().store_name, getResources().getString(R.string.attendancerecord_num) + detail.getData().sign_count);
        nextCrusor = detail.getData().next_cursor;
        mListAdapter.updateAdapter(detail.getData().store_id_sign_list, isRefresh);
    }

    /**
     * Follows the same flow for a per-person answer. A non-empty page also places a person icon,
     * sized to its own minimum bounds, left of the header text with 8 pixels of padding. The
     * header reads name and role joined by a space.
     */
    public void onEventMainThread(AttendanceSignDetailUserEntity detail) {
        hideViewStubLoading();
        if (detail.getData().user_id_sign_list.size() > 0) {
            attendancerecord_head.setVisibility(View.VISIBLE);
            Drawable drawable1 = getResources().getDrawable(R.drawable.attendancereccord_peo);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            attendancerecord_store.setCompoundDrawables(drawable1, null, null, null);
            attendancerecord_store.setCompoundDrawablePadding(8);
        }
        attendance_list.refreshFinish(0);
        setHeader(detail.getData().real_name + " " + detail.getData().roles_name, getResources().getString(R.string.attendancerecord_num) + detail.getData().sign_count);
        nextCrusor = detail.getData().next_cursor;
        mListAdapter.updateAdapter(detail.getData().user_id_sign_list, isRefresh);
    }

    private void setHeader(String str, String num) {
        attendancerecord_store.setText(str);
        attendancerecord_num.setText(num);
    }

    /**
     * Any failure hides the header and ends the refresh with 1 instead of the 0 used on success.
     * Rows already listed stay in place.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        attendancerecord_head.setVisibility(View.GONE);
        hideViewStubLoading();
        attendance_list.refreshFinish(1);
    }
}
