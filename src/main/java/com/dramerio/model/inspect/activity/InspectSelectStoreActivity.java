/*
 * Multi-select screen over the store_list extra, built on CreateStoreAdapter. The adapter first
 * gets the full list, then a map of stores already chosen, keyed by id and built from
 * selected_storeid. Confirm joins the adapter's current choices into comma-separated ids and names
 * and returns them with RESULT_OK. With nothing chosen it shows a toast and stays open.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.CreateStoreAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从调用方给的门店（store_list）中多选，已选的由 selected_storeid 标出（为空时全选）；
 * 返回逗号分隔的 store_ids 与 store_name
 */
public class InspectSelectStoreActivity extends BaseTitleBarActivity implements CreateStoreAdapter.AllSelectListener {
    private CreateStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_point_layout);
        // A null list skips the pre-selection loop, leaving the map empty.
        List<IStoreList> stores = (List<IStoreList>) getIntent().getSerializableExtra("store_list");
        String selected = getIntent().getStringExtra("selected_storeid");
        adapter = new CreateStoreAdapter(this, getIntent().getBooleanExtra("select_all_store", false), this);
        ((ListView) findViewById(R.id.pointListView)).setAdapter(adapter);
        adapter.updateAdapter(stores);
        // Keyed by store id, so if the list repeats an id, only the last store with it is kept.
        Map<String, IStoreList> chosen = new HashMap<>();
        // For example, "3,7" gives ["3","7"] and only stores whose id equals "3" or "7" exactly
        // are chosen; spaces around the commas would stop a match.
        List<String> ids = TextUtils.isEmpty(selected) ? null : Arrays.asList(selected.split(","));
        if (stores != null) {
            for (IStoreList store : stores) {
                if (ids == null || ids.contains(store.getStoreId())) {
                    chosen.put(store.getStoreId(), store);
                }
            }
        }
        adapter.updateAdapter(chosen);
        findViewById(R.id.createConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView textCenter, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(textCenter, textLeft, textRight);
        textCenter.setText(R.string.inspect_select_store);
    }

    /**
     * Does nothing; commit reads only the adapter's chosen map.
     */
    @Override
    public void onAllSelectChanged(boolean isAll) {
    }

    private void commit() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Each entry adds a leading comma that substring(1) strips below: ids 3 and 7 build ",3,7"
        // and return "3,7".
        for (IStoreList store : adapter.getMutilChoose().values()) {
            ids.append(",").append(store.getStoreId());
            names.append(",").append(store.getStoreName());
        }
        // An empty builder means nothing is chosen; the select-store title string is reused as the
        // prompt.
        if (ids.length() == 0) {
            Toast.makeText(this, R.string.inspect_select_store, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("store_ids", ids.substring(1));
        intent.putExtra("store_name", names.substring(1));
        setResult(RESULT_OK, intent);
        finish();
    }
}
