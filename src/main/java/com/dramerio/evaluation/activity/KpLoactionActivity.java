/*
 * Lets the user pick a nearby store as the starting point of an evaluation and opens
 * KpStartActivity for it. Startup reads the storeIds extra and takes one device location fix
 * through AmapUtil. That fix is reverse-geocoded into the position label and used to request
 * nearby stores, whose list comes back as an EventBus event and is narrowed to the listed ids when
 * any are given. A tap either forwards the launch intent straight to KpStartActivity or first
 * fetches the store's missions, whose reply sets kpType. The tapped store is kept in a field
 * between the tap and that reply, and events arrive only between onStart and onStop.
 */
package com.dramerio.evaluation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dramerio.evaluation.adapter.KpLocationAdapter;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionLoactionEntity;
import com.dramerio.model.thridpart.utils.AmapUtil;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KpLoactionActivity extends BaseViewStubActivity implements PullToRefreshListView.OnRefreshListener,
        TextWatcher, SearchEditText.OnEditClickListener {


    private PullToRefreshListView mRefreshView;
    private KpLocationAdapter adapter;
    private TextView etSearchKey;
    private InputMethodManager mInputMethodManager;
    private TextView kplocation_pos;
    /**
     * Request parameters for the nearby-store query; lng and lat are written into it again before
     * each request.
     */
    NameValueUtils name = new NameValueUtils();
    /**
     * Set only by the location listener, as decimal strings of a fix; both are null until the
     * first fix arrives.
     */
    private String lng, lat;
    /**
     * Comma-separated store ids from the launch intent, read again on each initDatas call; the
     * value "nu" disables the location lookup.
     */
    private String storeIds;
    private GeocodeSearch geocoderSearch;
    /**
     * Store tapped last; onEventMainThread(EvaluationMissionLoactionEntity) reads it, so it must
     * be set before that reply arrives.
     */
    private EvaluationEntity.Data data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplocation);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        fillAdapter();
        initDatas();
    }

    private void initViews() {
        mRefreshView = (PullToRefreshListView) findViewById(R.id.kplocation_listview);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setCanPullUpAndDowm(true, false);
        kplocation_pos = (TextView) findViewById(R.id.kplocation_pos);
        etSearchKey = (TextView) findViewById(R.id.kplocation_commsearch).findViewById(R.id.commonSearch_tv);
        etSearchKey.addTextChangedListener(this);
        // Keeps the soft keyboard closed when the screen opens.
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                data=adapter.getItem(position);
                // With a store filter the tapped store goes directly to KpStartActivity, reusing
                // the launch intent so its other extras travel along; without one the store's
                // missions are fetched first.
                if(storeIds!=null&&storeIds.length()>0&&!storeIds.equals("nu")){
                    Intent it=getIntent();
                    it.setClass(KpLoactionActivity.this,KpStartActivity.class);
                    it.putExtra("storeName",data.store);
                    it.putExtra("storeId",data.store_id);
                    it.putExtra("positionType",21);
                    startActivity(it);
                }else {
                    showViewStubLoading();
                    // A fresh parameter set, separate from the name field used for the
                    // nearby-store query.
                    NameValueUtils name=new NameValueUtils();
                    name.put("store_id",data.store_id);
                    // The reply arrives as EvaluationMissionLoactionEntity and is handled by the
                    // onEventMainThread overload below.
                    EvaluationManager.getInstance().missionAllLoation(name);
                }

            }
        });
        commonSearch_cancel = (TextView) findViewById(R.id.commonSearch_cancel);
        commonSearch_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the position label repeats the whole location and store lookup.
        kplocation_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
    }
    /**
     * Handles the mission reply for a store tapped without a filter; it builds a new intent, so
     * extras of the launch intent are not passed on here.
     */
    public void onEventMainThread(EvaluationMissionLoactionEntity entity) {
        hideViewStubLoading();
        Intent it=new Intent(this,KpStartActivity.class);
        it.putExtra("storeName",data.store);
        it.putExtra("storeId",data.store_id);
        it.putExtra("positionType",21);
        // kpType is 0 when the store has at least one mission item, and 20 when data or items are
        // null or empty.
        if(entity.data!=null&&entity.data.items!=null&&entity.data.items.size()>0){
            it.putExtra("kpType",0);
        }else {
            it.putExtra("kpType",20);
        }
        startActivity(it);
    }
    private TextView commonSearch_cancel;

    private void fillAdapter() {
        adapter = new KpLocationAdapter(this);
        mRefreshView.setAdapter(adapter);
    }

    /**
     * Starts one lookup cycle: a location fix, then the reverse lookup and the store request, both
     * issued from MyLocationListenner.
     */
    private void initDatas() {
        showViewStubLoading();
        storeIds=getIntent().getStringExtra("storeIds");
        // With "nu" no location is requested, so the list stays empty and the loading view is
        // closed here.
        if(storeIds!=null&&storeIds.equals("nu")) {
            hideViewStubLoading();
            Toast.makeText(this,R.string.kpstart_nostoreid,Toast.LENGTH_SHORT).show();
        } else{
            AmapUtil.getInstance().startLocation(new MyLocationListenner());
            // The geocoder and its listener are set up here because the location callback uses
            // geocoderSearch for the reverse lookup.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
  isRefresh=true;
        // Refresh reuses the last stored fix and takes no new location; before the first fix lng
        // and lat are still null.
        reqquestStore();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }

    private void reqquestStore() {
        showViewStubLoading();
        name.put("lng", lng);
        name.put("lat", lat);
        // The store list comes back as EvaluationEntity.
        EvaluationManager.getInstance().builderUrlStore(name);
    }

    public void onEventMainThread(EvaluationEntity entity) {
        hideViewStubLoading();
        mRefreshView.refreshFinish(0);
        // Only stores whose id is one of the comma-separated storeIds are kept. When storeIds is
        // "nu", the adapter is left unchanged.
        if(storeIds!=null&&!storeIds.equals("nu")&&storeIds.length()>0){
            List<EvaluationEntity.Data> datas=entity.getData();
            List<EvaluationEntity.Data> temData=new ArrayList<EvaluationEntity.Data>();
            for(EvaluationEntity.Data d:datas){
                // The id string is split again for each store; for storeIds "12,15" and stores 12,
                // 13 and 15, only 12 and 15 are kept.
                if(Arrays.asList(storeIds.split(",")).contains(d.store_id))
                    temData.add(d);
            }
            adapter.updateAdapter(temData,null);
        }else if(storeIds==null||!storeIds.equals("nu"))
            adapter.updateAdapter(entity.getData(), null);

    }

    /**
     * Ends the pull state with code 1, not 0, and closes the loading view without touching the
     * list.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        mRefreshView.refreshFinish(1);
        hideViewStubLoading();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change passes the whole current text to the adapter to narrow the list.
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String sortLetter) {

    }

    @Override
    public void onEditDelete(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded so a repeated onStart does not register twice; onStop removes the registration,
        // so events posted while stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    private boolean isRefresh;
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Only code 1000 with a non-null formatted address updates the position label; other
            // codes show a long toast, and a 1000 reply without an address changes nothing.
            if (rCode == 1000) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    kplocation_pos.setText(result.getRegeocodeAddress().getFormatAddress());
                }
            } else {
                Toast.makeText(KpLoactionActivity.this, "抱歉，未能定位", Toast.LENGTH_LONG).show();
            }
        }
    };
    private class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Location stops at the first non-null callback, so each initDatas call uses a single
            // fix.
            if (aMapLocation != null) {
                AmapUtil.getInstance().stopLocation();
                // A latitude or longitude of exactly 0.0 counts as no fix: the loading view is
                // closed and no store request is made.
                if (0.0 != aMapLocation.getLatitude() && 0.0 != aMapLocation.getLongitude()) {
                    lat = String.valueOf(aMapLocation.getLatitude());
                    lng = String.valueOf(aMapLocation.getLongitude());
                    LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Reverse lookup within a 200-metre radius in AMap coordinates; the reply goes
                    // to mOnGeocodeSearchListener.
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);
                    // The store request is sent right after the reverse lookup and does not wait
                    // for its reply.
                    reqquestStore();
                } else {
                    hideViewStubLoading();
                    Toast.makeText(KpLoactionActivity.this, "定位失败，请先开启定位服务", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
