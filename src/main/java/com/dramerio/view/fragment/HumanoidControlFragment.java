/*
 * Control panel inside StorePlayerActivity for a humanoid alert, with push-to-talk and a wave
 * animation, an event button that uploads the snapshot, an offline-disposal button that posts a
 * note, and an alarm button with a 30-second cooldown. The fragment casts its host to
 * StorePlayerActivity and calls its player, speak and upload methods directly. humanoid_alarmFlag
 * is shared state: the alarm clears it, the countdown restores it, and while it is false
 * push-to-talk is refused. A disposal request records mCurrentWorking so that the EventBus success
 * or failure event can show the matching toast.
 */
package com.dramerio.view.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.popup.EditPopupWindow;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.WaveView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;

public class HumanoidControlFragment extends BaseFragment {

    private Button mBtnSiri, mBtnEvent, mBtnDisposal;
    private WaveView mWaveView;
    private EditPopupWindow mPopupWindow;
    private StorePlayerActivity mPlayer;
    /**
     * -1 means no request is pending and 0 means an offline disposal is pending; it is set by
     * requestHumanoidDeal and reset after any VolleyEntity or BaseEntity event.
     */
    private int mCurrentWorking = -1;
    private DealListener mListener;

    private Button humanoid_alarm;
    /**
     * True while the alarm may be sent; false during the countdown that follows an alarm.
     */
    private boolean humanoid_alarmFlag = true;
    private String titleStr;
    private CountDown countDown;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_humanoid_control;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        EventBus.getDefault().register(this);

        // The host must be a StorePlayerActivity, otherwise this cast throws ClassCastException.
        mPlayer = (StorePlayerActivity) act;
        mBtnSiri = (Button) v.findViewById(R.id.humanoid_control_siri);
        mBtnSiri.setOnTouchListener(mSpeakOnTouchListener);
        initWaveView();

