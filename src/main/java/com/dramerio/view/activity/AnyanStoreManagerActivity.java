/*
 * Lists the user's stores in a swipe-menu list and lets the user add, edit or delete them. Store
 * lists and delete results arrive as EventBus events, handled by the onEventMainThread overloads.
 * Adding and editing go through AddStoreAnyanActivity with request codes 5 and 6, and an OK result
 * clears the adapter and fetches the list again. currentObj remembers the row picked from the
 * swipe menu, so the later delete event knows which item to remove. Adding is allowed only below
 * three stores and deleting only above one.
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
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreInfo;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.DELStoreEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.AnyanStoreListAdapter;

/**
 * Acts as its own pull-to-refresh listener, swipe-menu builder and menu-click listener; initView
 * registers it for all three.
 */
public class AnyanStoreManagerActivity extends BaseTitleBarActivity implements
		PullToRefreshListView.OnRefreshListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener {

	private AnyanStoreListAdapter anyanStoreListAdapter;
	private PullToRefreshListView pullToRefreshListViewStore;
	/**
	 * Set on each swipe-menu click and read twice: when the delete request is built and when its
	 * success event removes the row.
	 */
	private AnyanStoreInfo currentObj;
	/**
	 * Holds the add icon built in onChangedTitleBarStyle.
	 */
	private Drawable[] mDrawables;
	/**
	 * Sent to AddStoreAnyanActivity as the "isEditStore" extra: false when adding from the title
	 * bar, true when editing from the swipe menu.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the first list request so that its response event can reach
		// this activity.
		EventBus.getDefault().register(this);
		setContentView(R.layout.anyan_store);
		// The loading overlay stays until one of the event handlers hides it.
		showViewStubLoading();
		initView();
		initData();
		// The adapter must already exist, so this runs after initView.
		fillAdapter();
	}
	
	  @Override
	    public void onResume() {
	        super.onResume();
	        // onResume also runs right after onCreate has registered, so the check avoids a second
	        // registration; later it restores the registration removed in onPause.
	        if (!EventBus.getDefault().isRegistered(this)) {
	            EventBus.getDefault().register(this);
	        }

	    }

	    @Override
	    public void onPause() {
	        // Events posted while another screen is in front, such as the add/edit screen, are not
	        // delivered to this activity.
	        EventBus.getDefault().unregister(this);
	        super.onPause();
	    }

	private void initView() {
		anyanStoreListAdapter = new AnyanStoreListAdapter(this);
		pullToRefreshListViewStore = (PullToRefreshListView) findViewById(R.id.pullToRefreshListViewStore);
		pullToRefreshListViewStore.setCanPullUpAndDowm(false, true, true, false);
		pullToRefreshListViewStore.setOnRefreshListener(this);
		pullToRefreshListViewStore.setSwipeMenuCreator(this);
		pullToRefreshListViewStore.setOnMenuItemClickListener(this);
	}

	private void initData() {
		NameValueUtils params = new NameValueUtils();
		// No parameters are set; the list is expected back as an AnyanStoreEntity event.
		UserManager.getInstance().getAnyanStoreList(params);
	}
	
	/**
	 * Replaces the adapter rows with the fetched list; a null entity or null data leaves the
	 * current rows but still hides the loading overlay.
	 */
	public void onEventMainThread(AnyanStoreEntity anyanStoreEntity) {
		hideViewStubLoading();
		if (anyanStoreEntity != null && anyanStoreEntity.data != null) {
			anyanStoreListAdapter.updateAdapter(anyanStoreEntity.data);
			anyanStoreListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Every VolleyEntity event received while registered shows the list-load error toast.
	 */
	public void onEventMainThread(VolleyEntity volleyEntity){
		hideViewStubLoading();
		Toast.makeText(AnyanStoreManagerActivity.this, R.string.anyan_get_stor_list_error,
				Toast.LENGTH_SHORT).show();
	}
	
	 /**
	  * Removes currentObj only when the entity is present and reports success; otherwise only the
	  * error toast is shown.
	  */
	 public void onEventMainThread(DELStoreEntity delStoreEntity){
		 hideViewStubLoading();
		 if (delStoreEntity != null&&delStoreEntity.isSuccess) {
			 anyanStoreListAdapter.removeObj(currentObj);
			 anyanStoreListAdapter.notifyDataSetChanged();
			 Toast.makeText(AnyanStoreManagerActivity.this, R.string.anyan_del_store_success_tip, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(AnyanStoreManagerActivity.this, R.string.anyan_del_store_error_tip, Toast.LENGTH_SHORT).show();
		}
	 }

	private void fillAdapter() {
		pullToRefreshListViewStore.setAdapter(anyanStoreListAdapter);
	}

	@Override
	public void onTitleBarClickRight(View v) {
		// With 2 stores loaded, 2 < 3 and the add screen opens; with 3 the tip toast is shown
		// instead.
		if (isCanAddStore() == true) {
			isEdit = false;
			Intent intent = new Intent(AnyanStoreManagerActivity.this,
					AddStoreAnyanActivity.class);
			intent.putExtra("isEditStore", isEdit);
			startActivityForResult(intent, 5);
		} else {
			Toast.makeText(AnyanStoreManagerActivity.this,
					R.string.anyan_addstore_tip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Also false when the adapter has no data list yet.
	 */
	private boolean isCanAddStore() {
		if (anyanStoreListAdapter != null && anyanStoreListAdapter.data != null
				&& anyanStoreListAdapter.data.size() < 3) {
			return true;
		}
		return false;
	}
	
	/**
	 * Requires at least two stores so the last one cannot be deleted: with 1 store this returns
	 * false.
	 */
	private boolean isCanDelStore(){
		if (anyanStoreListAdapter != null && anyanStoreListAdapter.data != null
				&& anyanStoreListAdapter.data.size() > 1) {
			return true;
		}
		return  false;		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; a cancelled add or edit leaves the list untouched.
		// onActivityResult runs before onResume, where EventBus registration is restored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				// Rows are cleared and redrawn before the new request, and the overlay covers the
				// wait.
				handleAddStoreResult();
				showViewStubLoading();
				NameValueUtils params = new NameValueUtils();
				UserManager.getInstance().getAnyanStoreList(params);
				break;
			case 6:
				handleEditStoreResult();
				showViewStubLoading();
				NameValueUtils params1 = new NameValueUtils();
				UserManager.getInstance().getAnyanStoreList(params1);
				break;
			}
		}
	}
	
	private void handleAddStoreResult(){
		if (anyanStoreListAdapter != null) {
			anyanStoreListAdapter.cleanData();
			anyanStoreListAdapter.notifyDataSetChanged();
		}
	}

	private void handleEditStoreResult(){
		if (anyanStoreListAdapter != null) {
			anyanStoreListAdapter.cleanData();
			anyanStoreListAdapter.notifyDataSetChanged();
		}		
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView txv_title_bar_center,
			TextView txv_title_bar_left, TextView txv_title_bar_right) {
		super.onChangedTitleBarStyle(txv_title_bar_center, txv_title_bar_left,
				txv_title_bar_right);
		txv_title_bar_center.setText(R.string.anyan_store_title);
		Drawable drawable_right = getResources().getDrawable(
				R.drawable.icon_device_addto_store);
		// setCompoundDrawables draws using the drawable's own bounds, so the icon would have no
		// size without this call.
		drawable_right.setBounds(0, 0, drawable_right.getIntrinsicWidth(),
				drawable_right.getIntrinsicHeight());
		mDrawables = new Drawable[] { drawable_right };
		txv_title_bar_right.setVisibility(View.VISIBLE);
		// Clears the text so the right button shows only the icon.
		txv_title_bar_right.setText("");
		txv_title_bar_right.setCompoundDrawables(null, null, mDrawables[0],
				null);
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

	}
	
	/**
	 * The order items are added sets the index seen in onMenuItemClick: edit is 0, delete is 1.
	 */
	@Override
	public void onCreateSwipeMenu(SwipeMenu menu) {
		SwipeMenuItem edit = new SwipeMenuItem(this);
		edit.setBackground(R.color.anyan_menu_bg_color);
		edit.setTitle(R.string.anyan_edit);
		// 90 dp is converted to pixels for the current screen density.
		edit.setWidth(pullToRefreshListViewStore.getListView().dp2px(90));
		edit.setTitleSize(14);
		edit.setTitleColor(Color.WHITE);
		menu.addMenuItem(edit);
		SwipeMenuItem delete = new SwipeMenuItem(this);
		delete.setBackground(new ColorDrawable(Color.RED));
		delete.setTitle(R.string.anyan_del);
		delete.setWidth(pullToRefreshListViewStore.getListView().dp2px(90));
		delete.setTitleSize(14);
		delete.setTitleColor(Color.WHITE);
		menu.addMenuItem(delete);
		
	}

	private void delStore() {
		NameValueUtils params = new NameValueUtils();
		params.put("store_id", currentObj.store_id);
		UserManager.getInstance().delStore(params);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position is used directly as an index into the adapter's data.
		currentObj = anyanStoreListAdapter.data.get(position);
		if (index == 0) {
			isEdit = true;
			Intent intent = new Intent(AnyanStoreManagerActivity.this,
					AddStoreAnyanActivity.class);
			intent.putExtra("isEditStore", isEdit);
			// The receiver reads this object as a Serializable extra.
			intent.putExtra("currentuserobj", currentObj);
			startActivityForResult(intent, 6);
		} else if (index == 1) {
			// With a single store, tapping delete shows the tip and sends no request.
			if (isCanDelStore()) {
				showViewStubLoading();
				delStore();
			} else {
				Toast.makeText(AnyanStoreManagerActivity.this,
						R.string.anyan_dellstore_tip, Toast.LENGTH_SHORT).show();
			}			
		}

	}

}
