/*
 * Shows a paged, pull-to-refresh list of returning-customer detail rows for one group, filtered by
 * the store ids, device ids and date range passed in the launching intent. Two sort toggles choose
 * order type "1" or "2", and the selected toggle's state picks ascending or descending; tapping
 * either one reloads the list. Each response is grouped by date into linkedHashMap, which a
 * refresh clears and a load-more extends, and the whole map is handed to the adapter. A floating
 * date header is shown after a load and moved on pull and scroll so the next row pushes it up.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.HtkDetailAdapter;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerHtkDetailEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.CusComTextView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Customer_htkDetailActivity extends BaseTitleBarActivity implements
		View.OnClickListener, PullToRefreshListView.OnRefreshListener,
		PullToRefreshListView.OnRefreshDistanceListener,
		AbsListView.OnScrollListener {

	/**
	 * Read from intent extras in initViews and passed unchanged into every request.
	 */
	String storeids, deviceids, stateDate, endDate;
	String grouptype;
	String groupid;
	public final int ORDER1 = 1,ORDER2 = 2;
	CusComTextView lay_order1 , lay_order2 ;
	/**
	 * Stays 0 until setSelectOrder1 runs; requestHttpData sends order type "1" for ORDER1, "2" for
	 * ORDER2, and null for any other value.
	 */
	public int order_current = 0;
	public final String COUNT = "20";

	private PullToRefreshListView mRefreshListView;
	private HtkDetailAdapter mListAdapter;
	/**
	 * mIsFirst is cleared only in onRefresh, so every focus change before the first refresh starts
	 * one. mIsRefresh tells the response callback whether to clear the grouped map and which
	 * finish call to make.
	 */
	private boolean mIsFirst = true, mIsRefresh = true;
	private LinearLayout mLayoutTitle;
	private TextView tv_title_date;
	/**
	 * Last first-visible position seen in onScroll; after a load it picks which date the header
	 * shows.
	 */
	private int mLastFirstVisibleItem = 0;
	/**
	 * Maps a date to its rows. Insertion order keeps dates in the order they first arrived across
	 * pages, and a date seen again on a later page appends to its existing list.
	 */
	LinkedHashMap<String, ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>> linkedHashMap = new LinkedHashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htk_detail);
		groupid=getIntent().getStringExtra("groupid");

		grouptype=getIntent().getStringExtra("grouptype");
		initViews();
		registListener();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//进入界面自动刷新
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	private void initViews() {
		storeids=getIntent().getStringExtra("store_ids");
		deviceids=getIntent().getStringExtra("device_ids");

		stateDate=getIntent().getStringExtra("mDateStrStart");
		endDate=getIntent().getStringExtra("mDateStrEnd");
		lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
		lay_order2 = (CusComTextView) findViewById(R.id.lay_order2);
		lay_order1.setOnClickListener(this);
		lay_order2.setOnClickListener(this);

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mRefreshListView.setCanPullUpAndDowm(true, true, true);

		//初始化悬浮控件
		mLayoutTitle = (LinearLayout) findViewById(R.id.lay_ddzhl_detail_title);
		tv_title_date = (TextView) findViewById(R.id.tv_title_date);
		// Hidden until a load has put rows in the list; onFinishRefreshOrLoad shows it again.
		mLayoutTitle.setVisibility(View.GONE);

		//初始化Adapter
		mListAdapter = new HtkDetailAdapter(this);
		mRefreshListView.setAdapter(mListAdapter);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnRefreshDistanceListener(this);
		mRefreshListView.setOnScrollListener(this);

		// Selects the first sort toggle without requesting; the first load comes from
		// onWindowFocusChanged.
		setSelectOrder1();
	}

	private void setSelectOrder1() {
		// The other toggle is reset with setState(1), and this one changes state. requestHttpData
		// later reads lay_current's state: 2 sends "asc", 3 sends "desc", and anything else sends
		// no order style.
		lay_order2.setState(1);
		lay_order1.changeState();
		order_current = ORDER1;
		lay_current = lay_order1;
	}


	/**
	 * Null until setSelectOrder1 runs, and the order style is then left null.
	 */
	private CusComTextView lay_current;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lay_order1) {
			lay_order2.setState(1);
			lay_order1.changeState();
			order_current = ORDER1;
			lay_current = lay_order1;
			// Every tap, including one on the toggle already selected, calls changeState again
			// before reloading the list with the new order.
			mRefreshListView.autoRefresh();
		} else if (id == R.id.lay_order2) {
			lay_order1.setState(1);
			lay_order2.changeState();
			order_current = ORDER2;
			lay_current = lay_order2;
			mRefreshListView.autoRefresh();
		}
	}

	private void registListener() {
		
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.repeatcustomer2);

	}

	private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
		if (isRefresh) {
			// Finish code 0 means success and 1 means failure; requestHttpData also uses 2 for a
			// load-more that returned no rows.
			mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
		} else {
			mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
		}

		if (!linkedHashMap.isEmpty()) {
			mListAdapter.updateTextView(tv_title_date,mLastFirstVisibleItem);
			final boolean isVisiblity = mListAdapter.getCount() == 0 ? false : true ;
			// Shown 1250 ms later, and only if both the grouped map and the adapter are non-empty.
			// Otherwise the header stays hidden as onRefresh left it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					//更新悬浮控件
					mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE :View.GONE);
				}
			}, 1250);

		}
	}
	
	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		mLayoutTitle.setVisibility(View.GONE);
		mIsFirst = false;
		mIsRefresh = true;

		//开始请求网络数据
		requestHttpData(1);
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
		mIsRefresh = false;
		// The next page is one past the adapter's page, for example 2 → 3. The adapter's page is
		// set only after a non-empty response, so a failed or empty load-more asks for the same
		// page next time.
		int currentPage = mListAdapter.getCurrentPage();
		currentPage++;
		requestHttpData(currentPage);
	}

	private void requestHttpData(final int page) {


		String order_type = null;
		if (order_current == ORDER1) {
			order_type = "1";
		} else if (order_current == ORDER2) {
			order_type = "2";
		}
		String order_style = null ;
		if(lay_current!=null){
			if (lay_current.getCurrentOrderState() == 2) {
				order_style = "asc";
			} else if (lay_current.getCurrentOrderState() == 3) {
				order_style = "desc";
			}
		}
		// The page number and a page size of "25" go as strings.
		CMemberManageManager.getInstance().requestFaceReturncustomerHtkDetail(
				storeids,deviceids , stateDate, endDate,
				groupid,String.valueOf(page),
				"25", order_type, order_style,
				new MemberCallBackListener<ReturnCustomerHtkDetailEntity>() {
			@Override
			public void onRequestSuccess(ReturnCustomerHtkDetailEntity memeberBaseEntity) {
				PringLog.print("lbin", "tab3 请求回头客人数=========="+(memeberBaseEntity!=null));

				// A null body or an empty data list goes to the else branch.
				if (memeberBaseEntity!=null && memeberBaseEntity.data != null && memeberBaseEntity.data.size() > 0) {
					List<ReturnCustomerHtkDetailEntity.DataBean> data = memeberBaseEntity.data;

					if (mIsRefresh){
						linkedHashMap.clear();
					}
					for (ReturnCustomerHtkDetailEntity.DataBean bean : data) {
						// Beans with an empty date are dropped. A bean with a date but no
						// return_data still creates an empty list for that date.
						if (!TextUtils.isEmpty(bean.date)) {
							ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean> list;
							if (linkedHashMap.containsKey(bean.date)) {
								list = linkedHashMap.get(bean.date);
							} else {
								list = new ArrayList<>();
								linkedHashMap.put(bean.date,list);
							}
							if (bean.return_data != null) {
                                // Copies the outer bean's store name and id onto the row, since
                                // only the row is stored in the map.
                                bean.return_data.store_name = bean.store_name;
                                bean.return_data.store_id = bean.store_id;
								list.add(bean.return_data);
							}
						}
					}

					mListAdapter.updateAdapter(linkedHashMap);
					onFinishRefreshOrLoad(mIsRefresh, true);
					// The page is recorded only after a successful, non-empty response.
					mListAdapter.setCurrentPage(page);
				}else {
					// An empty load-more finishes with code 2. An empty refresh finishes as a
					// success without clearing the map, so the earlier rows stay.
					if(!mIsRefresh){
						mRefreshListView.loadmoreFinish(2);
					}else {
						onFinishRefreshOrLoad(mIsRefresh, true);
					}

				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				onFinishRefreshOrLoad(mIsRefresh, false);
			}
		});
	}

	@Override
	public void onRefreshDistance(float distance) {
		LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) mLayoutTitle.getLayoutParams();
		// Moves the floating header down by the pull distance so it follows the list while it is
		// pulled.
		layoutParams.topMargin = (int) distance;
		mLayoutTitle.setLayoutParams(layoutParams);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// When the first visible row changes, the header's offset is reset and its date text is
		// taken from the adapter for that row.
		if (firstVisibleItem != mLastFirstVisibleItem) {
			LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) mLayoutTitle.getLayoutParams();
			layoutParams.topMargin = 0;
			mLayoutTitle.setLayoutParams(layoutParams);
			mListAdapter.updateTextView(tv_title_date,firstVisibleItem);
		}
		mLastFirstVisibleItem = firstVisibleItem;
		// Pushes the header up as the first row scrolls off. For example, a 40 px header with the
		// first child's bottom at 25 px gets topMargin 25 − 40 = −15.
		View subView = view.getChildAt(0);
		if (subView != null) {
			int firstHeight = mLayoutTitle.getHeight();
			int dTvTop = subView.getBottom();
			LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) mLayoutTitle.getLayoutParams();
			if (dTvTop < firstHeight) {
				layoutParams.topMargin = dTvTop - firstHeight;
			} else {
				layoutParams.topMargin = 0;
			}
			mLayoutTitle.setLayoutParams(layoutParams);
		}
	}

}
