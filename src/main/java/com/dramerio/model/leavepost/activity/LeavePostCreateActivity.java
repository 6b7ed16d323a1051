/*
 * Builds and submits a leave-post plan. Chooser screens, started for result, supply a store
 * selection, receivers, a time range string and monitored positions, and the commit sends an add
 * or edit request through CLeavePostManager. A plan id in the launching intent puts the screen in
 * modify mode: the store row is made non-clickable, and on first window focus the refresh layout's
 * auto refresh is started, with onRefresh loading the plan's receivers and devices into the same
 * fields. Selections are held as comma-joined id and name strings that pass unchanged into chooser
 * intents; they become JSON time ranges and device lists only at commit. In create mode one add
 * request goes out per selected store, and shared success and failure counters decide when the
 * last reply has arrived and the summary can be shown.
 */
package com.dramerio.model.leavepost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.db.bean.Devices;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostADDCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostEditCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostReceiverCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh listener and three request callbacks itself, so the receiver, edit and
 * add requests pass this and their replies land in the matching onGuard methods below.
 */
public class LeavePostCreateActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener, ILeavePostReceiverCallback<List<IUserList>>, ILeavePostEditCallback<Void>, ILeavePostADDCallback<Void> {

    private PullableScrollView mScrollView;

    /**
     * Cleared after the first auto refresh so later focus changes do not reload the plan.
     */
    private boolean mIsFrist = true;
    /**
     * True when plan_id was non-empty; it switches the title, the create button and store row
     * state, pull-to-refresh, and edit versus add at commit.
     */
    private boolean mIsModifyFlag = false;
    private PullToRefreshLayout mRefreshLayout;
    private Button mBtnCreate;

    /**
     * Plan being edited; null or empty means a new plan is being created.
     */
    private String mPlanID;

    /**
     * Passed unchanged to the store chooser as store_ids and not read anywhere else here.
     */
    private String mStoreCreates;

    /**
     * Comma-joined store ids; more than one id means one add request per store at commit.
     */
    private String mStoreID; // ids 个,
    private String mStoreName;

    /**
     * Only sent to and returned by the time chooser; createExecuteTime works from mTimeName
     * instead.
     */
    private String mTimeIDS;
    /**
     * Time ranges as display text, for example "08:00-12:00,14:00-18:00"; createExecuteTime parses
     * this string.
     */
    private String mTimeName;

    /**
     * Position ids, names and channels are parallel comma lists, and createDevices pairs ids with
     * channels by index.
     */
    private String mPositionIDS; // ids 个,
    private String mPositionName;
    private String mPositionChannel;

    private UserListItemView createStore;
    private UserListItemView receiver;
    private UserListItemView createTime;
    private UserListItemView createPosition;

    /**
     * Comma-joined receiver ids sent with every add or edit request; the commit checks do not
     * require it to be set.
     */
    private String receiverId;
    private String receiverName;
    private String receiverRole;

    /**
     * Set from a store result with more than one id; it routes the receiver row to the
     * all-receivers chooser instead of the per-store one.
     */
    private boolean isGetAllReceivePeople = false;

