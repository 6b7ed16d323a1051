package com.dramerio.view.activity;
import android.view.View;
import android.widget.RelativeLayout;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import java.util.ArrayList;
import java.util.Calendar;

public class StorePlayerActivity extends BasePlayerActivity {

    /**
     * Selects which recording list is used for alarm correction and for seekTimeCheck.
     */
    private enum TimeType{isNVR, isSD, isCloud};

    public static String TAG = "_devtag";

    public boolean mPresetAndWatchPermission;

    public String deviceAutoID;
    //channelID 用来查询设备权限
    public String channelID;

    private UluCamera mCamera = new UluCamera();
    public IStoreToken mIStoreToken;
    public boolean mIsPlaying = false;
    /**
     * Checked in onPlayBackSuccess, where value 2 enables alarm time correction.
     */
    public int mPlayType = 1;
    /**
     * Live by default. Playback and playback failure set it to false.
     */
    private boolean mIsRealPlay = true;

    public boolean mPTZPermission = false;
    public boolean mZoomPermission = false;
    public boolean mSnapPermission = false;
    public boolean mAudioPermission;
    public boolean mAudioOutputPermission = false;

    //用来标记是否为播放页面浮起
    private boolean mIsFloatPlayer = false;

    public PlayerLandscapeFragment mLandscapeFragment;
    private PlayerDefaultFragment mActionDefaultFragment;

    private IStoreChannel mIStoreChannel;

    private boolean mSpeedPermission = false;

    public String mCurrentRate;

    /**
     * Chooses the playback source in onPlayBackSuccess and defaults to trying every source.
     */
    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    //播放按钮功能，开始播放时间,默认为当前时间
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    /**
     * Added to mSecondsTime to form the playback moment in milliseconds.
     */
    public long mSecondsDate;

    private RelativeLayout mControlBtnSpeedParent;

    //云回放列表
    public ArrayList<Long> cloudArray = new ArrayList<Long>();
    //NVR列表
    public ArrayList<Long> NVRArray = new ArrayList<Long>();
    //SD卡列表
    public ArrayList<Long> SDArray = new ArrayList<Long>();

    /**
     * This acts only when mSecondsTime has no recording in any list.
     */
    private void checkIsShowRemind() {
        if(!checkSeekTimeIsHasHistory(mSecondsTime)) {
            //当前时间点没有录像，提示用户
            //提醒用户需要切换时间
            stop();
            // Playback is stopped first so nothing keeps running while the delayed message is
            // handled.
            mLoadingHandler.sendEmptyMessageDelayed(8, 100L);
        }
    }

    public void requestPlayBack() {
        //刷新时间
        updateStartTime();
        //播放前需要关闭播放器
        stop();

        // This is set before the permission result arrives, so talk and PTZ checks reject while
        // playback is pending or active.
        mIsRealPlay = false;

        L.d(TAG, "请求回看，当前选择类型：" + mCurSeekFlat + ",0-all,1-云，2-nvr，3-SD");
        //请求回看权限，在succ里面执行真正的回看操作
        queryHttpPlayPermission("100010041004");
        updatePlayZonePTZShow();
    }

