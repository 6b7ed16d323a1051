/*
 * Runs a screen that either adds a new store or edits an existing one, chosen by the "isEditStore"
 * intent extra. Three cascading wheels (province, city, district) are filled from the store area
 * database, and the selected area IDs are kept in the current*AreaCode fields that are later sent
 * to the server. A map first locates the device, then reverse-geocodes the location and each later
 * camera centre into the address field, snapping back whenever the centre drifts more than 5 km
 * from the first fix. The title bar's right button validates the four text fields and calls
 * UserManager to add or edit. The outcome comes back through the registered EventBus as an
 * AddStoreEntity or EditStoreEntity, and on success the screen finishes with RESULT_OK.
 */
package com.dramerio.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AddStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreInfo;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.EditStoreEntity;
import com.dramerio.model.thridpart.utils.AmapUtil;
import com.dramerio.model.thridpart.view.wheel_v2.widget.OnWheelChangedListener;
import com.dramerio.model.thridpart.view.wheel_v2.widget.WheelView;
import com.dramerio.model.thridpart.view.wheel_v2.widget.adapters.StoreAreaWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddStoreAnyanActivity extends BaseTitleBarActivity implements View.OnClickListener, OnWheelChangedListener,View.OnFocusChangeListener {

    /**
     * Level values passed to queryStoreAreaByStoreAnyan along with a parent area ID, to pick which
     * level of areas is returned.
     */
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    /**
     * Set once from the intent in initData; it picks edit or add mode at submit time.
     */
    private boolean isEdit = false;
    private EditText edtAddStoreName , edtAddStorePhone , edtAddress , edtArea;

    private RelativeLayout relSelect , relSelectArea;
    private TextView tvCancel , tvSure;

    private WheelView wheelProvince , wheelCity , wheelDistrict;
    /**
     * The lists back the three wheel adapters, so a wheel position is an index into the matching
     * list; each list is replaced whenever its parent selection changes.
     */
    private List<IStoreArea> provinceList;
    private List<IStoreArea> cityList;
    private List<IStoreArea> districtList;
    /**
     * The store being edited, read from the intent. Only edit mode sets it, and editStore reads
     * its store_id.
     */
    private AnyanStoreInfo currentObj;
    private TextView titleView ;

    private MapView mMapView;
    private AMap aMap ;
    private InputMethodManager mInputMethodManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the result events handled by the onEventMainThread methods; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.anyan_add_store);

        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView must run before initData, because the data methods set adapters on the wheels
        // it looks up.
        initView();
        initData();
        // loacation assigns mMapView, so the map's onCreate below can only run after it.
        loacation();

        if (mMapView!=null)
            mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no add or edit result is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Hides the keyboard for each of the three typed fields in turn; edtArea is left out because
     * it only opens the picker.
     */
    private void hideSoftKeyboard() {

        mInputMethodManager.hideSoftInputFromWindow(edtAddStoreName.getWindowToken(), 0);
        mInputMethodManager.hideSoftInputFromWindow(edtAddStorePhone.getWindowToken(), 0);
        mInputMethodManager.hideSoftInputFromWindow(edtAddress.getWindowToken(), 0);
    }


    private void initView() {
        edtAddStoreName = (EditText) findViewById(R.id.edtAddStoreName);
        edtAddStorePhone = (EditText) findViewById(R.id.edtAddStorePhone);
        edtArea = (EditText) findViewById(R.id.edtArea);
        edtAddress = (EditText) findViewById(R.id.edtAddress);

        edtAddStoreName.setOnFocusChangeListener(this);
        edtAddStorePhone.setOnFocusChangeListener(this);
        edtAddress.setOnFocusChangeListener(this);
        edtAddStoreName.setOnClickListener(this);
        edtAddStorePhone.setOnClickListener(this);
        edtAddress.setOnClickListener(this);
        // edtArea gets a click listener but no focus listener; tapping it toggles the area picker
        // in onClick.
        edtArea.setOnClickListener(this);

        relSelectArea = (RelativeLayout) findViewById(R.id.relSelectArea);
        relSelectArea.setOnClickListener(this);
        relSelect = (RelativeLayout) findViewById(R.id.relSelect);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);

        wheelProvince = (WheelView) findViewById(R.id.wheelProvince);
        wheelProvince.addChangingListener(this);
        // Each wheel shows 7 rows and reports scrolls to onChanged, which drives the cascade.
        wheelProvince.setVisibleItems(7);
        wheelCity = (WheelView) findViewById(R.id.wheelCity);
        wheelCity.addChangingListener(this);
        wheelCity.setVisibleItems(7);
        wheelDistrict = (WheelView) findViewById(R.id.wheelDistrict);
        wheelDistrict.addChangingListener(this);
        wheelDistrict.setVisibleItems(7);
    }
    private void initData() {

        // A missing extra means add mode.
        isEdit = getIntent().getBooleanExtra("isEditStore", false);
        if(isEdit) {
            initProvCityDataEditMode();
        } else {
            initProvCityDataAddMode();
        }
    }
    /**
     * Selects the first entry at each level and stores its ID, so the form starts with a complete
     * province/city/district choice. Each level is loaded only if its parent list is non-empty;
     * otherwise the deeper codes stay null.
     */
    private void initProvCityDataAddMode() {

        // Provinces are loaded with the literal parent key "1" at the TYPE_PROVINCE level; the
        // same call is used in edit mode.
        provinceList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan("1", TYPE_PROVINCE);
        if(provinceList!=null && provinceList.size() > 0) {
            wheelProvince.setViewAdapter(new StoreAreaWheelAdapter(this, provinceList));
            currentProvinceAreaCode = provinceList.get(0).getAreaId();
            cityList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentProvinceAreaCode, TYPE_CITY);
            if(cityList!=null && cityList.size() > 0) {
                wheelCity.setViewAdapter(new StoreAreaWheelAdapter(this, cityList));
                wheelCity.setCurrentItem(0);
                currentCityAreaCode =cityList.get(0).getAreaId();
                districtList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentCityAreaCode, TYPE_DISTRICT);
                if(districtList!=null && districtList.size() > 0) {
                    currentDistrictAreaCode = districtList.get(0).getAreaId();
                    wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, districtList));
                    wheelDistrict.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Pre-selects the wheels from the stored prov, city and area codes and fills the form. If the
     * "currentuserobj" extra is missing, it returns before any wheel gets an adapter.
     */
    private void initProvCityDataEditMode() {

        currentObj = (AnyanStoreInfo) getIntent().getSerializableExtra("currentuserobj");
        if (currentObj==null) {
            return;
        }
        provinceList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan("1", TYPE_PROVINCE);
        if(provinceList!=null && provinceList.size() > 0) {
            wheelProvince.setViewAdapter(new StoreAreaWheelAdapter(this, provinceList));
            // The code comes from the stored object, not the list. If it is not found, the index
            // lookup falls back to 0, so the wheel can show the first row while the code keeps the
            // stored value.
            currentProvinceAreaCode =currentObj.prov;
            wheelProvince.setCurrentItem(getProvinceIndex(currentProvinceAreaCode));
            cityList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentProvinceAreaCode, TYPE_CITY);
            if(cityList!=null && cityList.size() > 0) {
                wheelCity.setViewAdapter(new StoreAreaWheelAdapter(this, cityList));
                currentCityAreaCode =currentObj.city;
                wheelCity.setCurrentItem(getCityIndex(currentCityAreaCode));
                districtList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentCityAreaCode, TYPE_DISTRICT);
                if(districtList!=null && districtList.size() > 0) {
                    currentDistrictAreaCode = currentObj.area;
                    wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, districtList));
                    wheelDistrict.setCurrentItem(getDistricIndex(currentDistrictAreaCode));
                }
            }
            // Runs only when the province list is non-empty, so the form stays blank otherwise.
            setStoreInfo(currentObj);
        }
    }

    /**
     * Scans provinceList linearly and returns "" on an empty code, an empty or null list, or no
     * match. That lets setAreaName join the names without null checks.
     */
    private String getProvinceName(String provCode) {
        if(TextUtils.isEmpty(provCode) || provinceList == null || provinceList.size() == 0) {
            return "";
        }

        for(IStoreArea area : provinceList) {
            if(area.getAreaId().equals(provCode)) {
                return area.getAreaName();
            }
        }
        return "";
    }

    /**
     * Returns 0 both for a match at position 0 and for every failure case, so callers cannot tell
     * them apart.
     */
    private int getProvinceIndex(String provCode) {
        if(TextUtils.isEmpty(provCode) || provinceList == null || provinceList.size() == 0) {
            return 0;
        }

        for(int i = 0; i < provinceList.size(); i++) {
            if(provinceList.get(i).getAreaId().equals(provCode)) {
                return i;
            }
        }
        return 0;
    }
    private String getCityName(String cityCode) {
        if(TextUtils.isEmpty(cityCode) || cityList == null || cityList.size() == 0) {
            return "";
        }

        for(IStoreArea area : cityList) {
            // Unlike the province and district lookups, both IDs are trimmed here, so " 110100"
            // still matches "110100".
            if(area.getAreaId().trim().equals(cityCode.trim())) {
                return area.getAreaName();
            }
        }
        return "";
    }
    /**
     * Compares without trimming, so a code with spaces can find its name in getCityName yet still
     * fall back to index 0 here.
     */
    private int getCityIndex(String cityCode) {
        if(TextUtils.isEmpty(cityCode) || cityList == null || cityList.size() == 0) {
            return 0;
        }

        for(int i = 0; i < cityList.size(); i++) {
            if(cityList.get(i).getAreaId().equals(cityCode)) {
                return i;
            }
        }
        return 0;
    }

    private String getDistricName(String districCode) {
        if(TextUtils.isEmpty(districCode) || districtList == null || districtList.size() == 0) {
            return "";
        }

        for(IStoreArea area : districtList) {
            if(area.getAreaId().equals(districCode)) {
                return area.getAreaName();
            }
        }
        return "";
    }
    private int getDistricIndex(String districCode) {
        if(TextUtils.isEmpty(districCode) || districtList == null || districtList.size() == 0) {
            return 0;
        }

        for(int i = 0; i < districtList.size(); i++) {
            if(districtList.get(i).getAreaId().equals(districCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Relies on titleView having been set by onChangedTitleBarStyle before this runs from
     * initData.
     */
    private void setStoreInfo(AnyanStoreInfo anyanStoreInfo) {
        if (anyanStoreInfo==null){
            return;
        }
        titleView.setText(R.string.anyan_edit_store);
        edtAddStoreName.setText(anyanStoreInfo.store);
        edtAddStorePhone.setText(anyanStoreInfo.store_phone);
        // The three names are joined with no separator, and a level with no match adds "". For
        // example, a province with no district gives "ProvinceCity".
        edtArea.setText(getProvinceName(anyanStoreInfo.prov)
                + getCityName(anyanStoreInfo.city)
                + getDistricName(anyanStoreInfo.area));
        edtAddress.setText(anyanStoreInfo.addr);
    }

    /**
     * Sets up the map once, starts a one-shot location request, and creates the reverse geocoder
     * whose result fills edtAddress. The location and camera callbacks both depend on
     * geocoderSearch and aMap created here.
     */
    private void loacation() {

        mMapView = (MapView) findViewById(R.id.mapView);
        if (aMap==null){
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(true);
            aMap.getUiSettings().setScaleControlsEnabled(true);
        }
        // Registering the camera listener here means every finished pan or zoom triggers a nearby
        // search and a reverse geocode.
        aMap.setOnCameraChangeListener(new MyOnCameraChangeListener());

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//矢量地图模式
        AmapUtil.getInstance().startLocation(new MyLocationListenner());
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);


    }

    /**
     * latOrigin and lngOrigin stay 0 until the first valid fix, which disables the 5 km limit in
     * onCameraChangeFinish.
     */
    private ImageView imgLocation;
    private int mType;
    private GeocodeSearch geocoderSearch;
    /**
     * latOrigin and lngOrigin hold the first located fix. lat and lng hold the current camera
     * centre.
     */
    private double latOrigin, lngOrigin ,lat ,lng;

    /**
     * Bound to the main thread's looper when the activity is built; it is used only to re-attach
     * the camera listener after a snap-back.
     */
    Handler handler = new Handler();

    /**
     * 定位回调
     */
    private class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location is ignored. Location stops on the first non-null callback, so only
            // one fix is ever used.
            if (amapLocation != null ) {
                //定位成功回调信息，设置相关消息

                AmapUtil.getInstance().stopLocation();
                // A zero latitude or longitude counts as a failed fix: the user gets a toast, and
                // no origin, map move or lookup happens.
                if (0 == amapLocation.getLatitude() || 0 == amapLocation.getLongitude() ) {

                    Toast.makeText(AddStoreAnyanActivity.this, "定位失败，请先开启定位服务", Toast.LENGTH_SHORT).show();
                } else {

                    latOrigin = amapLocation.getLatitude();
                    lngOrigin = amapLocation.getLongitude();
                    LatLng startPoint = new LatLng(latOrigin, lngOrigin);
                    Log.d("dramerio", "onLocationChanged   latOrigin="+latOrigin+",lngOrigin="+lngOrigin);
                    AmapUtil.getInstance().showMap(AddStoreAnyanActivity.this, aMap, startPoint);
                    // Nearby POI search goes to poiListener, whose callbacks do nothing.
                    AmapUtil.getInstance().searchNeayBy(AddStoreAnyanActivity.this, latOrigin, lngOrigin, poiListener);

                    //逆地理编码，反地址解析
                    LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(),  amapLocation.getLongitude());

                    //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、地理编码查询所使用的坐标类型。
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                    //异步查询
                    geocoderSearch.getFromLocationAsyn(query);
                }
            }
        }
    }

    /**
     * Only the reverse result is used. Forward geocoding is never requested, so onGeocodeSearched
     * stays empty.
     */
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        /*
        根据地址获取经纬度
         */
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
        /*
        根据经纬度获取地址
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            //异常处理
            if (i == 1000) {
                // Result code 1000 with a full non-null chain overwrites edtAddress with the
                // formatted address, replacing anything typed. Any other code leaves the field
                // unchanged.
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    edtAddress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }
            }
        }
    };

    /**
     * 地图相关
     *
     * 移动地图的回调
     */
    public class MyOnCameraChangeListener implements AMap.OnCameraChangeListener {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // lat and lng are updated even when the centre is then rejected by the 5 km check.
            LatLng mCenterLatLng = cameraPosition.target;
            // The 5 km check below compares the new centre against the located origin.
            lat = mCenterLatLng.latitude;
            lng = mCenterLatLng.longitude;


            //计算
            LatLng latLngOrigin = new LatLng(latOrigin,lngOrigin);
            //5公里
            if (latOrigin!=0 && lngOrigin!=0 && (AMapUtils.calculateLineDistance(latLngOrigin, mCenterLatLng) > 5000))
            {
                // The listener is removed before the snap-back, so the camera move back to the
                // origin does not trigger another search and geocode. It is re-attached after 1000
                // ms as a fresh instance.
                aMap.setOnCameraChangeListener(null);
                AmapUtil.getInstance().showMap(AddStoreAnyanActivity.this, aMap, latLngOrigin);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aMap.setOnCameraChangeListener(new MyOnCameraChangeListener());
                    }
                }, 1000);
                // Skips the POI search and reverse geocode for the rejected centre.
                return;
            }

            L.i("dramerio","onCameraChangeFinish: "+lat + " , "+ lng);
            // A centre within range updates the address field from the reverse geocode below, so
            // moving the map is how the user chooses the address.
            AmapUtil.getInstance().searchNeayBy(AddStoreAnyanActivity.this, lat, lng, poiListener);

            //逆地理编码，反地址解析
            LatLonPoint latLonPoint = new LatLonPoint(lat,  lng);

            //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、地理编码查询所使用的坐标类型。
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
            //异步查询
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    PoiSearch.OnPoiSearchListener poiListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {

        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };


    /**
     * Rebuilds the area text from the current codes rather than the wheel positions. A null
     * district code gives "" for that level.
     */
    private void setAreaName() {
        edtArea.setText(getProvinceName(currentProvinceAreaCode)
                + getCityName(currentCityAreaCode)
                + getDistricName(currentDistrictAreaCode));
    }

    /**
     * These IDs are what addStore and editStore send as prov, city and area. The district code is
     * null when the chosen city has no districts.
     */
    private String currentProvinceAreaCode ,currentCityAreaCode, currentDistrictAreaCode;
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change cascades through updateCity into updateDistrict. A city change only
        // resets districts. A district change just records its ID.
        if (wheel == wheelProvince) {
            updateCity();
        } else if (wheel == wheelCity) {
            updateDistrict();
        } else if(wheel == wheelDistrict) {
            currentDistrictAreaCode = districtList.get(wheelDistrict.getCurrentItem()).getAreaId();
        }
        // The area text is refreshed on every scroll, so it changes before the user presses
        // tvSure.
        setAreaName();
    }
    /**
     * 根据当前的省，更新市wheel
     */
    private void updateCity() {
        // Reads the position from the wheel and maps it through provinceList to the new province
        // ID.
        int currentId = wheelProvince.getCurrentItem();
        currentProvinceAreaCode =provinceList.get(currentId).getAreaId();
        cityList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentProvinceAreaCode, TYPE_CITY);
        // If the new province has no cities, the city and district wheels and their codes keep
        // their old values, while cityList now holds the empty result.
        if(cityList!=null && cityList.size() > 0) {
            wheelCity.setViewAdapter(new StoreAreaWheelAdapter(this, cityList));
            wheelCity.setCurrentItem(0);
            // The city wheel is reset to 0 first, so updateDistrict loads the districts of the new
            // first city.
            updateDistrict();
        }
    }

    /**
     * 根据当前的市，更新区wheel
     */
    private void updateDistrict() {
        int currentId = wheelCity.getCurrentItem();
        currentCityAreaCode = cityList.get(currentId).getAreaId();
        districtList = CStoreManager.getInstance().getStoreDateBase().queryStoreAreaByStoreAnyan(currentCityAreaCode, TYPE_DISTRICT);
        if(districtList!=null && districtList.size() > 0) {
            // Districts always reset to the first entry of the new list.
            currentDistrictAreaCode = districtList.get(0).getAreaId();
            wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, districtList));
            wheelDistrict.setCurrentItem(0);
        } else {
            // An empty adapter clears the district wheel, and the null code makes the district
            // name "" in the area text.
            districtList = new ArrayList<IStoreArea>();
            currentDistrictAreaCode = null;
            wheelDistrict.setViewAdapter(new StoreAreaWheelAdapter(this, districtList));
        }
    }

    @Override
    protected void onStop() {
        // Location updates stop once the activity is no longer visible.
        AmapUtil.getInstance().stopLocation();
        super.onStop();
    }

    public void onEventMainThread(AddStoreEntity addStoreEntity) {
        // Removes the loading view shown in onTitleBarClickRight before the result is reported.
        hideViewStubLoading();
        if(addStoreEntity.isSuccess) {
            Toast.makeText(this, R.string.anyan_add_store_success, Toast.LENGTH_SHORT).show();
            // RESULT_OK lets the caller know a store was added; on failure the form stays open
            // with its input so the user can submit again.
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.anyan_add_store_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Edit-mode counterpart of the add handler, with the same loading, result and finish
     * behaviour.
     */
    public void onEventMainThread(EditStoreEntity editStoreEntity) {
        hideViewStubLoading();
        if(editStoreEntity.isSuccess) {
            Toast.makeText(this, R.string.anyan_edit_store_success_tip, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.anyan_edit_store_error_tip, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onChangedTitleBarStyle(TextView centerTextView, TextView leftTextView, TextView rightTextView) {
        super.onChangedTitleBarStyle(centerTextView, leftTextView, rightTextView);
        // Keeps the centre title view so setStoreInfo can switch the title to the edit text in
        // edit mode.
        titleView = centerTextView;
        centerTextView.setText(R.string.anyan_add_store);
        // The right title text acts as the submit button handled by onTitleBarClickRight.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.anyan_submit_store);
    }
    @Override
    public void onTitleBarClickRight(View view) {
        hideSoftKeyboard();
        if(check()) {
            // The loading view stays up until one of the onEventMainThread handlers hides it.
            showViewStubLoading();
            if(isEdit) {
                editStore();
            } else {
                addStore();
            }
        } else {
            Toast.makeText(this, R.string.anyan_add_store_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only checks that the four fields have text. The area codes themselves are not checked, so a
     * null district code can still be submitted.
     */
    private boolean check() {
        if(TextUtils.isEmpty(edtAddStoreName.getText()) ||
                TextUtils.isEmpty(edtAddStorePhone.getText()) ||
                TextUtils.isEmpty(edtArea.getText()) ||
                TextUtils.isEmpty(edtAddress.getText())) {
            return false;
        }
        return true;
    }

    private void addStore() {
        NameValueUtils params = new NameValueUtils();
        // group_id, status and store_code are sent as fixed values; the area fields come from the
        // wheel selection, not from the text in edtArea.
        params.put("group_id", "0");
        params.put("store", edtAddStoreName.getText().toString());
        params.put("status", "2");
        params.put("store_code", "");
        params.put("prov", currentProvinceAreaCode);
        params.put("city", currentCityAreaCode);
        params.put("area", currentDistrictAreaCode);
        params.put("addr", edtAddress.getText().toString());
        params.put("tel", edtAddStorePhone.getText().toString());
        UserManager.getInstance().addStore(params);
    }

    private void editStore() {
        NameValueUtils params = new NameValueUtils();
        params.put("group_id", "0");
        params.put("store", edtAddStoreName.getText().toString());
        // Needs currentObj from edit mode; store_id is the only parameter that differs from
        // addStore.
        params.put("store_id", currentObj.store_id);
        params.put("status", "2");
        params.put("store_code", "");
        params.put("prov", currentProvinceAreaCode);
        params.put("city", currentCityAreaCode);
        params.put("area", currentDistrictAreaCode);
        params.put("addr", edtAddress.getText().toString());
        params.put("tel", edtAddStorePhone.getText().toString());
        UserManager.getInstance().editStore(params);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        // Tapping the area field or its row toggles the picker and hides the keyboard, since the
        // wheels take its place.
        if (v.getId() == R.id.relSelectArea || v.getId() == R.id.edtArea){
            if (relSelect.getVisibility()==View.GONE){
                relSelect.setVisibility(View.VISIBLE);
            }else {
                relSelect.setVisibility(View.GONE);
            }
            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }else if (v.getId() == R.id.tvCancel){

            // Cancel only hides the picker. onChanged has already updated the codes and area text
            // while scrolling, so nothing is reverted.
            relSelect.setVisibility(View.GONE);
        }else if (v.getId() == R.id.tvSure){

            // Confirm rewrites the area text from the current codes, then closes the picker.
            setAreaName();
            relSelect.setVisibility(View.GONE);
        }else if (R.id.edtAddStoreName == mId
                ||R.id.edtAddStorePhone == mId
                ||R.id.edtAddress == mId){
            // Tapping any text field closes an open picker so it does not cover the keyboard
            // input.
            if (relSelect.getVisibility()==View.VISIBLE){
                relSelect.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int mId = v.getId();

        // The first tap on an unfocused EditText gives it focus instead of a click, so this covers
        // that tap the same way onClick covers later ones.
        if (hasFocus){

            if (R.id.edtAddStoreName == mId
                    ||R.id.edtAddStorePhone == mId
                    ||R.id.edtAddress == mId){
                if (relSelect.getVisibility()==View.VISIBLE){
                    relSelect.setVisibility(View.GONE);
                }
            }
        }
    }
}
