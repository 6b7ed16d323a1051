/*
 * Lets the user pick roles and returns them to the caller as result extras. onCreate registers on
 * EventBus, reads the preselected "roleId" extra, shows a loading view and asks UserManager for
 * the role list. The RoleEntity event then fills RoleListAdapter and marks the preselected ids.
 * The confirm button in the title bar joins the adapter's chosen map into comma-separated id and
 * name strings and finishes with RESULT_OK.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.RoleEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.RoleInfo;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.view.adapter.RoleListAdapter;

import java.util.Iterator;
import java.util.Map;

/**
 * 角色list
 */
public class RoleListActivity extends BaseTitleBarActivity {
	private PullToRefreshListView pullToRefreshRoleListView;
	private RoleListAdapter roleListAdapter;
	private String selectRoleIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initData sends the request, so the RoleEntity event can reach
		// onEventMainThread; undone in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.anyan_role_list);
		initView();
		initData();
		fillAdapter();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Handler for the role list event. The loading view shown in initData is hidden even when the
	 * entity or its data is null, and in that case the list stays empty.
	 */
	public void onEventMainThread(RoleEntity entity) {
		hideViewStubLoading();
		if (entity != null && entity.data != null) {
			roleListAdapter.updateAdapter(entity.data);
			// Preselection is reapplied after every data update, using the raw comma string taken
			// from the launching intent.
			roleListAdapter.setSelectRoleId(selectRoleIds);
			roleListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
		super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
		tvCenter.setText(R.string.anyan_role_select);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.title_sure));
		tvRight.setTextColor(getResources().getColor(R.color.textcolorFF860D));
	}

	private void initView() {
		pullToRefreshRoleListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshRoleListView);
		pullToRefreshRoleListView.setCanPullUpAndDowm(false, false, false);
	}

	private void initData() {
		selectRoleIds = getIntent().getStringExtra("roleId");
		roleListAdapter = new RoleListAdapter(this);
		NameValueUtils params = new NameValueUtils();
		showViewStubLoading();
		UserManager.getInstance().getRoleList(params);
	}

	@Override
	public void onTitleBarClickRight(View v) {
		super.onTitleBarClickRight(v);
		StringBuilder sbname = new StringBuilder();
		StringBuilder sbID = new StringBuilder();
		// Each chosen RoleInfo appends "id," and "name,". For example, ids 3 and 7 give "3,7,",
		// which the substring below trims to "3,7". The order follows the map's entry iteration.
		Iterator<Map.Entry<String, RoleInfo>> iterator = roleListAdapter.mChooseMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, RoleInfo> entry = iterator.next();
			RoleInfo info = entry.getValue();
			sbID.append(info.role_id + ",");
			sbname.append(info.roles_name + ",");
		}
		Intent intent = new Intent();
		if (sbID != null && sbID.length() > 0 && sbname != null && sbname.length() > 0) {
			String roleIDstr = sbID.substring(0, sbID.length() - 1);
			String roelnamestr = sbname.substring(0, sbname.length() - 1);
			intent.putExtra("roleId", roleIDstr);
			intent.putExtra("roelName", roelnamestr);
		} else {
			intent.putExtra("roleId", "");
			intent.putExtra("roelName", "");
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	private void fillAdapter() {
		pullToRefreshRoleListView.setAdapter(roleListAdapter);
	}

}
