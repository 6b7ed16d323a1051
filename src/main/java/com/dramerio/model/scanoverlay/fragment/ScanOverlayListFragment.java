/*
 * Shows a paged list of scan-overlay goods, or a single good's detail, inside a pull-to-refresh
 * recycler, and lets the user play back a store video or cancel an item. Pull-down refresh and
 * pull-up load-more both arrive through onRefresh and onLoadMore, which build parameters from the
 * current store ids, time range and paging cursor and pass one of two shared callbacks to
 * ScanManager. The callbacks read isLoadMore and the last list response to decide whether to
 * replace or append items and whether pull-up stays enabled. Item clicks start a device lookup
 * followed by playback, and cancel clicks go through a confirm dialog, then a cancel request, then
 * local removal of the item.
 */
package com.dramerio.model.scanoverlay.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.activity.ScanOverlayMainActivity;
import com.dramerio.model.scanoverlay.adapter.ScanOverlayListAdapter;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.DeviceResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGood;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodListResponse;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;

public class ScanOverlayListFragment extends ScanOverlayMainBaseFragment implements PullToRefreshLayout.OnRefreshListener, ScanOverlayListAdapter.OnScanOverlayItemClickListener {
    /**
     * Page size sent as "count" on every list request, whether it is a refresh or a load-more.
     */
    private static final int PAGE_COUNT = 20;
    /**
     * Set just before each list request and read by listCallBack, so a response is appended only
     * when it answers a load-more.
     */
    private boolean isLoadMore;
    /**
     * Comma-separated store ids; a comma in the value is treated as a multi-store selection, which
     * turns off the empty view.
     */
    private String selectStoreId = "";
    private ChooseTimeBean chooseTime;
    private String commodityId;//扫码id
    private PullToRefreshLayout refresh_layout;
    private PullableRecycleView recyclerView;
    private ScanOverlayListAdapter listAdapter;
    /**
     * Last list response with code "0"; its next_cursor supplies the cursor for the next load-more
     * and decides whether pull-up stays enabled.
     */
    private ScanOverlayGoodListResponse scanOverlayGoodListResponse;
    /**
     * Backing list handed to the adapter; in detail mode it holds exactly one good.
     */
    private ArrayList<ScanOverlayGood> scanOverlayGoods;
    /**
     * Chooses between the paged list request and the single-detail request; it is read in initUI
     * and onRefresh, so set it before the view is created.
     */
    private int fromType = FROM_TYPE_LIST; //从列表进去还是scanoverlaydetailactivity
    public static final int FROM_TYPE_LIST = 1;
    public static final int FROM_TYPE_DETAIL = 2;
    private ScanOverlayCensusFragment.ShowLoadingListener showLoadingListener;

