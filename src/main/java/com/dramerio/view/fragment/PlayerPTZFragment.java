/*
 * Drives a camera's pan-tilt-zoom control panel inside the store player screen, sending direction
 * and zoom commands through the hosting StorePlayerActivity and swapping preset panels into a
 * child container. On start it fetches the device's function string, enables the direction pad and
 * zoom buttons from it, and loads the preset list when presets are supported. Preset panels report
 * back through CallBackPTZListener, which feeds the same onActivityResult path that decides
 * whether to show the preset notice or refetch presets. Each command response updates a label
 * naming whoever else holds control. A five-step selector stores the chosen step per device and
 * channel in shared preferences.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.uikit.PlayerPTZControlView;
import com.dramerio.view.activity.StorePlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch listener for the zoom buttons, so pressing starts a zoom and releasing or cancelling stops
 * it.
 */
public class PlayerPTZFragment extends BaseFragment implements View.OnTouchListener {
    public TextView controller;
    /**
     * Host activity cast from the base fragment's activity; every command, permission flag and
     * device or channel id is read from it, so the fragment only works inside StorePlayerActivity.
     */
    private StorePlayerActivity mActivity;
    private Button add;
    private Button reduced;
    private PlayerPTZControlView cloud;

    private FrameLayout mFrameLayout;
    private BaseFragment mFragmentBase;
    /**
     * Implemented by the preset child fragments to hand a mode and a result code back to this
     * fragment.
     */
    public static interface CallBackPTZListener {
        void callback(FragmentType fragmentType, int resultCode);
    }

    /**
     * Current panel mode; PlayerPTZ_PTZ unless the arguments or a child callback replace it, and
     * it decides what the center button and preset refetches do.
     */
    private FragmentType mActionFragmentType = FragmentType.PlayerPTZ_PTZ;
    private TextView mTxtPresetNotice;

    private PlayerPTZPresetSelectFragment mFragmentPresetSelect;
    private PlayerPTZPresetFragment mFragmentPreset;
    /**
     * Last preset list from the server, null until the first successful fetch; it is passed to
     * every preset panel and tested by the center button.
     */
    private PresetEntity mPresetEntity;
    /**
     * Device function string from the server, cached so requestDeviceFunction runs only until a
     * non-empty value arrives.
     */
    private String function;
    private TextView tv_step1,tv_step2,tv_step3,tv_step4,tv_step5;
    private LinearLayout tv_line_1_2,tv_line_2_3,tv_line_3_4,tv_line_4_5;

    private static final int STEP1 = 1;
    private static final int STEP2 = 2;
    private static final int STEP3 = 3;
    private static final int STEP4 = 4;
    private static final int STEP5 = 5;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_control_camera;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Cast fails with ClassCastException under any other activity.
        mActivity = (StorePlayerActivity) act;

        add = (Button) v.findViewById(R.id.play_add);
        add.setOnTouchListener(this);
        reduced = (Button) v.findViewById(R.id.play_reduced);
        reduced.setOnTouchListener(this);

        controller = (TextView) v.findViewById(R.id.controller);
        mTxtPresetNotice = (TextView) v.findViewById(R.id.player_v3_ptz_fragment_preset_notice);

        mFrameLayout = (FrameLayout) v.findViewById(R.id.flayout_ptz_preset);

