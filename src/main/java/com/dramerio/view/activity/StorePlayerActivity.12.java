package com.dramerio.view.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceChannelCheckEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

public class StorePlayerActivity extends BasePlayerActivity {
    public static String TAG = "_player";

    public UluPlayerView mUluPlayerView;

    public IStoreToken mIStoreToken;

    //控制操作类
    private PlayerRateSelectorPopupWindow mControlPopupRates;
    public FigureItemEntity mHumanoidItem;

    public String storeID, deviceAutoID, channelID;
    private UluCamera mCamera = new UluCamera();
    public boolean mIsTokenValue = false;
    private boolean mIsNotOnline = false;
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;          //是否是实时播放
    private boolean mIsRotation = false;//是否反转
    private boolean mIsFloatPlayer = false;      //是否显示悬浮播放

    public long mSecondsDate;                   //全局使用
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public String mCurrentRate;                  //当前码率 1000 4000 映射为主子码率

    private boolean isFirst = true;//热点设备首次播放时使用最后一个码率
    public boolean mIsVirtual;                   //是否是体验模式

    public enum SnapType {
        Event_Create,
        Event_Humanoid,
    }


    private IStoreChannel mIStoreChannel;

    private int mCurAction = 6;
    private boolean mIsSupportStoreLimit = false;//是否支持播放限制功能
    private boolean mIsSwitchDevice = false;//是否是切换设备

    public void uploadPicToUPYun(final Bitmap bitmap, final SnapType type) {
        // The same timestamped name is used for the local file, the upload key and the event image
        // URL.
        String fileName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        //保存图片
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // The event screen opens only after the upload succeeds. A failed upload shows a
                // toast and creates no event.
                jumpCreateEventActivity(fileName, file, type);
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Event_Create reads the current channel and uses pic type 5. Event_Humanoid reads
     * mHumanoidItem, which must be set first, and uses pic type 10.
     */
    private void jumpCreateEventActivity(String fileName, File file, SnapType type) {
        String imgPath;
        IShotPicture iShotPicture = new CShotPicture();
        switch (type) {
            case Event_Create:
                iShotPicture.setStoreID(mIStoreChannel.getStoreId());
                iShotPicture.setStoreName(mIStoreChannel.getStoreName());
                iShotPicture.setChannelName(mIStoreChannel.getAlias());
                iShotPicture.setChannel(mIStoreChannel.getChannelID());
                // The event time is the playback day plus the time-of-day seconds currently shown.
                iShotPicture.setCreateTime(DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime));
                iShotPicture.setDeviceAutoID(mIStoreChannel.getDeviceAutoId());
                iShotPicture.setPicType(String.valueOf(5));
                L.d("player", "创建事件");
                // 判断是否公有云还是私有云
                if (OtherConfigUtils.getInstance().isPrivateCloud(this)) {//私有云地址切割
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    imgPath = UPYunUtils.URL; //全景图片上传地址
                } else {
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                    imgPath = UPYunUtils.URL + "/" + fileName; //全景图片上传地址
                }
                iShotPicture.setUrl(imgPath);//云返回的图片路径
                iShotPicture.setCloudType("2");
                iShotPicture.setCapacity(file.getTotalSpace() / 1024 + "");//文件大小
                ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(iShotPicture);
                break;
            case Event_Humanoid:
                iShotPicture.setStoreID(mHumanoidItem.store_id);
                iShotPicture.setStoreName(mHumanoidItem.store_name);
                iShotPicture.setChannelName(mHumanoidItem.alias);
                iShotPicture.setChannel(mHumanoidItem.channel_id);
                iShotPicture.setCreateTime(mHumanoidItem.alarm_time);
                iShotPicture.setDeviceAutoID(mHumanoidItem.device_auto_id);
                iShotPicture.setPicType(String.valueOf(10));
                iShotPicture.setHumanoidAlarmId(mHumanoidItem.id);
                L.d("player", "人形告警创建事件，告警id=" + mHumanoidItem.id);
                if (OtherConfigUtils.getInstance().isPrivateCloud(this)) {//私有云地址切割
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    imgPath = UPYunUtils.URL; //全景图片上传地址
                } else {
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                    imgPath = UPYunUtils.URL + "/" + fileName; //全景图片上传地址
                }
                iShotPicture.setUrl(imgPath);//云返回的图片路径
                iShotPicture.setCloudType("2");
                iShotPicture.setCapacity(file.getTotalSpace() / 1024 + "");//文件大小
                ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(iShotPicture);
                break;
        }
    }



