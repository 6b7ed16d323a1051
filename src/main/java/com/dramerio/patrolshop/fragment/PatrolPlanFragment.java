/*
 * Shows the stores near the device's location as pages in a horizontal pager, and lists the patrol
 * plan items of the store on the current page. initData calls location(), which takes a single
 * location fix. The fix stores lat/lng, requests nearby stores and starts a reverse geocode that
 * fills address and provinces. A store response rebuilds the pager through
 * refreshTopViewPagerStoresView, which selects page 0 and requests plan items. Page swipes, store
 * picker results and pull-to-refresh request plan items for currentPageIndex, which indexes
 * storelist, list_view and the pager pages together.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.LocationStoreEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckitemsEntity;
import com.dramerio.model.thridpart.listener.NoDoubleClickListener;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AmapUtil;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.transformer.NonPageTransformer;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.activity.PatrolPlanDetailActivity;
import com.dramerio.patrolshop.adapter.PatrolPlanAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatrolPlanFragment extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {
    /**
     * Request code for the store picker; onActivityResult handles its result by moving to that
     * store's page or adding the store as a new first page.
     */
    public static final int REQUESTCODE_STORE = 1;
    /**
     * Request code for the plan detail screen; a result whose "success" extra is true refreshes
     * the plan list.
     */
    public static final int REQUESTCODE_TO_COMMIT_PATROLPLAN = 2;

    LinearLayout lay_store_empty;
    ViewPager viewpager;
    RelativeLayout rel_include_titlebar_layout;
    TextView tv_include_titlebar_title;
    TextView tv_storeinfo3;
    TextView tv_selectstore;
    TextView tv_location;
    TextView tv_location_refresh;

    /**
     * Last store id returned by the picker; it is sent back to the picker as "choose_store_id"
     * when the picker is opened again.
     */
    String selectStoreId;

    /**
     * Page views for the pager, one per storelist entry in the same order; the pager adapter holds
     * this same list object.
     */
    ArrayList<View> list_view = new ArrayList<>();

    /**
     * Stores shown in the pager; position i is page i and list_view entry i.
     */
    ArrayList<LocationStoreEntity.DataBean> storelist = new ArrayList<>();
    /**
     * Index of the selected store page, or -1 when no store is loaded; plan requests, refresh and
     * the item click all read it.
     */
    private int currentPageIndex = -1;
    CustomViewPagerAdapter adapter;

    private PullToRefreshListView mListView;
    private PatrolPlanAdapter mListAdapter;
    /**
     * Backing list of mListAdapter; it is cleared and refilled in place so the adapter always sees
     * the current items.
     */
    private List<PlanCheckitemsEntity.PlanCheckitemsBean> mAllList = new ArrayList<PlanCheckitemsEntity.PlanCheckitemsBean>();

    // 定位
    private String lat;
    /**
     * Longitude of the last non-zero fix, kept as a string; lat above holds the latitude, and both
     * are sent with the store request and to the detail screen.
     */
    private String lng;
    /**
     * Formatted address from the last successful reverse geocode; null until one returns.
     */
    private String address;
    private GeocodeSearch geocoderSearch;
    /**
     * Province, city and district joined with no separator, e.g. parts "P", "C" and "D" give
     * "PCD"; set only when all three are non-empty.
     */
    private String provinces;


    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_patrolplan_layout;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        tv_location = (TextView) v.findViewById(R.id.tv_location);
        tv_location_refresh = (TextView) v.findViewById(R.id.tv_location_refresh);
        // The refresh label starts a new location fix, which in turn reloads nearby stores and the
        // address.
        tv_location_refresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                location();
            }
        });

        tv_storeinfo3 = (TextView) v.findViewById(R.id.tv_storeinfo3);
        tv_selectstore = (TextView) v.findViewById(R.id.tv_selectstore);
        lay_store_empty = (LinearLayout) v.findViewById(R.id.lay_store_empty);
        viewpager = (ViewPager) v.findViewById(R.id.viewpager);
        // Page transformer and a 3dp gap between pages; refreshTopViewPagerStoresView sets the
        // side margins later, once the store count is known.
        viewpager.setPageTransformer(true, NonPageTransformer.INSTANCE);
        viewpager.setPageMargin(DPUtils.dp2px(getActivity(), 3f));

        initTitle();

        mListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        // The adapter gets mAllList itself, so requestPatrolPlanList only has to change that list
        // and notify.
        mListAdapter = new PatrolPlanAdapter(getActivity(), mAllList);
        mListView.setCanPullUpAndDowm(true, false, false);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(mListAdapter);
    }

    private void initTitle() {
        rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
        tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
        tv_include_titlebar_title.setText(R.string.patrolshop_string300);

        TextView tv_include_titlebar_left = (TextView) v.findViewById(R.id.tv_include_titlebar_left);
        tv_include_titlebar_left.setVisibility(View.VISIBLE);
        tv_include_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        tv_selectstore.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_storeinfo3.setOnClickListener(this);

        // Builds the detail screen's extras from the tapped plan item and the store on the current
        // page; address, lat, lng and provinces carry whatever the last fix and geocode set, and
        // may still be null.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PatrolPlanDetailActivity.class);
                PatrolPlanDetailActivity.Extra_data bean = new PatrolPlanDetailActivity.Extra_data();
                bean.address = address;
                bean.lat = lat;
                bean.lng = lng;
                bean.planid = mAllList.get(position).plan_id;
                bean.templates_id = mAllList.get(position).templates_id;
                bean.title = mAllList.get(position).title;
                bean.storeid = storelist.get(currentPageIndex).store_id;
                bean.storename = storelist.get(currentPageIndex).store;
                bean.provinces = provinces;
                intent.putExtra("extra_data", bean);
                startActivityForResult(intent, REQUESTCODE_TO_COMMIT_PATROLPLAN);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the page at position as selected, on the page view and on both of its
                // text views, and clears the mark on every other page.
                for (int i = 0; i < list_view.size(); i++) {
                    View view = list_view.get(i);
                    view.setSelected(i == position);

                    View tv_storename = view.findViewById(R.id.tv_storename);
                    tv_storename.setSelected(i == position);
                    View tv_phone = view.findViewById(R.id.tv_phone);
                    tv_phone.setSelected(i == position);
                }
                // currentPageIndex must be updated first, because requestPatrolPlanList reads it
                // to pick the store.
                currentPageIndex = position;
                requestPatrolPlanList();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        location();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The address row and the select button both open the same picker, in single-store mode.
        if (id == R.id.tv_selectstore || id == R.id.tv_storeinfo3) {
            Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
            intent.putExtra("choose_store_id", selectStoreId);
            intent.putExtra("issupportmorestore", false);
            startActivityForResult(intent, REQUESTCODE_STORE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a store id; CStoreManager resolves it into store entries, and only
        // the first entry is used.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_STORE && data != null) {
            selectStoreId = data.getStringExtra("choose_store_id");
            CStoreManager.getInstance().deliveryStoreList(selectStoreId, new IStoreCallback<List<IStoreList>>() {
                @Override
                public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                    if (iStoreLists != null && iStoreLists.size() > 0) {
                        LocationStoreEntity.DataBean bean = new LocationStoreEntity.DataBean();
                        bean.store_id = iStoreLists.get(0).getStoreId();
                        int index = indexOfStore(bean.store_id);
                        // A store already in the pager is selected in place. An unknown store is
                        // put first, and the pager is rebuilt, which selects page 0, the new
                        // store; e.g. [A, B] plus C becomes [C, A, B].
                        if (index >= 0) {
                            currentPageIndex = index;
                            viewpager.setCurrentItem(currentPageIndex);
                            requestPatrolPlanList();
                        } else {
                            bean.store = iStoreLists.get(0).getStoreName();
                            bean.shopowner_phone = iStoreLists.get(0).getShoppownerPhone();
                            storelist.add(0, bean);
                            refreshTopViewPagerStoresView();
                        }
                    }
                }
            });
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_TO_COMMIT_PATROLPLAN && data != null) {
            // Only a commit that reports success reloads the list; any other result leaves it
            // unchanged.
            if (data.getBooleanExtra("success", false)) {
                mListView.autoRefresh();
            }
        }
    }

    /**
     * Linear scan by store_id that returns the first matching position, or -1 when no store has
     * that id.
     */
    private int indexOfStore(String storeid) {
        int index = -1;
        for (int i = 0; i < storelist.size(); i++) {
            LocationStoreEntity.DataBean bean = storelist.get(i);
            if (bean.store_id.equals(storeid)) {
                return i;
            }
        }
        return index;
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // With no store selected there is nothing to load, so the pull-to-refresh finishes at
        // once. 0 is passed on the success paths and 1 on failure.
        if (currentPageIndex >= 0) {
            requestPatrolPlanList();
        } else {
            mListView.refreshFinish(0);
        }
    }

    /**
     * Loading more pages is not used; the list is loaded whole for each store.
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }

    /**
     * Receives reverse-geocode results and fills address and provinces; forward geocoding is not
     * used.
     */
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // The flag is cleared before the result is checked, so a failed lookup does not block
            // the next fix from starting a new one.
            isReverseGeoCoding = false;
            // Only rCode 1000 with a result is treated as an answer; any other code shows the
            // failure toast and keeps the previous address.
            if (rCode == 1000 && result != null) {
                if (result.getRegeocodeAddress() != null) {
                    if (result.getRegeocodeAddress().getFormatAddress() != null) {
                        address = result.getRegeocodeAddress().getFormatAddress();
                        tv_location.setText(address);
                    }
                    if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince()) && !TextUtils.isEmpty(result.getRegeocodeAddress().getCity()) && !TextUtils.isEmpty(result.getRegeocodeAddress().getDistrict())) {
                        provinces = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "抱歉，未能定位", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * True while a reverse-geocode query is running; onLocationChanged starts a new query only
     * when it is false, so queries never overlap.
     */
    boolean isReverseGeoCoding = false;

    /**
     * Each call starts a fresh location request and replaces the GeocodeSearch with a new instance
     * using the same listener.
     */
    private void location() {
        // 定位
        AmapUtil.getInstance().startLocation(new MyLocationListenner());
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
    }

    private class MyLocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix stops location, shows the empty-store view and asks the user to locate
            // again; the stores and plans already shown stay as they were.
            if (aMapLocation == null) {
                AmapUtil.getInstance().stopLocation();
                lay_store_empty.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "定位失败，请重新定位。", Toast.LENGTH_SHORT).show();
            } else {
                // Location is stopped on the first non-null callback, so each location() call
                // gives at most one fix.
                AmapUtil.getInstance().stopLocation();

                L.d("tester", "onLocationChanged   getLatitude=" + aMapLocation.getLatitude() + ",getLongitude=" + aMapLocation.getLongitude());
                // A zero latitude or longitude is treated as no fix; lat and lng keep their
                // earlier values and no store request is made.
                if (0.0 == aMapLocation.getLatitude() || 0.0 == aMapLocation.getLongitude()) {
                    Toast.makeText(getActivity(), "定位失败，请先开启定位服务", Toast.LENGTH_SHORT).show();
                } else {
                    lat = String.valueOf(aMapLocation.getLatitude());
                    lng = String.valueOf(aMapLocation.getLongitude());
                    // 根据经纬度，获取门店
                    requestStoreByLocation();

                    if (!isReverseGeoCoding) {
                        isReverseGeoCoding = true;
                        LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // Reverse-geocode query around the fix with a radius of 200, using AMap
                        // coordinates.
                        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
                    }
                }
            }
        }
    }

    /**
     * Requests stores near lat/lng. When stores come back, the loading view stays up until the
     * plan request it triggers finishes; every other path hides it here.
     */
    private void requestStoreByLocation() {
        NameValueUtils params = new NameValueUtils();
        params.put("lng", String.valueOf(lng));
        params.put("lat", String.valueOf(lat));
        showViewStubLoading();
        BaseManager.getInstance().requestStoresByLocation(params, new BaseIF<LocationStoreEntity>() {
            @Override
            public void onSuccess(LocationStoreEntity locationStoreEntity) {
                // The old list is cleared before the response is checked, so the result always
                // replaces it and never merges with it.
                storelist.clear();
                if (locationStoreEntity != null && locationStoreEntity.data != null && locationStoreEntity.data.size() > 0) {
                    lay_store_empty.setVisibility(View.GONE);
                    for (int i = 0; i < locationStoreEntity.data.size(); i++) {
                        LocationStoreEntity.DataBean bean = locationStoreEntity.data.get(i);
                        storelist.add(bean);
                    }
                    refreshTopViewPagerStoresView();
                } else {
                    // With no stores, the fragment returns to its empty state: no page selected,
                    // no pager adapter and an empty plan list.
                    lay_store_empty.setVisibility(View.VISIBLE);
                    currentPageIndex = -1;
                    viewpager.setAdapter(null);
                    mAllList.clear();
                    mListAdapter.notifyDataSetChanged();
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                lay_store_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds every store page and a new adapter from storelist, then selects page 0 and loads
     * its plans. An empty storelist only shows the empty view and leaves the pager as it was.
     */
    private void refreshTopViewPagerStoresView() {
        if (storelist.isEmpty()) {
            lay_store_empty.setVisibility(View.VISIBLE);
        } else {
            lay_store_empty.setVisibility(View.GONE);
            list_view.clear();
            LayoutInflater lf = LayoutInflater.from(getActivity());
            for (int i = 0; i < storelist.size(); i++) {
                LocationStoreEntity.DataBean bean = storelist.get(i);
                // Inflated with no parent; the adapter attaches each view to the pager in
                // instantiateItem.
                View view = lf.inflate(R.layout.layout_patrolplan_storeitem, null);
                TextView tv_storename = (TextView) view.findViewById(R.id.tv_storename);
                TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                tv_storename.setText(bean.store);
                tv_phone.setText(bean.shopowner_phone);
                // Page 0 is marked selected by hand, because the pager is reset to it below and
                // the selected state is otherwise set only in onPageSelected.
                if (i == 0) {
                    view.setSelected(true);
                    tv_storename.setSelected(true);
                    tv_phone.setSelected(true);
                }
                list_view.add(view);
            }

            adapter = new CustomViewPagerAdapter(list_view);
            viewpager.setAdapter(adapter);
            // An offscreen limit equal to the store count keeps every store page attached.
            viewpager.setOffscreenPageLimit(storelist.size());
            {
                // The selection always resets to the first store after a rebuild, which is why a
                // newly picked store is inserted at index 0.
                currentPageIndex = 0;
                viewpager.setCurrentItem(currentPageIndex);
                requestPatrolPlanList();
            }
            // viewpager两边边距
            if (storelist.size() == 1) {
                int margin = DPUtils.dp2px(getActivity(), 10f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewpager.getLayoutParams());
                params.setMargins(margin, 0, margin, 0);
                viewpager.setLayoutParams(params);
            } else if (storelist.size() > 1) {
                int margin = DPUtils.dp2px(getActivity(), 30f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewpager.getLayoutParams());
                params.setMargins(margin, 0, margin, 0);
                viewpager.setLayoutParams(params);
            }
        }
    }

    /**
     * Loads the plan items of the store at currentPageIndex and does nothing while it is -1. The
     * list is emptied right away, so the previous store's items never show during loading.
     */
    private void requestPatrolPlanList() {
        if (currentPageIndex >= 0) {
            showViewStubLoading();
            LocationStoreEntity.DataBean bean = storelist.get(currentPageIndex);
            // The requested store id is captured so that a late response can be checked against
            // the store that is current when it arrives.
            final String storeId = bean.store_id;
            mAllList.clear();
            mListAdapter.notifyDataSetChanged();
            NameValueUtils param = new NameValueUtils();
            param.put("store_id", bean.store_id);
            PatrolshopManager.getInstance().youxunPlanCheckitems(param, new BaseIF<PlanCheckitemsEntity>() {
                @Override
                public void onSuccess(PlanCheckitemsEntity entity) {
                    hideViewStubLoading();
                    mListView.refreshFinish(0);
                    // The loading view and refresh state are closed first, then a response for a
                    // store that is no longer current is dropped. E.g. the request for A is sent
                    // at page 0, the user swipes to B, and A's reply is ignored.
                    if (!isCurrentStore(storeId)) {
                        return;
                    }
                    mAllList.clear();
                    if (entity != null && entity.data != null && entity.data.size() > 0) {
                        mAllList.addAll(entity.data);
                    }
                    mListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    // On failure the list stays empty, since it was cleared when the request was
                    // sent.
                    mListView.refreshFinish(1);
                }
            });
        }
    }

    /**
     * True only if currentPageIndex is inside storelist and that store has the given id;
     * TextUtils.equals also accepts null ids.
     */
    private boolean isCurrentStore(String storeId) {
        return currentPageIndex >= 0 && currentPageIndex < storelist.size()
                && TextUtils.equals(storelist.get(currentPageIndex).store_id, storeId);
    }

    /**
     * Pager adapter over prebuilt views: each page's key object is its view, so isViewFromObject
     * compares identity. Exceptions from adding or removing a view are ignored, and
     * instantiateItem returns the view as the key either way.
     */
    public class CustomViewPagerAdapter extends PagerAdapter {

        /**
         * The same List object that was passed to the constructor, here the fragment's list_view,
         * not a copy.
         */
        private List<View> list_view;

        public CustomViewPagerAdapter(List<View> list_view) {
            this.list_view = list_view;
        }

        @Override
        public int getCount() {
            return list_view.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView(list_view.get(position));
            } catch (Exception e) {

            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                container.addView(list_view.get(position));
            } catch (Exception e) {

            }
            return list_view.get(position);
        }

    }

}
