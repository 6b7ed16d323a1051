/*
 * Builds and submits a store guard plan in create mode, or in edit mode when a plan id arrives in
 * the launching intent. Store, receiver and position pickers are child activities; their results,
 * keyed by request codes 4 to 7, fill comma-separated id and name fields, and a wheel popup fills
 * the start and end times. On commit these fields become a time JSON and a device JSON. Edit mode
 * sends a single edit request. Create mode sends one add request per store and counts the replies
 * in shared counters until every store has answered; stores that succeed are remembered, so a
 * later commit on the same screen skips them. In edit mode the store is fixed, and the plan's
 * receivers and devices are loaded by a pull-to-refresh that fires on the first window focus.
 */
package com.dramerio.model.guard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.dramerio.model.guard.R;
import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.guard.pupup.WheelTimePopupWindow;
import com.dramerio.model.leavepost.activity.LeavePostCreatePostionActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 门店防盗计划：创建、编辑防盗计划
 */
public class GuardCreateActivity extends BaseTitleBarActivity implements WheelTimePopupWindow.OnPopupWheelCallback, PullToRefreshLayout.OnRefreshListener, IGuardReceiverCallback<List<IUserList>>, IGuardEditCallback<Void>, IGuardADDCallback<Void> {

    public static HashMap<String, Devices> deviceMap = new HashMap<>();
    private Button mBtnCreate;
    private PullableScrollView mScrollView;
    private PullToRefreshLayout mRefreshLayout;
    private UserListItemView createStore, createTime, createPosition, receiver;
    private WheelTimePopupWindow mPopupWindow;
    /**
     * mStoreID may hold several comma-separated store ids; getStoreId splits it, and each part
     * gets its own add request. mStoreCreates is only passed on to the store picker.
     */
    private String mStoreID, mStoreName, mStoreCreates, mTimeStart, mTimeEnd, mPlanID;
    /**
     * These are parallel comma-separated lists: the n-th id in mPositionIDS pairs with the n-th
     * channel in mPositionChannel when CreateDevices builds the device JSON.
     */
    private String mPositionIDS, mPositionName, mPositionChannel;
    /**
     * mIsFrist limits the edit-mode auto refresh to once. isGetAllReceivePeople is set after each
     * store pick and chooses which receiver screen opens.
     */
    private boolean mIsFrist = true, mIsModifyFlag = false, isGetAllReceivePeople = false;
    private String receiverName, receiverId, receiverRole;
    /**
     * These count the add replies of the current commit; isLastReply compares their sum with the
     * number of store ids.
     */
    private int countSuccess = 0, countFail = 0;
    /**
     * Holds the ids of stores whose add request has succeeded. It lives as long as the activity,
     * so a later commit does not create those stores a second time.
     */
    private final Set<String> mCreatedStores = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_create);
        // initViews must run first, because updateItemView writes into the views it looks up.
        initViews();
        updateItemView();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Every starting value comes from the launching intent. An extra that is absent leaves its
        // field null, which the later empty checks treat as "not chosen yet".
        mStoreCreates = getIntent().getStringExtra("store_ids");
        mPlanID = getIntent().getStringExtra("plan_id");
        mStoreID = getIntent().getStringExtra("store_id");
        mStoreName = getIntent().getStringExtra("store_name");
        mTimeStart = getIntent().getStringExtra("start_time");
        mTimeEnd = getIntent().getStringExtra("end_time");

        mPositionIDS = getIntent().getStringExtra("position_ids");
        mPositionName = getIntent().getStringExtra("position_name");
        mPositionChannel = getIntent().getStringExtra("position_channel");

        mIsModifyFlag = !TextUtils.isEmpty(mPlanID); // 是否是修改计划
        center.setText(mIsModifyFlag ? R.string.guard_settings_modify : R.string.gurad_settings_create);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs only in edit mode and only on the first focus gain. The refresh goes through
        // onRefresh and loads the plan's saved receivers and devices.
        if (mIsFrist && mIsModifyFlag) {
            mIsFrist = false;
            mRefreshLayout.autoRefresh(); // 打开该页刷新一次
        }
    }

    //初始化控件
    private void initViews() {
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mScrollView = (PullableScrollView) findViewById(R.id.scroll_layout);
        mBtnCreate = (Button) findViewById(R.id.createCommit);
        createStore = (UserListItemView) findViewById(R.id.createStore);
        if (OtherConfigUtils.getInstance().isAnyan(this))
            createStore.setText(getResources().getString(R.string.guard_choose_store_anyan));
        receiver = (UserListItemView) findViewById(R.id.createReceiver);
        createTime = (UserListItemView) findViewById(R.id.createTime);
        if (OtherConfigUtils.getInstance().isAnyan(this))
            createTime.setText(getResources().getString(R.string.guard_choose_time_anyan));
        createPosition = (UserListItemView) findViewById(R.id.createPosition);
        createStore.measureLayoutHeight();
        receiver.measureLayoutHeight();
        createTime.measureLayoutHeight();
        createPosition.measureLayoutHeight();
        // These lines read mIsModifyFlag, so the intent extras must already be parsed when
        // initViews runs. Each picker or time result later enables the button again.
        mBtnCreate.setEnabled(!mIsModifyFlag); // 修改计划时先不可点击
        createStore.setClickable(mIsModifyFlag ? false : true); // 创建计划时门店可点击
        mScrollView.setCanPullToRefresh(mIsModifyFlag); // 修改计划可以刷新
    }

    private void registListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void updateItemView() {
        // Only edit mode has a store name and times from the intent to show; receivers and
        // positions are filled in later by the refresh.
        if (mIsModifyFlag) {
            createStore.setText(mStoreName);
            createTime.setText(getString(R.string.guard_settings_time, mTimeStart, mTimeEnd));
        }
    }

    // 请求创建或修改计划
    private void commitToCreateGuard() {
        // The counters are reset on every commit. On a retry after partial failure, stores already
        // created are counted as successes and are not sent again.
        countFail = 0;
        countSuccess = 0;
        // Checks run in the order store, time, positions and stop at the first empty one with a
        // toast; receivers are not checked. The counters above are zeroed even when validation
        // fails.
        if (TextUtils.isEmpty(mStoreID)) {
            if (OtherConfigUtils.getInstance().isAnyan(this))
                Toast.makeText(this, R.string.guard_choose_store_null_anyan, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, R.string.guard_choose_store_null, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTimeStart)) {
            Toast.makeText(this, R.string.guard_choose_time_null, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPositionIDS)) {
            Toast.makeText(this, R.string.guard_choose_position_null, Toast.LENGTH_SHORT).show();
        } else {
            // The loading view stays up until the edit reply arrives or until the last add reply
            // has been counted.
            showViewStubLoading();
            PringLog.print("hb", "门店防盗计划：mPlanID=" + mPlanID + " mTimeStart=" + mTimeStart + " mTimeEnd=" + mTimeEnd + " receiverId=" + receiverId);
            L.i("hb-4", "创建防盗计划：" + "mTimeStart=" + mTimeStart + " mTimeEnd=" + mTimeEnd);
            if (mIsModifyFlag) {
                boolean isCurrentDay = DateUtils.getInstance().isCurrentDayTime(mTimeStart, mTimeEnd); // 是否是当天情况
                String time = isCurrentDay ? "[[\"" + mTimeStart + ":00\",\"" + mTimeEnd + ":00\"]]" :
                        "[[\"" + mTimeStart + ":00\",\"" + "00:00:00" + "\"],[\"" + "00:00:00\",\"" + mTimeEnd + ":00"
                                + "\"]]";
                // Edit sends one request for the whole plan, with time and device strings from
                // getTime and CreateDevices; the reply reaches onGuardEditHTTPSuccess or
                // onGuardEditHTTPFailed.
                CGuardManager.getInstance().requestGuardEdit(mPlanID, getTime(), receiverId, CreateDevices(), this);
            } else {
                String[] stores = getStoreId();
                if (stores != null && stores.length > 0) {
                    // One add request goes out per store id not yet created. Every reply is counted by
                    // isLastReply, which decides when the page may close.
                    for (String id : stores) {
                        // A store created by an earlier commit is counted as a success at once, on
                        // this same call. If every store was already created, the last count
                        // finishes the page inside this loop.
                        if (mCreatedStores.contains(id)) {
                            onGuardADDHTTPSuccess(null);
                            continue;
                        }
                        // The id is copied to a final local so the anonymous callback can record
                        // which store succeeded.
                        final String storeId = id;
                        boolean isCurrentDay = DateUtils.getInstance().isCurrentDayTime(mTimeStart, mTimeEnd); // 是否是当天情况
                        String time = isCurrentDay ? "[[\"" + mTimeStart + ":00\",\"" + mTimeEnd + ":00\"]]" :
                                "[[" + mTimeStart + ":00,23:59:59],[00:00:00," + mTimeEnd + ":00" + "]]";
                        CGuardManager.getInstance().requestGuardAdd(id, getTime(), receiverId, CreateDevices(), new IGuardADDCallback<Void>() {
                            @Override
                            public void onGuardADDHTTPSuccess(Void dataEntity) {
                                // The store is recorded before delegating, so any later commit
                                // skips it even when this reply is the one that closes the page.
                                mCreatedStores.add(storeId);
                                GuardCreateActivity.this.onGuardADDHTTPSuccess(dataEntity);
                            }

                            @Override
                            public void onGuardADDHTTPFailed(VolleyEntity entity) {
                                GuardCreateActivity.this.onGuardADDHTTPFailed(entity);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds the plan's time JSON from times such as 22:00 by appending seconds. When DateUtils
     * reports a same-day span, e.g. 08:00 to 18:00, the result is [["08:00:00","18:00:00"]].
     * Otherwise, e.g. 22:00 to 06:00, Gson writes two periods:
     * [["22:00:00","23:59:59"],["00:00:00","06:00:00"]].
     */
    private String getTime() {
        boolean isCurrentDay = DateUtils.getInstance().isCurrentDayTime(mTimeStart, mTimeEnd); // 是否是当天情况
        String time;
        if (isCurrentDay) {
            time = "[[\"" + mTimeStart + ":00\",\"" + mTimeEnd + ":00\"]]";
        } else {
            // 跨天：拆成当天到午夜、次日零点到结束两段
            String[][] periods = new String[2][2];
            periods[0][0] = mTimeStart + ":00";
            periods[0][1] = "23:59:59";
            periods[1][0] = "00:00:00";
            periods[1][1] = mTimeEnd + ":00";
            time = new Gson().toJson(periods);
        }
        return time;
    }

    //组装防盗计划，存放每个设备和它的通道
    private String CreateDevices() {
        // Pairs device ids with channels by index: ids "7,9" and channels "1,2" give Devices(7,1)
        // and Devices(9,2). When the two counts differ, no pair is made and an empty JSON array is
        // returned. The only caller checks mPositionIDS for emptiness first.
        String[] devices = mPositionIDS.split(",");
        String[] channels = mPositionChannel.split(",");
        List<Devices> mDevicesList = new ArrayList<>();
        if (devices.length == channels.length) {
            for (int i = 0; i < devices.length; i++) {
                mDevicesList.add(new Devices(devices[i], channels[i]));
            }
        }
        return new Gson().toJson(mDevicesList);
    }

    // 返回门店id数组
    private String[] getStoreId() {
        // Returns null for a null or empty id, so callers check before using the length; "12,15"
        // yields two ids.
        return TextUtils.isEmpty(mStoreID) ? null : mStoreID.split(",");
    }

    /**
     * Click handler that dispatches on the view id. Each picker receives the current selection as
     * extras, and its result comes back through onActivityResult under the request code given
     * here.
     */
    public void createOnclick(View view) {
        int viewId = view.getId();
        Intent intent;
        if (viewId == R.id.createCommit) {
            commitToCreateGuard();
        } else if (viewId == R.id.createStore) {
            intent = new Intent("com.dramerio.view.activity.action.GuardCreateStoreActivity");
            intent.putExtra("store_id", mStoreID);
            intent.putExtra("store_ids", mStoreCreates);
            intent.putExtra("store_name", mStoreName);
            intent = ActivityStackUtils.setPackageName(intent, this);
            startActivityForResult(intent, 4);
        } else if (viewId == R.id.createReceiver) {
            // Receivers depend on the chosen store ids, so this picker stays blocked until a store
            // id is set.
            if (mStoreID == null || TextUtils.isEmpty(mStoreID.trim())) {
                if (OtherConfigUtils.getInstance().isAnyan(this))
                    Toast.makeText(this, R.string.guard_choose_store_people_anyan, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, R.string.guard_choose_store_people, Toast.LENGTH_SHORT).show();
            } else {
                // When several stores are selected, the all-receivers screen (code 6) opens
                // instead of the per-store picker (code 5).
                if (isGetAllReceivePeople) {
                    intent = new Intent("com.dramerio.model.guard.activity.action.GetAllReceivePeopleActivity");
                    intent = ActivityStackUtils.setPackageName(intent, this);
                    startActivityForResult(intent, 6);
                } else {
                    intent = new Intent("com.dramerio.view.activity.action.GuardCreateReceiverActivity");
                    intent.putExtra("people_ids", receiverId);
                    intent.putExtra("people_name", receiverName);
                    intent.putExtra("people_role", receiverRole);
                    intent.putExtra("store_id", mStoreID);
                    intent = ActivityStackUtils.setPackageName(intent, this);
                    startActivityForResult(intent, 5);
                }
            }
        } else if (viewId == R.id.createTime) {
            // The popup is created once and reused; its choice arrives at onPopupWheelResult.
            if (mPopupWindow == null) mPopupWindow = new WheelTimePopupWindow(this);
            mPopupWindow.addCallback(this);
            mPopupWindow.showPopupWindow(mTimeStart, mTimeEnd);
        } else if (viewId == R.id.createPosition) {
            // Positions are also looked up by store ids, so the same store check guards this
            // picker.
            if (mStoreID == null || TextUtils.isEmpty(mStoreID.trim())) {
                if (OtherConfigUtils.getInstance().isAnyan(this))
                    Toast.makeText(this, R.string.guard_choose_store_people_anyan, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, R.string.guard_choose_store_people, Toast.LENGTH_SHORT).show();
            } else {
                intent = new Intent(this, LeavePostCreatePostionActivity.class);
                intent.putExtra("position_ids", mPositionIDS);
                intent.putExtra("position_name", mPositionName);
                intent.putExtra("position_storeids", mStoreID);
                intent.putExtra("position_channel", mPositionChannel);
                startActivityForResult(intent, 7);
            }
        }
    }

    // 时间选择控件的回调
    @Override
    public void onPopupWheelResult(String startTime, String endTime) {
        // Times are kept exactly as the popup returns them; getTime adds the seconds when the plan
        // is sent.
        mTimeStart = startTime;
        mTimeEnd = endTime;
        createTime.setText(getString(R.string.guard_settings_time, startTime, endTime));  // 设置防盗时间
        mBtnCreate.setEnabled(true);
        L.i("hb-4", "开始时间：" + startTime + " 结束时间：" + endTime);
    }

    // 是否选取多个门店
    private boolean isSelectMultiStore(String storeIDS) {
        // Returns true only when splitting on commas gives more than one part. "3,8" counts as
        // multiple and "3" does not; "3," does not either, because split drops trailing empty
        // strings.
        boolean flag = false;
        if (!TextUtils.isEmpty(storeIDS) && storeIDS.contains(",")) {
            String[] stores = storeIDS.split(",");
            if (stores != null && stores.length > 1) flag = true;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes match the ones used in createOnclick: 4 store, 5 per-store
        // receivers, 6 all receivers, 7 positions.
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) { // 选择门店的回调
                    String store_id = data.getStringExtra("store_id");
                    // Decides which receiver screen createOnclick opens next.
                    isGetAllReceivePeople = isSelectMultiStore(store_id);
                    PringLog.print("hb", "是否需要获取所有接收人列表：" + isGetAllReceivePeople);
                    if (mStoreID != null && !mStoreID.equals(store_id)) { // 如果以前选择过一次门店，再次选择门店时，需将之前选择的接收人信息去掉
                        receiverId = null;
                        receiverName = null;
                        receiverRole = null;
                        mPositionIDS = null;
                        mPositionName = null;
                        mPositionChannel = null;
                        createPosition.setText(getString(R.string.guard_choose_position)); // 清除之前选择的防盗位置
                        receiver.setText(getString(R.string.guard_choose_receiver)); // 清除之前选择的接收人
                    }
                    mStoreID = store_id;
                    mStoreName = data.getStringExtra("store_name");
                    createStore.setText(mStoreName);
                    // Any new choice makes the plan submittable again. This matters in edit mode,
                    // where the button starts disabled.
                    mBtnCreate.setEnabled(true);
                    PringLog.print("hb", "创建防盗计划页面获取门店信息: id=" + store_id + " name=" + mStoreName);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) { // 选择接收人的回调
                    receiverId = data.getStringExtra("people_ids");
                    receiverName = data.getStringExtra("people_name");
                    receiverRole = data.getStringExtra("people_role");
                    receiver.setText(receiverName);
                    mBtnCreate.setEnabled(true);
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) { // 获取门店所有接收人的回调
                    receiverId = data.getStringExtra("people_ids");
                    receiverName = data.getStringExtra("people_name");
                    receiver.setText(receiverName);
                    mBtnCreate.setEnabled(true);
                    PringLog.print("hb", "接收人id：" + receiverId + " 接收人name：" + receiverName);
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) { // 防盗位置选择回调
                    mPositionIDS = data.getStringExtra("position_ids");
                    mPositionName = data.getStringExtra("position_name");
                    mPositionChannel = data.getStringExtra("position_channel");
                    createPosition.setText(mPositionName);
                    mBtnCreate.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    // 下拉刷新防盗计划详情
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Two independent requests run side by side. Receivers reply to onGuardReceiverHTTPSuccess
        // or onGuardReceiverHTTPFailed, devices to the callback below, and each reply ends the
        // refresh on its own.
        CGuardManager.getInstance().requestGuardReceiver(mPlanID, this); // 刷新防盗接收用户
        CGuardManager.getInstance().requestLeavePostDevices(mPlanID, new BaseIF<List<Devices>>() {
            @Override
            public void onSuccess(List<Devices> devicesList) {
                mRefreshLayout.refreshFinish(0);
                if (devicesList != null && devicesList.size() != 0) {
                    // Rebuilds the three parallel position lists in device order and cuts the
                    // final comma, so devices with ids 5 and 9 give "5,9". A null or empty list
                    // leaves the previous positions unchanged.
                    StringBuffer sbId = new StringBuffer();
                    StringBuffer sbName = new StringBuffer();
                    StringBuffer sbChId = new StringBuffer();
                    for (Devices devices : devicesList) {
                        sbId.append(devices.getDevice_auto_id() + ",");
                        sbChId.append(devices.getChannel_id() + ",");
                        sbName.append(devices.getAlias() + ",");
                    }
                    mPositionIDS = sbId.substring(0, sbId.length() - 1);
                    mPositionName = sbName.substring(0, sbName.length() - 1);
                    mPositionChannel = sbChId.substring(0, sbChId.length() - 1);
                    createPosition.setText(mPositionName);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // As in the receiver callbacks, 0 ends the refresh after a success and 1 after a
                // failure.
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onGuardReceiverHTTPSuccess(List<IUserList> list) {
        // Joins user names, ids and role ids into comma strings in list order and trims the final
        // comma, so an edited plan starts with its saved receivers. An empty list leaves the
        // current receivers as they are.
        mRefreshLayout.refreshFinish(0);
        if (list != null && list.size() != 0) {
            StringBuffer sbName = new StringBuffer();
            StringBuffer sbId = new StringBuffer();
            StringBuffer sbRoleId = new StringBuffer();
            for (IUserList user : list) {
                sbName.append(user.getRealName() + ",");
                sbId.append(user.getUserID() + ",");
                sbRoleId.append(user.getRoleID() + ",");
            }
            receiverId = sbId.substring(0, sbId.length() - 1);
            receiverRole = sbRoleId.substring(0, sbRoleId.length() - 1);
            receiverName = sbName.substring(0, sbName.length() - 1);
            receiver.setText(receiverName);
        }
    }

    @Override
    public void onGuardReceiverHTTPFailed(VolleyEntity entity) {
        mRefreshLayout.refreshFinish(1);
    }

    @Override
    public void onGuardEditHTTPSuccess(Void dataEntity) {
        Toast.makeText(this, R.string.guard_modify_success, Toast.LENGTH_LONG).show();
        hideViewStubLoading();
        setResult(RESULT_OK);
        finish(); // 返回上一页
    }

    @Override
    public void onGuardEditHTTPFailed(VolleyEntity entity) {
        // After a failure the page stays open with the loading view hidden, so the user can commit
        // again.
        hideViewStubLoading();
        Toast.makeText(this, R.string.guard_modify_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGuardADDHTTPSuccess(Void dataEntity) {
        // Only the reply that completes the count reports. The template's "[]", "()" and "*" are
        // replaced by the successes, the failures and the total: with three stores, two created
        // and one failed, they become 2, 1 and 3. The page closes whenever this last reply is a
        // success, even if earlier replies failed.
        if (isLastReply(true)) {
            String success = getString(R.string.guard_create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail)
                    .replace("*", "" + (countFail + countSuccess));
            Toast.makeText(this, success, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish(); // 返回上一页
        }
    }

    @Override
    public void onGuardADDHTTPFailed(VolleyEntity entity) {
        // When the final reply is a failure, the summary is shown but the page stays open. A new
        // commit then resends only the stores not yet in mCreatedStores.
        if (isLastReply(false)) {
            hideViewStubLoading();
            String success = getString(R.string.guard_create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail)
                    .replace("*", "" + (countFail + countSuccess));
            Toast.makeText(this, success, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 记录一次创建结果，判断是否所有门店的请求都已返回
     */
    private boolean isLastReply(boolean isCreateSuccess) {
        // Counts one reply, then reports whether all replies have arrived. With store ids "a,b,c"
        // the third reply brings the sum to 3 and returns true. A null store id returns true on
        // the first reply.
        if (isCreateSuccess) countSuccess++;
        else countFail++;
        return (getStoreId() == null || (countFail + countSuccess == getStoreId().length));
    }
}