    public void rotation() {
        //验权限
        if (!queryPhoneCameraPermission()){
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
            nameValueUtils.put("channel", mIStoreChannel.getChannelID());
            DeviceManager.getInstance().changeMirrorState(nameValueUtils, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    L.i("devtrace", "翻转conSuccess-------");
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                        L.i("devtrace", "翻转接口不支持或接口调用失败onFailed-------");
                    // The mirror request runs only when queryPhoneCameraPermission() returns
                    // false. If the device rejects the request, the picture is flipped locally
                    // instead, toggling between 0 and 180 degrees.
                    mIsRotation=!mIsRotation;
                    if(mIsRotation){
                        mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_180);
                    }else{
                        mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_0);
                    }
                }
            });
        }
    }
    public void sendPTZ(int action, OnRequestListener<PTZEntity> listener) {
        // A step of -1 is passed when the caller gives no step.
        sendPTZ(action, -1, listener);
    }

    public void sendPTZ(int action, int step, OnRequestListener<PTZEntity> listener) {
        // Sending the same action twice in a row, other than 6, sends a stop instead of restarting
        // the move. 6 is the idle value, so it never toggles.
        if (mCurAction == action && action != 6) {
            // 停止状态 -- 停止
            requestPTZStop();
        } else {
            // 移动状态 -- 移动
            mCurAction = action;
            // Actions 0 to 5 are sent as PTZ commands 4, 3, 2, 1, 5 and 6. Any other action only
            // sends a stop.
            switch (action) {
                case 0:
                    requestPTZStart(4, step);
                    break;
                case 1:
                    requestPTZStart(3, step);
                    break;
                case 2:
                    requestPTZStart(2, step);
                    break;
                case 3:
                    requestPTZStart(1, step);
                    break;
                case 4:
                    requestPTZStart(5, step);
                    break;
                case 5:
                    requestPTZStart(6, step);
                    break;
                default:
                    requestPTZStop();
                    break;
            }
        }

    }

    private void stopPTZ(boolean isForTouch) {
        // Resetting to 6 makes the next sendPTZ start a move instead of being read as a repeat.
        mCurAction = 6;

        changePTZDirectionAnim(false, 6, isForTouch);//原点PTZ动画

        requestPTZStop();
    }

    private void requestIStoreChannel() {
        CStoreManager.getInstance().queryStoreChannel(storeID, deviceAutoID, channelID, new IStoreChannelCallback<Map<String, String>>() {
            @Override
            public void onStoreChannelSuccess(Map<String, String> channelSet) {
                L.v(TAG, "获得渠道对象成功:" + Thread.currentThread().getId());
                // The callback is asynchronous, so the activity may already be finishing when it
                // arrives.
                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                } else {
                    IStoreChannel iStoreChannel = CStoreManager.getInstance().createStoreChannel(channelSet);
                    mIStoreChannel = iStoreChannel;
                    // The last snapshot is shown as a placeholder until the stream starts.
                    showDefaultPic(BitmapFactory.decodeFile(getSnapPath()));
                    updateShopName();
                    // Play or playback can only start once the channel is known, because both use
                    // mIStoreChannel.
                    if (mIsRealPlay) {
                        requestPlay();
                    } else {
                        requestPlayBack();
                    }
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                L.w(TAG, "获得渠道对象失败");
            }
        });
    }

    private IStoreDeviceTokenCallback mCallbackDeviceToken;


    public void requestDeviceToken() {
        // One callback is created and reused. It reads mIsRealPlay and mPlayType when the response
        // arrives, not when the request is made.
        if (mCallbackDeviceToken == null) {
            mCallbackDeviceToken = new IStoreDeviceTokenCallback() {
                @Override
                public void onStoreDeviceTokenSuccess(IStoreToken iStoreToken) {
                    mIsTokenValue = true;
                    if (mActivity.isFinishing()) {
                        L.d(TAG, "界面已销毁，业务取消");
                    } else {
                        mIStoreToken = iStoreToken;
                        mCamera.setOwner(iStoreToken.getCustomer());
                        queryAllHistory();
                        L.d(TAG, "token获取成功，准备播放实时=" + mIsRealPlay);
                        if (mIsRealPlay) {
                            onPlaySuccess(iStoreToken);
                        } else {
                            // Playback starts after a 2000 ms delay. The message id depends on the
                            // play type: 17 for POS overlay, 19 for type 6, and 1 otherwise.
                            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {//收银叠加
                                mDelayHandler.sendEmptyMessageDelayed(17, 2000);
                            } else if (mPlayType == 6) {
                                mDelayHandler.sendEmptyMessageDelayed(19, 2000);
                            } else {
                                mDelayHandler.sendEmptyMessageDelayed(1, 2000);
                            }

                        }

                        updatePlayButton(true);
                        updateSpeedBtnColor();
                        // Permission is queried only when the token carries a playback device auto
                        // id.
                        if (null != iStoreToken && null != iStoreToken.getBack() && !TextUtils.isEmpty(iStoreToken.getBack().getDevice_auto_id())) {
                            queryHttpDevicePermission(iStoreToken.getBack().getDevice_auto_id(),"");
                        }
                    }
                }

                @Override
                public void onStoreDeviceTokenFailed(VolleyEntity volleyEntity) {
                    if (mIsRealPlay) {
                        onPlayFailed("");
                    } else {
                        onPlayBackFailed("");
                    }
                    updatePlayButton(false);
                    updateSpeedBtnColor();
                }
            };
        }
        // mIStoreChannel must already be set by requestIStoreChannel.
        CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mIsVirtual, mCallbackDeviceToken);

    }

    public void requestPlay() {
        // A pending message 25 is dropped so it cannot act after real play restarts.
        if(mDelayHandler.hasMessages(25)){
            mDelayHandler.removeMessages(25);
        }
        // The current stream is stopped before switching to real-time mode.
        stop();
        mIsRealPlay = true;
        requestHistoryFlat(true);
        queryHttpPlayPermission("100010041000");//实时播放验权限
    }

    public void onPlaySuccess(IStoreToken iStoreToken) {

        // An offset of 0 and the current clock point playback time at the newest video.
        mSecondsDate = DateUtils.formatDateToSeconds(0); //开始播放时,取最新视频

        mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance()); //开始播放时,取最新视频

        queryAllHistory();
        L.d(TAG, "开始播放,码率:" + mCurrentRate);

        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
        } else {

            if (mIsFloatPlayer) {
                updateFloatPlayer();
            }
            IStoreTokenLive iStoreTokenLive = iStoreToken.getLive();

            //设备ID
            if (iStoreTokenLive.getDeviceToken() == null || iStoreTokenLive.getDeviceToken().length() == 0) {
                return;
            }
            //默认上传码率，防止异常，未赋值
            if (mCurrentRate == null || mCurrentRate.length() < 0) {
                mCurrentRate = iStoreTokenLive.getUpload_rate();//上传码率
                L.w(TAG, "码率有误，使用默认上传码率" + mCurrentRate);
            }
            //码率匹配
            if (Arrays.asList(iStoreTokenLive.getRates()).contains(mCurrentRate)) {
                //找到
                L.d(TAG, "设备码率匹配成功" + mCurrentRate);

                iStoreTokenLive.setUpload_rate(mCurrentRate);
            } else {//没找到上传码率，取数组第一
                if (!TextUtils.isEmpty(iStoreTokenLive.getRates()[0])) {
                    mCurrentRate = iStoreTokenLive.getRates()[0];
                }
                L.w(TAG, "设备码率匹配失败，使用默认上传码率" + mCurrentRate);
            }
            //热点设备首次播放
            if (isFirst&&SharedPreferencesUtils.isHotDevice(this,mIStoreChannel.getDeviceAutoId(),mIStoreChannel.getChannelID())) {
                if (iStoreTokenLive != null && iStoreTokenLive.getRates() != null && iStoreTokenLive.getRates().length > 0 && !TextUtils.isEmpty(iStoreTokenLive.getRates()[iStoreTokenLive.getRates().length - 1])) {
                    //热点模式需要使用最后的主码率。
                    mCurrentRate = iStoreTokenLive.getRates()[iStoreTokenLive.getRates().length - 1];
                }
                isFirst = false;
            }
			// An offline device gets no rate update and no play.
			if (!mIsNotOnline) {
				updateRate();
				mControlPopupRates.updateRateDatas(iStoreTokenLive.getRates());
				updatePlayInfo(iStoreTokenLive.getDeviceID(), mIStoreChannel.parseInt(iStoreTokenLive.getChannel_id()), mIStoreChannel.parseInt(mCurrentRate), iStoreToken.getCustomer(), iStoreTokenLive.getDeviceToken());
				// The limit check runs only when limits are supported and the device was not just
				// switched. It calls play() itself if the check passes.
				if(mIsSupportStoreLimit&&!mIsSwitchDevice)
					StoreDeviceLimitCheck();
				else
			    	play();
			}
        }
    }

    public void onPlayFailed(String errMsg) {
        // A failed token request leaves the player stopped and in real-time mode.
        stop();
        mIsRealPlay = true;

    }


    private void StoreDeviceLimitCheck() {//设备是否支持播放限制验证
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_id", mIStoreChannel.getDeviceAutoId());
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        String type = "";
        if (mIsRealPlay) {
            // Rate "1000" counts as the master stream and any other rate as the sub stream.
            type = "1000".equals(mCurrentRate) ? "master" : "sub";
        } else {
            type = "playback";
        }
        nameValueUtils.put("type", type);
        DeviceManager.getInstance().StoreDeviceCheck(nameValueUtils, new BaseIF<DeviceChannelCheckEntity>() {
            @Override
            public void onSuccess(DeviceChannelCheckEntity entity) {
                // Only meta "1" allows playing. Otherwise the limit is queried, and playback is
                // stopped while real play is left as is.
                if (entity.data == null || !"1".equals(entity.data.meta)) {// 不满足
                    QueryStoreDeviceLimitForCheck();
                    if (!mIsRealPlay) {
                        stop();
                    }
                } else {
                    if (mIsRealPlay) {
                        play();
                    } else {
                        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {//收银叠加
                            L.d(TAG, "开始准备回看，限制20秒");
                            // The POS overlay duration is the lead time plus 10 seconds. With the
                            // default lead of 10, that makes 20 seconds.
                            int time = PosShareUtils.getPosDataAboutBackTime(StorePlayerActivity.this, 10);
                            L.d("devtrace","提前多长时间播放-->time:"+time);
                            L.d("devtrace","收银叠加总的播放时长-->time:"+(time + 10));
                            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), time + 10);
                        } else if (mPlayType == 7) {
                            // Type 7 plays the span between drive-in and leave. A gap of 90000 ms
                            // gives 90 seconds.
                            int time = (int) ((getLeaveTime().getTimeInMillis() - getDriveInTime().getTimeInMillis()) / 1000);
                            L.d(TAG, "车检器的回放时长-->time:" + time);
                            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), time);
                        } else {
                            L.d(TAG, "开始准备回看，不限制");
                            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
            }
        });

    }
}
