/*
 * Lets the user choose one store from a list loaded from the server and returns it to the caller.
 * onCreate sets up the views and adapter, then initData shows the loading view, reads the request
 * from the "store" extra and starts a refresh. onRefresh sends the request through
 * AttendanceManager. EventBus delivers either an AttendanceStoreEntity, which fills the list, or a
 * VolleyEntity on failure. Both end the refresh and hide the loading view. The activity is
 * registered with EventBus only between onStart and onStop. Typing filters the list, and the
 * confirm button returns the chosen store's id, name and address.
 */
package com.dramerio.library.model.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.adapter.AttendanceChooseStoreAdapter;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreReq;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class AttendanceStoreActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener, TextWatcher, SearchEditText.OnEditClickListener {
    private PullToRefreshListView mRefreshView;
    private AttendanceChooseStoreAdapter adapter;
    private Button createConfirm;
    private AttendanceStoreReq req;
    private InputMethodManager mInputMethodManager;
    private SearchEditText etSearchKey;
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_choosestore);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initViews();
        fillAdapter();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(R.string.attendance_choose_store);
    }

    private void initViews() {
        mRefreshView = (PullToRefreshListView) findViewById(R.id.attendance_storelist);
        mRefreshView.setCanPullUpAndDowm(true, false);
        mRefreshView.setOnRefreshListener(this);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
        etSearchKey = (SearchEditText) findViewById(R.id.etSearchKeyWord);
        etSearchKey.addTextChangedListener(this);
        etSearchKey.setOnEditClickListener(this);
        // The soft keyboard is kept hidden when the screen opens.
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    private void initData() {
        showViewStubLoading();
        // The request is read before autoRefresh so it is in place when onRefresh sends it.
        req = (AttendanceStoreReq) getIntent().getSerializableExtra("store");
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView view) {
        isRefresh = true;
        AttendanceManager.getInstance().attendanceStore(req);
    }

    @Override
    public void onLoadMore(PullToRefreshListView view) {

    }


    private void fillAdapter() {
        adapter = new AttendanceChooseStoreAdapter(this);
        mRefreshView.setAdapter(adapter);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AttendanceStoreEntity result) {
        // 0: 刷新成功
        mRefreshView.refreshFinish(0);
        String storeIds = getIntent().getStringExtra("STORE_ID");
        String storeName = getIntent().getStringExtra("STORE_NAME");
        AttendanceStoreEntity.Data store = new AttendanceStoreEntity.Data();
        store.store_id = storeIds;
        store.store = storeName;
        if (result.getData() != null && result.getData().size() > 0) {
            createConfirm.setClickable(true);
        }
        adapter.updateAdapter(result.getData(), store);
        hideViewStubLoading();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(VolleyEntity event) {
        // 1: 刷新失败
        mRefreshView.refreshFinish(1);
        hideViewStubLoading();
    }

    private boolean isTestEmpty(String str) {
        if (str == null || str.trim().length() == 0)
            return true;
        return false;
    }

    /**
     * Only the confirm button uses this listener; with no store chosen it does nothing. The store
     * name is returned under both STORE_NAME and STORE_addname.
     */
    @Override
    public void onClick(View v) {
        AttendanceStoreEntity.Data store = adapter.getChoose();
        if (store != null) {
            Intent intent = new Intent();
            intent.putExtra("STORE_ID", store.store_id);
            intent.putExtra("STORE_NAME", store.store);
            intent.putExtra("STORE_addname", store.store);
            intent.putExtra("STORE_add", store.addr);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check stops a second registration when onStart runs again; since onStop
        // unregisters, results that arrive while the activity is stopped are not delivered to it.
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
    public void onEditClick(View v) {

    }

    @Override
    public void onEditSearch(View v, String name) {
        // The search action only hides the keyboard, because filtering already happens on each
        // text change.
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View v) {

        etSearchKey.setText("");
        etSearchKey.addIconDrawable(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full current text filters the adapter on every change; addIconDrawable gets true
        // when the field is empty, as onEditDelete also passes after clearing it.
        etSearchKey.addIconDrawable(s == null || s.length() == 0);
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
