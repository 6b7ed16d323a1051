/*
 * Collects a new patrol plan's name, stores, positions and execution times, then submits it
 * through CPlanManager.addPlan. Each selection comes from a picker activity started for a result,
 * and onActivityResult keeps the returned comma-separated strings in fields. After a store or
 * position result, updateDeviceWhenStoreChanged reorders and prunes the positions to match the
 * chosen stores and rebuilds mPlanOrder, the JSON that carries them to the server. commit
 * validates the fields in order. On success, or on one specific server error code, it finishes
 * with RESULT_OK so the plan list refreshes.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPlanAddCallback;
import com.dramerio.model.patrolsysplan.utils.IntentAction;
import com.dramerio.model.patrolsysplan.utils.PlanOrderUtils;
import com.dramerio.model.thridpart.view.SlipButton;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

public class PlanCreateActivity extends BaseTitleBarActivity {

    /**
     * Comma-separated ids of the chosen stores from PlanCreateStoreActivity. mStoreName is shown
     * as a single label and is never split.
     */
    private String mStoreIDS;
    private String mStoreName;

    private EditText createName;
    private UserListItemView createStore;
    private UserListItemView createPosition;
    /**
     * The four position strings are parallel comma-separated lists: entry i of each describes one
     * position, and entry i of mPositionOrder is the store id that position belongs to.
     */
    private String mPositionIDS;
    private String mPositionName;
    private String mPositionOrder;
    private String mPositionChannel;
    /**
     * JSON from PlanOrderUtils, assigned only in updateDeviceWhenStoreChanged; it stays null until
     * that method gets past both of its guards.
     */
    private String mPlanOrder;

    private UserListItemView createTime;
    /**
     * mTimeName holds comma-separated minute counts. createTime shows them as HH:MM, and commit
     * sends that label text.
     */
    private String mTimeIDS;
    private String mTimeName;
    private SlipButton createSlipBnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create);

        initViews();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView view_center, TextView view_left, TextView view_right) {
        super.onChangedTitleBarStyle(view_center, view_left, view_right);
        view_center.setText(R.string.info_list_patrolsys_button);
    }

    private void initViews() {
        createName = (EditText) findViewById(R.id.createName);
        createStore = (UserListItemView) findViewById(R.id.createStore);
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            createStore.setText(getResources().getString(R.string.info_plan_create_store_anyan));
        }
        createPosition = (UserListItemView) findViewById(R.id.createPosition);
        createTime = (UserListItemView) findViewById(R.id.createTime);
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            createTime.setText(getResources().getString(R.string.info_plan_create_time_anyan));
        }

        createSlipBnt = (SlipButton) findViewById(R.id.createSlipBnt);
        createSlipBnt.setCheck(true);
    }

    /**
     * Handles the commit button and the three picker rows, dispatched by view id. Each picker is
     * passed the current selection for its field.
     */
    public void createOnclick(View v) {
        int id = v.getId();
        if (id == R.id.createCommit) {
            // 提交
            commit();
        } else if (id == R.id.createStore) {
            // 门店
            Intent intent = new Intent(PlanCreateActivity.this, PlanCreateStoreActivity.class);
            intent.putExtra("store_ids", mStoreIDS);
            intent.putExtra("store_name", mStoreName);
            startActivityForResult(intent, IntentAction.CODE.REQUESTCODE_STORE);
        } else if (id == R.id.createPosition) {
            // 位置
            Intent intent = new Intent(PlanCreateActivity.this, PlanCreatePostionActivity.class);
            intent.putExtra("position_ids", mPositionIDS);
            intent.putExtra("position_name", mPositionName);
            intent.putExtra("position_channel", mPositionChannel);
            intent.putExtra("position_order", mPositionOrder);
            // The position picker also receives the chosen store ids.
            intent.putExtra("position_storeids", mStoreIDS);
            startActivityForResult(intent, IntentAction.CODE.REQUESTCODE_POSITION);
        } else if (id == R.id.createTime) {
            // 时间
            Intent intent = new Intent(PlanCreateActivity.this, PlanCreateTimeActivity.class);
            intent.putExtra("time_id", mTimeIDS);
            intent.putExtra("time_name", mTimeName);
            startActivityForResult(intent, IntentAction.CODE.REQUESTCODE_CREATETIME);
        }
    }

    private void commit() {
        String ctName = createName.getText().toString();
        // Checks run in this order and only the first failure is reported. TextUtils.isEmpty
        // accepts whitespace-only values here, unlike isTextEmpty.
        if (TextUtils.isEmpty(ctName)) {
            Toast.makeText(this, R.string.info_plan_add_planname, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mStoreIDS)) {
            if (OtherConfigUtils.getInstance().isAnyan(this)) {
                Toast.makeText(this, R.string.info_plan_add_storename_anyan, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.info_plan_add_storename, Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.isEmpty(mPositionIDS)) {
            Toast.makeText(this, R.string.info_plan_add_storeposition, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTimeName)) {
            Toast.makeText(this, R.string.info_plan_add_plantime, Toast.LENGTH_SHORT).show();
        } else {
            // Only three keys are sent: the store and position choices travel inside plan_order,
            // and exec_time is the formatted HH:MM label rather than mTimeName.
            Map<String, String> commMap = new HashMap<String, String>();
            commMap.put("plan", ctName);
            commMap.put("exec_time", createTime.getText().toString());

            commMap.put("plan_order", mPlanOrder);

            showViewStubLoading();

            CPlanManager.getInstance().addPlan(commMap, new IPlanAddCallback<IPlanList>() {
                @Override
                public void onPlanAddSuccess(IPlanList entity) {
                    Toast.makeText(PlanCreateActivity.this, R.string.info_plan_add_success, Toast.LENGTH_LONG).show();
                    hideViewStubLoading();
                    // RESULT_OK makes the list activity refresh in its REQUESTCODE_CREATEPLAN
                    // branch.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onPlanAddFailed(VolleyEntity error) {
                    hideViewStubLoading();
                    // This server error code also ends with RESULT_OK, after its own message, so
                    // the list refreshes. Any other failure keeps the form open for another try.
                    if ("801014".equals(error.getCode())) {
                        Toast.makeText(PlanCreateActivity.this, R.string.info_plan_start_especially, Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(PlanCreateActivity.this, R.string.info_plan_add_failed, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private boolean isTextEmpty(String str) {
        // Whitespace-only strings count as empty, unlike TextUtils.isEmpty.
        if (str == null || str.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void updateDeviceWhenStoreChanged() {
        // 门店
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            createStore.setText(isTextEmpty(mStoreName) ? getString(R.string.info_plan_select_store_anyan) : mStoreName);
        } else {
            createStore.setText(isTextEmpty(mStoreName) ? getString(R.string.info_plan_select_store) : mStoreName);
        }
        // 位置
        createPosition.setText(isTextEmpty(mPositionName) ? getString(R.string.info_plan_select_position) : mPositionName);

        // Labels are refreshed first. Reconciling needs all six strings, so if any is blank or
        // whitespace-only, the position fields and mPlanOrder keep their previous values.
        if (isTextEmpty(mStoreIDS) || isTextEmpty(mStoreName) || isTextEmpty(mPositionIDS) || isTextEmpty(mPositionOrder)
                || isTextEmpty(mPositionName) || isTextEmpty(mPositionChannel)) {
            return;
        }

        // 1.对比mStoreIDS和mPositionOrder,item.equals(order)
        String[] array_storeids = mStoreIDS.split(",");
        String[] array_positionorder = mPositionOrder.split(",");// 门店

        String[] array_positionids = mPositionIDS.split(",");
        String[] array_positionname = mPositionName.split(",");
        String[] array_positionchannel = mPositionChannel.split(",");

        // 各位置数组长度不一致时不做处理
        if (array_positionorder.length != array_positionids.length || array_positionorder.length != array_positionname.length
                || array_positionorder.length != array_positionchannel.length) {
            return;
        }

        StringBuilder sb_positionorder = new StringBuilder();
        StringBuilder sb_positionname = new StringBuilder();
        StringBuilder sb_positionid = new StringBuilder();
        StringBuilder sb_positionchan = new StringBuilder();

        PlanOrderUtils planOrderUtils = new PlanOrderUtils();
        // Walks the stores in mStoreIDS order and, for each, keeps every position whose owning
        // store matches. Positions end up grouped by store order, and positions of deselected
        // stores are dropped. Example: stores "B,A", order "A,B,C", ids "p1,p2,p3" give order
        // "B,A" and ids "p2,p1", with p3 dropped. A store id listed twice adds its positions
        // twice.
        for (String store_id : array_storeids) {
            for (int i = 0; i < array_positionorder.length; i++) {
                if (store_id.equals(array_positionorder[i])) {
                    sb_positionorder.append(",").append(array_positionorder[i]);
                    sb_positionid.append(",").append(array_positionids[i]);
                    sb_positionname.append(",").append(array_positionname[i]);
                    sb_positionchan.append(",").append(array_positionchannel[i]);

                    // Each kept position is recorded under its store, with its id and channel, for
                    // the plan_order JSON.
                    planOrderUtils.addProperty(store_id, array_positionids[i], array_positionchannel[i]);
                }
            }
        }
        // 计划
        mPlanOrder = planOrderUtils.convertJson();
        L.i("dramerio", "plan_orde json: " + mPlanOrder);

        // 门店
        mPositionOrder = sb_positionorder.toString().replaceFirst(",", "");
        // id、名字、通道号
        mPositionIDS = sb_positionid.toString().replaceFirst(",", "");
        mPositionName = sb_positionname.toString().replaceFirst(",", "");
        mPositionChannel = sb_positionchan.toString().replaceFirst(",", "");

        // Set again because pruning may have changed or emptied the names; an empty result falls
        // back to the select prompt.
        createPosition.setText(isTextEmpty(mPositionName) ? getString(R.string.info_plan_select_position) : mPositionName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 时间
            case IntentAction.CODE.REQUESTCODE_CREATETIME:
                if (resultCode == RESULT_OK) {
                    // time_id is only handed back to the time picker; time_name drives display and
                    // validation.
                    mTimeIDS = data.getExtras().getString("time_id");
                    mTimeName = data.getExtras().getString("time_name");

                    StringBuilder sbBuilder = new StringBuilder();
                    try {
                        String[] array_time = mTimeName.split(",");
                        for (String string : array_time) {
                            int timeValue = Integer.parseInt(string);
                            // Each entry is split into whole hours and remaining minutes. Example:
                            // 605 gives 605/60 = 10 and 605%60 = 5, so "10:05"; "90,605" shows
                            // "01:30,10:05".
                            sbBuilder.append(",").append(String.format("%02d:%02d", timeValue / 60, timeValue % 60));
                        }
                        createTime.setText(sbBuilder.toString().replaceFirst(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 门店
            case IntentAction.CODE.REQUESTCODE_STORE:
                if (resultCode == RESULT_OK) {
                    mStoreIDS = data.getStringExtra("store_ids");
                    mStoreName = data.getStringExtra("store_name");

                    // A new store set can leave earlier positions without a store, so they are
                    // reconciled right away.
                    updateDeviceWhenStoreChanged();
                }
                break;
            // 位置
            case IntentAction.CODE.REQUESTCODE_POSITION:
                if (resultCode == RESULT_OK) {
                    mPositionOrder = data.getStringExtra("position_order");
                    mPositionIDS = data.getStringExtra("position_ids");
                    mPositionName = data.getStringExtra("position_name");
                    mPositionChannel = data.getStringExtra("position_channel");

                    // Position results go through the same reconciliation, so their order follows
                    // the store list.
                    updateDeviceWhenStoreChanged();
                }
                break;
        }
    }

}
