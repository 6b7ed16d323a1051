/*
 * Runs a shake-to-patrol screen: a strong accelerometer reading or a button press plays a sound,
 * vibrates, animates and requests a list of store pictures from CShakeManager. The reply arrives
 * in onShakePicsSuccess or onShakePicsFailed, which fill the adapter and post a delayed Handler
 * message; the handler re-registers the sensor, hides the loading view and switches layouts.
 * mIsShakeOrNext picks SHAKE_* codes for shake or button requests and RESULT_* codes for the title
 * bar "next" request. The sensor is listened to only while resumed, and is dropped during each
 * request and before opening the player or picture preview.
 */
package com.dramerio.model.shake.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.shake.R;
import com.dramerio.model.shake.adapter.ShakePatrolAdapter;
import com.dramerio.model.shake.db.bean.IShakePics;
import com.dramerio.model.shake.model.CShakeManager;
import com.dramerio.model.shake.model.interf.IShakePicsCallback;
import com.dramerio.model.shake.utils.ShakeDataUtils;
import com.dramerio.model.shake.utils.ShakeMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SoundPoolUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇巡店（摇一摇）
 */
public class ShakePatrolActivity extends BaseTitleBarActivity implements SensorEventListener, View.OnClickListener, ShakePatrolAdapter.IShakePatrolCallback, IShakePicsCallback<List<IShakePics>>, AdapterView.OnItemClickListener {

    /**
     * Compared with the absolute value of each accelerometer axis in m/s²; gravity alone gives
     * about 9.8 on one axis, so a phone lying still stays below it.
     */
    private static final int SHAKE_SENSOR = 15;//感应器摇一摇触发大小
    /**
     * The reply delay is max(0, gap - elapsed): with a gap of 1000 and a reply after 300 ms the
     * message would wait 700 ms, while with 0 it is posted at once for any reply arriving after
     * the request started.
     */
    private static final long SHAKE_GAP_TIME = 0; // 请求结果的最短等待时间

    /**
     * Handler message codes: SHAKE_* follow a shake or button request and switch the layout,
     * RESULT_* follow a "next" request and keep the current layout.
     */
    private static final int SHAKE_ANIM = 3;
    private static final int SHAKE_FAIL = 5;
    private static final int SHAKE_SUCC = 4;
    private static final int RESULT_SUCC = 6;
    private static final int RESULT_FAIL = 7;

    /**
     * Vibrator pattern read as wait, on, off, on in milliseconds: wait 100, buzz 400, pause 100,
     * buzz 400; repeat index -1 plays it once.
     */
    private static final long[] VIBRATOR_TIME = {100L, 400L, 100L, 400L};

    private ImageView mIvShakeAnim;
    private Button mBtnShake;

    private LinearLayout mLayoutAnim;
    private LinearLayout mLayoutResult;
    private ListView mListView;
    private NoAvailableView mNoAvailableView;

    private Vibrator mVibrator;
    private SensorManager mSensorManager;
    private AnimationDrawable mAnimationDrawable;
    private Animation mAnimationButton;
    private ShakePatrolAdapter mShakePatrolAdapter;

    /**
     * Start time of the latest request, used by both reply callbacks to work out the message
     * delay.
     */
    private long mCurrentTime;
    /**
     * True for shake or button requests, false for the title bar "next" request; read when the
     * reply arrives to choose the message code.
     */
    private boolean mIsShakeOrNext = true;
    /**
     * Gate for registSensor, so handler messages arriving while paused do not start listening in
     * the background.
     */
    private boolean mIsResumed;