        v.findViewById(R.id.play_close).setOnClickListener(
                new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        // close
                        mActivity.changeActionFragment(FragmentType.Player_Default);
                    }
                });

        cloud = (PlayerPTZControlView) v.findViewById(R.id.cloud);
        // Up, left, right and down pass 3, 1, 0 and 2 as the direction code to the activity's
        // permission check, each with a fresh ActionListener for the reply.
        cloud.setListener(new PlayerPTZControlView.OnPTZControlListener() {
            @Override
            public void onTop() {
                // up
                mActivity.queryHttpPTZPermission(3, false,
                        new ActionListener());
            }

            @Override
            public void onStop() {
                // stop
                mActivity.sendPTZStop(false);
            }

            @Override
            public void onLeft() {
                // left
                mActivity.queryHttpPTZPermission(1, false,
                        new ActionListener());
            }

            @Override
            public void onRight() {
                // right
                mActivity.queryHttpPTZPermission(0, false,
                        new ActionListener());
            }

            @Override
            public void onCenter() {

                // In add mode the center button reopens the add panel, but only when the user
                // holds the preset-and-watch permission.
                if (mActionFragmentType == FragmentType.PlayerPTZ_Preset_Add) {
                    if (!mActivity.mPresetAndWatchPermission) {
                        showNoPresetAndWatchToast();
                        return;
                    }
                    changeActionFragment(R.id.flayout_ptz_preset,
                            mActionFragmentType);
                    return;
                }

                // Before the preset list has loaded the center button does nothing.
                if (null != mPresetEntity) {
                    // A list counts as empty when it has no entries or none with status 1, so only
                    // points already set decide between the select panel and the preset panel.
                    if (mPresetEntity.data.size() == 0
                            || parsePreset(mPresetEntity, 1).size() == 0) {
                        // 如果无预置点
                        if (!mActivity.mPresetAndWatchPermission) {
                            showNoPresetAndWatchToast();
                            return;
                        }
                        changeActionFragment(R.id.flayout_ptz_preset,
                                FragmentType.PlayerPTZ_Preset_Select);
                        return;
                    } else {
                        changeActionFragment(R.id.flayout_ptz_preset,
                                FragmentType.PlayerPTZ_Preset);
                    }
                }
            }

            @Override
            public void onBottom() {
                // down
                mActivity.queryHttpPTZPermission(2, false,
                        new ActionListener());
            }
        });

        // Issued before the step views are bound; its callback touches only the control buttons
        // and preset state, not the step views.
        requestDeviceFunction();

        tv_step1 = (TextView) v.findViewById(R.id.tv_step1);
        tv_step2 = (TextView) v.findViewById(R.id.tv_step2);
        tv_step3 = (TextView) v.findViewById(R.id.tv_step3);
        tv_step4 = (TextView) v.findViewById(R.id.tv_step4);
        tv_step5 = (TextView) v.findViewById(R.id.tv_step5);
        tv_line_1_2 = (LinearLayout) v.findViewById(R.id.tv_line_1_2);
        tv_line_2_3 = (LinearLayout) v.findViewById(R.id.tv_line_2_3);
        tv_line_3_4 = (LinearLayout) v.findViewById(R.id.tv_line_3_4);
        tv_line_4_5 = (LinearLayout) v.findViewById(R.id.tv_line_4_5);
        tv_step1.setOnClickListener(onclicklisnter);
        tv_step2.setOnClickListener(onclicklisnter);
        tv_step3.setOnClickListener(onclicklisnter);
        tv_step4.setOnClickListener(onclicklisnter);
        tv_step5.setOnClickListener(onclicklisnter);
        tv_line_1_2.setOnClickListener(onclicklisnter);
        tv_line_2_3.setOnClickListener(onclicklisnter);
        tv_line_3_4.setOnClickListener(onclicklisnter);
        tv_line_4_5.setOnClickListener(onclicklisnter);

        // Restores the step saved for this device and channel; setStep then saves it again, so the
        // default 3 is written on first open.
        int step =  getBcStep(mActivity);
        setStep(step);
    }

    /**
     * Reads the saved step for the activity's device and channel; -1 means nothing is stored and
     * yields STEP3.
     */
    public static int getBcStep(StorePlayerActivity context){
        int step = SharedPreferencesUtils.getBcSet(context,context.deviceAutoID,context.channelID);
        if(step == -1){
            step = STEP3;
        }
        return step;
    }

    /**
     * Each step view selects its own step, and the line between steps n and n+1 selects step n+1;
     * tapping the line between 2 and 3, for example, selects step 3.
     */
    private View.OnClickListener onclicklisnter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.tv_step1){
               setStep(STEP1);
            }else if(id == R.id.tv_step2 || id == R.id.tv_line_1_2){
                setStep(STEP2);
            }else if(id == R.id.tv_step3 || id == R.id.tv_line_2_3){
                setStep(STEP3);
            }else if(id == R.id.tv_step4 || id == R.id.tv_line_3_4){
                setStep(STEP4);
            }else if(id == R.id.tv_step5 || id == R.id.tv_line_4_5){
                setStep(STEP5);
            }
        }
    };

    private void showNoPresetAndWatchToast() {
        Toast.makeText(mActivity, R.string.no_preset_and_watch_permission,
                Toast.LENGTH_SHORT).show();
    }

    private void setStep(int step){
        tv_step1.setSelected(false);
        tv_step2.setSelected(false);
        tv_step3.setSelected(false);
        tv_step4.setSelected(false);
        tv_step5.setSelected(false);

        tv_line_1_2.setSelected(false);
        tv_line_2_3.setSelected(false);
        tv_line_3_4.setSelected(false);
        tv_line_4_5.setSelected(false);

        if(step == STEP1){
            tv_step1.setSelected(true);
        }else if(step == STEP2){
            tv_step1.setSelected(true);
            tv_step2.setSelected(true);

            tv_line_1_2.setSelected(true);
        }else if(step == STEP3){
            tv_step1.setSelected(true);
            tv_step2.setSelected(true);
            tv_step3.setSelected(true);

            tv_line_1_2.setSelected(true);
            tv_line_2_3.setSelected(true);
        }else if(step == STEP4){
            tv_step1.setSelected(true);
            tv_step2.setSelected(true);
            tv_step3.setSelected(true);
            tv_step4.setSelected(true);

            tv_line_1_2.setSelected(true);
            tv_line_2_3.setSelected(true);
            tv_line_3_4.setSelected(true);
        }else if(step == STEP5){
            tv_step1.setSelected(true);
            tv_step2.setSelected(true);
            tv_step3.setSelected(true);
            tv_step4.setSelected(true);
            tv_step5.setSelected(true);

            tv_line_1_2.setSelected(true);
            tv_line_2_3.setSelected(true);
            tv_line_3_4.setSelected(true);
            tv_line_4_5.setSelected(true);
        }

        SharedPreferencesUtils.saveBcSet(getActivity(),step,mActivity.deviceAutoID,mActivity.channelID);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A "play_fragment_type" argument overrides the default mode, and the matching panel is
        // opened right away.
        if (getArguments() != null) {
            mActionFragmentType = (FragmentType) getArguments()
                    .getSerializable("play_fragment_type");
        }
        L.d("fanlin", "mActionFragmentType" + mActionFragmentType.getType());
        changeActionFragment(R.id.flayout_ptz_preset, mActionFragmentType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the intent must carry "play_fragment_type"; the mode it
        // names becomes the current one.
        if (resultCode == Activity.RESULT_OK) {
            mActionFragmentType = (FragmentType) data
                    .getSerializableExtra("play_fragment_type");
            L.d("fanlin", "mActionFragmentType" + mActionFragmentType.getType());
            switch (mActionFragmentType) {
                // Add mode shows the notice and sets the center button to set a preset.
                case PlayerPTZ_Preset_Add:
                    mTxtPresetNotice.setVisibility(View.VISIBLE);
                    cloud.updateCenterButton(PlayerPTZControlView.CenterType.PresetSet);
                    break;
                // Preset mode refetches the list; if set points come back, requestPresetList
                // reopens the preset panel because the mode is still PlayerPTZ_Preset.
                case PlayerPTZ_Preset:
                    requestPresetList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the child container with the panel for fragment_type and records it as the current
     * mode. The transaction that is committed comes from the child fragment manager, so panels
     * live inside this fragment.
     */
    private void changeActionFragment(int resLayID, FragmentType fragment_type) {
        FragmentManager manager1 = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction1 = manager1.beginTransaction();
        transaction1 = getChildFragmentManager().beginTransaction();
        // A panel opened earlier is popped first, so a popBackStack from the new panel does not
        // bring an old one back.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mActionFragmentType = fragment_type;
        Bundle args = new Bundle();
        // Carries the current preset list, which may still be null, to whichever panel is created.
        args.putSerializable("play_preset_list", mPresetEntity);
        switch (fragment_type) {
            case PlayerPTZ_Preset:
                mFragmentPreset = new PlayerPTZPresetFragment();
                transaction1.replace(resLayID, mFragmentPreset);
                mFragmentPreset.setArguments(args);
                mFragmentPreset.setCallBackPTZListener(callbackListenr);
                mFragmentBase = mFragmentPreset;
                break;
            case PlayerPTZ_Preset_Select:
            case PlayerPTZ_Preset_Add:
                mFragmentPresetSelect = new PlayerPTZPresetSelectFragment();
                transaction1.replace(resLayID, mFragmentPresetSelect);
                mFragmentPresetSelect.setArguments(args);
                mFragmentPresetSelect.setCallBackPTZListener(callbackListenr);
                mFragmentBase = mFragmentPresetSelect;
                break;
            // These modes add no panel, so the commit below only leaves the popped, cleared back
            // stack plus an empty entry.
            case PlayerPTZ_PTZ:
                break;

            case Player_Default:
                break;

            default:
                break;
        }
        // Adding to the back stack is what lets the popBackStack above remove this panel next
        // time.
        transaction1.addToBackStack(null);
        transaction1.commit();
    }

    /**
     * Wraps a child's report in an intent and sends it through onActivityResult with request code
     * 0, so child results and activity results share one handler.
     */
    private CallBackPTZListener callbackListenr = new CallBackPTZListener() {
        @Override
        public void callback(FragmentType mFragmentType, int resultCode) {
            Intent intent = new Intent();

            intent.putExtra("play_fragment_type", mFragmentType);
            onActivityResult(0, resultCode, intent);
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        int acitve = 0;
        // While nothing is playing, touches are ignored and no command is sent.
        if (!mActivity.mIsPlaying) {
            return false;
        }

        // ACTION_MASK strips the pointer index, so multi-touch variants of up and down still
        // match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivity.sendPTZStop(false);
                break;
            case MotionEvent.ACTION_DOWN:
                int id = v.getId();
                if (id == R.id.play_add) {
                    // The add button sends zoom code 4 and the reduce button code 5, each with a
                    // fresh ActionListener.
                    acitve = 4;
                    mActivity.sendPTZ(acitve, new ActionListener());
                } else if (id == R.id.play_reduced) {
                    acitve = 5;
                    mActivity.sendPTZ(acitve, new ActionListener());
                }
                break;

            default:
                break;
        }

        // Always returns false so the event is not consumed and the button keeps its usual touch
        // handling.
        return false;
    }

    public void requestDeviceFunction() {
        // Once a non-empty function string is cached, later calls do not hit the network again.
        if (function != null && function.length() > 0) {
            return;
        }
        CStoreManager.getInstance().requestDeviceFunction(
                mActivity.deviceAutoID, mActivity.channelID,
                new BaseIF<DeviceFunctionEntity>() {
                    @Override
                    public void onSuccess(DeviceFunctionEntity t) {
                        if (t != null && t.getData() != null
                                && t.getData().getModelinfo() != null) {
                            function = t.getData().getModelinfo()
                                    .getDevice_function();
                        }
                        // Runs even when the reply lacks model info; function then stays null and
                        // all three checks return false, disabling the pad and zoom buttons.
                        cloud.setEnabled(isPTZ());
                        add.setEnabled(isZoom());
                        reduced.setEnabled(isZoom());

                        // The preset list is fetched only for devices whose function string passes
                        // isPreset.
                        if (isPreset()) {
                            requestPresetList();
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {

                    }

                });
    }

    /**
     * Substring tests on the function string: "4" for the direction pad, "9" for zoom and "10" for
     * presets. Any occurrence counts, so a string containing "14" also passes the "4" test.
     */
    private boolean isPTZ() {
        if (function != null && function.length() > 0
                && function.contains("4")) {
            return true;
        }
        return false;
    }

    private boolean isZoom() {
        if (function != null && function.length() > 0
                && function.contains("9")) {
            return true;
        }
        return false;
    }

    private boolean isPreset() {
        if (function != null && function.length() > 0
                && function.contains("10")) {
            return true;
        }
        return false;
    }

    /**
     * Requests the presets for the activity's device and channel and sets the notice and the
     * center button from the result.
     */
    private void requestPresetList() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mActivity.deviceAutoID);
        nameValueUtils.put("channel_id", mActivity.channelID);
        BaseManager.getInstance().requestPresetList(nameValueUtils,
                new BaseIF<PresetEntity>() {
                    @Override
                    public void onSuccess(PresetEntity presetEntity) {
                        mPresetEntity = presetEntity;
                        // With no entries or no set points (status 1), the notice is shown and the
                        // center button turns into a set-preset button.
                        if (mPresetEntity.data.size() == 0
                                || parsePreset(mPresetEntity, 1).size() == 0) {
                            mTxtPresetNotice.setVisibility(View.VISIBLE);
                            cloud.updateCenterButton(PlayerPTZControlView.CenterType.PresetSet);
                        } else {

                            mTxtPresetNotice.setVisibility(View.GONE);
                            cloud.updateCenterButton(PlayerPTZControlView.CenterType.PresetShow);
                            // In preset mode the panel is rebuilt so it gets the new list, and the
                            // method returns before the loading view is hidden.
                            if (mActionFragmentType == FragmentType.PlayerPTZ_Preset) {
                                changeActionFragment(R.id.flayout_ptz_preset,
                                        mActionFragmentType);
                                return;
                            }
                        }

                        mActivity.hideViewStubLoading();
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                        // On failure the center button is cleared, so a stale preset list cannot
                        // be opened from it.
                        cloud.updateCenterButton(PlayerPTZControlView.CenterType.Empty);
                        mActivity.hideViewStubLoading();
                    }
                });
    }

    /**
     * 从预置点网络数据中解析出状态为status的列表,0预置点不存在,如果只需要已经设置的点,请设置状态为1
     */
    public static List<PresetEntity.Obj> parsePreset(PresetEntity entity,
                                                     int status) {
        // Returns a new list in server order; entity and its data must be non-null. For statuses
        // [1, 0, 1] and status 1, the first and third entries are returned.
        List<PresetEntity.Obj> list = new ArrayList<PresetEntity.Obj>();
        for (PresetEntity.Obj obj : entity.data) {
            if (obj.status == status) {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Handles the reply to a direction or zoom command by showing who currently controls the
     * camera, then always asks the activity to stop movement.
     */
    public class ActionListener extends OnRequestListener<PTZEntity> {
        @Override
        public void onRequestSuccess(int requestCode, PTZEntity t) {
            // Code "0" with the current app user as controller hides the label, since the user is
            // the one in control.
            if (null != t
                    && t.getCode().equals("0")
                    && null != t.getData()
                    && t.getData().getUser_id()
                    .equals(AppMgrUtils.getInstance().getUserID())) {
                controller.setVisibility(View.GONE);
            } else if (null != t && t.getCode().equals("0")
                    && null != t.getData()
                    && null != t.getData().getReal_name()) {
                controller.setVisibility(View.VISIBLE);
                String real_name = t.getData().getReal_name();
                if (real_name == null || real_name.length() == 0) {
                    real_name = t.getData().getUser_name();
                }
                controller.setText(getString(
                        R.string.store_player_controller, real_name));
            }
            // Reached for every successful reply, even when the code is not "0".
            mActivity.requestPTZStop();
        }

        @Override
        public void onRequestFailed(int requestCode, VolleyEntity volleyError) {
        }
    }

}
