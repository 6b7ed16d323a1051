/*
 * Shows a paged list of arrival records for one user id, loaded with cursors through
 * CMemberManageManager.requestArrivelist. A refresh fetches the first page with an empty cursor
 * and replaces mList. Load more asks the adapter for the next cursor from mList and appends the
 * next page. Each incoming row gets a running number counted down from the server's allcount, plus
 * the page cursors the adapter reads later. finishRefreshOrLoadmore closes whichever gesture
 * started the request, based on mIsRefresh.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMDetailRecordsAdapter;
import com.dramerio.model.membermanage.bean.StoreRecordBean;
import com.dramerio.model.membermanage.http.entity.ArriveListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DdjlFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener {

    /**
     * Number of records asked for in each request.
     */
    private static final int COUNT_LIMIT = 20;
    private PullToRefreshListView mRefreshListView;
    private MMDetailRecordsAdapter mListAdapter;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;
    private List<StoreRecordBean> mList = new ArrayList<>();
    String userid;
    /**
     * The id goes both into the field and the arguments. initUI re-reads it from the arguments,
     * which survive when the system re-creates the fragment.
     */
    public static DdjlFragment getInstance(String user_id) {
        DdjlFragment ddjl = new DdjlFragment();
        ddjl.userid = user_id;
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        ddjl.setArguments(args);
        return ddjl;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ddjl;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        if (getArguments() != null) {
            userid = getArguments().getString("user_id");
        }
        initView();
        fillAdapter();
        registListener();
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }
    /**
     * Hands the already loaded rows to the adapter again; only when none are loaded does it fetch
     * the first page. It leaves mIsRefresh as it is.
     */
    public void loadInfo(){
        if (mList != null && !mList.isEmpty()){
            mListAdapter.updateAdapter(mList);
        } else {
            loadInfo("", COUNT_LIMIT);
        }
    }

    public void loadInfo(String cursor, int count) {
        CMemberManageManager.getInstance().requestArrivelist(cursor, count, userid, "1", new MemberCallBackListener<ArriveListEntity>() {
            @Override
            public void onRequestSuccess(ArriveListEntity arrivelitenEntity) {
                // Only code "0" counts as success; any other code or a null entity closes the
                // gesture with result 1.
                if (arrivelitenEntity != null && "0".equals(arrivelitenEntity.getCode())) {
                    finishRefreshOrLoadmore(0);
                    // A refresh replaces the list, while load more keeps the earlier pages and
                    // appends.
                    if (mIsRefresh) {
                        mList.clear();
                    }
                    if (arrivelitenEntity.data != null) {
                        if (arrivelitenEntity.data.data != null){
                            ArrayList<StoreRecordBean>  list= arrivelitenEntity.data.data;
                            // allcount must be numeric or Integer.parseInt throws. Rows count down
                            // from it across pages, e.g. allcount 57 with 3 rows gives 57, 56, 55,
                            // and the next page goes on from 54.
                            int all = Integer.parseInt(arrivelitenEntity.data.allcount);
                            for (int i=0;i<list.size();i++){
                                StoreRecordBean b = list.get(i);
                                // mList.size() counts the rows loaded before this page. Example:
                                // allcount 57 with 20 rows already shown numbers the new page 37,
                                // 36, and so on.
                                b.allcount = String.valueOf(all - mList.size() - i);
                                // Each row carries the page cursors, so the adapter can get the
                                // next cursor from mList alone.
                                b.current_cursor = arrivelitenEntity.data.current_cursor;
                                b.next_cursor = arrivelitenEntity.data.next_cursor;
                            }
                            mList.addAll(list);
                        }

                    }
                    // The adapter is updated even when the response had no data, which for a
                    // refresh shows an empty list.
                    mListAdapter.updateAdapter(mList);
                } else {
                    finishRefreshOrLoadmore(1);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
    }

    private void fillAdapter() {
        mListAdapter = new MMDetailRecordsAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo("", COUNT_LIMIT);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // A null or blank cursor means no further page; the footer then closes with result 2
        // instead of sending a request.
        String next_cursor = mListAdapter.getNextCursor(mList);
        if (next_cursor != null && !TextUtils.isEmpty(next_cursor.trim())) {
            loadInfo(next_cursor, COUNT_LIMIT);
        } else {
            mRefreshListView.loadmoreFinish(2);
        }
    }
}
