package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.common.GoodsMsgsendActivityBean;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.StoreVideoLimitEntity;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.originalRatio.OriginalRatioManager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluListenerManager;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.SDKFileUtils;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.utils.AlarmImageAreaParse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StorePlayerActivity extends BasePlayerActivity {

    public static String TAG = "_fanlin";

    public UluPlayerView mUluPlayerView;

    public UluSeekTimeBar mSeekViewTimeBar;

    private IStoreChannel mIStoreChannel;

    public Bitmap mBitmapHumanoid;
    public FigureItemEntity mHumanoidItem;
    public String mCurrentRate;
    public PlayerLandscapeFragment mLandscapeFragment;
    public PlayerPTZFragment mActionPTZFragment;
    private PlayerHumanoidFragment mActionHumanoidFragment;
    private Calendar mPauseTime = null;
    private long mPausePeriodForScan = 10000;
    public boolean mIsPlaying = false; // 是否正在播放
    public int mPlayType = 1;
    private boolean mIsRealPlay = true; // 是否正在进行实时视频
    public boolean mIsSupportExchangeCamera = false;
    // 云台控制权限
    public boolean mPTZPermission = false;
    public boolean mIsPause = false; //暂停状态
    private ViewPager mTitleViewPager;
    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();
    public long mSecondsDate;
    private boolean mIsSwitchDevice = false; // 是否是点击设备切换条
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());//获取当前0点秒数

    public int mShowTradeCount = 0; //显示小票的条数（POS小票叠加显示）
    public boolean mIsLoopTrade = false; //循环单个显示小票的开关

    private ArrayList<Button> mButtonList_Pause = new ArrayList<>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<>();

    public static enum SeekFlag {
        ALL,   // 全部：云录＋NVR＋sd
        CLOUD,  // 单纯云录
        NVR,
        SD
    }

    private static enum TimeType {
        isNVR,
        isSD,
        isCloud
    }

    public enum SnapType {
        Event_Create,//手动创建
        Event_Humanoid, //人形
    }

    /**
     * Only one message 34 is ever pending: each call cancels the queued one, so it fires 5000 ms
     * after the last call.
     */
    public void setEnableRefClock() {
        if (mDelayHandler.hasMessages(34)) {
            mDelayHandler.removeMessages(34);
        }
        mDelayHandler.sendEmptyMessageDelayed(34, 5000);
    }

    public void onEventMainThread(PTZEntity entity) {
        L.d(TAG, "PTZ操作成功");
        // When the current user holds PTZ control the holder banner is hidden; when someone else
        // holds it, the banner shows their real name.
        if (entity != null && entity.getCode().equals("0") && entity.getData() != null && entity.getData().getUser_id().equals(AppMgrUtils.getInstance().getUserID())) {
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                mActionPTZFragment.controller.setVisibility(View.GONE);
        } else if (entity != null && entity.getCode().equals("0") && entity.getData() != null && entity.getData().getReal_name() != null) {
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                mActionPTZFragment.controller.setVisibility(View.VISIBLE);
            String real_name = entity.getData().getReal_name();
            // Only an empty real name falls back to the user name, because the branch above
            // already requires it to be non-null.
            if(real_name==null || real_name.length() == 0){
                real_name = entity.getData().getUser_name();
            }
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                mActionPTZFragment.controller.setText(getString(R.string.store_player_controller, real_name));
        }
    }

    /**
     * Asks for the first page of 20 alarms for today, with the date formatted as yyyy-MM-dd.
     */
    private void parseAlarmImgArea() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = dateformat.format(new Date(System.currentTimeMillis()));
        L.d(TAG, "人形检测列表获取:" + date);
        NameValueUtils up = new NameValueUtils();
        up.put("page_size", 20);
        up.put("page_num", 1);
        up.put("time", date);
        FigureManager.getInstance().alarm_list(up);
    }

    public void onEventMainThread(FigureEntity entity){
        L.d(TAG, "人形检测列表获取完成:");
    }

    /**
     * Alarm markers are drawn only for play type 2, which needs mHumanoidItem to be set; the
     * landscape bar gets the marker only once its seek bar exists.
     */
    private void setAlarmTime() {
        if(mPlayType == 2){
            long alarm_time  = DateUtils.convertoDate(mHumanoidItem.alarm_time);
            if(mSecondsDate == DateUtils.getDay(alarm_time)){
                mSeekViewTimeBar.addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                mSeekViewTimeBar.invalidate();
                if(mLandscapeFragment.getSeekBarIsNotNull()){
                    mLandscapeFragment.getSeekBar().addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                    mLandscapeFragment.getSeekBar().invalidate();
                }
            }else{
                mSeekViewTimeBar.addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                mSeekViewTimeBar.invalidate();
                if(mLandscapeFragment.getSeekBarIsNotNull()){
                    mLandscapeFragment.getSeekBar().addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                    mLandscapeFragment.getSeekBar().invalidate();
                }
            }
        }
    }

    /**
     * Only the single-area callback is used; its bitmap is kept and handed to the humanoid
     * fragment.
     */
    private void setAlarmBitmap() {
        new AlarmImageAreaParse(this, mHumanoidItem.pic, mHumanoidItem.coordinates,  new AlarmImageAreaParse.ParseListener() {
            @Override
            public void AreaList(Bitmap image, List<Bitmap> maxFaceImage) {
            }

            @Override
            public void Area(Bitmap image) {
                mBitmapHumanoid = image;
                mActionHumanoidFragment.drawAlarmImg(mBitmapHumanoid);
            }
        });
    }

    public void switchCamera(IStoreChannel istoreChannel) {
        UluListenerManager.getInstance().init(mContext, SDKFileUtils.getFontPath());
        // Resets speed and zoom before building the new intent, so the next channel does not
        // inherit them from the last.
        resetSpeedBtnTxt();
        if (mLandscapeFragment.getControlScaleIsNotNull()) {
            mLandscapeFragment.getControlScale().setChecked(false);
        }
        // PTZ permission is cleared on every switch.
        mPTZPermission = false;
        // 当前播放的时候
        if (mIsPlaying) {
            mIsSwitchDevice = true;
        } else {
            mIsSwitchDevice = false;
        }
        // A pending message 33 is cancelled so it cannot act on the next channel.
        if (mDelayHandler.hasMessages(33)) {
            mDelayHandler.removeMessages(33);
        }
        updatePlayZonePTZShow();
        // Only play types 1 and 3 count as live video; every other type is playback.
        mIsRealPlay = (mPlayType == 1 || mPlayType == 3);
        Intent intent = new Intent();
        intent.putExtra("play_type", mPlayType);
        intent.putExtra("com.dramerio.model.thridpart.module.bean.IStoreChannel", istoreChannel);
        // With camera exchange support, no playback time is passed, so the new channel opens
        // without one even for types 4 to 6.
        if(mIsSupportExchangeCamera){
            intent.putExtra("support_exchange_camera",true);
            intent.putExtra("switch_camera",true);
        }else{
            switch (mPlayType){
                case 4:
                case 5:
                    intent.putExtra("playback_time", mSecondsDate);
                    intent.putExtra("switch_camera", true);
                    break;
                case 6:
                    stop();
                    // Type 6 first stops playback, then passes mSecondsDate + mSecondsTime + 10 *
                    // 1000 as the playback time; for example 1000 + 500 gives 11500.
                    intent.putExtra("playback_time", mSecondsDate + mSecondsTime + 10 * 1000);
                    intent.putExtra("switch_camera", true);
                    break;
            }
        }
        initRunData(intent);
    }

    private void getChannelsOfCurrentStore() {

        // Skips the request only when the list holds at least two channels and the one at index 1
        // belongs to the current store; otherwise channels and camera states are fetched again.
        if (mStoreChannelList != null && mStoreChannelList.size() > 1 && mStoreChannelList.get(1).getStoreId().equals(mIStoreChannel.getStoreId())) {
            return;
        }

        CStoreManager.getInstance().requestStoreChannel(mIStoreChannel.getStoreId(), new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> storeInfos) {
                // The list is replaced in full, so the adapter sees the new store's channels in
                // one change; camera states are then fetched to fill in online flags.
                mStoreChannelList.clear();
                mStoreChannelList.addAll(storeInfos);
                storePlayerTitleAdapter.notifyDataSetChanged();
                CStoreManager.getInstance().requestStoreCamera(mIStoreChannel.getStoreId(), new IStoreCameraCallback<List<IStoreCamera>>() {
                    @Override
                    public void onStoreCameraSuccess(List<IStoreCamera> iStoreCameras) {
                        refreshDeviceStatus(iStoreCameras);
                    }

                    @Override
                    public void onStoreCameraFailed(VolleyEntity entity) {
                    }
                });
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
                // On failure the list is emptied, so previous and next show the no-device toast.
                mStoreChannelList.clear();
                storePlayerTitleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Channels and cameras are matched by device auto id; entries with an empty id on either side
     * are skipped and keep their old state.
     */
    private void refreshDeviceStatus(List<IStoreCamera> iStoreCameras) {
        if (mStoreChannelList != null && mStoreChannelList.size() > 0 && iStoreCameras != null && iStoreCameras.size() > 0) {
            if(mStoreChannelList != null && mStoreChannelList.size() > 0){
                for(IStoreChannel iStoreChannelItem : mStoreChannelList){
                    for(IStoreCamera iStoreCameraItem : iStoreCameras){
                        if(TextUtils.isEmpty(iStoreChannelItem.getDeviceAutoId()) || TextUtils.isEmpty(iStoreCameraItem.getDeviceAutoId())){
                            continue;
                        }
                        if(iStoreChannelItem.getDeviceAutoId().equals(iStoreCameraItem.getDeviceAutoId())){
                            iStoreChannelItem.setOffLineTime(iStoreCameraItem.getOffLineTime());
                            for(StoreCameraEntity.StoreCameraChannel iStoreCameraChannel : iStoreCameraItem.getChannel()){
                                if(iStoreChannelItem.getChannelID().equals(iStoreCameraChannel.getChannel_id())){
                                    // A channel is online for any status except "0".
                                    iStoreChannelItem.setOnLine(!iStoreCameraChannel.getStatus().equals("0"));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the playing channel is not in the list; a match needs both device auto id
     * and channel id.
     */
    private int getCurrentStoreChannelIndex() {
        int currentIndex = -1;
        for (int i = 0; i < mStoreChannelList.size(); i++) {
            IStoreChannel istoreChannel = mStoreChannelList.get(i);
            if (istoreChannel.getDeviceAutoId().equals(mIStoreChannel.getDeviceAutoId()) && istoreChannel.getChannelID().equals(mIStoreChannel.getChannelID())) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }

    /**
     * Stops at the first channel without wrapping; at index 0, or when the current channel is not
     * listed, nothing is stopped or switched.
     */
    private void previousStoreChannel() {
        if (mStoreChannelList.size() > 0) {
            IStoreChannel targetIStoreCamera = null;
            int currentIndex = getCurrentStoreChannelIndex();
            if (currentIndex >= 0) {
                int targetIndex = currentIndex - 1;
                if (targetIndex >= 0) {
                    targetIStoreCamera = mStoreChannelList.get(targetIndex);
                    mTitleViewPager.setCurrentItem(targetIndex, true);
                }
            }
            if (targetIStoreCamera != null) {
                if (mUluPlayerView != null) {
                    mUluPlayerView.stop();
                }
                switchCamera(targetIStoreCamera);
            }
        } else {
            showToast(R.string.store_have_no_device);
        }
    }

    /**
     * Stops at the last channel without wrapping, the same way previousStoreChannel stops at the
     * first.
     */
    private void nextStoreChannel() {
        if (mStoreChannelList.size() > 0) {
            IStoreChannel targetIStoreCamera = null;
            int currentIndex = getCurrentStoreChannelIndex();
            if (currentIndex >= 0) {
                int targetIndex = currentIndex + 1;
                if (targetIndex < mStoreChannelList.size()) {
                    targetIStoreCamera = mStoreChannelList.get(targetIndex);
                    mTitleViewPager.setCurrentItem(targetIndex, true);
                }
            }
            if (targetIStoreCamera != null) {
                if (mUluPlayerView != null) {
                    mUluPlayerView.stop();
                }
                switchCamera(targetIStoreCamera);
            }
        } else {
            showToast(R.string.store_have_no_device);
        }
    }

    /**
     * The switch happens whether the status request succeeds or fails; a status of 1 marks the
     * channel online, and nothing here ever sets it offline.
     */
    private void getOnlineStatus(final IStoreChannel channel) {
        CStoreManager.getInstance().requestStoreCameraStatus(channel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
            @Override
            public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                if (iStoreCameraState.getStatus() == 1) {
                    channel.setOnLine(true);
                }
                switchCamera(channel);
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                switchCamera(channel);
            }
        });
    }

    private String getOriginalRatioValue() {
        String original_ratio = OriginalRatioManager.getInstance().queryOriginalRadioValue(mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mCurrentRate);
        return original_ratio;
    }

    /**
     * Stops playback on the first effective entry for this store whose real opened count is above
     * the allowed count.
     */
    private void QueryStoreDeviceLimit() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_ids", mIStoreChannel.getStoreId());
        DeviceManager.getInstance().QueryStoreDeviceLimit(nameValueUtils, new BaseIF<StoreVideoLimitEntity>() {
            @Override
            public void onSuccess(StoreVideoLimitEntity resultEntity) {
                if ("0".equals(resultEntity.getCode()) && resultEntity.data != null) {
                    for(StoreVideoLimitEntity.StoreVideoLimitItem item : resultEntity.data.items){
                        // 第一个超出门店限制的有效条目：停止播放并提示
                        if(mIStoreChannel.getStoreId().equals(item.store_id) && "1".equals(item.is_effective)
                                && Integer.parseInt(item.allowed_opened_count) < Integer.parseInt(item.real_opened_count)) {
                            stop();
                            Toast.makeText(mContext, mContext.getString(R.string.dramerio_more_than_store_limit_cust, item.allowed_opened_count), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Unlike QueryStoreDeviceLimit, this shows the limit toast for the first effective entry of
     * the store without comparing counts and leaves playback running.
     */
    private void QueryStoreDeviceLimitForCheck() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_ids", mIStoreChannel.getStoreId());
        DeviceManager.getInstance().QueryStoreDeviceLimit(nameValueUtils, new BaseIF<StoreVideoLimitEntity>() {
            @Override
            public void onSuccess(StoreVideoLimitEntity resultEntity) {
                if ("0".equals(resultEntity.getCode()) && resultEntity.data != null) {
                    for(StoreVideoLimitEntity.StoreVideoLimitItem item : resultEntity.data.items){
                        if(mIStoreChannel.getStoreId().equals(item.store_id) && "1".equals(item.is_effective)) {
                            Toast.makeText(mContext, mContext.getString(R.string.dramerio_more_than_store_limit_cust, item.allowed_opened_count), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Each call flips the pause state; the pause moment is recorded only for play type 6.
     */
    private void changePlayerPauseStatus() {
        L.d("fanlin", "回调暂停函数");
        mIsPause = !mIsPause;
        if (mIsPause) {
            L.d("fanlin", "播放暂停");
            if (mPlayType == 6) {
                mPauseTime = Calendar.getInstance();
            }
            mUluPlayerView.pause();
        } else {
            L.d("fanlin", "暂停结束");
            mUluPlayerView.resume();
            // Resuming restarts the scan timer with mPausePeriodForScan, 10000.
            startScanTimer(mPausePeriodForScan);
        }
        // Every registered pause button gets the label for the new state; null entries are
        // skipped.
        for (Button btn : mButtonList_Pause) {
            if (btn != null) {
                btn.setText(mIsPause ? getResources().getString(R.string.player_view_6) : getResources().getString(R.string.player_view_1));
            }
        }
    }

    /**
     * Each call flips single-receipt looping; when looping turns on for a POS overlay type,
     * mShowTradeCount drops by one.
     */
    private void changePosLoopStatus() {
        L.d("fanlin", "回调循环函数");
        mIsLoopTrade = !mIsLoopTrade;
        if (mIsLoopTrade) {
            L.d("fanlin", "开始单个小票循环");
            if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)){
                mShowTradeCount--;
            }else if(mPlayType == 6){

            }
        } else {
            L.d("fanlin", "取消单个小票循环");
        }
        for (Button btn : mButtonList_Loop) {
            if (btn != null) {
                btn.setText(mIsLoopTrade ? getResources().getString(R.string.player_view_5) : getResources().getString(R.string.player_view_2));
            }
        }
    }

    public void onEventMainThread(GoodsMsgsendActivityBean event){
        if(null != event){
            if(event.flag == 1){

            }else if(event.flag == 2){

            }
        }
    }
}
