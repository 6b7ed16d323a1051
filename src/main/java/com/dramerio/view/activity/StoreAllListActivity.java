/*
 * Shows every store in a letter-grouped list with a floating section header and a letter side bar.
 * onCreate shows a loading view and asks CStoreManager for the list. The callback fills
 * StoreAllListAdapter, sizes the side bar and shows either the header or an empty view. Touching a
 * side-bar letter jumps the list, and onScroll keeps the header text, the side-bar circle and the
 * header offset in step with the first visible row. The right title button opens the city picker
 * with request code 3, and its result reloads the list for that city. Tapping a store records it
 * and opens its detail screen.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.LetterSideBarView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.StoreAllListAdapter;

import java.util.List;

/**
 * 全部门店列表界面
 */
public class StoreAllListActivity extends BaseTitleBarActivity implements AbsListView.OnScrollListener, StoreAllListAdapter.OnClickStoreListener, LetterSideBarView.OnTouchLetterListener, IStoreListCallback<List<IStoreList>> {
	private ListView mListView;
	
	private TextView mTvListTitle;
	private TextView mTvChooseCity;
	private LetterSideBarView mLsbSortView;
	private StoreAllListAdapter mAllListAdapter;
	private NoAvailableView mNoAvailableView;
	
	/**
	 * First visible row seen on the previous onScroll. Header updates are skipped while this same
	 * row stays on top, and it also picks the header letter when data arrives.
	 */
	private int mLastFirstVisibleItem;
	/**
	 * Set by a side-bar touch, so the next onScroll, which setSelection triggers, only refreshes
	 * the header text.
	 */
	private boolean mIsExecuteTouch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_alllist);

		initViews();
		showViewStubLoading(true);
		fillAdapter();
		readStoreList();
		registListener();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft,
			TextView tvRight) {
		super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
		tvRight.setVisibility(View.VISIBLE);
		tvCenter.setText(R.string.info_store_alllist);
		
		Drawable drawable = getResources().getDrawable(R.drawable.icon_store_city_name);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		tvRight.setCompoundDrawables(drawable, null, null, null);
		tvRight.setCompoundDrawablePadding(10);
		// Kept so onActivityResult can write the chosen city name into this title view.
		mTvChooseCity = tvRight;
		mTvChooseCity.setText(R.string.info_store_city_all);
	}

	@Override
	public void onTitleBarClickRight(View v) {
		Intent intent = new Intent("com.dramerio.view.activity.action.StoreCityActivity");
		intent = ActivityStackUtils.setPackageName(intent,this);
		// Request code 3 is the one matched in onActivityResult.
		startActivityForResult(intent, 3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// onClickStore sets mResultCode to RESULT_OK once a store has been opened. Otherwise
			// it keeps the value the base class gave it.
			setResult(mResultCode);
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	private void initViews(){
		mListView = (ListView) findViewById(R.id.lv_store_all_list);
		mTvListTitle = (TextView) findViewById(R.id.tv_store_all_list_title);
		mLsbSortView = (LetterSideBarView) findViewById(R.id.lsbv_store_all_list);
		
		mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
		// Places the empty-view text using the full screen width and 0.8 of the screen height
		// divided by 3; a 1920 px tall screen gives 512.
		mNoAvailableView.measureDistanceToTextView(mScreenWidth, (mScreenHeight * 0.8f) / 3);
		mNoAvailableView.setRefreshViewVisibility(View.GONE);
	}

	private void fillAdapter() {
		mAllListAdapter = new StoreAllListAdapter(this);
		mListView.setAdapter(mAllListAdapter);
	}
	
	private void registListener(){
		mListView.setOnScrollListener(this);
		mLsbSortView.setOnTouchLetterListener(this);
		mAllListAdapter.setOnClickStoreListener(this);
	}
	
	private void readStoreList(){
		CStoreManager.getInstance().queryStoreList(null,this);
	}
	
	private void updateAdapter(List<IStoreList> list){
		mAllListAdapter.updateAdapter(list);
		// The side bar receives only whether there are more than five sort letters, not the
		// letters themselves.
		mLsbSortView.updateSortLetterList(mAllListAdapter.getSortLetterList().size() > 5 ? true : false);
		mLsbSortView.updateSortLetterCircle(mAllListAdapter.getSortLetter(mLastFirstVisibleItem));
		
		// An empty list hides the section header and shows the no-data view. Otherwise the header
		// shows the letter of the remembered top row.
		if (list.size() == 0) {
			mTvListTitle.setVisibility(View.INVISIBLE);
			mNoAvailableView.setVisibility(View.VISIBLE);
		} else {
			mNoAvailableView.setVisibility(View.GONE);
			mTvListTitle.setVisibility(View.VISIBLE);
			mTvListTitle.setText(mAllListAdapter.getSortLetter(mLastFirstVisibleItem));
		}
	}

	@Override
	public void onStoreListSuccess(List<IStoreList> t) {
		updateAdapter(t);
		hideViewStubLoading();
	}

	@Override
	public void onStoreListFailed(VolleyEntity volleyEntity) {
		hideViewStubLoading();
		mTvListTitle.setVisibility(View.INVISIBLE);
		mNoAvailableView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onTouchLetterChanged(String letter) {
		// Only the letter's first character is looked up. A result of -1 means that letter has no
		// section, so the list stays put, but the flag is still set.
		int position = mAllListAdapter.convertLetterS2P(letter.charAt(0)); 
		if (-1 != position) mListView.setSelection(position);
		mIsExecuteTouch = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	     // One-shot path after a side-bar jump. It updates the header text for the new top row and
	     // clears the flag, skipping the margin reset and the circle update.
	     if (mIsExecuteTouch) {
	    	 mTvListTitle.setText(mAllListAdapter.getSortLetter(firstVisibleItem));
	    	 mIsExecuteTouch = false;
	     }else {
		     // Header text and side-bar circle change only when a different row reaches the top.
		     // The margin is reset so a header that was pushed up returns to its place.
		     if (firstVisibleItem != mLastFirstVisibleItem) {
				 ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTvListTitle.getLayoutParams();
				 mlp.topMargin = 0;
				 mTvListTitle.setLayoutParams(mlp);
				 mTvListTitle.setText(mAllListAdapter.getSortLetter(firstVisibleItem));
				 mLsbSortView.updateSortLetterCircle(mAllListAdapter.getSortLetter(firstVisibleItem));
			 }

			 mLastFirstVisibleItem = firstVisibleItem;
			 // Maps the next row to its letter and back to that letter's position. Equality means
			 // the next row begins a new section, so the header must be pushed up by it.
			 int nextP = mAllListAdapter.convertLetterS2P(mAllListAdapter.convertLetterP2S(firstVisibleItem + 1));
			 if (nextP == firstVisibleItem + 1) {
				 View childView = view.getChildAt(0);
				 if (childView != null) {
					 int titleHeight = mTvListTitle.getHeight();
					 int bottom = childView.getBottom();
					 ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTvListTitle.getLayoutParams();
					 // The header slides up as the first row's bottom passes under it; a header
					 // height of 40 and a bottom of 25 give topMargin -15.
					 if (bottom < titleHeight) mlp.topMargin = bottom - titleHeight;
					 else mlp.topMargin = 0;
					 mTvListTitle.setLayoutParams(mlp);
				 }
			 }
		 }
	}

	@Override
	public void onClickStore(IStoreList iStoreList) {
		// Read by the back-key handler, which returns it through setResult.
		mResultCode = RESULT_OK;
		CStoreManager.getInstance().replaceStoreLast(iStoreList);
		Intent intent = new Intent("com.dramerio.view.activity.action.StoreDetailNewActivity");
		intent.putExtra("store_id", iStoreList.getStoreId());
		intent = ActivityStackUtils.setPackageName(intent,this);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// StoreCityActivity sends RESULT_OK with city_id and city_name both for a city tap and for
		// its all-cities button. Back there gives RESULT_CANCELED, which leaves this list
		// unchanged.
		if(requestCode == 3 && resultCode == RESULT_OK){
			//选择了城市
			String city_id = data.getStringExtra("city_id");
			String city_name = data.getStringExtra("city_name");
			mTvChooseCity.setText(city_name);
			CStoreManager.getInstance().queryStoreListByCityID(city_id, StoreAllListActivity.this);
		}
	}
}
