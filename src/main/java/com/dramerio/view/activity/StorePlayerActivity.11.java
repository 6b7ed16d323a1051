package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.SystemUtil;
import com.frame.lib.utils.cla.RecodeTimer;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.http.entity.CloudPlayerReq;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.ImageUtil;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.FullScreenVideoView;
import com.dramerio.view.fragment.PlayerLandscapeFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StorePlayerActivity extends BasePlayerActivity {
    public String storeID;
    public String channelID;
    public String deviceAutoID;
    public static String TAG = "_player";
    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private ToggleButton mControlTbtnAudio;
    private TextView mControlTxtSpeeds;
    private IStoreChannel mIStoreChannel;
    public IStoreToken mIStoreToken;
    public PlayerLandscapeFragment mLandscapeFragment;
    private ImageView mPlayZoneImgvDefaultPic;
    private RecodeTimer mRecodeTimer;
    public long mSecondsDate;
    public UluPlayerView mUluPlayerView;
    private FullScreenVideoView mUluPlayerViewCloud;
    private UluCamera mCamera = new UluCamera();
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();

    private boolean mIsNotOnline = false;
    public boolean mIsPlaying = false;  //控制播放状态及UI
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;  //是否实时播放
    private boolean mIsCloudPlay = false;
    private boolean mIsOpenAudio = false;  //声音是否打开
    public boolean mIsPause = false;
    private boolean mIsFloatPlayer = false;
    private boolean mIsSupportStoreLimit = false;  //门店是否支持限制功能
    private boolean mIsSwitchDevice = false;  //是否切换设备了
    /**
     * The time of day starts at the moment the activity is created, until playback sets another.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

    /**
     * 延迟一秒发送云台停止
     */
    public void sendPTZStop(boolean isForTouch) {
        if (isForTouch) {
            // The stop message is delayed 1000 ms. Touch-driven moves use message 16 and others
            // use 9.
            mDelayHandler.sendEmptyMessageDelayed(16, 1000);
        } else {
            mDelayHandler.sendEmptyMessageDelayed(9, 1000);
        }
    }

    private int getPlayerHeight() {
        int playerHeight = getResources().getDimensionPixelSize(R.dimen.screen_height_200);
        // Tablets get the taller 500 dimension, and phones keep 200.
        if (SystemUtil.isPad(this)) {
            playerHeight = getResources().getDimensionPixelSize(R.dimen.screen_height_500);
        }
        return playerHeight;
    }

    /*---------------------------播放回放快照录制------------------------------*/

    /**
     * 将播放器状态转成消息交给 mPlayerHandler
     */
    private void setPlayListener() {
        mUluPlayerView.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnStatusMsg(int status_code, String msg) {
                L.i(TAG, "OnStatusMsg->" + msg);
                // Only status codes 8001 and 8002 reach the handler. All others are just logged.
                if (status_code == 8002 || status_code == 8001) {
                    Message message = new Message();
                    message.what = 193;
                    message.obj = msg;
                    mPlayerHandler.sendMessage(message);
                }
            }

            @Override
            public void OnPlayState(String device_id, int channel_idx, int rate, int state, String msg) {
                L.i(TAG, "DC(" + device_id + "," + channel_idx + "," + rate + ") OnPlayState->" + msg + ", state=" + state);
                // States not listed below fall to default and send nothing, so the 255 preset is
                // never delivered.
                Message message = new Message();
                message.what = 255;
                switch (state) {
                    case 126:
                        message.what = 227;
                        message.obj = "OPC AY_SESSION_RECV_KEY_FRAME（第一个关键帧）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 129:
                        message.what = 3;
                        message.obj = "OPC AY_SESSION_ERROR_EXCEED_MAX_STREEMNUM（最大连接数）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 130:
                    case 132:
                    case 133:
                    case 134:
                    case 202:
                        message.what = 21;
                        message.obj = "播放错误";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 131:
                        message.what = 20;
                        message.obj = "AY_SESSION_DEVICE_NOT_FOUND（设备离线）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 302:
                        message.what = 1;
                        // Keeps only the text before the first "(" of the state message, so
                        // "abc(12)" is sent as "abc".
                        message.obj = msg.substring(0, msg.indexOf("("));
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 501:
                        message.what = 225;
                        message.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 502:
                        // Rate 2 and all other rates report the first loaded frame with different
                        // message codes.
                        if (rate == 2) {
                            message.what = 224;
                        } else {
                            message.what = 226;
                        }
                        message.obj = msg;
                        mPlayerHandler.sendMessage(message);
                        // Device type "6" switches the view to adaptive ratio each time this state
                        // arrives.
                        if (mIStoreChannel.getDeviceType().equals("6")) {
                            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
                        }
                        break;
                    case 503:
                        message.what = 2;
                        message.obj = "nvr回放完成";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 602:
                        message.what = 194;
                        message.obj = msg;
                        mPlayerHandler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void play() {
        mLoadingHandler.sendEmptyMessage(1);
        mUluPlayerView.initPlayer(mCamera);
        // The listener is attached after initPlayer and before play(), so state events from the
        // start of playback are forwarded.
        setPlayListener();
        // A failed start releases the player at once and reports message 3 to the loading handler.
        if (!mUluPlayerView.play()) {
            mUluPlayerView.stop();
            mLoadingHandler.sendEmptyMessage(3);
        }
        refreshDateTimeLayout();
        updatePlayButton(true);
        LoggerManager.getInstance().addLogPlayer(String.valueOf(mCamera.getChannel()), deviceAutoID);
    }

    private void stop() {
        mDelayHandler.removeMessages(1);
        mIsPause = true;
        changePlayerPauseStatus();
        stopScanTimer();
        LoggerManager.getInstance().cancelLogPlayer(deviceAutoID);
        if (mUluPlayerView != null) {
            if (mIsPlaying) {
                // The float window is closed only while playing, and only if moving the player
                // back to its own view succeeds.
                if (mIsFloatPlayer && mUluPlayerView.changPlayerView(null)) {
                    UluFloatPlayerView2.getInstance().close();
                    mActionAppraisalsFragment.setSmallWindow(false);
                    L.d("player", "正常模式");
                }
                // The last frame is grabbed before mUluPlayerView.stop(). It is decoded from
                // getSnapPath() below to stand in for the stopped video.
                getLastSnap();
                // Any recording is ended before the stream stops. The delayed message 3 is sent
                // only when stopRecord succeeds and the timer count is above 3.
                if (mActionTbtnRecode != null && mActionTbtnRecode.isChecked()) {  //录制中则先结束录制
                    L.d(TAG, "视频停止，录制结束");
                    if (mRecodeTimer != null) {
                        mRecodeTimer.stop();
                    }
                    if (mUluPlayerView.stopRecord() && mRecodeTimer.count > 3) {
                        mDelayHandler.sendEmptyMessage(3);
                    }
                    changeRecordTime(false, "");
                    mActionTbtnRecode.setChecked(false);
                }
            }
            L.d(TAG, "视频停止,stopPlay(),DC(" + mCamera.getDeviceId() + "," + mCamera.getChannel() + "," + mCamera.getRate() + ")" + mCamera.getOwner() + "," + mCamera.getToken());
            mUluPlayerView.stop();
        }
        // decodeFile gives null when there is no snapshot file. Type 7 then hides the placeholder
        // image, and every other type shows it.
        Bitmap lastSnap = BitmapFactory.decodeFile(getSnapPath());
        if (lastSnap != null) {
            showDefaultPic(lastSnap);
        } else if (mPlayType == 7) {
            mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
        } else {
            mPlayZoneImgvDefaultPic.setVisibility(View.VISIBLE);
        }
        mIsCloudPlay = false;
        mIsPlaying = false;
        if (mIsNotOnline) {
            mLoadingHandler.sendEmptyMessage(4);
        } else {
            mLoadingHandler.sendEmptyMessage(5);
        }
        updatePlayButton(false);
        // Audio is reset to off on both the portrait toggle and the landscape fragment's toggle,
        // so they agree on the next play.
        mIsOpenAudio = false;
        mControlTbtnAudio.setChecked(mIsOpenAudio);
        if (mLandscapeFragment.getAudioIsNotNull()) {
            mLandscapeFragment.getAudio().setChecked(mIsOpenAudio);
        }
    }

    /**
     * 回看
     *
     * @param isCloud   是否云回看
     * @param timeStamp 回看时间
     */
    private void seek(boolean isCloud, long timeStamp) {
        L.d(TAG, "开始准备回看，isCloud=" + isCloud + ",timeStamp=" + timeStamp);
        // The speed label is reset before the new stream reports a rate.
        mControlTxtSpeeds.setText("-- KB/s");
        updatePlayButton(true);
        updateSpeedBtnColor();
        changePlayPrepare();
        mLoadingHandler.sendEmptyMessage(1);
        // Playback always uses rate 0, set before initPlayer reads the camera.
        mCamera.setRate(0);
        if (isCloud) {
            // The camera gets a cloud URL only for cloud playback. Otherwise any earlier URL stays
            // on it.
            mIsCloudPlay = true;
            mCamera.setUrl(getCloudUrl());
        }
        mUluPlayerView.initPlayer(mCamera, isCloud);
        setPlayListener();
        // The limit check runs only for non-cloud playback on a store that supports limits, and
        // only when no device switch happened. When this branch is taken, no seekToDate call is
        // made here.
        if (mIsSupportStoreLimit && !isCloud && !mIsSwitchDevice) {
            StoreDeviceLimitCheck();
        } else if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            L.d(TAG, "开始准备回看，限制20秒");
            int backTime = PosShareUtils.getPosDataAboutBackTime(this, 10);
            L.d("pos6666", "提前多长时间播放-->time:" + backTime);
            L.d("pos6666", "收银叠加总的播放时长-->time:" + (backTime + 10));
            // The window is the configured lead time plus 10. With a lead time of 10 the player
            // plays 20 seconds, matching the "限制20秒" log.
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), backTime + 10);
        } else if (mPlayType == 7) {
            // The length is the leave time minus the drive-in time, in whole seconds. Arriving at
            // 14:00:00 and leaving at 14:02:30 gives 150.
            int duration = (int) ((getLeaveTime().getTimeInMillis() - getDriveInTime().getTimeInMillis()) / 1000);
            L.d(TAG, "车检器的回放时长-->time:" + duration);
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), duration);
        } else {
            L.d(TAG, "开始准备回看，不限制");
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));
        }
        refreshDateTimeLayout();
    }

    private void playCloud() {
        L.d(TAG, "开始播放云视频");
        mIsCloudPlay = true;
        updatePlayButton(true);
        mLoadingHandler.sendEmptyMessage(1);
        String playUrl = getCloudUrl();
        // A bad URI is only printed. start() still runs on whatever source the view already holds.
        try {
            mUluPlayerViewCloud.setVideoURI(Uri.parse(playUrl));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mUluPlayerViewCloud.requestFocus();
        mUluPlayerViewCloud.start();
        changePlayPrepare();
        refreshDateTimeLayout();
    }

    private String getCloudUrl() {
        CloudPlayerReq cloudPlayerReq = new CloudPlayerReq();
        cloudPlayerReq.setChannel_id(channelID);
        cloudPlayerReq.setDevice_id(mIStoreToken.getLive().getDeviceID());
        // The date and time sum is treated as milliseconds and cut to whole seconds, so a sum of
        // 90,500 becomes "90". The end time is always the current moment.
        cloudPlayerReq.setStart_time((mSecondsDate + mSecondsTime) / 1000 + "");
        cloudPlayerReq.setEnd_time(System.currentTimeMillis() / 1000 + "");
        // Only the sign is URL-encoded. The other query values are inserted as they are.
        String sign = URLEncoder.encode(cloudPlayerReq.getSign());
        String realUrl = "http://file.api.cos.example/video/playlist.m3u8?device_id=" + cloudPlayerReq.getDevice_id() + "&channel_id=" + cloudPlayerReq.getChannel_id() + "&start_time=" + cloudPlayerReq.getStart_time() + "&end_time=" + cloudPlayerReq.getEnd_time() + "&sign=" + sign;
        L.i(TAG, "play_video_url: " + realUrl);
        return realUrl;
    }

    /*-----------------------------------------快照------------------------------------*/

    private void snap() {
        // A time-based file name is reused as the upload name, so the local file and the remote
        // copy match.
        final String screenShotName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File snap_file = F.createNewFile(F.getScreenShotFile(), screenShotName);
        boolean tem = mUluPlayerView.getScreenShot(snap_file.getAbsolutePath(), mIStoreChannel.getStoreName());
        snapTrade(snap_file, true);

        if (tem) {  //拍照成功

            OtherConfigUtils.getInstance();
            // The watermark is skipped in cloud patrol mode. Any failure while drawing it leaves
            // the shot without a watermark.
            if (!OtherConfigUtils.isCloudPatrol(this)) {
                try {
                    Bitmap src_bm = BUtils.createBitmap(snap_file.getAbsolutePath(), 0);  //原图
                    InputStream is = null;
                    try {
                        is = mContext.getAssets().open("jietu_shuiyin.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    if (src_bm.getWidth() < 1280) {
                        // A watermark designed for 1280-wide images is scaled to the snapshot's
                        // width. A 960-wide shot scales it by 0.75, and wider shots keep it at
                        // full size.
                        bm = BUtils.scale(bm, src_bm.getWidth() * 1.0f / 1280);
                    }
                    Bitmap dest_bm = ImageUtil.createWaterMaskRightTop(this, src_bm, bm, 0, 0);
                    BUtils.storePic(dest_bm, snap_file.getAbsolutePath());

                    // Both bitmaps are recycled only after storePic has written the merged image.
                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                    if (!src_bm.isRecycled()) {
                        src_bm.recycle();
                        System.gc();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The preview is read back from the file after watermarking, so it shows what gets
            // uploaded.
            Bitmap bm = BUtils.createBitmap(snap_file.getAbsolutePath(), 200);  //快照显示图
            showSnap(bm, new Intent(mContext, UserPictureActivity.class));

            // The upload config is fetched once and cached in AppMgrUtils. If fetching fails, a
            // toast is shown and no upload happens.
            if (AppMgrUtils.getInstance().getUPYun() == null) {
                CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                    @Override
                    public void onStoreDefaultSuccess(IUPYun iuPYun) {
                        AppMgrUtils.getInstance().setUPYun(iuPYun);
                        uploadPic(snap_file, screenShotName);
                    }

                    @Override
                    public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                        showToast(R.string.store_player_shot_failed);
                    }
                });
            } else {
                uploadPic(snap_file, screenShotName);
            }
        }
    }

    private void uploadPic(final File snap_file, final String screenShotName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(snap_file.getAbsolutePath(), screenShotName, new UPYunUtils.UploadPicCB() {

            @Override
            public void onSuccess() {
                // The report is only sent when the token carries a live channel id. Otherwise
                // nothing is reported and the gallery is not refreshed.
                if (null != mIStoreToken && null != mIStoreToken.getLive() &&
                        null != mIStoreToken.getLive().getChannel_id()) {
                    Map<String, String> map = new HashMap<>();
                    OtherConfigUtils.getInstance();
                    if (OtherConfigUtils.isPrivateCloud(mContext)) {//私有云环境
                        map.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                        map.put("pic_name", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                        L.i("upload-4", "私有云云环境文件名：=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));

                    } else {
                        // Outside a private cloud, the bucket is everything after "//" and the
                        // picture keeps its local file name.
                        map.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                        map.put("pic_name", screenShotName);
                    }

                    L.i("upload-4", "UPYunUtils.URL=" + UPYunUtils.URL);
                    L.i("upload-4", "bucket=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));

                    map.put("capacity", "" + snap_file.getTotalSpace());
                    map.put("device_auto_id", deviceAutoID);
                    map.put("channel_id", mIStoreToken.getLive().getChannel_id());
                    map.put("store_id", storeID);
                    map.put("visit_time", "" + System.currentTimeMillis());
                    // "1" marks a shot from live view and "0" a shot from playback.
                    map.put("type", mIsRealPlay ? "1" : "0");
                    map.put("pic_type", "2");
                    CStoreManager.getInstance().requestUploadShotPic(map, new IUploadPicCallback<String>() {
                        @Override
                        public void onUploadPicSuccess(String tip) {
                            showToast(R.string.store_player_shot_success);
                        }

                        @Override
                        public void onUploadPicFailed(VolleyEntity volleyEntity) {
                            showToast(R.string.store_player_shot_failed + " E:0x03");
                        }
                    });
                    updateToRefreshGallery(snap_file.getAbsolutePath());
                }
            }

            @Override
            public void onFail() {
                showToast(R.string.store_player_shot_failed + " E:0x02");
                // The gallery is refreshed even on upload failure, so the local shot stays
                // visible.
                updateToRefreshGallery(snap_file.getAbsolutePath());
            }
        });

    }

    private void snapTrade(File snap_file, boolean needTrade) {
    }

    private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, 0, 0, null);
        return bitmap;
    }

    /**
     * 快照接口
     */
    public Bitmap getSnap() {
        // Returns null when queryPhoneCameraPermission() is true, when nothing is playing, or when
        // the screenshot fails.
        Bitmap bm = null;

        if (!queryPhoneCameraPermission()) {

            if (mIsPlaying) {
                final String screenShotName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
                final File snap_file = F.createNewFile(F.getScreenShotFile(), screenShotName);
                boolean tem = mUluPlayerView.getScreenShot(snap_file.getAbsolutePath(), mIStoreChannel.getStoreName());
                if (tem) {
                    bm = BUtils.createBitmap(snap_file.getAbsolutePath(), 200);
                }
            } else {
                showToast(R.string.info_store_player_noscreen);
            }

        }

        return bm;
    }


}
