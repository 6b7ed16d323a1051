/*
 * Runs a live stream from the phone's camera for one device, with a clock in the corner that ticks
 * once a second. The device serial number, its auto ID and a flag come from the launching intent.
 * The stream is started in onResume and stopped in onPause, and also on the back button and on
 * both title bar buttons. A Timer thread posts ticks to a main-thread Handler, which updates the
 * clock text.
 */
package com.dramerio.model.phonelive.activity;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.mobile.library.gl.SurfaceView;
import com.dramerio.mobile.live.api.Live;
import com.dramerio.model.phonelive.R;
import com.dramerio.model.thridpart.activity.BaseNoNeedFigureAlarmReceiverTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneLiveActivity extends BaseNoNeedFigureAlarmReceiverTitleBarActivity {
    private SurfaceView mSurfaceView;
    private TextView mTxtRight;
    private ImageView mImvSwitchCamera;
    private Context mContext;
    private String mDeviceSN, mDeviceAutoId;
    private int mFlag;
    /**
     * Passed to Live.initLive as its last argument each time the stream starts.
     */
    private int mUploadRate = 700;
    private SensorManager sm;
    private TextView mTxtTimeTick;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_phonelive_view);
        initViews();
        initRunData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView getTitleView, TextView leftFirstView, TextView rightFirstView) {
        super.onChangedTitleBarStyle(getTitleView, leftFirstView, rightFirstView);
        mTxtRight = rightFirstView;
        mTxtRight.setText(R.string.index_item_phoneLive_end);
        rightFirstView.setVisibility(View.VISIBLE);
        // The title falls back to the built-in module name when the intent has no title_name or an
        // empty one.
        String moduleName = getIntent().getStringExtra("title_name");
        if (TextUtils.isEmpty(moduleName))
            moduleName = getString(R.string.index_item_phoneLive);
        getTitleView.setText(moduleName);
    }

    private void initRunData() {
        mDeviceSN = getIntent().getStringExtra("device_sn");
        mDeviceAutoId = getIntent().getStringExtra("device_auto_id");
        // -1 marks a missing flag; only 0x0010 changes what stopLive does.
        mFlag = getIntent().getIntExtra("phonelive_flag", -1);
    }

    private void initViews() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        mTxtTimeTick = (TextView) findViewById(R.id.time_tick);
        mTxtTimeTick.setText(DateUtils.getInstance().createDate());
        mImvSwitchCamera = (ImageView) findViewById(R.id.switch_camera);
        mImvSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Live.getInstance().switchCamera();
            }
        });
        // TimerTask runs on a background thread and can't touch views, so it only sends an empty
        // message; mHandler then updates the text on the UI thread. The first tick comes after
        // 1000 ms, then one every 1000 ms.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 1000l, 1000l);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLive();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * where view updates must happen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTxtTimeTick.setText(DateUtils.getInstance().createDate());
        }
    };

    private void startLive() {
        // Integer.parseInt throws NumberFormatException if device_auto_id is missing or not
        // numeric, so the launching intent must carry a numeric string.
        Live.getInstance().initLive("", Integer.parseInt(mDeviceAutoId), mDeviceSN, "phone", mSurfaceView, mUploadRate);
        L.d("fanlin", Integer.parseInt(mDeviceAutoId) + "," + mDeviceSN);
        // The last argument works out to 512 * 1000 = 512000.
        Live.getInstance().initVideo(640, 480, 10, 512 * 1000);
        Live.getInstance().initAudio();
        Live.getInstance().openLog(false, false);
        Live.getInstance().writeLogFile(false, false);
        Live.getInstance().start();
    }

    private void stopLive() {
        Live.getInstance().stop();
        L.d("fanlin", "播放类型：0x" + Integer.toHexString(mFlag) + "（0x0010:绑定，0x0011：打开）");
        // Only the 0x0010 flag reloads the home tab activity after the stream stops; any other
        // flag, including the default -1, just stops.
        if (mFlag == 0x0010) {
            ActivityStackUtils.reloadHomeTabActivity();
        }
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        super.onTitleBarClickLeft(view);
        stopLive();
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        stopLive();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLive();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so it schedules no further ticks, and then any queued tick
        // messages are removed, so handleMessage does not touch mTxtTimeTick after the activity is
        // gone.
        mTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
