/*
 * Lets the user choose stores from a list and returns the picks to the caller as two comma-joined
 * extras, store_ids and store_name. An earlier selection passed in under the same keys is
 * pre-checked in the adapter before the user acts. The confirm button either shows a prompt when
 * nothing is chosen or sets RESULT_OK and closes.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.CreateStoreAdapter;
import com.dramerio.model.patrolsysplan.db.bean.CStoreList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

import java.util.HashMap;
import java.util.Map;

public class PlanCreateStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {
	private ListView create_list;
	private Button createConfirm;
	private CreateStoreAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createstore);
		initViews();
		fillAdapter();
		updateAdapter();
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
        // The same check picks the alternative title and prompt strings on both this title and the
        // empty-selection toast.
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            center.setText(R.string.info_plan_create_store_anyan);
        }else{
            center.setText(R.string.info_plan_create_store);
        }
	}
	
	private void initViews(){
		create_list = (ListView)findViewById(R.id.create_list);
		createConfirm = (Button)findViewById(R.id.createConfirm);
		createConfirm.setOnClickListener(this);
	}
	
	private void fillAdapter(){
		adapter = new CreateStoreAdapter(this);
		create_list.setAdapter(adapter);
	}
	
	/**
	 * Pairs the two incoming lists by index; blank extras or unequal counts leave the adapter with
	 * no preselection.
	 */
	private void updateAdapter(){
		String storeIds = getIntent().getStringExtra("store_ids");
		String storeName = getIntent().getStringExtra("store_name");
		if(!isTestEmpty(storeIds) && !isTestEmpty(storeName)){
			String[] ids = storeIds.split(",");
			String[] name = storeName.split(",");
			if(ids.length == name.length){
				Map<String, IStoreList> map = new HashMap<String, IStoreList>();
				for(int i = 0;i < ids.length;i++){
					// A repeated id keeps only its last name, because the later put overwrites the
					// earlier one in the map.
					map.put(ids[i], new CStoreList(ids[i], name[i]));
				}
				adapter.updateAdapter(map);
			}
		}
	}
	
	private boolean isTestEmpty(String text){
		return text == null || text.trim().length() == 0;
	}
	
	@Override
	public void onClick(View v) {
		StringBuilder sbID = new StringBuilder();
		StringBuilder sbName = new StringBuilder();
		// Each chosen store adds a leading comma to both builders, so both stay empty when nothing
		// is chosen.
		for(Map.Entry<String, IStoreList> entry : adapter.getChoose().entrySet()){
			IStoreList iStoreList = entry.getValue();
			sbID.append(",").append(iStoreList.getStoreId());
			sbName.append(",").append(iStoreList.getStoreName());
		}
		if(sbID.length() == 0 || sbName.length() == 0){
            if (OtherConfigUtils.getInstance().isAnyan(this)) {
                Toast.makeText(this, R.string.info_plan_select_store_anyan, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.info_plan_select_store, Toast.LENGTH_SHORT).show();
            }
		}else{
			Intent intent = new Intent();
			// Dropping the first comma turns ",12,15" into "12,15", the same shape updateAdapter
			// splits on the next visit.
			intent.putExtra("store_ids", sbID.toString().replaceFirst(",", ""));
			intent.putExtra("store_name", sbName.toString().replaceFirst(",", ""));
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
}