    public void onPlayBackSuccess(IStoreToken iStoreToken) {
        IStoreTokenBack iStoreTokenBack = iStoreToken.getBack();
        IStoreTokenLive iStoreTokenLive = iStoreToken.getLive();

        iStoreTokenBack.getPlayType();
        // The token callback can arrive after the page has closed. Returning here happens before
        // the delayed error message is posted.
        if(mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }

        //延迟4秒后发送错误播放界面的提醒
        mDelayHandler.sendEmptyMessageDelayed(25, 4000L);

        if(mIsFloatPlayer) {
            updateFloatPlayer();
        }

        //播放时间戳，单位为秒
        long timeStamp = (mSecondsDate + mSecondsTime) / 1000;

        L.d(TAG, "mCurSeekFlat=" + mCurSeekFlat + "(0-all,1-云，2-nvr，3-SD)" + ", timeStamp=" + timeStamp +
                ",时间：" + DateUtils.UTC2TimeString((mSecondsDate + mSecondsTime)));
        L.i(TAG, "回放时间" + DateUtils.createDate(mSecondsDate + mSecondsTime));
        //0为全部，1为云回放,2为NVR，3为SD卡
        switch (mCurSeekFlat) {
            case ALL:
                // Play type 2 triggers the alarm time correction.
                if (mPlayType == 2) {
                    //人形报警需要时间修正
                    if (NVRArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isNVR);
                    } else if (cloudArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isCloud);
                    } else if (SDArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isSD);
                    }
                    L.d("devtag", "人形报警修正后，回放时间：" + DateUtils.createDate(mSecondsDate + mSecondsTime));
                }
                // ALL tries sources in a fixed order: NVR uses the back token, then SD uses the
                // live token, then cloud uses the live token. Each early return below skips the
                // bit rate refresh and the player log.
                if (seekTimeCheck(TimeType.isNVR)) {
                    if (iStoreTokenBack.getDeviceToken() == null || iStoreTokenBack.getDeviceToken().length() == 0) {
                        L.i(TAG, "NVR回放出错了");
                        updatePlayTimeout();
                        return;
                    }
                    mCamera.setDeviceId(iStoreTokenBack.getDeviceID());
                    mCamera.setToken(iStoreTokenBack.getDeviceToken());
                    mCamera.setChannel(iStoreTokenBack.getChannelID());
                    seek(false, timeStamp);
                } else if (seekTimeCheck(TimeType.isSD)) {
                    if (iStoreTokenLive.getDeviceToken() == null || iStoreTokenLive.getDeviceToken().length() == 0) {
                        L.i(TAG, "SD回放出错了");
                        updatePlayTimeout();
                        return;
                    }
                    mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
                    mCamera.setToken(iStoreTokenLive.getDeviceToken());
                    // Integer.parseInt throws NumberFormatException if channel_id is not a plain
                    // decimal number, so the live token must carry a numeric channel id.
                    mCamera.setChannel(Integer.parseInt(iStoreTokenLive.getChannel_id()));
                    seek(false, timeStamp);
                } else if(iStoreTokenLive.getDeviceToken() != null && iStoreTokenLive.getDeviceToken().length() > 0) {
                    L.i(TAG, "准备云回看");
                    mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
                    mCamera.setToken(iStoreTokenLive.getDeviceToken());
                    mCamera.setChannel(Integer.parseInt(iStoreTokenLive.getChannel_id()));
                    seek(true, timeStamp);
                }else {
                    L.i(TAG, "云视频回放出错了");
                    updatePlayTimeout();
                    return;
                }
                break;
            case NVR:
                if (iStoreTokenBack.getDeviceToken() == null || iStoreTokenBack.getDeviceToken().length() == 0) {
                    L.i(TAG, "NVR回放出错了");
                    updatePlayTimeout();
                    return;
                }
                mCamera.setDeviceId(iStoreTokenBack.getDeviceID());
                mCamera.setToken(iStoreTokenBack.getDeviceToken());
                mCamera.setChannel(iStoreTokenBack.getChannelID());
                seek(false, timeStamp);
                break;
            case SD:
                if (iStoreTokenLive.getDeviceToken() == null || iStoreTokenLive.getDeviceToken().length() == 0) {
                    L.i(TAG, "SD回放出错了");
                    updatePlayTimeout();
                    return;
                }
                mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
                mCamera.setToken(iStoreTokenLive.getDeviceToken());
                mCamera.setChannel(Integer.parseInt(iStoreTokenLive.getChannel_id()));
                seek(false, timeStamp);
                break;
            case CLOUD:
                // CLOUD sets no device, token or channel and seeks with whatever mCamera already
                // holds.
                if (seekTimeCheck(TimeType.isCloud)) {
                    seek(true, timeStamp);
                } else {
                    L.i(TAG, "云视频回放出错了");
                    updatePlayTimeout();
                    return;
                }
                break;
        }
        //播放界面bit rate初始化
        if(iStoreToken.getLive() != null) {
            // This is updated only when the token has a live part. The rate is kept as a string.
            mCurrentRate = "" + iStoreToken.getLive().getUpload_rate();
            updateRate();
        }

        // The channel is logged from mCamera, so it reflects whichever source was chosen above.
        LoggerManager.getInstance().addLogPlayer(String.valueOf(mCamera.getChannel()), deviceAutoID);
    }

    public void onPlayBackFailed(String errorMessage) {
        //播放失败,关闭播放器
        stop();

        // This keeps PTZ and talk rejected after a failed playback attempt.
        mIsRealPlay = false;
    }

    ////////////////////-------------------- 权限查询  start ------------------/////////////////////////


    //手机摄像头权限控制 -
    public boolean queryPhoneCameraPermission() {
        // The return value is inverted from the name: true means the channel is a phone camera
        // (type "6") and the action is blocked after a toast. mIStoreChannel and its device type
        // must be non-null.
        boolean phoneCameraPermission = false;
        //手机摄像头的设备类型为6，屏蔽此功能
        if (mIStoreChannel.getDeviceType().equals("6")) {
            L.d("devtag", "手机摄像头，此功能屏蔽");
            showToast(R.string.c4player_store_player_phonelive_no_permission);
            phoneCameraPermission = true;
        }
        return phoneCameraPermission;
    }

    private void queryHttpPlayPermission(final String queryCode) {
        //播放和回看权限是基础权限，恢复从db中查询，此权限必须查询
        L.d(TAG, "播放和回看权限是基础权限，恢复从db中查询，此权限必须查询");
        // On HTTP failure this only logs; the player is neither started nor stopped.
        CPermissionManager.getInstance().queryUserFunction(queryCode, new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                L.d(TAG, "查询用户对播放请求的许可成功,当前是直播？" +  queryCode.equals("100010041000") );
                if(mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                    return;
                }
                // A denial ends in onPlayFailed("") for both live and playback codes, and the
                // toast is chosen by the code.
                if(!isPermission) {
                    onPlayFailed("");
                    if(queryCode.equals("100010041000")) {
                        showToast(R.string.info_store_player_dislive);
                    }else if(queryCode.equals("100010041004")) {
                        showToast(R.string.info_store_player_disback);
                    }
                } else {
                    // changePlayPrepare runs before any stream is pulled, including the path that
                    // must first fetch a device token.
                    changePlayPrepare();
                    //查询到权限后执行直播或回放拉流
                    if(queryCode.equals("100010041000")) {
                        // A token is fetched only when the token, its live part or the device
                        // token is null; a length can never be negative, so an empty but non-null
                        // token goes straight to onPlaySuccess.
                        if (mIStoreToken == null || mIStoreToken.getLive() == null || mIStoreToken.getLive().getDeviceToken() == null ||
                                mIStoreToken.getLive().getDeviceToken().length() < 0 ) {
                            L.d(TAG, "查询用户对直播请求的许可->token未设置，准备获取");
                            // Without a channel no token can be requested, so playback is failed
                            // at once.
                            if (mIStoreChannel == null) {
                                onPlayFailed("");
                            } else {
                                requestDeviceToken();
                            }
                        } else {
                            L.d(TAG, "查询用户对播放请求的许可->准备直播");
                            onPlaySuccess(mIStoreToken);
                        }
                    } else if(queryCode.equals("100010041004")) {
                        // Same rule for playback: an empty back token is passed to
                        // onPlayBackSuccess, which then finds it empty and calls
                        // updatePlayTimeout.
                        if (mIStoreToken == null || mIStoreToken.getBack() == null || mIStoreToken.getBack().getDeviceToken() == null ||
                                mIStoreToken.getBack().getDeviceToken().length() < 0 ) {
                            L.d(TAG, "查询用户对回放请求的许可->token未设置，准备获取");
                            if (mIStoreChannel == null) {
                                onPlayBackFailed("");
                            } else {
                                requestDeviceToken();
                            }
                        } else {
                            L.d(TAG, "查询用户对播放请求的许可->准备回放");
                            onPlayBackSuccess(mIStoreToken);
                        }

                    }
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                L.w(TAG, "查询用户对播放请求的许可失败");
            }
        });
    }

    private void queryHttpSnapPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041006", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                mSnapPermission = isPermission;

                // mLandscapeFragment is updated without its own null check, so it must exist
                // whenever mActionDefaultFragment does.
                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {

            }
        });
    }

    private void queryHttpDevicePermission() {
        // This overload reads deviceAutoID and channelID from the fields, which must be set before
        // calling.
        CStoreManager.getInstance().requestDeviceFunction(deviceAutoID, channelID, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity obj) {
                boolean isSucc = true;
                if (obj == null) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isSucc = false;
                } else if (obj.getData() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isSucc = false;
                } else if (obj.getData().getModelinfo() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isSucc = false;
                } else if (obj.getData().getModelinfo().getDevice_function() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isSucc = false;
                }
                if (!isSucc) {
                    showToast("查询设备权限出错");
                    return;
                }

                String deviceFunction = obj.getData().getModelinfo().getDevice_function();
                if (deviceFunction != null && deviceFunction.length() > 0) {
                    String[] functionArray = deviceFunction.split(",");
                    // The three flags are cleared first so that a code missing from the list
                    // revokes it. An empty or null string returns before this, leaving the old
                    // values. For example "4,6" gives PTZ and audio output true and zoom false.
                    mPTZPermission = false;
                    mZoomPermission = false;
                    mAudioOutputPermission = false;
                    //以后有新的权限继续添加
                    for (String s : functionArray) {
                        // Codes must match exactly after splitting on commas, so a list written as
                        // "4, 9" would not match " 9".
                        if (s.equals("4")) {
                            mPTZPermission = true;
                        }
                        if(s.equals("9")) {
                            mZoomPermission = true;
                        }
                        if(s.equals("6")) {
                            mAudioOutputPermission = true;
                        }
                    }
                    updatePlayZonePTZShow();
                    if (mActionDefaultFragment != null) {
                        mActionDefaultFragment.updatePermission();
                        mLandscapeFragment.updatePermission();
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Uses the given ids instead of the fields and only updates the speed flag and button.
     */
    private void queryHttpDevicePermission(String autoId, String channelId) {
        CStoreManager.getInstance().requestDeviceFunction(autoId, channelId, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity obj) {
                boolean isSucc = true;
                if (obj == null) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isSucc = false;
                } else if (obj.getData() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isSucc = false;
                } else if (obj.getData().getModelinfo() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isSucc = false;
                } else if (obj.getData().getModelinfo().getDevice_function() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isSucc = false;
                }
                if (!isSucc) {
                    showToast("查询设备权限出错");
                    return;
                }

                String deviceFunction = obj.getData().getModelinfo().getDevice_function();
                if (deviceFunction != null && deviceFunction.length() > 0) {
                    String[] functionArray = deviceFunction.split(",");
                    // This overload only touches mSpeedPermission. For example "4,16" turns speed
                    // on and leaves PTZ, zoom and audio flags untouched.
                    mSpeedPermission = false;
                    //以后有新的权限继续添加
                    for (String s : functionArray) {
                        if (s.equals("16")) {
                            mSpeedPermission = true;
                        }
                    }
                    updateSpeedBtnColor();
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    //隐藏速度按钮
    private void hideSpeedBtn() {
        // mControlBtnSpeedParent must already be bound. The landscape title button is hidden only
        // if that fragment has created it.
        mControlBtnSpeedParent.setVisibility(View.GONE);
        if (mLandscapeFragment.getSpeedParentIsNotNull()) {
            mLandscapeFragment.getmTitleSpeedParent().setVisibility(View.GONE);
        }

    }

    //对讲权限 -- http请求
    private void queryHttpSpeakPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041002", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                mAudioPermission = isPermission;

                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {

            }
        });
    }

    //预置点/巡航权限
    private void queryHttpPresetAndWatchPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041008", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                mPresetAndWatchPermission = isPermission;
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {
            }
        });
    }

    //对讲权限，控制音频的发送
    public boolean querySpeakPermission() {
        // Talk is allowed only while a stream is playing and it is live, and then only if
        // mAudioPermission is set. Otherwise a toast is shown and false is returned.
        boolean isPermission = false;
        if(mIsPlaying && mIsRealPlay) {
            if(!mAudioPermission) {
                showToast(R.string.info_store_player_disvoice1);
            }
            isPermission = mAudioPermission;
        }else {
            showToast(R.string.info_store_player_disvoice);
        }
        return isPermission;
    }

    /**
     * Returns true only while playing live. It does not consult mPTZPermission. Actions below -1
     * fail silently, while -1 and above also show a toast.
     */
    private boolean queryPTZPermission(int action) {
        boolean isPermission = false;
        if (!mIsPlaying) {
            if(action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
        }else if(!mIsRealPlay) {
            if(action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
        } else {
            isPermission = true;
        }
        return isPermission;
    }

    public void queryHttpPTZPermission(int action) {
        queryHttpPTZPermission(action, false, null);
    }

    private void queryHttpPTZPermission(int action, boolean isFling) {
        queryHttpPTZPermission(action, isFling, null);
    }

    private void queryHttpPTZPermission(int action,  int step, boolean isFling) {
        // A zero step sends no PTZ request at all.
        if (step == 0) return;
        queryHttpPTZPermission(action, step, isFling, null);
    }

    ////////////////////-------------------- 权限查询  end ------------------/////////////////////////

}
