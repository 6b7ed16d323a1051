/*
 * Lets the user pick devices, one store, or two stores to compare from the store list held by the
 * ChooseDeviceUtil singleton, then hands the choice back to the calling screen with setResult. The
 * integer extra "passengerAnalyzerComparisonOptionsType" sets the mode in mCurType, and that mode
 * decides the title, how the preselected ids are read and what onClick returns. onCreate sets up
 * the views first and then posts the adapter's creation and seeding to the main thread queue. Text
 * typed in the search box re-filters the adapter on each change.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.PassengerAnalyzerComparisonOptionsAdapter;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.ChooseEntity;
import com.dramerio.model.passengeranalyzer.http.entity.ComparisonOptionsEntity;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.SearchEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerAnalyzerComparisonOptionsActivity extends BaseTitleBarActivity implements View.OnClickListener,
		PassengerAnalyzerComparisonOptionsAdapter.StoreListener,
		ExpandableListView.OnGroupClickListener,
		PassengerAnalyzerComparisonOptionsAdapter.OnRadioGroupClickListener,
		SearchEditText.OnEditClickListener,TextWatcher {
	/**
	 * Store list from ChooseDeviceUtil; it is non-empty whenever the layout and other fields are
	 * set up.
	 */
	private List<AnalyzerDeviceEntity.Stores> allList;
	private PassengerAnalyzerComparisonOptionsAdapter adapter;
	private ExpandableListView create_list;
	private Button createConfirm;
	/**
	 * Used only to post the adapter setup so that it runs after onCreate returns.
	 */
	private Handler mHandler;
	// 0: choose devices, 1: choose a single store, 2: choose two stores to compare
	private int mCurType = 0;
	private SearchEditText etSearchKey;
	private InputMethodManager mInputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allList = ChooseDeviceUtil.getInstance().getAllList();
		// With no stores, a toast is shown and the screen closes. The layout is never set and no
		// view field is initialised.
		if (null != allList && !allList.isEmpty()) {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				// getInt returns 0 when the key is absent, so the default mode is device choice.
				mCurType = bundle.getInt("passengerAnalyzerComparisonOptionsType");
			}
			mHandler = new Handler();
			setContentView(R.layout.activity_analyze_createposition);
			mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			initViews();
			// Runs after initViews, so create_list and etSearchKey are already bound when the
			// adapter is attached and seeded.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showViewStubLoading();
					fillAdapter();
					updateAdapter();
					hideViewStubLoading();
				}
			});
			registListener();
		} else {
			Toast.makeText(this, R.string.analyzer_unfinddevice, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
		super.onChangedTitleBarStyle(ctv, ltv, rtv);
		// Any mode other than 1 or 2 gets the device-choice title.
		switch (mCurType) {
			case 1:
				ctv.setText(R.string.analyzer_pos35);
				break;
			case 2:
				ctv.setText(R.string.analyzer_pos34);
				break;
			default:
				ctv.setText(R.string.analyzer_choosedevice);
				break;
		}
	}

	private void initViews() {
		create_list = (ExpandableListView) findViewById(R.id.create_list);
		createConfirm = (Button) findViewById(R.id.createConfirm);
		etSearchKey = (SearchEditText) findViewById(R.id.etSearchKeyWord);
		etSearchKey.addTextChangedListener(this);
		etSearchKey.setOnEditClickListener(this);
		mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
	}

	private void fillAdapter() {
		// The adapter starts with no data; its content arrives through updateAdapter in the same
		// posted Runnable.
		adapter = new PassengerAnalyzerComparisonOptionsAdapter(this, null);
		adapter.setStoreListener(this);
		create_list.setAdapter(adapter);
		create_list.setGroupIndicator(null);
	}

	private void registListener() {
		createConfirm.setOnClickListener(this);
		createConfirm.setClickable(true);
		createConfirm.setBackgroundResource(R.drawable.bg_button);
		// onGroupClick returns true, so taps on a group header are consumed and do not collapse or
		// expand it.
		create_list.setOnGroupClickListener(this);
	}

	/**
	 * Builds the preselection map from the comma-separated "position_ids" extra. In modes 1 and 2,
	 * ids are paired by index with "position_name" as type 1 entries, and nothing is preselected
	 * if the counts differ. key1 ends as the last id; with exactly two ids, key1 and key2 are the
	 * first and second. Example: "a,b" with "A,B" gives key1 = a and key2 = b. In mode 0, each id
	 * becomes a nameless type 2 entry. Duplicate ids collapse into one map entry.
	 */
	private void updateAdapter() {
		String proId = getIntent().getStringExtra("position_ids");
		Map<String, ChooseEntity> mChoose = new HashMap<>();
		if (proId != null && proId.length() > 0) {
			String[] proIds = proId.split(",");
			if ( mCurType == 1 || mCurType == 2) {
				String[] names = getIntent().getStringExtra("position_name").split(",");
				if (proIds.length == names.length) {
					for (int i=0; i < proIds.length;i ++) {
						ChooseEntity choose = new ChooseEntity();
						choose.id = proIds[i];
						choose.type = 1;
						choose.name = names[i];
						mChoose.put(choose.id, choose);
						adapter.key1 = choose.id;
					}
					if (proIds.length == 2) {
						adapter.key1 = proIds[0];
						adapter.key2 = proIds[1];
					}
				}
			} else {
				for (String s : proIds) {
					ChooseEntity choose = new ChooseEntity();
					choose.id = s;
					choose.type = 2;
					mChoose.put(s, choose);
				}
			}
		}
		adapter.updateAdapter(allList, mChoose, mCurType,this);
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	private boolean isTestEmpty(String c) {
		return c == null || c.trim().length() == 0;
	}

	@Override
	public void onClick(View v) {
		// Confirm needs exactly two chosen entries in mode 2 and at least one in the other modes;
		// otherwise the tap does nothing.
		if((mCurType == 2 ? adapter.getChoose().size() == 2 : adapter.getChoose().size() >= 1) ) {
			if (mCurType == 0) {
				StringBuilder sbID = new StringBuilder();
				// Joins only entries whose type is not 1, each with a leading comma, in HashMap
				// order, for example ",7,9". If all chosen entries are type 1, the toast is shown
				// instead.
				for (Map.Entry<String, ChooseEntity> entry : adapter.getChoose().entrySet()) {
					ChooseEntity item = entry.getValue();
					if (item.type != 1) {
						sbID.append(",").append(item.id);
					}
				}
				if (sbID.length() == 0) {
					Toast.makeText(this, R.string.analyzer_choosedevice_null, Toast.LENGTH_SHORT).show();
				} else {
					Intent k = getIntent();
					// Dropping the first comma turns ",7,9" into "7,9".
					k.putExtra("position_ids", sbID.toString().replaceFirst(",", ""));
					int num = 0;
					// Counts stores with at least one device whose id is a whole entry of the
					// joined id string. The break counts each store once.
					String joinedIds = sbID.toString() + ",";
					for (AnalyzerDeviceEntity.Stores store : allList) {
						for (AnalyzerDeviceEntity.StoresDataItems device:store.getDevices()) {
							// With joinedIds ",7,9,", device 7 matches ",7," but device 79 does
							// not, because of the surrounding commas.
							if (joinedIds.contains("," + device.getDevice_auto_id() + ",")) {
								num ++;
								break;
							}
						}
					}
					k.putExtra("storeNum",num);
					setResult(RESULT_OK, k);
					finish();
				}
			} else if (mCurType == 2) {
				ComparisonOptionsEntity coe = new ComparisonOptionsEntity();
				// key1 becomes the left side and key2 the right side. Both names are looked up in
				// the adapter's chosen map.
				coe.id_left = adapter.key1;
				coe.name_left = adapter.getChoose().get(adapter.key1).name;
				coe.id_right = adapter.key2;
				coe.name_right = adapter.getChoose().get(adapter.key2).name;
				coe.type = 1;
				Intent k = getIntent();
				k.putExtra("comparison_options",coe);
				setResult(RESULT_OK, k);
				finish();
			} else if (mCurType == 1) {
				StringBuilder sbID = new StringBuilder();
				// Finds the store whose id equals key1 and joins its non-empty device ids. If no
				// store matches, "devices" is an empty string.
				for (AnalyzerDeviceEntity.Stores store:adapter.getmListAll()) {
					if (adapter.key1.equals(store.getStore_id())) {
						List<AnalyzerDeviceEntity.StoresDataItems> devices = store.getDevices();
						for (AnalyzerDeviceEntity.StoresDataItems device:devices) {
							if (!TextUtils.isEmpty(device.getDevice_auto_id())) {
								sbID.append(",").append(device.getDevice_auto_id());
							}
						}
						break;
					}
				}
				Intent k = getIntent();
				k.putExtra("position_ids", adapter.key1);
				k.putExtra("devices",sbID.toString().replaceFirst(",", ""));
				k.putExtra("position_name", adapter.getChoose().get(adapter.key1).name);
				setResult(RESULT_OK, k);
				finish();
			}
		}
	}

	@Override
	public void onStoreExpandGroup(boolean isRefresh) {
		if(isRefresh) {
			// When the adapter reports a refresh, every group is expanded so all devices stay
			// visible.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				create_list.expandGroup(i);
			}
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

	@Override
	public void onRadioGroupClicked() {

	}

	@Override
	public void onEditClick(View v) {

	}

	@Override
	public void onEditSearch(View v, String str) {
		// The search action only hides the keyboard, because filtering already happens on each
		// keystroke in onTextChanged.
		mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
	}

	@Override
	public void onEditDelete(View v) {
		// Clearing the text fires onTextChanged, which re-filters the adapter with an empty string
		// and resets the icon.
		etSearchKey.setText("");
		etSearchKey.addIconDrawable(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The icon flag is true exactly when the field is empty.
		etSearchKey.addIconDrawable(s == null || s.length() == 0);
		adapter.updateAdapter(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
