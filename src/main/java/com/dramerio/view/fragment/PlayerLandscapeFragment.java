/*
 * Builds the landscape player overlay and forwards each user action on it to the hosting
 * StorePlayerActivity. initUI looks up a title control row, a duplicate bottom control row, a
 * right column of snapshot, talk, record and PTZ buttons, a digital-scale checkbox and a seek bar.
 * One click listener dispatches by view id, so a title button and its bottom twin reach the same
 * activity method. The activity reads widgets back through getters paired with IsNotNull checks,
 * because the fields stay null until initUI runs. updateRightBtnPosition and resetRightBtnPosition
 * switch between two layouts, and updatePermission enables the right-column buttons, which start
 * disabled.
 */
package com.dramerio.view.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.WaveView;
import com.dramerio.uikit.OnRecodeCheckedListener;
import com.dramerio.uikit.UluLandscapeSeekTimeBar;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.view.popup.OnPopupClickListener;
import com.dramerio.view.view.popup.PlayerLandscapeCameraSwitchPopupWindow;
import com.dramerio.view.view.popup.PlayerLandscapeRateSelectorPopupWindow;

public class PlayerLandscapeFragment extends BaseFragment {
    /**
     * Host activity, cast from act in initUI; every callback here calls into it, so the fragment
     * only works inside a StorePlayerActivity.
     */
    private StorePlayerActivity mPlayer;
    /**
     * Ripple animation under the talk button; visible only while a permitted talk press is held.
     */
    private WaveView mWaveView;

    private TextView mLeftSpeed;

    private ImageView player_v3_title_back_iv;
    private TextView mTitleBack;
    private View mTitleSwitch;
    private ToggleButton mTitlePlay;
    private ToggleButton mTitleAudio;
    private Button mTitleRate;
    private Button mTitleSpeed;
    private RelativeLayout mTitleSpeedParent;
    private ToggleButton mTitleRotation;
    private ToggleButton mTitleZoom;

    /**
     * Bottom-row twins of the title controls; they share onMultiClickListener, so each one
     * triggers the same action as its title counterpart.
     */
    private ToggleButton mBottomTitlePlay;
    private ToggleButton mBottomTitleAudio;
    private Button mBottomTitleRate;
    private Button mBottomTitleSpeed;
    private ToggleButton mBottomTitleRotation;
    private ToggleButton mBottomTitleZoom;

    /**
     * Right-column buttons; initUI disables all four and only updatePermission enables them.
     */
    private Button mRightSnap;
    private Button mRightTalk;
    private CheckBox mRightRecode;
    private Button mRightPtz;

    private TextView mBottomPlayTime;

    /**
     * The bottom row and the title control row are alternatives: the two layout methods show one
     * and hide the other.
     */
    private LinearLayout player_v3_fragment_landscape_bottom_control;
    private LinearLayout player_v3_fragment_landscape_control;
    private CheckBox player_v3_fragment_landscape_control_scale;
    private TextView player_v3_fragment_landscape_control_scale_gap;
    private RelativeLayout player_v3_fragment_landscape_rly_right;
    private LinearLayout player_v3_fragment_landscape_ll_right;
    private UluLandscapeSeekTimeBar mBottomSeekBar;

    /**
     * Each getter returns null until initUI has run, so callers are expected to check the matching
     * IsNotNull method first.
     */
    public ToggleButton getPlay() {
        return mTitlePlay;
    }

    public boolean getPlayIsNotNull() {
        return mTitlePlay != null;
    }

    public ToggleButton getAudio() {
        return mTitleAudio;
    }

    public boolean getAudioIsNotNull() {
        return mTitleAudio != null;
    }

    public Button getRate() {
        return mTitleRate;
    }

    public boolean getRateIsNotNull() {
        return mTitleRate != null;
    }

    public Button getSpeed() {
        return mTitleSpeed;
    }
    public boolean getSpeedIsNotNull() {
        return mTitleSpeed != null;
    }
    /**
     * The speed button's container gets no listener here; it is only exposed so the activity can
     * change it.
     */
    public RelativeLayout getmTitleSpeedParent(){
        return mTitleSpeedParent;
    }

    public boolean getSpeedParentIsNotNull() {
        return mTitleSpeedParent != null;
    }

    public ToggleButton getBottomPlay() {
        return mBottomTitlePlay;
    }

    public boolean getBottomPlayIsNotNull() {
        return mBottomTitlePlay != null;
    }

    public ToggleButton getBottomAudio() {
        return mBottomTitleAudio;
    }

