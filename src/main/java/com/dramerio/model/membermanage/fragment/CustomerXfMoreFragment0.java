/*
 * Shows a pull-to-refresh list of records for one member, paged by cursor. newInstance stores the
 * MemberBean in the arguments, onCreate reads it back, and initUI binds the list, adapter and
 * refresh listener and triggers an automatic refresh on first display. A refresh requests with an
 * empty cursor and replaces mList. Load-more asks the adapter for the next cursor based on mList
 * and appends the result. mIsRefresh, set by the gesture that started the request, decides both
 * whether the list is cleared and which finish call ends the spinner.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CMStoreRecordAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerXfMoreFragment0 extends BaseFragment implements PullToRefreshListView.OnRefreshListener {

    MemberBean customerBean;
    private PullToRefreshListView mRefreshListView;
    private CMStoreRecordAdapter mListAdapter;
    /**
     * Cleared in onRefresh; after any refresh has run, a later initUI on the same instance no
     * longer auto-refreshes, and mList is kept.
     */
    private boolean mIsFirst = true;
    /**
     * Set before each request and read in its callback, so it describes the request most recently
     * started.
     */
    private boolean mIsRefresh = true;
    private List<FacereturnGetEntity.FacereturnCutomerBean> mList = new ArrayList<>();
    /**
     * Page size sent as the count of each request.
     */
    private static final int COUNT_LIMIT = 20;

    public static CustomerXfMoreFragment0 newInstance(MemberBean bean) {
        CustomerXfMoreFragment0 tabFragment = new CustomerXfMoreFragment0();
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
        // loadInfo dereferences customerBean.id, so a fragment created without this argument fails
        // with NullPointerException on its first load.
        customerBean = (MemberBean) getArguments().getSerializable("extra_customer");
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new CMStoreRecordAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // An empty cursor requests from the start; the refresh callback then clears mList before
        // adding.
        loadInfo("", COUNT_LIMIT);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // The cursor comes from the list items, which loadInfo stamps with the response's
        // next_cursor, so an empty list or an empty cursor ends load-more.
        String next_cursor = mListAdapter.getNextCursor(mList);
        if (TextUtils.isEmpty(next_cursor)) {
            // Finishes load-more with code 2 without any request, unlike the 0 and 1 used after a
            // response.
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(next_cursor, COUNT_LIMIT);
        }
    }

    /**
     * Routes the result code to the finish call that matches the pending gesture: 0 after a
     * successful response, 1 after a failed or rejected one.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void loadInfo(String cursor, int count) {

        CMemberManageManager.getInstance().requestFaceGet(null, null, null,
                null, String.valueOf(count), cursor, null ,null, customerBean.id , null,new MemberCallBackListener<FacereturnGetEntity>() {
            @Override
            public void onRequestSuccess(final FacereturnGetEntity arriveListEntity) {
                // A response counts as success only with code "0"; any other code, or a null
                // entity, is handled as a failure and leaves mList untouched.
                if (arriveListEntity != null && "0".equals(arriveListEntity.getCode())) {
                    finishRefreshOrLoadmore(0);
                    if (mIsRefresh) {
                        // A refresh replaces the list; load-more appends to it.
                        mList.clear();
                    }
                    if (arriveListEntity.data != null && arriveListEntity.data.data != null) {
                        ArrayList<FacereturnGetEntity.FacereturnCutomerBean> list = arriveListEntity.data.data;
                        // Copies the page-level allcount and cursors onto every item of the page,
                        // so the paging state lives in mList itself.
                        for (int i = 0; i < list.size() ; i++) {
                            FacereturnGetEntity.FacereturnCutomerBean b = list.get(i);
                            b.allcount = arriveListEntity.data.allcount;
                            b.current_cursor = arriveListEntity.data.current_cursor;
                            b.next_cursor = arriveListEntity.data.next_cursor;
                        }
                        mList.addAll(list);
                    }
                    // Called even when the page had no data, so a refresh that returns nothing
                    // shows an empty list.
                    mListAdapter.updateAdapter(mList);
                } else {
                	finishRefreshOrLoadmore(1);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Failures only end the spinner, leaving the current items displayed.
                finishRefreshOrLoadmore(1);
            }
        });
    }

}
