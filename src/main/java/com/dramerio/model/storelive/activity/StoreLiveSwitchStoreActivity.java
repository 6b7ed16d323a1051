/*
 * Lets the user choose stores from a list and returns the choice to the caller. The current choice
 * arrives as comma-separated store_id and store_name extras, which are zipped into a map for the
 * adapter. The stores in store_plan_ids and store_plan_names are then passed to
 * adapter.removeChoose. On confirm, the chosen stores are joined back into store_id and
 * store_name. The two plan extras are passed through unchanged, and the result is returned with
 * RESULT_OK.
 */
package com.dramerio.model.storelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.storelive.R;
import com.dramerio.model.storelive.adapter.CreateStoreAdapter;
import com.dramerio.model.storelive.db.bean.CStoreList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreLiveSwitchStoreActivity extends BaseTitleBarActivity implements View.OnClickListener{

    private ListView create_list;
    private CreateStoreAdapter adapter;
    private Button createConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storelive_createstore);
        initViews();
        fillAdapter();
        updateAdapter();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        mTvCenter.setText(R.string.storelive_choose_store);
    }

    private void initViews(){
        create_list = (ListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
    }

    private void fillAdapter(){
        adapter = new CreateStoreAdapter(this);
        create_list.setAdapter(adapter);
    }

    /**
     * Each early return also skips the plan-store step below. So when no current choice arrives,
     * removeChoose is never called, even if plan extras are present.
     */
    private void updateAdapter() {
        String storeIds = getIntent().getStringExtra("store_id");
        String storeName = getIntent().getStringExtra("store_name");
        L.d("storelive_log", "已选择门店信息  id="+storeIds+" name="+storeName);
        if (isTestEmpty(storeIds)||isTestEmpty(storeName)) {
            return;
        }
        String[] ids = storeIds.split(",");
        String[] name = storeName.split(",");
        if (ids.length != name.length) {
            return;
        }

        // Keyed by store id, so a repeated id keeps only its last name.
        Map<String,IStoreList> map = new HashMap<>();
        for (int i=0;i<ids.length;i++){
            map.put(ids[i], new CStoreList(ids[i], name[i]));
        }

        adapter.updateAdapter(map);
        //从编辑直播计划传过来的，去掉已创建直播计划的门店信息
        storeIds = getIntent().getStringExtra("store_plan_ids");
        storeName = getIntent().getStringExtra("store_plan_names");
        L.d("storelive_log", "已创建门店信息  id="+storeIds+" name="+storeName);
        if (isTestEmpty(storeIds)||isTestEmpty(storeName))
            return;
        // The list screen sends these with a trailing comma. split drops the trailing empty
        // string, so "s1,s2," yields two ids, matching two names.
        ids = storeIds.split(",");
        name = storeName.split(",");
        if (ids.length != name.length) {
            return;
        }
        List<IStoreList> storelist = new ArrayList<>();
        for (int i=0;i<ids.length;i++){
            storelist.add(new CStoreList(ids[i], name[i]));
        }
        adapter.removeChoose(storelist);
    }

    private boolean isTestEmpty(String text){
        return text == null || text.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        // Each entry is written with a leading comma. substring(1) strips it, so stores s1 and s2
        // give "s1,s2". Both builders grow together, so in practice they are empty together, which
        // means nothing was chosen.
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        for (Map.Entry<String, IStoreList> entry : adapter.getChoose().entrySet()) {
            IStoreList iStoreList = entry.getValue();
            sbID.append(",").append(iStoreList.getStoreId());
            sbName.append(",").append(iStoreList.getStoreName());
        }
        if (sbID.length() == 0||sbName.length()==0){
            Toast.makeText(this,R.string.storelive_choose_store_null,Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("store_id",sbID.substring(1, sbID.length()));
        intent.putExtra("store_name",sbName.substring(1, sbName.length()));
        // Copied from the incoming intent, so the caller gets the plan lists back unchanged
        // alongside the new choice.
        intent.putExtra("store_plan_ids",getIntent().getStringExtra("store_plan_ids"));
        intent.putExtra("store_plan_names",getIntent().getStringExtra("store_plan_names"));
        setResult(RESULT_OK,intent);
        L.d("storelive_log", "当前选择门店信息：id="+sbID+" name="+sbName);
        finish();
    }
}
