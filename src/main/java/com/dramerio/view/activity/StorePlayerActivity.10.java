package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CalculagraphCallBack;
import com.frame.lib.utils.cla.RecodeTimer;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.popup.SearchTradePopupWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SnapUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.StorePlayDateAdapter;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.ShopDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StorePlayerActivity extends BasePlayerActivity {

    public static String TAG = "_storeplayer";

    public UluPlayerView mUluPlayerView;

    private ImageView mPlayZonePTZArrowTop,mPlayZonePTZArrowLeft,mPlayZonePTZArrowRight,mPlayZonePTZArrowBottom;

    public PlayerLandscapeFragment mLandscapeFragment;

    private CountTimeThread mCountTimeThread,mCountTimeThread_Trade,mCountTimeThread_Scan;
    public CountTimeThread mCountTimeOriginalRatioThread;//恢复原比例定时器
    private Timer mTradeTimer,mScanTimer;
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<>();

    public boolean mIsSpeakStart = false, mIsPlaying = false;
    public int mPlayType = 1;
    private boolean mIsLandscape = false;

    public boolean mIsRecode = false;//是否在录制，影响横屏界面元素的显隐逻辑（录制时不消失）。
    private RecodeTimer mRecodeTimer;//录制计时器
    private String mRecodePath;
    private boolean mIsShowRecordTimeIcon = true;
    private StorePlayDateAdapter mSeekViewDateBarAdapter;
    private StorePlayDateView mSeekViewDateBar;
    public UluSeekTimeBar mSeekViewTimeBar;
    private int mSurfaceV;
    /**
     * Only mSecondsTime is set here, to the current time of day. mSecondsDate starts at 0 until a
     * date is chosen.
     */
    public long mSecondsDate,mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();
    private ShopDetailFragment shopDetailFragment;
    private IStoreChannel mIStoreChannel;

    private static enum TimeType {
        isNVR, isSD, isCloud
    }

    private void clickRecode(boolean isClickStart) {
        if (isClickStart) {
            // 開啓錄像
            if (!mIsLandscape)
                changControlLayoutShow(false);
            if (queryRecordPermission()) {
                L.d(TAG,"拥有录制权限，开始录制");
                mIsShowRecordTimeIcon = true;
                // The file name is built from the store name, the channel alias and a time string,
                // and ends in "_.mp4".
                String fileName = mIStoreChannel.getStoreName() + "_" + mIStoreChannel.getAlias() + "_" + DateUtils.createTimeStr() + "_.mp4";
                mRecodePath = F.getVideoFile(AppMgrUtils.getInstance().getUserID()) + "/" + fileName;
                if (mUluPlayerView.startRecord(mRecodePath)) {
                    mRecodeTimer = new RecodeTimer(new CalculagraphCallBack() {
                        @Override
                        public void onTick(long tick) {
                            // Splits the elapsed seconds into hours, minutes and seconds, each
                            // shown with two digits. For example, a tick of 3725 is shown as
                            // 01:02:05.
                            int h = 0,m = 0,s = 0;
                            if (tick < 60) {
                                s = (int) tick;
                            } else if (tick >= 60 && tick < 3600) {
                                m = (int) (tick / 60);
                                s = (int) (tick % 60);
                            } else if (tick >= 3600){
                                h = (int) (tick / 3600);
                                m = (int)((tick % 3600) / 60);
                                s = (int)((tick % 3600) % 60);
                            }
                            String tem = String.format("%1$02d:%2$02d:%3$02d", h,m,s);
                            changeRecordTime(true, tem);
                        }
                    });
                    mRecodeTimer.start();
                }
            } else {
                L.d(TAG,"未拥有录制权限，取消录制");
            }
        } else {
            L.d(TAG,"录制结束");
            // 结束录像
            if (mRecodeTimer != null)
                mRecodeTimer.stop();
            // The recording is kept only when stopRecord() succeeds and the timer counted more
            // than 3. Otherwise the user sees the too-short message and the file is deleted.
            if (mUluPlayerView.stopRecord() && mRecodeTimer.count > 3) {
                mDelayHandler.sendEmptyMessage(3);
            } else {
                showToast(R.string.c4player_info_video_recode_too_short);
                F.deleteFile(new File(mRecodePath));
            }
            changeRecordTime(false, "");
            // 扫描录制的新视频文件，并更新到MediaStore数据库表里面。没有这种效果，录制完成之后，不会在图库里面看到录制的录像眼缩图。
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri
                    .parse(mRecodePath)));
            // Scans the external storage root as well as the new file.
            MediaScannerConnection.scanFile(this.mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(),
                    mRecodePath}, null, null);
        }
    }

    public void clickTradeSearch() {
        // The search popup opens only when queryPhoneCameraPermission() returns false.
        if (!queryPhoneCameraPermission()) {
            SearchTradePopupWindow popupWindow = new SearchTradePopupWindow(this, mPlayType);
            popupWindow.setOnPopupClickListener(new SearchTradePopupWindow.OnPopupClickListener() {
                @Override
                public void onSearchKey(String key) {
                    // Play type 6 looks up scan details by the key, and the other play types look
                    // up a POS trade by number.
                    if (mPlayType == 6)
                        requestScanDetail(key);
                    else
                        requestPosQueryTradeByNum(key);
                }
            });
            popupWindow.showPopupWindow();
        }
    }

    private boolean seekTimeCheck(StorePlayerActivity.TimeType queryType) {
        boolean bReturn = false;
        String tag = "";
        ArrayList<Long> timeList = null;
        switch (queryType) {
            case isNVR:
                timeList = NVRArray;
                tag = "NVR时间";
                break;
            case isSD:
                timeList = SDArray;
                tag = "SD时间";
                break;
            case isCloud:
                timeList = cloudArray;
                tag = "Cloud时间";
                break;
            default:
                break;
        }
        // Each list holds pairs of start and end values, and both ends count as inside. With [100,
        // 200, 500, 600], a time of 550 matches the second pair and 300 matches neither. A list
        // with fewer than two entries always gives false.
        if (timeList != null && timeList.size() > 1) {
            for (int i = 0; i < timeList.size(); i = i + 2) {
                if (mSecondsTime >= timeList.get(i)
                        && mSecondsTime <= timeList.get(i + 1)) {
                    bReturn = true;
                    break;
                }
            }
        }
        L.d(TAG, "判断 " + DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime) + " " + (bReturn ? "是" : "不是") + tag);
        return bReturn;
    }

    private long alarmTimeReplace(StorePlayerActivity.TimeType queryType) {
        long timeReturn = mSecondsTime;
        ArrayList<Long> timeList = null;
        switch (queryType) {
            case isNVR:
                timeList = NVRArray;
                break;
            case isSD:
                timeList = SDArray;
                break;
            case isCloud:
                timeList = cloudArray;
                break;
            default:
                break;
        }
        // Caps the seek point at 5000 below the last value of the chosen list, so the chosen list
        // must hold at least one entry. With a last value of 90000, a time of 88000 becomes 85000
        // and 40000 stays. A negative time is returned unchanged.
        long last_seek_time = timeList.get(timeList.size() - 1) - 5000;
        if (timeReturn >= 0 && (timeReturn < 0 || timeReturn >= last_seek_time)) {
            timeReturn = last_seek_time;
        }
        return timeReturn;
    }

    private void startCountTimeThread() {
        mCountTimeThread = new CountTimeThread(5,new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                // In landscape the controls stay visible during intercom or recording. The
                // countdown restarts and hiding waits for a later timeout.
                if (mIsLandscape) {
                    if (mIsSpeakStart) {
                        L.d("storeplayer","横屏在对讲，隐藏动作顺延");
                        mCountTimeThread.reset();
                        return;
                    }
                    if (mIsRecode) {
                        L.d("storeplayer","横屏在录制，隐藏动作顺延");
                        mCountTimeThread.reset();
                        return;
                    }
                }
                changControlLayoutShow(false);
            }
        });
        mCountTimeThread.start();
        mCountTimeOriginalRatioThread = new CountTimeThread(5, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (mIsLandscape) {
                    if (mIsSpeakStart) {
                        L.d("storeplayer", "横屏在对讲，隐藏动作顺延");
                        mCountTimeOriginalRatioThread.reset();
                        return;
                    }
                    if (mIsRecode) {
                        L.d("storeplayer", "横屏在录制，隐藏动作顺延");
                        mCountTimeOriginalRatioThread.reset();
                        return;
                    }
                }
                changControlLayoutShow(false);
            }
        });
        mCountTimeOriginalRatioThread.start();
        mCountTimeThread_Trade = new CountTimeThread(10, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {

                // POS overlay play types never send message 8 when this timer runs out.
                if (!StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                    mDelayHandler.sendEmptyMessage(8);
                }

            }
        });
        mCountTimeThread_Trade.start();
        // After 20 the scanned commodity list is always cleared. For play type 6, landscape goes
        // through handler message 20, while portrait hides the scan view directly.
        mCountTimeThread_Scan = new CountTimeThread(20, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                mScanCommodityList.clear();
                if (mPlayType == 6) {
                    if (mIsLandscape )
                        mDelayHandler.sendEmptyMessage(20);
                    else
                        changScanViewShow(View.GONE);
                }
            }
        });
        mCountTimeThread_Scan.start();
    }

    private void startTradeTimer() {
        mTradeTimer = new Timer();
        // The first query comes 10 s after scheduling and then repeats every 10 s. Each run
        // queries only while playback is running.
        mTradeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                L.d(TAG,"10秒到，开始查询pos纪录");
                // This runs on the Timer thread. Once the activity is finishing, the task cancels
                // itself so it stops querying.
                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面销毁，pos订单取消查询");
                    cancel();
                    return;
                }
                if (mIsPlaying) {//播放中才再次查询pos订单
                    queryTrade();
                }
            }
        }, 10000, 10000);
    }

    private Calendar mPauseTime = null;
    private long mPausePeriodForScan = 10000;//暂停的时间
    private Calendar mScanCursorCalendar = Calendar.getInstance();
    private long mStartTime = updateStartTime();
    /**
     * Any earlier scan timer is cancelled first, so at most one runs at a time. The first run
     * comes after 10000 ms and later ones every period ms. Only play type 6 starts the timer.
     */
    private void startScanTimer(long period) {
        if (mPlayType == 6) {
            L.d("storeplayer","开始扫码10s定时器：" + DateUtils.createDate(mStartTime) + ", period=" + period);
            mScanCursorCalendar.setTimeInMillis(mStartTime);
            if (mScanTimer != null) {
                mScanTimer.cancel();
                mScanTimer = null;
            }
            mScanTimer = new Timer();
            mScanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //暂停状态，不请求
                    if (mPauseTime == null) {
                        L.d(TAG,"10秒到，开始查询扫码纪录");
                        if (mActivity.isFinishing()) {
                            L.d(TAG, "界面销毁，扫码取消查询");
                            cancel();
                            return;
                        }
                        if (mIsPlaying) {//播放中才再次查询扫码纪录
                            requestScan();
                        }
                    } else {
                        L.d(TAG,"10秒到，开始查询扫码纪录");
                        mPausePeriodForScan = (Calendar.getInstance().getTimeInMillis() - mPauseTime.getTimeInMillis());
                        stopScanTimer();
                    }
                }
            }, 10000, period);
        }
        // Runs for every play type and clears the pause state, so a new timer starts as not
        // paused.
        mPausePeriodForScan = 10000;
        mPauseTime = null;
    }

    private void stopScanTimer() {
        if (mPlayType == 6) {
            if (mScanTimer != null) {
                L.d("storeplayer", "停止扫码10s定时器");
                mScanTimer.cancel();
                mScanTimer = null;
            }
            if (shopDetailFragment != null) {
                shopDetailFragment.removeAllMessage();
            }
        }
        //每次都是初始值
        mPausePeriodForScan = 10000;
        mPauseTime = null;
    }

    /**
     * 更新日期组件
     */
    private void refreshDateTimeLayout() {
        // The date bar is always rebuilt around today's date. The current selection is applied
        // later through updateSelectedData().
        mSeekViewDateBarAdapter = new StorePlayDateAdapter(this,DateUtils.formatDateToSeconds(0));
        mSeekViewDateBar.initGridView(mSurfaceV,mSeekViewDateBarAdapter.getCount());
        mSeekViewDateBar.getGridView().setAdapter(mSeekViewDateBarAdapter);

        mSeekViewDateBar.moveDateToSelectData(0);
        mSeekViewDateBar.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the date that is already selected does nothing, so the history is not
                // requested again.
                if (mSeekViewDateBarAdapter.getSelectedIndex() != position) {
                    mSeekViewDateBarAdapter.updateSelected(position);
                    mSecondsDate = (long) mSeekViewDateBarAdapter.getItem(
                            mSeekViewDateBarAdapter.getSelectedIndex());
                    // 如果点击的日期是今天，则从当前回放时间点开始，如果当前点小于回放点了，则回放点强制同步本时间。
                    Calendar calendar = Calendar.getInstance();

                    // For today's date the playback point cannot lie after the current time of
                    // day, so a later point is pulled back to now.
                    if (mSecondsDate == DateUtils.formatDateToSeconds(0)) {//点击的日期是今天
                        if (mSecondsTime > DateUtils.UTC2Hms(calendar)) {//回放点同步到现在
                            mSecondsTime = DateUtils.UTC2Hms(calendar);
                            L.d(TAG, "mSecondsTime=" + mSecondsTime);
                        }
                    }

                    mSeekViewTimeBar.setSelectedDate(mSecondsDate);
                    // The landscape seek bar may not exist yet, so it is updated only when
                    // present.
                    if (mLandscapeFragment.getSeekBarIsNotNull()) {
                        mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
                    }
                    L.i(TAG, "onItemClick: " + DateUtils.createDate(mSecondsDate));
                    requestHistoryFlat(true);
                    // All three recording sources are queried again, because a date change makes
                    // the old ones invalid.
                    queryAllHistory();//切换日期后，同步更新三种播发方式的录像数据源。
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                        requestPosQueryOverlayBindList(null);//切换日期后，同步更新Overlay数据源。
                    } else if (mPlayType == 6){
                        if (shopDetailFragment != null) {
                            shopDetailFragment.requestCommodityList(false, mSecondsTime);
                        }
                    }
                }
            }
        });
        mSeekViewDateBarAdapter.updateSelectedData(mSecondsDate);
        mSeekViewDateBar.initGridView(mSurfaceV,mSeekViewDateBarAdapter.getCount());
        mSeekViewTimeBar.setSelectedDate(mSecondsDate);
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
        }
        // The grid scrolls to the selected date 10 ms later on this thread's looper, not in the
        // current pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSeekViewDateBar.moveDateToSelectData(mSeekViewDateBarAdapter
                        .getSelectedIndex());
            }
        }, 10L);
        mSeekViewTimeBar.moveTimeToPoint(mSecondsTime);
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().moveTimeToPoint(mSecondsTime);
        }
    }

    /**
     * 显示录像文件截图
     */
    private void getRecodeSnap() {
        L.d(TAG,"截取录像文件的路径," + mRecodePath);
        if (mRecodePath != null) {
            // Kind 1 asks for a mini thumbnail. A null bitmap or a finishing activity counts as a
            // failed recording, and the file is deleted.
            Bitmap bit = ThumbnailUtils.createVideoThumbnail(mRecodePath,1);
            if (bit != null && !isFinishing()) {
                showToast(R.string.store_player_recodesuccess);
                Intent it = new Intent(mContext, UserPictureActivity.class);
                it.putExtra("player_snap_form_record", true);
                showSnap(bit, it);
            } else {
                showToast(R.string.c4player_info_video_recode_too_short);
                F.deleteFile(new File(mRecodePath));
                L.w("storeplayer","录像截图失败了，isFinishing：" + isFinishing());
            }
        } else {
            L.w("storeplayer","录像路径咋空了？");
        }
    }

    private String getSnapPath(){
        // Returns an empty string when no channel is set.
        return mIStoreChannel != null ? SnapUtils.getSnapPicPath(mIStoreChannel.getStoreId(),mIStoreChannel.getDeviceAutoId(),mIStoreChannel.getChannelID()) : "";
    }


    private void getLastSnap() {
        if (mIsPlaying && mUluPlayerView != null && mIStoreChannel != null) {
            // The file name joins the store id, device id and channel id with "last.jpg", so each
            // channel keeps one last-frame file that is overwritten.
            String fileName = mIStoreChannel.getStoreId() + mIStoreChannel.getDeviceAutoId() + mIStoreChannel.getChannelID() + "last.jpg";
            File file = F.createNewFile(F.getScreenShotFile(), fileName);
            boolean tem = mUluPlayerView.getScreenShot(file.getAbsolutePath());
            L.i("getLastSnap: " + tem);
            // The store history gets the screenshot path only when the screenshot succeeds.
            // Otherwise it gets an empty path.
            if (tem) {
                CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel, file.getAbsolutePath());
            } else {
                CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel, "");
            }
        } else {
            CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel, "");
        }
    }

    /**
     * Measures the distance between the first two pointers. For points at (0,0) and (3,4) the
     * result is 5. With a single pointer, the IllegalArgumentException is caught and 0 is
     * returned.
     */
    public float distance(MotionEvent event) {
        float f = 0;
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            f = (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return f;
    }

    private boolean getPTZDirectionVisibility() {
        // True only when all four arrows are shown. isShown() also requires every ancestor to be
        // visible.
        return mPlayZonePTZArrowTop.isShown()
                && mPlayZonePTZArrowLeft.isShown()
                && mPlayZonePTZArrowRight.isShown()
                && mPlayZonePTZArrowBottom.isShown();
    }
}
