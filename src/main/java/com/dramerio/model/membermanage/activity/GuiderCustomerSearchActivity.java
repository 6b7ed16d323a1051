/*
 * Searches the customers tied to one user id (taken from the launching intent) and shows them a
 * page at a time in a pull-to-refresh list. Pulling down, or any edit to the keyword box, loads
 * page 1. Pulling up asks for the page after the one stamped on the last loaded item, if that item
 * says more exist. Each request takes a sequence number, so only the newest response may change
 * the shared list or close a loading indicator. mIsRefresh records which kind of load is running,
 * so the matching indicator gets closed.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.GuiderCustomerListAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderCustomerBean;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderCustomerEntity;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class GuiderCustomerSearchActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView mRefreshListView;
    private GuiderCustomerListAdapter mListAdapter;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;
    private String count = "20"; //每页20条
    /**
     * Handed to the adapter at construction and only changed in place (cleared and appended),
     * never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<GuiderCustomerBean> mAllList = new ArrayList<>();
    /**
     * Bumped by each loadInfo call; a callback whose captured seq no longer matches was superseded
     * and is ignored.
     */
    private int mRequestSeq = 0;
    ClearEditText edittext;

    public static final String EXTRA_USER_ID = "extra_userid";
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid = getIntent().getStringExtra(EXTRA_USER_ID);
        setContentView(R.layout.activity_guider_search);
        initView();
        initListener();
    }

    private void initView() {
        edittext = (ClearEditText) findViewById(R.id.edittext);
        edittext.addTextChangedListener(new MyTextWatcher());

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getUniversalImageloader(this), true, true));
        mListAdapter = new GuiderCustomerListAdapter(this, mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.autoRefresh();

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the click position directly as an index into mAllList, and passes the
                // customer's store name, user id and store id to the detail screen with the other
                // arguments null.
                GuiderCustomerBean bean = mAllList.get(position);
                ActivityRoute.getInstance().jumpToCustomerDetail(null, null, bean.store_name, null, bean.user_id, bean.store_id, null, GuiderCustomerSearchActivity.this, 2);
            }
        });
    }

    private void initListener() {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop35);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // The last item carries the page number and has_more flag stamped on it in onSuccess; e.g.
        // currentPage 3 with more pages requests page 4, while an empty list or no next page ends
        // load-more at once with result 2.
        GuiderCustomerBean bean = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (bean != null && bean.hasNextPage()) {
            loadInfo(bean.currentPage + 1);
        } else {
            mRefreshListView.loadmoreFinish(2);
        }
    }

    /**
     * Closes the indicator that matches the load kind in progress; callers pass 0 on success and 1
     * on failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    private void loadInfo(final int page) {

        // Pre-increment, so the first request is seq 1 and any later call makes older callbacks
        // stale.
        final int seq = ++mRequestSeq;
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page));
        params.put("user_id", userid);
        params.put("page_size", String.valueOf(count));
        // The keyword is trimmed, and a blank box sends no kw parameter, so the search returns the
        // unfiltered list.
        String edtStr = edittext.getText().toString().trim();
        if (!TextUtils.isEmpty(edtStr)) {
            params.put("kw", edtStr);
        }

        CustomerManager.getInstance().getGuideCustomerList(params, new BaseIF<GuiderCustomerEntity>() {

            @Override
            public void onSuccess(GuiderCustomerEntity guideListEntity) {
                // Only the response to the latest request is applied.
                if (seq != mRequestSeq) {
                    return;
                }
                finishRefreshOrLoadmore(0);
                // Page 1 also clears, because keyword edits call loadInfo(1) without setting
                // mIsRefresh, and their results must replace the list rather than append to it.
                if (mIsRefresh || page == 1) {
                    mAllList.clear();
                }
                if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                    for (GuiderCustomerBean bean : guideListEntity.data.list) {
                        // Every row of the page gets that page's has_more and page number, which
                        // onLoadMore later reads back from the last row.
                        bean.has_more = guideListEntity.data.has_more;
                        bean.currentPage = page;
                        mAllList.add(bean);
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (seq != mRequestSeq) {
                    return;
                }
                finishRefreshOrLoadmore(1);
                // A failed refresh empties the list; a failed load-more keeps the rows already
                // shown.
                if (mIsRefresh) {
                    mAllList.clear();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (edittext.isFocusable()) {
                edittext.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs on every edit, including clearing the box, and restarts from page 1 so the
            // results follow the current text.
            if (s != null) {
                loadInfo(1);
            }
        }
    }


}