    /**
     * Created on the main thread, so every layout change from a reply runs there; each case clears
     * pending messages with the same code so a duplicate post is not handled twice.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHAKE_ANIM: // 摇一摇动画
                    // Stops the frame animation one second after executeShakeAnim(false) started
                    // it; only the sensor path posts this code.
                    mAnimationDrawable.stop();
                    mHandler.removeMessages(msg.what);
                    break;
                case SHAKE_SUCC: // 请求成功，有摇一摇结果
                    registSensor();
                    showLayoutResult();
                    hideViewStubLoading();
                    mHandler.removeMessages(msg.what);
                    break;
                case SHAKE_FAIL: // 请求失败，或者无摇一摇结果
                    // The button was made unclickable in executeShakeAnim; only this failure path
                    // and showLayoutShake make it clickable again.
                    mBtnShake.setClickable(true);
                    registSensor();
                    hideViewStubLoading();
                    mHandler.removeMessages(msg.what);
                    Toast.makeText(ShakePatrolActivity.this, R.string.shake_patrol_result_none, Toast.LENGTH_SHORT).show();
                    break;
                // The adapter was already updated in onShakePicsSuccess and the result layout is
                // already showing, so only the sensor and loading view need restoring.
                case RESULT_SUCC: // 请求成功，有摇一摇结果
                    registSensor();
                    hideViewStubLoading();
                    mHandler.removeMessages(msg.what);
                    break;
                case RESULT_FAIL: // 请求失败，或者无摇一摇结果
                    registSensor();
                    hideViewStubLoading();
                    mHandler.removeMessages(msg.what);
                    Toast.makeText(ShakePatrolActivity.this, R.string.shake_patrol_result_none, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shakepatrol);
        initViews();
        fillAdapter();
        loadSoundPool();
        registListener();
        // Starts on the shake layout with the "next" title button hidden.
        showLayoutShake();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before registSensor, which checks this flag.
        mIsResumed = true;
        registSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before unregistering so a late reply cannot register the sensor again while
        // paused.
        mIsResumed = false;
        unregistSensor();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvTitle, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvTitle, mTvLeft, mTvRight);
        mTvRight.setText(R.string.shake_patrol_next);
        // The configured module title wins; when it is empty the fallback string depends on
        // isAnyan.
        String title =  ShakeMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            if (TextUtils.isEmpty(title)) {
                title =getString(R.string.index_item_yaoyiyao_anyan);
            }
            mTvTitle.setText(title);
        } else {
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.index_item_yaoyiyao);
            }
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Passing false makes the reply use RESULT_* codes, so the list refreshes in place without
        // switching layouts or touching the button.
        requestShakeResult(false);
    }

    private void initViews() {
        // Loaded once here and replayed on the button for each press.
        mAnimationButton = AnimationUtils.loadAnimation(this, R.anim.anim_view_shake);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mIvShakeAnim = (ImageView) findViewById(R.id.iv_shake_patrol_icon);
        mLayoutAnim = (LinearLayout) findViewById(R.id.ll_shake_patrol_anim);
        mLayoutResult = (LinearLayout) findViewById(R.id.ll_shake_patrol_result);
        mBtnShake = (Button) findViewById(R.id.btn_shake_patrol_start);
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            mBtnShake.setText(getResources().getString(R.string.shake_patrol_start_anyan));
        }
        mListView = (ListView) findViewById(R.id.lv_shake_patrol_listview);
        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_shake_patrol_none);

        mNoAvailableView.setRefreshViewVisibility(View.GONE);
        // Passes the full screen width and 30% of its height, e.g. 576 for a 1920-pixel-high
        // screen.
        mNoAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.3f);
    }

    private void fillAdapter() {
        mShakePatrolAdapter = new ShakePatrolAdapter(this);
        mListView.setAdapter(mShakePatrolAdapter);
    }

    private void registListener() {
        mListView.setOnItemClickListener(this);
        mBtnShake.setOnClickListener(this);
        mShakePatrolAdapter.addCallback(this);
    }

    private void loadSoundPool() {
        // The sound is registered under key 1000; playSoundPool and unloadSoundPool use the same
        // key.
        SoundPoolUtils.getInstance().loadSound(this, 1000, R.raw.sound_shake_yaoyiyao);
    }

    private void playSoundPool() {
        SoundPoolUtils.getInstance().playSound(1000);
    }

    private void unloadSoundPool() {
        SoundPoolUtils.getInstance().unloadSound(1000);
    }

    private void registSensor() {
        // Skipped while finishing or paused so a late reply handled after the screen closes or
        // leaves the foreground does not register the sensor again; onResume registers it.
        if (!isFinishing() && mIsResumed) {
            // The manager is fetched on each registration and nulled on unregistration, so a
            // non-null field means this listener is registered.
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregistSensor() {
        // The null check makes repeated calls harmless, as several paths unregister before the
        // handler registers again.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    private void executeShakeAnim(boolean isButtonShake) {
        // Stays unclickable until the failure message or the shake layout re-enables it, so the
        // button cannot start overlapping requests.
        mBtnShake.setClickable(false);
        mVibrator.vibrate(VIBRATOR_TIME, -1);

        // The button path animates the button itself; the sensor path plays the frame animation in
        // the image view, stopped by SHAKE_ANIM after 1000 ms.
        if (isButtonShake) {
            mBtnShake.startAnimation(mAnimationButton);
        } else {
            mIvShakeAnim.setImageResource(R.anim.anim_shake_patrol);
            mAnimationDrawable = (AnimationDrawable) mIvShakeAnim.getDrawable();
            mAnimationDrawable.start();
            mHandler.sendEmptyMessageDelayed(SHAKE_ANIM, 1000L);
        }
    }

    private void showLayoutShake() {
        // The "next" action only makes sense once a result list exists, so it is hidden on the
        // shake layout.
        mTvRight.setVisibility(View.GONE);

        mLayoutAnim.setVisibility(View.VISIBLE);
        mLayoutResult.setVisibility(View.GONE);
        mNoAvailableView.setVisibility(View.GONE);

        mBtnShake.setClickable(true);

        // Replaces any frame animation with the static image.
        mIvShakeAnim.setImageResource(R.drawable.anim_shake_patrol_step2);
    }

    private void showLayoutResult() {
        mTvRight.setVisibility(View.VISIBLE);

        mLayoutAnim.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        mNoAvailableView.setVisibility(View.GONE);

        mIvShakeAnim.setImageResource(R.drawable.anim_shake_patrol_step2);
    }

    private void requestShakeResult(boolean isSensor) {
        // Source and start time are stored before the request so the callbacks can choose the
        // message code and delay.
        mIsShakeOrNext = isSensor;
        mCurrentTime = System.currentTimeMillis();
        showViewStubLoading();
        CShakeManager.getInstance().requestShakePics(this);
    }

    @Override
    public void onShakePicsSuccess(List<IShakePics> data) {
        long delayTime = Math.max(0, (SHAKE_GAP_TIME - System.currentTimeMillis() + mCurrentTime));
        // A null or empty list is handled as a failure and leaves the adapter untouched, so any
        // earlier list stays on screen.
        if (data == null || data.size() == 0) {
            mHandler.sendEmptyMessageDelayed(mIsShakeOrNext ? SHAKE_FAIL : RESULT_FAIL, delayTime);
        } else {
            // The list is updated at once; only the layout change waits for the delayed message.
            mShakePatrolAdapter.updateAdapter(data);
            mHandler.sendEmptyMessageDelayed(mIsShakeOrNext ? SHAKE_SUCC : RESULT_SUCC, delayTime);
        }
    }

    @Override
    public void onShakePicsFailed(VolleyEntity entity) {
        long delayTime = Math.max(0, (SHAKE_GAP_TIME - System.currentTimeMillis() + mCurrentTime));
        mHandler.sendEmptyMessageDelayed(mIsShakeOrNext ? SHAKE_FAIL : RESULT_FAIL, delayTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unloadSoundPool();
        // Clears the data held by the ShakeDataUtils singleton when the screen is destroyed.
        ShakeDataUtils.getInstance().clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            // Any single axis over the threshold triggers, e.g. readings (3, 16.2, 9.8) trigger
            // through y.
            if (Math.abs(values[0]) > SHAKE_SENSOR || Math.abs(values[1]) > SHAKE_SENSOR || Math.abs(values[2]) > SHAKE_SENSOR) {
                L.i("dramerio", "x: " + values[0] + "y: " + values[1] + "z: " + values[2]);
                // Unregistered first so further readings from the same shake do not start more
                // requests; a reply message registers it again.
                unregistSensor();
                playSoundPool();
                executeShakeAnim(false);
                requestShakeResult(true);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_shake_patrol_start) {
            playSoundPool();
            executeShakeAnim(true);
            // Both trigger paths stop the sensor before requesting, so a shake during a button
            // request starts nothing.
            unregistSensor();
            requestShakeResult(true);
        }
    }

    @Override
    public void onShakePatrolResult(IShakePics mShakePics, boolean isFlag) {
        // The sensor stays off while the player screen is open; onResume registers it again on
        // return.
        unregistSensor();
        IStorePlayer param = new CStorePlayer();
        param.setStoreID(mShakePics.getStoreID());
        param.setDeviceAutoID(mShakePics.getDeviceAutoID());

        param.setRealtime(isFlag);
        param.setChannelID(mShakePics.getChannel());
        // The picture's last upload time, converted by DateUtils, becomes the playback back time,
        // and isFlag is passed as the realtime setting.
        param.setBackTime(DateUtils.getInstance().convertoDate(mShakePics.getUpLastTime()));
        param.setStoreName(mShakePics.getStoreName());
        ShakeMgrUtils.getInstance().getPlayerFactory().startPlayer(this, param);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        unregistSensor();
        // Every adapter item is converted, not just the tapped one, and position tells the preview
        // which picture to open first.
        ArrayList<IShotPicture> list = new ArrayList<>();
        DateUtils dateMgr = DateUtils.getInstance();
        for (IShakePics shake : mShakePatrolAdapter.getShakeList()) {
            IShotPicture shot = new CShotPicture();
            shot.setChannel(shake.getChannel());
            shot.setChannelName(shake.getChannelName());
            shot.setDeviceAutoID(shake.getDeviceAutoID());
            shot.setStoreID(shake.getStoreID());
            shot.setStoreName(shake.getStoreName());
            shot.setUrl(shake.getImageUrl());
            shot.setCreateTime(shake.getCreateTime());
            // The converted date is turned into a string by appending an empty string.
            shot.setVisitTime(dateMgr.convertoDate(shake.getUpLastTime()) + "");
            shot.setPicPath(shake.getCloudPath());
            shot.setCloudType(shake.getCloudType());
            shot.setCapacity(shake.getImageSize());
            list.add(shot);
        }
        ShakeMgrUtils.getInstance().getPlayerFactory().startPicturePreviewActivity(ShakePatrolActivity.this, position, 6, list);
    }
}
