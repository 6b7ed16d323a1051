/*
 * Shows a ranking of stores for a fixed date range, which the server sorts by enter_count, with
 * pull-to-refresh to reload it. getInstance sets the range and the isShowComplete flag; the flag
 * picks the sort labels and is passed to the adapter. A refresh calls request, and the answer
 * arrives as an EventBus event in onEventMainThread. There the items are numbered from 1 and given
 * to the adapter, while a code other than "0" empties the list. The radio group only flips the
 * adapter's sort direction and sends no new request.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.os.Bundle;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.AnalyzerRankListAdapter;
import com.dramerio.model.passengeranalyzer.db.bean.AnalyzerStoreRankBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuSortEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AnalyzerRankListFragment extends BaseFragment implements
		PullToRefreshListView.OnRefreshListener {

	private PullToRefreshListView mRefreshListView;
	private AnalyzerRankListAdapter adapter;
	private DramerioRadioGroup analyzerRank_uluRadio;
	private String startTime;
	private String endTime;
	public boolean isShowComplete;
	/**
	 * True until the first onRefresh, so only an initUI that runs before any refresh starts the
	 * automatic refresh.
	 */
	private boolean mIsFirst = true;
	private boolean mIsRefresh = true;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setShowComplete(boolean isShowComplete) {
		this.isShowComplete = isShowComplete;
	}

	/**
	 * The range and flag are set on the new instance before it is shown, because initView and
	 * fillAdapter read isShowComplete.
	 */
	public static AnalyzerRankListFragment getInstance(String startTime, String endTime, boolean isShowComplete) {
		AnalyzerRankListFragment customerRankFragment = new AnalyzerRankListFragment();
		customerRankFragment.setStartTime(startTime);
		customerRankFragment.setEndTime(endTime);
		customerRankFragment.setShowComplete(isShowComplete);
		return customerRankFragment;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		initView();
		fillAdapter();
		initListener();
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_analyzerrank_listview;
	}

	@Override
	public void updateFragment() {
		mRefreshListView.autoRefresh();
	}

	private void initView() {
		mRefreshListView = (PullToRefreshListView) act
				.findViewById(R.id.lv_list);
		mRefreshListView.setCanPullUpAndDowm(true, false, false);
		analyzerRank_uluRadio = (DramerioRadioGroup) act
				.findViewById(R.id.analyzerRank_uluRadio);
		
		if (isShowComplete) {
			analyzerRank_uluRadio.setText(
					getString(R.string.analyzer_rankListsequence),
					getString(R.string.analyzer_rankListantitone));
		} else {
			analyzerRank_uluRadio.setText(
					getString(R.string.analyzer_rankListsequenceThree),
					getString(R.string.analyzer_rankListantitoneThree));
		}
		
		// Left sets the adapter's sort flag to true and right sets it to false; the center choice
		// does nothing.
		analyzerRank_uluRadio.setLis(new DramerioRadioGroup.RadiogroupClickLis() {

			@Override
			public void onLeft() {
				adapter.setSort(true);
			}

			@Override
			public void onCenter() {
			}

			@Override
			public void onRight() {
				adapter.setSort(false);
			}
		});
	}

	private void fillAdapter() {
		adapter = new AnalyzerRankListAdapter(getActivity());
		adapter.setShowComplete(isShowComplete);
		mRefreshListView.setAdapter(adapter);
	}

	private void initListener() {
		mRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		mIsFirst = false;
		mIsRefresh = true;
		request();
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
		mIsRefresh = false;
	}

	public void request() {
		act.showViewStubLoading();
		NameValueUtils name = new NameValueUtils();
		name.put("sort", "enter_count");
		name.put("start_date", startTime);
		name.put("end_date", endTime);

		PassengerManager.getInstance().keliuSort(name);
	}

	/**
	 * A code of "0" ends the refresh as successful and replaces the adapter contents. Ranks follow
	 * the server order: the first item gets rank 1, the second rank 2, and so on.
	 */
	public void onEventMainThread(KeliuSortEntity entity) {
		act.hideViewStubLoading();
		if (entity.getCode().equals("0")) {
			// 0: refresh succeeded
			mRefreshListView.refreshFinish(0);
			List<AnalyzerStoreRankBean> list = new ArrayList<AnalyzerStoreRankBean>();
			int i = 1;
			for (KeliuSortEntity.Items item : entity.data.items) {
				AnalyzerStoreRankBean bean = new AnalyzerStoreRankBean();
				bean.closeRate = item.buy_rate;
				bean.passenger = item.enter_count;
				bean.store_name = item.store_name;
				bean.store_id = item.store_id;
				bean.rank = i++;
				list.add(bean);
			}
			adapter.updateAdapter(list, true);
		} else {
			error();
		}
	}

	/**
	 * Ends the refresh as failed and replaces the list with an empty one, so no earlier ranking
	 * stays visible.
	 */
	public void error() {
		// 1: refresh failed
		mRefreshListView.refreshFinish(1);
		List<AnalyzerStoreRankBean> list = new ArrayList<AnalyzerStoreRankBean>();
        adapter.updateAdapter(list, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers as soon as the fragment is created. onStop unregisters and onStart registers
		// again, so after the first stop, events arrive only while the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

}
