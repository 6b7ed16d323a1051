/*
 * Shows a paged list of guide task statistics for one user, filtered by a task type given at
 * creation and by a time span picked from five tab TextViews. newInstance puts the type and user
 * id into the arguments, and initUI reads them, wires the tabs and sets up the pull-to-refresh
 * list. Pull-down and tab clicks load page 1, and pull-up loads the next page. The response
 * callback replaces or extends mAllList, the list behind the adapter. Paging state is stored on
 * every row, so onLoadMore reads it from the last row.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.DaogouTaskJDActivity;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideMyTaskStatisticsEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DaogouMyTaskDetailFragment1 extends BaseFragment implements View.OnClickListener , PullToRefreshListView
        .OnRefreshListener {

    /**
     * Built once in setAdapter over mAllList; it is notified after each response and after a row's
     * arrow is clicked.
     */
    private CommonAdapter mListAdapter;
    /**
     * Time-span tabs; setSelect keeps exactly one of them selected, and loadInfo reads that
     * selection to choose the dimension parameter.
     */
    TextView tv_day;
    TextView tv_week;
    TextView tv_month;
    TextView tv_jidu;
    TextView tv_year;
    private PullToRefreshListView mRefreshListView;
    // 判断是否为第一次滚动刷新
    private boolean mIsFirst = true;
    // 判断是否为刷新数据
    private boolean mIsRefresh = true;

    /**
     * Sent as page_size on every request.
     */
    private String count = "20";
    /**
     * Filled from the arguments in initUI and sent as face_user_id.
     */
    String faceuserid;
    /**
     * Decides both the task_type parameter and which set of left-hand labels each row shows.
     */
    DaogouTaskJDActivity.TaskType type;
    /**
     * Creates the fragment with its arguments in a Bundle, so initUI can read the type and user id
     * back when the view is built.
     */
    public static DaogouMyTaskDetailFragment1 newInstance(DaogouTaskJDActivity
            .TaskType type, String userid) {
        DaogouMyTaskDetailFragment1 tabFragment = new DaogouMyTaskDetailFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_type", type);
        bundle.putSerializable("user_id", userid);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_daogou_mytaskdetail1;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        // Reads the arguments first so type and faceuserid are set before loadInfo or the
        // adapter's label code needs them.
        type = (DaogouTaskJDActivity
                .TaskType) getArguments().getSerializable("task_type");
        faceuserid = getArguments().getString("user_id");
        super.initUI(savedInstanceState);

        tv_day = (TextView) v.findViewById(R.id.tv_day);
        tv_week = (TextView) v.findViewById(R.id.tv_week);
        tv_month = (TextView) v.findViewById(R.id.tv_month);
        tv_jidu = (TextView) v.findViewById(R.id.tv_jidu);
        tv_year = (TextView) v.findViewById(R.id.tv_year);
        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_jidu.setOnClickListener(this);
        tv_year.setOnClickListener(this);

        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true,true);
        // Must come after mRefreshListView is assigned, because setAdapter attaches the adapter to
        // it.
        setAdapter();

        mRefreshListView.setOnRefreshListener(this);
        // Day is the default tab, so the first load asks for dimension "1".
        tv_day.setSelected(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-refreshes only until the first onRefresh clears mIsFirst, so coming back to this
        // fragment later does not reload the list.
        if(mIsFirst){
            mRefreshListView.autoRefresh();
        }
    }
    /**
     * The adapter holds this same list object, so it is changed in place with clear and add and is
     * never replaced.
     */
    private List<GuideMyTaskStatisticsEntity.GuideMyTaskStatisticsInfoBean>
            mAllList = new ArrayList<>();



    private void setAdapter() {
        mListAdapter = new CommonAdapter<GuideMyTaskStatisticsEntity
                .GuideMyTaskStatisticsInfoBean>
                (getActivity(), mAllList, R.layout
                        .item_daogou_task_detail_info) {
            @Override
            public void convert(ViewHolder viewHolder, final
            GuideMyTaskStatisticsEntity.GuideMyTaskStatisticsInfoBean data, int position) {

                if (data != null) {
                    viewHolder.setText(R.id.lay_date, data.day);
                    viewHolder.setText(R.id.lay_task,"完成度："+data
                            .complete_percent+"%");
                    viewHolder.setText(R.id.tv_info_right1, data
                            .arrive_customer+"人");
                    viewHolder.setText(R.id.tv_info_right2, data
                            .target_customer+"人");
                    viewHolder.setText(R.id.tv_info_right3, data
                            .task_amount+"人");
                    viewHolder.setText(R.id.tv_info_right4, data
                            .complete_amount+"人");

                }
                 // Sets the left-hand labels from the task type, not from the row data.
                 setLeftTextInfo(viewHolder);
                RelativeLayout rel_arrow = (RelativeLayout) viewHolder.getView(R.id
                        .rel_arrow);
                LinearLayout lay_arrow_down = (LinearLayout) viewHolder.getView(R.id
                        .lay_arrow_down);
                // isSelect expands the row by hiding the arrow and showing the lower block; beans
                // from a new load start unexpanded.
                if (data.isSelect) {
                    rel_arrow.setVisibility(View.GONE);
                    lay_arrow_down.setVisibility(View.VISIBLE);
                } else {
                    rel_arrow.setVisibility(View.VISIBLE);
                    lay_arrow_down.setVisibility(View.GONE);
                }
                rel_arrow.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this row's bean and redraws the list so convert shows it expanded.
                        data.isSelect = true;
                        mListAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        mRefreshListView.setAdapter(mListAdapter);
    }


    /**
     * Chooses one of three sets of four label strings by task type; for any other type the labels
     * are left as they are.
     */
    private void setLeftTextInfo(ViewHolder viewHolder) {
        if(viewHolder != null) {
            if (DaogouTaskJDActivity
                    .TaskType.DGBD == type) {
                viewHolder.setText(R.id.tv_info_left1, getString(R.string
                        .repeatcustomerfaceshop517));
                viewHolder.setText(R.id.tv_info_left2, getString(R.string
                        .repeatcustomerfaceshop518));
                viewHolder.setText(R.id.tv_info_left3, getString(R.string
                        .repeatcustomerfaceshop519));
                viewHolder.setText(R.id.tv_info_left4, getString(R.string
                        .repeatcustomerfaceshop520));

            } else if (DaogouTaskJDActivity
                    .TaskType.HYFX == type) {
                viewHolder.setText(R.id.tv_info_left1, getString(R.string
                        .repeatcustomerfaceshop521));
                viewHolder.setText(R.id.tv_info_left2, getString(R.string
                        .repeatcustomerfaceshop522));
                viewHolder.setText(R.id.tv_info_left3, getString(R.string
                        .repeatcustomerfaceshop523));
                viewHolder.setText(R.id.tv_info_left4, getString(R.string
                        .repeatcustomerfaceshop524));
            } else if (DaogouTaskJDActivity
                    .TaskType.SJHBD == type) {
                viewHolder.setText(R.id.tv_info_left1, getString(R.string
                        .repeatcustomerfaceshop525));
                viewHolder.setText(R.id.tv_info_left2, getString(R.string
                        .repeatcustomerfaceshop526));
                viewHolder.setText(R.id.tv_info_left3, getString(R.string
                        .repeatcustomerfaceshop527));
                viewHolder.setText(R.id.tv_info_left4, getString(R.string
                        .repeatcustomerfaceshop528));
            }
        }

    }



    @Override
    public void onClick(View v) {
        // Every tab does the same thing: it marks itself selected and reloads from page 1 through
        // onRefresh.
        int id = v.getId();
        if (id == R.id.tv_day) {
            setSelect(v);
            mRefreshListView.autoRefresh();
        } else if (id == R.id.tv_week) {
            setSelect(v);
            mRefreshListView.autoRefresh();
        } else if (id == R.id.tv_month) {
            setSelect(v);
            mRefreshListView.autoRefresh();
        } else if (id == R.id.tv_jidu) {
            setSelect(v);
            mRefreshListView.autoRefresh();
        } else if (id == R.id.tv_year) {
            setSelect(v);
            mRefreshListView.autoRefresh();
        }
    }

    /**
     * Clears all five tabs first so only v stays selected, which keeps the dimension choice in
     * loadInfo unambiguous.
     */
    private void setSelect(View v) {
        tv_day.setSelected(false);
        tv_week.setSelected(false);
        tv_month.setSelected(false);
        tv_jidu.setSelected(false);
        tv_year.setSelected(false);
        v.setSelected(true);
    }
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Clearing mIsFirst stops onStart from refreshing again, and mIsRefresh tells the callback
        // to replace the list and end the pull-down.
        mIsFirst=false;
        mIsRefresh = true;
        loadInfo(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // Paging state is taken from the last row. For example, if that bean has currentPage 2 and
        // hasNextPage reports more, page 3 is requested.
        GuideMyTaskStatisticsEntity.GuideMyTaskStatisticsInfoBean
                mBean = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (mBean != null && mBean.hasNextPage()) {
            loadInfo(mBean.currentPage + 1);
        } else {
            // With an empty list or no further page, no request is sent and the load-more ends
            // with result 2.
            mRefreshListView
                    .loadmoreFinish(2);
        }
    }
    /**
     * Ends whichever gesture started the request, chosen by mIsRefresh; callers pass 0 on success
     * and 1 on failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }
    public void loadInfo(final int page) {
        // Maps the task type to its code: DGBD is "1", HYFX is "2", SJHBD is "3", and any other
        // type falls back to "1".
        String tasktype = "1";
        if (DaogouTaskJDActivity
                .TaskType.DGBD == type) {
            tasktype = "1";
        } else if (DaogouTaskJDActivity
                .TaskType.HYFX == type) {
            tasktype = "2";
        } else if (DaogouTaskJDActivity
                .TaskType.SJHBD == type) {
            tasktype = "3";
        }
        // Day to year map to "1" through "5"; later checks would win if more than one tab were
        // selected.
        String dimension = "1";
        if(tv_day.isSelected()){
            dimension = "1";
        }
        if(tv_week.isSelected()){
            dimension = "2";
        }
        if(tv_month.isSelected()){
            dimension = "3";
        }
        if(tv_jidu.isSelected()){
            dimension = "4";
        }
        if(tv_year.isSelected()){
            dimension = "5";
        }
        NameValueUtils params = new NameValueUtils();
        params.put("face_user_id", faceuserid);
        params.put("dimension", dimension);
        params.put("task_type", tasktype);
        params.put("page_size", String.valueOf(count));
        params.put("page", String.valueOf(page));
        CustomerManager.getInstance().faceShoppingGuideMyTaskStatistics(params, new BaseIF<GuideMyTaskStatisticsEntity>() {
            @Override
            public void onSuccess(GuideMyTaskStatisticsEntity guideListEntity) {
                // If the fragment is no longer attached to an activity, the response is dropped
                // and the refresh indicator is not finished.
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(0);
                    if (mIsRefresh) {
                        // A refresh replaces the rows with page 1, while a load-more keeps them
                        // and appends.
                        mAllList.clear();
                    }
                    if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null
                            && guideListEntity.data.list.size() > 0) {
                        // Only the first element of data.list is used; its inner list holds the
                        // rows.
                        GuideMyTaskStatisticsEntity.GuideMyTaskStatisticsListBean mGuideMyTaskStatisticsList
                                = guideListEntity.data.list.get(0);
                        if (mGuideMyTaskStatisticsList != null && mGuideMyTaskStatisticsList.list != null &&
                                mGuideMyTaskStatisticsList.list.size()
                                        > 0) {
                            for (GuideMyTaskStatisticsEntity.GuideMyTaskStatisticsInfoBean bean : mGuideMyTaskStatisticsList
                                    .list) {
                                // Copies the response's has_more and the requested page onto each
                                // row so onLoadMore can work out the next page from the last one.
                                bean.has_more = guideListEntity.data.has_more;
                                bean.currentPage = page;
                                mAllList.add(bean);
                            }
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed refresh empties the list, but a failed load-more keeps the rows already
                // shown.
                finishRefreshOrLoadmore(1);
                if (mIsRefresh) {
                    mAllList.clear();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