    public void setShowLoadingListener(ScanOverlayCensusFragment.ShowLoadingListener showLoadingListener) {
        this.showLoadingListener = showLoadingListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_scanoverlay_list;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        refresh_layout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        recyclerView = (PullableRecycleView) v.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reads selectStoreId when the view is built, so a store set through setSelectStoreId or
        // setTimeAndStore only counts here if set before initUI; later changes go through
        // updateStore.
        boolean showEmptyView = (getActivity() instanceof ScanOverlayMainActivity) && (selectStoreId == null || !selectStoreId.contains(","));//来自首页并且非多门店，显示空列表
        listAdapter = new ScanOverlayListAdapter(getActivity(), this, showEmptyView);
        recyclerView.setAdapter(listAdapter);
        // Detail mode shows one item, so pull-up load-more is switched off from the start.
        if (fromType == FROM_TYPE_DETAIL) {
            recyclerView.setCanPullUpAndDown(false, true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first load goes through the refresh layout, whose listener was set to this fragment
        // in initUI.
        refresh_layout.autoRefresh();
    }

    /**
     * Only stores the values; unlike updateTime and updateStore it does not start a reload.
     */
    public void setTimeAndStore(ChooseTimeBean bean, String storeIds) {
        chooseTime = bean;
        this.selectStoreId = storeIds;
    }

    public void setSelectStoreId(String selectStoreId) {
        this.selectStoreId = selectStoreId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @Override
    public void updateTime(ChooseTimeBean bean) {
        chooseTime = bean;
        refresh_layout.autoRefresh();
    }

    @Override
    public void updateStore(String storeIds) {
        selectStoreId = storeIds;
        // updateStore can be called before initUI has created the adapter.
        if (listAdapter != null) {
            listAdapter.setShowEmptyView(!selectStoreId.contains(","));
        }
        refresh_layout.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always replaces the list, so the flag is cleared before the request goes out.
        isLoadMore = false;
        if (fromType == FROM_TYPE_LIST) {
            ScanManager.getInstance().requestList(getParamsList(true), listCallBack);
        } else {
            ScanManager.getInstance().requestDetail(getParamsDetail(), detailCallback);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoadMore = true;
        // Load-more always uses the list request, whatever fromType is.
        ScanManager.getInstance().requestList(getParamsList(false), listCallBack);
    }

    /**
     * For example, a refresh with stores "12,15" and a chosen time sends count=20,
     * store_ids=12,15, start_time, end_time and sort=1; a load-more sends the same plus the cursor
     * taken from the last kept response.
     */
    private NameValueUtils getParamsList(boolean isRefresh) {
        NameValueUtils params = new NameValueUtils();
        params.put("count", PAGE_COUNT);
        // No cursor is sent on a refresh or before any successful response, so the server returns
        // the first page.
        if (!isRefresh && scanOverlayGoodListResponse != null && scanOverlayGoodListResponse.getData() != null) {
            params.put("cursor", scanOverlayGoodListResponse.getData().getNext_cursor());
        }
        params.put("store_ids", selectStoreId);
        if (chooseTime != null) {
            params.put("start_time", chooseTime.getStartTime());
            params.put("end_time", chooseTime.getEndTime());
        }
        params.put("sort", "1");
        return params;
    }

    private NameValueUtils getParamsDetail() {
        NameValueUtils params = new NameValueUtils();
        params.put("commodity_id", commodityId);
        return params;
    }

    private BaseIF<ScanOverlayGoodListResponse> listCallBack = new BaseIF<ScanOverlayGoodListResponse>() {
        @Override
        public void onSuccess(ScanOverlayGoodListResponse scanOverlayGoodListResponse1) {
            // The refresh layout is finished on every success callback, even when the code is not
            // "0".
            refresh_layout.refreshFinish(0);
            // Responses with any other code leave the stored response and the shown items
            // unchanged.
            if ("0".equals(scanOverlayGoodListResponse1.getCode())) {
                scanOverlayGoodListResponse = scanOverlayGoodListResponse1;
                if (isLoadMore) {
                    // The list can still be null if a load-more succeeds after a failed refresh
                    // cleared it.
                    if (scanOverlayGoods == null) {
                        scanOverlayGoods = new ArrayList<>();
                    }
                    scanOverlayGoods.addAll(scanOverlayGoodListResponse1.getData().getItems());//添加多条记录数据
                } else {
                    scanOverlayGoods = scanOverlayGoodListResponse1.getData().getItems();
                }
                listAdapter.setData(scanOverlayGoods);
            }
            // Pull-up is enabled only while the kept response has a non-empty next_cursor;
            // pull-down is passed as true in every branch.
            if (scanOverlayGoodListResponse == null) {
                recyclerView.setCanPullUpAndDown(false, true);
            } else {
                if (TextUtils.isEmpty(scanOverlayGoodListResponse.getData().getNext_cursor())) {
                    recyclerView.setCanPullUpAndDown(false, true);  //当发现没有更多数据时候，把上拉加载取消功能禁止掉
                } else {
                    recyclerView.setCanPullUpAndDown(true, true);
                }
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            refresh_layout.refreshFinish(1);
            // A failed refresh empties the list and drops the cursor, while a failed load-more
            // keeps what is already shown.
            if (!isLoadMore) {
                scanOverlayGoodListResponse = null;
                scanOverlayGoods = null;
                listAdapter.setData(null);//清空数据
            }

            if (scanOverlayGoodListResponse == null) {
                recyclerView.setCanPullUpAndDown(false, true);
            } else {
                if (TextUtils.isEmpty(scanOverlayGoodListResponse.getData().getNext_cursor())) {
                    recyclerView.setCanPullUpAndDown(false, true);
                }
            }
        }
    };

    private BaseIF<ScanOverlayGoodDetailResponse> detailCallback = new BaseIF<ScanOverlayGoodDetailResponse>() {
        @Override
        public void onSuccess(ScanOverlayGoodDetailResponse scanOverlayGoodDetailResponse) {
            // The detail result replaces any earlier content with a one-item list, reusing the
            // same list object when it exists.
            refresh_layout.refreshFinish(0);
            if (scanOverlayGoods == null) {
                scanOverlayGoods = new ArrayList<>();
            } else {
                scanOverlayGoods.clear();
            }
            scanOverlayGoods.add(scanOverlayGoodDetailResponse.getData());
            listAdapter.setData(scanOverlayGoods);
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            refresh_layout.refreshFinish(1);
            // A failed detail request empties the adapter but leaves scanOverlayGoods as it was.
            listAdapter.setData(null);//清空数据
        }
    };

    @Override
    public void onRefreshClick() {
        refresh_layout.autoRefresh();
    }

    @Override
    public void onItemClick(final String store_id, final String create_time) {
        NameValueUtils params = new NameValueUtils();
        params.put("store_id", store_id);
        // Added as a filter parameter to every device lookup made from an item click.
        params.put("scan_code_setting", "1");
        ScanManager.getInstance().requestDevices(params, new BaseIF<DeviceResponse>() {
            @Override
            public void onSuccess(DeviceResponse deviceResponse) {
                if ("0".equals(deviceResponse.getCode()) && deviceResponse.getData() != null && deviceResponse.getData().size() > 0) {
                    DeviceResponse.Data device = deviceResponse.getData().get(0);//默认只取第一个
                    new StorePlayerBuilder(getActivity())
                            .putPlayType(StorePlayerBuilder.PlayType.ScanOverlay)
                            .putPlayDeviceAutoId(store_id, device.getDevice_auto_id(), device.getChannel_id())
                            .putPlaybackTime(Long.parseLong(create_time + "000"))
                            .builder();
                } else {
                    Toast.makeText(getActivity(), R.string.scanoverlay_store_not_found, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // Shows the failure message from the Volley entity instead of a fixed string
                // resource.
                Toast.makeText(getActivity(), volleyEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemCancelClick(final String id) {
        final CustomDialogCommon dialog = new CustomDialogCommon(getActivity());
        dialog.setMessage(getString(R.string.scanoverlay_scan_cancel_tip), getResources().getColor(R.color.textcolor666666));
        dialog.setShowDefaultTitle(true);
        dialog.setOnLeftClickListener(getString(R.string.scanoverlay_search_cancel), new CustomDialogCommon.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.scanoverlay_str_ok), new CustomDialogCommon.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The dialog is closed before the request starts, so loading feedback comes from
                // showLoadingListener, not from the dialog.
                cancelOverlay(id);
            }
        });
        dialog.show();
    }

    /**
     * Shows the loading indicator before the cancel request, and both callbacks hide it before
     * showing a toast.
     */
    private void cancelOverlay(String id) {
        if (showLoadingListener != null) {
            showLoadingListener.showLoading();
        }
        NameValueUtils params = new NameValueUtils();
        params.put("id", id);
        ScanManager.getInstance().requestCancel(params, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (showLoadingListener != null) {
                    showLoadingListener.hideLoading();
                }
                if (baseEntity != null) {
                    if ("0".equals(baseEntity.getCode())) {
                        Toast.makeText(getActivity(), R.string.scanoverlay_cancel_succ_tip, Toast.LENGTH_SHORT).show();
                        //删除已取消的数据
                        ScanOverlayGood currGood = null;
                        for (ScanOverlayGood bean : scanOverlayGoods) {
                            if (TextUtils.equals(bean.getId(), id)) {
                                currGood = bean;
                                break;
                            }
                        }
                        // An id that is not found in the list changes nothing, but the success
                        // toast has already been shown.
                        if (currGood != null) {
                            scanOverlayGoods.remove(currGood);
                            listAdapter.setData(scanOverlayGoods);
                        }
                    } else if ("3000006".equals(baseEntity.getCode())) {//已超过可取消时间
                        Toast.makeText(getActivity(), R.string.scanoverlay_cancel_timeout_tip, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.scanoverlay_cancel_error_tip, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null entity is reported with the same generic error toast as an unknown
                    // code.
                    Toast.makeText(getActivity(), R.string.scanoverlay_cancel_error_tip, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (showLoadingListener != null) {
                    showLoadingListener.hideLoading();
                }
                Toast.makeText(getActivity(), R.string.scanoverlay_cancel_error_tip, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
