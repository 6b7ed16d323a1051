/*
 * Shows inspection screenshot statistics: four summary counts plus a per-operator ranked list,
 * filtered by stores, a date range, a plan and a user. Each filter is picked in another activity
 * started for result. onActivityResult stores the choice in fields and calls autoRefresh on the
 * pull-to-refresh layout, whose onRefresh listener runs requestHttpData. That method fires two
 * independent requests that read the same filter fields. Tapping the sort icon flips the sort
 * order and reloads. mIsRefresh decides whether the list is replaced or appended to, and which
 * indicator on the layout is closed.
 */
package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.DjtjOperatorSortAdapter;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectOperatorSortEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectOperatorStatisticEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点检统计 - 截图数统计
 */
public class DjtjSecendFragment extends BaseFragment  implements View.OnClickListener ,PullToRefreshLayout.OnRefreshListener {

    LinearLayout lay_selectstore;

    TextView tv_selectstore;

    LinearLayout lay_selectdate;

    TextView tv_selectdate;

    LinearLayout lay_selectrenwu;

    TextView tv_selectrenwu;

    LinearLayout lay_selectuser;

    TextView tv_selectuser;

    /**
     * Summary count views, written only by updateSummary.
     */
    TextView should_screenshot_total;
    TextView has_screenshot_num;
    TextView handled_screenshot_num;
    TextView overdue_screenshot_num;
    ComListView operator_list;
    ImageView operator_sort_iv;

    /**
     * Bound to mListData in initData, so it must exist before any sort response arrives.
     */
    DjtjOperatorSortAdapter mDjtjOperatorSortAdapter;

    NoAvailableView mNoAvailableView;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;

    /**
     * Stays true until the first onRefresh, so initData triggers the automatic first load only
     * once.
     */
    private boolean mIsFirst = true;
    /**
     * Chooses between clearing or appending list data, and between refreshFinish and
     * loadmoreFinish.
     */
    private boolean mIsRefresh = true;
    /**
     * Shared with the adapter and refilled in place, so its identity must not change.
     */
    private List<InspectOperatorSortEntity.OperatorSortItem> mListData = new ArrayList<>();

    /**
     * Plan and user ids start empty and are sent unchanged until a picker returns a bean.
     */
    private String mPlan_ID = "";
    private String mUser_ID = "";
    /**
     * Empty until the sort icon is first tapped, so the first requests send an empty sort value.
     */
    private String mSort = "";

    private static final String ASCENDING_ORDER = "1";
    private static final String DESCENDING_ORDER = "2";
    /**
     * Comma-separated ids exactly as the store picker returns them; mChooseStores holds the split
     * form, used only for the count label.
     */
    private String mStoreIDS = "";
    public ArrayList<String> mChooseStores = new ArrayList<>();


