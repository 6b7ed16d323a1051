package com.dramerio.view.activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficCorridorModelResponse;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.task.PlayerPosOverlayTask;
import com.dramerio.view.task.PlayerScanOverlayTask;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 播放器Activity
 *  播放: 实时和录像
 */
public class StorePlayerActivity extends BasePlayerActivity {

    public static String TAG = "_devlog";

    public UluPlayerView mUluPlayerView;

    private TextView mTitleTxtShare, mTitleTxtRight,mTitleTxtCenter;
    private ImageView mTitleImgCenter;

    /** 管理员手机号列表  **/
    private List<String> mPhoneList = new ArrayList<String>();

    public String storeID, deviceAutoID,channelID;

    private long mPausePeriodForScan = 10000;

    //是否是重播
    private boolean mIsReplay = false;
    //播放的类型
    public int mPlayType = 1;
    //是否是实时播放
    private boolean mIsRealPlay = true;
    //是否是虚拟摄像头
    public boolean mIsVirtual;
    //是否是旋转屏幕
    private boolean mIsRotation = false;
    //是否支持摄像头切换
    public boolean mIsSupportExchangeCamera = false;
    //是否是横屏
    private boolean mIsLandscape = false;
    //当前是否是悬浮播放器
    private boolean mIsFloatPlayer = false;
    //当前上报是否Corridor
    private boolean mIsDeviceReportCorridorModel = false;
    //全屏时是否切换了设备通道
    public boolean mIsChangeDCInFullScreen = false;
    //是否支持门店限制
    private boolean mIsSupportStoreLimit = false;

    //日期时分
    public long mSecondsDate , mSecondsTime=DateUtils.UTC2Hms(Calendar.getInstance());

    //用户是否手动锁定屏幕旋转
    private boolean mScreenRotationLocked = false;

    /**
     * Evaluated once when the object is constructed, before onCreate.
     */
    private long mStartTime = updateStartTime();

    //播放当前的摄像头流
    private IStoreChannel mIStoreChannel;
    //店铺的TOKEN
    public IStoreToken mIStoreToken;

    //人形的标志位
    public FigureItemEntity mHumanoidItem;
    //暂停的时候,操作按钮
    private ArrayList<Button> mButtonList_Pause = new ArrayList<>();
    //循环播放的时候,操作按钮
    private ArrayList<Button> mButtonList_Loop = new ArrayList<>();
    //人形Fragment
    private PlayerHumanoidFragment mActionHumanoidFragment;

    //横屏控制Fragment
    public PlayerLandscapeFragment mLandscapeFragment;

    private ImageView mPlayZoneFloatPlay;
    private VideoPlayLoadView mPlayZoneViewLoading;


    public long mDriveInTime, mLeaveTime;




