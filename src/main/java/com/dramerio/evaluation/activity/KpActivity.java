/*
 * Runs an evaluation dashboard screen with summary counters, a mission progress bar and a paged
 * list of store evaluation scores, filtered by time range, task, store and user. Requests go out
 * through EvaluationModel and EvaluationManager, and their results come back as EventBus events
 * handled by the onEventMainThread overloads. At start the task list result triggers a task-store
 * request, and that result triggers the first score page, so the chain must finish before the list
 * shows data. Two radio tabs swap the roles of the two filter buttons: the left tab picks a task
 * first and limits stores to that task's stores, and the right tab picks a store across all loaded
 * tasks. Each filter chooser returns through onActivityResult, which resets paging and requests
 * again; only the chosen time range is saved, in a per-user preferences file.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.frame.lib.utils.SPUtils;
import com.dramerio.evaluation.adapter.StoreScoreAdapter;
import com.dramerio.evaluation.bean.CStoreList;
import com.dramerio.evaluation.bean.ChoostimeBean;
import com.dramerio.evaluation.bean.StoreEvaluationInfoV2;
import com.dramerio.evaluation.bean.StoreScoreEntityV2;
import com.dramerio.evaluation.bean.TaskEntity;
import com.dramerio.evaluation.bean.TaskStoreEntity;
import com.dramerio.evaluation.bean.TaskStoreInfoBean;
import com.dramerio.evaluation.http.EvaluationModel;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.ChooseAllReceivePeopleActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationCountEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMyMissionCountEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationUserEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KPTask;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KpActivity extends BaseTitleBarActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, StoreScoreAdapter.CallBack<StoreEvaluationInfoV2>, IStoreCallback<List<IStoreList>> {

    /**
     * Current time selection, shared through a static field. It is created in initData, may be
     * overwritten by saved values in initQueryParam, is passed to the time chooser and is replaced
     * by the bean that chooser returns.
     */
    public static ChoostimeBean chooseTime;
    /**
     * Time range indices that ChoostimeBean.getTime returns. setDateTag maps them to button
     * labels, and they are saved under SAVE_TIME_INDEX_KEY.
     */
    public final static int INDEX_TODAY = 0;
    public final static int INDEX_WEEK = 1;
    public final static int INDEX_MONTH = 2;
    public final static int INDEX_LASTYUE = 3;//上个月
    public final static int INDEX_LASTYEAR = 4;//最近一年
    public final static int INDEX_CUSTOM = 5;
    private TextView btnSelectTime;
    private TextView btnSelectStore;
    private TextView btnSelectTemplate;
    private TextView btnSelect_all_user;
    /**
     * Tasks from the task list result, set only while the left tab is selected. getTaskIds joins
     * their mission ids for the right tab.
     */
    private List<KPTask> kpTasks;
    private TextView dealName, storeName, todayName, dealValue, storeValue, todayValue, tvTip;
    private LinearLayout kp_progressLL;
    private Button evaluation_bnt;
    private ViewGroup.LayoutParams relStoreLayoutParams, relTaskLayoutParams;
    private StoreScoreAdapter adapter;
    private String[] storeIdArray;
    /**
     * Rebuilt on every task-store result and joined into mStoreID.
     */
    StringBuilder storeIds;
    /**
     * Stores of the current task. It is the store option list for the left tab and is the source
     * of getTaskStoreIds.
     */
    private List<IStoreList> taskStoreList;

    private RelativeLayout layContent;
    private TextView tvNoData;
    private PullToRefreshListView listView;
    private DramerioRadioGroup kp_uluRadio;
    /**
     * Rows per score page. pageIndex is 1-based and is the page sent with every getExamineDataList
     * call.
     */
    private final int PAGE_SIZE = 10;
    private int pageIndex = 1;
    /**
     * Passed as a string to getTaskList in initData.
     */
    private int TASK_PAGE_SIZE = 10;
    private int taskPageIndex = 1;
    private boolean isFirstLoad = true;
    /**
     * Request codes for the chooser activities, matched in requestEvaluationInfo.
     */
    private final int CHOOSE_DATA = 1;
    private final int CHOOSE_STORE = 2;
    private final int CHOOSE_TEMPLATE = 3;
    private final int CHOOSE_User = 4;
    /**
     * Time index taken from the chooser result, used by setDateTag for the label and the saved
     * index.
     */
    private int mIndex = 0;
    private String mDataStr = DateUtils.getInstance().createDateToYMDHMS();
    /**
     * mStoreID holds comma-separated store ids, sent as the store filter of every score request
     * and split by countSelectStore.
     */
    private String mStoreID, mStoreName, mStoreCreates;
    /**
     * Mission id whose stores were last loaded while the left tab was active. selectScoreSort
     * restores it when the user returns to that tab.
     */
    private String taskStoreMissionId = "";
    /**
     * Comma-separated mission and user ids sent with each score request. userId stays empty until
     * the user list is first fetched.
     */
    private String missionId = "", userId = "";
    /**
     * Current range bounds, copied from chooseTime and sent with each score request.
     */
    private String startTime = "", endTime = "";
    /**
     * True while the left tab is active. It decides which chooser each filter button opens, how
     * the buttons are labelled and whether a task-store result starts a score request.
     */
    private boolean isSelectFirstTab = true, isSelectAllStore = false;
    /**
     * Keys into the per-user preferences file opened in initQueryParam.
     */
    private final String SAVE_TIME_KEY_START_TIME = "save_start_time",
            SAVE_TIME_KEY_END_TIME = "save_end_time",
            SAVE_TIME_TAG_KEY = "save_time_tag",
            SAVE_TIME_INDEX_KEY = "save_time_index",
            SAVE_STORE_KEY = "save_store",
            SAVE_STORE_TAG_KEY = "save_store_tag",
            SAVE_SELECT_STORE_STATUS = "save_select_store_status",
            SAVE_TEMPLATE_KEY = "save_template",
            SAVE_TEMPLATE_TAG_KEY = "save_template_tag";
    /**
     * Null until initQueryParam runs; the save and read helpers check for that and then write
     * nothing or return the default.
     */
    private SharedPreferences sharedPreferences;
    private TextView kp_progressbar_max, kp_progressValue;
    /**
     * Passed to the task, store and user choosers. The two tab methods set them to opposite
     * values.
     */
    private boolean isSupportMutilTask = false;//是否支持多任务模板
    private boolean isSupportMutilStore = true;//是否支持多店铺
    /**
     * Sort flag sent with score requests, set to "1" or "0" by orderBy.
     */
    private String sort = "0";//排序标识
    private ProgressBar kp_progressbar;
    private RelativeLayout relDate, relTask, relStore;
    /**
     * Starts at 1, so the first orderBy call brings it to 2 and sends sort "1".
     */
    private int clickCount = 1;
    /**
     * Stores delivered by CStoreManager in onDeliveryStoreList. The right tab uses them for its
     * default store and its chooser.
     */
    private List<IStoreList> allStoreList = new ArrayList<>();

    private LinearLayout layTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before initData because initData sends the first requests, and their results
        // arrive only as events on this object.
        EventBus.getDefault().register(KpActivity.this);
        setContentView(R.layout.kp);
        // initView must run first, since initData and registerListener use listView, btnSelectTime
        // and the other views it binds.
        initView();
        initData();
        registerListener();
    }

    /**
     * Binds the filter buttons, the summary tiles, the progress area and the tab group, and
     * attaches navigation handlers. Several entries open KPManagerActivity.
     */
    private void initView() {
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        layContent = (RelativeLayout) findViewById(R.id.layContent);
        layTop = (LinearLayout) findViewById(R.id.layTop);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        btnSelectTime = (TextView) findViewById(R.id.btnSelctTime);
        btnSelectTime.setOnClickListener(this);
        btnSelectStore = (TextView) findViewById(R.id.btnSelectStore);
        btnSelectStore.setOnClickListener(this);
        btnSelectTemplate = (TextView) findViewById(R.id.btnSelectTemplate);
        btnSelectTemplate.setOnClickListener(this);
        btnSelect_all_user = (TextView) findViewById(R.id.btnSelect_all_user);
        btnSelect_all_user.setOnClickListener(this);

        kp_uluRadio = (DramerioRadioGroup) findViewById(R.id.kp_uluRadio);
        // Left tab reloads the task-first view, right tab the store-first view; the center
        // callback does nothing.
        kp_uluRadio.setText(getString(R.string.kpcjpm), getString(R.string.mdkpcj));
        kp_uluRadio.setLis(new DramerioRadioGroup.RadiogroupClickLis() {

            @Override
            public void onLeft() {
                selectScoreSort();
            }

            @Override
            public void onCenter() {
            }

            @Override
            public void onRight() {
                selectStoreScore();
            }
        });

        // The three summary tiles reuse the same child ids, so each name and value view is looked
        // up inside its own tile container.
        todayName = (TextView) findViewById(R.id.evaluation_today).findViewById(R.id.kpText_name);
        storeName = (TextView) findViewById(R.id.evaluation_store).findViewById(R.id.kpText_name);
        dealName = (TextView) findViewById(R.id.evaluation_deal).findViewById(R.id.kpText_name);
        todayValue = (TextView) findViewById(R.id.evaluation_today).findViewById(R.id.kpText_value);
        storeValue = (TextView) findViewById(R.id.evaluation_store).findViewById(R.id.kpText_value);
        dealValue = (TextView) findViewById(R.id.evaluation_deal).findViewById(R.id.kpText_value);
        todayName.setText(R.string.kp_today);
        storeName.setText(R.string.kp_store);
        dealName.setText(R.string.kp_deal);
        todayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(KpActivity.this, KPManagerActivity.class);
                startActivity(it);
            }
        });
        storeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(KpActivity.this, KPManagerActivity.class);
                startActivity(it);
            }
        });
        dealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(KpActivity.this, KPManagerActivity.class);
                startActivity(it);
            }
        });
        findViewById(R.id.kp_remote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(KpActivity.this, KpRemoteChooseCameraActivity.class);
                startActivity(it);
            }
        });
        // Hides the on-site entry for the private cloud configuration; its click listener is still
        // attached below.
        if(OtherConfigUtils.isDxPrivateCloud(KpActivity.this)){
            findViewById(R.id.kp_locale).setVisibility(View.GONE);
        }
        findViewById(R.id.kp_locale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(KpActivity.this, KpLoactionActivity.class);
                startActivity(it);
            }
        });
        kp_progressbar_max = (TextView) findViewById(R.id.kp_progressbar_max);
        kp_progressValue = (TextView) findViewById(R.id.kp_progressValue);
        kp_progressbar = (ProgressBar) findViewById(R.id.kp_progressbar);
        kp_progressLL = (LinearLayout) findViewById(R.id.kp_progressLL);
        // Makes the whole progress row one touch target that opens the user's mission list.
        kp_progressLL.setClickable(true);
        kp_progressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KpActivity.this, KpMyMissionActivity.class));
            }
        });
        evaluation_bnt = (Button) findViewById(R.id.evaluation_bnt);
        evaluation_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(KpActivity.this, KPManagerActivity.class);
                startActivity(it);
            }
        });
    }


    /**
     * Handles one page of score results. A non-empty page finishes the refresh with 0, passes the
     * rows to the adapter and clears the load-more flag that onRefresh set. An empty or failed
     * result calls loadmoreFinish with 2.
     */
    public void onEventMainThread(StoreScoreEntityV2 storeScoreEntity) {
        hideViewStubLoading();
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        if (storeScoreEntity != null && storeScoreEntity.isSuccess()) {
            if (storeScoreEntity.data != null && storeScoreEntity.data.items != null && storeScoreEntity.data.items.size() != 0) {
                listView.refreshFinish(0);
                adapter.updateAdapter(storeScoreEntity.data.items);
                if (adapter.getIsLoadMore())
                    adapter.setLoadMore(false);
            } else {
                listView.loadmoreFinish(2);
            }
        } else {
            listView.loadmoreFinish(2);
        }
    }

    /**
     * First step of the start-up chain. On the left tab with at least one task, it stores the
     * tasks, takes the first as missionId and requests that task's stores; the score request
     * follows in the TaskStoreEntity handler. An empty list stops the loading view and finishes
     * the list. A non-empty list that arrives while the right tab is active changes nothing.
     */
    public void onEventMainThread(TaskEntity taskEntity) {
        if (taskEntity == null || !taskEntity.isSuccess || taskEntity.data == null || taskEntity.data.items == null) {
            hideViewStubLoading();
            return;
        }
        if (isSelectFirstTab && taskEntity.data.items.size() > 0) {
            kpTasks = taskEntity.data.items;
            missionId = kpTasks.get(0).mission_id;
            EvaluationModel.getInstance().getTaskStoreList(kpTasks.get(0).mission_id);
        } else {
            if (taskEntity.data.items.size() == 0) {
                hideViewStubLoading();
                listView.loadmoreFinish(2);
            }
        }
    }

    /**
     * Joins all loaded mission ids with commas and drops the trailing one, e.g. ids 7 and 9 build
     * "7,9," and return "7,9". With no tasks it returns "".
     */
    private String getTaskIds() {
        StringBuilder taskIds = new StringBuilder();
        if (kpTasks != null && kpTasks.size() > 0) {
            for (KPTask kpTask : kpTasks) {
                taskIds.append(kpTask.mission_id + ",");
            }
        }
        return (taskIds != null && taskIds.length() > 0) ? taskIds.substring(0, taskIds.length() - 1) : "";
    }

    /**
     * Second step of the chain: turns the task's stores into taskStoreList and a joined mStoreID.
     * Only on the left tab does this lead to a score request, except in the no-store case noted
     * below.
     */
    public void onEventMainThread(TaskStoreEntity taskStoreEntity) {
        if (taskStoreEntity == null || !taskStoreEntity.isSuccess || taskStoreEntity.data == null || taskStoreEntity.data.items == null) {
            hideViewStubLoading();
            return;
        }
        storeIds = new StringBuilder();
        taskStoreList = new ArrayList<>();
        // Remembers which mission this store set belongs to, so selectScoreSort can reuse it
        // later.
        if (isSelectFirstTab)
            taskStoreMissionId = missionId;
        // If the task has no stores, the store filter is cleared before the request is made.
        if (taskStoreEntity.data.items.size() == 0) {
            mStoreID = "";
            EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
            changeBtnText();
        } else {
            L.i("hb-4", "任务id：" + missionId + " 查询到门店id：" + taskStoreEntity.data.items.size() + " 个");
            // Each store becomes a CStoreList for the left tab's store chooser, and its id is
            // added to the joined filter.
            for (TaskStoreInfoBean taskStoreInfoBean : taskStoreEntity.data.items) {
                IStoreList iStoreList = new CStoreList(taskStoreInfoBean.store_id, taskStoreInfoBean.store_name);
                storeIds.append(taskStoreInfoBean.store_id + ",");
                taskStoreList.add(iStoreList);
            }
            if (storeIds != null && storeIds.length() > 0) {
                // Drops the trailing comma, e.g. "3,5," becomes "3,5".
                mStoreID = storeIds.substring(0, storeIds.length() - 1);
                if (isSelectFirstTab) {
                    EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
                }
            }
            changeBtnText();
        }
    }

    /**
     * Same comma join as getTaskIds, over the current task's stores. It gives "" when
     * taskStoreList is null or empty.
     */
    private String getTaskStoreIds() {
        StringBuilder ids = new StringBuilder();
        if (taskStoreList != null) {
            for (IStoreList item : taskStoreList) {
                ids.append(item.getStoreId() + ",");
            }
        }
        return (ids != null && ids.length() > 0) ? ids.substring(0, ids.length() - 1) : "";
    }

    /**
     * Opens the preferences file named after the logged-in user id, so each user keeps a separate
     * saved range. The saved range replaces the defaults only when both the label and the start
     * time are present. It writes into chooseTime, so it must run after initData creates that
     * bean.
     */
    private void initQueryParam() {
        String userId = SPUtils.getStringValue("currentLoginUserId");
        sharedPreferences = getSharedPreferences(userId + "evaluation", 0);
        if (btnSelectTime != null && !TextUtils.isEmpty(getLastSaveData(SAVE_TIME_TAG_KEY)) && !TextUtils.isEmpty(getLastSaveData(SAVE_TIME_KEY_START_TIME))) {
            startTime = getLastSaveData(SAVE_TIME_KEY_START_TIME);
            endTime = getLastSaveData(SAVE_TIME_KEY_END_TIME);
            btnSelectTime.setText(getLastSaveData(SAVE_TIME_TAG_KEY));
            L.i("hb-4", "时间索引：" + getLastSaveDataWithInt(SAVE_TIME_INDEX_KEY));
            chooseTime.setTime(getLastSaveDataWithInt(SAVE_TIME_INDEX_KEY));
            chooseTime.setStartTime(startTime);
            chooseTime.setEndTime(endTime);
        }
    }

    /**
     * Starts the loading view, requests the counters and the mission progress, and sets today as
     * the default range. It then prepares the list, restores any saved range, loads all stores and
     * requests tasks, which starts the chain that ends in the first score page.
     */
    private void initData() {
        showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        EvaluationManager.getInstance().storeCount(name);
        EvaluationManager.getInstance().myMission(name);
        chooseTime = new ChoostimeBean();
        chooseTime.setTime(INDEX_TODAY);
        chooseTime.setStartTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(0)));
        chooseTime.setEndTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(-1)));
        startTime = chooseTime.getStartTime();
        endTime = chooseTime.getEndTime();
        adapter = new StoreScoreAdapter(KpActivity.this);
        adapter.setCallBack(this);
        listView.setAdapter(adapter);
        listView.setCanPullUpAndDowm(true, true, true);
        // Runs after the defaults are set so that a saved range takes their place.
        initQueryParam();
        CStoreManager.getInstance().deliveryStoreList(null, this);
        EvaluationModel.getInstance().getTaskList(TASK_PAGE_SIZE + "", "");
    }

    /**
     * Fills the three summary tiles with the count strings as they come from the server.
     */
    public void onEventMainThread(EvaluationCountEntity entity) {
        todayValue.setText(entity.data.all_examine_count);
        storeValue.setText(entity.data.store_examine_count);
        dealValue.setText(entity.data.my_examine_count);
    }

    /**
     * Shows mission progress as handled out of all. With mission_hand "3" and mission_all "8", the
     * value is 3 / 8 * 100 = 37.5, shown as "37.50%" by the "#.00" pattern. If either count is 0,
     * the percentage text is left as it was, while the bar and the total are still updated.
     */
    public void onEventMainThread(EvaluationMyMissionCountEntity entity) {
        if (entity.data.mission_all == null || entity.data.mission_hand == null)
            return;
        int max = Integer.parseInt(entity.data.mission_all);
        int cur = Integer.parseInt(entity.data.mission_hand);
        if (max != 0 && cur != 0) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            kp_progressValue.setText(decimalFormat.format((Double.parseDouble(entity.data.mission_hand) / Double.parseDouble(entity.data.mission_all)) * 100) + "%");
        }
        kp_progressbar.setMax(max);
        kp_progressbar.setProgress(cur);
        kp_progressbar_max.setText(entity.data.mission_all + getString(R.string.kp_ge));
    }

    /**
     * Writes one string asynchronously through apply. It does nothing before initQueryParam opens
     * the file or when the key is empty.
     */
    private void saveData(String key, String value) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            L.i("hb-4", "保存key：" + key + " value:" + value);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Same as the string overload; it stores the time index.
     */
    private void saveData(String key, int value) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            L.i("hb-4", "保存key：" + key + " value:" + value);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Same as the string overload, for a boolean value.
     */
    private void saveData(String key, boolean value) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            L.i("hb-4", "保存key：" + key + " value:" + value);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Returns "" when nothing is saved or the file is not open yet; initQueryParam reads "" as no
     * saved range.
     */
    private String getLastSaveData(String key) {
        return (sharedPreferences != null && !TextUtils.isEmpty(key)) ? sharedPreferences.getString(key, "") : "";
    }

    private boolean getIsSelectAllStoreStatus(String key) {
        return (!TextUtils.isEmpty(key)) ? sharedPreferences.getBoolean(SAVE_SELECT_STORE_STATUS, false) : false;
    }

    /**
     * Defaults to 0, which is INDEX_TODAY.
     */
    private int getLastSaveDataWithInt(String key) {
        return (sharedPreferences != null && !TextUtils.isEmpty(key)) ? sharedPreferences.getInt(key, 0) : 0;
    }

    /**
     * Goes back to page 1 and empties the adapter, so rows from a new filter are not mixed with
     * rows from the old one.
     */
    private void resetRequestPage() {
        pageIndex = 1;
        adapter.cleanData();
    }


    /**
     * Sends scroll, pull-to-refresh and pull-distance events to this activity's callbacks.
     */
    private void registerListener() {
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnRefreshDistanceListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.kp_manager);
        right.setTextColor(getResources().getColor(R.color.yellowFF8F2E));
        center.setText(getString(R.string.info_module_name_evaluation));
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        Intent it = new Intent(KpActivity.this, KPManagerActivity.class);
        startActivity(it);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSelctTime) {
            selectDateV2();
        } else if (v.getId() == R.id.btnSelectStore) {
            if (isSelectFirstTab)
                selectTask();
            else
                selectStore();
        } else if (v.getId() == R.id.btnSelectTemplate) {
            if (isSelectFirstTab)
                selectStore();
            else
                selectTask();
        } else if (v.getId() == R.id.btnSelect_all_user) {//选择全部用户
            selectUser();
        } else if (v.getId() == R.id.imgSort) {//门店按评分排序
            orderBy();
        }
    }

    /**
     * Passes the current selection so the chooser opens on it; the result comes back under
     * CHOOSE_DATA.
     */
    private void selectDateV2() {
        if (chooseTime != null) {
            Intent intent = new Intent(KpActivity.this, EvaluationChooseTimeActivity.class);
            intent.putExtra("chooseTime", chooseTime);
            startActivityForResult(intent, CHOOSE_DATA);
        }
    }

    //排序\点击图标事件
    private void orderBy() {
        // Starts from page 1 so the newly sorted rows replace the current list.
        resetRequestPage();
        //点击次数为偶数时 sort 为 1，奇数时为 0
        clickCount++;
        if (clickCount % 2 == 0) {
            sort = "1";
        } else {
            sort = "0";
        }
        showViewStubLoading();
        EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
    }

    //选择店铺的默认模板排序
    private void selectScoreSort() {
        tvTip.setText(getString(R.string.store_sort));
        mStoreID = getTaskStoreIds();
        isSupportMutilTask = false;
        isSupportMutilStore = true;
        isSelectFirstTab = true;
        // The task whose stores were last loaded is used. Otherwise kpTasks is set only from the
        // left-tab task result, so this is "" until the task list has loaded.
        missionId = !TextUtils.isEmpty(taskStoreMissionId) ? taskStoreMissionId : ((kpTasks != null && kpTasks.size() > 0) ? kpTasks.get(0).mission_id : "");
        resetRequestPage();
        showViewStubLoading();
        EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
        changeBtnText();
    }

    //选择店铺的综合评分

    private void selectStoreScore() {
        tvTip.setText(getString(R.string.store_score));
        isSupportMutilTask = true;
        isSupportMutilStore = false;
        isSelectFirstTab = false;
        resetRequestPage();
        showViewStubLoading();
        mStoreID = (allStoreList != null && allStoreList.size() > 0) ? allStoreList.get(0).getStoreId() : "";
        missionId = getTaskIds();

        EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
        changeBtnText();
    }

    /**
     * Hands the store options to the chooser through the static Constant.allStoreList, which
     * onActivityResult clears. The left tab offers only the current task's stores, and the right
     * tab offers all stores.
     */
    private void selectStore() {
        Intent intent = new Intent(KpActivity.this, EvaluationPostCreateStoreActivity.class);
        intent.putExtra("store_id", mStoreID);
        intent.putExtra("store_name", mStoreName);
        intent.putExtra("isSupportMutilStore", isSupportMutilStore);
        if (isSelectFirstTab)
            Constant.allStoreList = taskStoreList;
        else
            Constant.allStoreList = allStoreList;
        startActivityForResult(intent, CHOOSE_STORE);
    }

    /**
     * The current missionId is passed so the chooser can preselect it; the result comes back under
     * CHOOSE_TEMPLATE.
     */
    private void selectTask() {
        Intent intent = new Intent(KpActivity.this, EvaluationChooseTaskActivity.class);
        intent.putExtra("templateId", missionId);
        intent.putExtra("isSupportMutilTask", isSupportMutilTask);
        startActivityForResult(intent, CHOOSE_TEMPLATE);
    }

    /**
     * Fetches the users of the current mission ids. The chooser opens only when the
     * EvaluationUserEntity result arrives.
     */
    private void selectUser() {
        showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("mission_id", missionId);
        EvaluationManager.getInstance().missionUserAll(name);
    }

    /**
     * Builds the user options and opens the people chooser. The user list goes through the static
     * Constant.users, which onActivityResult clears.
     */
    public void onEventMainThread(EvaluationUserEntity entity) {
        hideViewStubLoading();
        ArrayList<CUserList> users = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        if (entity != null && entity.data != null && entity.data.size() > 0) {
            for (EvaluationUserEntity.Data d : entity.data) {
                CUserList user = new CUserList();
                user.setUserID(d.user_id);
                user.setUserName(d.user_name);
                user.setRealName(d.user_name);
                users.add(user);
                sb.append(d.user_id + ",");
            }
        }
        // With no user chosen yet, every fetched user is preselected, e.g. "u1,u2,". Split drops
        // the trailing empty part, so countSelectUser counts 2. This value stays in userId even if
        // the chooser is cancelled.
        if (userId == null || userId.length() <= 0)
            userId = sb.toString();
        Constant.users = users;
        Intent intent = new Intent(KpActivity.this, ChooseAllReceivePeopleActivity.class);
        intent.putExtra("USERIDS", userId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userList", users);
        intent.putExtra("isSupportMutilTask", isSupportMutilTask);
        startActivityForResult(intent, CHOOSE_User);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Constant.users = null;
        Constant.allStoreList = null;
        if (resultCode == RESULT_OK) {
            resetRequestPage();
            requestEvaluationInfo(requestCode, data);
        }
    }

    /**
     * Applies the returned value of one chooser, relabels the buttons and requests page 1 again;
     * the caller has already reset paging.
     */
    private void requestEvaluationInfo(int requestCode, Intent data) {
        switch (requestCode) {
            case CHOOSE_DATA:
                // The returned bean replaces the shared one. The range must be copied by
                // upgradeDataTime before the request so the new bounds are sent.
                chooseTime = (ChoostimeBean) data.getExtras().get("chooseTime");
                if (chooseTime != null)
                    mIndex = chooseTime.getTime();
                upgradeDataTime();
                setDateTag();
                showViewStubLoading();
                EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
                break;
            case CHOOSE_STORE:
                // The returned store_id string becomes the whole store filter, whether it holds
                // one id or a comma-joined list.
                isSelectAllStore = false;
                mStoreID = data.getStringExtra("store_id");
                L.i("hb-4", "当前选择门店id：" + mStoreID);
                changeBtnText();
                showViewStubLoading();
                EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
                break;
            case CHOOSE_TEMPLATE:
                missionId = data.getStringExtra("templateId");
                L.i("hb-4", "当前选择任务id：" + missionId);
                changeBtnText();
                showViewStubLoading();
                // On the left tab a new task reloads that task's stores, and the TaskStoreEntity
                // handler then requests scores with the new store set. On the right tab the scores
                // are requested at once.
                if (isSelectFirstTab)
                    EvaluationModel.getInstance().getTaskStoreList(missionId);
                else
                    EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
                break;
            case CHOOSE_User:
                // The people_ids string replaces userId directly, so countSelectUser counts from
                // it.
                userId = data.getStringExtra("people_ids");
                changeBtnText();
                showViewStubLoading();
                EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
                break;

            default:
                break;
        }
    }

    /**
     * Labels each button with a count that matches its role on the active tab. For example,
     * missionId "7,9" shows 2 tasks, and no chosen user shows the all-users text.
     */
    private void changeBtnText() {
        if (isSelectFirstTab) {
            btnSelectStore.setText(getString(R.string.select_template_count, "" + countSelectTemplate()));
            btnSelectTemplate.setText(getString(R.string.select_store_count, "" + countSelectStore()));
        } else {
            btnSelectStore.setText(getString(R.string.select_store_count, "" + countSelectStore()));
            btnSelectTemplate.setText(getString(R.string.select_template_count, "" + countSelectTemplate()));
        }
        int count = countSelectUser();
        if (count == 0)
            btnSelect_all_user.setText(getString(R.string.select_all_user));
        else
            btnSelect_all_user.setText(getString(R.string.select_user_count, "" + count));
    }

    /**
     * Copies the chosen bounds into the request fields and saves them for the next launch.
     */
    private void upgradeDataTime() {
        if (chooseTime != null) {
            startTime = chooseTime.getStartTime();
            endTime = chooseTime.getEndTime();
            saveData(SAVE_TIME_KEY_START_TIME, startTime);
            saveData(SAVE_TIME_KEY_END_TIME, endTime);
            L.i("hb-4", "开始时间：" + chooseTime.getStartTime() + " 结束时间：" + chooseTime.getEndTime());
        }
    }

    /**
     * Maps mIndex to its label; an index outside 0 to 5 keeps the today label. Label and index are
     * both saved so initQueryParam can restore the button text and the chooser's selection.
     */
    private void setDateTag() {
        String str = getResources().getString(R.string.passenger_data_today);
        switch (mIndex) {
            case INDEX_TODAY:
                str = getResources().getString(R.string.passenger_data_today);
                break;
            case INDEX_WEEK:
                str = getResources().getString(R.string.passenger_data_week);
                break;
            case INDEX_MONTH:
                str = getResources().getString(R.string.passenger_data_month);
                break;
            case INDEX_LASTYUE:
                str = getResources().getString(R.string.passenger_data_lastyue_1);
                break;
            case INDEX_LASTYEAR:
                str = getResources().getString(R.string.passenger_data_year);
                break;
            case INDEX_CUSTOM:
                str = getResources().getString(R.string.passenger_data_custom);
                break;
            default:
                break;
        }
        saveData(SAVE_TIME_TAG_KEY, str);
        saveData(SAVE_TIME_INDEX_KEY, mIndex);
        btnSelectTime.setText(str);
    }

    /**
     * Counts comma-separated ids, e.g. "3,5" gives 2 and "" gives 0.
     */
    private int countSelectStore() {
        int count = 0;
        if (!TextUtils.isEmpty(mStoreID)) {
            String[] str = mStoreID.split(",");
            if (str != null)
                count = str.length;
        }
        return count;
    }

    /**
     * Same count for mission ids, e.g. "7,9" gives 2.
     */
    private int countSelectTemplate() {
        int count = 0;
        if (!TextUtils.isEmpty(missionId)) {
            String[] str = missionId.split(",");
            if (str != null)
                count = str.length;
        }
        return count;
    }

    /**
     * Same count for user ids; a trailing comma adds nothing.
     */
    private int countSelectUser() {
        int count = 0;
        if (!TextUtils.isEmpty(userId)) {
            String[] str = userId.split(",");
            if (str != null)
                count = str.length;
        }
        return count;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * Marks the adapter as loading more. The flag is cleared when a non-empty page arrives. The
     * request starts again from page 1.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        adapter.setLoadMore(true);
        pageIndex = 1;
        EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // pageIndex is incremented before the request. resetRequestPage and onRefresh set it back to 1.
        pageIndex++;
        EvaluationModel.getInstance().getExamineDataList(PAGE_SIZE, pageIndex, mStoreID, missionId, startTime, endTime, sort, userId);
    }

    @Override
    public void onRefreshDistance(float distance) {

    }


    @Override
    public void selectStoreScore(StoreEvaluationInfoV2 obj) {
        Intent intent = new Intent(KpActivity.this, EvaluationDetailInfoActivity.class);
        intent.putExtra("id", obj.getExamine_id());
        startActivity(intent);
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> list) {
        allStoreList = list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already registered, so this check stops a second registration on the first
        // start. It registers again after onStop has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregisters while the screen is hidden; onStart registers again when it comes back.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
