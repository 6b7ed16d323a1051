/*
 * Collects the Wi-Fi name and password that a device should join, encodes them into a sound wave
 * file, and moves the setup flow on. initData turns Wi-Fi on, registers WifiReceiver and starts a
 * scan. Once location permission is held, it fills the name from the current connection and the
 * password from SharedPreferences. WifiReceiver caches scan results in listScanResult for
 * ChooseWifiPopupWindow, and a network picked there triggers the same saved-password lookup. The
 * Next button writes sound_wave.wav, stores the name and password pair, and asks
 * DeviceEnterActivity to show FRAGMENT_NETNEAR.
 */
package com.dramerio.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.media.StringConvertSoundUtils;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.view.activity.DeviceEnterActivity;
import com.dramerio.view.view.popup.ChooseWifiPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 接入设备: 输入WiFi和密码
 */
public class DeviceEnterNetWifiFragment extends BaseFragment implements View.OnClickListener, ChooseWifiPopupWindow.IChooseWifiCallback, TextWatcher, EasyPermissions.PermissionCallbacks {


    private static final String MATCH = "[a-zA-Z0-9@#%]{1,}";
    /**
     * File name of the generated wave; createWaveDataAndSaveToFile writes it under
     * F.getVideoFile() and replaces any earlier file with the same name.
     */
    public static final String WAVE_NAME = "sound_wave.wav";

    private Button mBtnNext;
    private RelativeLayout mRlayoutName;
    private TextView mTvWifiName;
    private EditText mEtPassword;

    private Pattern mPattern;
    private ChooseWifiPopupWindow mWifiPopupWindow;
    /**
     * Tracks whether the password is shown as plain text; the eye icon in onClick flips this flag
     * together with the transformation method.
     */
    private boolean mIsShowPassword = false;
    WifiManager mWifiManager;

    WifiReceiver wifiReceiver;
    /**
     * Reused filter; each registerWifiReceiver call adds the scan-results action to it again
     * before registering.
     */
    IntentFilter wifiFilter = new IntentFilter();
    /**
     * Latest results delivered to WifiReceiver; it stays null until the first
     * SCAN_RESULTS_AVAILABLE_ACTION broadcast, so the popup can be opened with null.
     */
    List<ScanResult> listScanResult;

    private final int RC_LOCATION = 1;
    String perms[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_netwifi;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mBtnNext = (Button) v.findViewById(R.id.btn_device_network_wifi);
        mRlayoutName = (RelativeLayout) v.findViewById(R.id.rl_device_newwork_wifi_layout);
        mTvWifiName = (TextView) v.findViewById(R.id.tv_device_network_name_center);
        mEtPassword = (EditText) v.findViewById(R.id.et_device_network_word_center);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPattern = Pattern.compile(MATCH);
        // Every later WifiManager call in this class reads this field, so it must be set before
        // openWifi, the receiver and the scan.
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Registering before startScan lets the results broadcast of this first scan reach
        // WifiReceiver.
        registerWifiReceiver();
        mWifiManager.startScan();
        getWifiSSid();
    }

    /**
     * 注册wifi列表获取监听广播
     */
    public void registerWifiReceiver(){
        openWifi();
        wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if(wifiReceiver==null){
            wifiReceiver = new WifiReceiver();
        }
        // Registered on the host activity; onDestroy undoes it through unregisterWifiReceiver,
        // which must reach the same activity.
        getActivity().registerReceiver(wifiReceiver, wifiFilter);
    }

    public void unregisterWifiReceiver(){
        // Guards only against a receiver that was never created; the field is not cleared after
        // unregistering.
        if (wifiReceiver!=null){
            getActivity().unregisterReceiver(wifiReceiver);
        }
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
    }

    private void getWifiSSid(){
        //获取定位权限后读取wifi信息
        methodRequiresPermission();
    }

