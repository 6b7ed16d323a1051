/*
 * Hosts a single list fragment for a store report and passes it the date range, store and device
 * ids, index, filters and group fields that openRanckActivity put into the launching intent.
 * onCreate calls initViews and then initdata, which reads the extras and at once replaces the
 * fragment_jdsyzhl container with a new fragment built from them.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.fragment.CustomerKeliuJdsyzhlListFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.io.Serializable;
import java.util.Map;

public class CustomerStoreKeliuJdsyzhlActivity extends BaseTitleBarActivity {
	private String startdate;
	private String enddate;
	private String storeids;
	private String deviceids;
	private int mIndex;
	Map<String, String> filterparams;
	String groupid;
	String grouptype;

	private TextView btn_left, btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_keliu_jdsyzhl);
		initViews();
		initdata();
	}

	private void initdata() {
		startdate = getIntent().getStringExtra("startdate");
		enddate = getIntent().getStringExtra("enddate");
		storeids = getIntent().getStringExtra("storeids");
		deviceids = getIntent().getStringExtra("deviceids");
		// Falls back to 1 when the caller set no mIndex.
		mIndex = getIntent().getIntExtra("mIndex", 1);
		// Reads back the map that openRanckActivity stored under "filters"; it is null when the
		// extra is absent.
		filterparams = (Map<String, String>) getIntent().getSerializableExtra("filters");
		groupid = getIntent().getStringExtra("groupid");
		grouptype = getIntent().getStringExtra("grouptype");
		requestCustomerJdsyzhl();
	}

	private void requestCustomerJdsyzhl() {
		showCustomerJdsyzhlFragment();
	}

	private void showCustomerJdsyzhlFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		CustomerKeliuJdsyzhlListFragment fragment = CustomerKeliuJdsyzhlListFragment
				.getInstance(storeids, deviceids, startdate, enddate, mIndex, filterparams, groupid, grouptype);
		// Replace removes any fragment already in the container, so only this one remains.
		fragmentTransaction.replace(R.id.fragment_jdsyzhl, fragment);
		fragmentTransaction.commit();
	}

	private void initViews() {
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.repeatcustomer436);
	}

	/**
	 * Writes the extras under the keys initdata reads back; cls picks the activity to start, so it
	 * should be one that reads these keys. The map is cast to Serializable, so the caller's Map
	 * implementation must be serializable or the cast throws ClassCastException.
	 */
	public static void openRanckActivity(Context context, Class<?> cls, String startdate, String enddate, String storeids,
			String deviceids, int mIndex, Map<String, String> filterparams, String group_id, String group_type) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("startdate", startdate);
		intent.putExtra("enddate", enddate);
		intent.putExtra("storeids", storeids);
		intent.putExtra("deviceids", deviceids);
		intent.putExtra("mIndex", mIndex);
		intent.putExtra("filters", (Serializable) filterparams);
		intent.putExtra("groupid", group_id);
		intent.putExtra("grouptype", group_type);
		context.startActivity(intent);
	}
}