    /**
     * initViews reads mIsModifyFlag, so the intent extras must already have been parsed in
     * onChangedTitleBarStyle when it runs; updateItemView then fills the rows in modify mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavepost_create);
        initViews();
        updateItemView();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Selections arrive as extras so an existing plan opens prefilled; time_ids is not among
        // them, so mTimeIDS starts null.
        mStoreCreates = getIntent().getStringExtra("store_ids");
        mPlanID = getIntent().getStringExtra("plan_id");
        mStoreID = getIntent().getStringExtra("store_id");
        mStoreName = getIntent().getStringExtra("store_name");
        mTimeName = getIntent().getStringExtra("time_name");
        mPositionIDS = getIntent().getStringExtra("position_ids");
        mPositionName = getIntent().getStringExtra("position_name");
        mPositionChannel = getIntent().getStringExtra("position_channel");
        // Example: plan_id "17" gives modify mode, while a missing or empty plan_id gives create
        // mode.
        mIsModifyFlag = (mPlanID != null && mPlanID.length() != 0);
        center.setText(mIsModifyFlag ? R.string.leavepost_settings_modify : R.string.leavepost_settings_create);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFrist && mIsModifyFlag) {
            mIsFrist = false;
            // Starts the layout's own refresh; in create mode this is skipped because there is no
            // plan to load.
            mRefreshLayout.autoRefresh();
        }
    }

    private void initViews() {
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mScrollView = (PullableScrollView) findViewById(R.id.scroll_layout);
        mBtnCreate = (Button) findViewById(R.id.createCommit);
        createStore = (UserListItemView) findViewById(R.id.createStore);
        // This OtherConfigUtils check swaps in alternative text for the store row, and the same
        // check picks the alternative toasts below.
        if(OtherConfigUtils.getInstance().isAnyan(this)){
            createStore.setText(getResources().getString(R.string.leavepost_choose_store_anyan));
        }
        receiver = (UserListItemView) findViewById(R.id.createReceiver);
        createTime = (UserListItemView) findViewById(R.id.createTime);
        createPosition = (UserListItemView) findViewById(R.id.createPosition);
        createStore.measureLayoutHeight();
        receiver.measureLayoutHeight();
        createTime.measureLayoutHeight();
        createPosition.measureLayoutHeight();
        // In modify mode the button stays disabled until a chooser returns RESULT_OK, because each
        // result branch enables it.
        mBtnCreate.setEnabled(!mIsModifyFlag);
        // The store of an existing plan can't be changed, so its chooser is blocked.
        createStore.setClickable(!mIsModifyFlag);
        // Pull-to-refresh only makes sense when there is a plan to reload.
        mScrollView.setCanPullToRefresh(mIsModifyFlag);
    }

    private void registListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void updateItemView() {
        if (mIsModifyFlag) {
            createStore.setText(mStoreName);
            // Example: "08:00-12:00,14:00-18:00" is shown as two lines; mTimeName comes from the
            // intent here, so it must be present in modify mode.
            createTime.setText(mTimeName.replaceAll(",", "\n"));
        }
    }

    /**
     * Counters are reset before each commit because isLastReply compares their sum with the
     * number of store ids.
     */
    private void commitToCreateGuard() {
        countFail = 0;
        countSuccess = 0;
        // Checks run in store, time, position order and stop at the first missing value with a
        // toast, in which case no request is sent.
        if (TextUtils.isEmpty(mStoreID)) {
            if(OtherConfigUtils.getInstance().isAnyan(this)){
                Toast.makeText(this, R.string.leavepost_choose_store_null_anyan, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, R.string.leavepost_choose_store_null, Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.isEmpty(mTimeName)) {
            Toast.makeText(this, R.string.leavepost_choose_time_null, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPositionIDS)) {
            Toast.makeText(this, R.string.leavepost_choose_position_null, Toast.LENGTH_SHORT).show();
        } else {
            // The loading view stays up until an edit reply or the last add reply hides it.
            showViewStubLoading();
            if(mIsModifyFlag){
                // Editing sends one request for the whole plan keyed by mPlanID, so the counters
                // play no part.
                CLeavePostManager.getInstance().requestLeavePostEdit(mPlanID, createExecuteTime(), createDevices(), receiverId, this);
            }else{
                // Example: mStoreID "3,5,9" sends three add requests with the same times, devices
                // and receivers, and isLastReply waits for three replies.
                String[]store_ids=getStoreId();
                PringLog.print("hb","创建脱岗计划，循环调用");
                if(store_ids!=null&&store_ids.length>0){
                    for(String id:store_ids){
                        PringLog.print("hb","店铺id："+id+" 接收人："+receiverId);
                        CLeavePostManager.getInstance().requestLeavePostAdd(id, createExecuteTime(), createDevices(),receiverId, this);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no store is chosen; String.split drops trailing empty strings, so "3,5,"
     * gives two ids.
     */
    private String[] getStoreId() {
        return (mStoreID!=null&&mStoreID.length()!=0)?mStoreID.split(","):null;
    }

    /**
     * Split time endpoints shared with getTime1 to getTime4; createExecuteTime must fill it before
     * any of them runs.
     */
    String[] times;

    /**
     * Builds the JSON array of [start, end] pairs sent as the execution time. Commas and dashes
     * both act as separators, so "08:00-12:00,14:00-18:00" yields four endpoints and "22:00-06:00"
     * yields two, and each endpoint gets ":00" appended for seconds.
     */
    private String createExecuteTime() {
        StringBuilder execuetTimeSB = new StringBuilder();
        execuetTimeSB.append("[");
        try {
            times = mTimeName.replaceAll(",", "-").split("-");
            // One range: if DateUtils rejects it as a same-day range, getTime1 splits it at
            // midnight; otherwise the result is [["08:00:00","12:00:00"]].
            if (times.length == 2) {
                if (!DateUtils.getInstance().isCurrentDayTime(times[0], times[1])) {
                    return getTime1();
                }
                execuetTimeSB.append("[\"" + times[0] + ":00\",\"" + times[1] + ":00\"]");
            } else if (times.length == 4) {
                // Two ranges: the four combinations of the same-day checks choose the plain form,
                // getTime3, getTime4 or getTime2, which split the crossing ranges at midnight.
                if (DateUtils.getInstance().isCurrentDayTime(times[0], times[1]) && DateUtils.getInstance().isCurrentDayTime(times[2], times[3])) {
                    execuetTimeSB.append("[\"" + times[0] + ":00\",\"" + times[1] + ":00\"],");
                    execuetTimeSB.append("[\"" + times[2] + ":00\",\"" + times[3] + ":00\"]");
                } else if (DateUtils.getInstance().isCurrentDayTime(times[0], times[1]) && !DateUtils.getInstance().isCurrentDayTime(times[2], times[3])) {
                    return getTime3();
                } else if (!DateUtils.getInstance().isCurrentDayTime(times[0], times[1]) && DateUtils.getInstance().isCurrentDayTime(times[2], times[3])) {
                    return getTime4();
                } else {
                    return getTime2();
                }
            } else {
                // Any other endpoint count yields "[[],[]]".
                execuetTimeSB.append("[],[]");
            }
        } catch (Exception e) {
        }
        // Also reached after an exception; a null mTimeName, for example, gives "[]" because only
        // the opening bracket was appended.
        execuetTimeSB.append("]");
        return execuetTimeSB.toString();
    }

    /**
     * Splits one range that crosses midnight into two rows: "22:00-06:00" gives
     * [["22:00:00","23:59:59"],["00:00:00","06:00:00"]], serialized by Gson. The empty guard
     * returns the same placeholder as createExecuteTime's fallback.
     */
    private String getTime1() {
        if (times == null || times.length == 0) return "[[],[]]";
        String[][] datas;
        String json = null;
        int[] shape = {2, 2};
        // Array.newInstance with shape {2, 2} creates a 2 by 2 String array, so each row has
        // exactly two slots.
        datas = (String[][]) Array.newInstance(String.class, shape);
        datas[0][0] = times[0] + ":00";
        datas[0][1] = "23:59:59";
        datas[1][0] = "00:00:00";
        datas[1][1] = times[1] + ":00";
        json = new Gson().toJson(datas);
        return json;
    }

    /**
     * Both ranges cross midnight, so each becomes two rows, four in all: "22:00-02:00,23:00-05:00"
     * gives 22:00:00 to 23:59:59, 00:00:00 to 02:00:00, 23:00:00 to 23:59:59 and 00:00:00 to
     * 05:00:00.
     */
    private String getTime2() {
        if (times == null || times.length == 0) return "[[],[]]";
        String[][] datas;
        String json = null;
        int[] shape = {4, 2};
        datas = (String[][]) Array.newInstance(String.class, shape);
        datas[0][0] = times[0] + ":00";
        datas[0][1] = "23:59:59";
        datas[1][0] = "00:00:00";
        datas[1][1] = times[1] + ":00";
        datas[2][0] = times[2] + ":00";
        datas[2][1] = "23:59:59";
        datas[3][0] = "00:00:00";
        datas[3][1] = times[3] + ":00";
        json = new Gson().toJson(datas);
        return json;
    }

    /**
     * The first range stays whole and only the second is split at midnight, giving three rows:
     * "08:00-12:00,22:00-06:00" gives 08:00:00 to 12:00:00, 22:00:00 to 23:59:59 and 00:00:00 to
     * 06:00:00.
     */
    private String getTime3() {
        if (times == null || times.length == 0) return "[[],[]]";
        String[][] datas;
        String json = null;
        int[] shape = {3, 2};
        datas = (String[][]) Array.newInstance(String.class, shape);
        datas[0][0] = times[0] + ":00";
        datas[0][1] = times[1] + ":00";
        datas[1][0] = times[2] + ":00";
        datas[1][1] = "23:59:59";
        datas[2][0] = "00:00:00";
        datas[2][1] = times[3] + ":00";
        json = new Gson().toJson(datas);
        return json;
    }

    /**
     * Mirror of getTime3: the first range is split at midnight and the second is kept as one row,
     * again three rows.
     */
    private String getTime4() {
        if (times == null || times.length == 0) return "[[],[]]";
        String[][] datas;
        String json = null;
        int[] shape = {3, 2};
        datas = (String[][]) Array.newInstance(String.class, shape);
        datas[0][0] = times[0] + ":00";
        datas[0][1] = "23:59:59";
        datas[1][0] = "00:00:00";
        datas[1][1] = times[1] + ":00";
        datas[2][0] = times[2] + ":00";
        datas[2][1] = times[3] + ":00";
        json = new Gson().toJson(datas);
        return json;
    }

    /**
     * Turns the parallel id and channel lists into a JSON list of Devices, pairing by index: ids
     * "11,12" with channels "1,2" give devices (11, 1) and (12, 2). When the counts differ no
     * device is added and "[]" is sent.
     */
    private String createDevices() {
        String[] ids = mPositionIDS.split(",");
        String[] chid = mPositionChannel.split(",");
        List<Devices> devices = new ArrayList<Devices>();
        if (ids.length == chid.length) {
            for (int i = 0; i < ids.length; i++) {
                devices.add(new Devices(ids[i], chid[i]));
            }
        }
        return new Gson().toJson(devices);
    }

    /**
     * Dispatches on the clicked view's id; each chooser gets the current selection as extras, and
     * its request code picks the branch in onActivityResult.
     */
    public void createOnclick(View view) {
        int id = view.getId();
        if (id == R.id.createCommit) {
            commitToCreateGuard();
        } else if (id == R.id.createStore) {
            Intent createStoreIntent = new Intent("com.dramerio.view.activity.action.LeavePostCreateStoreActivity");
            createStoreIntent.putExtra("store_id", mStoreID);
            createStoreIntent.putExtra("store_ids", mStoreCreates);
            createStoreIntent.putExtra("store_name", mStoreName);
            // setPackageName returns the intent to use, so the reassignment keeps the returned
            // value.
            createStoreIntent = ActivityStackUtils.setPackageName(createStoreIntent, this);
            startActivityForResult(createStoreIntent, 4);
        } else if (id == R.id.createReceiver) {
            // Receivers depend on the chosen store, so this chooser is blocked with a toast until
            // a store is chosen.
            if (null == mStoreID || 0 == mStoreID.trim().length()) {
                if(OtherConfigUtils.getInstance().isAnyan(this)){
                    Toast.makeText(this, R.string.leavepost_choose_store_people_anyan, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, R.string.leavepost_choose_store_people, Toast.LENGTH_SHORT).show();
                }
            } else {
                // With several stores the all-receivers chooser is used; it gets no store id or
                // role, and its result under code 8 sets no role.
                if(isGetAllReceivePeople){
                    Intent getAllReceivePeopleIntent = new Intent(this, GetAllReceivePeopleActivity.class);
                    getAllReceivePeopleIntent.putExtra("people_ids", receiverId);
                    getAllReceivePeopleIntent.putExtra("people_name", receiverName);
                    getAllReceivePeopleIntent = ActivityStackUtils.setPackageName(getAllReceivePeopleIntent, this);
                    startActivityForResult(getAllReceivePeopleIntent, 8);
                }else{
                    Intent createPeopleIntent = new Intent("com.dramerio.view.activity.action.LeavePostCreateReceiverActivity");
                    createPeopleIntent.putExtra("people_ids", receiverId);
                    createPeopleIntent.putExtra("people_name", receiverName);
                    createPeopleIntent.putExtra("people_role", receiverRole);
                    createPeopleIntent.putExtra("store_id", mStoreID);
                    createPeopleIntent = ActivityStackUtils.setPackageName(createPeopleIntent, this);
                    startActivityForResult(createPeopleIntent, 5);
                }
            }
        } else if (id == R.id.createTime) {
            Intent createTimeIntent = new Intent("com.dramerio.view.activity.action.LeavePostCreateTimeActivity");
            createTimeIntent.putExtra("time_ids", mTimeIDS);
            createTimeIntent.putExtra("time_name", mTimeName);
            createTimeIntent = ActivityStackUtils.setPackageName(createTimeIntent, this);
            startActivityForResult(createTimeIntent, 7);
        } else if (id == R.id.createPosition) {
            // Positions are also looked up per store, so the same store check guards this chooser.
            if (null == mStoreID || 0 == mStoreID.trim().length()) {
                if(OtherConfigUtils.getInstance().isAnyan(this)){
                    Toast.makeText(this, R.string.leavepost_choose_store_people_anyan, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, R.string.leavepost_choose_store_people, Toast.LENGTH_SHORT).show();
                }

            } else {
                Intent createPositionIntent = new Intent("com.dramerio.view.activity.action.LeavePostCreatePostionActivity");
                createPositionIntent.putExtra("position_ids", mPositionIDS);
                createPositionIntent.putExtra("position_name", mPositionName);
                createPositionIntent.putExtra("position_storeids", mStoreID);
                createPositionIntent.putExtra("position_channel", mPositionChannel);
                createPositionIntent = ActivityStackUtils.setPackageName(createPositionIntent, this);
                startActivityForResult(createPositionIntent, 6);
            }
        }
    }

    /**
     * 判断是否是多店铺选择
     */
    private boolean isSelectMultiStore(String store_ids) {
        boolean result = false;
        if(!TextUtils.isEmpty(store_ids)){
            if(store_ids.contains(",")){
                String[]store_id_array= store_ids.split(",");
                if(store_id_array!=null&&store_id_array.length>1){
                    result=true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:// 门店选择
                if (resultCode == RESULT_OK) {
                    String store_id = data.getStringExtra("store_id");
                    // 判断是否是多店铺选择
                    isGetAllReceivePeople =isSelectMultiStore(store_id);
                    PringLog.print("hb","是否需要获取所有接收人列表："+isGetAllReceivePeople);
                    // A different store invalidates receivers and positions chosen for the old
                    // one, so they are cleared and their rows reset to prompts; on the first pick
                    // mStoreID is null and nothing is cleared.
                    if(mStoreID!=null&&!mStoreID.equals(store_id)){
                        receiverId = null;
                        receiverName=null;
                        receiverRole=null;
                        mPositionIDS = null;
                        mPositionName = null;
                        mPositionChannel=null;
                        receiver.setText(getString(R.string.leavepost_choose_receiver));
                        createPosition.setText(getString(R.string.leavepost_choose_position));
                    }
                    mStoreID = store_id;
                    mStoreName = data.getStringExtra("store_name");
                    createStore.setText(mStoreName);
                    mBtnCreate.setEnabled(true);
                    PringLog.print("hb","创建脱岗计划页面获取门店信息: id="+store_id+" name="+mStoreName);
                }
                break;
            case 5:// 接收人选择
                if (resultCode == RESULT_OK) {
                    receiverId = data.getStringExtra("people_ids");
                    receiverName = data.getStringExtra("people_name");
                    receiverRole = data.getStringExtra("people_role");
                    receiver.setText(receiverName);
                    mBtnCreate.setEnabled(true);
                }
                break;
            case 6:// 监控区域选择
                if (resultCode == RESULT_OK) {
                    mPositionIDS = data.getStringExtra("position_ids");
                    mPositionName = data.getStringExtra("position_name");
                    mPositionChannel=data.getStringExtra("position_channel");
                    createPosition.setText(mPositionName);
                    mBtnCreate.setEnabled(true);
                }
                break;
            case 7:// 持续时间选择
                if (resultCode == RESULT_OK) {
                    mTimeIDS = data.getStringExtra("time_ids");
                    mTimeName = data.getStringExtra("time_name");
                    // Same one-line-per-range display as updateItemView.
                    createTime.setText(mTimeName.replaceAll(",", "\n"));
                    mBtnCreate.setEnabled(true);
                }
                break;
            case 8://全部接收人
                // 创建离岗计划页面 获取全部接收人列表
                if (resultCode == RESULT_OK) {
                    // No role comes back from this chooser, so receiverRole keeps any earlier
                    // value.
                    receiverId = data.getStringExtra("people_ids");
                    receiverName = data.getStringExtra("people_name");
                    receiver.setText(receiverName);
                    mBtnCreate.setEnabled(true);
                    PringLog.print("hb","接收人id："+receiverId+" 接收人name："+receiverName);
                }
                break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        CLeavePostManager.getInstance().requestLeavePostReceiver(mPlanID, this);
        CLeavePostManager.getInstance().requestLeavePostDevices(mPlanID, new BaseIF<List<Devices>>() {
            @Override
            public void onSuccess(List<Devices> beans) {
                mRefreshLayout.refreshFinish(0);
                if (null == beans || 0 == beans.size()) {
                    return;
                }
                // Each field is joined with a trailing comma that is cut off afterwards, so device
                // ids 11 and 12 become "11,12"; the three lists stay parallel by index for
                // createDevices.
                StringBuffer sbId = new StringBuffer();
                StringBuffer sbName = new StringBuffer();
                StringBuffer sbChId = new StringBuffer();
                for (Devices devices : beans) {
                    sbId.append(devices.getDevice_auto_id() + ",");
                    sbChId.append(devices.getChannel_id() + ",");
                    sbName.append(devices.getAlias() + ",");
                }
                // The empty check above guarantees at least one comma, so the substring end is
                // never negative.
                mPositionIDS = sbId.substring(0, sbId.length() - 1);
                mPositionName = sbName.substring(0, sbName.length() - 1);
                mPositionChannel = sbChId.substring(0, sbChId.length() - 1);
                createPosition.setText(mPositionName);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onGuardReceiverHTTPSuccess(List<IUserList> beans) {
        mRefreshLayout.refreshFinish(0);
        if (null == beans || 0 == beans.size()) {
            return;
        }
        StringBuffer sbName = new StringBuffer();
        StringBuffer sbId = new StringBuffer();
        StringBuffer sbRoleId = new StringBuffer();
        for (IUserList iUserList : beans) {
            sbName.append(iUserList.getRealName() + ",");
            sbId.append(iUserList.getUserID() + ",");
            sbRoleId.append(iUserList.getRoleID() + ",");
        }
        receiverId = sbId.substring(0, sbId.length() - 1);
        receiverRole = sbRoleId.substring(0, sbRoleId.length() - 1);
        receiverName = sbName.substring(0, sbName.length() - 1);
        receiver.setText(receiverName);
    }

    @Override
    public void onGuardReceiverHTTPFailed(VolleyEntity response) {
        mRefreshLayout.refreshFinish(1);
    }

    @Override
    public void onGuardEditHTTPSuccess(Void msg) {
        // One edit reply settles the whole commit, so the screen closes with RESULT_OK right away.
        Toast.makeText(this, R.string.leavepost_modify_success, Toast.LENGTH_LONG).show();
        hideViewStubLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGuardEditHTTPFailed(VolleyEntity response) {
        // On failure the screen stays open with its selections so the user can commit again.
        hideViewStubLoading();
        Toast.makeText(this, R.string.leavepost_modify_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Reset in commitToCreateGuard and advanced only by isLastReply.
     */
    private int countSuccess=0;
    private int countFail=0;

    @Override
    public void onGuardADDHTTPSuccess(Void msg) {
        // Only the reply that completes the count acts; earlier successes just add to
        // countSuccess. If that last reply is a success the screen closes with RESULT_OK even when
        // other stores failed.
        if (isLastReply(true)) {
            String text=getString(R.string.leavepost_create_success);
            // "[]" becomes the success count, "()" the failure count and "*" the total; three
            // stores with two successes and one failure fill in 2, 1 and 3.
            text=text.replace("[]",""+countSuccess).replace("()",""+countFail).replace("*",""+(countFail+countSuccess));
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGuardADDHTTPFailed(VolleyEntity response) {
        // If the last reply is a failure, the summary is shown and loading is hidden. The screen
        // closes with a result when any store succeeded, and stays open when all failed.
        if(isLastReply(false)){
            hideViewStubLoading();
            String text=getString(R.string.leavepost_create_success);
            text=text.replace("[]",""+countSuccess).replace("()",""+countFail).replace("*",""+(countFail+countSuccess));
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            if(countSuccess>0){
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    /**
     * 计入一次结果，所有门店都有结果后返回true
     */
    private boolean isLastReply(boolean is_success){
        // Example with mStoreID "3,5,9": the first two replies return false and the third returns
        // true, whatever the mix of success and failure. The id list is recomputed from mStoreID
        // on each call, so mStoreID must not change while replies are pending.
        if(is_success){
            countSuccess++;
        }
        else{
            countFail++;
        }
        // A null id list makes any reply count as the last one.
        if(getStoreId()==null||(countFail+countSuccess)==getStoreId().length){
            // 最后 一条结果
            return true;
        }
        return false;
    }
}
