/*
 * Lists the stores of face group type "1" for picking, either one store or many, and returns the
 * chosen ones under "store_list". Stores are loaded through CStoreManager, marked from any stores
 * passed in under the same extra, and kept in alllist. The search box filters them into
 * mSearchList for display, while selection flags live on the shared CusStoreList objects. In
 * multi-choice mode the right title-bar button toggles every store, and the confirm button returns
 * all chosen stores, including those the filter hides.
 */
package com.dramerio.model.thridpart.activity.common.face;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CusChooseStoreActivity extends BaseTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView create_list;
	private Button createConfirm;
	private CusChooseStoreAdapter adapter;
	private boolean single_choose = false;
	public  ClearEditText et_device_search;
	/**
	 * True after the right button has chosen every store; its text then offers the opposite
	 * action.
	 */
	private boolean all_choose_flag = false;

	List<CusStoreList> alllist = new ArrayList<>();
	List<CusStoreList> mSearchList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		single_choose = getIntent().getBooleanExtra("key_is_sigle", false);
		setContentView(R.layout.activity_cus_choosestore);
		initViews();
		fillAdapter();
		updateAdapter();

	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.comm_choose_store);
		right.setText(R.string.comm_module_face2);
		// The select-all toggle is hidden in single-choice mode.
		if(!single_choose){
			right.setVisibility(View.VISIBLE);
		}else{
			right.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitleBarClickRight(View v) {
		super.onTitleBarClickRight(v);
		toogleChoose();
	}

	private void toogleChoose(){
		// With the flag set every store is cleared, otherwise every store in alllist is chosen,
		// including ones the search hides.
		if(all_choose_flag){
			setSelect();
			for(CusStoreList storeList:alllist){
				storeList.ischoose = false;
			}
			adapter.notifyDataSetChanged();
		}else{
			setUnSelect();
			for(CusStoreList storeList:alllist){
				storeList.ischoose = true;
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void setUnSelect(){
		all_choose_flag = true;
		setRightText(getString(R.string.comm_module_face4));
	}

	private void setSelect(){
		all_choose_flag = false;
		setRightText(getString(R.string.comm_module_face2));
	}

	private void initViews() {
		create_list = (ListView) findViewById(R.id.create_list);
		createConfirm = (Button) findViewById(R.id.createConfirm);
		createConfirm.setOnClickListener(this);
		et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
		et_device_search.addTextChangedListener(new MyTextWatcher());
	}

	private void fillAdapter() {
		adapter = new CusChooseStoreAdapter(this);
		create_list.setAdapter(adapter);
		create_list.setOnItemClickListener(this);
	}

	private void updateAdapter() {
		CStoreManager.getInstance().deliveryFaceDBStoreListByGroupType("1", new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
			@Override
			public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeen) {
				if (faceStoreBeen != null) {
					alllist.clear();
					List<CusStoreList> chooselist = (List<CusStoreList>) getIntent().getSerializableExtra("store_list");
					for (FaceDeviceStoreEntity.FaceStoreBean iStoreList : faceStoreBeen) {
						CusStoreList store = new CusStoreList();
						store.store_id = iStoreList.store_id;
						store.store_name = iStoreList.store_name;
						// Passed stores are matched by store_id, so a passed store missing from
						// the loaded list is dropped.
						if (chooselist != null) {
							for (CusStoreList s : chooselist) {
								if (store.store_id.equals(s.store_id)) {
									store.ischoose = true;
									break;
								}
							}
						}
						alllist.add(store);
					}
					// Only the counts are compared: 10 loaded stores and 10 passed stores set the
					// all-chosen state.
					if (chooselist != null && alllist.size() == chooselist.size()) {
						setUnSelect();
					} else {
						setSelect();
					}
				}

				// Runs even on a null result, so the adapter then shows whatever alllist already
				// holds.
				adapter.updateAdapter(alllist);
			}
		});
	}

	public List<CusStoreList> getChooseStoreList() {
		List<CusStoreList> chooseStoreList = new ArrayList<>();
		for (CusStoreList bean : alllist) {
			if (bean.ischoose) {
				chooseStoreList.add(bean);
			}
		}
		return chooseStoreList;
	}

	@Override
	public void onClick(View v) {
		// getChooseStoreList reads alllist, so stores filtered out by the search still count.
		if (getChooseStoreList().size() == 0) {
			Toast.makeText(this, R.string.comm_module_face3, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("store_list", (Serializable) getChooseStoreList());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Single choice clears every flag first so that at most one store stays chosen; the
		// adapter rows are the same objects as in alllist.
		if(single_choose){
			for (CusStoreList bean : alllist) {
				bean.ischoose = false;
			}
			for (CusStoreList bean : adapter.getAdapterStoreList()) {
				bean.ischoose = false;
			}
			CusStoreList mIStoreList = adapter.getItem(position);
			mIStoreList.ischoose = true;
			adapter.notifyDataSetChanged();
		}else{
			CusStoreList mIStoreList = adapter.getItem(position);
			mIStoreList.ischoose = !mIStoreList.ischoose;
			// Unchecking any store while all were chosen switches the button back to offering
			// select-all.
			if (!mIStoreList.ischoose && all_choose_flag) {
				setSelect();
			}
			adapter.notifyDataSetChanged();
		}

	}

	public class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (et_device_search.isFocusable()) {
				et_device_search.setClearIconVisible(s.length() > 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			mSearchList.clear();
			String str = s.toString().trim();
			for (CusStoreList c : alllist) {
				// Case-sensitive substring match; an empty query matches every store and restores
				// the full list.
				if (c.store_name.contains(str)) {
					mSearchList.add(c);
				}
			}
			adapter.updateAdapter(mSearchList);

		}

	}
}
