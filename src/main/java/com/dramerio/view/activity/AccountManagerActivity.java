/*
 * Lists the current user's sub-accounts in a pull-to-refresh list whose rows have swipe menus for
 * edit and delete. Requests go through UserManager, and their results come back as EventBus events
 * handled on the main thread: UserEntity for the list, DelUserEntity for a delete and VolleyEntity
 * for a network error. Each of these handlers hides the loading stub. The title bar's right icon
 * opens the add screen with request code 7, and the edit menu opens the modify screen with code 3.
 * On RESULT_OK from either, the adapter is cleared and the list is fetched again.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.DelUserEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.UserDetailEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.UserEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.AnyanAccountManagerAdapter;

public class AccountManagerActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

	private PullToRefreshListView pullToRefreshListView;
	private AnyanAccountManagerAdapter anyanAccountManagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before initData sends the list request, so the first UserEntity
		// event can be delivered here. onResume registers again only after onPause has removed it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.account_manager);
		showViewStubLoading();
		initView();
		initData();
		fillAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		// While the activity is paused it is not registered, so results posted during that time
		// are not handled by this activity.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	public void onEventMainThread(UserEntity userEntity) {
		hideViewStubLoading();
		// A null entity or null data leaves the current rows unchanged, but the loading stub is
		// still hidden.
		if (userEntity != null) {
			if (userEntity.data != null) {
				anyanAccountManagerAdapter.updateAdapter(userEntity.data);
				anyanAccountManagerAdapter.notifyDataSetChanged();
			}
		}
	}

	public void onEventMainThread(DelUserEntity delUserEntity) {
		hideViewStubLoading();
		if (delUserEntity != null) {
			// On success the row chosen for deletion goes to the adapter. On failure the list is
			// left as it is, and only a toast reports the error.
			if (delUserEntity.isSuccess) {
				handleDelUser();
				Toast.makeText(this, R.string.anyan_del_user_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.anyan_del_user_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void handleDelUser() {
		if (anyanAccountManagerAdapter != null) {
			// Passes the entry saved in onMenuItemClick. currentObj is set before delUser is
			// called, so it names the row this delete request was for.
			anyanAccountManagerAdapter.updateAdapter(currentObj);
			anyanAccountManagerAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(VolleyEntity volleyEntity) {
		hideViewStubLoading();
		// Always shows the list-loading error text, whatever request produced the VolleyEntity.
		Toast.makeText(this, R.string.anyan_get_user_list_error, Toast.LENGTH_SHORT).show();
	}

	private Drawable[] mDrawables;

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.anyan_account_manager);
		Drawable drawable_right = getResources().getDrawable(R.drawable.icon_device_addto_store);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
		// intrinsic dimensions first.
		drawable_right.setBounds(0, 0, drawable_right.getIntrinsicWidth(), drawable_right.getIntrinsicHeight());
		mDrawables = new Drawable[] { drawable_right };
		right.setVisibility(View.VISIBLE);
		right.setText("");
		right.setCompoundDrawables(null, null, mDrawables[0], null);
	}

	@Override
	public void onTitleBarClickRight(View view) {
		// Request code 7 is matched in onActivityResult to reload the list after an account is
		// added.
		if (isCanAddAcount()) {
			Intent intent = new Intent(this, AddAnyanChildAccountActivity.class);
			startActivityForResult(intent, 7);
		} else {
			Toast.makeText(this, R.string.anyan_add_child_account_tip, Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isCanAddAcount() {
		// Adding is allowed only while the loaded list holds fewer than five accounts. For
		// example, four rows allow it and five block it. If the adapter or its data is null, the
		// tip toast is shown instead.
		if (anyanAccountManagerAdapter != null && anyanAccountManagerAdapter.data != null && anyanAccountManagerAdapter.data.size() < 5) {
			return true;
		}
		return false;
	}

	private void initView() {
		anyanAccountManagerAdapter = new AnyanAccountManagerAdapter(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.setCanPullUpAndDowm(false, true, true, false);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setSwipeMenuCreator(this);
		pullToRefreshListView.setOnMenuItemClickListener(this);
	}

	private void initData() {
		NameValueUtils params = new NameValueUtils();
		// The request carries no parameters. Its result arrives later as a UserEntity or
		// VolleyEntity event.
		UserManager.getInstance().getUserList(params);
	}

	private void fillAdapter() {
		pullToRefreshListView.setAdapter(anyanAccountManagerAdapter);
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

	}

	@Override
	public void onCreateSwipeMenu(SwipeMenu menu) {
		SwipeMenuItem edit = new SwipeMenuItem(this);
		edit.setBackground(R.color.anyan_menu_bg_color);
		edit.setTitle(R.string.anyan_edit);
		// Both menu items are 90 dp wide, converted to pixels by the list view so the width
		// follows screen density.
		edit.setWidth(pullToRefreshListView.getListView().dp2px(90));
		edit.setTitleSize(18);
		edit.setTitleColor(Color.WHITE);
		menu.addMenuItem(edit);

		SwipeMenuItem delete = new SwipeMenuItem(this);
		delete.setBackground(new ColorDrawable(Color.RED));
		delete.setTitle(R.string.anyan_del);
		delete.setWidth(pullToRefreshListView.getListView().dp2px(90));
		delete.setTitleSize(18);
		delete.setTitleColor(Color.WHITE);
		menu.addMenuItem(delete);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 3 and 7 match the modify and add screens started from onMenuItemClick and
		// onTitleBarClickRight. The adapter is emptied before the refetch, so old rows are not
		// shown while the new list loads.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				handleEditResult();
				showViewStubLoading();
				NameValueUtils param1 = new NameValueUtils();
				UserManager.getInstance().getUserList(param1);
				break;
			case 7:
				handleAddResult();
				showViewStubLoading();
				NameValueUtils param2 = new NameValueUtils();
				UserManager.getInstance().getUserList(param2);
				break;
			}
		}
	}

	private void handleAddResult() {
		if (anyanAccountManagerAdapter != null) {
			anyanAccountManagerAdapter.cleanData();
			anyanAccountManagerAdapter.notifyDataSetChanged();
		}
	}

	private void handleEditResult() {
		if (anyanAccountManagerAdapter != null) {
			anyanAccountManagerAdapter.cleanData();
			anyanAccountManagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set on every swipe-menu choice and read later by handleDelUser when the delete result
	 * arrives.
	 */
	private UserDetailEntity currentObj;

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The index follows the order in which items were added in onCreateSwipeMenu: 0 is edit
		// and 1 is delete.
		if (index == 0) {
			// edit
			currentObj = anyanAccountManagerAdapter.data.get(position);
			Intent intent = new Intent(this, AnyanChildAccountModifyActivity.class);
			intent.putExtra("currentuserobj", currentObj);
			startActivityForResult(intent, 3);
		} else if (index == 1) {
			// del
			currentObj = anyanAccountManagerAdapter.data.get(position);
			showViewStubLoading();
			NameValueUtils params = new NameValueUtils();
			// The delete request identifies the account only by its user_id.
			params.put("user_id", currentObj.user_id);
			UserManager.getInstance().delUser(params);
		}
	}
}