    public static DjtjSecendFragment newInstance() {
        return new DjtjSecendFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djtj_secend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        lay_selectstore = (LinearLayout)v.findViewById(R.id.lay_selectstore);
        tv_selectstore = (TextView)v.findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);
        lay_selectdate = (LinearLayout)v.findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView)v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);
        lay_selectrenwu = (LinearLayout)v.findViewById(R.id.lay_selectrenwu);
        tv_selectrenwu = (TextView)v.findViewById(R.id.tv_selectrenwu);
        lay_selectrenwu.setOnClickListener(this);
        lay_selectuser = (LinearLayout)v.findViewById(R.id.lay_selectuser);
        tv_selectuser = (TextView)v.findViewById(R.id.tv_selectuser);
        lay_selectuser.setOnClickListener(this);
        should_screenshot_total = (TextView)v.findViewById(R.id.should_screenshot_total);
        has_screenshot_num = (TextView)v.findViewById(R.id.has_screenshot_num);
        handled_screenshot_num = (TextView)v.findViewById(R.id.handled_screenshot_num);
        overdue_screenshot_num = (TextView)v.findViewById(R.id.overdue_screenshot_num);
        operator_list = (ComListView)v.findViewById(R.id.operator_list);
        operator_sort_iv = (ImageView)v.findViewById(R.id.operator_sort_iv);
        operator_sort_iv.setOnClickListener(this);

        // 列表不获取焦点
        operator_list.setFocusable(false);

        mRefreshLayout = (PullToRefreshLayout)v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView)v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);

        mNoAvailableView = (NoAvailableView)v.findViewById(R.id.nav_noavailableview);
        // Positions the placeholder using the full screen width and two eighths of the screen
        // height. It stays visible until a sort request succeeds, and its refresh text goes
        // through the same autoRefresh path as a pull.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) * 2f / 8f);
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });
        // Starts the scroll view at the top, above the non-focusable list.
        scrollview.smoothScrollTo(0, 0);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // startDate and endDate come from field initializers that run at construction, so a
        // default range is shown before the date picker is ever used.
        tv_selectdate.setText(startDate + "~" + endDate);
        mDjtjOperatorSortAdapter = new DjtjOperatorSortAdapter(getActivity(), mListData);
        operator_list.setAdapter(mDjtjOperatorSortAdapter);
        if(mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_selectstore) {
            openSelectStore();
        } else if (id == R.id.lay_selectdate) {
            openSelectDate();
        } else if (id == R.id.lay_selectrenwu) {
            openRenwu();
        } else if (id == R.id.lay_selectuser) {
            openZxr();
        } else if (id == R.id.operator_sort_iv) {
            operatorSortClick(v);
        }
    }

    /**
     * The icon's rotation is the only sort state. From 0 it turns to 180 and selects descending;
     * from any other angle it returns to 0 and selects ascending. So the first tap sends "2" and
     * the second sends "1".
     */
    private void operatorSortClick(View v) {
        if(v.getRotation() == 0){
            // 降序
            v.animate().rotation(180).setDuration(10).start();
            mSort = DESCENDING_ORDER;
        } else {
            // 升序
            v.animate().rotation(0).setDuration(10).start();
            mSort = ASCENDING_ORDER;
        }
        // Shows the overlay only once; the request callbacks hide it.
        if(!act.isLoadingShow()) {
            act.showViewStubLoading();
        }
        // A sort change is a full reload, so the list is cleared rather than appended to.
        mIsRefresh = true;
        requestHttpData();
    }

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
    }

    /**
     * Callbacks pass 0 on success and 1 on failure; mIsRefresh picks which indicator receives it.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if(mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * The two requests run concurrently and their callbacks arrive in no fixed order. Only the
     * sort request's success closes the refresh indicator and hides the placeholder.
     */
    private void requestHttpData(){
        requestOperatorSortData();
        requestOperatorStatisticData();
    }

    /**
     * 获取截图统计数据
     */
    private void requestOperatorStatisticData() {
        InspectManager.getInstance().requestInspectOperatorStatistic(mStoreIDS,mPlan_ID,mUser_ID,startDate, endDate, new BaseIF<InspectOperatorStatisticEntity>() {
            @Override
            public void onSuccess(InspectOperatorStatisticEntity statisticEntity) {
                // A response with null data leaves the previous counts on screen.
                if(statisticEntity.data != null) {
                    updateSummary(statisticEntity.data);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
                if(act.isLoadingShow()) {
                    act.hideViewStubLoading();
                }
            }
        });
    }

    /**
     * 获取执行人排序列表
     */
    private void requestOperatorSortData() {
        InspectManager.getInstance().requestInspectOperatorSort(mStoreIDS,mPlan_ID,mUser_ID,mSort, startDate, endDate,new BaseIF<InspectOperatorSortEntity>() {
            @Override
            public void onSuccess(InspectOperatorSortEntity sortEntity) {
                // Closes the indicator before checking data, so it ends even when data is null.
                finishRefreshOrLoadmore(0);
                mNoAvailableView.setVisibility(View.GONE);
                if(sortEntity.data != null) {
                    // Clears only on refresh; otherwise the new items are added after the existing
                    // ones.
                    if(mIsRefresh) {
                        mListData.clear();
                    }
                    mListData.addAll(sortEntity.data);
                    mDjtjOperatorSortAdapter.updateAdapter(mListData);
                }
                if(act.isLoadingShow()) {
                    act.hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
                if(act.isLoadingShow()) {
                    act.hideViewStubLoading();
                }
            }
        });

    }

    /**
     * 更新统计数值
     * @param data
     */
    private void updateSummary(InspectOperatorStatisticEntity.OperatorStatisticData data) {
        // TextUtils.isEmpty treats null as empty, so a null or empty count shows as blank text.
        should_screenshot_total.setText(TextUtils.isEmpty(data.should_screenshot) ? "" : data.should_screenshot);
        has_screenshot_num.setText(TextUtils.isEmpty(data.has_screenshot) ? "" : data.has_screenshot);
        handled_screenshot_num.setText(TextUtils.isEmpty(data.handled) ? "" : data.handled);
        overdue_screenshot_num.setText(TextUtils.isEmpty(data.overdue) ? "" : data.overdue);
    }


    public void openSelectStore(){
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        // Passes the current selection so the picker can preselect it, with multi-store selection
        // enabled.
        intent.putExtra("choose_store_id",mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scrolls to the top for every result, including a cancelled one.
        scrollview.smoothScrollTo(0, 0);
        // Only RESULT_OK is handled; a cancelled picker leaves the filters unchanged and does not
        // reload.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == InspectComm.REQUEST_CODE_SELECT_STORE){
                String store_id = data.getStringExtra("choose_store_id");
                L.i("lbin6666","onActivityResult:"+store_id);
                this.mStoreIDS = store_id;
                mChooseStores.clear();
                // For example, "12,34,56" yields three entries, and the label shows a count of 3.
                mChooseStores.addAll(getStoreIds(store_id));
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");

            }else if(requestCode == InspectComm.REQUEST_CODE_SELECT_DATE){
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                // Keeps the picker's option index so reopening it restores the same choice.
                this.mIndex = bean.mIndex;
                this.startDate = bean.mDataStr;
                this.endDate = bean.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);
            }else if(InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU == requestCode) {
                mSingleChooseHttpRenwuBean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                mPlan_ID = mSingleChooseHttpRenwuBean.id;
                tv_selectrenwu.setText(mSingleChooseHttpRenwuBean.name);
            }else if(InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_ZXR == requestCode) {
                mSingleChooseHttpZxrBean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                mUser_ID = mSingleChooseHttpZxrBean.id;
                tv_selectuser.setText(mSingleChooseHttpZxrBean.name);
            }
            // Reloads after any OK result, including one whose request code matched none of the
            // branches above.
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Splits on commas with String.split, so "12,34" gives ["12","34"]. An empty string gives one
     * empty entry (count 1), trailing empty parts are dropped ("12," gives ["12"]), and null
     * throws.
     */
    public static  ArrayList<String> getStoreIds(String store_ids){
        ArrayList<String> stores = new ArrayList<>();
        String[] arr=store_ids.split(",");
         for (String store_id:arr){
             stores.add(store_id);
         }
        return stores;
    }

    public void openSelectDate(){
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        // Sends the current index and range so the picker opens on the existing selection.
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DATE);
    }

    /**
     * The last chosen beans are sent back to the single-choice picker so it can show the earlier
     * choice; their ids feed mPlan_ID and mUser_ID.
     */
    SingleChooseHttpStrBean mSingleChooseHttpRenwuBean;
    SingleChooseHttpStrBean mSingleChooseHttpZxrBean;

    public void openRenwu() {
        Intent intent = new Intent(getActivity(), SingleChooseHttpStrActivity.class);
        // extra_type selects which list the shared single-choice activity loads: 1 here, 4 in
        // openZxr.
        intent.putExtra("extra_type", 1);
        intent.putExtra("select_bean",mSingleChooseHttpRenwuBean);
        intent.putExtra("js_zndj", false);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU);
    }

    private void openZxr() {
        Intent intent = new Intent(getActivity(), SingleChooseHttpStrActivity.class);
        intent.putExtra("extra_type", 4);
        intent.putExtra("select_bean",mSingleChooseHttpZxrBean);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_ZXR);
    }

    /**
     * The defaults used before the date picker returns: index 1, startDate from createDateToYMD(6)
     * and endDate from the no-argument call.
     */
    private int mIndex = 1;
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
}
