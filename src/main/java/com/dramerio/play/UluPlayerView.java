/*
 * Binds one camera stream to a scalable SurfaceView and exposes playback, audio, recording, PTZ,
 * talk-back and speed control through the shared JAYNetPlay singleton. initPlayer must run first:
 * it copies the camera, registers the surface callbacks and opens either a cloud link or a device
 * session, and the success flag it stores gates play and the seek methods. Every later call passes
 * the copied mCamera to JAYNetPlay to identify the session, while the surface callbacks attach and
 * detach rendering as the surface appears and goes away. Play callbacks are filtered by camera
 * before reaching the caller, and stop tears the session down and clears the camera.
 */
package com.dramerio.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.base.JAYSDKParam;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.play.listener.OnUluDeviceListener;
import com.dramerio.play.listener.OnUluMachineListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.machine.MachineControl;
import com.dramerio.play.record.OnRecordRendererListener;
import com.dramerio.play.record.RecordRenderer;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.struct.UluSnapInfo;
import com.dramerio.play.struct.VSTResponse;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.L;
import com.dramerio.play.support.MResource;

import java.util.Calendar;

public class UluPlayerView extends ScaleSurfaceView implements SurfaceHolder.Callback, OnRecordRendererListener, OnUluPlayListener {
    private static String TAG = "__UluPlayerView";

    private Context mContext;
    private OnUluPlayListener mPlayListener;

    private OnUluDeviceListener mDeviceListener;
    private UluCamera mCamera;

    /***播放状态 0-待播 1-直播 2-回放 3-暂停*/
    private int mPlayState = 0;
    /**
     * Last seek target in whole seconds since the epoch, as computed by the seek methods.
     */
    private int mSeekTime = 0;
    /**
     * True from startSpeak until the recorder reports success or failure; while set, a new
     * startSpeak is refused.
     */
    private boolean mIsRecording = false;
    /**
     * Result of the last startPlay or openLink; play and the seek methods do nothing while it is
     * false.
     */
    private boolean mStartSuccess = false;
    /**
     * Set by initPlayer for cloud playback; from then on it selects openLink, playLink and
     * stopLink instead of the device-session calls, and stop resets it.
     */
    private boolean mIsCloudSeek = false;
    /**
     * Fast-forward level last sent to or reported by the device; init and the Normal speed reset
     * it to zero.
     */
    private int mFFSpeed = 0;

    private RecordRenderer mRecordRenderer;

    public UluPlayerView(Context context) {
        super(context);
        mContext = context;
    }

    public UluPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UluPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void OnStatusMsg(int status_code, String msg) {
        // Forwarded without the camera filter that OnPlayState applies.
        mPlayListener.OnStatusMsg(status_code, msg);
    }

    @Override
    public void OnPlayState(String device_id, int channel_idx, int rate, int state, String msg) {
        // Only events whose device, channel and rate match this view's camera reach the caller;
        // since the seek methods change mCamera's rate, the match follows the current playback
        // mode.
        if (mCamera.equalsCameraInfo(device_id, channel_idx, rate)) {
            mPlayListener.OnPlayState(device_id, channel_idx, rate, state, msg);
        }
    }

    private void init() {
        this.mFFSpeed = 0;
        // Ties surface creation and destruction to active and disActive; stop removes this
        // callback again.
        getHolder().addCallback(UluPlayerView.this);
    }

    public void setOnUluPlayListener(OnUluPlayListener listener) {
        this.mPlayListener = listener;
        // The listener is registered under mCamera, so it is keyed to the camera set by
        // initPlayer; called before initPlayer, the key is null.
        UluListenerManager.getInstance().addPlayListener(mCamera, this.mPlayListener);
    }

