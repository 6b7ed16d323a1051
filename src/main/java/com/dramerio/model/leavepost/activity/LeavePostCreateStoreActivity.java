/*
 * Lets the user pick one or more stores from CreateStoreAdapter and returns their ids and names as
 * two comma-joined extras. Stores named by the "store_id" and "store_name" extras start out
 * selected. The title and the empty-selection message switch to alternative strings when
 * OtherConfigUtils.isAnyan returns true.
 */
package com.dramerio.model.leavepost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.CreateStoreAdapter;
import com.dramerio.model.leavepost.db.bean.CStoreList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;

import java.util.HashMap;
import java.util.Map;

public class LeavePostCreateStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private ListView create_list;
    private Button createConfirm;

    private CreateStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavepost_createstore);
        initViews();
        fillAdapter();
        updateAdapter();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTextView_Center, TextView mTextView_Left, TextView mTextView_Right) {
        super.onChangedTitleBarStyle(mTextView_Center, mTextView_Left, mTextView_Right);
        int resid = R.string.leavepost_choose_store;
        OtherConfigUtils.getInstance();
        if (OtherConfigUtils.isAnyan(this)) {
            resid = R.string.leavepost_choose_store_anyan;
        }
        mTextView_Center.setText(resid);
    }

    private void initViews() {
        create_list = (ListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        // The confirm listener is attached here, since this screen has no separate listener step.
        createConfirm.setOnClickListener(this);
    }

    private void fillAdapter() {
        adapter = new CreateStoreAdapter(LeavePostCreateStoreActivity.this);
        create_list.setAdapter(adapter);
    }

    private void updateAdapter() {
        String storeIds = getIntent().getStringExtra("store_id");
        String storeName = getIntent().getStringExtra("store_name");
        PringLog.print("hb", "已选择门店信息  id=" + storeIds + " name=" + storeName);
        // Preselection needs both extras to be non-blank and to have equal counts. For example,
        // ids "s1,s2" with names "North" preselect nothing.
        if (isTestEmpty(storeIds) || isTestEmpty(storeName)) return;
        String[] ids = storeIds.split(",");
        String[] name = storeName.split(",");
        if (ids.length != name.length) return;
        Map<String, IStoreList> map = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            // Keyed by store id, so a repeated id keeps its last name.
            map.put(ids[i], new CStoreList(ids[i], name[i]));
        }
        adapter.updateAdapter(map);
    }

    private boolean isTestEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        // The same entry appends to both builders, so ids and names stay aligned.
        for (Map.Entry<String, IStoreList> entry : adapter.getMutilChoose().entrySet()) {
            IStoreList storeBean = entry.getValue();
            sbID.append(",").append(storeBean.getStoreId());
            sbName.append(",").append(storeBean.getStoreName());
        }
        // The builders stay empty only when no store is chosen.
        if (sbID.length() == 0 || sbName.length() == 0) {
            int resid = R.string.leavepost_choose_store_null;
            OtherConfigUtils.getInstance();
            if (OtherConfigUtils.isAnyan(this)) {
                resid = R.string.leavepost_choose_store_null_anyan;
            }
            Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // substring(1) drops the leading comma, so ",s1,s2" becomes "s1,s2".
            intent.putExtra("store_id", sbID.substring(1, sbID.length()));
            intent.putExtra("store_name", sbName.substring(1, sbName.length()));
            setResult(Activity.RESULT_OK, intent);
            // The logged values still carry their leading commas.
            PringLog.print("hb", "当前选择门店信息：id=" + sbID + " name=" + sbName);
            finish();
        }
    }
}
