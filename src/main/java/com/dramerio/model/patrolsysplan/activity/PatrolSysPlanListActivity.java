/*
 * Shows the user's patrol plans in a pull-to-refresh list and lets them open, delete or create
 * plans. The first refresh calls CPlanManager.loadPlanList, and later pulls call refrshPlanList.
 * Results arrive through the IPlanListCallback methods, which switch among three views: the list
 * with the title-bar add button, the empty layout, or the reload stub after an HTTP failure.
 * Swiping a row offers delete through DeleteDialog, and its commit updates the adapter here.
 * mResultCode becomes RESULT_OK after any delete or create and is handed back when Back finishes
 * the activity.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.PlanListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.dialog.BaseDialog;
import com.dramerio.model.patrolsysplan.dialog.DeleteDialog;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.utils.IntentAction;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class PatrolSysPlanListActivity extends BaseTitleBarActivity implements View.OnClickListener,
		IPlanListCallback<List<IPlanList>>, BaseDialog.OnDialogListener, PullToRefreshListView.OnRefreshListener {

	/** 巡查方案列表 */
	private PullToRefreshListView mRefreshView;
	/**
	 * Empty-state layout, shown instead of the list when the server returns no plans or the last
	 * row is deleted.
	 */
	private RelativeLayout mLayoutNone;
	/**
	 * Title-bar right view, captured in onChangedTitleBarStyle; it is hidden whenever the list is
	 * hidden, so it never shows next to the empty layout.
	 */
	private TextView mTvRightAdd;
	private Button mBtnAddEvent;

	private PlanListAdapter mPlanListAdapter;

	/**
	 * Stays true until the first onRefresh runs. While it is true, focus changes call autoRefresh
	 * and the refresh goes through loadPlanList instead of refrshPlanList.
	 */
	private boolean mIsFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_planlist);

		initViews();
		fillAdapter();
		registListener();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView view_center, TextView view_left, TextView view_right) {
		super.onChangedTitleBarStyle(view_center, view_left, view_right);

		view_right.setVisibility(View.VISIBLE);
		// The add action is shown by its icon alone, so the text is cleared.
		view_right.setText("");

		// A configured module title wins; only when it is empty does the fallback string, chosen
		// by isAnyan, apply.
		String moduleName = PlanMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
		if (OtherConfigUtils.getInstance().isAnyan(this)) {
			if (TextUtils.isEmpty(moduleName)) {
				moduleName = getString(R.string.info_list_patrolsys_title_anyan);
			}
			view_center.setText(moduleName);
		} else {
			if (TextUtils.isEmpty(moduleName)) {
				moduleName = getString(R.string.info_list_patrolsys_title);
			}
			view_center.setText(moduleName);
		}

		Drawable drawable = this.getResources().getDrawable(R.mipmap.icon_title_add);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set to its
		// intrinsic size or the icon is drawn with zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		view_right.setCompoundDrawables(null, null, drawable, null);

		mTvRightAdd = view_right;
	}

	@Override
	public void onTitleBarClickRight(View view) {
		// Uses the same request code as the empty-state button in onClick, so both create paths
		// end in the REQUESTCODE_CREATEPLAN branch of onActivityResult.
		startActivityForResult(new Intent(this, PlanCreateActivity.class), IntentAction.CODE.REQUESTCODE_CREATEPLAN);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus change, including focus loss, while mIsFirstLoad holds; once
		// onRefresh clears the flag, focus changes stop triggering reloads.
		if (mIsFirstLoad)
			mRefreshView.autoRefresh();
	}

	private void initViews() {
		mLayoutNone = (RelativeLayout) findViewById(R.id.rl_patrolsys_list_none);
		mBtnAddEvent = (Button) findViewById(R.id.btn_patrolsys_list_addevent);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.ptrv_list_patrolsys_refresh);
		mRefreshView.setCanPullUpAndDowm(true, false, false, false);

		// The empty-state text has the same isAnyan variant as the title.
		if (OtherConfigUtils.getInstance().isAnyan(this)) {
			((TextView) findViewById(R.id.tv_patrolsys_list_info)).setText(R.string.info_list_patrolsys_none_anyan);
		} else {
			((TextView) findViewById(R.id.tv_patrolsys_list_info)).setText(R.string.info_list_patrolsys_none);
		}
	}

	private void fillAdapter() {
		mPlanListAdapter = new PlanListAdapter(this);
		mRefreshView.setAdapter(mPlanListAdapter);

		// Each row gets exactly one red delete item, so the menu click handler only ever sees
		// index 0.
		mRefreshView.setSwipeMenuCreator(new SwipeMenuCreator() {
			@Override
			public void onCreateSwipeMenu(SwipeMenu menu) {
				// 删除
				SwipeMenuItem delItem = new SwipeMenuItem(PatrolSysPlanListActivity.this);
				delItem.setBackground(new ColorDrawable(Color.RED));
				// 设置每个菜单项的标题
				delItem.setTitle(R.string.info_list_patrolsys_delete);
				// 设置每个菜单项的宽度
				delItem.setWidth(mRefreshView.getListView().dp2px(90));
				// 设置每个菜单字体的大小
				delItem.setTitleSize(18);
				// 设置每个菜单字体的颜色
				delItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(delItem);
			}
		});
	}

	private void registListener() {
		mRefreshView.setOnRefreshListener(this);
		mBtnAddEvent.setOnClickListener(this);

		mRefreshView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					IPlanList plan = (IPlanList) mPlanListAdapter.getItem(position);
					// A plan whose status is the string "0" cannot be deleted; the user gets a
					// toast and no dialog opens.
					if ("0".equals(plan.getStatus())) {
						Toast.makeText(PatrolSysPlanListActivity.this, R.string.info_plan_delete_disenable, Toast.LENGTH_SHORT)
								.show();
					} else {
						DeleteDialog mDeleteDialog = new DeleteDialog(PatrolSysPlanListActivity.this, plan);
						// The dialog reports back through onDialogCommit or onDialogCannel on this
						// activity.
						mDeleteDialog.setOnDialogListener(PatrolSysPlanListActivity.this);
						mDeleteDialog.show();
					}

					break;
				default:
					break;
				}
			}
		});

		mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IPlanList planList = (IPlanList) mPlanListAdapter.getItem(position);

				// Opened by action name with this app's package set. A RESULT_OK reply under
				// REQUESTCODE_PICLIST reloads the list.
				Intent intent = new Intent("com.dramerio.view.activity.action.PatrolSysPicsListActivity");
				intent.putExtra("plan", planList.getPlan());
				intent.putExtra("plan_id", planList.getPlanID());
				intent.putExtra("store_list", planList.getStoreList());
				intent.putExtra("exec_time", planList.getExecTime());
				intent.putExtra("status", planList.getStatus());
				intent.putExtra("cover", planList.getCover());
				intent.putExtra("create_time", planList.getCreateTime());
				
				intent = ActivityStackUtils.setPackageName(intent, PatrolSysPlanListActivity.this);
				startActivityForResult(intent, IntentAction.CODE.REQUESTCODE_PICLIST);
			}
		});
	}

	/**
	 * One of three view states: this one shows the list and the title add button. showViewPlanAdd
	 * shows only the empty layout, and hideViewPlanList hides all three while loading or after a
	 * failure.
	 */
	private void showViewPlanList() {
		showViewStub(mRefreshView);
		hideViewStub(mLayoutNone);
		showViewStub(mTvRightAdd);
	}

	private void showViewPlanAdd() {
		hideViewStub(mRefreshView);
		hideViewStub(mTvRightAdd);
		showViewStub(mLayoutNone);
	}

	private void hideViewPlanList() {
		hideViewStub(mRefreshView);
		hideViewStub(mTvRightAdd);
		hideViewStub(mLayoutNone);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hands mResultCode to the caller before finishing; super still receives the key event
			// afterwards.
			setResult(mResultCode);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_patrolsys_list_addevent) {
			startActivityForResult(new Intent(this, PlanCreateActivity.class), IntentAction.CODE.REQUESTCODE_CREATEPLAN);
		} else if (id == R.id.rl_viewstub_common_reload) {
			showViewStubLoading();
			hideViewStubReload();
			hideViewPlanList();

			CPlanManager.getInstance().loadPlanList(null, this);
		}
	}

	@Override
	public void onDialogCommit(IPlanList planList) {
		// RESULT_OK tells the caller the list changed.
		mResultCode = RESULT_OK;

		// The adapter is given the plan the dialog committed. If that leaves no rows, the empty
		// layout replaces the list and the title add button goes away, as in showViewPlanAdd.
		mPlanListAdapter.updateAdapter(planList);

		if (mPlanListAdapter.getCount() == 0) {
			hideViewStub(mRefreshView);
			showViewStub(mLayoutNone);
			mTvRightAdd.setVisibility(View.GONE);
		}
		Toast.makeText(this, R.string.info_plan_delete_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDialogCannel() {
		Toast.makeText(this, R.string.info_plan_delete_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK from the picture list reloads through loadPlanList, the same call used by
		// the first refresh.
		if (requestCode == IntentAction.CODE.REQUESTCODE_PICLIST && resultCode == RESULT_OK) {
			CPlanManager.getInstance().loadPlanList(null, this);
		} else if (requestCode == IntentAction.CODE.REQUESTCODE_CREATEPLAN && resultCode == RESULT_OK) {
			// 新建
			mResultCode = RESULT_OK;

			// With no rows on screen, the loading stub replaces the empty layout until one of the
			// list callbacks answers.
			if (mPlanListAdapter.getCount() == 0) {
				showViewStubLoading();
				hideViewStubReload();
				hideViewStub(mLayoutNone);
				hideViewStub(mRefreshView);
			}
			CPlanManager.getInstance().refrshPlanList(this);
		}
	}

	@Override
	public void onPlanListDBSuccess(List<IPlanList> entity) {
		// Database results show the list at once. Unlike the HTTP callbacks, this does not call
		// refreshFinish, so only they end the pull indicator.
		showViewPlanList();
		hideViewStubLoading();
		mPlanListAdapter.updateAdapter(entity);
	}

	@Override
	public void onPlanListHTTPSuccess(List<IPlanList> entity) {
		// A null or empty server list switches to the empty layout and leaves the adapter
		// untouched. refreshFinish gets 0 here and 1 in onPlanListHTTPFailed.
		if (entity == null || entity.size() == 0) {
			showViewPlanAdd();
		} else {
			showViewPlanList();
			mPlanListAdapter.updateAdapter(entity);
		}
		hideViewStubLoading();
		mRefreshView.refreshFinish(0);
	}

	@Override
	public void onPlanListHTTPFailed(VolleyEntity error) {
		// Hides every content view and shows the reload stub with this activity as its click
		// listener, so onClick handles the retry.
		hideViewPlanList();
		hideViewStubLoading();
		showViewStubReload(this);
		mRefreshView.refreshFinish(1);
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		if (mIsFirstLoad) {
			mIsFirstLoad = false;
			CPlanManager.getInstance().loadPlanList(null, this);
		} else
			CPlanManager.getInstance().refrshPlanList(this);
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The patrol-system flag in ActivityStackUtils is true only while this activity is in the
		// foreground; onPause clears it.
		ActivityStackUtils.getInstance().setIsPatrolSystem(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStackUtils.getInstance().setIsPatrolSystem(false);
	}

}
