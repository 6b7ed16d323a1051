/*
 * Runs a multi-step "add device" flow inside one activity by swapping step fragments in a single
 * container, keyed by the integer step codes below. onCreate copies the store id, serial number
 * and device type from the launching intent into a static IStoreChannel, then opens either the
 * device step or the reset step. replaceFragment is the one entry point for moving forward: it
 * hides the current step, creates or re-shows the target step, and updates the title bar. The back
 * key and the back icon both go through onKeyBackToFragment, which picks the previous step from
 * the current fragment's type plus the mIsScanOrInput, mIsWifiOrLine and mHasReset flags. The
 * bind-phone step instead starts another activity for a result, and a successful result closes
 * this flow.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.view.fragment.DeviceEnterAliasFragment;
import com.dramerio.view.fragment.DeviceEnterBindPhoneFragment;
import com.dramerio.view.fragment.DeviceEnterDeviceFagment;
import com.dramerio.view.fragment.DeviceEnterDeviceNewFagment;
import com.dramerio.view.fragment.DeviceEnterInputSNFagment;
import com.dramerio.view.fragment.DeviceEnterNetJoinFragment;
import com.dramerio.view.fragment.DeviceEnterNetLineFragment;
import com.dramerio.view.fragment.DeviceEnterNetNearFragment;
import com.dramerio.view.fragment.DeviceEnterNetWaveFragment;
import com.dramerio.view.fragment.DeviceEnterNetWifiFragment;
import com.dramerio.view.fragment.DeviceEnterNetworkFragment;
import com.dramerio.view.fragment.DeviceEnterResetFragment;
import com.dramerio.view.fragment.DeviceEnterScanningFagment;
import com.dramerio.view.fragment.DeviceShareDeviceAddFragment;

public class DeviceEnterActivity extends BaseViewStubActivity implements View.OnClickListener {

    /**
     * Device type codes compared against mIStoreChannel.getDeviceType(); this class compares only
     * the IPC and NVR codes, to choose scan titles and the back target from the wired-network
     * step.
     */
    public static final String DEVICE_TYPE_DVR = "1";
    public static final String DEVICE_TYPE_NVR = "2";
    public static final String DEVICE_TYPE_IPC = "3";
    public static final String DEVICE_TYPE_PHONE = "4";

    /**
     * Step codes accepted by replaceFragment. FRAGMENT_BIND_PHONE shows no fragment; it launches
     * an activity instead.
     */
    public static final int FRAGMENT_DEVICE = 1;
    public static final int FRAGMENT_SCANNING = 2;
    public static final int FRAGMENT_INPUTSN = 3;
    public static final int FRAGMENT_NETWORK = 4;
    public static final int FRAGMENT_NETWIFI = 5;
    public static final int FRAGMENT_NETLINE = 6;
    public static final int FRAGMENT_NETJOIN = 7;
    public static final int FRAGMENT_NETNEAR = 8;
    public static final int FRAGMENT_NETWAVE = 9;
    public static final int FRAGMENT_ALIAS = 10;
    public static final int FRAGMENT_RESET = 11;
    public static final int FRAGMENT_ADD_sharedevice = 12;
    public static final int FRAGMENT_BIND_PHONE = 13;

    /**
     * mIsScanOrInput is set to true by the scanning step and false by the manual serial-entry
     * step, so back from later steps returns to whichever one was used last. mIsWifiOrLine is set
     * by the Wi-Fi and wired steps in the same way. mHasReset comes from the "device_wifi" extra
     * and marks a flow that started at the reset step.
     */
    private boolean mIsScanOrInput = true;
    private boolean mIsWifiOrLine = true;
    private boolean mHasReset = false;

    private ImageView mIvBack;
    private TextView mIvRight;
    private TextView mTvTitle;

    /**
     * mFragmentCurrent is the visible step and stays null until the first replaceFragment call.
     * Each per-step field is created once, on first use, and later hidden and shown rather than
     * replaced, so a step keeps its state when the user comes back to it.
     */
    private BaseFragment mFragmentCurrent;
    private BaseFragment mFragmentDevice;
    private BaseFragment mFragmentScanning;
    private BaseFragment mFragmentInputSN;
    private BaseFragment mFragmentNetwork;
    private BaseFragment mFragmentNetWifi;
    private BaseFragment mFragmentNetLine;
    private BaseFragment mFragmentNetJoin;
    private BaseFragment mFragmentNetNear;
    private BaseFragment mFragmentNetWave;
    private BaseFragment mFragmentAlias;
    private BaseFragment mFragmentReset;
    private BaseFragment mFragmentAddShareDevice;
    private BaseFragment mFragmentBindPhone;
    public InputMethodManager mInputMethodManager;

    /**
     * Static, so one instance is shared by every instance of this activity and stays after
     * finish(); each onCreate overwrites its store id, serial and type, and a missing extra stores
     * null.
     */
    public static  IStoreChannel mIStoreChannel = new IStoreChannel();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_enter);

        mHasReset = getIntent().getBooleanExtra("device_wifi", false);
        mIStoreChannel.setStoreId(getIntent().getStringExtra("store_id"));
        mIStoreChannel.setDeviceSN(getIntent().getStringExtra("device_sn"));
        mIStoreChannel.setDeviceType(getIntent().getStringExtra("device_type"));

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); // mInputMethodManager为输入法控制类

        // Views must be bound before replaceFragment, because showTitleBarStyle writes to mTvTitle
        // and mIvRight.
        initViews();
        registListener();
        // A flow started with "device_wifi" true opens at the reset step, and back from there
        // closes the activity.
        replaceFragment(mHasReset ? FRAGMENT_RESET : FRAGMENT_DEVICE);
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_device_enter_back);
        mIvRight = (TextView) findViewById(R.id.iv_device_enter_right);
        mTvTitle = (TextView) findViewById(R.id.tv_device_enter_title);
    }

    private void registListener() {
        mIvBack.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    /**
     * resId is a string resource for the title; visibility applies to the right-hand text button,
     * which opens manual serial entry and is made visible only by the scanning step.
     */
    public void showTitleBarStyle(final int resId, final int visibility) {
        mTvTitle.setText(resId);
        mIvRight.setVisibility(visibility);
    }

    public boolean ismHasReset() {
        return mHasReset;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_device_enter_back) {
            onKeyBackToFragment();
        } else if (viewId == R.id.iv_device_enter_right) {
            // The right button switches from scanning to typing the serial number by hand.
            replaceFragment(FRAGMENT_INPUTSN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; returning true stops the default finish, so back walks
        // the steps instead. Other keys fall through to super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBackToFragment();
            flag = true;
        }
        return flag ? flag : super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the visible step to its previous step. Example: scan, then network choice leaves
     * mIsScanOrInput true, so back from network returns to scanning; tapping the right button
     * first (input SN, flag false) makes back from network return to input SN.
     */
    private void onKeyBackToFragment() {
        // Both device step classes end the flow, although replaceFragment only ever creates
        // DeviceEnterDeviceNewFagment.
        if ((mFragmentCurrent instanceof DeviceEnterDeviceFagment) ||(mFragmentCurrent instanceof DeviceEnterDeviceNewFagment)) {
            finish();
        } else if (mFragmentCurrent instanceof DeviceEnterScanningFagment) {
            replaceFragment(FRAGMENT_DEVICE);
        } else if (mFragmentCurrent instanceof DeviceEnterInputSNFagment) {
            // Both branches of the ternary name the scanning step, so back from serial entry goes
            // to scanning either way.
            replaceFragment(mIsScanOrInput ? FRAGMENT_SCANNING : FRAGMENT_SCANNING);
        } else if (mFragmentCurrent instanceof DeviceEnterNetworkFragment) {
            replaceFragment(mIsScanOrInput ? FRAGMENT_SCANNING : FRAGMENT_INPUTSN);
        } else if (mFragmentCurrent instanceof DeviceEnterNetLineFragment) {
            // Back from the wired step depends on device type: IPC goes to the network choice, NVR
            // to scan or input, and any other type stays on this step.
            if(DEVICE_TYPE_IPC.equals(mIStoreChannel.getDeviceType())) {
                replaceFragment(FRAGMENT_NETWORK);
            }else if( DEVICE_TYPE_NVR.equals(mIStoreChannel.getDeviceType()))
                replaceFragment(mIsScanOrInput ? FRAGMENT_SCANNING : FRAGMENT_INPUTSN);
        } else if (mFragmentCurrent instanceof DeviceEnterResetFragment) {  // 直接点击wifi过来的
            // When the flow was opened straight at the reset step there is no earlier step, so the
            // activity closes.
            if (mHasReset) {
                finish();
            } else {
                replaceFragment(FRAGMENT_NETWORK);
            }
        } else if (mFragmentCurrent instanceof DeviceEnterNetWifiFragment) {
            replaceFragment(FRAGMENT_RESET);
        } else if (mFragmentCurrent instanceof DeviceEnterNetNearFragment) {
            replaceFragment(FRAGMENT_NETWIFI);
        } else if (mFragmentCurrent instanceof DeviceEnterNetWaveFragment) {
            replaceFragment(FRAGMENT_NETNEAR);
        } else if (mFragmentCurrent instanceof DeviceEnterNetJoinFragment) {
            ((DeviceEnterNetJoinFragment)mFragmentCurrent).removeEmptyMessage();
            // Example: the Wi-Fi step set mIsWifiOrLine true, so back from join goes to the wave
            // step; after the wired step it goes back to wired.
            replaceFragment(mIsWifiOrLine ? FRAGMENT_NETWAVE : FRAGMENT_NETLINE);
        } else if (mFragmentCurrent instanceof DeviceEnterAliasFragment) {
            // Back from the alias step closes the whole activity rather than returning to the join
            // step.
            finish();
        }else if (mFragmentCurrent instanceof DeviceShareDeviceAddFragment) {
            replaceFragment(mIsScanOrInput ? FRAGMENT_SCANNING : FRAGMENT_INPUTSN);
        }else if(mFragmentCurrent instanceof DeviceEnterBindPhoneFragment){
            replaceFragment(FRAGMENT_DEVICE);
        }
    }

    /**
     * Only the serial-entry and Wi-Fi steps have their soft keyboard hidden. This runs before the
     * current step is hidden so the keyboard does not stay over the next step.
     */
    private void hideSoftInputForWindow() {
        if (mFragmentCurrent instanceof DeviceEnterInputSNFagment) {
            ((DeviceEnterInputSNFagment) mFragmentCurrent).hideSoftInput();
        } else if (mFragmentCurrent instanceof DeviceEnterNetWifiFragment) {
            ((DeviceEnterNetWifiFragment) mFragmentCurrent).hideSoftInput();
        } else if (mFragmentCurrent instanceof DeviceEnterAliasFragment) {
        }
    }

    /**
     * Hides the current step, unless the request is FRAGMENT_BIND_PHONE, which leaves it visible
     * under the launched activity. It then adds the target step on first use or shows it again,
     * sets mFragmentCurrent, and sets the title. An unknown code still hides the current step but
     * shows nothing and leaves mFragmentCurrent unchanged.
     */
    public void replaceFragment(int type) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mFragmentCurrent != null&&type!=FRAGMENT_BIND_PHONE) {
            hideSoftInputForWindow();
            fragmentTransaction.hide(mFragmentCurrent);
        }

        switch (type) {
            case FRAGMENT_DEVICE:
                if (null == mFragmentDevice) {
                    mFragmentDevice = new DeviceEnterDeviceNewFagment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentDevice);
                } else {
                    fragmentTransaction.show(mFragmentDevice);
                }
                mFragmentCurrent = mFragmentDevice;
                showTitleBarStyle(R.string.device_enter_store_title, View.GONE);
                break;

            // show() does not rebuild a hidden fragment's view, so re-shown steps such as this one
            // get a refresh call (updateScanning, updateInput, updateView and so on) that a newly
            // added fragment does not need.
            case FRAGMENT_SCANNING:
                // The flag is set before the fragment is created so that back from later steps
                // knows scanning was used.
                mIsScanOrInput = true;
                if (null == mFragmentScanning) {
                    mFragmentScanning = new DeviceEnterScanningFagment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentScanning);
                } else {
                    fragmentTransaction.show(mFragmentScanning);
                    ((DeviceEnterScanningFagment) mFragmentScanning).updateScanning();
                }
                mFragmentCurrent = mFragmentScanning;

                // Titles exist only for IPC and NVR; for other types the title and right button
                // keep their previous values.
                if(DEVICE_TYPE_IPC.equals(mIStoreChannel.getDeviceType())) {
                    showTitleBarStyle(R.string.device_scan_1_ipc, View.VISIBLE);
                }else if( DEVICE_TYPE_NVR.equals(mIStoreChannel.getDeviceType())){
                    showTitleBarStyle(R.string.device_scan_1_nvr, View.VISIBLE);
                }
                break;

            case FRAGMENT_INPUTSN:
                // Marks manual entry as the path taken, which back from network, wired and
                // share-add reads.
                mIsScanOrInput = false;
                if (null == mFragmentInputSN) {
                    mFragmentInputSN = new DeviceEnterInputSNFagment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentInputSN);
                } else {
                    fragmentTransaction.show(mFragmentInputSN);
                    ((DeviceEnterInputSNFagment) mFragmentInputSN).updateInput();
                }
                mFragmentCurrent = mFragmentInputSN;

                if(DEVICE_TYPE_IPC.equals(mIStoreChannel.getDeviceType())) {
                    showTitleBarStyle(R.string.device_scan_1_ipc, View.GONE);
                }else if( DEVICE_TYPE_NVR.equals(mIStoreChannel.getDeviceType())){
                    showTitleBarStyle(R.string.device_scan_1_nvr, View.GONE);
                }

                break;

            case FRAGMENT_NETWORK:
                if (null == mFragmentNetwork) {
                    mFragmentNetwork = new DeviceEnterNetworkFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentNetwork);
                } else {
                    fragmentTransaction.show(mFragmentNetwork);
                }
                mFragmentCurrent = mFragmentNetwork;
                showTitleBarStyle(R.string.device_scan_step_2, View.GONE);
                break;

            case FRAGMENT_NETWIFI:
                // Records the Wi-Fi path for the back step from join; the wired step below records
                // false.
                mIsWifiOrLine = true;
                if (null == mFragmentNetWifi) {
                    mFragmentNetWifi = new DeviceEnterNetWifiFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentNetWifi);
                } else {
                    fragmentTransaction.show(mFragmentNetWifi);
                }
                mFragmentCurrent = mFragmentNetWifi;
                showTitleBarStyle(R.string.device_scan_step_2, View.GONE);
                break;

            case FRAGMENT_NETLINE:
                mIsWifiOrLine = false;
                if (null == mFragmentNetLine) {
                    mFragmentNetLine = new DeviceEnterNetLineFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentNetLine);
                } else {
                    fragmentTransaction.show(mFragmentNetLine);
                    ((DeviceEnterNetLineFragment) mFragmentNetLine).updateView();
                }
                mFragmentCurrent = mFragmentNetLine;
                showTitleBarStyle(R.string.device_scan_step_2, View.GONE);
                break;

            case FRAGMENT_NETJOIN:
                if (null == mFragmentNetJoin) {
                    mFragmentNetJoin = new DeviceEnterNetJoinFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentNetJoin);
                } else {
                    fragmentTransaction.show(mFragmentNetJoin);
                    ((DeviceEnterNetJoinFragment) mFragmentNetJoin).sendEmptyMessage();
                }
                mFragmentCurrent = mFragmentNetJoin;
                showTitleBarStyle(R.string.device_scan_step_2, View.GONE);
                break;

            case FRAGMENT_NETNEAR:
                if (null == mFragmentNetNear) {
                    mFragmentNetNear = new DeviceEnterNetNearFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentNetNear);
                } else {
                    fragmentTransaction.show(mFragmentNetNear);
                    ((DeviceEnterNetNearFragment) mFragmentNetNear).setButtonEnabled(false);
                }
                mFragmentCurrent = mFragmentNetNear;
                showTitleBarStyle(R.string.device_scan_step_2, View.GONE);
                break;

            case FRAGMENT_NETWAVE:
                if (null == mFragmentNetWave) {
                    mFragmentNetWave = new DeviceEnterNetWaveFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentNetWave);
                } else {
                    fragmentTransaction.show(mFragmentNetWave);
                    ((DeviceEnterNetWaveFragment) mFragmentNetWave).changedWaveView();
                }
                mFragmentCurrent = mFragmentNetWave;
                showTitleBarStyle(R.string.device_scan_step_2, View.GONE);
                break;

            // Reaching the alias step is the last step in this activity; back from it finishes.
            case FRAGMENT_ALIAS:
                if (null == mFragmentAlias) {
                    mFragmentAlias = new DeviceEnterAliasFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentAlias);
                } else {
                    fragmentTransaction.show(mFragmentAlias);
                }
                mFragmentCurrent = mFragmentAlias;
                showTitleBarStyle(R.string.device_scan_step_3, View.GONE);
                break;

            case FRAGMENT_RESET:
                if (null == mFragmentReset) {
                    mFragmentReset = new DeviceEnterResetFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentReset);
                } else {
                    fragmentTransaction.show(mFragmentReset);
                }
                mFragmentCurrent = mFragmentReset;
                showTitleBarStyle(R.string.device_scan_step_2, View.GONE);
                break;

            // Back from this step returns to scan or input according to mIsScanOrInput.
            case FRAGMENT_ADD_sharedevice:
                if (null == mFragmentAddShareDevice) {
                    mFragmentAddShareDevice = new DeviceShareDeviceAddFragment();
                    fragmentTransaction.add(R.id.fl_device_enter_lauout, mFragmentAddShareDevice);
                } else {
                    fragmentTransaction.show(mFragmentAddShareDevice);
                    ((DeviceShareDeviceAddFragment)mFragmentAddShareDevice).setSnAndAlias();
                }
                mFragmentCurrent = mFragmentAddShareDevice;
                showTitleBarStyle(R.string.anyan9, View.GONE);
                break;

            case FRAGMENT_BIND_PHONE:
                // Starts the bind-phone screen through an action string with the store id from the
                // shared channel; ActivityStackUtils.setPackageName returns the intent that is
                // actually started.
                Intent intent = new Intent("com.dramerio.view.activity.action.PhoneLiveCreateActivity");
                intent.putExtra("phonelive_flag", 16);
                intent.putExtra("store_id", mIStoreChannel.getStoreId());
                intent = ActivityStackUtils.setPackageName(intent,this);
                // request code 23 is checked in onActivityResult
                startActivityForResult(intent, 23);
                // mFragmentCurrent is not changed here, so after the launched screen returns, back
                // still acts on the step that was visible.
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if called after onSaveInstanceState, at the cost
        // of the change being lost if the state is restored. For the bind-phone request the
        // transaction is empty.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 23:
                if(resultCode == RESULT_OK){
                    finish();
                }
                break;
        }
    }
}
