/*
 * Lets the user pick stores. The incoming "store_id" extra preselects entries in
 * AnyanStoreAdapter. The title bar's right button returns the chosen ids and names as
 * comma-separated strings under "store_id" and "store_name" with RESULT_OK, and with nothing
 * chosen it shows a tip and stays open.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.view.adapter.AnyanStoreAdapter;

import java.util.Map;

/**
 * 安言门店列表
 */
public class AnyanStoreListActivity extends BaseTitleBarActivity {
    private PullToRefreshListView pullToRefreshStoreListView;
    private AnyanStoreAdapter anyanStoreAdapter;
    /**
     * initData replaces this value, and it becomes null when the caller passed no "store_id"
     * extra.
     */
    private String selectStoreIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anyan_store_list);
        initView();
        // initData must run before fillAdapter so the adapter receives the incoming ids.
        initData();
        fillAdapter();
    }

    private void initView() {
        pullToRefreshStoreListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshStoreListView);
        pullToRefreshStoreListView.setCanPullUpAndDowm(false, false, false);
    }

    private void fillAdapter() {
        anyanStoreAdapter = new AnyanStoreAdapter(this);
        pullToRefreshStoreListView.setAdapter(anyanStoreAdapter);
        anyanStoreAdapter.setSelectStoreIds(selectStoreIds);
    }

    private void initData() {
        selectStoreIds = getIntent().getStringExtra("store_id");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.anyan_qx_select);
        right.setVisibility(View.VISIBLE);
        right.setText(getString(R.string.title_sure));
        right.setTextColor(getResources().getColor(R.color.textcolorFF860D));
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        // Ids and names are appended in the same pass, so they line up by position. For example,
        // stores 3 "A" and 7 "B" give "3,7" and "A,B". Null entries are skipped.
        for (Map.Entry<String, IStoreList> entry : anyanStoreAdapter.mChooseMap.entrySet()) {
            IStoreList iStoreList = entry.getValue();
            if (iStoreList != null) {
                sbID.append(iStoreList.getStoreId() + ",");
                sbName.append(iStoreList.getStoreName() + ",");
            }
        }
        Intent intent = new Intent();
        if (!(sbID != null && sbID.length() > 0 && sbName != null && sbName.length() > 0)) {
            Toast.makeText(this, R.string.anyan_store_tip, Toast.LENGTH_SHORT).show();
        } else {
            // Strips the trailing comma from each list.
            String ids = sbID.substring(0, sbID.length() - 1);
            String storeName = sbName.substring(0, sbName.length() - 1);
            intent.putExtra("store_id", ids);
            intent.putExtra("store_name", storeName);
            setResult(RESULT_OK, intent);
            finish();
        }


    }
}
