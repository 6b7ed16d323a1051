/*
 * Collects launch parameters for the store player screen into an Intent, and records in boolean
 * flags which required ones were set through this builder's own put methods; builder() then
 * validates them and starts that screen for a result. Some puts have side effects: a
 * Humanoid_Alarm play type turns on device switching, a humanoid item with an alarm time also
 * fills the playback time, and putPlayDeviceAutoId resolves the channel asynchronously, so
 * builder() re-posts itself until that lookup ends. The get methods and parse() serve the
 * receiving screen, reading back the same extras by the keys in Key.
 */
package com.dramerio.model.util.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.permission.FloatWindowManager;
import com.dramerio.play.permission.IConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class StorePlayerBuilder {
    /**
     * type：播放类型
     */
    private int mPlayType;
    /**
     * flag:是否填入type
     */
    private boolean mPutPlayType = false;
    /**
     * flag:是否填入playback_time
     */
    private boolean mPutPlaybackTime = false;
    /**
     * flag:是否填入playkey
     */
    private boolean mPutPlayKey = false;
    /**
     * flag:是否填入humanoid
     */
    private boolean mPutPlayHumanoidKey = false;
    /**
     * flag:是否支持切换设备的按钮显示状态
     */
    private boolean mSupportExchangeCamera = false;
    /**
     * flag:是否请求切换设备列表
     */
    private boolean mRequestStoreChannel = false;
    /**
     * 全球门店播放模块播放类型
     */
    public static class PlayType {
        /**
         * 回放类型
         */
        public static final int Back = 0;
        /**
         * 直播类型
         */
        public static final int Live = 1;
        /**
         * 人形报警类型
         */
        public static final int Humanoid_Alarm = 2;
        /**
         * 估值类型
         */
        public static final int Appraisals = 3;
        /**
         * 点位叠加直播
         */
        public static final int PosOverlay = 4;
        /**
         * 点位叠加回放
         */
        public static final int PosOverlay_Back = 5;
        /**
         * 扫一扫播放Type
         */

        public static final int ScanOverlay = 6;
        /**
         * 车流统计计数
         */
        public static final int Traffic = 7;

        /**
         * Both the live and the playback overlay types count.
         */
        public static boolean isPosOverlay(int play_type) {
            return play_type == PosOverlay || play_type == PosOverlay_Back;
        }
    }

    /**
     * 全球门店播放模块借宿类型
     */
    public class Key {
        /**
         * 离开时间K值
         */
        public static final String LEAVE_TIME       = "leave_time";

        /**
         * ipc id K值,智能硬件使用的ipc id
         */
        public static final String IPC_DEVICE_AUTO_ID = "ipc_device_auto_id";

        /**
         * 停留时间长
         */
        public static final String STAY_TIME        = "stay_time";
        /**
         * 播放的类型id K值
         */
        public static final String PLAY_TYPE        = "play_type";
        /**
         * 播放key K值
         */
        public static final String PLAY_KEY         = "com.dramerio.model.thridpart.module.bean.IStoreChannel";
        /**
         * 播放的回放时间 K值
         */
        public static final String PLAYBACK_TIME    = "playback_time";
        /**
         * 支持切换设备 K值
         */
        public static final String SUPPORT_EXCHANGE_CAMERA = "support_exchange_camera";
        /**
         * 设备列表 K值
         */
        public static final String HUMANOID_LIST    = "humanoid_list";
        /**
         * 单条人形报警记录 K值
         */
        public static final String HUMANOID_ITEM    = "com.dramerio.model.thridpart.http.manager.figure.entity.FigureSetItemEntity";
        /**
         * 人形报警记录单击是否切换设备
         */
        public static final String SWITCH_CAMERA    = "switch_camera";
        /**
         * 点位叠加电话号码
         */
        public static final String ADMIN_PHONE_LIST = "admin_phone_list";
    }

    /**
     * Used as the context for the target component, toasts, dialogs, the float window request and
     * startActivityForResult.
     */
    private Activity mActivity;
    /**
     * 参数
     */
    private Intent intent;

    /**
     * Targets the player activity explicitly by class name inside the caller's package, starting
     * from an empty Intent.
     */
    public StorePlayerBuilder(Activity activity) {
        this.mActivity = activity;
        this.intent = new Intent();
        this.intent.setComponent(new ComponentName(mActivity, "com.dramerio.view.activity.StorePlayerActivity"));
    }

    /**
     * Reuses the caller's Intent and its extras and addresses the player by action instead of by
     * component; the flags still start false, so required values must be put through this builder.
     */
    public StorePlayerBuilder(Activity activity, Intent intent) {
        this.mActivity = activity;
        this.intent = intent;
        this.intent.setAction("com.dramerio.view.activity.action.StorePlayerActivity");
    }

    /**
     * 设置字符串参数
     *
     * @param key   对于key参数
     * @param value 对应的字符串值
     * @return 当前Builder
     */
    public StorePlayerBuilder putString(String key, String value) {
        // Values put here or through putInt set no flag, so passing Key.PLAY_TYPE this way does
        // not satisfy builder()'s checks.
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置进入播放页面的int参数
     *
     * @param key   对于key参数
     * @param value 对应的int值
     * @return 当前Builder
     */
    public StorePlayerBuilder putInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置离开时间
     *
     * @param time 离开的时间
     * @return
     */
    public StorePlayerBuilder putLeaveTime(long time) {
        intent.putExtra(Key.LEAVE_TIME, time);
        return this;
    }

    public long getLeaveTime() {
        // Returns -1 when the extra is absent; stay time and playback time use the same default.
        return intent.getLongExtra(Key.LEAVE_TIME, -1l);
    }

    /**
     * 新增需求 设置ipc id 的key
     * @param device_auto_id
     * @return
     */
    public StorePlayerBuilder putIpcDeviceAutoId(String device_auto_id) {
        intent.putExtra(Key.IPC_DEVICE_AUTO_ID, device_auto_id);
        return this;
    }

    public String getIpcDeviceAutoId() {
        return intent.getStringExtra(Key.IPC_DEVICE_AUTO_ID);
    }

    /**
     * 设置停留时间
     *
     * @param time 停留的时间
     * @return
     */
    public StorePlayerBuilder putStayTime(long time) {
        intent.putExtra(Key.STAY_TIME, time);
        return this;
    }

    public long getStayTime() {
        return intent.getLongExtra(Key.STAY_TIME, -1l);
    }

    /**
     * 设置播放类型
     *
     * @param playType {@link PlayType}
     * @return
     */
    public StorePlayerBuilder putPlayType(int playType) {
        // Only this method sets the flag builder() checks, and mPlayType holds the value that
        // builder() branches on.
        mPutPlayType = true;
        mPlayType = playType;
        intent.putExtra(Key.PLAY_TYPE, playType);
        // Humanoid_Alarm (2) enables the device-switch button; a later
        // putExchangeCameraStatus(false) still overrides it, since the last write to the extra
        // wins.
        switch (mPlayType) {
            case PlayType.Humanoid_Alarm:
                putExchangeCameraStatus(true);
                break;
            default:
                break;
        }
        return this;
    }

    public int getPlayType() {
        // Falls back to Live (1) when the extra is missing, for example after parse() of an Intent
        // without a play type.
        return intent.getIntExtra(Key.PLAY_TYPE, PlayType.Live);
    }

    /**
     * 用来设置回放日期
     *
     * @param time 时间戳
     * @return
     */
    public StorePlayerBuilder putPlaybackTime(long time) {
        // 仅接受 2000 年至 2030 年之间的时间戳
        if (946656000000L <= time && time <= 1893427200000L) {
            mPutPlaybackTime = true;
            intent.putExtra(Key.PLAYBACK_TIME, time);
        } else {
            // Out-of-range input such as 0 only logs and clears the flag; an extra from an earlier
            // valid call stays in the Intent, yet builder() will still reject Back and
            // ScanOverlay.
            L.d("devtag", "传入时间超出限定：" + DateUtils.getInstance().createDate(time));
            mPutPlaybackTime = false;
        }
        return this;
    }

    public long getPlaybackTime() {
        return intent.getLongExtra(Key.PLAYBACK_TIME, -1l);
    }
    //KEY相关

    /**
     * 填入播放key
     *
     * @param value 填入单个播放实体，注意检索Key列表查看支持类型
     * @return 当前Builder
     */
    public StorePlayerBuilder putPlayKey(IStoreChannel value) {
        // A null channel clears the flag and overwrites any earlier channel extra with null, so
        // builder() then fails with the missing-device toast.
        mPutPlayKey = value != null;
        intent.putExtra(Key.PLAY_KEY, value);
        return this;
    }

    public IStoreChannel getPlayKey() {
        return (IStoreChannel) intent.getSerializableExtra(Key.PLAY_KEY);
    }

    /**
     * 设置切换设备的标志位
     *
     * @param need true：代表需要切换设备，没有则无法切换设备
     * @return
     */
    public StorePlayerBuilder putExchangeCameraStatus(boolean need) {
        mSupportExchangeCamera = need;
        // Written on every call, so the extra always reflects the latest value, including false.
        intent.putExtra(Key.SUPPORT_EXCHANGE_CAMERA, mSupportExchangeCamera);
        return this;
    }

    public boolean getExchangeCameraStatus() {
        return intent.getBooleanExtra(Key.SUPPORT_EXCHANGE_CAMERA, false);
    }

    /**
     * 获取设备列表  putPlayKey和putPlayDeviceAutoId任填其一
     * @param store_id
     * @param device_auto_id
     * @param channel_id
     * @return
     */
    public StorePlayerBuilder putPlayDeviceAutoId(String store_id, final String device_auto_id, final String channel_id) {
        // Set before the request so that builder() waits; every callback path below clears it
        // again.
        mRequestStoreChannel = true;
        CStoreManager.getInstance().requestStoreChannel(
                store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
                    @Override
                    public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                        // A null or empty list ends the lookup without a key, so builder() then
                        // reports the missing device.
                        if(null==iStoreChannels||iStoreChannels.size()==0){
                            mRequestStoreChannel = false;
                            L.w("devtag", "该门店下设备数为空");
                            return;
                        }
                        // The first channel whose device id and channel id both match becomes the
                        // play key; with no match, mPutPlayKey keeps its previous value.
                        for (int i = 0; i < iStoreChannels.size(); i++) {
                            if (iStoreChannels.get(i).getDeviceAutoId().equals(device_auto_id)
                                    && iStoreChannels.get(i).getChannelID().equals(channel_id)) {
                                putPlayKey(iStoreChannels.get(i));
                                mRequestStoreChannel = false;
                                return;
                            }
                        }
                        L.w("devtag", "找不到该视频设备");
                        mRequestStoreChannel = false;
                    }

                    @Override
                    public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                        mRequestStoreChannel = false;
                        L.w("devtag", "Error: get store channel is fail");
                    }
                }
        );
        // Returns at once; the key arrives later through the callback.
        return this;
    }

    /**
     * 点位叠加播放填入电话号码列表
     *
     * @param value 填入管理员列表
     * @return 当前Builder
     */
    public StorePlayerBuilder putAdminPhoneList(ArrayList<String> value) {
        // Sets no flag; builder() never checks for this list.
        intent.putStringArrayListExtra(Key.ADMIN_PHONE_LIST, value);
        return this;
    }

    public ArrayList<String> getAdminPhoneList() {
        return intent.getStringArrayListExtra(Key.ADMIN_PHONE_LIST);
    }

    /**
     * putHumanoidItem,putPlaybackTime,putExchangeCameraStatus(挑选一个设备后，切换设备)在调用
     * putHumanoidItem之前设置才有效
     *
     * @param value
     * @return
     */
    public StorePlayerBuilder putHumanoidItem(FigureItemEntity value) {
        // A null item clears the flag that builder() requires for Humanoid_Alarm.
        mPutPlayHumanoidKey = value != null;
        intent.putExtra(Key.HUMANOID_ITEM, value);
        // A non-empty alarm_time writes the same extra and flag as putPlaybackTime, so it replaces
        // any playback time put earlier, and a later putPlaybackTime replaces it in turn.
        if (value != null && value.alarm_time != null && value.alarm_time.length() > 0) {
            mPutPlaybackTime = true;
            intent.putExtra(Key.PLAYBACK_TIME, DateUtils.getInstance().convertoDate(value.alarm_time));
        }
        return this;
    }

    public FigureItemEntity getHumanoidItem() {
        return (FigureItemEntity) intent.getSerializableExtra(Key.HUMANOID_ITEM);
    }

    /**
     * 用来判断人形报警的切换设备按钮返回
     *
     * @return
     */
    public boolean isSwitchCamera() {
        // This builder never writes SWITCH_CAMERA; the value comes from an Intent handed in
        // through parse() or the second constructor.
        return intent.getBooleanExtra(Key.SWITCH_CAMERA, false);
    }

    /**
     * Runs the float window gate, waits for the channel lookup, validates the flags, then starts
     * the player either directly or after a camera status check.
     */
    public void builder() {

        // For Appraisals (3) the float window permission comes first; if applyFloatWindow reports
        // it closed, the launch is dropped with only a log line.
        if (mPlayType == PlayType.Appraisals) {
            FloatWindowManager fwm = FloatWindowManager.getInstance();
            FloatWindowConfirmDialog fc = new FloatWindowConfirmDialog();
            boolean isOpen = fwm.applyFloatWindow(mActivity, fc);
            if (!isOpen) {
                L.w("devtag", "浮窗权限检查未开启，取消本次跳转");
                return;
            }
        }

        // While putPlayDeviceAutoId's lookup is pending, the loading dialog is shown once and the
        // whole method runs again 300 ms later, which for Appraisals calls applyFloatWindow again
        // on each retry.
        if (mRequestStoreChannel) {
            if (mDialog == null) {
                showLoading();
            }
            // 设备列表请求未完成时，稍后重试
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    builder();
                }
            }, 300);
            return;
        }
        String errStr = "builder fail!!! E:0x";

        // Checks run in this order and the first failure wins: the matching PlayException code is
        // appended in hex (UN_PLAY_KEY 3 gives builder fail!!! E:0x3), the loading dialog is
        // hidden and a toast names the missing value.
        if (!mPutPlayType) {//检查参数是否存在
            hideLoading();
            errStr += Long.toHexString(PlayException.UN_PLAY_TYPE);
            showToast("参数错误：播放类型未指定");
            return;
        } else if (!mPutPlayKey) {
            hideLoading();
            errStr += Long.toHexString(PlayException.UN_PLAY_KEY);
            showToast("解析错误：找不到该视频设备");
            return;
        } else if ((mPlayType == PlayType.Back || mPlayType == PlayType.ScanOverlay) && !mPutPlaybackTime) {
            hideLoading();
            errStr += Long.toHexString(PlayException.UN_PLAYBACK_TIME);
            showToast("参数错误：未设置回放时间");
            return;
        } else if (mPlayType == PlayType.Humanoid_Alarm) {
            if (!mPutPlayHumanoidKey) {
                hideLoading();
                errStr += Long.toHexString(PlayException.UN_PLAY_HUMANOID_KEY);
                showToast("参数错误：人形报警字段未设置");
                return;
            }
        }

        // Appraisals launches only after the online check; every other type launches at once.
        switch (mPlayType) {
            case PlayType.Appraisals://估值类型需要检查设备是否在线
                getCameraStatus();
                break;
            default:
                startPlayer();
                break;
        }
    }

    /**
     * 解析当前调入界面的intent，获取当前调入参数
     *
     * @param intent 解析的intent
     */
    public void parse(Intent intent) {
        // Only the Intent is replaced; the put flags and mPlayType stay as they were, so parse()
        // serves reading values through the getters, not a later builder() call.
        this.intent = intent;
    }

    private void showToast(String msg) {
        L.w("devtag", msg);
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    private void getCameraStatus() {
        // The channel is non-null here only because builder()'s play key check has passed.
        final IStoreChannel channel = getPlayKey();
        CStoreManager.getInstance().requestStoreCameraStatus(channel.getDeviceAutoId(),
                new IStoreDefaultCallback<IStoreCameraState>() {

                    @Override
                    public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                        // Status 1 marks the channel online; any other value leaves it unchanged.
                        if (iStoreCameraState.getStatus() == 1) {
                            channel.setOnLine(true);
                        }
                        startPlayer();
                    }

                    @Override
                    public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                        // A failed status request still launches the player, with the channel's
                        // online state unchanged.
                        startPlayer();
                    }
                });
    }

    /***
     * 跳转到播放页面
     */
    private void startPlayer() {
        // Request code 0x06 (6) identifies this launch in the caller's onActivityResult.
        mActivity.startActivityForResult(intent, 0x06);
        hideLoading();
    }

    /**
     * Created on the first showLoading and never set back to null, so later hideLoading calls
     * dismiss this same dialog.
     */
    private AlertDialog mDialog;

    private void showLoading() {
        L.d("devtag", "加载进度条显示");
        mDialog = showLoadingDialog();
        // The transparent window background leaves only the inflated loading layout visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        // Together with setCancelable(false), consuming BACK keeps the dialog up until hideLoading
        // dismisses it.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; // 拦截返回按钮事件
                } else {
                    return false;
                }
            }
        });
    }

    private AlertDialog showLoadingDialog() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle("");
        View v = mActivity.getLayoutInflater().inflate(R.layout.viewstub_common_loading, null);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(false);
        return alertDialogBuilder.create();
    }

    /**
     * Dismissal runs 50 ms later through a Handler; if no dialog was ever shown, nothing happens.
     */
    private void hideLoading() {
        if (mDialog != null) {
            L.d("devtag", "加载进度条准备隐藏");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mDialog.dismiss();
                    L.d("devtag", "加载进度条隐藏");
                }
            }, 50);

        }
    }

    /**
     * Confirmation dialog handed to FloatWindowManager; the message argument is not displayed,
     * since the text comes from string resources, and each button reports its choice to result
     * before dismissing.
     */
    public class FloatWindowConfirmDialog implements IConfirmDialog {
        private AlertDialog dialog;

        @Override
        public void showConfirmDialog(Context context, String message, final OnConfirmResult result) {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
            // Not cancelable, so the user must answer through one of the two buttons.
            alertDialogBuilder.setCancelable(false);
            View v = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_alert, null);
            ((TextView) v.findViewById(R.id.custom_dialog_message)).setText(context.getString(R.string.player_view_23));

            ((Button) v.findViewById(R.id.custom_dialog_button_no)).setText(context.getString(R.string.player_view_21));
            ((Button) v.findViewById(R.id.custom_dialog_button_yes)).setText(context.getString(R.string.player_view_22));

            v.findViewById(R.id.custom_dialog_button_no).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // No reports false here and Yes reports true below, each followed by dismissal
                    // of the dialog built in this call.
                    result.confirmResult(false);
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.custom_dialog_button_yes).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    result.confirmResult(true);
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setView(v);
            dialog = alertDialogBuilder.create();
            dialog.show();
        }
    }

}