        mBtnEvent = (Button) v.findViewById(R.id.humanoid_control_create_event);
        mBtnEvent.setOnClickListener(new View.OnClickListener() {// 创建人形事件
            @Override
            public void onClick(View v) {
                mPlayer.uploadPicToUPYun(mPlayer.mBitmapHumanoid, StorePlayerActivity.SnapType.Event_Humanoid);
            }
        });
        mBtnDisposal = (Button) v.findViewById(R.id.humanoid_control_offline_disposal);
        mBtnDisposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 线下处理
                mPopupWindow = new EditPopupWindow(mPlayer, getView(), new EditPopupWindow.OnEditPopupWindowListener() {
                    @Override
                    public void onConfirm(String content) {
                        // The note is sent with deal_way 0, which is the value the event handlers
                        // match.
                        requestHumanoidDeal(content, 0);
                    }
                });
                mPopupWindow.show();
            }
        });

        humanoid_alarm = (Button) v.findViewById(R.id.humanoid_alarm);
        titleStr = getString(R.string.humanoid_17);

        humanoid_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm is sent only when the cooldown is over and the player grants speak
                // permission; the flag is cleared before the countdown starts so that repeated
                // taps do nothing.
                if (humanoid_alarmFlag && mPlayer.querySpeakPermission()) {// 报警
                    humanoid_alarmFlag = false;
                    sendAlarmVoice();
                    autoCountDown();
                }
            }
        });

        RelativeLayout relativeLayout4 = (RelativeLayout) v.findViewById(R.id.relativeLayout4);
        RelativeLayout relativeLayout_5 = (RelativeLayout) v.findViewById(R.id.relativeLayout_5);
        if (getActivity() != null) {
            OtherConfigUtils.getInstance();
            if (OtherConfigUtils.isAnyan(getActivity())) {
                // INVISIBLE hides the two layouts but keeps their space in the layout.
                relativeLayout4.setVisibility(View.INVISIBLE);
                relativeLayout_5.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void sendAlarmVoice() {
        sendVoice();
    }

    // 报警
    private void sendVoice() {
        mPlayer.mUluPlayerView.sendAlarm();
    }

    private void autoCountDown() {
        // Any running countdown is cancelled first, so only one timer updates the button.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        // Runs 30000 ms with 1000 ms ticks. Each tick shows the remaining whole seconds as text,
        // such as "29", and onFinish restores the label and colour.
        countDown = new CountDown(30000, 1000, new CountDownCallBack() {
            @Override
            public void onFinish() {
                setHumanoid_alarmFlag(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                humanoid_alarm.setText(getString(R.string.humanoid_17, (millisUntilFinished / 1000) + ""));
                // Each tick also re-applies the disabled state and grey background.
                setHumanoid_alarmFlag(false);
            }
        });
        countDown.start();
    }

    /**
     * True restores the label and the yellow background; false changes only the colour, because
     * onTick sets the text.
     */
    private void setHumanoid_alarmFlag(boolean b) {
        humanoid_alarmFlag = b;
        if (b) {
            humanoid_alarm.setText(R.string.humanoid_16);
            humanoid_alarm.setBackgroundColor(getResources().getColor(R.color.yellowFF8F2E));
        } else {
            humanoid_alarm.setBackgroundColor(getResources().getColor(R.color.ulu20_cccccc));
        }
    }

    private void initWaveView() {
        mWaveView = (WaveView) v.findViewById(R.id.humanoid_control_siri_anim);
        // The wave starts at a 40 dp radius, and its duration and speed are both 1500.
        mWaveView.setInitialRadius(DPUtils.dp2px(mPlayer, 40));
        mWaveView.setMaxRadiusRate(1.0f);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setDuration(1500);
        mWaveView.setSpeed(1500);
        mWaveView.setColor(getResources().getColor(R.color.yellowFF860D));
        mWaveView.setInterpolator(new AccelerateInterpolator());
        mWaveView.setVisibility(View.GONE);
    }

    Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from updating the button after the fragment is destroyed.
        if (countDown != null) {
            countDown.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestHumanoidDeal(String contents, int deal_way) {
        mCurrentWorking = deal_way;
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("id", mPlayer.mHumanoidItem.id);
        nameValueUtils.put("contents", contents);
        nameValueUtils.put("deal_way", deal_way);
        FigureManager.getInstance().alarm_deal(nameValueUtils);
    }

    public void onEventMainThread(VolleyEntity volleyEntity) {
        // Any VolleyEntity event clears mCurrentWorking, but only a pending disposal shows the
        // failure toast.
        switch (mCurrentWorking) {
            case 0:
                Toast.makeText(mPlayer, R.string.humanoid_13, Toast.LENGTH_SHORT).show();
                break;
        }
        mCurrentWorking = -1;
    }

    public void onEventMainThread(BaseEntity baseEntity) {
        // On success for a pending disposal, the popup closes and the listener's onDisposal runs.
        switch (mCurrentWorking) {
            case 0:
                Toast.makeText(mPlayer, R.string.humanoid_14, Toast.LENGTH_SHORT).show();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (mListener != null) {
                    mListener.onDisposal();
                }
                break;
        }
        mCurrentWorking = -1;
    }

    private void changeSpeakAnimVisibility(int visibility) {
        // Returns early when nothing changes, so repeated ACTION_DOWN events do not restart the
        // animation.
        if (visibility == mWaveView.getVisibility()) {
            return;
        }
        mWaveView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mWaveView.start();
        } else {
            mWaveView.stop();
        }
    }

    private View.OnTouchListener mSpeakOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // During the alarm cooldown every touch only shows a toast.
            if (!humanoid_alarmFlag) {
                Toast.makeText(mPlayer, R.string.humanoid_18, Toast.LENGTH_SHORT).show();
            } else if (!mPlayer.queryPhoneCameraPermission()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSpeakAnimVisibility(View.VISIBLE);
                        mPlayer.clickSpeakDown();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mPlayer.clickSpeakMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        changeSpeakAnimVisibility(View.GONE);
                        mPlayer.clickSpeakUp();
                        break;
                    default:
                        L.w("fanlin", "什么情况：" + event.getAction());
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }
    };

    public void setListener(DealListener listener) {
        this.mListener = listener;
    }

    /**
     * Of its two methods only onDisposal is called in this fragment.
     */
    public interface DealListener {
        void onEvent();

        void onDisposal();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("fanlin", "页面又回来啦");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
