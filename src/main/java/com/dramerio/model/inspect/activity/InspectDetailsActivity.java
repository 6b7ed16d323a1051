/*
 * Shows one plan's inspection records in five swipeable tabs and lets the user filter them by
 * store, point, user and time. detailParams is the shared filter map: initData seeds it, the
 * search popup's preset buttons and the picker activities' results overwrite single keys, and
 * every tab load and count request reads it. Search-condition and count responses arrive as
 * EventBus events on the main thread. The first fills the store and user lists handed to the
 * pickers and sets the title; the second rewrites the tab titles with pending counts. Selecting a
 * tab, pressing search in the popup, or receiving a new intent clears the current tab's fragment
 * and reloads it with the current filters.
 */
package com.dramerio.model.inspect.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.CStoreList;
import com.dramerio.model.figurewarming.activity.FigureChooseTimeActivity;
import com.dramerio.model.figurewarming.model.ChoostimeBean;
import com.dramerio.model.inspect.fragment.AIInspectFragment;
import com.dramerio.model.inspect.fragment.AllNotInspectFragment;
import com.dramerio.model.inspect.fragment.InspectFinishFragment;
import com.dramerio.model.inspect.fragment.TimeoutNotInspectFragment;
import com.dramerio.model.inspect.fragment.UnqualifiedFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectImgCountEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectSearchConditionEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager's page listener and as the click listener for the sort image; the search
 * popup's buttons get their own anonymous listeners.
 */
public class InspectDetailsActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{


    private ViewPager mPager;//页卡内容
    private List<Fragment> list_fragment;                                                //定义要装fragment的列表
    private List<String> list_title;
    /**
     * Built over the same list_fragment and list_title instances this activity holds, so replacing
     * a title in list_title changes what the tab strip shows.
     */
    private Find_tab_Adapter mPagerAdapter;
    private ImageView imgSort;
    private View parentView;
    /**
     * Reassigned in initView and again in onChangedTitleBarStyle; only the title-bar version is
     * drawn, as the right button's icon.
     */
    private Drawable[] mDrawables;
    private PagerSlidingTabStrip mTabLayout;
    /**
     * Comma-joined ids of every store from the last search-condition response, with the trailing
     * comma removed; stays null until a response with at least one store arrives.
     */
    private String mStoreID;

    /**
     * Holds only plan_id; it is the request body for the search-condition call.
     */
    private NameValueUtils inspectSearchConditionMap;
    private List<IStoreList> storeList;
    private List<InspectSearchConditionEntity.PointInfo> pointList;
    private List<InspectSearchConditionEntity.UserInfo> userList;
    private Resources resources;
    /**
     * Tab positions. They must match the order fragments and titles are added in fillAdapterV2,
     * the switch in requestData and the fixed indices used by the count handler.
     */
    private final int AI_INSPECT_INDEX = 0;
    private final int TIMEOUT_NOT_INSPECT_INDEX = 1;
    private final int ALL_NOT_INSPECT_INDEX = 2;
    private final int UNQUALIFIED_INDEX = 3;
    private final int INSPECT_FINISH = 4;
    private int currIndex = 0;
    /**
     * Sent as "count" with every detail and count request.
     */
    private final int PAGE_COUNT = 10;
    /**
     * Static, so it is shared by every instance of this activity; initData replaces it with a
     * fresh bean whose time is 0, and setSelectTime replaces it with the bean returned by the time
     * picker.
     */
    static public ChoostimeBean chooseTime;

    /**
     * Filled from the "plan_id" extra in initData and sent as plan_id with both request maps.
     */
    public String planId = "";
    /**
     * Sent as "sort" once in initData; nothing shown here changes it afterwards.
     */
    private int orderBy = 0;
    /**
     * True only when the "InspectState" extra is 1; a missing extra falls back to -1 and gives
     * false.
     */
    public boolean isInspect = false;
    /**
     * Filter map shared by count requests and every tab's data request; the setters below change
     * one key at a time, so earlier choices stay in place until overwritten.
     */
    private NameValueUtils detailParams;

    /**
     * Preset time codes passed to setTimeValue; only TO_DAY, PREV_7_DAY and PREV_3_MONTH choose
     * the full-timestamp format, and the rest get whole-day bounds.
     */
    private final int TO_DAY = 1;
    private final int PREV_7_DAY = 2;
    private final int THIS_WEEK = 3;
    private final int THIS_MONTH = 4;
    private final int PREV_MONTH = 5;
    private final int PREV_3_MONTH = 6;

