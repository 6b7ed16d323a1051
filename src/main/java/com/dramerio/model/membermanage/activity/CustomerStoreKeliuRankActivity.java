/*
 * Shows a ranking screen with two tabs that switch between two list fragments. The launch extras
 * hold a date range, store and device ids, group id and type, an index and a filter map. They are
 * copied into fields and passed unchanged to whichever fragment gets created. The left and right
 * title buttons flip their selected state. They then swap fragments in the shared container by
 * hiding the current one and either showing the other or adding it lazily. The two fragments
 * differ only in the boolean passed to getInstance.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.fragment.CustomerKeliuRankListFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.io.Serializable;
import java.util.Map;

public class CustomerStoreKeliuRankActivity extends BaseTitleBarActivity implements View.OnClickListener {
	private TextView btn_left;
	private TextView btn_right;
	CustomerKeliuRankListFragment fragmentcurrent;
	CustomerKeliuRankListFragment fragment1;
	CustomerKeliuRankListFragment fragment2;
	private String enddate;
	private String startdate;
	private String storeids;
	private String deviceids;
	private String groupid;
	private String grouptype;
	private int mIndex;
	Map<String,String> filterparams;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_keliu_rank);
		initViews();
		// After recreation the fragment manager has already restored both fragments, so they are
		// looked up by tag instead of being added again. The current one is the second fragment
		// when it exists and is not hidden, and the first otherwise.
		if (savedInstanceState != null) {
			fragment1 = (CustomerKeliuRankListFragment) getSupportFragmentManager().findFragmentByTag("fragment1");
			fragment2 = (CustomerKeliuRankListFragment) getSupportFragmentManager().findFragmentByTag("fragment2");
			fragmentcurrent = (fragment2 != null && !fragment2.isHidden()) ? fragment2 : fragment1;
		}
		initdata();
	}

	private void initdata() {
		startdate = getIntent().getStringExtra("startdate");
		enddate = getIntent().getStringExtra("enddate");
		storeids = getIntent().getStringExtra("storeids");
		deviceids = getIntent().getStringExtra("deviceids");
		groupid = getIntent().getStringExtra("groupid");
		grouptype = getIntent().getStringExtra("grouptype");
		// mIndex falls back to 1 when the extra is absent.
		mIndex = getIntent().getIntExtra("mIndex", 1);
		// This is an unchecked cast, and filterparams is null when no map was put under "filters".
		filterparams = (Map<String,String>)getIntent().getSerializableExtra("filters");
		showFirstFragment();
	}

	private void initViews() {
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_left.setSelected(true);
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.customerphoto52);
	}
	/**
	 * Starts clazz, which need not be this activity, with extras under the exact keys initdata
	 * reads. params is cast to Serializable, so a map that is not serializable throws
	 * ClassCastException here, while null passes through.
	 */
	public static void openRanckActivity(Context context, Class<?> clazz, String startdate, String enddate, String storeids, String deviceids, int mIndex,Map<String,String>params,String group_id,String group_type) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("startdate", startdate);
		intent.putExtra("enddate", enddate);
		intent.putExtra("storeids", storeids);
		intent.putExtra("deviceids", deviceids);
		intent.putExtra("groupid", group_id);
		intent.putExtra("grouptype", group_type);
		intent.putExtra("mIndex", mIndex);
		intent.putExtra("filters", (Serializable) params);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The selection state is updated before the swap. Tapping the tab that is already selected
		// just hides and re-shows the same fragment without creating a new one.
		if (id == R.id.btn_left) {
			selectLeft();
			showFirstFragment();
		} else if (id == R.id.btn_right) {
			selectRight();
			showSecendFragment();
		}

	}

	private void selectLeft() {
		btn_left.setSelected(true);
		btn_right.setSelected(false);
	}

	private void selectRight() {
		btn_left.setSelected(false);
		btn_right.setSelected(true);
	}

	private void showFirstFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Hiding the current fragment first keeps only one visible in R.id.fragment_rank. On the
		// very first call fragmentcurrent is null and nothing is hidden.
		if (fragmentcurrent != null) {
			fragmentTransaction.hide(fragmentcurrent);
		}
		if (fragment1 == null) {
			fragment1 = CustomerKeliuRankListFragment.getInstance(storeids, deviceids, startdate, enddate, mIndex, false,filterparams,groupid,grouptype);
			// The tag "fragment1" is what onCreate uses to find this instance again after
			// recreation.
			fragmentTransaction.add(R.id.fragment_rank, fragment1, "fragment1");
			fragmentcurrent = fragment1;
		} else {
			fragmentTransaction.show(fragment1);
			fragmentcurrent = fragment1;
		}
		// commitAllowingStateLoss lets the swap run even after state was saved, though such a
		// change may not survive a restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void showSecendFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (fragmentcurrent != null) {
			fragmentTransaction.hide(fragmentcurrent);
		}
		if (fragment2 == null) {
			// Passing true instead of false is the only difference from fragment1.
			fragment2 = CustomerKeliuRankListFragment.getInstance(storeids, deviceids, startdate, enddate, mIndex, true,filterparams,groupid,grouptype);
			fragmentTransaction.add(R.id.fragment_rank, fragment2, "fragment2");
			fragmentcurrent = fragment2;
		} else {
			fragmentcurrent = fragment2;
			fragmentTransaction.show(fragment2);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}
}
