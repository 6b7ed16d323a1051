/*
 * Shows a paged list of members whose arrival falls in a time window chosen by the type passed to
 * getInstance. Pull-down refresh requests page "0" and replaces the list. Pull-up load-more asks
 * the adapter for the next page and appends to it. The shared mIsRefresh flag, set by whichever
 * gesture started the request, decides both whether the list is cleared and which finish indicator
 * the response closes. Tapping a row opens the member detail screen for the member at that
 * position.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.MemberDetailMainActivity;
import com.dramerio.model.membermanage.adapter.MMMemberListAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DateMMUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class HyMemeberListFragment extends Fragment implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    // 会员管理列表
    private PullToRefreshListView mRefreshListView;
    private MMMemberListAdapter mListAdapter;

    /**
     * Makes the first onCreateView start a refresh; onRefresh clears it, so later view creations
     * do not refresh on their own.
     */
    private boolean mIsFirst = true;
    /**
     * Set by onRefresh and onLoadMore and read when the response arrives, so it reflects the
     * gesture that started the request.
     */
    private boolean mIsRefresh = true;
    View view;
    /**
     * One of WEEK, DAY_30, MONTH_3, MONTH_6 or MONTH_12; getArriveDate maps it to the window
     * start.
     */
    public int currentType;

    public static final String currentType_key = "currentType";
    /**
     * Backing data for the adapter; onItemClick uses the clicked position directly as an index
     * into it.
     */
    List<MemberBean> mList = new ArrayList<MemberBean>();

    public HyMemeberListFragment() {
    }

    public static HyMemeberListFragment getInstance(int type) {
        HyMemeberListFragment hyMemeberListFragment = new HyMemeberListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(currentType_key, type);
        hyMemeberListFragment.setArguments(bundle);
        return hyMemeberListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hymeberlist,container, false);
        // Falls back to WEEK when no type was passed.
        currentType = getArguments().getInt(currentType_key, WEEK);

        // initView must run first because fillAdapter and initListener both use mRefreshListView.
        initView(); // 初始化控件
        fillAdapter(); // 初始化适配器
        initListener(); // 初始化listener
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }

        return view;
    }

    /**
     * Closes any refresh or load-more indicator still open with result 0, then starts a new
     * refresh.
     */
    public void refresh() {
        finishRefreshOrLoadmore(0);
        mRefreshListView.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MemberDetailMainActivity.class);
        MemberBean bean = mList.get(position);
        intent.putExtra("extra_memberbean", bean);
        startActivity(intent);
    }

    private void fillAdapter() {
        mListAdapter = new MMMemberListAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
    }

    private void initListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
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
        // A value of -1 ends load-more with result 2 and sends no request.
        int next_page = mListAdapter.getNextPage(mList);
        if (next_page == -1) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo("" + next_page);
        }
    }

    /**
     * Callers pass 0 for a successful response and 1 for a failed or rejected one.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    /**
     * Page size, sent as the limit argument of each request.
     */
    private static final int COUNT_LIMIT = 20;

    /**
     * Gives the window start at midnight. WEEK uses day offset -6, DAY_30 uses -29, and the month
     * types use negative month offsets. Any other type keeps the initial value, the same as WEEK.
     * With the end fixed at 23:59:59 today, the -6 offset covers seven calendar days if getTheDay
     * counts days back from today.
     */
    private String getArriveDate() {
        String defalut = DateMMUtils.getTheDay(-6) + " 00:00:00";
        if (currentType == WEEK) {
            defalut = DateMMUtils.getTheDay(-6) + " 00:00:00";
        } else if (currentType == DAY_30) {
            defalut = DateMMUtils.getTheDay(-29) + " 00:00:00";
        } else if (currentType == MONTH_3) {
            defalut = DateMMUtils.getTheDayByMonth(-3) + " 00:00:00";
        } else if (currentType == MONTH_6) {
            defalut = DateMMUtils.getTheDayByMonth(-6) + " 00:00:00";
        } else if (currentType == MONTH_12) {
            defalut = DateMMUtils.getTheDayByMonth(-12) + " 00:00:00";
        }
        return defalut;
    }


    /**
     * The month constants equal their month counts, but only getArriveDate's comparisons give them
     * meaning.
     */
    public static final int WEEK = 1;//一周
    public static final int DAY_30 = 2;//30天
    public static final int MONTH_3 = 3;
    public static final int MONTH_6 = 6;
    public static final int MONTH_12 = 12;

    public void loadInfo(String page) {
        String endArriveDate =  DateMMUtils.getCurrentDay() + " 23:59:59";
        String startArriveDate = getArriveDate();
        // Only the arrival window, page and limit are set; every other filter is passed as null.
        CMemberManageManager.getInstance().requestMemeberList(null, null, null, null, startArriveDate, endArriveDate, page, COUNT_LIMIT + "", null, null, null, null, null, null,
                new MemberCallBackListener<MemberListEntity>() {
                    @Override
                    public void onRequestSuccess(MemberListEntity mMemberListEntity) {
                        // A code of "0" is treated as success; any other code or a null entity
                        // closes the indicator with result 1.
                        if (null != mMemberListEntity && "0".equals(mMemberListEntity.getCode())) {
                            finishRefreshOrLoadmore(0);

                            // The list is cleared only for a refresh, so load-more responses are
                            // appended after the rows already shown.
                            if (mIsRefresh) {
                                mList.clear();
                            }
                            if (mMemberListEntity.data != null && mMemberListEntity.data.data != null) {
                                // Copies the response's page, limit and count onto each item, and
                                // getNextPage later receives these items through mList.
                                for (MemberBean b : mMemberListEntity.data.data) {
                                    b.page = mMemberListEntity.data.page;
                                    b.limit = mMemberListEntity.data.limit;
                                    b.count = mMemberListEntity.data.count;
                                }
                                mList.addAll(mMemberListEntity.data.data);
                            }
                            // Runs even when the response has no data, so a refresh with an empty
                            // result shows an empty list.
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
}