    /**
     * Controls whether the user filter row in the search popup is visible; showUserSearch reads it
     * each time the popup opens.
     */
    public boolean isShowUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspect_detail);
        // Registered before initData so the responses to the requests initData sends can reach the
        // onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initView must come first because it sets mPager and imgSort, which registerListenerV2
        // and fillAdapterV2 use.
        initView();
        initData();
        registerListenerV2();
        // Runs after initData, so the tabs are built once detailParams already holds plan_id, sort
        // and count.
        fillAdapterV2();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's extras are not read, so planId and the filters stay as they were; only
        // the current tab and the counts are reloaded.
        super.onNewIntent(intent);
        requestDataByParam();
        requestInspectCountInfo();
    }

    /**
     * Builds the five tabs. Fragment and title order must follow the *_INDEX constants, since
     * requestData casts getItem(index) to a specific fragment type and the count handler writes
     * titles by fixed position.
     */
    private void fillAdapterV2(){
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();

        list_fragment.add(new AIInspectFragment());
        list_fragment.add(new TimeoutNotInspectFragment());
        list_fragment.add(new AllNotInspectFragment());
        list_fragment.add(new UnqualifiedFragment());
        list_fragment.add(new InspectFinishFragment());

        list_title.add(getString(R.string.ai_inspect));
        list_title.add(getString(R.string.timeout_no_finish));
        list_title.add(getString(R.string.all_no_inspect));
        list_title.add(getString(R.string.bkg));
        list_title.add(getString(R.string.ydj));

        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // With a limit equal to the page count (5), every page stays attached, so the instances
        // requestData gets from getItem are the ones on screen.
        mPager.setOffscreenPageLimit(list_title.size());
        mPagerAdapter = new Find_tab_Adapter(getSupportFragmentManager(), list_fragment, list_title);
        mPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mPager);
        mTabLayout.setShouldExpand(false);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only a response whose code is the string "0" is applied; it refreshes the store list, the
     * user list and the title.
     */
    public void onEventMainThread(final InspectSearchConditionEntity inspectSearchConditionEntity) {
        if (inspectSearchConditionEntity != null && !TextUtils.isEmpty(inspectSearchConditionEntity.getCode()) && inspectSearchConditionEntity.getCode().equals("0")) {
            fillStoreData(inspectSearchConditionEntity);
            fillUserData(inspectSearchConditionEntity);
            if (tvTitle != null && !TextUtils.isEmpty(inspectSearchConditionEntity.data.title)) {
                // Titles longer than 12 characters are cut to their first 11 plus "..."; e.g. a
                // 15-character title shows 11 characters and the dots, while a 12-character one is
                // shown whole.
                if (inspectSearchConditionEntity.data.title.length() > 12)
                    tvTitle.setText(inspectSearchConditionEntity.data.title.substring(0, 11) + "...");
                else
                    tvTitle.setText("" + inspectSearchConditionEntity.data.title);
            }
        }
    }

    /**
     * The title bar's centre view, kept by onChangedTitleBarStyle so the search-condition handler
     * can replace the title later; the handler checks it for null first.
     */
    TextView tvTitle;

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        tvTitle = center;
        String title = getIntent().getStringExtra("plan_title");
        if(TextUtils.isEmpty(title)) title = "";
        center.setText(title);
        Drawable drawable_right = getResources().getDrawable(R.mipmap.icon_title_search);
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing without them.
        drawable_right.setBounds(0, 0, drawable_right.getIntrinsicWidth(), drawable_right.getIntrinsicHeight());
        mDrawables = new Drawable[]{drawable_right};
        right.setVisibility(View.VISIBLE);
        right.setText("");
        right.setCompoundDrawables(null, null, mDrawables[0], null);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        showSearchWindow();
    }

    /**
     * Rewrites the five tab titles from the count response. Each count that is a non-empty string
     * is applied: a value of "0" restores the plain title, and any other value is appended in
     * brackets; e.g. smart_not_handle "5" makes tab 0 read the AI title followed by "(5)". An
     * empty or missing count leaves that tab's title unchanged.
     */
    public void onEventMainThread(final InspectImgCountEntity inspectImgCountEntity) {
        if (inspectImgCountEntity != null && inspectImgCountEntity.data != null) {
            if (!TextUtils.isEmpty(inspectImgCountEntity.data.smart_not_handle)) {
                StringBuilder aiTxt = new StringBuilder();
                aiTxt.append(getResources().getString(R.string.ai_inspect));
                if (!inspectImgCountEntity.data.smart_not_handle.equals("0"))
                    aiTxt.append("(" + inspectImgCountEntity.data.smart_not_handle + ")");
                // Replacing the entry in list_title is enough because the adapter holds the same
                // list; notifyDataSetChanged makes the tab strip redraw the labels.
                list_title.set(0, aiTxt.toString());
                mTabLayout.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(inspectImgCountEntity.data.exceed_not_handle)) {
                StringBuilder timeoutTxt = new StringBuilder();
                timeoutTxt.append(getResources().getString(R.string.timeout_no_finish));
                if (!inspectImgCountEntity.data.exceed_not_handle.equals("0"))
                    timeoutTxt.append("(" + inspectImgCountEntity.data.exceed_not_handle + ")");
                list_title.set(1, timeoutTxt.toString());
                mTabLayout.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(inspectImgCountEntity.data.total_not_handle)) {
                StringBuilder allNotInspect = new StringBuilder();
                allNotInspect.append(getResources().getString(R.string.all_no_inspect));
                if (!inspectImgCountEntity.data.total_not_handle.equals("0"))
                    allNotInspect.append("(" + inspectImgCountEntity.data.total_not_handle + ")");

                list_title.set(2, allNotInspect.toString());
                mTabLayout.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(inspectImgCountEntity.data.not_ok_handle)) {
                StringBuilder unqualifiedTxt = new StringBuilder();
                unqualifiedTxt.append(getResources().getString(R.string.bkg));
                if (!inspectImgCountEntity.data.not_ok_handle.equals("0"))
                    unqualifiedTxt.append("(" + inspectImgCountEntity.data.not_ok_handle + ")");
                list_title.set(3, unqualifiedTxt.toString());
                mTabLayout.notifyDataSetChanged();
            }

            if (!TextUtils.isEmpty(inspectImgCountEntity.data.total_handle)) {
                StringBuilder inspectFinish = new StringBuilder();
                inspectFinish.append(getResources().getString(R.string.ydj));
                if (!inspectImgCountEntity.data.total_handle.equals("0"))
                    inspectFinish.append("(" + inspectImgCountEntity.data.total_handle + ")");
                list_title.set(4, inspectFinish.toString());
                mTabLayout.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the ids of all stores from the last search-condition response, which selectStore
     * passes to the store picker.
     */
    private String getAllStoreId() {
        return mStoreID;
    }

    /**
     * Reused buffer for joining store ids; fillStoreData clears it before each rebuild so ids from
     * an earlier response are not kept.
     */
    StringBuilder storeIds = new StringBuilder();

    /**
     * Drops the trailing comma left by the join loop; e.g. "12,34," becomes "12,34". An empty
     * buffer leaves mStoreID unchanged.
     */
    private void setStoreIds(StringBuilder ids) {
        if (ids != null && ids.length() > 0)
            mStoreID = ids.substring(0, ids.length() - 1);
    }

    /**
     * Rebuilds storeList from the response's stores and collects their ids for mStoreID. The list
     * object is cleared and refilled rather than replaced, so it stays the same instance passed to
     * the store picker.
     */
    private void fillStoreData(final InspectSearchConditionEntity inspectSearchConditionEntity) {
        if (storeList != null && inspectSearchConditionEntity != null) {
            storeList.clear();
            storeIds.setLength(0);
            IStoreList obj;
            for (InspectSearchConditionEntity.StoreInfo item : inspectSearchConditionEntity.data.stores) {
                // The placeholder constructor values are overwritten by the two setters below.
                obj = new CStoreList("", "");
                obj.setStoreId(item.store_id);
                storeIds.append(item.store_id + ",");
                obj.setStoreName(item.store_name);
                storeList.add(obj);
            }
            setStoreIds(storeIds);
        }
    }

    /**
     * Replaces the contents of userList with the response's user_list, keeping the same list
     * instance that selectUser passes on.
     */
    private void fillUserData(final InspectSearchConditionEntity inspectSearchConditionEntity) {
        if (inspectSearchConditionEntity != null && userList != null) {
            userList.clear();
            userList.addAll(inspectSearchConditionEntity.data.user_list);
        }
    }

    LayoutInflater layoutInflater;
    /**
     * The search popup's layout, inflated once in initView and reused each time the popup opens,
     * so chosen store, point and user names and the time-button highlights persist between
     * openings.
     */
    View view;

    private void initView() {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.search, null);
        resources = getResources();
        mDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.search_inspect)
        };
        mPager = (ViewPager) findViewById(R.id.viewPager);
        imgSort = (ImageView) findViewById(R.id.imgSort);
        parentView = findViewById(R.id.layRoot);
    }

    /**
     * Creates the request maps and lists, reads the plan extras, resets the shared time choice,
     * then starts the search-condition and count requests. planId must be read before
     * requestSearchCondition and setParams, which both send it.
     */
    private void initData() {
        inspectSearchConditionMap = new NameValueUtils();
        detailParams = new NameValueUtils();
        storeList = new ArrayList<>();
        pointList = new ArrayList<>();
        userList = new ArrayList<>();
        planId = getIntent().getStringExtra("plan_id");
        isInspect = getIntent().getIntExtra("InspectState", -1) == 1 ? true : false;
        L.i("hb-4", "是否点检完成：" + isInspect);
        chooseTime = new ChoostimeBean();
        chooseTime.setTime(0);
        requestSearchCondition();
        getDetailParams().put("sort", orderBy);
        getDetailParams().put("count", PAGE_COUNT);
        // Seeds plan_id and sets store, point, start and end to empty strings; user_ids is not set
        // here and is only added once a user is picked.
        setParams(planId, "", "", "", "");
        // The count request already carries plan_id, sort and count because they were all put into
        // detailParams just above.
        requestInspectCountInfo();
    }

    private void requestSearchCondition() {
        inspectSearchConditionMap.put("plan_id", planId);
        InspectManager.getInstance().requestSearchInspectCondition(inspectSearchConditionMap);
    }

    private void requestInspectCountInfo() {
        InspectManager.getInstance().requestInspectImgCount(getDetailParams());
    }

    /**
     * Overwrites plan_id, store_ids, b_point_ids, start_time and end_time together; user_ids, sort
     * and count are left untouched.
     */
    public void setParams(String planId, String storeId, String pointId, String startTime, String endTime) {
        detailParams.put("plan_id", planId);
        detailParams.put("store_ids", storeId);
        detailParams.put("b_point_ids", pointId);
        detailParams.put("start_time", startTime);
        detailParams.put("end_time", endTime);
    }

    public void setStartTimeParam(String startTime) {
        detailParams.put("start_time", startTime);
    }

    public void setEndTimeParam(String endTime) {
        detailParams.put("end_time", endTime);
    }

    public void setPointParam(String pointId) {
        detailParams.put("b_point_ids", pointId);
    }

    public void setUserIdParam(String userId) {
        L.i("hb-4", "userId=" + userId + " selectUserId=" + selectedUserId);
        detailParams.put("user_ids", userId);
    }

    public void setStoreIdParam(String storeId) {
        detailParams.put("store_ids", storeId);
    }

    /**
     * Returns the live map rather than a copy, so fragments given it see later filter changes.
     */
    public NameValueUtils getDetailParams() {
        return detailParams;
    }

    private void registerListenerV2() {
        mPager.addOnPageChangeListener(this);
        imgSort.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeBtnBg(position);
        currIndex = position;
        requestData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Request codes for the picker activities; onActivityResult uses them to tell which filter
     * came back.
     */
    private final int CHOOSE_STORE = 0x01;
    private final int CHOOSE_DATA = 0x02;
    private final int CHOOSE_POINT = 0x03;
    private final int CHOOSE_USER = 0x04;
    /**
     * Never changed in the code here, so every picker receives false for "select_all_store".
     */
    private boolean isSelectAllStore = false;

    /**
     * Opens the store picker with all store ids, the store list and the current selection; the
     * answer arrives in onActivityResult under CHOOSE_STORE.
     */
    private void selectStore() {
        Intent intent = new Intent(InspectDetailsActivity.this, InspectSelectStoreActivity.class);
        intent.putExtra("store_ids", getAllStoreId());
        // The cast relies on storeList being an ArrayList, created in initData, which is
        // Serializable.
        intent.putExtra("store_list", (Serializable) storeList);
        intent.putExtra("select_all_store", isSelectAllStore);
        intent.putExtra("selected_storeid", selectedStoreId);
        startActivityForResult(intent, CHOOSE_STORE);
    }

    /**
     * Opens the point picker with pointList, which is created empty in initData and never filled
     * in the code here.
     */
    private void selectPoint() {
        Intent intent = new Intent(InspectDetailsActivity.this, InspectSelectPointActitity.class);
        intent.putExtra("point_list", (Serializable) pointList);
        intent.putExtra("select_all_store", isSelectAllStore);
        intent.putExtra("selected_pointid", selectedPointId);
        startActivityForResult(intent, CHOOSE_POINT);
    }

    /**
     * Opens the user picker with the users from the last search-condition response and the current
     * user selection.
     */
    private void selectUser() {
        Intent intent = new Intent(InspectDetailsActivity.this, InspectSelectUserActivity.class);
        intent.putExtra("user_list", (Serializable) userList);
        intent.putExtra("select_all_store", isSelectAllStore);
        intent.putExtra("selected_user", selectedUserId);
        startActivityForResult(intent, CHOOSE_USER);
    }

    private void selectDate() {
        Intent intent = new Intent(InspectDetailsActivity.this, FigureChooseTimeActivity.class);
        // Sets the bean's time field to 5 before sending it to the time picker; the picker returns
        // its bean, which setSelectTime reads.
        chooseTime.setTime(5);
        intent.putExtra("chooseTime", chooseTime);
        startActivityForResult(intent, CHOOSE_DATA);
    }

    /**
     * Turns a preset's bounds into the start_time and end_time filters. SimpleDateFormat.format
     * treats each long as epoch milliseconds. Presets other than TO_DAY, PREV_7_DAY and
     * PREV_3_MONTH are widened to whole days: a start on day D becomes "D 00:00:00" and an end on
     * day E becomes "E 23:59:59".
     */
    private void setTimeValue(long start, long end, int time) {
        SimpleDateFormat simpleDateFormat;
        if (time == TO_DAY || time == PREV_7_DAY || time == PREV_3_MONTH) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            chooseTime.setStartTime(simpleDateFormat.format(start));
            chooseTime.setEndTime(simpleDateFormat.format(end));
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            chooseTime.setStartTime(simpleDateFormat.format(start));
            chooseTime.setEndTime(simpleDateFormat.format(end));
            chooseTime.setStartTime(chooseTime.getStartTime() + " 00:00:00");
            chooseTime.setEndTime(chooseTime.getEndTime() + " 23:59:59");
        }
        // Only the filter map is changed; no request is sent until the popup's search button is
        // pressed.
        setStartTimeParam(chooseTime.getStartTime());
        setEndTimeParam(chooseTime.getEndTime());
        L.i("hb-4", "startTime=" + chooseTime.getStartTime() + " 结束时间：" + chooseTime.getEndTime());
    }


    /**
     * Comma-separated names returned by the pickers, used by the show*Name methods to label the
     * popup.
     */
    String selectStoreName, selectPointName, selectUserName;
    /**
     * Ids returned by the pickers; they are both sent as filters and passed back to the pickers as
     * the current selection.
     */
    String selectedStoreId, selectedPointId, selectedUserId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_DATA) {
                resetTimeBtn();
                setSelectTime(data);
            } else if (requestCode == CHOOSE_STORE) {
                // The returned ids replace store_ids outright, including the all-store default of
                // an empty string set in initData.
                selectedStoreId = data.getStringExtra("store_ids");
                selectStoreName = data.getStringExtra("store_name");
                setStoreIdParam(selectedStoreId);
                showStoreName();
                L.i("hb-4", "已选择门店id：" + selectedStoreId + " 门店名：" + selectStoreName);
            } else if (requestCode == CHOOSE_POINT) {
                selectedPointId = data.getStringExtra("b_point_ids");
                selectPointName = data.getStringExtra("point_name");
                setPointParam(selectedPointId);
                showPointName();
                L.i("hb-4", "已选择点位id：" + selectedPointId + " 点位名：" + selectPointName);
            } else if (requestCode == CHOOSE_USER) {
                selectedUserId = data.getStringExtra("user_ids");
                selectUserName = data.getStringExtra("user_name");
                setUserIdParam(selectedUserId);
                showUserName();
                L.i("hb-4", "已选择用户id：" + selectedUserId + " 用户名：" + selectUserName);
            }
        }
    }

    /**
     * Labels the popup with the chosen stores: up to three names are shown as they are, more
     * become a count; e.g. "A,B,C,D" shows the "selected" text, then 4, then the store-count
     * suffix. An empty name leaves the old label in place.
     */
    private void showStoreName() {
        if (!TextUtils.isEmpty(selectStoreName)) {
            TextView tvShowStoreName = (TextView) view.findViewById(R.id.tvShowStore);
            String[] storeNames = selectStoreName.split(",");
            if (storeNames != null && storeNames.length > 0 && storeNames.length <= 3) {
                tvShowStoreName.setText(getResources().getString(R.string.selected) + " " + selectStoreName);
            } else if (storeNames != null && storeNames.length > 3) {
                tvShowStoreName.setText(getResources().getString(R.string.selected) + " " + storeNames.length + getResources().getString(R.string.select_num_store));
            }
        }
    }

    /**
     * Same rule as showStoreName for points: three or fewer names are listed, more become a count.
     */
    private void showPointName() {
        if (!TextUtils.isEmpty(selectPointName)) {
            TextView tvShowPointName = (TextView) view.findViewById(R.id.tvSelectInspect);
            String[] pointNames = selectPointName.split(",");
            if (pointNames != null && pointNames.length > 0 && pointNames.length <= 3) {
                tvShowPointName.setText(getResources().getString(R.string.selected) + " " + selectPointName);
            } else if (pointNames != null && pointNames.length > 3) {
                tvShowPointName.setText(getResources().getString(R.string.selected) + " " + pointNames.length + getResources().getString(R.string.select_num_point));
            }
        }
    }

    /**
     * Same rule as showStoreName for users: three or fewer names are listed, more become a count.
     */
    private void showUserName() {
        if (!TextUtils.isEmpty(selectUserName)) {
            TextView tvShowUserName = (TextView) view.findViewById(R.id.tvShowUser);
            String[] userNames = selectUserName.split(",");
            if (userNames != null && userNames.length > 0 && userNames.length <= 3) {
                tvShowUserName.setText(getResources().getString(R.string.selected) + " " + selectUserName);
            } else if (userNames != null && userNames.length > 3) {
                tvShowUserName.setText(getResources().getString(R.string.selected) + " " + userNames.length + getResources().getString(R.string.select_num_user));
            }
        }
    }

    /**
     * The index is ignored; the method only refreshes the tab counts with the current filters.
     */
    private void changeBtnBg(int index) {
        requestInspectCountInfo();
    }

    /**
     * Removes the highlight from all six preset time buttons.
     */
    private void resetTimeBtn() {
        TextView tvtoDay = (TextView) view.findViewById(R.id.tvtoDay);
        TextView tvtoLast7dAY = (TextView) view.findViewById(R.id.tvtoLast7dAY);
        TextView tvThisWeek = (TextView) view.findViewById(R.id.tvThisWeek);
        TextView tvThisMonth = (TextView) view.findViewById(R.id.tvThisMonth);
        TextView tvLastMonth = (TextView) view.findViewById(R.id.tvLastMonth);
        TextView tvLast3Month = (TextView) view.findViewById(R.id.tvLast3Month);
        tvtoDay.setBackgroundResource(R.drawable.rectangle_hs);
        tvtoLast7dAY.setBackgroundResource(R.drawable.rectangle_hs);
        tvThisWeek.setBackgroundResource(R.drawable.rectangle_hs);
        tvThisMonth.setBackgroundResource(R.drawable.rectangle_hs);
        tvLastMonth.setBackgroundResource(R.drawable.rectangle_hs);
        tvLast3Month.setBackgroundResource(R.drawable.rectangle_hs);
    }

    /**
     * INVISIBLE rather than GONE, so the hidden user row still takes up its space in the popup
     * layout.
     */
    private void showUserSearch() {
        TextView tvInspectUser = (TextView) view.findViewById(R.id.tvInspectUser);
        LinearLayout layInspectUser = (LinearLayout) view.findViewById(R.id.layInspectUser);
        tvInspectUser.setVisibility(isShowUser ? View.VISIBLE : View.INVISIBLE);
        layInspectUser.setVisibility(!isShowUser ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Wires the popup's buttons and shows it at the bottom of the root view. Preset time buttons
     * and pickers change detailParams immediately; only the search button reloads data, and cancel
     * merely closes the popup, leaving any changes in place. Listeners are set again on each
     * opening because the view is shared, and a new PopupWindow is created each time.
     */
    private void showSearchWindow() {
        showUserSearch();
        TextView tvtoDay = (TextView) view.findViewById(R.id.tvtoDay);
        TextView tvtoLast7dAY = (TextView) view.findViewById(R.id.tvtoLast7dAY);
        TextView tvThisWeek = (TextView) view.findViewById(R.id.tvThisWeek);
        TextView tvThisMonth = (TextView) view.findViewById(R.id.tvThisMonth);
        TextView tvLastMonth = (TextView) view.findViewById(R.id.tvLastMonth);
        TextView tvLast3Month = (TextView) view.findViewById(R.id.tvLast3Month);
        // Each preset button highlights itself, clears the other five, then writes its range
        // through setTimeValue.
        tvtoDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvtoDay.setBackgroundResource(R.drawable.rectangle_ls_fill);
                tvtoLast7dAY.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisWeek.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLastMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLast3Month.setBackgroundResource(R.drawable.rectangle_hs);
                setTimeValue(DateUtils.getInstance().formatDateToSeconds(0), DateUtils.getInstance().formatDateToSeconds(-1), TO_DAY);
            }
        });
        tvtoLast7dAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvtoLast7dAY.setBackgroundResource(R.drawable.rectangle_ls_fill);
                tvtoDay.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisWeek.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLastMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLast3Month.setBackgroundResource(R.drawable.rectangle_hs);
                // Differs from the today preset only in the first DateUtils argument, 6 instead of
                // 0; the end bound uses the same -1 call.
                setTimeValue(DateUtils.getInstance().formatDateToSeconds(6), DateUtils.getInstance().formatDateToSeconds(-1), PREV_7_DAY);
            }
        });
        tvThisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvThisWeek.setBackgroundResource(R.drawable.rectangle_ls_fill);
                tvtoDay.setBackgroundResource(R.drawable.rectangle_hs);
                tvtoLast7dAY.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLastMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLast3Month.setBackgroundResource(R.drawable.rectangle_hs);
                // This week and this month run from a DateUtils start date to the current date and
                // get whole-day bounds in setTimeValue.
                setTimeValue(DateUtils.getInstance().getWeekStartDate(), DateUtils.getInstance().getCurrentDate(), THIS_WEEK);
            }
        });
        tvThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvThisMonth.setBackgroundResource(R.drawable.rectangle_ls_fill);
                tvtoDay.setBackgroundResource(R.drawable.rectangle_hs);
                tvtoLast7dAY.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisWeek.setBackgroundResource(R.drawable.rectangle_hs);
                tvLastMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLast3Month.setBackgroundResource(R.drawable.rectangle_hs);
                setTimeValue(DateUtils.getInstance().getCurrentMonthFirstDay(), DateUtils.getInstance().getCurrentDate(), THIS_MONTH);
            }
        });
        tvLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLastMonth.setBackgroundResource(R.drawable.rectangle_ls_fill);
                tvtoDay.setBackgroundResource(R.drawable.rectangle_hs);
                tvtoLast7dAY.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisWeek.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLast3Month.setBackgroundResource(R.drawable.rectangle_hs);
                // Previous month uses DateUtils' first and last day of that month, widened to
                // 00:00:00 and 23:59:59.
                setTimeValue(DateUtils.getInstance().getPrevMonthFirstDay(), DateUtils.getInstance().getPrevMonthLastDay(), PREV_MONTH);
            }
        });
        tvLast3Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLast3Month.setBackgroundResource(R.drawable.rectangle_ls_fill);
                tvtoDay.setBackgroundResource(R.drawable.rectangle_hs);
                tvtoLast7dAY.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisWeek.setBackgroundResource(R.drawable.rectangle_hs);
                tvThisMonth.setBackgroundResource(R.drawable.rectangle_hs);
                tvLastMonth.setBackgroundResource(R.drawable.rectangle_hs);
                // Same full-timestamp format as the today preset, with 89 as the start argument.
                setTimeValue(DateUtils.getInstance().formatDateToSeconds(89), DateUtils.getInstance().formatDateToSeconds(-1), PREV_3_MONTH);
            }
        });
        TextView tvSelectTime = (TextView) view.findViewById(R.id.tvSelectTime);
        tvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
        TextView tvSelectStore = (TextView) view.findViewById(R.id.tvSelectStore);
        tvSelectStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStore();
            }
        });
        TextView tvSelectPoint = (TextView) view.findViewById(R.id.tvSelectPoint);
        tvSelectPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPoint();
            }
        });
        TextView tvSelectUser = (TextView) view.findViewById(R.id.tvSelectUser);
        tvSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUser();
            }
        });

        TextView tvCancel = (TextView) view.findViewById(R.id.btnCancel);
        // Sized from the activity's getWidth and getHeight values; a new window is built on every
        // opening around the same content view.
        final PopupWindow popupWindow = new PopupWindow(view, getWidth(), getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that focus and outside touches can dismiss the popup, as
        // PopupWindow requires on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // Despite the variable name this is the search button: it closes the popup, then reloads
        // the current tab and the counts with the filters gathered so far.
        Button btnCancel = (Button) view.findViewById(R.id.btnSearch);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
                requestDataByParam();
                requestInspectCountInfo();
            }
        });
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Takes the range chosen in the time picker; the returned bean replaces the static chooseTime,
     * and its start and end strings are copied into the filter map unchanged.
     */
    private void setSelectTime(Intent data) {
        chooseTime = (ChoostimeBean) data.getExtras().get("chooseTime");
        if (chooseTime != null) {
            setStartTimeParam(chooseTime.getStartTime());
            setEndTimeParam(chooseTime.getEndTime());
            L.i("hb-4", "选择开始时间：" + chooseTime.getStartTime() + " 结束时间：" + chooseTime.getEndTime());
        }
    }

    /**
     * Clears and reloads only the visible tab. Each fragment type gets its own fixed number (11,
     * 7, 8, 9 or 10) alongside the shared filter map; the values come from the code, and their
     * meaning is defined by the fragments.
     */
    private void requestData() {
        switch (currIndex) {
            case AI_INSPECT_INDEX:
                AIInspectFragment aiInspectFragment = (AIInspectFragment) mPagerAdapter.getItem(AI_INSPECT_INDEX);
                aiInspectFragment.cleanData();
                aiInspectFragment.requestDataAndSort(getDetailParams(), 11);
                break;
            case TIMEOUT_NOT_INSPECT_INDEX:
                TimeoutNotInspectFragment timeoutNotInspectFragment = (TimeoutNotInspectFragment) mPagerAdapter.getItem(TIMEOUT_NOT_INSPECT_INDEX);
                timeoutNotInspectFragment.cleanData();
                timeoutNotInspectFragment.requestDataAndSort(getDetailParams(), 7);
                break;
            case ALL_NOT_INSPECT_INDEX:
                AllNotInspectFragment allNotInspectFragment = (AllNotInspectFragment) mPagerAdapter.getItem(ALL_NOT_INSPECT_INDEX);
                allNotInspectFragment.cleanData();
                allNotInspectFragment.requestDataAndSort(getDetailParams(), 8);
                break;
            case UNQUALIFIED_INDEX:
                UnqualifiedFragment unqualifiedFragment = (UnqualifiedFragment) mPagerAdapter.getItem(UNQUALIFIED_INDEX);
                unqualifiedFragment.cleanData();
                unqualifiedFragment.requestDataAndSort(getDetailParams(), 9);
                break;
            case INSPECT_FINISH:
                InspectFinishFragment inspectFinishFragment = (InspectFinishFragment) mPagerAdapter.getItem(INSPECT_FINISH);
                inspectFinishFragment.cleanData();
                inspectFinishFragment.requestDataAndSort(getDetailParams(), 10);
                break;
            default:
                break;
        }
    }

    /**
     * Current alias for requestData, used by the search button and onNewIntent.
     */
    private void requestDataByParam() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.imgSort) {
            imgSort.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter over the activity's fragment and title lists; it keeps references to them
     * rather than copies.
     */
    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;                                                //定义要装fragment的列表
        private List<String> list_Title;                                                     //tab名的列表

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int positon) {
            return list_fragment.get(positon);
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return list_Title.get(position % list_Title.size());
        }

    }
}
