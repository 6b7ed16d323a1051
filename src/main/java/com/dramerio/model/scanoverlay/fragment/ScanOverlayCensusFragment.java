/*
 * Shows scan-count statistics for the chosen time range and stores, and lets the user sort, filter
 * or open details. A time range within one day, or a time value of 0, is requested hourly, and a
 * longer one is requested daily. A comma-separated store selection also requests per-store
 * numbers, which the adapter is told to list. The time and store are shared state set by
 * setTimeAndStore, updateTime or updateStore, and the last two re-request at once. Callbacks push
 * results into the adapter and hide the loading indicator, while adapter clicks start the detail
 * screen or open the filter dialog.
 */
package com.dramerio.model.scanoverlay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.activity.ScanOverlayDetailActivity;
import com.dramerio.model.scanoverlay.adapter.ScanOverlayCensusAdapter;
import com.dramerio.model.scanoverlay.view.FilterDialog;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByDayResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByHourResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByStoreResponse;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Acts as its own click handler for the header bar and as the adapter's listener for total,
 * filter, sort and store clicks.
 */
public class ScanOverlayCensusFragment extends ScanOverlayMainBaseFragment implements ScanOverlayCensusAdapter.CensusClickListener,View.OnClickListener{
    private LinearLayout filterSort;
    private RecyclerView recyclerView;
    private ScanOverlayCensusAdapter mCensusAdapter;
    private ImageView ivFilter,img_sort;
    private LinearLayout right;
    private ShowLoadingListener showLoadingListener;
    /**
     * Must be set before initData runs, since requestData reads it without a null check.
     */
    private ChooseTimeBean chooseTime;
    /**
     * Holds a single id or several ids joined by commas; a comma switches on the store list and
     * the store request.
     */
    private String selectStoreId;

