/*
 * Shows traffic statistics for a set of stores over a chosen date range. On start it fetches the
 * stores this screen may cover, joins their ids into a comma string, and then sends four requests
 * whose answers feed the list adapter: totals for the current and the previous period, a trend
 * series and a distribution. A ranking fragment placed in the layout is given the same range and
 * stores. Choosing a new range or store set comes back through onActivityResult and reruns the
 * whole round. The shared fields chooseTime, selectStoreIds and mChooseStores must be set before
 * requestData runs, and a counter of answered requests decides when the loading view goes away.
 */
package com.dramerio.model.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDistributionResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRequestBean;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTotalResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTrendResponse;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.DoubleClickUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.adapter.FullyLinearLayoutManager;
import com.dramerio.model.traffic.adapter.TrafficStatisticsAdapter;
import com.dramerio.model.traffic.fragment.RankingContentFragmentNew;
import com.dramerio.model.traffic.fragment.RankingFragment;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;
import com.dramerio.model.traffic.listener.TrafficStatisticsListener;
import com.dramerio.model.traffic.model.CPassengerManager;
import com.dramerio.model.traffic.model.interf.IPassengerStoreListCallback;
import com.dramerio.model.traffic.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the adapter's listener, its own click handler and the ranking fragment's loading
 * listener, so all three lead back into the same shared range and store fields.
 */
public class TrafficStatisticsActivity extends BaseTitleBarActivity implements TrafficStatisticsListener, View.OnClickListener, RankingContentFragmentNew.ShowLoadingListener {

    /**
     * onActivityResult uses these request codes to tell a date choice from a store choice; they
     * only need to differ from each other.
     */
    private static final int REQUEST_CODE_STORE = 1001;
    private static final int REQUEST_CODE_TIME = 1002;

    /**
     * Number of statistic requests one requestData round sends: current totals, previous totals,
     * trend and distribution. If a request is added to or removed from that round, this value must
     * change with it, or the loading view hides too early or never hides.
     */
    private static final int MAX_REQUEST_NUM = 4;

    private FrameLayout flTimeName;
    private TextView lTimeName;
    private FrameLayout flStoreName;
    private TextView lStoreName;
    private RecyclerView lList;
    private TrafficStatisticsAdapter mStatisticsAdapter;

    /**
     * Holds the last sort choice reported through onSortCondition. It starts at 0 and is only
     * forwarded to the all-stores screen.
     */
    private int sortCondition = 0;

    private LinearLayout llAll;
    private TextView tvAll;

    /**
     * Holds the selected store ids joined by commas, such as "12,34". Every request and chooser
     * receives the ids in this form.
     */
    private String selectStoreIds;

    /**
     * Parsed list of the selected ids. Its size drives the store label, maxSize, and whether the
     * all-stores link is shown.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();
    private RankingFragment mRankingFragment;

    /**
     * Counts the answers of the current round, successes and failures alike. requestData resets it
     * to 0.
     */
    private int requestNum = 0;
    /**
     * Holds the current range and its choice index, 0 to 6, from the date chooser. getPreTime
     * reads the index to build the comparison range.
     */
    private ChooseTimeBean chooseTime;
    /**
     * True when the start and end strings match. It is set before the trend request, so that
     * request and renderTrendData use the same value.
     */
    private boolean isOneDay = false;

    /**
     * Totals for the chosen range and for the previous range. The comparison renders only once
     * both are non-null, so requestData clears them first.
     */
    private TrafficTotalResponse.Total currData;
    private TrafficTotalResponse.Total preData;

    /**
     * Holds the full store list from the first load and is handed to the store chooser as its
     * filter. Only initData fills it.
     */
    private ArrayList<String> mChooseStoresCopy = new ArrayList<>();

