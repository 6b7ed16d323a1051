/*
 * Shows the pictures of one patrol plan in a pull-to-refresh list, with a floating date header,
 * and lets the user pick pictures to delete or upload. The plan comes from intent extras, and its
 * ID drives each CPlanManager page request, whose results fill a PlanPictureListAdapter. The right
 * title button first opens selection mode, then switches between select-all and select-none.
 * Deletion goes through CPlanManager with a callback. Upload posts JSON through BaseManager, and
 * its result comes back as an EventBus event to one of the onEventMainThread methods.
 */
package com.dramerio.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dramerio.library.view.R;
import com.dramerio.model.patrolsysplan.adapter.PlanPictureListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.CPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPlanPics;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPicsListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanDeleteCallback;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.MarkEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.MarkUploadEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.dialog.SkipMarkDialog;
import com.dramerio.view.view.popup.MarkDeletePicturePopupWindow;
import com.dramerio.view.view.popup.MarkUploadPicturePatrolsysPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives its own list, popup and adapter callbacks, so every listener it registers points back
 * to this single instance.
 */
public class MarkFairwhalePatrolsysPicsListActivity extends BaseTitleBarActivity implements
		MarkDeletePicturePopupWindow.IDeletePictureCallback, View.OnClickListener, AbsListView.OnScrollListener,
		PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener,
		PlanPictureListAdapter.IPictureListCallback,
		MarkUploadPicturePatrolsysPopupWindow.IUploadPictureCallback
{

	/**
	 * onRefresh calls loadPicsList only while this is still true. initDatas clears it right after
	 * autoRefresh, so the first refresh sees true only if autoRefresh calls onRefresh before it
	 * returns.
	 */
	private boolean						mIsFirst	= true;

	private IPlanList					mIPlanList;
	private PlanPictureListAdapter		mPicsListAdapter;
	private int							mCurrentPage = 1;
	/**
	 * True when the last page returned at least one picture; onLoadMore stops paging without a
	 * request once it is false.
	 */
	private boolean						mHasList;

	private MarkDeletePicturePopupWindow mPicturePopupWindow;

	/**
	 * Page size, passed as a string on every load.
	 */
	private static final String			PAGE_LIMIT	= "20";

	private PullToRefreshListView		mRefreshLayout;
	private LinearLayout				mLayoutTitle;
	private TextView					mTvTitleTime;

	private RelativeLayout				mLayoutDelete;
	private ImageView					mIvDelete;
	private TextView					mTvDelete;

	private String						mPlanID;
	
	/**
	 * Index of the first visible row seen by the last onScroll; after each page load it picks
	 * which row's time the floating header shows.
	 */
	private int mLastFirstVisibleItem;

	private MarkUploadPicturePatrolsysPopupWindow uploadPP;
	private ImageView								mIvUpload;

	/**
	 * Back icon that changedIconEditOrDelete takes off the left title text while the delete bar is
	 * showing and puts back afterwards.
	 */
	private Drawable mDrawable;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_markpicslist_time);

		initViews();
		initDatas();
		initListener();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
		super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
		tvCenter.setText(R.string.info_pics_patrolsys_title);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(R.string.user_picture_edit);
		tvRight.setCompoundDrawables(null, null, null, null);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// here from the icon's minimum size.
		mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
	}

	@Override
	public void onTitleBarClickRight(View view) {
		// The displayed text is the state. Edit opens the delete bar and shows "all"; after that
		// the button alternates between "all" and "noall". It returns to "edit" only through
		// changedRightText after a successful delete.
		if(getString(R.string.user_picture_edit).equals(mTvRight.getText().toString())) {
			showDeleteView(false);
			mTvRight.setText(R.string.user_picture_all);
		}
		else if(getString(R.string.user_picture_all).equals(mTvRight.getText().toString())) {
			updateAdapter(true);
			mTvRight.setText(R.string.user_picture_noall);
		}
		else if (getString(R.string.user_picture_noall).equals(mTvRight.getText().toString())) {
			updateAdapter(false);
			mTvRight.setText(R.string.user_picture_all);
		}
	}
	
	public void changedRightText() {
		mTvRight.setText(R.string.user_picture_edit);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Passes back whatever result code is in mResultCode before closing; any other key
			// goes to the default handling.
			setResult(mResultCode);
			finish();
			isFinish = true;
		}
		else
			isFinish = super.onKeyDown(keyCode, event);
		
		return isFinish;
	}

	private void initDatas() {
		mIPlanList = new CPlanList();
		// The plan is rebuilt from extras the caller must supply. Only the plan ID is used
		// afterwards, as mPlanID.
		mIPlanList.setPlan(getIntent().getStringExtra("plan"));
		mIPlanList.setPlanID(getIntent().getStringExtra("plan_id"));
		mIPlanList.setCover(getIntent().getStringExtra("cover"));
		mIPlanList.setCreateTime(getIntent().getStringExtra("create_time"));
		mIPlanList.setStatus(getIntent().getStringExtra("status"));
		mIPlanList.setStoreList(getIntent().getStringArrayExtra("store_list"));
		mIPlanList.setExecTime(getIntent().getStringArrayExtra("exec_time"));

		mPicsListAdapter = new PlanPictureListAdapter(this, 0);
		mRefreshLayout.setAdapter(mPicsListAdapter);

		mPlanID = mIPlanList.getPlanID();

		if (mIsFirst) {
			mRefreshLayout.autoRefresh();
			mIsFirst = false;
		}
	}

	private void initViews() {
		mRefreshLayout = (PullToRefreshListView) findViewById(R.id.ptrl_user_picture_layout);
		mLayoutTitle = (LinearLayout) findViewById(R.id.ll_user_picture_title);
		mTvTitleTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
		
		mLayoutTitle.setVisibility(View.GONE);
		
		mRefreshLayout.setCanPullUpAndDowm(true, true, true);

		mLayoutDelete = (RelativeLayout) findViewById(R.id.ll_delete_layout);
		mLayoutDelete.setVisibility(View.GONE);
		mTvDelete = (TextView) findViewById(R.id.tv_delete_picture);

		mIvDelete = (ImageView) findViewById(R.id.iv_delete_picture);
		mIvDelete.setOnClickListener(this);

		mIvUpload = (ImageView) findViewById(R.id.iv_upload_picture);
		mIvUpload.setOnClickListener(this);

	}
	
	/**
	 * Marks every picture as chosen or not, then recounts the choice in the delete bar label.
	 */
	public void updateAdapter(boolean isAllOrCancel)
	{
		mPicsListAdapter.updateAdapterByAll(isAllOrCancel);
		onPictureUpdate(mPicsListAdapter.getChoose());
	}

	/**
	 * With isFocusHide the bar is always hidden and selection turned off. Otherwise visibility
	 * toggles: a shown bar is hidden and a hidden one is shown, and the adapter's selection mode
	 * follows.
	 */
	public void showDeleteView(boolean isFocusHide)
	{
		if(isFocusHide) {
			mPicsListAdapter.updateAdapter(false);
			mLayoutDelete.setVisibility(View.GONE);
		}
		else {
			boolean isShow = mLayoutDelete.isShown();
			mPicsListAdapter.updateAdapter(!isShow);
			mLayoutDelete.setVisibility(isShow ? View.GONE : View.VISIBLE);
			mTvDelete.setText(getString(R.string.user_choose_picture, mPicsListAdapter.getChoose().size()));
		}

		// Read after the change, so the left title shows "cancel" exactly while the bar is
		// visible.
		changedIconEditOrDelete(mLayoutDelete.isShown());
	}

	public void changedIconEditOrDelete(boolean isDelete)
	{
		mTvLeft.setCompoundDrawables(isDelete ? null : mDrawable, null, null, null);
		mTvLeft.setText(isDelete ? com.dramerio.model.patrolsysplan.R.string.user_modify_cancel
				: com.dramerio.model.patrolsysplan.R.string.index_item_default);
	}

	public void initListener() {
		mRefreshLayout.setOnScrollListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnRefreshDistanceListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A new top row resets any push-up offset and shows that row's time in the floating
		// header.
		if(firstVisibleItem != mLastFirstVisibleItem)
		{
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
			mlp.topMargin = 0;
			mLayoutTitle.setLayoutParams(mlp);
			mTvTitleTime.setText(mPicsListAdapter.getItem(firstVisibleItem).getTimeYMDHM());
		}
		mLastFirstVisibleItem = firstVisibleItem;
		// 当前最上面item的view
		View firstView = view.getChildAt(0);
		// Push the floating title up as the top item scrolls away
		if (firstView != null) {
			int titleHeight = mLayoutTitle.getHeight();
			int bottom = firstView.getBottom();
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
			// Pushes the header up as the top row leaves. With a 60 px header and the top row's
			// bottom edge at 40 px, topMargin becomes -20, so the header slides up 20 px.
			if (bottom < titleHeight) {
				mlp.topMargin = bottom - titleHeight;
			} else {
				mlp.topMargin = 0;
			}
			mLayoutTitle.setLayoutParams(mlp);
		}
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		// The header is hidden while the refresh runs; onFinishRefreshOrLoad shows it again later.
		mLayoutTitle.setVisibility(View.GONE);
		if (mIsFirst) {
			mIsFirst = false;
			CPlanManager.getInstance().loadPicsList(mPlanID, "", PAGE_LIMIT, new OnRefreshCallback());
		} else {
			CPlanManager.getInstance().refreshPicsList(mPlanID, "", PAGE_LIMIT, new OnRefreshCallback());
		}
	}

	private class OnRefreshCallback implements IPicsListCallback<List<IShotPicture>> {

		@Override
		public void onPicsListDBSuccess(List<IShotPicture> mList) {
			// Cached rows replace the list at once but do not end the refresh; only the HTTP
			// result or failure does.
			mHasList = mList == null || mList.size() == 0 ? false : true;
			mPicsListAdapter.updateAdapterTime(mList, true);
			mTvTitleTime.setText(mPicsListAdapter.getTimeYMDHM(mLastFirstVisibleItem));
		}

		@Override
		public void onPicsListHTTPSuccess(List<IShotPicture> mList) {
			mHasList = mList == null || mList.size() == 0 ? false : true;
			mPicsListAdapter.updateAdapterTime(mList, true);
			mTvTitleTime.setText(mPicsListAdapter.getTimeYMDHM(mLastFirstVisibleItem))
			;
			// Code 0 ends the refresh as a success.
			onFinishRefreshOrLoad(true, 0);
		}

		@Override
		public void onPicsListHTTPFailed(VolleyEntity entity) {
			mHasList = false;
			// A failed refresh empties the list and finishes with code 1.
			mPicsListAdapter.updateAdapterTime(null, true);
			onFinishRefreshOrLoad(true, 1);
		}

	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
		String mLastID = mPicsListAdapter.getRequestLastID();
		// No last ID, or an empty previous page, means there is nothing more to fetch. Load-more
		// then finishes with code 2 and no request is made.
		if (mLastID == null || "".equals(mLastID.trim()) || !mHasList) {
			mPicsListAdapter.updateAdapterTime(null, false);
			onFinishRefreshOrLoad(false, 2);
		} else {
			// Passes the last loaded picture's ID as the cursor, so the next page follows it.
			// Cached rows are ignored for paging.
			CPlanManager.getInstance().refreshPicsList(mPlanID, mLastID, PAGE_LIMIT,
					new IPicsListCallback<List<IShotPicture>>() {

						@Override
						public void onPicsListDBSuccess(List<IShotPicture> mList) {

						}

						@Override
						public void onPicsListHTTPSuccess(List<IShotPicture> mList) {
							mHasList = mList == null || mList.size() == 0 ? false : true;
							mPicsListAdapter.updateAdapterTime(mList, false);
							mTvTitleTime.setText(mPicsListAdapter.getTimeYMDHM(mLastFirstVisibleItem));
							// An empty page finishes with code 2, the same end-of-list result as
							// the no-request path.
							onFinishRefreshOrLoad(false, mHasList ? 0 : 2);
						}

						@Override
						public void onPicsListHTTPFailed(VolleyEntity entity) {
							mPicsListAdapter.updateAdapterTime(null, false);
							onFinishRefreshOrLoad(false, 1);
						}
					});
		}

	}

	@Override
	public void onRefreshDistance(float distance) {
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
		// Moves the header down by the current pull distance so it follows the list during a pull.
		mlp.topMargin = (int) distance;
		mLayoutTitle.setLayoutParams(mlp);
	}

	@Override
	public void onPictureListClick(List<IPlanPics> list, IPlanPics planPics, int cur) {
		// Flattens all groups into one list for the preview. The index is the position within the
		// tapped group plus the count of pictures in earlier groups. For groups of 3 and 5 and a
		// tap at position 1 of the second, the index is 1 + 3 = 4.
		int index = cur;
		ArrayList<IShotPicture> mCopyList = new ArrayList<IShotPicture>();
		for (IPlanPics iPlanPics : list) 
		{
			// Checked before addAll, so mCopyList.size() still counts only the groups before this
			// one.
			if (iPlanPics.getTime().equals(planPics.getTime()))
				index += mCopyList.size();
			mCopyList.addAll(iPlanPics.getPicList());
		}

		PlanMgrUtils.getInstance().getIPlayerFactory().startPicturePreviewActivity(this, index, 2, mCopyList);
	}

	private void onFinishRefreshOrLoad(boolean isRefresh, int mParameterResult) {
		if (isRefresh) {
			mRefreshLayout.refreshFinish(mParameterResult);
		} else {
			mRefreshLayout.loadmoreFinish(mParameterResult);
		}
		
		// Captured now, but applied 1250 ms later. The header stays hidden until then and
		// reappears only if the adapter holds rows.
		final boolean isVisiblity = mPicsListAdapter.getCount() == 0 ? false : true;
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
			}
		}, 1250);
	}

	@Override
	public void onPictureUpdate(Map<String, IShotPicture> choose) {
		mTvDelete.setText(getString(com.dramerio.model.patrolsysplan.R.string.user_choose_picture, choose.size()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.dramerio.model.patrolsysplan.R.id.iv_delete_picture) {
			// An empty choice only shows a toast; the popup opens only with at least one picture
			// picked.
			if (mPicsListAdapter.getChoose().size() == 0) {
				Toast.makeText(this, com.dramerio.model.patrolsysplan.R.string.user_picture_choose_none, Toast.LENGTH_SHORT).show();
			} else {
				if (mPicturePopupWindow == null) {
					mPicturePopupWindow = new MarkDeletePicturePopupWindow(this);
				}
				// The popup is created once and reused, with the callback attached again on every
				// show.
				mPicturePopupWindow.addCallback(this);
				mPicturePopupWindow.showTextView(true, mPicsListAdapter);
				mPicturePopupWindow.showPopupWindow();
			}
		} else if(v.getId() == R.id.iv_upload_picture) {
			if (mPicsListAdapter.getChoose().size() == 0) {
				Toast.makeText(this, R.string.user_pictureupload_choose_none, Toast.LENGTH_SHORT).show();
			} else if (mPicsListAdapter.getChoose().size() > StaticUtil.pic_count) {
				Toast.makeText(this, getString(R.string.user_pictureupload_choose_num,"" + StaticUtil.pic_count), Toast.LENGTH_SHORT).show();
			} else {
				if(uploadPP == null)
					uploadPP = new MarkUploadPicturePatrolsysPopupWindow(this);
				uploadPP.addCallback(this);
				uploadPP.showTextView(mPicsListAdapter);
				uploadPP.showPopupWindow();
			}
		}
	}

	@Override
	public void onDeletePicture() {
		showViewStubLoading();
		Map<String, IShotPicture> mMap = mPicsListAdapter.getChoose();
		StringBuilder mBuilder = new StringBuilder();
		for (Map.Entry<String, IShotPicture> entry : mMap.entrySet()) {
			// Builds ",a,b"; replaceFirst then strips the leading comma, giving "a,b". onClick
			// only opens the popup when the choice is non-empty, so the list is never empty here.
			mBuilder.append(",").append(entry.getValue().getPicID());
		}
		CPlanManager.getInstance().requestDelImg(mPlanID, mBuilder.toString().replaceFirst(",", ""), new IPlanDeleteCallback<Void>() {
			@Override
			public void onPlanDeleteSuccess(Void t) {
				// After success the delete bar closes, the right button returns to "edit" and the
				// back icon comes back. On failure selection mode stays as it was.
				mPicsListAdapter.updateAdapter(false, true);
				mLayoutDelete.setVisibility(View.GONE);
				hideViewStubLoading();
				changedRightText();
				changedIconEditOrDelete(false);
				Toast.makeText(MarkFairwhalePatrolsysPicsListActivity.this, com.dramerio.model.patrolsysplan.R.string.user_picture_del_success, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPlanDeleteFailed(String msg) {
				hideViewStubLoading();
				Toast.makeText(MarkFairwhalePatrolsysPicsListActivity.this, com.dramerio.model.patrolsysplan.R.string.user_picture_del_failed, Toast.LENGTH_SHORT).show();
			}

		});

	}

	@Override
	public void onUploadPicture() {
		// Registered before the request so the result event reaches this screen. Each
		// onEventMainThread handler unregisters again after one event.
		EventBus.getDefault().register(this);
		showViewStubLoading();
		Map<String, IShotPicture> mMap = mPicsListAdapter.getChoose();
		Iterator<String> it = mMap.keySet().iterator();
		List<MarkUploadEntity.MarkData> dataM = new ArrayList<MarkUploadEntity.MarkData>();
		MarkUploadEntity.MarkData data = null;
		IShotPicture shot = null;
		while (it.hasNext()) {
			data = new MarkUploadEntity.MarkData();
			// Each chosen picture becomes one MarkData with its creation time, ID, URL and store
			// ID.
			shot = mMap.get(it.next().toString());
			data.create_time = shot.getCreateTime();
			data.pic_id = shot.getPicID();
			data.pic_path = shot.getUrl();
			data.store_id = shot.getStoreID();
			dataM.add(data);
		}
		MarkUploadEntity upentity = new MarkUploadEntity();
		// Item ID and status come from shared static state in StaticUtil, not from this plan.
		upentity.item_id = StaticUtil.item_id;
		upentity.item_status = StaticUtil.item_status;
		upentity.pic_list = dataM;
		Gson gs = new Gson();
		// The whole upload, picture list included, is sent as one JSON string in the "attachs"
		// parameter.
		String attachs = gs.toJson(upentity);
		NameValueUtils param = new NameValueUtils();
		param.put("attachs", attachs);
		BaseManager.getInstance().mark_upload(param);
	}

	/**
	 * Upload success: clears the loading view and opens SkipMarkDialog.
	 */
	public void onEventMainThread(MarkEntity mark) {
		EventBus.getDefault().unregister(this);
		hideViewStubLoading();
		SkipMarkDialog dia = new SkipMarkDialog(this);
		dia.show();
	}

	/**
	 * Upload failure: clears the loading view and shows the message carried by the error event.
	 */
	public void onEventMainThread(VolleyEntity err) {
		EventBus.getDefault().unregister(this);
		hideViewStubLoading();
		Toast.makeText(this, err.getMsg(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Unregisters in case the screen closes before an upload result arrives.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
