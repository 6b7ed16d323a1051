/*
 * Shows today's newly created members as a pull-to-refresh list filtered by the name typed in the
 * search box, and opens a member's detail screen on tap. Three things reset the list to page "0"
 * and replace its contents: the first automatic refresh, a pull down, and any edit of the search
 * text. A pull up asks the adapter for the next page and appends it. Each request gets a sequence
 * number, so only the latest response updates mList, the adapter and the list's refresh state.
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
import com.dramerio.model.membermanage.util.DateMMUtils;
import com.dramerio.model.membermanage.view.ClearEditText;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewMemberListActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView mRefreshListView;
    private MMMemberListAdapter mListAdapter;
    /**
     * Stays true until onRefresh or a search edit clears it; while it is true, every window focus
     * gain calls autoRefresh.
     */
    private boolean mIsFirst = true;
    /**
     * Tells a response whether to replace the list (refresh) or append to it (load more). loadInfo
     * reads it once and captures it, so later changes don't affect a request already in flight.
     */
    private boolean mIsRefresh = true;
    /**
     * Counter of issued requests; each callback compares its own number with this and drops the
     * response if a newer request has started.
     */
    private int mRequestSeq;
    public ClearEditText et_device_search;
    /**
     * Backing data for the adapter, and the source for onItemClick's position lookup.
     */
    private List<MemberBean> mList = new ArrayList<MemberBean>();
    /**
     * Page size sent with every request, as the string "20".
     */
    private static final int COUNT_LIMIT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member_list);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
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
        mListAdapter = new MMMemberListAdapter(NewMemberListActivity.this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_module_name_membermanage23);
    }

    /**
     * Requests one page of members for today's date (yyyy-MM-dd) whose real name matches the
     * trimmed search text, COUNT_LIMIT per page, with the fixed value "create" among the
     * arguments. page is the page number as a string, "0" for the first page.
     */
    public void loadInfo(String page) {
        String currentDay = DateMMUtils.getFormatDate(new Date(), "yyyy-MM-dd");
        String realname = et_device_search.getText().toString().trim();
        // Example: typing two characters quickly issues requests 1 and 2; if request 1 answers
        // last, seq 1 != mRequestSeq 2 and its data is ignored.
        final int seq = ++mRequestSeq;
        final boolean isRefresh = mIsRefresh;
        CMemberManageManager.getInstance(
        ).requestMemeberList(null, currentDay,
                null, null, null, null, page, COUNT_LIMIT + "", null,
                null, realname,
                null, "create",
                null, new MemberCallBackListener<MemberListEntity>() {
                    @Override
                    public void onRequestSuccess(MemberListEntity mMemberListEntity) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // Only a non-null entity with code "0" counts as success; anything else
                        // finishes the pull with result 1, the same as a network failure.
                        if (null != mMemberListEntity && "0".equals(mMemberListEntity.getCode())) {
                            finishRefreshOrLoadmore(isRefresh, 0);
                            if (isRefresh) {
                                // A refresh starts from an empty list; load more keeps the earlier
                                // pages.
                                mList.clear();
                            }
                            if (null != mMemberListEntity.data && null != mMemberListEntity.data.data) {
                                for (MemberBean b : mMemberListEntity.data.data) {
                                    // Stamps each bean with the response's page, limit and count;
                                    // onLoadMore later hands mList to getNextPage.
                                    b.page = mMemberListEntity.data.page;
                                    b.limit = mMemberListEntity.data.limit;
                                    b.count = mMemberListEntity.data.count;
                                    mList.add(b);
                                }
                            }
                            // The adapter is given the whole accumulated list, even when the
                            // response carried no data.
                            mListAdapter.updateAdapter(mList);
                        } else {
                            finishRefreshOrLoadmore(isRefresh, 1);
                        }
                        // Re-applied after every handled response, success or failure.
                        setEmptyIconAndText();
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity error) {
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
        // Clears mIsFirst so later focus changes don't refresh again, then reloads from page "0".
        loadInfo("0");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // A result of -1 means there is no further page: load more is then finished with result 2
        // and no request is sent.
        int next_page = mListAdapter.getNextPage(mList);
        if (next_page == -1) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(next_page + "");
        }
    }

    /**
     * Ends whichever gesture started the request, with refreshResult 0 on success and 1 on a
     * failed or rejected response. The isRefresh passed here is the value captured when the
     * request was made.
     */
    private void finishRefreshOrLoadmore(boolean isRefresh, int refreshResult) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void setEmptyIconAndText() {
        mRefreshListView.setEmptyIconAndText(null, getString(R.string.info_module_name_membermanage73),
                getString(R.string.info_module_name_membermanage71));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(NewMemberListActivity.this, MemberDetailMainActivity.class);
        // position indexes mList directly, so the list view's rows must match mList one to one.
        MemberBean bean = mList.get(position);
        intent.putExtra("extra_memberbean", bean);
        startActivity(intent);
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon only while there is text, and only when the field is focusable.
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every text change, including clearing the field, restarts from page "0" as a
            // refresh. Rapid typing sends one request per change, and the sequence check keeps
            // only the last.
            mIsFirst = false;
            mIsRefresh = true;
            loadInfo("0");
        }

    }

}