    /**
     * Number of ranking rows: the store count, capped at 3.
     */
    private int maxSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_statistics);

        flTimeName = (FrameLayout) findViewById(R.id.fl_time_name);
        lTimeName = (TextView) findViewById(R.id.tv_time_name);

        flStoreName = (FrameLayout) findViewById(R.id.fl_store_name);
        lStoreName = (TextView) findViewById(R.id.tv_store_name);

        lList = (RecyclerView) findViewById(R.id.rv_list);
        llAll = (LinearLayout) findViewById(R.id.ll_go_to_all);
        tvAll = (TextView) findViewById(R.id.tv_go_to_all);

        flTimeName.setOnClickListener(this);
        lTimeName.setOnClickListener(this);

        flStoreName.setOnClickListener(this);
        lStoreName.setOnClickListener(this);

        tvAll.setOnClickListener(this);

        lList.setLayoutManager(new FullyLinearLayoutManager(this));

        // The adapter takes this activity as its listener, so its trend, distribution and sort
        // clicks arrive in the callbacks below.
        mStatisticsAdapter = new TrafficStatisticsAdapter(this, this, lList);
        lList.setNestedScrollingEnabled(false);
        lList.setAdapter(mStatisticsAdapter);

        // initData must run after the views are bound, because its callbacks write into the time
        // and store labels.
        initData();
    }

    private void initData() {
        // The default range matches choice index 1 and uses the same offsets, 6 and 0, that
        // getCurrTime uses for that index.
        chooseTime = new ChooseTimeBean();
        chooseTime.setTime(1);
        chooseTime.setStartTime(DateUtils.getInstance().createDateToYMD(6));
        chooseTime.setEndTime(DateUtils.getInstance().createDateToYMD());

        setTimeStr();
        // Loading is already shown here, so the first requestData call passes false rather than
        // showing it a second time.
        showViewStubLoading();
        CPassengerManager.getInstance().passengerStoreList(new IPassengerStoreListCallback() {
            @Override
            public void onPassengerStoreListSuccess(PassengerStoreEntity t) {
                if (null != t && null != t.data && t.data.size() > 0) {
                    // Joins the ids and drops the trailing comma: ["12", "34"] builds "12,34," and
                    // becomes "12,34". With at least one id the builder always holds text, so the
                    // length check passes here.
                    StringBuilder sb = new StringBuilder();
                    for (String str : t.data) {
                        sb.append(str + ",");
                    }
                    if (sb.length() > 0) {
                        selectStoreIds = sb.toString().substring(0, sb.length() - 1);
                    }
                    mChooseStores = FormatUtil.getStoreIds(selectStoreIds);
                    // Keeps a copy of the first store set as the chooser filter. mChooseStores
                    // itself is later cleared and refilled by store picks.
                    mChooseStoresCopy.addAll(mChooseStores);
                    setStoreStr();
                    requestData(false);
                } else {
                    hideViewStubLoading();
                    Toast.makeText(TrafficStatisticsActivity.this, "没有车流门店", Toast.LENGTH_SHORT).show();
                    lStoreName.setText(getResources().getString(R.string.traffic_store_select_str, 0));
                }
            }

            @Override
            public void onPassengerStoreListFailed(VolleyEntity volleyEntity) {
                // On failure only the loading view closes. The store label keeps its earlier text
                // and no statistics are requested.
                hideViewStubLoading();
            }
        });

    }

    @Override
    protected void onChangedTitleBarStyle(TextView lTitleBarCenter, TextView lTitleBarLeft, TextView lTitleBarRight) {
        lTitleBarCenter.setText(R.string.info_module_name_traffic);
        lTitleBarRight.setVisibility(View.VISIBLE);
        lTitleBarRight.setTextColor(getResources().getColor(R.color.textcolorFF860D));
        lTitleBarRight.setText(R.string.traffic_licence_record);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Ignores the tap while a loading view is up, including loading raised by the ranking
        // fragment through onShow.
        if (!isLoadingShow()) {
            startActivity(new Intent(TrafficStatisticsActivity.this, LicensePlateRecordActivity.class));
        }
    }

    @Override
    public void onTrendClick() {
        // FROM_TYPE_TREND opens the trend view; onDistributionClick uses FROM_TYPE_DISTRIBUTION.
        TrafficStatisticsDetailActivity.start(TrafficStatisticsActivity.this, TrafficStatisticsDetailActivity.FROM_TYPE_TREND, selectStoreIds, chooseTime);
    }

    @Override
    public void onDistributionClick() {
        TrafficStatisticsDetailActivity.start(TrafficStatisticsActivity.this, TrafficStatisticsDetailActivity.FROM_TYPE_DISTRIBUTION, selectStoreIds, chooseTime);
    }

    @Override
    public void onSortTypeClick(int sortType) {
    }

    @Override
    public void onAllStoreClick() {
        // The keys selectIndex, chooseTime and selectStores carry the last sort choice, the range
        // bean and the comma-joined id string.
        Intent intent = new Intent(TrafficStatisticsActivity.this, TrafficStatisticsStoreActivity.class);
        intent.putExtra("selectIndex", sortCondition);
        intent.putExtra("chooseTime", chooseTime);
        intent.putExtra("selectStores", selectStoreIds);
        startActivity(intent);
    }

    @Override
    public void onSortCondition(int sortCondition) {
        // The choice is only stored here. Nothing reloads; it is used when the all-stores screen
        // is opened.
        this.sortCondition = sortCondition;
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that follows the previous one too quickly, so a double tap cannot open a
        // chooser twice.
        if (DoubleClickUtil.isFastClick())
            return;

        int id = v.getId();
        if (id == R.id.fl_time_name || id == R.id.tv_time_name) {
            Intent intent = new Intent(TrafficStatisticsActivity.this, ChooseDateActivity.class);
            // The chooser receives the index and the date part of each bound, which is the text
            // before the first space. getCurrTime later reads the same mIndex, mDateStrStart and
            // mDateStrEnd keys from the result.
            intent.putExtra("mIndex", chooseTime.getTime());
            intent.putExtra("mDateStrStart", chooseTime.getStartTime().split(" ")[0]);
            intent.putExtra("mDateStrEnd", chooseTime.getEndTime().split(" ")[0]);
            intent.putExtra("from_type", 1);
            startActivityForResult(intent, REQUEST_CODE_TIME);
        } else if (id == R.id.fl_store_name || id == R.id.tv_store_name) {
            Intent intent = new Intent(TrafficStatisticsActivity.this, CommChooseStoreActivity.class);
            // Opens a multi-select chooser, preselected with the current ids and limited to the
            // store set from the first load.
            intent.putExtra("issupportmorestore", true);
            intent.putExtra("choose_store_id", selectStoreIds);
            intent.putStringArrayListExtra("store_id_filter", mChooseStoresCopy);
            startActivityForResult(intent, REQUEST_CODE_STORE);
        } else if (id == R.id.tv_go_to_all) {
            onAllStoreClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice or a result without data leaves the current range and stores as they
        // are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TIME:
                    if (data != null) {
                        // An accepted choice replaces the state, refreshes the label and starts a
                        // new round with loading shown.
                        chooseTime = getCurrTime(data);
                        setTimeStr();
                        requestData(true);
                    }
                    break;
                case REQUEST_CODE_STORE:
                    if (null != data) {
                        selectStoreIds = data.getStringExtra("choose_store_id");
                        // The list is refilled in place rather than replaced, so any holder of the
                        // mChooseStores reference sees the new ids.
                        mChooseStores.clear();
                        mChooseStores.addAll(FormatUtil.getStoreIds(selectStoreIds));
                        setStoreStr();
                        requestData(true);
                    }
                    break;
            }
        }
    }

    private void requestData(boolean showLoading) {
        if (showLoading) {
            showViewStubLoading();
        }
        // The counter and both totals are reset before any request starts, so this round's answers
        // are counted from zero.
        requestNum = 0;
        currData = null;
        preData = null;

        // Each request gets a fresh bean with the same store ids. Only the previous-period request
        // uses the bounds from getPreTime.
        TrafficRequestBean requestBean = new TrafficRequestBean();
        requestBean.store_ids = selectStoreIds;
        requestBean.start_date = chooseTime.getStartTime();
        requestBean.end_date = chooseTime.getEndTime();
        TrafficManager.getInstance().requestTotalData(requestBean, mCurrDataListener);

        requestBean = new TrafficRequestBean();
        requestBean.store_ids = selectStoreIds;
        ChooseTimeBean preTime = getPreTime();
        requestBean.start_date = preTime.getStartTime();
        requestBean.end_date = preTime.getEndTime();
        TrafficManager.getInstance().requestTotalData(requestBean, mPreDataListener);

        requestBean = new TrafficRequestBean();
        requestBean.store_ids = selectStoreIds;
        requestBean.start_date = chooseTime.getStartTime();
        requestBean.end_date = chooseTime.getEndTime();
        // Compares the full strings. Choice 0 sets start and end to the same value, so isOneDay is
        // true; choice 1 gives two different bounds, so it is false.
        isOneDay = requestBean.start_date.equals(requestBean.end_date);
        TrafficManager.getInstance().requestTrendData(requestBean, isOneDay, mTrendDataListener);

        requestBean = new TrafficRequestBean();
        requestBean.store_ids = selectStoreIds;
        requestBean.start_date = chooseTime.getStartTime();
        requestBean.end_date = chooseTime.getEndTime();
        TrafficManager.getInstance().requestDistData(requestBean, mDistDataListener);

        // Caps the ranking at three rows: 5 stores give 3 rows, and 2 stores give 2.
        maxSize = mChooseStores.size() > 3 ? 3 : mChooseStores.size();

        // The fragment is built only once. Later rounds just pass it the new range, stores and row
        // count.
        if (null == mRankingFragment) {
            mRankingFragment = RankingFragment.newInstance(TrafficStatisticsActivity.this, maxSize, true, 0, 0, getResources().getString(R.string.traffic_sort_desc), getResources().getString(R.string.traffic_sort_asc));
            mRankingFragment.setShowLoadingListener(this);
        }
        mRankingFragment.setRequestData(chooseTime, selectStoreIds, maxSize);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Put in only on the first round; adding a fragment that is already added throws
        // IllegalStateException. Replace drops a ranking the system restored after a rotation.
        if (!mRankingFragment.isAdded()) {
            transaction.replace(R.id.fl_ranking, mRankingFragment);
            transaction.commit();
        }

        // The all-stores link appears only when there are more than three stores, since the
        // ranking lists at most three.
        if (mChooseStores.size() > 3) {
            llAll.setVisibility(View.VISIBLE);
        } else {
            llAll.setVisibility(View.GONE);
        }
    }

    private void setTimeStr() {
        // Shows the date part of both bounds joined by a tilde. Any text after a space is cut off.
        lTimeName.setText(chooseTime.getStartTime().split(" ")[0] + "~" + chooseTime.getEndTime().split(" ")[0]);
    }

    private void setStoreStr() {
        // A single store shows its name, which is fetched asynchronously. Until that answer
        // arrives, or if it fails, the label keeps its earlier text. Any other count, including 0,
        // uses the count string.
        if (mChooseStores.size() == 1) {
            CStoreManager.getInstance().queryStoreList(mChooseStores.get(0), new IStoreListCallback<List<IStoreList>>() {
                @Override
                public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                    if (null != iStoreLists && !iStoreLists.isEmpty()) {
                        lStoreName.setText(iStoreLists.get(0).getStoreName());
                    }
                }

                @Override
                public void onStoreListFailed(VolleyEntity volleyEntity) {

                }
            });
        } else {
            lStoreName.setText(getResources().getString(R.string.traffic_store_select_str, mChooseStores.size()));
        }
    }

    private ChooseTimeBean getCurrTime(Intent data) {
        ChooseTimeBean chooseTime = new ChooseTimeBean();
        String mDataStr = DateUtils.getInstance().createDateToYMD();
        String mDataStrEnd = DateUtils.getInstance().createDateToYMD();
        String[] mDataTimes = {mDataStr, mDataStr};
        // A missing index falls back to 1, the same default initData uses.
        int mIndex = data.getIntExtra("mIndex", 1);
        // For the custom choice 4, the chooser's dates are used only when both are non-empty.
        // Otherwise both bounds stay at the value of the no-argument createDateToYMD().
        if (mIndex == 4) {
            if (!TextUtils.isEmpty(data.getStringExtra("mDateStrStart")) && !TextUtils.isEmpty(data.getStringExtra("mDateStrEnd"))) {
                mDataStr = data.getStringExtra("mDateStrStart");
                mDataStrEnd = data.getStringExtra("mDateStrEnd");
            }
        }
        // Each index maps to fixed offsets passed to createDateToYMD. An index outside 0 to 6
        // leaves both bounds at the no-argument value set above.
        switch (mIndex) {
            case 0:
                mDataTimes[0] = mDataStr;
                mDataTimes[1] = mDataStr;
                break;
            case 1:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case 2:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(29);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case 3:
                // Calendar rolls day 0 back to the last day of the month before. So cal_1 is the
                // first of last month and cal_2 is its last day; in a March, those are the first
                // and last of February.
                Calendar cal_1 = Calendar.getInstance();
                cal_1.add(Calendar.MONTH, -1);
                cal_1.set(Calendar.DATE, 1);
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());
                Calendar cal_2 = Calendar.getInstance();
                cal_2.set(Calendar.DATE, 0);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
                break;
            case 4:
                mDataTimes[0] = mDataStr;
                mDataTimes[1] = mDataStrEnd;
                break;
            case 5:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(89);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case 6:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(179);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
        }
        chooseTime.setStartTime(mDataTimes[0]);
        chooseTime.setEndTime(mDataTimes[1]);
        chooseTime.setTime(mIndex);
        return chooseTime;
    }

    private ChooseTimeBean getPreTime() {
        ChooseTimeBean preTime = new ChooseTimeBean();

        String[] mDataTimes = new String[2];
        // Builds the span just before the chosen one, with the same length in offsets, and keeps
        // the same index. Index 1 maps 6..0 to 13..7, index 2 maps 29..0 to 59..30, index 5 maps
        // 89..0 to 179..90, and index 6 maps 179..0 to 359..180. Index 0 moves back by one.
        switch (chooseTime.getTime()) {
            case 0:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(1);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(1);
                break;
            case 1:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(13);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(7);
                break;
            case 2:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(59);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(30);
                break;
            case 3:
                // Goes back two months and sets day 1, then goes back one month and sets day 0. In
                // a March this gives the first and last of January, the month before the one
                // getCurrTime picks for index 3.
                Calendar cal_1 = Calendar.getInstance();
                cal_1.add(Calendar.MONTH, -2);
                cal_1.set(Calendar.DATE, 1);
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());
                Calendar cal_2 = Calendar.getInstance();
                cal_2.add(Calendar.MONTH, -1);
                cal_2.set(Calendar.DATE, 0);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
                break;
            case 4:
                // For a custom range, the span length is the number of entries returned for start
                // to end. Both bounds are then computed from the custom start, using that count
                // and 1 as the offsets.
                String[] dates = DateUtils.getAllDateBetweenDate1AndDateYMD(chooseTime.getStartTime().split(" ")[0], chooseTime.getEndTime().split(" ")[0]);
                mDataTimes[0] = DateUtils.createDateToYMD(chooseTime.getStartTime().split(" ")[0], dates.length);
                mDataTimes[1] = DateUtils.createDateToYMD(chooseTime.getStartTime().split(" ")[0], 1);
                break;
            case 5:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(179);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(90);
                break;
            case 6:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(359);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(180);
                break;
        }
        preTime.setStartTime(mDataTimes[0]);
        preTime.setEndTime(mDataTimes[1]);
        preTime.setTime(chooseTime.getTime());
        return preTime;
    }

    /**
     * The comparison is drawn by whichever totals answer arrives second, since only then are both
     * fields set. The label shows the previous range inside full-width brackets.
     */
    BaseIF<TrafficTotalResponse> mCurrDataListener = new BaseIF<TrafficTotalResponse>() {
        @Override
        public void onSuccess(TrafficTotalResponse response) {
            currData = response.getData();
            if (null != currData && null != preData) {
                ChooseTimeBean preTime = getPreTime();
                mStatisticsAdapter.renderCompareData(currData, preData, "（" + preTime.getStartTime().split(" ")[0] + "~" + preTime.getEndTime().split(" ")[0] + "）");
            }
            // The answer is counted after rendering, so the loading view can close only once this
            // data is on screen.
            requestNum++;
            hideLoading();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            requestNum++;
            hideLoading();
            ChooseTimeBean preTime = getPreTime();
            mStatisticsAdapter.renderCompareData(null, null, "（" + preTime.getStartTime().split(" ")[0] + "~" + preTime.getEndTime().split(" ")[0] + "）");
        }
    };

    BaseIF<TrafficTotalResponse> mPreDataListener = new BaseIF<TrafficTotalResponse>() {
        @Override
        public void onSuccess(TrafficTotalResponse response) {
            preData = response.getData();
            if (null != currData && null != preData) {
                ChooseTimeBean preTime = getPreTime();
                mStatisticsAdapter.renderCompareData(currData, preData, "（" + preTime.getStartTime().split(" ")[0] + "~" + preTime.getEndTime().split(" ")[0] + "）");
            }
            requestNum++;
            hideLoading();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            ChooseTimeBean preTime = getPreTime();
            mStatisticsAdapter.renderCompareData(currData, null, "（" + preTime.getStartTime().split(" ")[0] + "~" + preTime.getEndTime().split(" ")[0] + "）");
            requestNum++;
            hideLoading();
        }
    };

    BaseIF<TrafficTrendResponse> mTrendDataListener = new BaseIF<TrafficTrendResponse>() {
        @Override
        public void onSuccess(TrafficTrendResponse response) {
            // items stays null unless the response, its data and its items all exist. The adapter
            // therefore gets null for an empty answer and for a missing one alike.
            ArrayList<TrafficTrendResponse.Trend> items = null;
            if (null != response) {
                if (null != response.data) {
                    if (null != response.data.items) {
                        items = response.data.items;
                    }
                }
            }

            // Passes the isOneDay value set when this round was sent, so the adapter uses the same
            // mode as the trend request.
            mStatisticsAdapter.renderTrendData(items, isOneDay);

            requestNum++;
            hideLoading();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            mStatisticsAdapter.renderTrendData(null, isOneDay);
            requestNum++;
            hideLoading();
        }
    };

    BaseIF<TrafficDistributionResponse> mDistDataListener = new BaseIF<TrafficDistributionResponse>() {
        @Override
        public void onSuccess(TrafficDistributionResponse response) {
            ArrayList<TrafficDistributionResponse.Distribution> items = null;
            if (null != response) {
                if (null != response.data) {
                    if (null != response.data.items) {
                        items = response.data.items;
                    }
                }
            }
            mStatisticsAdapter.renderDistributionData(items);

            requestNum++;
            hideLoading();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // A failed answer also reaches the adapter as null, just like a response without
            // items.
            mStatisticsAdapter.renderDistributionData(null);
            requestNum++;
            hideLoading();
        }
    };

    // The loading view stays until all statistic requests have answered.
    private void hideLoading() {
        // Uses >= rather than ==, so a count past four still closes the view.
        if (requestNum >= MAX_REQUEST_NUM) {
            hideViewStubLoading();
        }
    }

    @Override
    public void onShow() {
        // Called by the ranking fragment. It skips showing when a loading view is already up, for
        // example during a statistics round.
        if (!isLoadingShow())
            showViewStubLoading();
    }

    @Override
    public void onHide() {
        // Hides the view at once without checking requestNum, so this closes the loading view
        // shared by the fragment and the statistics round.
        hideViewStubLoading();
    }
}
