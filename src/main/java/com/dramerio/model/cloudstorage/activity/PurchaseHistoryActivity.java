/*
 * Shows the purchase records for the device id passed in the launching intent. onCreate reads the
 * id and binds the views, then initData attaches a HistoryAdapter to the shared mhistoryDatas list
 * and asks CloudStorageManager for the history. On a reply with code "0", updateHistoryData sorts
 * the devices by the pinyin of their names. It then turns each device's orders into rows, groups
 * them as in use, pending and expired, and refills the shared list. updateRemind then switches
 * between the list and the empty-state layout and tells the adapter to redraw.
 */
package com.dramerio.model.cloudstorage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.adapter.HistoryAdapter;
import com.dramerio.model.cloudstorage.data.HistoryItemData;
import com.dramerio.model.cloudstorage.util.Constants;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.CloudStorageManager;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunPurchaseHistoryV2Entity;
import com.dramerio.model.thridpart.view.ListViewForScrollView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.SortLetterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PurchaseHistoryActivity extends BaseTitleBarActivity {

    /**
     * Shared by reference with historyAdapter, so it is cleared and refilled in place; assigning a
     * new list object would leave the adapter reading the old one.
     */
    List<HistoryItemData> mhistoryDatas = new ArrayList<HistoryItemData>();
    HistoryAdapter historyAdapter;
    ListViewForScrollView history_list;
    RelativeLayout rl_scrollview_content;
    RelativeLayout rl_empty;
    /**
     * Read from the "device_auto_id" extra; null or empty skips the network request and goes
     * straight to the empty state.
     */
    String deviceIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceIds = getIntent().getStringExtra("device_auto_id");
        setContentView(R.layout.purchase_history_activity);
        // initView must run first: initData calls setAdapter on history_list, which is null until
        // findViewById has run.
        initView();
        initData();
    }

    private void initData() {
        historyAdapter = new HistoryAdapter(this, mhistoryDatas);
        history_list.setAdapter(historyAdapter);
        // The loading indicator is hidden on every path: success, failure and the missing-id
        // branch.
        showViewStubLoading();
        if (!TextUtil.isEmpty(deviceIds)) {
            CloudStorageManager.getInstance().StoreUPYunPurchaseHistoryV2(deviceIds, new BaseIF<StoreUPYunPurchaseHistoryV2Entity>() {
                @Override
                public void onSuccess(StoreUPYunPurchaseHistoryV2Entity storeUPYunPurchaseHistoryV2Entity) {
                    updateHistoryData(storeUPYunPurchaseHistoryV2Entity);
                    hideViewStubLoading();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    // Only the indicator is hidden here; updateRemind is not called, so the list
                    // and the empty layout keep their current visibility.
                    hideViewStubLoading();
                }
            });
        } else {
            updateRemind();
            hideViewStubLoading();
        }
    }

    private void initView() {
        history_list = (ListViewForScrollView) findViewById(R.id.history_list);
        rl_scrollview_content = (RelativeLayout) findViewById(R.id.rl_scrollview_content);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    /**
     * Sizes the scroll content to the window width and to the window height minus the title bar
     * and status bar, e.g. 1920 - 144 - 72 = 1704. Called only from updateRemind when there are no
     * rows.
     */
    private void updateScrollviewContent() {
        ViewGroup.LayoutParams layoutParams = rl_scrollview_content.getLayoutParams();
        layoutParams.width = this.getWidth();
        layoutParams.height = this.getHeight() - getTitleBarHeight() - getTitleStatusHeight();
        rl_scrollview_content.setLayoutParams(layoutParams);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerText, TextView leftText, TextView rightText) {
        super.onChangedTitleBarStyle(centerText, leftText, rightText);
        centerText.setText(R.string.purchase_record);
    }

    /**
     * 根据返回的购买历史数据，填充界面
     * @param historyEntity
     */
    private void updateHistoryData(StoreUPYunPurchaseHistoryV2Entity historyEntity) {
        // Cleared first so a repeated response replaces rows instead of appending; on a non-"0"
        // code the list stays empty and updateRemind shows the empty layout.
        mhistoryDatas.clear();
        List<HistoryItemData> usedData = new ArrayList<HistoryItemData>();
        List<HistoryItemData> usingData = new ArrayList<HistoryItemData>();
        List<HistoryItemData> toBeUseData = new ArrayList<HistoryItemData>();
        // Only code "0" is handled as data; any other code is passed to
        // Constants.showCommonException.
        if (("0").equals(historyEntity.getCode())) {
            if (historyEntity.getData() != null) {
                if (historyEntity.getData() != null && historyEntity.getData().getItems() != null && historyEntity.getData().getItems().size() > 0) {
                        List<StoreUPYunPurchaseHistoryV2Entity.DeviceCommodity> deviceCommodityList = historyEntity.getData().getItems();
                        // Sorts the entity's own item list in place; this device order decides row
                        // order inside each of the three groups.
                        Collections.sort(deviceCommodityList, new Comparator<StoreUPYunPurchaseHistoryV2Entity.DeviceCommodity>() {   //按设备名称的拼音排序
                            @Override
                            public int compare(StoreUPYunPurchaseHistoryV2Entity.DeviceCommodity lhs, StoreUPYunPurchaseHistoryV2Entity.DeviceCommodity rhs) {
                                String pinyinLeft;
                                String pinyinRight;
                                pinyinLeft = SortLetterUtils.getInstance().parserWordsToPinyin(lhs.getDevice_name());
                                pinyinRight = SortLetterUtils.getInstance().parserWordsToPinyin(rhs.getDevice_name());
                                return pinyinLeft.compareTo(pinyinRight);
                            }
                        });
                        // Each device adds at most one in-use row, from its single effective
                        // order, plus one row per future order and one per expired order.
                        for (int i=0; i < deviceCommodityList.size(); i++) {
                            StoreUPYunPurchaseHistoryV2Entity.DeviceCommodity commodity = deviceCommodityList.get(i);
                            addHistoryItemData(commodity.getDevice_name(), commodity.getEffective_order(), Constants.HIS_USING, usingData);
                            addHistoryListItemData(commodity.getDevice_name(), commodity.getFuture_orders(), Constants.HIS_TO_BE_USE, toBeUseData);
                            addHistoryListItemData(commodity.getDevice_name(), commodity.getExpired_orders(), Constants.HIS_USED, usedData);
                        }
                        // Groups are joined in-use, then pending, then used. Example: device A has
                        // one expired order and device B an effective one, which gives rows B (in
                        // use) then A (used), even though A sorts first.
                        mhistoryDatas.addAll(usingData);
                        mhistoryDatas.addAll(toBeUseData);
                        mhistoryDatas.addAll(usedData);
                }
            }
        } else if (!Constants.showCommonException(this, historyEntity)) {

        }
        // Runs on both the success and error-code paths, so the view always matches the list after
        // a reply.
        updateRemind();
    }

    /**
     * 设置单个历史购买item数据，加入到listData里
     * @param devciename            历史购买的设备名称
     * @param Order                 历史购买的某一个数据Item
     * @param state                 表示是正在使用，待使用，还是已使用
     * @param listData              保存到状态列表
     */
    private void addHistoryItemData(String devciename, StoreUPYunPurchaseHistoryV2Entity.CommodityOrder Order, int state, List<HistoryItemData> listData) {
        // A null order adds no row. Without a snapshot, sold price and duration keep
        // HistoryItemData's own defaults.
        if (Order != null) {
            HistoryItemData itemData = new HistoryItemData();
            itemData.setDevice_name(devciename);
            StoreUPYunPurchaseHistoryV2Entity.CommoditySnapshoot snapshoot = Order.getSnapshoot();
            if (snapshoot != null) {
                itemData.setSold_price(Float.valueOf(snapshoot.getSold_price()));
                itemData.setDuration(Integer.valueOf(snapshoot.getDuration()));
            }
            itemData.setCloud_cycle(Integer.valueOf(Order.getCloud_cycle()));
            itemData.setCloud_type(Integer.valueOf(Order.getCloud_type()));
            itemData.setStart_time(Order.getStart_time());
            itemData.setEnd_time(Order.getEnd_time());
            itemData.setUseState(state);
            listData.add(itemData);
        }
    }

    /**
     * 设置单个历史购买item列表数据，加入到listData里
     * @param devciename            历史购买的设备名称
     * @param listOrder        历史购买的数据Item列表
     */
    private void addHistoryListItemData(String devciename, List<StoreUPYunPurchaseHistoryV2Entity.CommodityOrder> listOrder, int state, List<HistoryItemData> listData) {
        // Same field mapping as addHistoryItemData, applied to every order in the list; a null or
        // empty list adds nothing, and state tags all rows from this list with one group.
        if (listOrder != null && listOrder.size() > 0) {
            for(int j = 0; j < listOrder.size(); j++) {
                HistoryItemData itemData = new HistoryItemData();
                itemData.setDevice_name(devciename);
                StoreUPYunPurchaseHistoryV2Entity.CommoditySnapshoot snapshoot = listOrder.get(j).getSnapshoot();
                if (snapshoot != null) {
                    itemData.setSold_price(Float.valueOf(snapshoot.getSold_price()));
                    itemData.setDuration(Integer.valueOf(snapshoot.getDuration()));
                }
                itemData.setCloud_cycle(Integer.valueOf(listOrder.get(j).getCloud_cycle()));
                itemData.setCloud_type(Integer.valueOf(listOrder.get(j).getCloud_type()));
                itemData.setStart_time(listOrder.get(j).getStart_time());
                itemData.setEnd_time(listOrder.get(j).getEnd_time());
                itemData.setUseState(state);
                listData.add(itemData);
            }
        }
    }

    /**
     * Notifies the adapter in both branches because it reads mhistoryDatas directly.
     */
    private void updateRemind() {
        if (mhistoryDatas.size() == 0) {
            updateScrollviewContent();
            rl_empty.setVisibility(View.VISIBLE);
            history_list.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.GONE);
            history_list.setVisibility(View.VISIBLE);
        }
        historyAdapter.notifyDataSetChanged();
    }
}
