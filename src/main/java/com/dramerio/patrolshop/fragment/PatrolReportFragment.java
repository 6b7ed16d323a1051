/*
 * Shows a paged, pull-to-refresh list of patrol reports, filtered by a date range, plans, stores
 * and inspectors. Each filter row opens a chooser activity for a result. onActivityResult saves
 * the returned IDs or dates into fields and calls autoRefresh, which reaches onRefresh and
 * requests page 1 with every current filter. Load-more asks the adapter for its current page and
 * requests the next one. The shared flag mIsRefresh, set just before each request, tells the
 * callback whether to replace or append the list and whether to close the header or the footer
 * spinner.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopReportEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.activity.ChoosePlanActivity;
import com.dramerio.patrolshop.activity.ChooseUserActivity;
import com.dramerio.patrolshop.activity.ReportDetailsActivity;
import com.dramerio.patrolshop.adapter.PatrolReportAdapter;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

import java.util.ArrayList;
import java.util.List;

public class PatrolReportFragment extends BaseFragment implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
   private TextView leftTitle, rightTitle, smallCenterTitle;
    private EditText centerTitle;
    private PullableScrollView scrollview;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Stays true until the first onRefresh; initData starts an automatic load only while it is
     * still true.
     */
    private boolean mIsFirst = true;
    /**
     * Set by onRefresh (true) and onLoadMore (false), then read in the response callback. It
     * decides between clearing and appending the list, and between refreshFinish and
     * loadmoreFinish.
     */
    private boolean mIsRefresh = true;
    /**
     * Handed to the adapter in initData. The request callback edits this list and then calls
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    List<PatrolShopReportEntity.ReportDataItem> mListData = new ArrayList<>();
    PatrolReportAdapter mReportAdapter;
    ComListView mReportListView;
    /**
     * Sent as page_size on every request, whether it is a refresh or a load-more.
     */
    int mDefaultPageSize = 20;
    NoAvailableView mNoAvailableView;
    TextView tv_selectdate,tv_selectplan,tv_selectstore,tv_selectinspector;
    LinearLayout lay_selectdate,lay_selectplan,lay_selectstore,lay_selectinspector;
    /**
     * The raw ID string last returned by the user chooser. It is sent as user_id and passed back
     * to the chooser when it is next opened; it starts empty.
     */
    private String mUserIDS = "";
    /**
     * Filled by splitting mUserIDS with PatrolShopUtls.getStoreIds. In this class only its size is
     * read, for the label text; the plan and store lists below work the same way.
     */
    public ArrayList<String> mChooseUser = new ArrayList<>();
    private String mPlanIDS= "";
    public ArrayList<String> mChoosePlan = new ArrayList<>();
    private String mStoreIDS= "";
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * Returned by ChooseDateActivity and handed back to it on the next open, together with the two
     * dates.
     */
    private int mIndex = 1;
    /**
     * Dates as strings from DateUtils. Requests add " 00:00:00" to the start and " 23:59:59" to
     * the end, so the whole end day is covered.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6), endDate = DateUtils.getInstance().createDateToYMD();;
    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_patrolreport_layout;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        centerTitle = (EditText) v.findViewById(R.id.tv_viewstub_titlebar_title);
        rightTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_right1);
        leftTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_left);
        smallCenterTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_title_small);
        lay_selectdate = (LinearLayout) v.findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);
        lay_selectplan = (LinearLayout) v.findViewById(R.id.lay_selectplan);
        tv_selectplan = (TextView) v.findViewById(R.id.tv_selectplan);
        lay_selectplan.setOnClickListener(this);
        lay_selectstore = (LinearLayout) v.findViewById(R.id.lay_selectstore);
        tv_selectstore = (TextView) v.findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);
        lay_selectinspector = (LinearLayout) v.findViewById(R.id.lay_selectuser);
        tv_selectinspector = (TextView) v.findViewById(R.id.tv_selectuser);
        lay_selectinspector.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout =  v.findViewById(R.id.refresh_layout);
        scrollview =  v.findViewById(R.id.scrollview);
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);
        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Sets up the empty-state view: its logo, its message text and a height of four fifths of
        // the screen. It starts hidden and is shown only when a response leaves the list empty.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), getResources().getDimension(R.dimen.textsize_dp_100));
        mNoAvailableView.setmIvNoneLogo(R.drawable.icon_default_no_report);
        mNoAvailableView.setNoneText("", getString(R.string.patrolshop_string_no_content));
        ViewGroup.LayoutParams layoutParams = mNoAvailableView.getLayoutParams();
        // The float division keeps the fraction until the cast. For example, a 1920 px tall screen
        // gives 1920 * 4 / 5f = 1536.0, so the height is 1536.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 4 / 5f);
        mNoAvailableView.setLayoutParams(layoutParams);
        mNoAvailableView.setVisibility(View.GONE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View v) {
                // Tapping the empty view's text goes through autoRefresh, and so through
                // onRefresh. It therefore behaves exactly like a manual pull-down and reloads page
                // 1.
                mRefreshLayout.autoRefresh();
            }
        });
        mReportListView = v.findViewById(R.id.report_lv);
        scrollview.smoothScrollTo(0, 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        centerTitle.setText(R.string.patrolshop_string_patrolreport);
        smallCenterTitle.setVisibility(View.GONE);
        rightTitle.setVisibility(View.GONE);
        tv_selectdate.setText(startDate+"~"+endDate);
        mReportAdapter = new PatrolReportAdapter(getActivity(), mListData);
        mReportListView.setAdapter(mReportAdapter);
        mReportAdapter.setItemClickListerner(new PatrolReportAdapter.onItemClickListerner() {
            @Override
            public void onItemClick(int position) {
                // position comes from the adapter and indexes mListData directly. The report's
                // commit_id is what the details screen receives.
                GotoReportDetailsScreen(mListData.get(position).commit_id);
            }
        });
        // On the first run this starts the initial load of page 1. After any refresh mIsFirst is
        // false, so calling initData again starts no load.
        if (mIsFirst) mRefreshLayout.autoRefresh();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        leftTitle.setOnClickListener(this);
    }

    private void GotoReportDetailsScreen(String commit_id) {
        Intent intent = new Intent(getActivity(), ReportDetailsActivity.class);
        intent.putExtra("extra_data", commit_id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_viewstub_titlebar_left == id) {
            // The left title acts as a back button by simulating a back key press.
            PatrolShopUtls.simulateKey(KeyEvent.KEYCODE_BACK);
        } else if (R.id.tv_viewstub_titlebar_right1 == id) {

        } else if (R.id.lay_selectstore == id) {
            openSelectStore();
        } else if (R.id.lay_selectdate == id) {
            openSelectDate();
        } else if (R.id.lay_selectplan == id) {
            openSelectPlan();
        } else if (R.id.lay_selectuser == id) {
            openSelectUser();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // A refresh always asks for page "1", and the callback then replaces the whole list.
        requestReportListData("1");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        // Depends on the adapter holding the page of the last successful response, which the
        // callback records with setCurrentPage. For example, a current page of "2" requests "3". A
        // non-numeric value would make parseInt throw.
        String page = mReportAdapter.getCurrentPage();
        String loadmorePage = String.valueOf(Integer.parseInt(page) + 1);
        requestReportListData(loadmorePage);
    }


    /**
     * Closes whichever spinner the current mode opened. Callers pass 0 after a handled response
     * and 1 on failure.
     */
    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(result);
        } else {
            mRefreshLayout.loadmoreFinish(result);
        }
    }

    private void requestReportListData(final String page) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page", page);
        // All filters are sent on every request, including the empty strings when nothing has been
        // chosen.
        nameValueUtils.put("page_size", mDefaultPageSize);
        nameValueUtils.put("store_id", mStoreIDS);
        nameValueUtils.put("plan_id", mPlanIDS);
        nameValueUtils.put("user_id", mUserIDS);
        nameValueUtils.put("start_time", startDate+" 00:00:00");
        nameValueUtils.put("end_time", endDate+" 23:59:59");
        PatrolshopManager.getInstance().youxunReportList(nameValueUtils, new BaseIF<PatrolShopReportEntity>() {
            @Override
            public void onSuccess(PatrolShopReportEntity response) {
                //如果不是刷新操作  返回list数据为空  即没有更多数据 则直接用footer显示
                if(!mIsRefresh && (null != response.data) && (null != response.data.list) && response.data.list.isEmpty()){
                    mRefreshLayout.loadmoreFinish(6);
                    return ;
                }
                finishRefreshOrLoadmore(0);
                // If data or list is null, nothing is added and the page is not saved. The empty
                // view below is still updated from the current size.
                if (null != response.data && null != response.data.list) {
                    // Only a refresh clears the list. A load-more appends its rows after the
                    // existing ones.
                    if (mIsRefresh) mListData.clear();
                    mListData.addAll(response.data.list);
                    mReportAdapter.notifyDataSetChanged();
                    // The page is saved only here. A failed or empty load-more therefore leaves
                    // the page unchanged, and the same page is retried.
                    mReportAdapter.setCurrentPage(page);
                }
                if (mListData.size()>0) {
                    mNoAvailableView.setVisibility(View.GONE);
                } else {
                    mNoAvailableView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // On failure the list, the page and the empty view all stay as they were; only the
                // spinner is closed.
                finishRefreshOrLoadmore(1);
            }
        });
    }

    public void openSelectUser(){
        Intent intent = new Intent(getActivity(), ChooseUserActivity.class);
        intent.putExtra("USERIDS", mUserIDS);
        // The store selection is also passed, so the user chooser receives the current store
        // filter along with the current users.
        intent.putExtra("choose_store_id",mStoreIDS);
        // Request code 5 is matched in onActivityResult, where the USERIDS extra is read back.
        startActivityForResult(intent, 5);
    }

    public void openSelectPlan(){
        Intent intent = new Intent(getActivity(), ChoosePlanActivity.class);
        intent.putExtra("plan_id", mPlanIDS);
        // Request code 4; the plan_id extra is read back in onActivityResult.
        startActivityForResult(intent, 4);

    }

    public void openSelectStore(){
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        // Request code 1, with multi-store selection turned on; choose_store_id is read back in
        // onActivityResult.
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view scrolls to the top whenever a chooser returns, even if it was cancelled.
        scrollview.smoothScrollTo(0, 0);
        // Only RESULT_OK is handled, and data is then used without a null check. A cancelled
        // chooser leaves every filter unchanged and starts no reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String store_id = data.getStringExtra("choose_store_id");
                L.i("devlog6666", "onActivityResult:" + store_id);
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(PatrolShopUtls.getStoreIds(store_id));
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
            } else if (requestCode == 2) {
                // The chooser's result gives the new index and both dates. The label then shows
                // them as start~end.
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mIndex = bean.mIndex;
                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;
                tv_selectdate.setText(startDate+"~"+endDate);
            } else if (requestCode == 4){
                String plan_id = data.getStringExtra("plan_id");
                L.i("devlog6666", "onActivityResult:" + plan_id);
                mPlanIDS = plan_id;
                mChoosePlan.clear();
                mChoosePlan.addAll(PatrolShopUtls.getStoreIds(plan_id));
                tv_selectplan.setText("已选择" + mChoosePlan.size() + "个任务");
            } else if (requestCode == 5){
                String user_id = data.getStringExtra("USERIDS");
                L.i("devlog6666", "onActivityResult:" + user_id);
                mUserIDS = user_id;
                mChooseUser.clear();
                mChooseUser.addAll(PatrolShopUtls.getStoreIds(user_id));
                tv_selectinspector.setText("已选择" + mChooseUser.size() + "个巡查人");
            }
            // Runs for any OK result, whatever the request code. It reloads from page 1 with the
            // filters just updated.
            mRefreshLayout.autoRefresh();
        }
    }


    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart",startDate);
        intent.putExtra("mDateStrEnd", endDate);
        // Request code 2. The current index and both dates are passed so the chooser can start
        // from the present range.
        startActivityForResult(intent, 2);
    }

}
