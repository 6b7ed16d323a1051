/*
 * Lets the user pick one or many stores and hands the choice back to the caller. Stores come from
 * CMemberManageManager.deliveryStoreList and are wrapped as CusStoreList rows in alllist; rows
 * whose store_id appears in the "store_list" extra start checked. Choice state lives on the row
 * objects, so the search filter, the select-all toggle and the returned list all see the same
 * flags. Confirming returns the checked rows under "store_list" with RESULT_OK, or shows a toast
 * when none is checked.
 */
package com.dramerio.model.membermanage.activity;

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

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CusChooseStoreAdapter;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.ClearEditText;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CusChooseStoreActivity extends BaseTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView create_list;
	private CusChooseStoreAdapter adapter;
	private Button createConfirm;
	/**
	 * Read from KEY_IS_SINGLE; when true, each tap leaves exactly one row checked and the
	 * select-all title button is hidden.
	 */
	private boolean single_choose = false;
	/**
	 * True after every row was checked; the next title-bar tap then clears all rows instead of
	 * checking them.
	 */
	private boolean all_choose_flag = false;
	public ClearEditText et_device_search;

	public static final String KEY_IS_SINGLE = "key_is_single";
	List<CusStoreList> alllist = new ArrayList<CusStoreList>();

	/**
	 * Rows matching the search text, rebuilt on every edit and shown instead of alllist.
	 */
	List<CusStoreList> mSearchList = new ArrayList<CusStoreList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		single_choose = getIntent().getBooleanExtra(KEY_IS_SINGLE, false);
		setContentView(R.layout.activity_cus_choosestore);
		initViews();
		fillAdapter();
		updateAdapter();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView centerTV, TextView leftTV, TextView rightTV) {
		super.onChangedTitleBarStyle(centerTV, leftTV, rightTV);
		centerTV.setText(R.string.comm_choose_store);
		rightTV.setText(R.string.repeatcustomer105);
		if (!single_choose) {
			rightTV.setVisibility(View.VISIBLE);
		} else {
			rightTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitleBarClickRight(View v) {
		super.onTitleBarClickRight(v);
		toogleChoose();
	}

	private void toogleChoose() {
		// The flag picks the direction: true clears every row, false checks every row, and
		// setSelect or setUnSelect flip the flag and the title text.
		if (all_choose_flag) {
			setSelect();
			// Applies to all stores in alllist, including those hidden by the current search
			// filter.
			for (CusStoreList bean : alllist) {
				bean.ischoose = false;
			}
			adapter.notifyDataSetChanged();
		} else {
			setUnSelect();
			for (CusStoreList bean : alllist) {
				bean.ischoose = true;
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void setUnSelect() {
		all_choose_flag = true;
		setRightText(getString(R.string.repeatcustomer106));
	}

	private void setSelect() {
		all_choose_flag = false;
		setRightText(getString(R.string.repeatcustomer105));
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
		CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
			@Override
			public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
				if (faceStoreBeen != null) {
					alllist.clear();
					// The caller's earlier choice, matched against each fetched store by store_id;
					// ids not found among the fetched stores check nothing.
					List<CusStoreList> chooselist = (List<CusStoreList>) getIntent().getSerializableExtra("store_list");
					for (FaceStoreEntity.FaceStoreBean iStoreList : faceStoreBeen) {
						CusStoreList store = new CusStoreList();
						store.store_id = iStoreList.group_id;
						store.store_name = iStoreList.group_name;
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
					// The select-all state comes from comparing list sizes: with 5 fetched stores
					// and 5 prior choices the flag starts true.
					if (chooselist != null && alllist.size() == chooselist.size()) {
						setUnSelect();
					} else {
						setSelect();
					}
				}
				// Runs even when the list is null, so the adapter then shows the existing contents
				// of alllist.
				adapter.updateAdapter(alllist);
			}

			@Override
			public void onStoreListFailed(VolleyEntity volleyEntity) {

			}
		});
	}

	/**
	 * Built fresh from alllist on each call, so checked rows hidden by a search still count.
	 */
	public List<CusStoreList> getChooseStoreList() {
		List<CusStoreList> chooseStoreList = new ArrayList<CusStoreList>();
		for (CusStoreList bean : alllist) {
			if (bean.ischoose) {
				chooseStoreList.add(bean);
			}
		}
		return chooseStoreList;

	}

	@Override
	public void onClick(View v) {
		// An empty selection keeps the screen open and only shows the toast.
		if (getChooseStoreList().size() == 0) {
			Toast.makeText(this, R.string.repeatcustomer90, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			// The cast holds because the list is an ArrayList; the rows themselves must also be
			// Serializable for the Intent to carry them.
			intent.putExtra("store_list", (Serializable) getChooseStoreList());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears both alllist and the adapter's current rows before checking the tapped one, so a
		// row picked from a filtered view ends up the only checked store.
		if (single_choose) {
			for (CusStoreList bean : alllist) {
				bean.ischoose = false;
			}
			for (CusStoreList bean : adapter.getAdapterStoreList()) {
				bean.ischoose = false;
			}
			// getItem indexes the rows currently shown, which may be the filtered search list.
			CusStoreList mIStoreList = adapter.getItem(position);
			mIStoreList.ischoose = true;
			adapter.notifyDataSetChanged();
		} else {
			CusStoreList mIStoreList = adapter.getItem(position);
			mIStoreList.ischoose = !mIStoreList.ischoose;
			// Unchecking any row while all were selected puts the title button back into its
			// select-all state.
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
			// Matching is a case-sensitive substring test on store_name; an empty or blank query
			// matches every row and restores the full list.
			String str = s.toString().trim();

			for (CusStoreList c : alllist) {
				if (c.store_name.contains(str)) {
					mSearchList.add(c);
				}
			}

			adapter.updateAdapter(mSearchList);
		}
	}
}