    public void setOnUluPlayListener(OnUluPlayListener listener, OnUluDeviceListener deviceListener) {
        this.mPlayListener = listener;
        this.mDeviceListener = deviceListener;
        UluListenerManager.getInstance().addPlayListener(mCamera, this.mPlayListener);
        // Device OEM replies are parsed here and passed on only when a device listener was given.
        UluListenerManager.getInstance().addMachineListener(mCamera, new OnUluMachineListener() {
            @Override
            public void OnRecvOEMData(String device_id, int channel_idx, int rate, byte[] data, int data_len) {
                if (null != mDeviceListener) {
                    VSTResponse res = MachineControl.getInstance().ParseMachineControl(data, data_len);
                    if (res != null) {
                        switch (res.control) {
                            // 播放速度应答
                            case 60031:
                                // A speed reply overwrites the local level, so later relative
                                // changes in setPlayerControl start from the device's reported
                                // level.
                                mFFSpeed = Integer.parseInt(res.playSpeed.level);
                                break;
                            default:
                                break;
                        }
                        // Every parsed reply is forwarded, not just speed replies; data that fails
                        // to parse (null) is dropped.
                        mDeviceListener.OnDeviceResponse(device_id, channel_idx, rate, res);
                    }
                }
            }
        });
    }

    public void initPlayer(UluCamera camera) {
        initPlayer(camera, false);
    }

    public void initPlayer(UluCamera camera, boolean isCloud) {
        L.d("_devlog", "initPlayer()->DC(" + camera.getDeviceId() + "," + camera.getChannel() + "," + camera.getRate() + ")" + camera.getOwner() + "," + camera.getToken() + "," + camera.getUrl());

        JAYNetPlay.getInstance().init();
        this.init();

        // Only id, channel, rate, owner and token are copied, so later setRate calls never change
        // the caller's object; the url is copied only in the cloud branch.
        this.mCamera = new UluCamera(camera.getDeviceId(), camera.getChannel(), camera.getRate(), camera.getOwner(), camera.getToken());

        JAYSDKParam param = new JAYSDKParam();
        // The holder's surface is bound at start; surfaceCreated re-binds it later through active.
        param.surface = getHolder().getSurface();

        this.mIsCloudSeek = isCloud;
        if (isCloud) {
            // Cloud playback uses rate 2, which OnPlayState then expects when matching events.
            this.mCamera.setRate(2);
            this.mCamera.setUrl(camera.getUrl());
            mStartSuccess = JAYNetPlay.getInstance().openLink(this.mCamera, this.mCamera.getUrl(), param);
        } else {
            // The device path sets the login owner before starting the session with the camera
            // token.
            JAYNetPlay.getInstance().setLoginUser(this.mCamera.getOwner());
            mStartSuccess = JAYNetPlay.getInstance().startPlay(this.mCamera, this.mCamera.getToken(), param);
        }
        L.i("_devlog", "initPlayer()->start state=" + mStartSuccess);
    }