    public boolean getBottomAudioIsNotNull() {
        return mBottomTitleAudio != null;
    }

    public Button getBottomRate() {
        return mBottomTitleRate;
    }

    public boolean getBottomRateIsNotNull() {
        return mBottomTitleRate != null;
    }

    public Button getBottomSpeed() {
        return mBottomTitleSpeed;
    }

    public boolean getBottomSpeedIsNotNull() {
        return mBottomTitleSpeed != null;
    }

    public CheckBox getControlScale() {
        return player_v3_fragment_landscape_control_scale;
    }

    public boolean getControlScaleIsNotNull() {
        return player_v3_fragment_landscape_control_scale != null;
    }

    public CheckBox getRecode() {
        return mRightRecode;
    }

    public boolean getRecodeIsNotNull() {
        return mRightRecode != null;
    }

    public UluLandscapeSeekTimeBar getSeekBar() {
        return mBottomSeekBar;
    }

    public boolean getSeekBarIsNotNull() {
        return mBottomSeekBar != null;
    }

    /**
     * Every id that initUI looks up through v must exist in this layout, or the lookup returns
     * null and the next setter call throws.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_landscape;
    }

    /**
     * act and v are inherited fields; they must be set when this runs, because the cast and every
     * view lookup below depend on them.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        L.d("player_log", "Fragment created");
        // Throws ClassCastException if the host is any other activity.
        mPlayer = (StorePlayerActivity) act;

        // The back arrow is routed to the same changeLandscape call as the zoom toggles.
        player_v3_title_back_iv = (ImageView) v.findViewById(R.id.player_v3_title_back_iv);
        player_v3_title_back_iv.setOnClickListener(onMultiClickListener);
        mTitleBack = (TextView) v.findViewById(R.id.player_v3_fragment_landscape_back_title);

        mTitleSwitch = v.findViewById(R.id.player_v3_fragment_landscape_control_switch);
        mTitleSwitch.setOnClickListener(onMultiClickListener);
        mTitlePlay = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_play);
        mTitlePlay.setOnClickListener(onMultiClickListener);
        mTitleAudio = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_audio);
        mTitleAudio.setOnClickListener(onMultiClickListener);
        mTitleRate = (Button) v.findViewById(R.id.player_v3_fragment_landscape_control_rate);
        mTitleRate.setOnClickListener(onMultiClickListener);
        mTitleSpeed = (Button) v.findViewById(R.id.player_v3_fragment_landscape_control_speed);
        mTitleSpeed.setOnClickListener(onMultiClickListener);
        mTitleSpeedParent = (RelativeLayout) v.findViewById(R.id.c4player_btn_control_speed_rl);
        mTitleRotation = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_rotation);
        mTitleRotation.setOnClickListener(onMultiClickListener);
        mTitleZoom = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_control_zoom);
        mTitleZoom.setOnClickListener(onMultiClickListener);

        // Text is set later through updateSpeed.
        mLeftSpeed = (TextView) v.findViewById(R.id.player_v3_fragment_landscape_speed);

        player_v3_fragment_landscape_ll_right = (LinearLayout) v.findViewById(R.id.player_v3_fragment_landscape_ll_right);
        player_v3_fragment_landscape_rly_right = (RelativeLayout) v.findViewById(R.id.player_v3_fragment_landscape_rly_right);

        player_v3_fragment_landscape_bottom_control = (LinearLayout) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control);
        player_v3_fragment_landscape_control = (LinearLayout) v.findViewById(R.id.player_v3_fragment_landscape_control);
        player_v3_fragment_landscape_control_scale = (CheckBox) v.findViewById(R.id.player_v3_fragment_landscape_control_scale);
        player_v3_fragment_landscape_control_scale_gap = (TextView) v.findViewById(R.id.player_v3_fragment_landscape_control_scale_gap);
        // Checking highlights the label and turns digital scale on. Unchecking whitens the label
        // and resets the surface scale before setDigitalScale(false) runs.
        player_v3_fragment_landscape_control_scale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    player_v3_fragment_landscape_control_scale.setTextColor(getResources().getColor(R.color.yellowFF860D));
                } else {
                    player_v3_fragment_landscape_control_scale.setTextColor(Color.WHITE);
                    mPlayer.resetSurfaceScaleSize();
                }
                mPlayer.setDigitalScale(isChecked);
            }
        });
        mRightSnap = (Button) v.findViewById(R.id.player_v3_fragment_landscape_snap);
        mRightSnap.setOnClickListener(onMultiClickListener);
        mRightTalk = (Button) v.findViewById(R.id.player_v3_fragment_landscape_talk);
        // Talk uses a touch listener instead of a click listener because talking starts on press
        // and ends on release. Android does not call a touch listener while the view is disabled,
        // so the button ignores touches until updatePermission enables it.
        mRightTalk.setOnTouchListener(mSpeakOnTouchListener);
        // Must run after mPlayer is assigned, because initWaveView converts dp to pixels with
        // mPlayer as the context.
        initWaveView();
        mRightRecode = (CheckBox) v.findViewById(R.id.player_v3_fragment_landscape_record);
        // The LANDSCAPE tag is passed through as the orientation argument, so checkRecode can tell
        // this checkbox from the one in another orientation.
        mRightRecode.setOnCheckedChangeListener(new OnRecodeCheckedListener(OnRecodeCheckedListener.LANDSCAPE) {
            @Override
            public void onChecked(CompoundButton buttonView, boolean isChecked, int orientation) {
                mPlayer.checkRecode(isChecked, orientation);
            }
        });
        mRightPtz = (Button) v.findViewById(R.id.player_v3_fragment_landscape_ptz);
        mRightPtz.setOnClickListener(onMultiClickListener);
        mBottomSeekBar = (UluLandscapeSeekTimeBar) v.findViewById(R.id.player_v3_fragment_landscape_seek_bar);
        mBottomPlayTime = (TextView) v.findViewById(R.id.player_v3_fragment_landscape_play_time);

        // Links the play-time text to the bar so the bar can update it.
        mBottomSeekBar.setTimeTag(mBottomPlayTime);
        // Only the final result triggers a seek in the activity; the prepare and execute callbacks
        // are left empty.
        mBottomSeekBar.setOnTouchToMoveListener(new UluLandscapeSeekTimeBar.OnTouchToMoveListener() {
            @Override
            public void onTouchToPrepare(long progress) {

            }

            @Override
            public void onTouchToExecute(long progress) {

            }

            @Override
            public void onTouchToResult(long progress) {
                mPlayer.seekBarResult(progress);
            }
        });

        //默认不能点击
        mRightSnap.setEnabled(false);
        mRightTalk.setEnabled(false);
        mRightRecode.setEnabled(false);
        mRightPtz.setEnabled(false);
        // The bottom-row getters stay null until this call at the end of initUI.
        initCustBottomControl();
    }

    /**
     * Created by createCameraSwitchPopupWindow; until then it is null and
     * showCameraSwitchPopupWindow does nothing.
     */
    PlayerLandscapeCameraSwitchPopupWindow popupWindow;
    private View.OnTouchListener mSpeakOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both timers are reset on every touch, before any permission check, so even a touch
            // that is dropped below counts as activity.
            mPlayer.mCountTimeThread.reset();
            mPlayer.mCountTimeOriginalRatioThread.reset();
            // When queryPhoneCameraPermission returns true, the event is dropped without starting
            // or stopping talk.
            if (mPlayer.queryPhoneCameraPermission()) {
                return false;
            }
            // Talking only starts on DOWN and only ends on UP or CANCEL; MOVE events go to the
            // activity as they come.
            if (mPlayer.getTalkPermission()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSpeakAnimVisibility(View.VISIBLE);
                        mPlayer.clickSpeakDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        changeSpeakAnimVisibility(View.GONE);
                        mPlayer.clickSpeakUp();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mPlayer.clickSpeakMove(event);
                        break;
                    default:
                        // Other actions, such as secondary-pointer events, are only logged.
                        L.w("player_log", "什么情况：" + event.getAction());
                        break;
                }
            }
            // Returning false lets the Button's own touch handling run. A clickable view consumes
            // ACTION_DOWN there, so the later MOVE and UP events still reach this listener.
            return false;
        }
    };

    /**
     * Sets up the talk ripple as outline rings starting at a 25 dp radius, with accelerating 1500
     * ms waves. It stays hidden until changeSpeakAnimVisibility shows it.
     */
    private void initWaveView() {
        mWaveView = (WaveView) v.findViewById(R.id.player_v3_fragment_landscape_talk_anim);
        mWaveView.setInitialRadius(DPUtils.dp2px(mPlayer, 25));
        mWaveView.setMaxRadiusRate(1.0F);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setDuration(1500);
        mWaveView.setSpeed(1500);
        mWaveView.setColor(getResources().getColor(R.color.yellowFF860D));
        mWaveView.setInterpolator(new AccelerateInterpolator());
        mWaveView.setVisibility(View.GONE);
    }

    /**
     * Looks up the bottom row and attaches the shared click listener, so the bottom buttons need
     * no dispatch code of their own.
     */
    private void initCustBottomControl() {
        mBottomTitlePlay = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_play);
        mBottomTitlePlay.setOnClickListener(onMultiClickListener);
        mBottomTitleAudio = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_audio);
        mBottomTitleAudio.setOnClickListener(onMultiClickListener);
        mBottomTitleRate = (Button) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_rate);
        mBottomTitleRate.setOnClickListener(onMultiClickListener);
        mBottomTitleSpeed = (Button) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_speed);
        mBottomTitleSpeed.setOnClickListener(onMultiClickListener);
        mBottomTitleRotation = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_rotation);
        mBottomTitleRotation.setOnClickListener(onMultiClickListener);
        mBottomTitleZoom = (ToggleButton) v.findViewById(R.id.player_v3_fragment_landscape_bottom_control_zoom);
        mBottomTitleZoom.setOnClickListener(onMultiClickListener);
    }

    /**
     * Switches to the layout that uses the bottom row. It hides the title switch and play button,
     * hides the title control row and the scale gap, pushes the right column 10 dp past the right
     * edge, and shrinks the right buttons to their natural height above the bottom row. Must run
     * after initUI, because several fields are used without null checks.
     */
    public void updateRightBtnPosition() {
        if (mTitleSwitch != null) {
            mTitleSwitch.setVisibility(View.GONE);
        }
        if (mTitlePlay != null) {
            mTitlePlay.setVisibility(View.GONE);
        }
        player_v3_fragment_landscape_bottom_control.setVisibility(View.VISIBLE);
        player_v3_fragment_landscape_control.setVisibility(View.GONE);
        player_v3_fragment_landscape_control_scale_gap.setVisibility(View.GONE);
        // The title may grow to 180 dp here because the switch button beside it is hidden.
        mTitleBack.setMaxWidth(DPUtils.dp2px(mPlayer, 180));
        RelativeLayout.LayoutParams rly_right_layoutParams = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_rly_right.getLayoutParams();
        rly_right_layoutParams.rightMargin = -DPUtils.dp2px(mPlayer, 10);
        // Keeps the right column above the bottom row, so the two do not overlap now that the row
        // is visible.
        rly_right_layoutParams.addRule(RelativeLayout.ABOVE, R.id.player_v3_fragment_landscape_bottom_control);
        player_v3_fragment_landscape_rly_right.setLayoutParams(rly_right_layoutParams);
        RelativeLayout.LayoutParams ll_right_layoutParams = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_ll_right.getLayoutParams();
        ll_right_layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // With WRAP_CONTENT height, this rule pins the shrunken column to the bottom of its parent
        // instead of the top.
        ll_right_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        player_v3_fragment_landscape_ll_right.setLayoutParams(ll_right_layoutParams);

        // Snapshot, talk and record share one LayoutParams object, read from the snapshot parent,
        // so any later change to it affects all three. Height WRAP_CONTENT with weight 0 stops
        // them from dividing the column's length.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((RelativeLayout) mRightSnap.getParent()).getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0f;
        ((RelativeLayout) mRightSnap.getParent()).setLayoutParams(layoutParams);
        ((RelativeLayout) mRightTalk.getParent()).setLayoutParams(layoutParams);
        ((RelativeLayout) mRightRecode.getParent()).setLayoutParams(layoutParams);

        // PTZ gets its own params with 15 dp top and bottom margins, which separate it from the
        // three buttons above.
        LinearLayout.LayoutParams ptz_layoutParams = (LinearLayout.LayoutParams) ((RelativeLayout) mRightPtz.getParent()).getLayoutParams();
        ptz_layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        ptz_layoutParams.weight = 0f;
        ptz_layoutParams.topMargin = DPUtils.dp2px(mPlayer, 15);
        ptz_layoutParams.bottomMargin = DPUtils.dp2px(mPlayer, 15);
        ((RelativeLayout) mRightPtz.getParent()).setLayoutParams(ptz_layoutParams);
    }

    /**
     * Same layout as updateRightBtnPosition, but with the switch button shown. It must call that
     * method first, because that method hides the switch and sets the 180 dp width that is
     * overridden here; 160 dp leaves room for the switch.
     */
    public void updateRightBtnPositionShowTitleSwitch() {
        updateRightBtnPosition();
        if (mTitleSwitch != null) {
            mTitleSwitch.setVisibility(View.VISIBLE);
        }
        mTitleBack.setMaxWidth(DPUtils.dp2px(mPlayer, 160));
    }

    /**
     * Undoes updateRightBtnPosition. It shows the title switch, play button, title control row and
     * gap, hides the bottom row, sets a positive 10 dp right margin, and stretches the right
     * column to full height.
     */
    public void resetRightBtnPosition() {
        if (mTitleSwitch != null) {
            mTitleSwitch.setVisibility(View.VISIBLE);
        }
        if (mTitlePlay != null) {
            mTitlePlay.setVisibility(View.VISIBLE);
        }
        mTitleBack.setMaxWidth(DPUtils.dp2px(mPlayer, 160));

        player_v3_fragment_landscape_bottom_control.setVisibility(View.GONE);
        player_v3_fragment_landscape_control.setVisibility(View.VISIBLE);
        player_v3_fragment_landscape_control_scale_gap.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rly_right_layoutParams = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_rly_right.getLayoutParams();
        rly_right_layoutParams.rightMargin = DPUtils.dp2px(mPlayer, 10);
        // The ABOVE rule is added again; with the bottom row GONE, RelativeLayout ignores the
        // anchor.
        rly_right_layoutParams.addRule(RelativeLayout.ABOVE, R.id.player_v3_fragment_landscape_bottom_control);
        player_v3_fragment_landscape_rly_right.setLayoutParams(rly_right_layoutParams);
        RelativeLayout.LayoutParams ll_right_layoutParams = (RelativeLayout.LayoutParams) player_v3_fragment_landscape_ll_right.getLayoutParams();
        ll_right_layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Without this removal the ALIGN_PARENT_BOTTOM rule added by updateRightBtnPosition would
        // stay in effect.
        ll_right_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        player_v3_fragment_landscape_ll_right.setLayoutParams(ll_right_layoutParams);

        // The same shared params object again: all three parents get MATCH_PARENT height and
        // weight 1.0, and with the PTZ parent at weight 1.0 too, the four split the column's free
        // space by weight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((RelativeLayout) mRightSnap.getParent()).getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.weight = 1.0f;
        ((RelativeLayout) mRightSnap.getParent()).setLayoutParams(layoutParams);
        ((RelativeLayout) mRightTalk.getParent()).setLayoutParams(layoutParams);
        ((RelativeLayout) mRightRecode.getParent()).setLayoutParams(layoutParams);

        LinearLayout.LayoutParams ptz_layoutParams = (LinearLayout.LayoutParams) ((RelativeLayout) mRightPtz.getParent()).getLayoutParams();
        ptz_layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        ptz_layoutParams.weight = 1.0f;
        ((RelativeLayout) mRightPtz.getParent()).setLayoutParams(ptz_layoutParams);
    }

    /**
     * Null-safe, so it can be called before initUI has run.
     */
    public void updateTitle(String title) {
        if (mTitleBack != null) {
            mTitleBack.setText(title);
        }
    }

    public void updateSpeed(String speed) {
        if (mLeftSpeed != null) {
            mLeftSpeed.setText(speed);
        }
    }

    /**
     * INVISIBLE keeps the switch button's space, so neighbouring title views do not shift when
     * switching is unsupported. Not null-safe, so initUI must have run. The popup is rebuilt on
     * every call with the activity's current store, device and channel ids.
     */
    public void updateSwitchCamera() {
        if (mPlayer.mIsSupportExchangeCamera) {
            mTitleSwitch.setVisibility(View.VISIBLE);
        } else {
            mTitleSwitch.setVisibility(View.INVISIBLE);
        }
        createCameraSwitchPopupWindow();
    }

    /**
     * Enables the right column from the activity's permission flags. PTZ is enabled if either the
     * PTZ or the zoom permission is set. Outside the isAnyan branch, talk also needs
     * getTalkPermission(), and a virtual device returns early, so the buttons keep their current
     * state, which is disabled if nothing enabled them before.
     */
    public void updatePermission() {
        if (OtherConfigUtils.isAnyan(getActivity())) {
            mRightSnap.setEnabled(mPlayer.mSnapPermission);
            mRightTalk.setEnabled(mPlayer.mAudioPermission);
            mRightRecode.setEnabled(mPlayer.mRecordPermission);
            mRightPtz.setEnabled(mPlayer.mPTZPermission || mPlayer.mZoomPermission);
        } else {
            if (mPlayer.mIsVirtual) {
                return;
            }
            mRightSnap.setEnabled(mPlayer.mSnapPermission);
            mRightTalk.setEnabled(mPlayer.mAudioPermission && mPlayer.getTalkPermission());
            mRightRecode.setEnabled(mPlayer.mRecordPermission);
            mRightPtz.setEnabled(mPlayer.mPTZPermission || mPlayer.mZoomPermission);
        }
    }

    /**
     * Routes every click by view id; the title and bottom twins are grouped so that each pair
     * calls a single activity method.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Library R ids are not constant, so an if-chain is used instead of a switch
            int id = v.getId();
            if (id == R.id.player_v3_title_back_iv
                    || id == R.id.player_v3_fragment_landscape_control_zoom
                    || id == R.id.player_v3_fragment_landscape_bottom_control_zoom) {
                mPlayer.changeLandscape();
            } else if (id == R.id.player_v3_fragment_landscape_control_switch) {
                // landscape(false) is called on the activity before the camera popup opens; the
                // rate branch below does the same.
                mPlayer.landscape(false);
                // Shows a popup only if updateSwitchCamera or createCameraSwitchPopupWindow has
                // built one.
                showCameraSwitchPopupWindow();
            } else if (id == R.id.player_v3_fragment_landscape_control_play
                    || id == R.id.player_v3_fragment_landscape_bottom_control_play) {
                mPlayer.clickPlay();
            } else if (id == R.id.player_v3_fragment_landscape_control_audio
                    || id == R.id.player_v3_fragment_landscape_bottom_control_audio) {
                mPlayer.clickAudio();
            } else if (id == R.id.player_v3_fragment_landscape_control_rate
                    || id == R.id.player_v3_fragment_landscape_bottom_control_rate) {
                mPlayer.landscape(false);
                showRateSelectorPopupWindow();
            } else if (id == R.id.player_v3_fragment_landscape_control_speed
                    || id == R.id.player_v3_fragment_landscape_bottom_control_speed) {
                mPlayer.onClickSpeedFunc();
            } else if (id == R.id.player_v3_fragment_landscape_control_rotation
                    || id == R.id.player_v3_fragment_landscape_bottom_control_rotation) {
                mPlayer.rotation();
            } else if (id == R.id.player_v3_fragment_landscape_snap) {
                mPlayer.clickSnap();
            } else if (id == R.id.player_v3_fragment_landscape_ptz) {
                mPlayer.queryHttpPTZPermission(-1);
            }
        }
    };

    /**
     * Compares with the current visibility so that a repeated DOWN does not restart the animation,
     * and an UP or CANCEL after it is already hidden does not call stop again. For example, DOWN
     * then UP runs start once and stop once; a second UP changes nothing.
     */
    private void changeSpeakAnimVisibility(int visibility) {
        if (visibility != mWaveView.getVisibility()) {
            mWaveView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                mWaveView.start();
            } else {
                mWaveView.stop();
            }
        }
    }

    /**
     * Builds a new popup on every click from the activity's current rate and the rate list of its
     * live token. Only a rate click acts, passing the chosen rate string to clickRate.
     */
    private void showRateSelectorPopupWindow() {
        PlayerLandscapeRateSelectorPopupWindow popupWindow = new PlayerLandscapeRateSelectorPopupWindow(mPlayer, mPlayer.mCurrentRate, mPlayer.mIStoreToken.getLive().getRates());
        popupWindow.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel iStoreChannel, int position) {
            }

            @Override
            public void onPopupRateClick(String upLoadRate, int position) {
                mPlayer.clickRate(upLoadRate);
            }

            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showPopupWindow();
    }

    /**
     * Replaces any earlier popup with one built for the current store, device and channel ids.
     * Choosing a channel calls switchCamera; the rate and dismiss callbacks do nothing.
     */
    public void createCameraSwitchPopupWindow(){
        popupWindow = new PlayerLandscapeCameraSwitchPopupWindow(mPlayer, mPlayer.storeID, mPlayer.deviceAutoID, mPlayer.channelID);
        popupWindow.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel iStoreChannel, int position) {
                mPlayer.switchCamera(iStoreChannel);
            }

            @Override
            public void onPopupRateClick(String upLoadRate, int position) {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * The null check covers a click on the switch button before any popup has been created.
     */
    private void showCameraSwitchPopupWindow() {
        if(popupWindow != null) {
            popupWindow.showPopupWindow();
        }
    }

}
