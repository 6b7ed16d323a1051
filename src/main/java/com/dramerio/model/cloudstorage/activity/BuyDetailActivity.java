/*
 * Shows the result of a cloud storage purchase. onCreate builds the list with an empty device
 * list, then requests the order details using the order number saved in private preferences. When
 * the response arrives, the shared list is refilled in place and the adapter is given the new
 * duration. A loading stub covers the request, and "go home" clears the activity stack before
 * opening the home screen.
 */
package com.dramerio.model.cloudstorage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.adapter.BuyDetailAdapter;
import com.dramerio.model.cloudstorage.util.Constants;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.CloudStorageManager;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunDetailEntity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.ListViewForScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class BuyDetailActivity extends BaseTitleBarActivity {
    private BuyDetailAdapter buyDetailAdapter;
    private ListViewForScrollView detail_list;
    private TextView go_home;
    /**
     * The adapter receives this same list instance, which is cleared and refilled in place instead
     * of being replaced.
     */
    private List<StoreUPYunDetailEntity.StoreDeviceInfo> deviceInfoDatas = new ArrayList<StoreUPYunDetailEntity.StoreDeviceInfo>();
    private LinearLayout ll_detail_content;
    private String orderNo;
    private SharedPreferences sp;
    /**
     * Stays 1 until a successful response supplies the purchased duration.
     */
    private int duration = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_detail_activity);
        initView();
        initData();
    }

    private void initView() {
        detail_list = (ListViewForScrollView) findViewById(R.id.detail_list);
        buyDetailAdapter = new BuyDetailAdapter(this, deviceInfoDatas, duration);
        detail_list.setAdapter(buyDetailAdapter);
        go_home = (TextView) findViewById(R.id.go_home);
        go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every activity is finished first, then home is started with extra 0 for
                // "intent_key_start_activity", and this activity finishes too.
                ActivityStackUtils.getInstance().finishAllActivity(BuyDetailActivity.this, false);
                Intent intent = new ActivityStackUtils().getHomeIntent(BuyDetailActivity.this).putExtra("intent_key_start_activity", 0);
                startActivity(intent);
                finish();
            }
        });
        ll_detail_content = (LinearLayout) findViewById(R.id.ll_detail_content);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText(R.string.buy_success_title);
    }

    private void initData() {
        showViewStubLoading();
        // The order number comes from preference key "sp_order_no", and a missing key yields
        // getStringValue's default.
        CloudStorageManager.getInstance().StoreUPYunBuyDetail(getStringValue("sp_order_no"), new BaseIF<StoreUPYunDetailEntity>() {
            @Override
            public void onSuccess(StoreUPYunDetailEntity obj) {
                // Only code "0" is treated as success. When data is null, the list and duration
                // keep their previous values.
                if ("0".equals(obj.getCode())) {
                    if (obj.getData() != null) {
                        deviceInfoDatas.clear();
                        deviceInfoDatas.addAll(obj.getData().getDevices());
                        // The duration arrives as a string and is parsed to an int before it goes
                        // to the adapter.
                        duration = Integer.valueOf(obj.getData().getSnapshoot().getDuration());
                        buyDetailAdapter.updateAdapter(deviceInfoDatas, duration);
                    }
                } else {
                    // The commodity error check runs only when showCommonException returns false.
                    if (!Constants.showCommonException(BuyDetailActivity.this, obj)) {
                        if (Constants.showCommodityException(BuyDetailActivity.this, obj)) {

                        }
                    }
                }

                // The loading stub is hidden for both the success code and error codes, and
                // onFailed hides it as well.
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

                hideViewStubLoading();
            }
        });

        // Runs at once without waiting for the response, because the request above completes
        // asynchronously.
        updateDetailContent();
    }

    private void updateDetailContent() {
        ViewGroup.LayoutParams layoutParams = ll_detail_content.getLayoutParams();
        layoutParams.width = getWidth();
        // Fills the space under the title and status bars, for example 1920 - 144 - 72 = 1704 px.
        layoutParams.height = getHeight() - getTitleBarHeight() - getTitleStatusHeight();
        ll_detail_content.setLayoutParams(layoutParams);
    }

    private String getStringValue(String key) {
        String data = "";
        if (null == sp) {
            // The preferences file is opened on first use and cached in sp for later lookups.
            sp = getSharedPreferences("dramerio_cloudstorage_Preferences", MODE_PRIVATE);
        }
        data = sp.getString(key, data);
        return data;
    }
}