    public boolean changPlayerView(Surface surface) {
        boolean status = false;
        JAYSDKParam param = new JAYSDKParam();
        if (surface == null) {
            param.surface = getHolder().getSurface();
        } else {
            param.surface = surface;
        }
        // Rendering is detached before the session is reopened on the new surface in the same mode
        // initPlayer chose; mStartSuccess is updated, so a failure here also blocks play.
        disActive();
        if (this.mIsCloudSeek) {
            status = mStartSuccess = JAYNetPlay.getInstance().openLink(this.mCamera, this.mCamera.getUrl(), param);
        } else {
            status = mStartSuccess = JAYNetPlay.getInstance().startPlay(this.mCamera, this.mCamera.getToken(), param);
        }
        return status;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public boolean isPlaying() {
        // 0 (idle) and 3 (paused) count as not playing; 1 live, 2 playback, 4 resumed and 5 cloud
        // all count as playing.
        if (getPlayState() != 0 && getPlayState() != 3) {
            return true;
        }
        return false;
    }

    public boolean play() {
        boolean status = false;
        L.d("_devlog", "play()");
        if (!mStartSuccess) {
            L.w("_devlog", "player start false");
        } else if (JAYNetPlay.getInstance().playLive(mCamera)) {
            L.d("_devlog", "play()->success");
            mPlayState = 1;
            status = true;
        } else {
            L.d("_devlog", "play()->false");
        }
        return status;
    }

    public boolean seekToDate(Calendar seekTime) {
        return seekToDate(seekTime, 0);
    }

    public boolean seekToDate(Calendar seekTime, int duration) {
        boolean status = false;
        L.i("_devlog", "seekToDate()->seekTime " + DateUtils.UTC2TimeString(seekTime) + ", duration=" + duration);
        if (!mStartSuccess) {
            L.w("_devlog", "player start false");
        } else if (!mIsCloudSeek) {
            // Milliseconds are truncated to seconds, e.g. 1,700,000,000,750 ms becomes
            // 1,700,000,000.
            mSeekTime = (int) (seekTime.getTimeInMillis() / 1000);
            // Rate 0 is used for device playback; the single-argument overload passes duration 0,
            // and the last two seekTo arguments are fixed at 1.
            mCamera.setRate(0);
            status = JAYNetPlay.getInstance().seekTo(mCamera, mSeekTime, duration, 1, 1);
            if (status) {
                mPlayState = 2;
            }
        } else {
            // In cloud mode seekTime and duration are not used; the stored link is replayed and
            // the state becomes 5.
            mCamera.setRate(2);
            status = JAYNetPlay.getInstance().playLink(this.mCamera);
            if (status) {
                mPlayState = 5;
            }
        }
        return status;
    }

    /**
     * Same as the public device branch, but with a caller-chosen rate and no cloud branch.
     */
    private boolean seekToDate(Calendar seekTime, int duration, int rate) {
        boolean status = false;
        L.i("_devlog", "seekToDate()->seekTime " + DateUtils.UTC2TimeString(seekTime) + ", duration=" + duration + ", rate=" + rate);
        if (!mStartSuccess) {
            L.w("_devlog", "player start false");
        } else {
            mSeekTime = (int) (seekTime.getTimeInMillis() / 1000);
            mCamera.setRate(rate);
            status = JAYNetPlay.getInstance().seekTo(mCamera, mSeekTime, duration, 1, 1);
            if (status) {
                mPlayState = 2;
            }
        }
        return status;
    }

    /**
     * Only valid in cloud mode; in device mode it logs and returns false.
     */
    private boolean seekToCloud(String url) {
        boolean status = false;
        L.i("_devlog", "seekToCloud()->url: " + url);
        if (!mStartSuccess) {
            L.w("_devlog", "player start false");
        } else if (!mIsCloudSeek) {
            L.w("_devlog", "player start not cloud");
        } else {
            status = JAYNetPlay.getInstance().playLink(this.mCamera);
            if (status) {
                mPlayState = 5;
            }
        }
        return status;
    }

    public void pause() {
        JAYNetPlay.getInstance().pause(this.mCamera);
        // The state is set whatever the SDK call does.
        mPlayState = 3;
    }

    public void resume() {
        JAYNetPlay.getInstance().resume(this.mCamera);
        // State 4 (resumed) counts as playing in isPlaying.
        mPlayState = 4;
    }

    public void active() {
        JAYSDKParam param = new JAYSDKParam();
        param.surface = getHolder().getSurface();
        JAYNetPlay.getInstance().active(this.mCamera, param);
    }

    public void disActive() {
        JAYNetPlay.getInstance().disActive(this.mCamera);
    }

    public void flush() {
        JAYNetPlay.getInstance().flush(this.mCamera);
    }

    public void stop() {
        // The session is closed with the call that matches how initPlayer opened it.
        if (mIsCloudSeek) {
            JAYNetPlay.getInstance().stopLink(this.mCamera);
        } else {
            JAYNetPlay.getInstance().stopPlay(this.mCamera);
        }
        // Listeners are removed while mCamera still holds the key they were registered under.
        UluListenerManager.getInstance().removeMachineListener(mCamera);
        UluListenerManager.getInstance().removePlayListener(mCamera);
        mPlayState = 0;
        // After this, other methods pass a null camera to JAYNetPlay until initPlayer runs again;
        // only the speed-control methods check for null.
        this.mCamera = null;
        this.mPlayListener = null;
        this.mIsCloudSeek = false;
        getHolder().removeCallback(UluPlayerView.this);
    }

    public boolean enableAudio() {
        return JAYNetPlay.getInstance().enableAudio(this.mCamera);
    }

    public boolean setAudioVolume(int level) {
        return JAYNetPlay.getInstance().setAudioVolume(this.mCamera, level);
    }

    public boolean disableAudio() {
        return JAYNetPlay.getInstance().disableAudio(this.mCamera);
    }

    public boolean startRecord(String fullFileName) {
        return JAYNetPlay.getInstance().startRecord(this.mCamera, fullFileName);
    }

    public boolean stopRecord() {
        return JAYNetPlay.getInstance().stopRecord(this.mCamera);
    }

    public boolean getScreenShot(String fullFileName) {
        return getScreenShot(fullFileName, "");
    }

    public boolean getScreenShot(String fullFileName, String keywords) {
        // The snapshot carries the font path held by UluListenerManager; the one-argument overload
        // passes empty keywords.
        return JAYNetPlay.getInstance().getScreenShot(this.mCamera, new UluSnapInfo(fullFileName, UluListenerManager.mFontPath, keywords));
    }

    public int getPlayerProgress() {
        return JAYNetPlay.getInstance().getPlayerProgress(this.mCamera);
    }

    public void up(int speed) {
        // PTZ uses command codes 1 to 6 for up, down, left, right, zoom in and zoom out; stopPTZ
        // sends 7 with speed 0.
        JAYNetPlay.getInstance().controlPtz(this.mCamera, 1, speed);
    }

    public void down(int speed) {
        JAYNetPlay.getInstance().controlPtz(this.mCamera, 2, speed);
    }

    public void left(int speed) {
        JAYNetPlay.getInstance().controlPtz(this.mCamera, 3, speed);
    }

    public void right(int speed) {
        JAYNetPlay.getInstance().controlPtz(this.mCamera, 4, speed);
    }

    public void zoomIn(int speed) {
        JAYNetPlay.getInstance().controlPtz(this.mCamera, 5, speed);
    }

    public void zoomOut(int speed) {
        JAYNetPlay.getInstance().controlPtz(this.mCamera, 6, speed);
    }

    public void stopPTZ() {
        JAYNetPlay.getInstance().controlPtz(this.mCamera, 7, 0);
    }

    public void enableRefClock() {
        JAYNetPlay.getInstance().enableRefClock(this.mCamera);
    }

    public void disableRefClock() {
        JAYNetPlay.getInstance().disableRefClock(this.mCamera);
    }

    public boolean sendUserData(byte[] data) {
        boolean status = false;
        if (data == null) {
            status = false;
        } else {
            // A null array returns false without calling the SDK; otherwise the whole array is
            // sent.
            status = JAYNetPlay.getInstance().transferUserData(this.mCamera, data, data.length);
        }
        return status;
    }

    /**
     * 快进
     */
    public boolean setPlayerControl(PlayControl.Speed speed) {
        return setPlayerControl(PlayControl.FastForward, speed);
    }

    private boolean setPlayerControl(PlayControl control, PlayControl.Speed speed) {
        boolean status = false;
        if (mCamera == null) {
            L.d("_devlog", "camera is null");
            status = false;
        } else {
            // Speeds accumulate: from level 0, two calls with a speed whose value is 2 send "2"
            // and then "4", and Normal sends "0".
            if (speed.equals(PlayControl.Speed.Normal)) {
                this.mFFSpeed = 0;
            } else {
                this.mFFSpeed += speed.getValue();
            }
            // The channel and level are sent as decimal strings inside the user-data packet built
            // by MachineControl.
            status = sendUserData(MachineControl.getInstance().setPlayerControl(String.valueOf(mCamera.getChannel()), control, String.valueOf(this.mFFSpeed)));
        }
        return status;
    }

    /**
     * 倍速设置
     */
    public boolean setPlayerControlNew(PlayControl.Speed speed) {
        return setPlayerControlNew(PlayControl.FastForward, speed);
    }

    private boolean setPlayerControlNew(PlayControl control, PlayControl.Speed speed) {
        boolean status = false;
        if (mCamera == null) {
            L.d("_devlog", "camera is null");
            status = false;
        } else {
            // Unlike setPlayerControl, the level is replaced, not added to.
            this.mFFSpeed = speed.getValue();
            status = sendUserData(MachineControl.getInstance().setPlayerControl(String.valueOf(mCamera.getChannel()), control, String.valueOf(this.mFFSpeed)));
        }
        return status;
    }

    public boolean setRotation(UluPlayerConfiguration.Rotation rotation) {
        return JAYNetPlay.getInstance().rotateScreen(this.mCamera, rotation.getValue());
    }

    public void updateResolution(Context context, int width, int height, boolean isRotate) {
        // Only the context, width and height reach update; isRotate has no effect here.
        update(context, width, height);
    }

    public boolean setWindowScale(Context context, int position_x, int position_y, float ratio) {
        return JAYNetPlay.getInstance().setWindowScale(this.mCamera, position_x, position_y, ratio);
    }

    public boolean setRatio(UluPlayerConfiguration.Ratio ratio) {
        return JAYNetPlay.getInstance().setWindowRatio(this.mCamera, ratio.getValue());
    }

    //surface callback
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Rebinds the new surface to the running session.
        this.active();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches rendering so the SDK stops drawing to the surface being destroyed.
        this.disActive();
    }

