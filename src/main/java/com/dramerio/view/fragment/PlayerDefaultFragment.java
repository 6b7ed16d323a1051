/*
 * Builds the player's default control strip: six action buttons whose inner checkboxes pass taps
 * to the hosting StorePlayerActivity, plus a wave animation shown while the talk button is held.
 * initUI wires each checkbox to an activity method and then disables every button.
 * updatePermission is the only code here that enables them again, using the activity's permission
 * flags. The fragment keeps only view references, so the actions themselves live in the activity,
 * which must be a StorePlayerActivity.
 */
package com.dramerio.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.WaveView;
import com.dramerio.uikit.OnRecodeCheckedListener;
import com.dramerio.uikit.PlayerActionView;
import com.dramerio.view.activity.StorePlayerActivity;

public class PlayerDefaultFragment extends BaseFragment {

    private StorePlayerActivity mPlayer;
    private WaveView mWaveView;

    private PlayerActionView mActionSnap;
    private PlayerActionView mActionTalk;
    private PlayerActionView mActionRecord;
    private PlayerActionView mActionPTZ;
    private PlayerActionView mActionEvent;
    private PlayerActionView mActionTrade;

    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_control_default;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity, and every listener
        // below depends on mPlayer.
        mPlayer=(StorePlayerActivity) act;
        mActionSnap=(PlayerActionView) v.findViewById(R.id.fragment_control_default_snap);
        // The listener fires on every change, on or off, so each toggle of the snap checkbox takes
        // one snapshot whatever the new state is.
        mActionSnap.cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                mPlayer.clickSnap();
            }
        });

        mActionTalk=(PlayerActionView) v.findViewById(R.id.fragment_control_default_talk);
        // A raw touch listener is used instead of a checked listener so that press and release can
        // be handled separately as push-to-talk.
        mActionTalk.cbx.setOnTouchListener(mSpeakOnTouchListener);

        initWaveView();

        mActionRecord=(PlayerActionView) v.findViewById(R.id.fragment_control_default_record);
        // Gives the activity's mActionTbtnRecode a reference to this checkbox, so the activity can
        // reach the portrait record control as well as its own.
        mPlayer.mActionTbtnRecode.setCheckBox(mActionRecord.cbx);
        // PORTRAIT is passed to the base listener and comes back as orientation, so checkRecode
        // can tell which record control changed.
        mActionRecord.cbx.setOnCheckedChangeListener(new OnRecodeCheckedListener(OnRecodeCheckedListener.PORTRAIT)
		{
			@Override
			public void onChecked(CompoundButton buttonView,
					boolean isChecked, int orientation)
			{
				mPlayer.checkRecode(isChecked,orientation);
			}
		});

        mActionEvent=(PlayerActionView) v.findViewById(R.id.fragment_control_default_even);
        mActionEvent.cbx.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v)
			{
				// If getSnap returns null, nothing is uploaded and the tap is dropped without
				// feedback.
				Bitmap bitmap = mPlayer.getSnap();

				if (bitmap != null) {
					mPlayer.uploadPicToUPYun(bitmap,
							StorePlayerActivity.SnapType.Event_Create);
				}
			}
		});

        mActionPTZ=(PlayerActionView) v.findViewById(R.id.fragment_control_default_ptz);
        // Any change of the PTZ checkbox, on or off, swaps the activity's action area to the PTZ
        // fragment.
        mActionPTZ.cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                mPlayer.changeActionFragment(FragmentType.PlayerPTZ_PTZ);
            }
        });

        mActionTrade=(PlayerActionView) v.findViewById(R.id.fragment_control_default_trade);
        mActionTrade.cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPlayer.clickTradeSearch();
            }
        });

        // Every button starts disabled, and stays disabled until updatePermission applies the
        // activity's flags.
        mActionSnap.setEnabled(false);
        mActionTalk.setEnabled(false);
        mActionRecord.setEnabled(false);

        mActionPTZ.setEnabled(false);
        mActionEvent.setEnabled(false);
        mActionTrade.setEnabled(false);

        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the other buttons do not
        // shift position.
        if (getActivity() != null && OtherConfigUtils.getInstance().isAnyan(getActivity())) {
            mActionEvent.setVisibility(View.INVISIBLE);
            mActionTrade.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets up a stroked ripple that starts at a 30dp radius and uses an accelerating interpolator.
     * It stays GONE until a talk press makes it visible.
     */
    private void initWaveView() {
        mWaveView = (WaveView) v.findViewById(R.id.fragment_control_default_talk_anim);
        mWaveView.setInitialRadius(DPUtils.dp2px(mPlayer, 30));
        mWaveView.setMaxRadiusRate(1.0f);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setDuration(1500);
        mWaveView.setSpeed(1500);
        mWaveView.setColor(getResources().getColor(R.color.yellowFF860D));
        mWaveView.setInterpolator(new AccelerateInterpolator());
        mWaveView.setVisibility(View.GONE);
    }

    private View.OnTouchListener mSpeakOnTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches act only when queryPhoneCameraPermission returns false and talk is
            // permitted; otherwise they are ignored. Returning false in both cases leaves the
            // checkbox's own touch handling in place.
            if (!mPlayer.queryPhoneCameraPermission() && mPlayer.getTalkPermission()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSpeakAnimVisibility(View.VISIBLE);
                        mActionTalk.txt.setVisibility(View.GONE);
                        mPlayer.clickSpeakDown();
                        break;
                    // CANCEL ends talking the same way as UP, so a gesture taken over by a parent
                    // view still stops the speech and the animation.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        changeSpeakAnimVisibility(View.GONE);
                        mActionTalk.txt.setVisibility(View.VISIBLE);
                        mPlayer.clickSpeakUp();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mPlayer.clickSpeakMove(event);
                        break;
                    default:
                        // Any other action is only logged.
                        L.w("fanlin", "什么情况：" + event.getAction());
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Sets each button's enabled state from the activity's flags. In both branches PTZ is enabled
     * if either the PTZ or the zoom permission is set, and event and trade are always enabled.
     */
    public void updatePermission(){

        // In the isAnyan branch, talk depends on the audio permission alone.
        if (OtherConfigUtils.isAnyan(getActivity())) {
            mActionSnap.setEnabled(mPlayer.mSnapPermission);
            mActionTalk.setEnabled(mPlayer.mAudioPermission);
            mActionRecord.setEnabled(mPlayer.mRecordPermission);

            mActionPTZ.setEnabled(mPlayer.mPTZPermission || mPlayer.mZoomPermission);
            mActionEvent.setEnabled(true);
            mActionTrade.setEnabled(true);
        } else {
            // For a virtual device nothing is changed, so the buttons keep their previous state,
            // which is disabled straight after initUI. Otherwise talk also needs
            // getTalkPermission.
            if (!mPlayer.mIsVirtual) {
                mActionSnap.setEnabled(mPlayer.mSnapPermission);
                mActionTalk.setEnabled(mPlayer.mAudioPermission
                        && mPlayer.getTalkPermission());
                mActionRecord.setEnabled(mPlayer.mRecordPermission);
                mActionPTZ.setEnabled(mPlayer.mPTZPermission || mPlayer.mZoomPermission);
                mActionEvent.setEnabled(true);
                mActionTrade.setEnabled(true);
            }
        }
    }

    private void changeSpeakAnimVisibility(int visibility) {
        // Comparing with the current visibility makes repeated calls harmless, so start and stop
        // each run only once per real change.
        if (visibility != mWaveView.getVisibility()) {
            mWaveView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                mWaveView.start();
            } else {
                mWaveView.stop();
            }
        }
    }
}
