/*
 * Shows stores in a list adapter and returns the ones the user confirms. The stores passed in come
 * as two comma-joined intent extras, one of ids and one of names, split and paired by position. On
 * confirm, the adapter's chosen map is joined back into comma strings and returned with RESULT_OK.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.CreateStoreAdapter;
import com.dramerio.model.passengeranalyzer.db.bean.CStoreList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.PringLog;

import java.util.HashMap;
import java.util.Map;

public class RankCreateStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private ListView create_list;
    private Button createConfirm;

    private CreateStoreAdapter adapter;

    public static final String STORE_ID = "storeid";
    public static final String STORE_NAME = "storename";
    public static final String STORE_IDS = "store_ids";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_createstore);
        initViews();
        fillAdapter();
        updateAdapter();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.analyzer_pos32);
    }

    private void initViews() {
        create_list = (ListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
    }

    private void fillAdapter() {
        adapter = new CreateStoreAdapter(this);
        create_list.setAdapter(adapter);
    }

    /**
     * Pairs ids and names by position: "1,2" with "A,B" gives {1→A, 2→B}. The pairs are only
     * passed to the adapter when both extras are non-blank and split into the same count. "1,2"
     * with "A" passes nothing.
     */
    private void updateAdapter() {
        String storeId = getIntent().getStringExtra(STORE_ID);
        String storeName = getIntent().getStringExtra(STORE_NAME);
        PringLog.print("hb", "已选择门店信息  id=" + storeId + " name=" + storeName);
        if (!isTestEmpty(storeId) && !isTestEmpty(storeName)) {
            String[] ids = storeId.split(",");
            String[] name = storeName.split(",");
            if (ids.length == name.length) {
                Map<String, IStoreList> map = new HashMap<>();
                for (int i = 0; i < ids.length; i++) {
                    map.put(ids[i], new CStoreList(ids[i], name[i]));
                }
                adapter.updateAdapter(map);
            }
        }
    }

    /**
     * True for null or whitespace-only text, so "  " counts as empty.
     */
    private boolean isTestEmpty(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each entry is written with a leading comma, so the builders are empty only when nothing
        // is chosen; substring(1) then strips the first comma, turning ",1,2" into "1,2".
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        IStoreList item = null;
        Map<String, IStoreList> mapChoose = adapter.getChoose();
        for (Map.Entry<String, IStoreList> entry : mapChoose.entrySet()) {
            item = entry.getValue();
            sbID.append(",").append(item.getStoreId());
            sbName.append(",").append(item.getStoreName());
        }
        if (sbID.length() == 0 || sbName.length() == 0) {
            Toast.makeText(this, R.string.analyzer_pos19, Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            // Ids go back under STORE_IDS, while names reuse the STORE_NAME key that carried the
            // input names.
            data.putExtra(STORE_IDS, sbID.substring(1, sbID.length()));
            data.putExtra(STORE_NAME, sbName.substring(1, sbName.length()));
            setResult(RESULT_OK, data);
            PringLog.print("hb", "当前选择门店信息：id=" + sbID + " name=" + sbName);
            finish();
        }
    }
}
