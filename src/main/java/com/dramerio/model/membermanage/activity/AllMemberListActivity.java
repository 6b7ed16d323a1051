/*
 * Shows a searchable, paged list of all members and opens a detail screen when a row is tapped.
 * The pull-to-refresh list drives loading: a refresh or any edit of the search box asks for page
 * 0, and load-more asks the adapter for the next page number. loadInfo tags each request with a
 * sequence number and captures the refresh flag, so a late reply to an earlier request is dropped
 * and a reply is applied in the mode it was sent in. Results build up in mList, which the adapter
 * shows and the click handler indexes.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMMemberListAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.ClearEditText;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class AllMemberListActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * 显示数量
     **/
    private static final int COUNT_LIMIT = 20;
    public ClearEditText et_device_search;
    private PullToRefreshListView mRefreshListView;
    private MMMemberListAdapter mListAdapter;
    /**
     * Stays true until the first refresh or search edit; while true, every window focus gain
     * starts an automatic refresh.
     */
    private boolean mIsFirst = true;

    /**
     * 标示,true为刷新 false 为加载更多
     **/
    private boolean mIsRefresh = true;
    /**
     * Incremented for each request; callbacks compare their captured copy with it and ignore stale
     * replies. Example: typing two letters sends requests 1 and 2; if reply 1 arrives after reply
     * 2, its seq 1 differs from 2 and it is discarded.
     */
    private int mRequestSeq;
    /**
     * Holds every page loaded since the last refresh, in arrival order.
     */
    private List<MemberBean> mList = new ArrayList<MemberBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_member_list);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onRefresh and search edits clear mIsFirst, which stops later focus changes from
        // refreshing again.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void initViews() {
        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
    }

    private void fillAdapter() {
        mListAdapter = new MMMemberListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerTV, TextView leftTV, TextView rightTV) {
        super.onChangedTitleBarStyle(centerTV, leftTV, rightTV);
        centerTV.setText(R.string.info_module_name_membermanage22);
    }

    public void loadInfo(String page) {
        String realname = et_device_search.getText().toString().trim();
        // Pre-increment makes this request the newest; a callback holding any smaller number
        // returns early without touching the list or the pull view.
        final int seq = ++mRequestSeq;
        // Copied now because mIsRefresh can change, for example when a load-more starts, before
        // this reply arrives.
        final boolean isRefresh = mIsRefresh;

        // Asks for COUNT_LIMIT (20) rows as a string, filtered by the trimmed search text, so
        // whitespace-only input searches with an empty name.
        CMemberManageManager.getInstance().requestMemeberList(page, "" + COUNT_LIMIT, null, null, realname, "create", null, new MemberCallBackListener<MemberListEntity>() {
            @Override
            public void onRequestSuccess(MemberListEntity mMemberListEntity) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Only code "0" counts as success; a null entity or any other code finishes the
                // pull with result 1 and leaves the current list unchanged.
                if (mMemberListEntity != null && "0".equals(mMemberListEntity.getCode())) {
                    finishRefreshOrLoadmore(isRefresh, 0);
                    if (isRefresh) {
                        // A refresh replaces the list, while a load-more appends to it.
                        mList.clear();
                    }
                    if (mMemberListEntity.data != null && mMemberListEntity.data.data != null) {
                        for (MemberBean b : mMemberListEntity.data.data) {
                            // Each bean records the page, limit and count of its reply; onLoadMore
                            // later passes this list to the adapter's getNextPage.
                            b.page = mMemberListEntity.data.page;
                            b.limit = mMemberListEntity.data.limit;
                            b.count = mMemberListEntity.data.count;
                            mList.add(b);
                        }
                    }
                    mListAdapter.updateAdapter(mList);
                } else {
                    finishRefreshOrLoadmore(isRefresh, 1);
                }
                // Called on success and on failure so the empty-state icon and texts are set
                // whatever the outcome.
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
        // A result of -1 means no further page; the load-more then ends with result 2 and no
        // request is sent.
        int next_page = mListAdapter.getNextPage(mList);
        if (next_page == -1) {
            // no more data
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(next_page + "");
        }
    }

    /**
     * Callers pass 0 for a successful reply and 1 for a failed one; the pull view decides how each
     * result is shown.
     */
    private void finishRefreshOrLoadmore(boolean isRefresh, int refreshResult) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void setEmptyIconAndText() {

        mRefreshListView.setEmptyIconAndText(null, getString(R.string.info_module_name_membermanage73), getString(R.string.info_module_name_membermanage71));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MemberDetailMainActivity.class);
        // The tapped row's position is used directly as an index into mList.
        MemberBean bean = mList.get(position);
        // Passed under "extra_memberbean", so MemberBean has to be Parcelable or Serializable for
        // putExtra to accept it.
        intent.putExtra("extra_memberbean", bean);
        intent = ActivityStackUtils.setPackageName(intent, this);
        this.startActivity(intent);
    }

    public class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Every edit starts a fresh page-0 refresh; only the response to the latest request is
            // applied.
            mIsFirst = false;
            mIsRefresh = true;
            loadInfo("0");
        }
    }

}
