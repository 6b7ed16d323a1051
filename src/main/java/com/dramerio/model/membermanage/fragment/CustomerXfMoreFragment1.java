/*
 * Shows a member's order list with page-number paging, pull-to-refresh and tap-to-open details.
 * newInstance stores the MemberBean in the arguments, onCreate reads it back, and initUI binds the
 * list, adapter and listeners and auto-refreshes on first display. No page counter is kept in
 * fields: each loaded item is stamped with the page it came from and the response's has_more
 * value. Load-more reads these from the last item to decide whether to fetch and which page to
 * request. mIsRefresh tells the shared callback whether to clear the list and which finish call to
 * make.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CustomerXfMoreXfDetailActivity;
import com.dramerio.model.membermanage.adapter.XfRecordAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberConsumeOrderListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerXfMoreFragment1 extends BaseFragment implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    MemberBean customerBean;
    private PullToRefreshListView mRefreshListView;
    private XfRecordAdapter mListAdapter;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;

    /**
     * Page size, sent as a string with each request.
     */
    private String count = "20";
    /**
     * Shared by reference with the adapter, which is why notifyDataSetChanged alone updates the
     * view after the list is changed in place.
     */
    private List<MemberConsumeOrderListEntity.MemberConsumeOrderBean> mAllList = new ArrayList<>();

    public static CustomerXfMoreFragment1 newInstance(MemberBean bean) {
        CustomerXfMoreFragment1 tabFragment = new CustomerXfMoreFragment1();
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
        // loadInfo dereferences customerBean.id, so the fragment must be created with this
        // argument.
        customerBean = (MemberBean) getArguments().getSerializable("extra_customer");
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new XfRecordAdapter(getActivity(), mAllList);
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
        // Pages are numbered from "1"; the callback clears the list before adding this page.
        loadInfo("1");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        boolean hasNext = false;
        String nextPage = "";
        // Example: if the last item has page "2" and has_more "1", page "3" is requested. An empty
        // list leaves hasNext false. Integer.parseInt throws NumberFormatException if page is not
        // numeric, but loadInfo only stamps pages built here.
        if (!mAllList.isEmpty()) {
            MemberConsumeOrderListEntity.MemberConsumeOrderBean lastBean = mAllList.get(mAllList.size() - 1);
            hasNext = "1".equals(lastBean.has_more);
            nextPage = String.valueOf(Integer.parseInt(lastBean.page) + 1);
        }
        if (!hasNext) {
            // Ends load-more with code 2 and sends no request when there is no next page.
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(nextPage);
        }
    }

    /**
     * Routes the result to the finish call of the pending gesture: 0 after a response, 1 after a
     * failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    /**
     * page is final because the callback captures it to stamp each returned item.
     */
    public void loadInfo(final String page) {
        CMemberManageManager.getInstance().request_FACE_member_consume_order_list(customerBean.id, null,
                page, count,
                new MemberCallBackListener<MemberConsumeOrderListEntity>() {
                    @Override
                    public void onRequestSuccess(MemberConsumeOrderListEntity data) {
                        // When the fragment is detached by the time the response arrives, nothing
                        // runs, including the finish call.
                        if (getActivity() != null) {
                            finishRefreshOrLoadmore(0);
                            if (mIsRefresh) {
                                mAllList.clear();
                            }
                            // An empty or missing page adds nothing, but on a refresh the list has
                            // already been cleared, so the view shows no rows.
                            if (data != null && data.data != null && data.data.list != null && !data.data.list.isEmpty()) {
                                for (MemberConsumeOrderListEntity.MemberConsumeOrderBean bean : data.data.list) {
                                    bean.has_more = data.data.has_more;
                                    // Stamping every item means the last item alone holds the
                                    // paging state that onLoadMore needs.
                                    bean.page = page;
                                }
                                mAllList.addAll(data.data.list);
                            }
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
        Intent intent = new Intent(getActivity(), CustomerXfMoreXfDetailActivity.class);
        // position is used directly as an index into mAllList, and the whole item is passed as the
        // extra for the detail screen.
        intent.putExtra("extra_item_click", mAllList.get(position));
        startActivity(intent);
    }
}