    /**
     * Reads the connected network's name, puts it on screen, and then loads any saved password for
     * that name. It falls back to "unknown id" when nothing can be read, and
     * methodRequiresPermission ignores the returned name.
     */
    public String getWIFISSID(Activity activity) {
        String currentWifiSSID = "unknown id";
        // The range SDK_INT > 26 and < 28 holds only API 27, so the inner O_MR1 check is always
        // true there. On 27 the name comes from the active NetworkInfo and stays "unknown id"
        // without a connected network; API 26 and all other levels take the else branch.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < 28){   //8.0以上到9.0以下版本
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) { //8.1版本
                ConnectivityManager connManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                assert connManager != null;
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        // Surrounding double quotes are stripped so the shown name matches the
                        // plain ScanResult.SSID the popup supplies and the keys used in
                        // SharedPreferences.
                        currentWifiSSID = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            }
        }else { //其他版本
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            // Below API 19 the SSID is used exactly as returned; from 19 on, its double quotes are
            // removed.
            if (Build.VERSION.SDK_INT < 19) {
                currentWifiSSID = wifiInfo.getSSID();
            } else {
                currentWifiSSID = wifiInfo.getSSID().replace("\"", "");
            }
        }

        try {
            mTvWifiName.setText(currentWifiSSID);
        } catch (Exception e) {
            mTvWifiName.setText(R.string.index_item_default);
            mTvWifiName.setHint(R.string.device_enter_hint_name);
        }
        // This runs after the name is set because setWifiPassword reads its lookup key from
        // mTvWifiName.
        setWifiPassword();
        return currentWifiSSID;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mBtnNext.setOnClickListener(this);
        mTvWifiName.setOnClickListener(this);
        v.findViewById(R.id.iv_device_network_name_right).setOnClickListener(this);
        v.findViewById(R.id.iv_device_network_word_right).setOnClickListener(this);
    }

    /**
     * Encodes a byte length as one character: 0 to 9 become the digit, and 10 upward become
     * (char)(length + 87), so 10 gives 'a' and 15 gives 'f'.
     */
    private String stringLength(int length) {
        return length >= 10 ? String.valueOf((char)(length + 87)) : String.valueOf(length);
    }

    private void createWaveDataAndSaveToFile(){
        String wifi_name = mTvWifiName.getText().toString();
        String wifi_word = mEtPassword.getText().toString();
        // 获取string 的utf-8 字节数组
        try {
            byte[] wifiname_utf         = wifi_name.getBytes("UTF-8");
            byte[] wifiwordlength_utf   = wifi_word.getBytes("UTF-8");
            // Layout is name length, name, password length, password, with lengths counted in
            // UTF-8 bytes; e.g. name home (4 bytes) and a 12-byte password give "4home" + "c" +
            // the password.
            String voiceStr = stringLength(wifiname_utf.length) + wifi_name + stringLength(wifiwordlength_utf.length) + wifi_word;
            byte []send_data = voiceStr.getBytes();
            byte []wave_data = StringConvertSoundUtils.getInstance().stringConvertSound(send_data, send_data.length);
            // Missing wave data ends the method here, which also skips saving the credentials
            // below.
            if (wave_data == null || wave_data.length == 0) {
                return;
            }

            try {
                File file = new File(F.getVideoFile(), WAVE_NAME);
                file.delete();
                file.createNewFile();
                // try-with-resources closes the stream even if write throws; any I/O error is only
                // logged, and the method still goes on to save the credentials.
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(wave_data, 0 ,wave_data.length);
                    outputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The pair is stored only when both values are non-empty after trimming; the name is the
        // key that setWifiPassword later looks up.
        String name = mTvWifiName.getText().toString().trim();
        String pass = mEtPassword.getText().toString().trim();
        if(!TextUtil.isEmpty(pass) && !TextUtil.isEmpty(name)) {
            SharedPreferencesUtils.saveData(getActivity().getApplicationContext(), "dramerio_sharedpreference_wifiinfo", name, pass);
        }
    }

    //设置wifi密码
    public void setWifiPassword(){
        // Uses the trimmed on-screen name as the key and passes "" as the default; any non-null
        // result replaces the password field.
        String key = mTvWifiName.getText().toString().trim();
        if (!TextUtil.isEmpty(key)){
            String pass = (String)SharedPreferencesUtils.getData(getActivity().getApplicationContext(),"dramerio_sharedpreference_wifiinfo", key,"");
            if (pass!=null) {
                mEtPassword.setText(pass);
            }
        }
    }

    /**
     * Casts the host to DeviceEnterActivity to reach its mInputMethodManager, so this fragment
     * must run inside that activity.
     */
    public void hideSoftInput(){
        ((DeviceEnterActivity)act).mInputMethodManager.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_device_network_name_right || id == R.id.tv_device_network_name_center) {
            // The popup is created on the first tap and reused on later taps.
            if (mWifiPopupWindow == null) {
                mWifiPopupWindow = new ChooseWifiPopupWindow(act, mRlayoutName);
            }
            openWifi();
            // A scan request that returns false is retried once; the result of the retry is not
            // checked.
            if (!mWifiManager.startScan()) {
                mWifiManager.startScan();
            }
            L.i("lbin6666", listScanResult == null ? "ScanResultList == null ":"scanResultList size is:"+listScanResult.size());
            // Shows whatever list the receiver cached last, possibly null; fresher results reach
            // the open popup through WifiReceiver.
            mWifiPopupWindow.updateAdapter(listScanResult);
            mWifiPopupWindow.addWifiCallback(this);
            mWifiPopupWindow.showPopupWindow();
        } else if (id == R.id.btn_device_network_wifi) {
            // Only the name is required; an empty password still proceeds, but then the
            // credentials are not saved.
            if (TextUtils.isEmpty(mTvWifiName.getText())) {
                Toast.makeText(act, R.string.device_check_wifi_error, Toast.LENGTH_SHORT).show();
            }else{
                hideSoftInput();
                createWaveDataAndSaveToFile();
                ((DeviceEnterActivity)act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETNEAR);
            }
        } else if (id == R.id.iv_device_network_word_right) {
            // A visible password goes back to masked dots; otherwise
            // HideReturnsTransformationMethod shows it as plain text.
            if (mIsShowPassword) {
                mIsShowPassword = false;
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                mIsShowPassword = true;
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }

    }

    /**
     * As an inner class it writes listScanResult and refreshes only a popup that is showing; a
     * closed popup picks up the cached list the next time it opens.
     */
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
                listScanResult = mWifiManager.getScanResults();
                L.i("lbin6666", listScanResult == null ? "扫描结束ScanResultList == null ":"扫描结束scanResultList size is:"+listScanResult.size());
                if (mWifiPopupWindow!=null && mWifiPopupWindow.isShowing()) {
                    mWifiPopupWindow.updateAdapter(listScanResult);
                }
            }
        }
    }

    /**
     * Popup callback: sets the chosen SSID first, because setWifiPassword reads its key from the
     * view.
     */
    @Override
    public void onChooseWifiResult(ScanResult scanResult) {
        mTvWifiName.setText(scanResult.SSID);
        setWifiPassword();//设置密码
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //获取定位权限
    @AfterPermissionGranted(RC_LOCATION)
    private void methodRequiresPermission(){
        // Reads the SSID only when both location permissions are held; otherwise it requests them,
        // and EasyPermissions calls this method again through the annotation after they are
        // granted.
        if (EasyPermissions.hasPermissions(getActivity(),perms)){
            getWIFISSID(getActivity());
        }else {
            EasyPermissions.requestPermissions(this,"获取wifi信息需要开启位置信息权限",RC_LOCATION,perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result lets EasyPermissions dispatch to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Repeats the check; the SSID is read only if every permission in perms is now held.
        methodRequiresPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // On denial the name is not filled in automatically, but the popup can still set it.
        Toast.makeText(getActivity(),"位置信息权限被拒绝，无法获取wifi信息",Toast.LENGTH_SHORT).show();
    }
}