    //speak
    private static String mAlarmName_30 = "alarm30s.aac";
    private static String mAlarmName = "alarm.aac";

    public boolean startSpeak() {
        // A second request cancels the running recording and returns false; the flag clears only
        // when the recorder's callback arrives, so the caller retries later.
        if (mIsRecording) {
            cancelSpeak();
            L.d("_devlog", "record is exist, tries again after a delay");
            return false;
        }
        mIsRecording = true;
        // This view is the recorder's listener, so onRecordSuccess or onRecordFail ends the cycle.
        mRecordRenderer = new RecordRenderer(UluPlayerView.this);
        mRecordRenderer.startRecord();
        return true;
    }

    public void cancelSpeak() {
        if (null != mRecordRenderer) {
            mRecordRenderer.cancelRecord();
        }
    }

    public void stopSpeak() {
        if (null != mRecordRenderer) {
            mRecordRenderer.stopRecord();
        }
    }

    public boolean sendAlarm() {
        // The 30-second alarm clip is loaded from the package resources by file name.
        byte[] aacBuffer = MResource.getByteArray(mContext, mAlarmName_30);
        return JAYNetPlay.getInstance().speak(mCamera, aacBuffer, aacBuffer.length);
    }

    public boolean sendCustom(byte[] aacBuffer) {
        boolean status = false;
        if (aacBuffer == null) {
            L.w("_devlog", "speak send null");
            status = false;
        } else {
            status = JAYNetPlay.getInstance().speak(this.mCamera, aacBuffer, aacBuffer.length);
        }
        return status;
    }

    @Override
    public void onRecordSuccess(byte[] data) {
        if (data != null) {
            // The recorded AAC data is sent to the camera as talk-back audio.
            if (JAYNetPlay.getInstance().speak(this.mCamera, data, data.length)) {
                L.i("_devlog", "speak send true");
            } else {
                L.w("_devlog", "speak send fail");
            }
        } else {
            L.w("_devlog", "speak send fail, data is null");
        }
        // Cleared on every path so startSpeak can run again.
        mIsRecording = false;
    }

    @Override
    public void onRecordFail(int type) {
        // Type 2 reports status 8001 with the short-voice text, type 1 reports 8002 with the
        // cancel text; other types only log.
        if (type == 2) {
            mPlayListener.OnStatusMsg(8001, getResources().getString(MResource.getIdByName(mContext, "string", "c4player_store_player_voiceshort")));
        } else if (type == 1) {
            mPlayListener.OnStatusMsg(8002, getResources().getString(MResource.getIdByName(mContext, "string", "c4player_store_player_voicecancel")));
        }
        L.w("_devlog", "speak send fail");
        mIsRecording = false;
    }
}
