/*
 * Shows one member's records, fetched with requestMember_points_get_list, in a pull-to-refresh
 * list that pages twenty rows at a time. A pull-down, or the automatic refresh on first display,
 * requests page "1" and replaces the list. A pull-up reads the paging state stamped onto the last
 * row and requests the next page, which is appended. mIsRefresh is set by the gesture handler and
 * read later in the async callback to choose between replacing and appending, and between the two
 * finish calls. Tapping a row opens CustomerXfMoreJfDetailActivity with that row.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CustomerXfMoreJfDetailActivity;
import com.dramerio.model.membermanage.adapter.JfRecordAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberPointListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerXfMoreFragment3 extends BaseFragment implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    MemberBean customerBean;
    private PullToRefreshListView mRefreshListView;
    private JfRecordAdapter mListAdapter;
    /**
     * True until the first onRefresh, so initUI triggers autoRefresh only while nothing has been
     * requested; a later initUI on the same instance keeps the rows already in mAllList instead of
     * reloading.
     */
    private boolean mIsFirst = true;
    /**
     * Written by onRefresh or onLoadMore and read when the response arrives, so it reflects
     * whichever gesture started last.
     */
    private boolean mIsRefresh = true;
    /**
     * Page size, sent to the request as a string.
     */
    private String count = "20";
    /**
     * The adapter is built on this same list object, so rows are changed here and then announced
     * with notifyDataSetChanged.
     */
    private List<MemberPointListEntity.MemberPointBean> mAllList = new ArrayList<MemberPointListEntity.MemberPointBean>();

    public static CustomerXfMoreFragment3 newInstance(MemberBean bean) {
        CustomerXfMoreFragment3 tabFragment = new CustomerXfMoreFragment3();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_customer", bean);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_xf_morelist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; without those arguments getArguments() returns
        // null and this line throws.
        customerBean = (MemberBean) getArguments().getSerializable("extra_customer");
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new JfRecordAdapter(getActivity(), mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo("1");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        boolean hasNext = false;
        String nextPage = "";
        // Paging state lives on the rows themselves; with an empty list hasNext stays false.
        // Example: last row has page "2" and has_more "1", so nextPage becomes "3".
        if (!mAllList.isEmpty()) {
            MemberPointListEntity.MemberPointBean lastBean = mAllList.get(mAllList.size() - 1);
            hasNext = "1".equals(lastBean.has_more);
            nextPage = String.valueOf(Integer.parseInt(lastBean.page) + 1);
        }
        if (!hasNext) {
            // No further page: end the pull-up with result 2, distinct from the 0 for success and
            // 1 for failure that the callback passes.
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(nextPage);
        }
    }

    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void loadInfo(final String page) {
        CMemberManageManager.getInstance().requestMember_points_get_list(customerBean.id, null, page, count, new MemberCallBackListener<MemberPointListEntity>() {

            @Override
            public void onRequestSuccess(MemberPointListEntity data) {
                // Skips all UI work once the fragment has no activity; the failure path below has
                // no such check.
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(0);
                    if (mIsRefresh) {
                        // Cleared only after a successful reply, so a failed refresh leaves the
                        // old rows on screen.
                        mAllList.clear();
                    }
                    if (null != data && null != data.data && null != data.data.list && !data.data.list.isEmpty()) {
                        for (MemberPointListEntity.MemberPointBean bean : data.data.list) {
                            // Every row gets the reply's has_more and the page that was requested,
                            // which is exactly what onLoadMore reads back from the last row.
                            bean.has_more = data.data.has_more;
                            bean.page = page;
                        }
                        mAllList.addAll(data.data.list);
                    }
                    // Runs even when the reply has no rows, so a refresh returning nothing empties
                    // the visible list.
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CustomerXfMoreJfDetailActivity.class);
        intent.putExtra("extra_item_click", mAllList.get(position));
        startActivity(intent);
    }
}
