/*
 * Hosts four tab fragments in one container and a camera button that starts a capture tied to the
 * device's current location. Checking a radio button hides the fragment on display and adds the
 * chosen tab's fragment on first use, or shows it again later, so every tab keeps its state. On
 * creation it asks AmapUtil for a location, stops locating at the first non-null fix, stores the
 * coordinates as strings, then reverse-geocodes them asynchronously to fill address and provinces.
 * After a successful capture, the image path and those location fields are bundled and passed to
 * PatrolPlanTakePhotoActivity.
 */
package com.dramerio.patrolshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.thridpart.utils.AmapUtil;
import com.dramerio.model.util.PatrolPlanConstantData;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.fragment.PatrolPlanFragment;
import com.dramerio.patrolshop.fragment.PatrolPlanTuKuListFragment;
import com.dramerio.patrolshop.fragment.PatrolReportFragment;
import com.dramerio.patrolshop.fragment.PatrolShopFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PatrolShopMainActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup mGroup;
    private RadioButton mPatrolShopBrb, mPatrolPlanBrb, mPatrolGalleryBrb, mPatrolReportBrb;
    private TextView mPatrolCamera;
    /**
     * The fragment now visible in fl_tab_content, hidden before each switch; null until the first
     * tab is checked.
     */
    Fragment mFragmentCurrent;
    PatrolShopFragment mPatrolShopFragment;
    PatrolPlanFragment mPatrolPlanFragment;
    PatrolPlanTuKuListFragment mPatrolPlanTuKuListFragment;
    PatrolReportFragment mPatrolReportFragment;

    /**
     * Bundle keys for the extras sent to PatrolPlanTakePhotoActivity; KEY_CROP_PATH is also the
     * saved-state key for the capture file.
     */
    public static final String KEY_lat = "lat";
    public static final String KEY_lng = "lng";
    public static final String KEY_address = "address";
    public static final String KEY_provinces = "provinces";
    public static final String KEY_FROM_HOMEPAGE = "key_from_homepage";
    public final static String KEY_CROP_PATH = "crop_path";
    public final static String KEY_PIC_ID = "pic_id"; // 图片ID
    public final static String KEY_PIC_URL = "pic_url";  //  图片地址
    public final static String KEY_storeid = "storeid";
    public final static String KEY_storename = "storename";

    /**
     * lat and lng are set by MyLocationListenner, address and provinces by the reverse-geocode
     * callback; each stays null until its callback runs and is forwarded as-is.
     */
    public String lat;
    public String lng;
    public String address;
    public String provinces;

    /**
     * Capture target, assigned just before the camera is launched and read when its result
     * returns, so it must outlive activity recreation.
     */
    File mHeaderFile;
    /**
     * Request codes: USER_CAMERA for the capture, USER_CROPPER for the follow-up photo screen,
     * whose result is not handled here.
     */
    public static final int USER_CAMERA = 1;
    public static final int USER_CROPPER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path saved by onSaveInstanceState, so a camera result that arrives
        // after recreation still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CROP_PATH) != null) {
            mHeaderFile = new File(savedInstanceState.getString(KEY_CROP_PATH));
        }
        // Registration is paired with the unregister in onDestroy; it lets onEventMainThread
        // receive gallery beans.
        EventBus.getDefault().register(this);
        setContentView(R.layout.patrolshop_main_layout);
        initView();
        initData();
        initListener();
        // Must run after initListener: checking the first button fires onCheckedChanged, which is
        // what adds PatrolShopFragment to the screen.
        initCheckButton();
        setTitleBarViewGone();
    }

    private void initData() {
        AmapUtil.getInstance().startLocation(new MyLocationListenner());
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mHeaderFile != null) {
            outState.putString(KEY_CROP_PATH, mHeaderFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroy() {
        // Clears shared data held by PatrolPlanConstantData so it does not outlive this screen.
        PatrolPlanConstantData.removeAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any non-null bean only checks the gallery button; the tab switch then happens in
     * onCheckedChanged. The bean's contents are not used here.
     */
    public void onEventMainThread(PlatrolPlanTukuList.PlatrolPlanTukuBean data) {
        if (data != null) {
            mPatrolGalleryBrb.setChecked(true);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvRight, TextView tvLeft, TextView tvCenter) {
        tvRight.setText(R.string.patrolshop_name);
    }

    private void initView() {
        mGroup = (RadioGroup) findViewById(R.id.rg_group);
        mPatrolShopBrb = (RadioButton) findViewById(R.id.btn_tab_patrolshop);
        mPatrolPlanBrb = (RadioButton) findViewById(R.id.btn_tab_patrolplan);
        mPatrolGalleryBrb = (RadioButton) findViewById(R.id.btn_tab_patrolgallery);
        mPatrolReportBrb = (RadioButton) findViewById(R.id.btn_tab_patrolreport);
        mPatrolCamera = (TextView) findViewById(R.id.btn_tab_patrolcamera);
    }

    private void initListener() {
        mGroup.setOnCheckedChangeListener(this);
        mPatrolCamera.setOnClickListener(this);
    }

    private void initCheckButton() {
        mPatrolShopBrb.setChecked(true);
    }

    /**
     * Example: on launch mFragmentCurrent is null, so the shop fragment is added; choosing the
     * plan tab hides shop and adds plan; returning to shop hides plan and shows the existing shop
     * fragment.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mFragmentCurrent != null) {
            ft.hide(mFragmentCurrent);
        }
        if (i == R.id.btn_tab_patrolshop) {
            if (null == mPatrolShopFragment) {
                mPatrolShopFragment = new PatrolShopFragment();
                ft.add(R.id.fl_tab_content, mPatrolShopFragment);
            } else {
                ft.show(mPatrolShopFragment);
            }
            mFragmentCurrent = mPatrolShopFragment;
        } else if (i == R.id.btn_tab_patrolplan) {
            if (null == mPatrolPlanFragment) {
                mPatrolPlanFragment = new PatrolPlanFragment();
                ft.add(R.id.fl_tab_content, mPatrolPlanFragment);
            } else {
                ft.show(mPatrolPlanFragment);
            }
            mFragmentCurrent = mPatrolPlanFragment;
        } else if (i == R.id.btn_tab_patrolgallery) {
            if (null == mPatrolPlanTuKuListFragment) {
                // Created through the factory with these fixed arguments rather than the
                // constructor used by the other tabs.
                mPatrolPlanTuKuListFragment = PatrolPlanTuKuListFragment.newInstance(null, false, null, -1);
                ft.add(R.id.fl_tab_content, mPatrolPlanTuKuListFragment);
            } else {
                ft.show(mPatrolPlanTuKuListFragment);
            }
            mFragmentCurrent = mPatrolPlanTuKuListFragment;
        } else if (i == R.id.btn_tab_patrolreport) {
            if (null == mPatrolReportFragment) {
                mPatrolReportFragment = new PatrolReportFragment();
                ft.add(R.id.fl_tab_content, mPatrolReportFragment);
            } else {
                ft.show(mPatrolReportFragment);
            }
            mFragmentCurrent = mPatrolReportFragment;
        }
        // commitAllowingStateLoss lets a switch go through even after state was saved, such as one
        // triggered by an event; the cost is that such a transaction can be lost if the activity
        // is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.btn_tab_patrolcamera == i) {
            executeToOpenCamera();
        }
    }

    private void executeToOpenCamera() {
        try {
            // The name carries the date and time to the second, e.g.
            // IMG_<yyyyMMdd>_<HH:mm:ss>.jpg.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.getDefault());  // 获取日期
            String filename = String.format("IMG_%s.jpg", dateFormat.format(new Date()));
            // Stored in the field rather than a local because onActivityResult and
            // onSaveInstanceState need the same path.
            mHeaderFile = new File(F.getYxScreenShotFile(), filename);
            // Any exception while building or starting the capture intent ends in the toast below;
            // nothing is launched then.
            Intent intent = FileProviderUtils.getImageCaptureIntent(PatrolShopMainActivity.this, mHeaderFile);
            startActivityForResult(intent, USER_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PatrolShopMainActivity.this, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only RESULT_OK continues, so a cancelled capture leaves the screen unchanged.
        if (Activity.RESULT_OK == resultCode) {
            if (USER_CAMERA == requestCode) {
                Intent intent = new Intent(PatrolShopMainActivity.this, PatrolPlanTakePhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_CROP_PATH, mHeaderFile.getAbsolutePath());
                bundle.putString(PatrolShopMainActivity.KEY_lat, lat);
                bundle.putString(PatrolShopMainActivity.KEY_lng, lng);
                bundle.putString(PatrolShopMainActivity.KEY_address, address);
                // provinces is added only when non-empty, so the receiver finds the key absent
                // instead of empty.
                if (!TextUtils.isEmpty(provinces))
                    bundle.putString(PatrolShopMainActivity.KEY_provinces, provinces);
                bundle.putBoolean(PatrolShopMainActivity.KEY_FROM_HOMEPAGE, true);
                intent.putExtras(bundle);
                startActivityForResult(intent, USER_CROPPER);
            }
        }
    }

    /**
     * Toggles the tab bar, the camera button and the spacer view together. The null check covers
     * calls made before initView has run.
     */
    public void showRadioGroup(boolean isShow) {
        if (null != mGroup) {
            mGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mPatrolCamera.setVisibility(isShow ? View.VISIBLE : View.GONE);
            TextView kongbai = (TextView) findViewById(R.id.kongbai);
            kongbai.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar comes back after a fragment or another screen hid it.
        showRadioGroup(true);
    }

    private GeocodeSearch geocoderSearch;
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Any code other than 1000 counts as failure: only a toast is shown, and address and
            // provinces keep their earlier values.
            if (rCode == 1000) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    if (result.getRegeocodeAddress().getFormatAddress() != null) {
                        address = result.getRegeocodeAddress().getFormatAddress();
                    }
                    // provinces is set only when province, city and district are all non-empty,
                    // joined with no separator.
                    if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince()) && !TextUtils.isEmpty(result.getRegeocodeAddress().getCity())
                            && !TextUtils.isEmpty(result.getRegeocodeAddress().getDistrict())) {
                        provinces = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict();
                    }
                }
            } else {
                Toast.makeText(PatrolShopMainActivity.this, "抱歉，未能定位", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    /**
     * Receives fixes from AmapUtil; a null location is ignored and locating continues.
     */
    private class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Stopping at the first fix means one reverse-geocode query per startLocation
                // call.
                AmapUtil.getInstance().stopLocation();
                lat = String.valueOf(amapLocation.getLatitude());
                lng = String.valueOf(amapLocation.getLongitude());
                LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);  // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                geocoderSearch.getFromLocationAsyn(query);
            }
        }
    }
}
