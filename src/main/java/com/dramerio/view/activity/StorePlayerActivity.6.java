package com.dramerio.view.activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.frame.lib.modle.FPoupCallBack;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.view.popup.PlayerHistorySelectorPopupWindow;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity {
    public static String TAG = "_player";

    private PlayerTimesSquareDialog mDateSquareDialog;

    private Button mSeekBtnReal;
    private ImageView mSeekBtnDateSquare;
    private Button mSeekBtnAllHistory;
    private StorePlayDateView mSeekViewDateBar;
    public UluSeekTimeBar mSeekViewTimeBar;
    private TextView mPlayZoneTxtPlayTime;

    private ShopDetailFragment shopDetailFragment;
    public PlayerLandscapeFragment mLandscapeFragment;

    private int mSurfaceH;

    public boolean mIsTokenValue = false;
    public boolean mIsPlaying = false;
    public int mPlayType = 1;//播放类型
    private boolean mIsRealPlay = true;//true=实时/false=回放
    private boolean mIsLandscape = false;
    private boolean mIsSwitchDevice = false;

    public IStoreToken mIStoreToken;
    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    /**
     * Starts at the time the activity is created, converted by UTC2Hms.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public long mSecondsDate;//选择的日期

    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();//收银叠加
    public int mShowTradeCount = 0;//收银台显示小票索引

    /**
     * Each array holds flattened start/end pairs of recorded ranges in seconds, two entries per
     * range.
     */
    public ArrayList<Long> cloudArray = new ArrayList<>();//时间秒数和的集合，存储头和尾
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();

    private void initTimeSelectorLayout() {
        // 实时
        mSeekBtnReal = findViewById(R.id.c4player_play_realTime);
        mSeekBtnReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When live playback is already running, tapping only shows a toast.
                if (mIsRealPlay) {
                    showToast(R.string.store_player_realing);
                } else {
                    mIsRealPlay = true;
                    requestPlay();
                    resetSpeedBtnTxt();

                    // In play type 6 the commodity list is also refreshed for the current
                    // mSecondsTime.
                    if (mPlayType == 6 && shopDetailFragment != null) {
                        shopDetailFragment.requestCommodityList(false, mSecondsTime);
                    }
                }
            }
        });

        // 时间日历选择
        mSeekBtnDateSquare = findViewById(R.id.c4player_play_Data_calendar);
        mSeekBtnDateSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateSquareDialog = new PlayerTimesSquareDialog(mContext, new PlayerTimesSquareDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Date date) {//Date 选中日期
                        mDateSquareDialog.dismiss();
                        L.d(TAG, "选择时间：" + DateUtils.UTC2TimeString(date.getTime()));
                        // The dialog is dismissed before this check, so a future date simply
                        // closes it with no change.
                        if (date.getTime() > System.currentTimeMillis()) {//选择日期不能超过当前日期
                            L.d(TAG, "时间超出今日，取消操作");
                            return;
                        }
                        mSecondsDate = date.getTime();//将选中的日期时间赋给 mSecondsDate
                        refreshDateTimeLayout();
                        mSeekViewTimeBar.setSelectedDate(mSecondsDate);//拖动条重置

                        // The landscape seek bar may not exist yet, so it is only reset when
                        // present.
                        if (mLandscapeFragment.getSeekBarIsNotNull()) { //横屏需要重置
                            mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
                        }

                        // 重置播放录像的历史标记
                        requestHistoryFlat(true);

                        L.i(TAG, "onItemClick: " + DateUtils.createDate(mSecondsDate));
                        queryAllHistory();//显示全部历史
                    }
                });
                // Without a device ID the calendar opens at once with no record marks.
                if (mIStoreToken == null
                        || mIStoreToken.getBack() == null
                        || mIStoreToken.getBack().getDeviceID() == null
                        || mIStoreToken.getBack().getDeviceID().length() <= 0) {
                    mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                    mDateSquareDialog.setRecoded(null);//token为null时
                    mDateSquareDialog.show(mSurfaceH);
                } else {//token不为空
                    // Recorded dates are only queried under the ALL or NVR filter. Under CLOUD or
                    // SD the calendar opens without record marks.
                    if (mCurSeekFlat == SeekFlag.ALL || mCurSeekFlat == SeekFlag.NVR) {
                        showViewStubLoading();
                        //请求近三个月内存在播放记录的日期
                        Calendar calendar = Calendar.getInstance();
                        NameValueUtils params = new NameValueUtils();
                        params.put("channel_id", mIStoreToken.getBack().getChannelID());
                        params.put("device_id", mIStoreToken.getBack().getDevice_auto_id());
                        // end_month is the current month and start_month is three months earlier.
                        // Calendar handles the year rollover, so the range spans four calendar
                        // months including both ends.
                        SimpleDateFormat formatmonth = new SimpleDateFormat("yyyy-MM");
                        params.put("end_month", formatmonth.format(calendar.getTime()));
                        calendar.add(Calendar.MONTH, -3);
                        params.put("start_month", formatmonth.format(calendar.getTime()));

                        DeviceManager.getInstance().requestRecorded(params, new BaseIF<RecordEntity>() {
                            @Override
                            public void onSuccess(RecordEntity entity) {
                                hideViewStubLoading();
                                mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                                mDateSquareDialog.setRecoded(entity);
                                mDateSquareDialog.show(mSurfaceH);
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                hideViewStubLoading();
                                mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                                mDateSquareDialog.setRecoded(null);
                                mDateSquareDialog.show(mSurfaceH);
                            }
                        });
                    } else {
                        mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                        mDateSquareDialog.setRecoded(null);
                        mDateSquareDialog.show(mSurfaceH);
                    }
                }
            }
        });

        // 所有回放
        mSeekBtnAllHistory = findViewById(R.id.c4player_store_player_all);
        mSeekBtnAllHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without opening the menu when the camera permission check reports true.
                if (queryPhoneCameraPermission()) return;
                PlayerHistorySelectorPopupWindow.getInstance().showMeum(mContext, findViewById(R.id.c4player_play_layout_data), R.layout.activity_store_player_historyselect, R.id.store_player_history_all, R.id.store_player_history_cloud, R.id.store_player_history_nvr, R.id.store_player_history_sd, mSeekBtnAllHistory.getText().toString(), new FPoupCallBack() {
                    @Override
                    public void bnt1() {
                        // The four callbacks map to all, cloud, NVR and SD. Each one clears both
                        // seek bars and redraws them from the matching arrays.
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_all));
                        // Besides changing which ranges are drawn, this flag decides whether the
                        // calendar queries recorded dates and which ranges the history check sees.
                        mCurSeekFlat = SeekFlag.ALL;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(cloudArray);
                        mSeekViewTimeBar.addPlayTime(NVRArray);
                        mSeekViewTimeBar.addPlayTime(SDArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(cloudArray);
                            mLandscapeFragment.getSeekBar().addPlayTime(NVRArray);
                            mLandscapeFragment.getSeekBar().addPlayTime(SDArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }

                    @Override
                    public void bnt2() {
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_cloud));
                        mCurSeekFlat = SeekFlag.CLOUD;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(cloudArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(cloudArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }

                    @Override
                    public void bnt3() {
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_nvr));
                        mCurSeekFlat = SeekFlag.NVR;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(NVRArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(NVRArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }

                    @Override
                    public void bnt4() {
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_sd));
                        mCurSeekFlat = SeekFlag.SD;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(SDArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(SDArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }
                });
            }
        });

        // 时间轴群
        mSeekViewDateBar = findViewById(R.id.c4player_play_date);
        mSeekViewTimeBar = findViewById(R.id.c4player_ulu_seektime);
        mSeekViewTimeBar.setTimeTag(mPlayZoneTxtPlayTime);

        // 时间轴移动
        mSeekViewTimeBar.setOnTouchToMoveListener(new UluSeekTimeBar.OnTouchToMoveListener() {
            @Override
            public void onTouchToPrepare(long upSeconds) {
            }

            @Override
            public void onTouchToExecute(long upSeconds) {
            }

            @Override
            public void onTouchToResult(long upSeconds) {
                seekBarResult(upSeconds);
            }
        });
    }

    /**
     * Entry point after the user finishes dragging a seek bar. It moves either the ticket overlay
     * or the playback position.
     */
    public void seekBarResult(long upSeconds) {//根据拖动的时间获取视频
        // Play type 6 hands the seek to the shop detail fragment and skips the token check and the
        // history lookup below.
        if (mPlayType == 6 && shopDetailFragment != null) {
            shopDetailFragment.seekBarResult(upSeconds);

            showLandscapeForScan(mIsLandscape, false);
        } else {
            // Drags in other play types do nothing until a token has been obtained.
            if (mIsTokenValue) {
                L.d(TAG, "token获取成功，滑动生效");

                // Reset first so the ticket index falls back to the first ticket when no range in
                // the loop below matches.
                mShowTradeCount = 0;
                // 播放 回放
                if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {//收银台
                    L.d("player", "收银叠加，时间拖动，判断回放小票.>>>");
                    // Finds the ticket to resume from by walking adjacent pairs of trade times: a
                    // drag at or before the first trade starts at index 0, a drag in (trade i,
                    // trade i+1] starts at i+1, and a drag past the last trade starts at the last
                    // one. With fewer than two trades the loop never runs and the index stays 0.
                    for (int i = 0; i < mPosOverlayTradeList.size() - 1; i++) {//找到拖动时间所在的小票
                        long tradeTime1 = DateUtils.UTC2Hms(DateUtils.convertoDate(mPosOverlayTradeList.get(i).trade_time));
                        long tradeTime2 = DateUtils.UTC2Hms(DateUtils.convertoDate(mPosOverlayTradeList.get(i + 1).trade_time));
                        if (i == 0 && upSeconds <= tradeTime1) {
                            L.d("player", "小于第一个小票时间，从0开始");
                            mShowTradeCount = 0;
                            break;
                        }
                        if (upSeconds > tradeTime1 && upSeconds <= tradeTime2) {
                            L.d("player", "介于两个小票时间之间，从后一个小票开始");
                            mShowTradeCount = i + 1;
                            break;
                        }
                        if (i == mPosOverlayTradeList.size() - 2 && upSeconds > tradeTime2) {
                            L.d("player", "大于最后一个小票时间，以最后一个开始");
                            mShowTradeCount = mPosOverlayTradeList.size() - 1;
                            break;
                        }
                    }
                    L.d("player", "收银叠加，时间拖动，判断回放小票.<<<");
                    showPosOverlayTrade();
                } else {//非收银台
                    // 移动距离过小时忽略
                    if (Math.abs(mSecondsTime - upSeconds) > 5000) {
                        // 当前日期下，拖动点大于当前时间时，以当前时间的前30s为播放起点
                        Calendar calendar = Calendar.getInstance();//使用当前时间
                        if (mSecondsDate == DateUtils.formatDateToSeconds(0) && upSeconds > DateUtils.UTC2Hms(calendar)) {//在今天，并且拖动点大于当前时间
                            // The 30000 ms is subtracted before conversion, so the start point is
                            // 30 s before the current moment.
                            mSecondsTime = DateUtils.UTC2Hms(calendar.getTimeInMillis() - 30000);
                            L.i(TAG, "A:seek mSecondsTime=" + mSecondsTime);
                        } else {
                            mSecondsTime = upSeconds;
                            L.i(TAG, "B:seek mSecondsTime=" + mSecondsTime);
                        }

                        // Checks the dragged point itself, not the adjusted mSecondsTime. A drag
                        // past now on today is tested at the dragged point even though playback
                        // starts 30 s before now.
                        boolean bHasHistory = checkSeekTimeIsHasHistory(upSeconds);//根据拖动的时间判断是否有历史记录
                        if (bHasHistory) {                     //云、NVR、SD卡
                            // Records whether a stream was already running when playback is
                            // requested, so the request can tell a switch from a fresh start.
                            if (mIsPlaying) {
                                mIsSwitchDevice = true;
                            } else {
                                mIsSwitchDevice = false;
                            }
                            requestPlayBack();//请求播放录像
                        } else {
                            updateStartTime();//修正播放开始时间显示
                            // Playback is stopped before the delayed message is queued, and the
                            // real-time flag is cleared so the real-time button can restart live
                            // view.
                            stop();
                            mIsRealPlay = false;
                            mLoadingHandler.sendEmptyMessageDelayed(8, 100);
                            updatePlayZonePTZShow();
                        }
                        updatePTZDirectionVisibility(View.GONE);
                    }
                }

            } else {
                L.d(TAG, "token未获取，滑动失效");
            }
        }
    }

    /**
     * Returns true when the time falls inside any recorded range currently drawn on the portrait
     * seek bar.
     */
    private boolean checkSeekTimeIsHasHistory(long upSeconds) {//根据时间判断是否有历史记录
        // This reads whatever the seek bar currently shows, so the check follows the source filter
        // picked in the history menu. Under CLOUD, a time covered only by NVR or SD footage counts
        // as having no history.
        ArrayList<Long> timeList = mSeekViewTimeBar.getPlayTime();//时间秒数和的集合，存储头和尾
        boolean bReturn = false;//时间点落在某段的头尾之间，就代表这个时间点有历史记录
        // A null list or one with fewer than two entries always yields false.
        if (timeList != null && timeList.size() > 1) {
            // The list is flat start/end pairs: index i is a start and i+1 its end, both
            // inclusive. For [100, 200, 500, 600], 550 matches the second pair and 300 matches
            // none.
            for (int i = 0; i < timeList.size(); i = i + 2) {
                if (upSeconds >= timeList.get(i) && upSeconds <= timeList.get(i + 1)) {
                    bReturn = true;
                    break;
                }
            }
        }
        return bReturn;
    }

    /**
     * Which recording source the seek bar shows; ALL combines cloud, NVR and SD ranges.
     */
    public enum SeekFlag {ALL, CLOUD, NVR, SD}
}