    /**
     * If the reflective canDrawOverlays call throws, result stays true and no settings page is
     * opened. The permission page is started with request code 1.
     */
    private void commonROMPermissionCheck(Context context) {
        Boolean result = true;
            if (Build.VERSION.SDK_INT >= 23) {
                L.d("devlog", "版本23以上");
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    L.e("devlog", Log.getStackTraceString(e));
                }
                //若没有权限，提示获取.
                if (!result) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1);
                }
            } else {
                L.d("devlog", "版本23以下");
                // The notice shows again on every call until its right button sets the flag in
                // Constant. Closing it any other way leaves the flag unset.
                if (!Constant.isFloatPermissionChecked) {
                    CustomDialogNotice dialog = new CustomDialogNotice(mContext);
                    dialog.setMessage(getString(R.string.player_view_19));
                    dialog.setOnRightClickListener(getString(R.string.player_view_20),
                            new CustomDialogNotice.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    Constant.isFloatPermissionChecked = true;
                                    dialog.dismiss();

                                }
                            });
                    dialog.show();
                }
            }
    }


    @Override
    protected void onResume() {
        L.d("devlog", "【播放页】start");
        super.onResume();
        hideViewStubLoading();
        L.d("devlog", "【播放页】end");
    }



    @Override
    protected void onRestart() {
        L.d("devlog", "【播放页】start");
        super.onRestart();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        L.d("devlog", "【播放页】end");
    }

    @Override
    protected void onPause() {
        L.d("devlog", "【播放页】start");
        // Paired with onRestart, which registers again only when not already registered.
        EventBus.getDefault().unregister(this);
        super.onPause();
        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(false);
        stop();
        L.d("devlog", "【播放页】end");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The floating player is closed only when this page opened it.
        if(mIsFloatPlayer){
            UluFloatPlayerView2.getInstance().close();
        }
        if (mDelayHandler.hasMessages(25)) {
            mDelayHandler.removeMessages(25);
        }
    }




    @Override
    protected void onStart() {
        super.onStart();

        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(true);

        //执行首次横竖屏逻辑
        if(!mScreenRotationLocked){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        L.d("devlog", "播放页启动。");

        // mIsReplay is set only after a valid initRunData, so coming back to the page replays the
        // same channel instead of parsing the intent again.
        if (mIsReplay) {
            if(mPlayType == 2){
                //设置及自动获取预览图
                if(mActionHumanoidFragment != null){
                    mActionHumanoidFragment.requestDealContent();
                }
                setAlarmBitmap();
            }
            showDefaultPic(BitmapFactory.decodeFile(getSnapPath()));
            if (mIsRealPlay) {
                requestPlay();
            } else {
                requestPlayBack();
            }
        } else {
            initRunData(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing mIsReplay makes a new instance parse its intent again. The caller always
        // receives RESULT_OK.
        super.onDestroy();
        mIsReplay = false;
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        L.d(TAG, "按了返回键，当前是全屏？" + mIsLandscape);
        // In landscape, back only returns to portrait. The page closes from portrait.
        if (mIsLandscape) {
            changeLandscape();
        } else {
            onActivityFinish();
        }
    }

    /**
     * Overlay tasks and pending delayed messages are stopped before finish() so nothing fires on a
     * closing page.
     */
    private void onActivityFinish() {
        PlayerPosOverlayTask.finish();
        PlayerScanOverlayTask.finish();
        if(mDelayHandler.hasMessages(33)){
            mDelayHandler.removeMessages(33);
        }
        if(mIsFloatPlayer){
            updateFloatPlayer(View.GONE,null);
        }
        finish();
    }



    //这里执行播放之后的固定逻辑
    private void onPlaySuccessorTask() {
        L.d("devlog", "播放成功，执行后续任务");

        //播放成功,执行旋转屏(如果是用户手动锁屏,则不执行)
        if (!mScreenRotationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        queryHttpSnapPermission();
        queryHttpSpeakPermission();
        queryHttpRecordPermission();
        queryHttpDevicePermission();
        queryNVRTalkPermission();
        queryHttpPresetAndWatchPermission();
        // In live play, types 2 to 6 skip the POS overlay bind list; every other type requests it.
        if (mIsRealPlay) {
            switch (mPlayType){
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    requestPosQueryOverlayBindList(null);
                    break;
            }


        } else {
            if(mPlayType == 6){
                // Type 6 moves the start forward by the scan pause before the timer runs, 10000 ms
                // per successful play.
                mStartTime += mPausePeriodForScan;
            }
            startScanTimer(mPausePeriodForScan);
        }
    }


    ////////////////////// 开始播放, 首先调用此函数获取数据信息 //////////////////

    /**
     * 权限信息
     */
    private void getStoreLimitedStatus(){
        // Runs asynchronously: mIsSupportStoreLimit stays as it was on failure and becomes true
        // only when the widget's open value is "1".
        CPermissionManager.getInstance().queryWidgetByWidgetId("1000091",new BaseIF<ModuleOrderBean>(){
            @Override
            public void onSuccess(ModuleOrderBean response) {
                mIsSupportStoreLimit = (response != null && "1".equals(response.open));
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * 初始化数据,注入播放器
     *
     * @param intent
     */
    public void initRunData(Intent intent) {
        L.d(TAG, "初始化数据");
        mIsRotation = false;
        mIStoreToken = null;
        requestHistoryFlat(true);
        getStoreLimitedStatus();

        StorePlayerBuilder builder = new StorePlayerBuilder(this);
        builder.parse(intent);


        // The switch-camera path returns early and skips validation, button reset and title setup.
        // storeID keeps its previous value.
        if(builder.isSwitchCamera()){
            mPlayType = builder.getPlayType();
            mIStoreChannel = builder.getPlayKey();
            deviceAutoID = mIStoreChannel.getDeviceAutoId();
            channelID = mIStoreChannel.getChannelID();
            mIsVirtual = mIStoreChannel.isDeviceFlag();

            if(mPlayType == 6 ){
                // Splits the playback time into day part and remainder, the same way as the
                // playback branch below.
                long  sysTime = builder.getPlaybackTime();
                mSecondsDate = DateUtils.getDay(sysTime);
                mSecondsTime = sysTime - mSecondsDate;
                refreshDateTimeLayout();
                goPlay();
                changScanViewShow(View.VISIBLE);
                return;
            }
            else if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)){
                long  sysTime = builder.getPlaybackTime();
                mSecondsDate = DateUtils.getDay(sysTime);
                mSecondsTime = sysTime - mSecondsDate;
                refreshDateTimeLayout();
                goPlay();
                return;
            }
            else if(builder.getExchangeCameraStatus()){
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                goPlay();
                return;
            }
        }

        mSecondsDate = DateUtils.formatDateToSeconds(0);
        mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

        // Fresh lists so buttons from an earlier channel are not reused.
        mButtonList_Pause = new ArrayList<Button>();
        mButtonList_Loop = new ArrayList<Button>();

        boolean isValid = true;
        long backSysTime = -1;

        // Defaults to the selected date so that getLeaveTime() has a value outside type 7.
        mLeaveTime = mSecondsDate;
        mPlayType = builder.getPlayType();
        mIsRealPlay = (mPlayType == 1 || mPlayType == 3);



        if (!mIsRealPlay) {
            backSysTime = builder.getPlaybackTime();
            if(mPlayType == 2){
                // Human-shape alarm playback (type 2) starts 5000 ms before the given time, so the
                // clip opens just before the event. This happens before the range check below.
                backSysTime -= 5000;
            }
            long curSysTime = System.currentTimeMillis();
            // Negative or future playback times mark the data invalid, which ends in
            // updatePlayTimeout() instead of playing.
            if (backSysTime < 0 || backSysTime > curSysTime) {
                L.d("devlog", "backTime=" + backSysTime + ", curTime=" + curSysTime);
                isValid = false;
            }

            //人形报警特殊处理
            if(backSysTime > curSysTime && mPlayType == 2){
                L.d("devlog", "人形报警，忽略服务器时间大于系统时间");
                isValid = true;
            }
        }

        mIStoreChannel = builder.getPlayKey();
        mIsSupportExchangeCamera = builder.getExchangeCameraStatus();

        // Store id and device auto id must both be non-empty. The log codes E:1 to E:5 show which
        // check failed.
        if ((mIStoreChannel == null || mIStoreChannel.getStoreId() == null || mIStoreChannel.getStoreId().length() == 0
                    || mIStoreChannel.getDeviceAutoId() == null || mIStoreChannel.getDeviceAutoId().length() == 0)
                ) {
            isValid = false;
            if (mIStoreChannel == null) {
                L.e(TAG, "isValid E:1");
            } else if (mIStoreChannel.getStoreId() == null) {
                L.e(TAG, "isValid E:2");
            } else if (mIStoreChannel.getStoreId().length() == 0) {
                L.e(TAG, "isValid E:3");
            } else if (mIStoreChannel.getDeviceAutoId() == null) {
                L.e(TAG, "isValid E:4");
            } else if (mIStoreChannel.getDeviceAutoId().length() == 0) {
                L.e(TAG, "isValid E:5");
            }
            else {
                L.e(TAG, "isValid E:0!!!");
            }
        }


        if (isValid) {
            storeID = mIStoreChannel.getStoreId();
            deviceAutoID = mIStoreChannel.getDeviceAutoId();
            channelID = mIStoreChannel.getChannelID();
            mIsVirtual = mIStoreChannel.isDeviceFlag();

            changeActionFragment(FragmentType.Player_Default);
            changeVirtualControl();
            mTitleTxtRight.setClickable(!mIsVirtual);

            L.i(TAG, "店铺ID:" + storeID + ",autoId:" + deviceAutoID +",channelID:"+ channelID+ ",是否是实时播放:" + mIsRealPlay + ",是否是虚拟摄像头:" + mIsVirtual);

            mIsReplay = true;
            //延迟获取通道列表
            new Handler().post(new Runnable() {
                public void run() {
                    getChannelsOfCurrentStore();
                }
            });
            mPhoneList = builder.getAdminPhoneList();
            // The admin phone check runs only for types 0, 1 and 2.
            if (mPlayType == 1 || mPlayType == 0 || mPlayType == 2) {
                queryAndCheckPhoneList();
            }

            if (!mIsRealPlay) {
                // A playback time of 0 means "start one minute before now". For type 2 a zero time
                // has already become -5000 and failed the check above, so this branch only serves
                // the other playback types.
                if(backSysTime == 0) {
                    backSysTime = System.currentTimeMillis() - 60*1000;
                }
                else{
                    //人形报警为精准播放
                    if (mPlayType != 2 && !StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)  && mPlayType != 6) {
                        // Other playback types back off one minute, e.g. 12:00:00 becomes
                        // 11:59:00. Types 2, 6 and the POS overlay types play at the exact time.
                        backSysTime -= 60 * 1000;
                    }

                    if(mPlayType == 7){
                        // Reset before the query so an earlier channel's corridor state cannot
                        // carry over. Only a switch value of "1" sets it again.
                        mIsDeviceReportCorridorModel=false;
                        String ipc_device_auto_id = builder.getIpcDeviceAutoId();
                        if(!TextUtil.isEmpty(ipc_device_auto_id))
                            queryDeviceReportCorridorModel(ipc_device_auto_id);
                        mDriveInTime = backSysTime;
                        mLeaveTime = builder.getLeaveTime();
                        //如果是离开时间为0 说明是还在门口，直接播放实时
                        if(0 == mLeaveTime){
                            mIsRealPlay = true;
                        }
                    }
                }


                mSecondsDate = DateUtils.getDay(backSysTime);
                // mSecondsTime is whatever remains after mSecondsDate, so the two always add back
                // to backSysTime, which the date/time layout relies on.
                mSecondsTime = backSysTime - mSecondsDate;

                if(mPlayType == 7){
                    if(mIsRealPlay){
                        mSecondsDate = DateUtils.formatDateToSeconds(0);
                    }

                    findViewById(R.id.c4player_btn_control_original_ratio_rl).setVisibility(View.GONE);
                }

                refreshDateTimeLayout();
            } else {
                refreshDateTimeLayout();
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                L.d(TAG, "摄像头在线状态：" + mIStoreChannel.isOnLine());
                updateRate();
            }

            if (mPlayType == 2) {
                mHumanoidItem = builder.getHumanoidItem();
                // The record button may not exist yet, so its presence is checked first.
                if(mLandscapeFragment.getRecodeIsNotNull()){
                    mLandscapeFragment.getRecode().setVisibility(View.GONE);
                }
                changeActionFragment(FragmentType.PlayerHumanoid_Control);
                setAlarmTime();
                //设置人形报警的预览图
                setAlarmBitmap();
            } else if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                changeActionFragment(FragmentType.PlayerPosOverlay_Control);
                mTitleTxtShare.setVisibility(View.GONE);

                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                mTitleTxtRight.setText(R.string.player_view_3);

                mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTradeSearch();
                    }
                });
            } else if (mPlayType == 3) {
                changeActionFragment(FragmentType.PlayerAppraisals_Control);
                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setVisibility(View.GONE);
                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }else if (mPlayType == 6) {
                changeActionFragment(FragmentType.PlayerScanOverlay);
                mTitleTxtShare.setVisibility(View.GONE);

                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                mTitleTxtRight.setText(R.string.player_view_50);

                mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTradeSearch();
                    }
                });
                mPlayZoneFloatPlay.setImageResource(R.drawable.player_v3_four);
                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }

            if(mIsSupportExchangeCamera ){
                mTitleImgCenter.setVisibility(View.VISIBLE);
                mTitleImgCenter.setOnClickListener(mClickListener);
                mTitleTxtCenter.setOnClickListener(mClickListener);
            }

            goPlay();

        } else {
            L.e(TAG, "初始化出问题了");
            updatePlayTimeout();
        }
    }


    private void goPlay(){
        mPlayZoneViewLoading.showAnimationLoading(true);
        showDefaultPic(BitmapFactory.decodeFile(getSnapPath()));
        updateShopName();
        if (mIsRealPlay) {
            requestPlay();
        } else {
            requestPlayBack();
        }
    }


    /**
     * Drive-in time is clamped so it is never earlier than the selected day's start value.
     */
    private Calendar getDriveInTime(){
        Calendar todayCal = DateUtils.getCalendarByMillisecond(mDriveInTime);
        Calendar selectCal = DateUtils.getCalendarByMillisecond(mSecondsDate);
        if(todayCal.before(selectCal)){
            todayCal = selectCal;
        }
        return todayCal;
    }

    /**
     * Leave time is clamped to at most one day, 86,400,000 ms, after mSecondsDate. A leave time of
     * 0 means still present, so the end of that day is used.
     */
    private Calendar getLeaveTime(){
        Calendar todayCal = DateUtils.getCalendarByMillisecond(mLeaveTime);
        Calendar selectCal = DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000L);
        if(0 == mLeaveTime){
            todayCal = DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000L);
        }else if(!todayCal.before(selectCal)){
            todayCal = selectCal;
        }
        return todayCal;
    }


    private void queryDeviceReportCorridorModel(String device_auto_id) {
        TrafficManager.getInstance().requestDeviceReportCorridorModel(device_auto_id, "0",new BaseIF<TrafficCorridorModelResponse>() {
            @Override
            public void onSuccess(TrafficCorridorModelResponse response) {
                if(response.getData()!= null && !TextUtils.isEmpty(response.getData().getSwitchVal())){
                   if("1".equals(response.getData().getSwitchVal())){
                       mIsDeviceReportCorridorModel = true;
                   }
                }
                // Corridor mode keeps the screen portrait once the answer arrives.
                if (IsCorridorModel()){ //竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * 横竖屏切换时执行
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The floating player manages its own layout, so rotation changes are ignored while it is
        // shown.
        if(!mIsFloatPlayer){
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                L.i(TAG, "onConfigurationChanged-> 横屏 GONE");
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(true);
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                L.i(TAG, "onConfigurationChanged-> 竖屏 VISIBLE");
                // When the channel changed during full screen, the portrait restore is skipped
                // once and the flag is cleared.
                if(!mIsChangeDCInFullScreen){
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    changeSurfaceLandscape(false);
                    resetOriginalRatioStatus();
                }else{
                    mIsChangeDCInFullScreen = false;
                }
            }
            // Corridor mode does not schedule the delayed message after rotation.
            if(!IsCorridorModel()){
                mDelayHandler.sendEmptyMessageDelayed(4, 5000);
            }
        }
    }


}