    public void setShowLoadingListener(ShowLoadingListener showLoadingListener) {
        this.showLoadingListener = showLoadingListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_scanoverlay_census;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        filterSort = (LinearLayout)v.findViewById(R.id.filter_sort);
        filterSort.setVisibility(View.GONE);

        right = (LinearLayout)v.findViewById(R.id.out_right);
        img_sort = (ImageView) v.findViewById(R.id.out_img_sort);
        ivFilter = (ImageView) v.findViewById(R.id.out_iv_filter);
        right.setOnClickListener(this);
        ivFilter.setOnClickListener(this);

        recyclerView = (RecyclerView)v.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Show the pinned sort/filter bar once the last row has scrolled to the top
                int itemCount = mCensusAdapter.getItemCount();
                // The bar is only updated when the adapter reports exactly five items; with any
                // other count its visibility is left unchanged.
                if (itemCount == 5) {
                    // This is the last attached child view, null when the list has no children,
                    // which hides the bar; its top at or above 0 means it has reached the top
                    // edge.
                    View viewChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (viewChild == null) {
                        filterSort.setVisibility(View.GONE);
                    } else {
                        if (viewChild.getTop() <= 0) {
                            filterSort.setVisibility(View.VISIBLE);
                        } else {
                            filterSort.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // The adapter is created after the scroll listener is added, and the listener only reads
        // it once scrolling happens.
        mCensusAdapter = new ScanOverlayCensusAdapter(getActivity(),this);
        recyclerView.setAdapter(mCensusAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.out_right) {
            // The header bar delegates to the adapter's sort and to the same filter dialog that
            // the adapter's filter click opens.
            mCensusAdapter.sort();
        } else if (id == R.id.out_iv_filter) {
            onFilterClick();
        }
    }

    @Override
    public void updateTime(ChooseTimeBean chooseTime) {
        this.chooseTime = chooseTime;
        requestData();
    }

    @Override
    public void updateStore(String selectStoreId) {
        this.selectStoreId = selectStoreId;
        requestData();
    }

    /**
     * Stores both values without requesting; call it before the fragment loads its data so
     * requestData finds them set.
     */
    public void setTimeAndStore(ChooseTimeBean chooseTime,String selectStoreId){
        this.chooseTime = chooseTime;
        this.selectStoreId = selectStoreId;
    }

    /**
     * Opens details for the whole current selection, passing the selected store ids and time.
     */
    @Override
    public void onTotalClick() {
        Intent intent = new Intent(getActivity(),ScanOverlayDetailActivity.class);
        intent.putExtra("selectStoreId",selectStoreId);
        intent.putExtra("chooseTime",chooseTime);
        startActivity(intent);
    }

    @Override
    public void onFilterClick() {
        final FilterDialog filterDialog = new FilterDialog(getActivity());
        filterDialog.init(ScanOverlayCensusFragment.this.getString(R.string.cancel), ScanOverlayCensusFragment.this.getString(R.string.confirm), new FilterDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick() {

                filterDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                String num = filterDialog.getNum();
                // Empty input and numbers below 1 show the same tip and keep the dialog open.
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(getActivity(),R.string.scanoverlay_filter_input_tip,Toast.LENGTH_SHORT).show();
                    return;
                }
                int n = Integer.parseInt(num);
                if ( n < 1) {
                    Toast.makeText(getActivity(),R.string.scanoverlay_filter_input_tip,Toast.LENGTH_SHORT).show();
                    return;
                }
                filterDialog.dismiss();
                // After filtering, the sort icon is reset to the unsorted image.
                mCensusAdapter.filter(Integer.parseInt(num));
                img_sort.setImageResource(R.drawable.scanoverlay_no);
            }
        });
        filterDialog.show();
    }

    @Override
    public void onSortClick(int type) {
        // Type 1 shows the up arrow; any other type shows the down arrow.
        if (type == 1) {
            img_sort.setImageResource(R.drawable.scanoverlay_up);
        } else {
            img_sort.setImageResource(R.drawable.scanoverlay_down);
        }
    }

    /**
     * Works like the total click, but passes only the tapped store's id.
     */
    @Override
    public void onStoreClick(String storeId) {
        Intent intent = new Intent(getActivity(),ScanOverlayDetailActivity.class);
        intent.putExtra("selectStoreId",storeId);
        intent.putExtra("chooseTime",chooseTime);
        startActivity(intent);
    }

    /**
     * Chooses the request from chooseTime. When getTime() is 0 it asks hourly; otherwise it
     * compares the text before the first space in start and end, so "D 08:00" and "D 20:00" (same
     * D) go hourly, while different day parts go daily. Both time strings must contain a space, or
     * substring gets an end index of -1 and throws.
     */
    private void requestData(){
        if(chooseTime.getTime() != 0){
            String startTime = chooseTime.getStartTime();
            String endTime = chooseTime.getEndTime();
            if(startTime.substring(0,startTime.indexOf(" ")).equals(endTime.substring(0,endTime.indexOf(" ")))){
                ScanManager.getInstance().requestHourly(getHourlyParam(),hourlyCallBack);
            }else{
                ScanManager.getInstance().requestDaily(getDailyParam(),dailyCallBack);
            }
        }else{
            ScanManager.getInstance().requestHourly(getHourlyParam(),hourlyCallBack);
        }
        // A comma means several stores: the store list is shown and a store request is sent as
        // well as the time request.
        if(selectStoreId.contains(",")){
            mCensusAdapter.setIsShowStoreList(true);
            ScanManager.getInstance().requestStore(getStoreParam(),storeCallBack);
        }else{
            mCensusAdapter.setIsShowStoreList(false);
        }
        // The loading indicator is shown only while the fragment is visible; the callbacks below
        // hide it.
        if(showLoadingListener != null && !isHidden()){
            showLoadingListener.showLoading();
        }
    }

    private BaseIF<ScanOverlayNumByHourResponse> hourlyCallBack = new BaseIF<ScanOverlayNumByHourResponse>() {
        @Override
        public void onSuccess(ScanOverlayNumByHourResponse scanOverlayNumByHourResponse) {
            mCensusAdapter.setCensusDataByHourly(scanOverlayNumByHourResponse);
            // With several stores selected, hiding is left to storeCallBack, so the indicator
            // stays up for the store request; with one store this request is the only one and
            // hides it.
            if(showLoadingListener != null && !selectStoreId.contains(",")){
                showLoadingListener.hideLoading();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // Failures show the server message and still hide the indicator under the same rule as
            // success.
            Toast.makeText(getActivity(),volleyEntity.getMsg(),Toast.LENGTH_SHORT).show();
            if(showLoadingListener != null && !selectStoreId.contains(",")){
                showLoadingListener.hideLoading();
            }
        }
    };

    private BaseIF<ScanOverlayNumByDayResponse> dailyCallBack = new BaseIF<ScanOverlayNumByDayResponse>() {
        @Override
        public void onSuccess(ScanOverlayNumByDayResponse scanOverlayNumByDayResponse) {
            mCensusAdapter.setCensusDataByDaily(scanOverlayNumByDayResponse);
            if(showLoadingListener != null && !selectStoreId.contains(",")){
                showLoadingListener.hideLoading();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            Toast.makeText(getActivity(),volleyEntity.getMsg(),Toast.LENGTH_SHORT).show();
            if(showLoadingListener != null && !selectStoreId.contains(",")){
                showLoadingListener.hideLoading();
            }
        }
    };

    /**
     * Hides the indicator on both outcomes whatever the selection, since this request is only sent
     * for several stores.
     */
    private BaseIF<ScanOverlayNumByStoreResponse> storeCallBack = new BaseIF<ScanOverlayNumByStoreResponse>() {
        @Override
        public void onSuccess(ScanOverlayNumByStoreResponse storeResponse) {
            mCensusAdapter.setStoreData(storeResponse);
            // New store data resets the sort icon to unsorted.
            img_sort.setImageResource(R.drawable.scanoverlay_no);
            if(showLoadingListener != null ){
                showLoadingListener.hideLoading();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            Toast.makeText(getActivity(),volleyEntity.getMsg(),Toast.LENGTH_SHORT).show();
            if(showLoadingListener != null){
                showLoadingListener.hideLoading();
            }
        }
    };
    /**
     * Hourly requests send only the end time's date part, the text before its first space, as
     * date.
     */
    private NameValueUtils getHourlyParam(){
        NameValueUtils params = new NameValueUtils();
        params.put("store_ids",selectStoreId);
        String date = chooseTime.getEndTime();
        date = date.substring(0,date.indexOf(" "));
        params.put("date",date);
        return params;
    }
    /**
     * Daily and store requests send the same three parameters: store ids plus the start and end
     * date parts.
     */
    private NameValueUtils getDailyParam(){
        NameValueUtils params = new NameValueUtils();
        params.put("store_ids",selectStoreId);
        String startDate = chooseTime.getStartTime();
        String endDate = chooseTime.getEndTime();
        startDate = startDate.substring(0,startDate.indexOf(" "));
        endDate = endDate.substring(0,endDate.indexOf(" "));
        params.put("start_date",startDate);
        params.put("end_date",endDate);
        return params;
    }
    private NameValueUtils getStoreParam(){
        NameValueUtils params = new NameValueUtils();
        params.put("store_ids",selectStoreId);
        String startDate = chooseTime.getStartTime();
        String endDate = chooseTime.getEndTime();
        startDate = startDate.substring(0,startDate.indexOf(" "));
        endDate = endDate.substring(0,endDate.indexOf(" "));
        params.put("start_date",startDate);
        params.put("end_date",endDate);
        return params;
    }
    /**
     * Implemented by the host to show and hide a loading indicator around requests.
     */
    public interface ShowLoadingListener{
        void showLoading();
        void hideLoading();
    }
}
