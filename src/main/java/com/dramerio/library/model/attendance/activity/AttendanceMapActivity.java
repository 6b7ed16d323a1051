/*
 * Lets the user pick a nearby point of interest on a map and returns it to the caller. initData
 * hands MyLocationListenner to the shared BaiduUtil. The first non-null fix stops locating,
 * records the origin, centres the map there and searches nearby, and poiListener fills the list
 * with the results. After each drag, MyOnMapStatusChangeListener searches around the new centre,
 * unless that centre is over 5000 from the origin by LocationUtils.getDistance, in which case the
 * map snaps back to the origin. The title bar's right button returns the selected PoiInfo as
 * "STORE_poi" with RESULT_OK.
 */
package com.dramerio.library.model.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.frame.lib.log.L;
import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.adapter.MapAdapter;
import com.dramerio.library.model.attendance.utils.BaiduUtil;
import com.dramerio.library.model.attendance.utils.LocationUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class AttendanceMapActivity extends BaseTitleBarActivity {
    // 位置与地图
    private MapView mapViewLocation;
    private BaiduMap mBaiduMap;
    private LinearLayout mapview_locationll;
    private ListView list;
    /**
     * Current map centre, updated each time a move finishes; lastLat and lastLng hold the centre
     * before that move.
     */
    private double lat;
    private double lng;
    private double lastLat;
    private double lastLng;
    /**
     * Coordinates of the location fix, set in onReceiveLocation; drags are measured from and
     * snapped back to this point.
     */
    private double latOrigin;
    private double lngOrigin;
    private BDLocation lastLocation;
    private Button createCommit;
    private EditText attendance_remark;
    private TextView attendance_date, attendance_pos;
    private Button attendance_choose;
    private String storeName;
    private String storedIs;
    private MapAdapter adapter;
    private PoiInfo poi;

    /**
     * Only plain search results are used; a null or empty result leaves the list showing its
     * previous entries.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            if (result != null) {
                if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    adapter.updateAdapter(result.getAllPoi(), true);
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Installed while the map is moved from code, so that move finishes into empty callbacks
     * instead of re-running the range check and search.
     */
    public class NullOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

        }
    }

    public class MyOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
        }

        // 状态改变事件回调
        @Override
        public void onMapStatusChangeFinish(MapStatus arg0) {
            LatLng mCenterLatLng = arg0.target;
            // The previous centre is kept so the check below can tell whether an earlier centre
            // exists. Both values are 0 until a first move has finished.
            lastLat = lat;
            lastLng = lng;
            lat = mCenterLatLng.latitude;
            lng = mCenterLatLng.longitude;

            // For example, if the drag ends more than 5000 from the fix, the map returns to the
            // fix; a drag ending 1200 away falls to the else branch and searches around the new
            // centre.
            if (lastLat != 0 && lastLat != 0 && LocationUtils.getDistance(latOrigin, lngOrigin, lat, lng) > 5000) {
                // The listener is swapped before showMap, so the map's own move back cannot
                // re-enter this method and loop.
                mBaiduMap.setOnMapStatusChangeListener(new NullOnMapStatusChangeListener());
                BaiduUtil.getInstance().showMap(mBaiduMap, latOrigin, lngOrigin);
                // The centre is reset to the origin so the next finished move records the origin
                // as its previous centre.
                lat = latOrigin;
                lng = lngOrigin;
                // A fresh listener is put back after 1000 ms; any move that finishes within that
                // second reaches only the null listener.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mBaiduMap.setOnMapStatusChangeListener(new MyOnMapStatusChangeListener());
                    }
                }, 1000);
            } else {
                L.i("dramerio", "onMapStatusChangeFinish: "+ lat + " , " + lng);
                // poiListener is registered again before every search, so results always come back
                // to this activity's list.
                BaiduUtil.getInstance().initSearch(poiListener);
                BaiduUtil.getInstance().searchNeayBy(lat, lng);
            }
        }

        @Override
        public void onMapStatusChange(MapStatus arg0) {
        }
    }

    /**
     * Created with no looper argument while the activity is built, so it is bound to the main
     * thread and the delayed runnable runs there.
     */
    Handler handler = new Handler();

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Locating stops on the first non-null fix, so the origin is set once per start;
                // null fixes are ignored and locating continues.
                BaiduUtil.getInstance().stop();
                lastLocation = location;
                latOrigin = location.getLatitude();
                lngOrigin = location.getLongitude();
                BaiduUtil.getInstance().showMap(mBaiduMap, location.getLatitude(), location.getLongitude());
                BaiduUtil.getInstance().initSearch(poiListener);
                BaiduUtil.getInstance().searchNeayBy(location.getLatitude(), location.getLongitude());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendancemap);
        initView();
        initData();

    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(R.string.attendancemap_pos);
        rightView.setText(getString(R.string.confirm));
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        Intent intent = new Intent();
        // The adapter's current selection replaces whatever poi held from the intent; with nothing
        // selected a toast is shown and the screen stays open.
        poi = adapter.getIsSelected();
        if(poi == null){
            Toast.makeText(this,getString(R.string.attendance_chooseAdd),Toast.LENGTH_SHORT).show();
        }else {
            intent.putExtra("STORE_poi", poi);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initView() {
        mapview_locationll = (LinearLayout) findViewById(R.id.mapview_locationll);
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(true);
        // Zoom gestures and zoom buttons are both off, so the user can pan the map but not change
        // its scale.
        options.zoomGesturesEnabled(false);
        mapViewLocation = new MapView(this, options);
        RelativeLayout.LayoutParams params_map = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The MapView is built in code with these options and added to the container instead of
        // being declared in the layout.
        mapview_locationll.addView(mapViewLocation, params_map);

        mBaiduMap = mapViewLocation.getMap();
        mBaiduMap.setOnMapStatusChangeListener(new MyOnMapStatusChangeListener());
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        list = (ListView) findViewById(R.id.lv_location_nearby);
    }

    private void initData() {
        // The "poi" extra is read here, but onTitleBarClickRight overwrites this field before it
        // is returned.
        poi = getIntent().getParcelableExtra("poi");
        adapter = new MapAdapter(this);
        list.setAdapter(adapter);
        // Location fixes from the shared BaiduUtil arrive in
        // MyLocationListenner.onReceiveLocation.
        BaiduUtil.getInstance().init(new MyLocationListenner());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapViewLocation.onResume();
    }

    @Override
    protected void onPause() {
        // MapView lifecycle calls are forwarded: resume after the activity's super call, pause and
        // destroy before it.
        mapViewLocation.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapViewLocation.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the activity is no longer visible.
        BaiduUtil.getInstance().stop();
    }
}
