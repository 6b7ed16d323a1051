/*
 * Lists the store's POS machines and marks which are bound to one camera channel. onCreate
 * registers with EventBus, shows the loader and requests every POS machine of the store. The
 * PosMachineEntity event saves that list and then requests the store's bindings. The
 * PosMachineBindEntity event keeps the bindings for this camera and channel, hides the loader and
 * hands both lists to CashAddPosSelectAdapter. Any VolleyEntity event hides the loader.
 * Registration is dropped in onStop and restored in onRestart, so responses posted while stopped
 * are not delivered here.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.ParamsAssemble;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.CashAddPosSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class CashRegisterSettingsCashAddActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private String TAG = "jsmith";
    private String mStoreId;
    private String mDeviceId;
    private String mChannelId;

    private ListView mLsvPos;
    private Button mBtnConfirm;

    private CashAddPosSelectAdapter mAdapter;
    private List<PosMachineEntity.Device> mListAll;
    private List<PosMachineBindEntity.Device> mListBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashregister_settings_cashadd);
        mStoreId = getIntent().getStringExtra("store_id");
        // Keys with a trailing space, matching those CashRegisterSettingsActivity puts in the
        // intent.
        mDeviceId = getIntent().getStringExtra("camera_device_id ");
        mChannelId = getIntent().getStringExtra("channel_id ");
        L.d(TAG, "mStoreId=" + mStoreId + ",mDeviceId=" + mDeviceId + ",mChannelId=" + mChannelId);
        EventBus.getDefault().register(this);

        // Both lists start empty, so the first updateAdapter call shows nothing until the
        // responses arrive.
        mListAll = new ArrayList<>();
        mListBind = new ArrayList<>();
        showViewStubLoading();
        // Order matters: initViews binds mLsvPos, fillAdapter needs it to attach the adapter, and
        // updateAdapter needs the adapter that fillAdapter creates.
        initViews();
        fillAdapter();
        updateAdapter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onStop unregisters, so registration is restored when the activity comes back; the
        // isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //=========================================================
    // =========================EventMain=========================
    // =========================================================

    public void onEventMainThread(PosMachineEntity entity) {
        L.d(TAG, "查询门店POS机设备列表，成功, 共" + entity.data.devices.size() + "条");
        // The bind query is chained here so bindings are only requested after the full machine
        // list has arrived; mListAll is refreshed right after the request is sent.
        PosManager.getInstance().requestPosQueryBindMachine(
                ParamsAssemble.getInstance()
                        .paramsPosQueryBindMachine(
                                AppMgrUtils.getInstance().getToken(), mStoreId));
        mListAll.clear();
        mListAll.addAll(entity.data.devices);
    }

    public void onEventMainThread(PosMachineBindEntity entity) {
        L.d(TAG, "查询用户门店摄像头POS机绑定列表，成功, 共" + entity.data.bindings.size() + "条");
        hideViewStubLoading();
        mListBind.clear();
        // Keeps only bindings whose camera_device_id and channel_id both equal this screen's IDs;
        // with bindings for channels "1" and "2" on this camera and mChannelId "1", one entry
        // remains.
        for (PosMachineBindEntity.Device device : entity.data.bindings) {
            if (device.camera_device_id.equals(mDeviceId) && device.channel_id.equals(mChannelId))
                mListBind.add(device);
        }
        updateAdapter();
    }

    /**
     * Bind or unbind results arrive here and are only logged; the list is not refreshed.
     */
    public void onEventMainThread(BaseEntity entity) {
        L.d(TAG, "绑定设备或解绑，成功");

    }

    /**
     * Any failed request ends the loader, but the lists keep their earlier contents.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d(TAG, "失败" + entity.getCode() + "," + entity.getMsg());
        hideViewStubLoading();
    }

    //=========================================================
    // =========================Common=========================
    // =========================================================

    private void initViews() {
        mTvCenter.setText(getResources().getString(R.string.device_settings_cash_add_setting));
        mLsvPos = (ListView) findViewById(R.id.cashregistersettings_lsv_add_pos);
        mBtnConfirm = (Button) findViewById(R.id.cashregistersettings_btn_add_confirm);
        mBtnConfirm.setOnClickListener(this);
    }

    private void fillAdapter() {
        // The adapter receives the store, device and channel IDs; it starts without data and is
        // filled through updateAdapter.
        mAdapter = new CashAddPosSelectAdapter(this, mStoreId, mDeviceId, mChannelId);
        mLsvPos.setAdapter(mAdapter);
        PosManager.getInstance().requestPosQueryAllMachine(
                ParamsAssemble.getInstance()
                        .paramsPosQueryAllMachine(
                                AppMgrUtils.getInstance().getToken(), mStoreId));
    }

    private void updateAdapter() {
        mAdapter.updateAdapter(mListAll, mListBind);
    }


    //=========================================================
    // =======================Interface=========================
    // =========================================================


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm just closes the screen; nothing is sent from here.
        if (id == R.id.cashregistersettings_btn_add_confirm) {
                finish();
        }
    }

}
