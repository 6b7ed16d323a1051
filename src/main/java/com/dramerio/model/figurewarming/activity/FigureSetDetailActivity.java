/*
 * Lets the user create or edit a figure alarm plan: pick stores, a time window, positions (device
 * ids with channels) and receivers, then submit. The title-bar setup reads the plan fields from
 * the launching intent, where a non-empty plan_id switches to edit mode. It also requests the
 * store ids that already have an alarm, so the store picker can be given them. Each picker screen
 * returns through onActivityResult, which keeps comma-joined ids and names in fields, and changing
 * the stores clears positions and receivers. Editing sends one request, while creating sends one
 * per selected store and counts the replies in isLastReply, showing a success/failure tally once
 * every store has answered.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.model.DeviceEntity;
import com.dramerio.model.figurewarming.model.IGuardADDCallback;
import com.dramerio.model.figurewarming.model.IGuardEditCallback;
import com.dramerio.model.figurewarming.model.IGuardReceiverCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.ChoosePostionActivity;
import com.dramerio.model.thridpart.activity.common.ChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorStoreIdsActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.popup.WheelTimePopupWindow;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FigureSetDetailActivity extends BaseTitleBarActivity implements WheelTimePopupWindow.OnPopupWheelCallback, IGuardReceiverCallback<List<IUserList>>, IGuardEditCallback<Void>, IGuardADDCallback<Void> {
    public static HashMap<String, DeviceEntity> deviceMap = new HashMap<String, DeviceEntity>();
    private UserListItemView receiver;
    private UserListItemView createStore;
    private UserListItemView createTime;
    private UserListItemView createPosition;
    private WheelTimePopupWindow mPopupWindow;
    private boolean mIsFrist = true;
    /**
     * True when the intent carried a non-empty plan_id; it picks the title, locks the store row
     * and chooses the edit request instead of per-store creates.
     */
    private boolean mIsModifyFlag = false;

    private String mPlanID;
    /**
     * Comma-separated store ids, such as "s1,s2"; getStoreId splits it and isSelectMultiStore
     * counts it.
     */
    private String mStoreIDS;
    private String mStoreName;
    private String mTimeStart;
    private String mTimeEnd;
    private String mPositionIDS;
    private String mPositionName;
    /**
     * Comma-separated channels in the same order as mPositionIDS; CreateDevices pairs them by
     * index.
     */
    private String mPositionChannel;
    /**
     * Read from the intent with a default of true; when true, the store and position rows are
     * shown and the receiver picker first requires a store.
     */
    private boolean isComple;
    private String receiverId;
    private String receiverName;
    private String receiverRole;
    private String plan_status;
    private TextView rightTextView;
    private NameValueUtils params;

    private boolean isGetAllReceivePeople = false;//是否需要获取所有人员接收人列表
    /**
     * Reply tallies for the current batch of create requests, reset in commitToCreateGuard and
     * advanced only by isLastReply.
     */
    private int countSuccess = 0;
    private int countFail = 0;
    /**
     * Comma-joined ids of stores that already have an alarm, filled by the FigureHadAlarmEntity
     * handler and passed to the store picker; it stays null if the list comes back empty.
     */
    private String mStoreCreates;
    private TextView figureset_hint;
    /**
     * Receivers as TreeBean items, sent to and returned from the receiver picker so that earlier
     * choices show as selected.
     */
    private ArrayList<TreeBean> userlist = new ArrayList<TreeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figureset);
        // Registering lets the onEventMainThread overloads below receive posted events, including
        // the reply to getHadAlarm.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        updateItemView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already registered, so this guard keeps the first start from registering
        // twice. The registration then lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Events keep arriving while the screen is stopped, so pending results are still counted.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView btnLeft, TextView btnRight) {
        super.onChangedTitleBarStyle(tvTitle, btnLeft, btnRight);
        // Starts the request for stores that already have an alarm and shows the loading view,
        // which the FigureHadAlarmEntity handler hides.
        getHadAlarm();
        mPlanID = getIntent().getStringExtra("plan_id");
        mStoreIDS = getIntent().getStringExtra("store_id");
        mStoreName = getIntent().getStringExtra("store_name");
        plan_status = getIntent().getStringExtra("plan_status");

        mTimeStart = getIntent().getStringExtra("start_time");
        mTimeEnd = getIntent().getStringExtra("end_time");
        mPositionIDS = getIntent().getStringExtra("position_ids");
        mPositionName = getIntent().getStringExtra("position_name");
        mPositionChannel = getIntent().getStringExtra("position_channel");
        receiverId = getIntent().getStringExtra("USERIDS");
        receiverName = getIntent().getStringExtra("USERNAMES");
        // Example: plan_id missing or "" gives create mode, while "p1" gives modify mode.
        mIsModifyFlag = !(mPlanID == null || mPlanID.length() == 0);

        tvTitle.setText(mIsModifyFlag ? R.string.settings_modify : R.string.settings_create);

        rightTextView = btnRight;
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.confirm);
        btnRight.setTextColor(getResources().getColor(R.color.yellowFF8F2E));
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        commitToCreateGuard();
    }

    public void getHadAlarm() {
        showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("flag", "1");
        // Flag "1" is the only parameter sent; the reply comes back as a FigureHadAlarmEntity
        // event.
        FigureManager.getInstance().getHadAlarm(name);
    }

    public void onEventMainThread(FigureHadAlarmEntity hadAlarmStores) {

        hideViewStubLoading();
        List<String> data = hadAlarmStores.data;
        if (data != null
                && data.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String item : data) {
                sb.append(item).append(",");
            }
            // Every item is followed by a comma, so the last character is cut: ["s1","s2"] gives
            // "s1,s2".
            mStoreCreates = sb.substring(0, sb.length() - 1).toString();
        }

    }

    private void initViews() {
        createStore = findViewById(R.id.setStore);
        receiver = findViewById(R.id.setReceiver);
        createTime = findViewById(R.id.setTime);
        createPosition = findViewById(R.id.setPosition);

        createStore.measureLayoutHeight();
        receiver.measureLayoutHeight();
        createTime.measureLayoutHeight();
        createPosition.measureLayoutHeight();

        // When editing, the store cannot be changed and confirm starts disabled; each picker
        // result re-enables it.
        rightTextView.setEnabled(!mIsModifyFlag);
        createStore.setClickable(!mIsModifyFlag);

        figureset_hint = findViewById(R.id.figureset_hint);
        if (mIsModifyFlag) {
            figureset_hint.setVisibility(View.GONE);
        }

    }

    private void initData() {
        isComple = getIntent().getBooleanExtra("isComple", true);
        if (isComple) {
            createStore.setVisibility(View.VISIBLE);
            createPosition.setVisibility(View.VISIBLE);
        }
    }

    private void updateItemView() {
        if (mIsModifyFlag) {
            createStore.setText(mStoreName);
            createTime.setText(getString(R.string.settings_time, mTimeStart, mTimeEnd));
            receiver.setText(receiverName);
            createPosition.setText(mPositionName);
        }
    }

    private void commitToCreateGuard() {
        // Counts are reset on every submit so isLastReply compares against the current batch
        // only.
        countFail = 0;
        countSuccess = 0;
        // The store check applies only to create mode, because an edit names its plan by plan_id.
        if (!mIsModifyFlag && TextUtils.isEmpty(mStoreIDS)) {
            Toast.makeText(this, R.string.choose_store_null, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(mTimeStart)) {
            Toast.makeText(this, R.string.choose_time_null, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(mPositionIDS)) {
            Toast.makeText(this, R.string.choose_position_null, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(receiverId)) {
            Toast.makeText(this, R.string.choose_people_null, Toast.LENGTH_SHORT).show();
            return;
        }
        showViewStubLoading();
        L.i("devlog", "人形报警计划：mPlanID=" + mPlanID + " mTimeStart=" + mTimeStart + " mTimeEnd=" + mTimeEnd + " receiverId=" + receiverId);
        if (mIsModifyFlag) {
            // One edit request carries the plan id and the status from the intent; its reply goes
            // to the IGuardEditCallback methods, which finish without using the counters.
            params = new NameValueUtils();
            params.put("plan_id", mPlanID);
            params.put("source", "android");
            params.put("plan_status", plan_status);
            params.put("execute_time", getTime());
            params.put("devices", CreateDevices());
            params.put("accept_user_id", receiverId);
            FigureManager.getInstance().edit_store_alarm(params);
        } else {
            //添加新的
            String[] storeId = getStoreId();
            // Each store gets its own request with status 0. Every reply is counted by
            // isLastReply until the count equals the number of store ids.
            if (storeId != null
                    && storeId.length > 0) {
                for (String id : storeId) {
                    params = new NameValueUtils();
                    params.put("store_id", id);
                    params.put("source", "android");
                    params.put("plan_status", 0);
                    params.put("execute_time", getTime());
                    params.put("devices", CreateDevices());
                    params.put("accept_user_id", receiverId);
                    FigureManager.getInstance().set_store_alarm(params);
                }
            }
        }
    }

    /**
     * 防盗创建成功
     */
    public void onEventMainThread(String data) {
        // Loading is hidden on every reply, but the tally shows and the screen closes only after
        // the last store's reply.
        hideViewStubLoading();
        if (isLastReply(true)) {
            // The create_success text has placeholders: "[]" becomes the success count, "()" the
            // failure count and "*" the total, so 2 successes and 1 failure give 2, 1 and 3.
            String tip = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(FigureSetDetailActivity.this, tip, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 防盗创建失败，计入失败数
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        // Any posted VolleyEntity is counted as one failed store in the current batch.
        if (isLastReply(false)) {
            String tip = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(FigureSetDetailActivity.this, tip, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    private String getTime() {
        // Sends the window as start and end joined by a hyphen, so "A" and "B" give "A-B".
        return mTimeStart + "-" + mTimeEnd;
    }

    private String CreateDevices() {
        String[] ids = mPositionIDS.split(",");
        String[] Channels = mPositionChannel.split(",");
        List<DeviceEntity> list = new ArrayList<DeviceEntity>();
        // Ids and channels are paired only when their counts match; otherwise the list stays empty
        // and "[]" is sent. Example: "d1,d2" with "1,2" gives two DeviceEntity objects, (d1,1) and
        // (d2,2).
        if (ids.length == Channels.length) {
            for (int i = 0; i < ids.length; i++) {
                list.add(new DeviceEntity(ids[i], Channels[i]));
            }
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    private String[] getStoreId() {
        // Null for a null or empty id string, so callers such as isLastReply treat "no stores" as
        // a single reply being enough.
        return !(mStoreIDS == null || mStoreIDS.length() == 0)
                ? mStoreIDS.split(",") : null;
    }

    public void createOnclick(View view) {
        int id = view.getId();
        if (id == R.id.setCommit) {
            commitToCreateGuard();
        } else if (id == R.id.setStore) {
            Intent intent = new Intent(this, ChooseStoreActivity.class);
            intent.putExtra("store_ids", mStoreIDS);
            intent.putExtra("StoreCreates_ids", mStoreCreates);
            intent.putExtra("store_name", mStoreName);
            intent.putExtra("isSupportMutilStore", true);
            // Request code 0x101 is matched by the store case in onActivityResult.
            startActivityForResult(intent, 0x101);
        } else if (id == R.id.setReceiver) {
            // With isComple set, receivers depend on the chosen store, so a store must be picked
            // first.
            if (isComple && (mStoreIDS == null || mStoreIDS.trim().length() == 0)) {
                Toast.makeText(this, R.string.choose_store_people, Toast.LENGTH_SHORT).show();
                return;
            }

            // Rebuilds userlist from the two parallel comma lists so the picker opens with the
            // current receivers selected.
            if (receiverId != null && receiverId.length() > 0
                    && receiverName != null && receiverName.length() > 0){
                userlist.clear();
                String[] receiverIds = receiverId.split(",");
                String[] receiverNames = receiverName.split(",");
                int len = receiverNames.length;
                for (int i = 0; i < receiverIds.length; i++) {
                    String name = "";
                    // Names shorter than ids are padded with "": ids "u1,u2" and names "A" give
                    // (u1,"A") and (u2,"").
                    if (len > i){
                        name = receiverNames[i];
                    }
                    TreeBean tree = new TreeBean(receiverIds[i],name);
                    userlist.add(tree);
                }
            }

            // Picks the picker by the number of store ids.
            if(isSelectMultiStore(mStoreIDS)){
                Intent intent = new Intent(this,CommChooseAssignorStoreIdsActivity.class);
                intent.putExtra("EXTRA_LIST",userlist);
                intent.putExtra("EXTRA_STORE_IDS",mStoreIDS);
                // Both receiver pickers use request code 5, so onActivityResult handles their
                // results the same way.
                startActivityForResult(intent,5);
            }else{
                Intent intent = new Intent(this,CommChooseAssignorActivity.class);
                intent.putExtra("EXTRA_LIST",userlist);
                intent.putExtra("EXTRA_STORE_ID",mStoreIDS);
                startActivityForResult(intent,5);
            }
        } else if (id == R.id.setTime) {
            if (mPopupWindow == null) {
                mPopupWindow = new WheelTimePopupWindow(this);
            }
            // The chosen range comes back through onPopupWheelResult, and the popup opens showing
            // the current start and end.
            mPopupWindow.addCallback(this);
            mPopupWindow.showPopupWindow(mTimeStart, mTimeEnd);
        } else if (id == R.id.setPosition) {
            // Positions belong to stores, so this row always needs a store, whatever isComple is.
            if (mStoreIDS == null || mStoreIDS.trim().length() == 0) {
                Toast.makeText(this, R.string.choose_store_people, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, ChoosePostionActivity.class);
            intent.putExtra("position_ids", mPositionIDS);
            intent.putExtra("position_name", mPositionName);
            intent.putExtra("position_storeids", mStoreIDS);
            intent.putExtra("position_channel", mPositionChannel);
            // Request code 7 is matched by the position case in onActivityResult.
            startActivityForResult(intent, 7);
        }
    }

    @Override
    public void onPopupWheelResult(String startTime, String endTime) {
        mTimeStart = startTime;
        mTimeEnd = endTime;
        createTime.setText(getString(R.string.settings_time, startTime, endTime));
        // Any new time makes confirm usable, even in edit mode where it starts disabled.
        rightTextView.setEnabled(true);
        L.i("hb-4","开始时间："+startTime+" 结束时间："+endTime);
    }

    /**
     * 选择门店时，判断是否是多选门店，如果为多选门店则需要对接收人进行处理，若是单个门店返回
     *
     * @param storeId 勾选所有门店的ID
     * @return true-选了多个门店，否则是单个门店
     */
    private boolean isSelectMultiStore(String storeId) {
        boolean result = false;
        if (!TextUtils.isEmpty(storeId)) {
            if (!storeId.contains(",")) {//单个门店
                result = false;
            } else {
                String[] arr = storeId.split(",");
                // String.split drops trailing empty items, so "s1," yields one id and counts as a
                // single store, while "s1,s2" counts as several.
                if (arr != null && arr.length > 1) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    // The picker returns the whole selection, which replaces userlist; an empty or
                    // missing list leaves receiverId and receiverName as they were.
                    userlist = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
                    if (userlist != null && !userlist.isEmpty()) {
                        StringBuilder sb_ids = new StringBuilder();
                        StringBuilder sb_names = new StringBuilder();
                        for (TreeBean tree : userlist) {
                            sb_ids.append(",").append(tree.itemId);
                            sb_names.append(",").append(tree.itemtitle);
                        }

                        // Each item adds a leading comma, and replaceFirst drops only the first
                        // one: u1,u2 builds ",u1,u2" and gives "u1,u2".
                        receiverId = sb_ids.toString().replaceFirst(",","");
                        receiverName = sb_names.toString().replaceFirst(",","");

                        receiver.setText(receiverName);
                        rightTextView.setEnabled(true);
                    }
                }
                break;
            case 0x101:
                if (resultCode == RESULT_OK) {
                    String store_id = data.getStringExtra("store_ids");
                    isGetAllReceivePeople = isSelectMultiStore(store_id);
                    PringLog.print("hb","是否需要获取所有接收人列表："+isGetAllReceivePeople);
                    // Receivers and positions were chosen for the old stores, so they are cleared
                    // when the ids change. No clearing happens when no store was set before.
                    if (mStoreIDS != null && !mStoreIDS.equals(store_id)) {
                        // 门店ID变化了：1.接收人清除  2.位置清除
                        receiverId = null;
                        receiverName = null;
                        receiverRole = null;
                        mPositionIDS = null;
                        mPositionName = null;
                        mPositionChannel = null;
                        createPosition.setText(getString(R.string.choose_position));
                        receiver.setText(getString(R.string.choose_receiver));
                    }
                    // The name and the confirm button are updated even when the same stores come
                    // back.
                    mStoreIDS = store_id;
                    mStoreName = data.getStringExtra("store_names");
                    createStore.setText(mStoreName);
                    rightTextView.setEnabled(true);
                    PringLog.print("hb","创建防盗计划页面获取门店信息: id=" + store_id + " name=" + mStoreName);
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    mPositionIDS = data.getStringExtra("position_ids");
                    mPositionName = data.getStringExtra("position_name");
                    mPositionChannel = data.getStringExtra("position_channel");
                    createPosition.setText(mPositionName);
                    rightTextView.setEnabled(true);
                }

                break;
        }
    }

    @Override
    public void onGuardReceiverHTTPSuccess(List<IUserList> datas) {
        if (datas != null && datas.size() != 0) {
            StringBuffer sbName = new StringBuffer();
            StringBuffer sbId = new StringBuffer();
            StringBuffer sbRoleId = new StringBuffer();
            for (IUserList iUserList : datas) {
                sbName.append(iUserList.getRealName() + ",");
                sbId.append(iUserList.getUserID() + ",");
                sbRoleId.append(iUserList.getRoleID() + ",");
            }
            // The three lists are built in step and each has its trailing comma cut, so the same
            // index refers to the same user in all three.
            receiverId = sbId.substring(0, sbId.length() - 1);
            receiverRole = sbRoleId.substring(0, sbRoleId.length() - 1);
            receiverName = sbName.substring(0, sbName.length() - 1);
            receiver.setText(receiverName);
        }
    }

    @Override
    public void onGuardReceiverHTTPFailed(VolleyEntity volleyEntity) {
    }

    @Override
    public void onGuardEditHTTPSuccess(Void data) {
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_LONG).show();
        hideViewStubLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGuardEditHTTPFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.modify_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGuardADDHTTPSuccess(Void data) {

        // Counts one successful store; only the reply that completes the batch shows the tally,
        // hides loading and closes the screen.
        if (isLastReply(true)) {
            String tip = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(FigureSetDetailActivity.this, tip, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGuardADDHTTPFailed(VolleyEntity volleyEntity) {
        // Counts one failed store; when it completes the batch, it hides loading and shows the
        // tally but leaves the screen open.
        if (isLastReply(false)) {
            hideViewStubLoading();
            String tip = getString(R.string.create_success).replace("[]", "" + countSuccess).replace("()", "" + countFail).replace("*", "" + (countFail + countSuccess));
            Toast.makeText(FigureSetDetailActivity.this, tip, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 计入一次结果，所有门店都有结果后返回true
     */
    private boolean isLastReply(boolean isCreateSuccess) {
        // Example: with "a,b,c", the replies success, fail and success move the total to 1, 2 and
        // then 3, and only the third call returns true. With no store ids, the first call returns
        // true.
        boolean result = true;
        if (isCreateSuccess) {
            ++countSuccess;
        } else {
            ++countFail;
        }
        if (getStoreId() != null && countFail + countSuccess != getStoreId().length) {
            result = false;
        }
        return result;
    }
}
