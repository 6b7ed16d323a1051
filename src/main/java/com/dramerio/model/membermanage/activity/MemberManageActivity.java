/*
 * Shows a searchable, paged member list with pull-to-refresh and load-more, plus four tiles that
 * open other member list screens. A refresh, a change in the search text and the first window
 * focus each call loadInfo("0"), while load-more asks the adapter for the next page. mIsRefresh
 * decides whether a response replaces mAllList or is added to it; onItemClick reads the same list
 * by position. Each request keeps a sequence number, so an older response that arrives late is
 * dropped.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMMemberListAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.view.ClearEditText;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberManageActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Page size sent with each list request.
	 */
	private static final int COUNT_LIMIT = 20;

	private PullToRefreshListView mRefreshListView;

	private MMMemberListAdapter mListAdapter;
	/**
	 * Stays true until onRefresh or a text change sets it false; until then every window focus
	 * gain calls autoRefresh.
	 */
	private boolean mIsFirst = true;
	/**
	 * Read once at the start of each loadInfo call and kept with that request.
	 */
	private boolean mIsRefresh = true;
	/**
	 * Incremented on each loadInfo call; only the response of the latest request is applied.
	 */
	private int mRequestSeq;
	private List<MemberBean> mAllList = new ArrayList<>();
	public LinearLayout lay_mm_srhy;
	public LinearLayout lay_mm_xrhy;
	public LinearLayout lay_mm_hyhy;
	public LinearLayout lay_mm_syhy;
	public ClearEditText et_device_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membermanage);
		initViews();
		fillAdapter();
		registListener();
	}

	private void initViews() {
		lay_mm_srhy = (LinearLayout) findViewById(R.id.lay_mm_srhy);
		lay_mm_xrhy = (LinearLayout) findViewById(R.id.lay_mm_xrhy);
		lay_mm_hyhy = (LinearLayout) findViewById(R.id.lay_mm_hyhy);
		lay_mm_syhy = (LinearLayout) findViewById(R.id.lay_mm_syhy);
		et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
		et_device_search.addTextChangedListener(new MyTextWatcher());
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
		mRefreshListView.setCanPullUpAndDowm(true, true, true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	private void fillAdapter() {
		mListAdapter = new MMMemberListAdapter(this);
		mRefreshListView.setAdapter(mListAdapter);
	}

	private void registListener() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnItemClickListener(this);
		lay_mm_srhy.setOnClickListener(this);
		lay_mm_xrhy.setOnClickListener(this);

		lay_mm_hyhy.setOnClickListener(this);
		lay_mm_syhy.setOnClickListener(this);
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		String moduleName = MemberManageMgrUtils.getInstance().getModuleManageOtherConfigs().moduleTitle;
		if (TextUtils.isEmpty(moduleName)) {
			moduleName = getString(R.string.info_module_name_membermanage);
		}
		center.setText(moduleName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MemberManageActivity.this, MemberDetailMainActivity.class);
		// position is used directly as an index into mAllList, the same list last handed to the
		// adapter.
		MemberBean bean = mAllList.get(position);
		intent.putExtra("extra_memberbean", bean);
		startActivity(intent);
	}

	public void loadInfo(String page) {
		String et_text = et_device_search.getText().toString().trim();
		// Example: typing two characters sends requests 1 and 2; if response 1 arrives after 2, it
		// is ignored because mRequestSeq is already 2. isRefresh is kept so that a later load-more
		// changing mIsRefresh cannot change how this response is applied.
		final int seq = ++mRequestSeq;
		final boolean isRefresh = mIsRefresh;

		// The search text goes with every request, so a refresh or load-more stays within the
		// current search.
		CMemberManageManager.getInstance().requestMemeberList(page, COUNT_LIMIT + "", "1",
				"1", et_text, null, null,new MemberCallBackListener<MemberListEntity>() {
					@Override
					public void onRequestSuccess(MemberListEntity mMemberListEntity) {
						if (seq != mRequestSeq) {
							return;
						}
						if(mMemberListEntity != null && "0".equals(mMemberListEntity.getCode())){
							// The value passed to the list view means 0 for success and 1 for
							// failure.
							finishRefreshOrLoadmore(isRefresh, 0);
							if (isRefresh) {
								mAllList.clear();
							}
							if (mMemberListEntity.data != null && mMemberListEntity.data.data != null) {
								for (MemberBean b : mMemberListEntity.data.data) {
									// Each bean carries the response's page, limit and count along
									// with it into the adapter.
									b.page = mMemberListEntity.data.page;
									b.limit = mMemberListEntity.data.limit;
									b.count = mMemberListEntity.data.count;
									mAllList.add(b);
								}
							}
							mListAdapter.updateAdapter(mAllList);
						} else {//请求失败
							finishRefreshOrLoadmore(isRefresh, 1);
						}
						setEmptyIconAndText();
					
					}
					@Override
					public void onRequestFailed(VolleyEntity volleyEntity) {
						if (seq != mRequestSeq) {
							return;
						}
						finishRefreshOrLoadmore(isRefresh, 1);
						setEmptyIconAndText();
					}
				});
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		mIsFirst = false;
		mIsRefresh = true;
		loadInfo("0");
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
		mIsRefresh = false;
		int next_page = mListAdapter.getNextPage();
		// The adapter returns -1 when there are no more pages; loadmoreFinish(2) then ends
		// load-more without sending a request.
		if (next_page == -1) {
			mRefreshListView.loadmoreFinish(2);
		} else {
			loadInfo(next_page + "");
		}
	}

	private void finishRefreshOrLoadmore(boolean isRefresh, int refreshResult) {
		if (isRefresh) {
			mRefreshListView.refreshFinish(refreshResult);
		} else {
			mRefreshListView.loadmoreFinish(refreshResult);
		}
	}
	
	/**
	 * Called after every response, successful or failed, so the empty-list icon and texts are
	 * always in place.
	 */
	public void setEmptyIconAndText() {
		mRefreshListView.setEmptyIconAndText(null, MemberManageActivity.this.getString(R.string.info_module_name_membermanage72),
				 MemberManageActivity.this.getString(R.string.info_module_name_membermanage71));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lay_mm_srhy) {
			Intent intent = new Intent(this, BrithMemberListActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.lay_mm_xrhy) {
			Intent intent = new Intent(this, NewMemberListActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.lay_mm_hyhy) {
			Intent intent = new Intent(this, HyMemberListActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.lay_mm_syhy) {
			Intent intent = new Intent(this, AllMemberListActivity.class);
			this.startActivity(intent);
		}
	}

	public class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear icon shows only while the field has text.
			if (et_device_search.isFocusable()) {
				et_device_search.setClearIconVisible(s.length() > 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit, even one keystroke, starts a new page-0 search; the sequence check in
			// loadInfo keeps only the latest response.
			mIsFirst = false;
			mIsRefresh = true;
			loadInfo("0");
		}
	}
}
