/*
 * Shows the user's recently viewed store channels in a pull-to-refresh list and keeps each entry's
 * online flag up to date. Window focus starts an automatic refresh until onRefresh has run once. A
 * refresh reads the stored history, shows it or the empty layout, and joins the distinct store IDs
 * into a comma list for a camera status request. The status callbacks end the refresh, and on
 * success copy each channel's status onto the matching history entries, then redraw the list.
 * Tapping an entry fetches that store's channels and opens live playback for the matching one,
 * otherwise shows a toast.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreHistoryCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.adapter.StoreHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserHistoryActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener,
		StoreHistoryAdapter.OnStoreHistoryListener,IStoreCameraCallback<List<IStoreCamera>> {

	private PullToRefreshListView mRefreshListView;
	private StoreHistoryAdapter mHistoryAdapter;

	/**
	 * Last list delivered by the history query. getRequestStoreId, updateChannelStatus and the
	 * status callback all use this same list, so online flags are set on these objects before they
	 * are handed to the adapter again.
	 */
	private List<IStoreHistory> historyList;
	private List<String> refreshStoreIds;//最近观看页面刷新的门店ID列表

	private RelativeLayout mRlHistoryNone;

	/**
	 * Stays true until onRefresh runs, so each focus gain before the first refresh asks for
	 * another autoRefresh.
	 */
	private boolean mIsFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_history);
		initViews();
		fillAdapter();
		registListener();
		// Must be non-null before any refresh, because getRequestStoreId calls contains and add on
		// it whenever history is non-empty.
		refreshStoreIds = new ArrayList<>();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView txtCenter, TextView txtLeft, TextView txtRight) {
		super.onChangedTitleBarStyle(txtCenter, txtLeft, txtRight);
		txtCenter.setText(R.string.info_user_center_history);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	private void initViews() {
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_store_history);
		mRlHistoryNone = (RelativeLayout) findViewById(R.id.rl_store_nothistory);

		mRefreshListView.setCanPullUpAndDowm(true, false);

	}

	private void fillAdapter() {
		mHistoryAdapter = new StoreHistoryAdapter(this);
		mRefreshListView.setAdapter(mHistoryAdapter);
	}

	private void registListener() {
		mRefreshListView.setOnRefreshListener(this);
		mHistoryAdapter.setOnClickStoreListener(this);
	}

	private void readHistory() {
		CStoreManager.getInstance().queryStoreHistry(new IStoreHistoryCallback<List<IStoreHistory>>() {

			@Override
			public void onStoreHistorySuccess(List<IStoreHistory> data) {
				hideViewStubLoading();
				historyList = data;
				// A null or empty result shows the empty layout, and the adapter is still given
				// the same data.
				boolean none = (data == null || data.size() == 0);
				mRlHistoryNone.setVisibility(none ? View.VISIBLE : View.GONE);
				mHistoryAdapter.updateAdapter(data);
				// Chains into the status request; refreshChannelStatus or the camera callbacks are
				// what end the refresh animation.
				refreshChannelStatus(getRequestStoreId());
			}
		});
	}

	/**
	 * Returns the distinct store IDs of historyList, in order and joined by commas, and records
	 * every ID, duplicates included, in refreshStoreIds. For example, stores A, B, A give "A,B",
	 * while refreshStoreIds holds A, B, A.
	 */
	private String getRequestStoreId(){
		String requestStoreId = "";
		// An empty history yields "", which refreshChannelStatus takes as nothing to request.
		if(null == historyList || historyList.size() == 0){
			return requestStoreId;
		}
		if(null != refreshStoreIds){
			refreshStoreIds.clear();
		}
		StringBuilder sb = new StringBuilder();
		for(IStoreHistory model:historyList){
			if(!refreshStoreIds.contains(model.getStoreID())){
				sb.append(model.getStoreID()).append(",");
			}
			refreshStoreIds.add(model.getStoreID());
		}
		if(null != sb && sb.length() > 0){
			// Drops the trailing comma left by the loop.
			requestStoreId = sb.substring(0, sb.length() - 1);
		}
		return requestStoreId;
	}

	/*--------------- 刷新最近观看页面通道状态 ---------------*/
	private void refreshChannelStatus(String storeIds){
		L.i("hb-2","最近观看页面门店id："+storeIds);
		// No request will be sent, so no camera callback will arrive, and the refresh must be
		// finished here or the list would stay in its refreshing state.
		if(TextUtils.isEmpty(storeIds)){
			mRefreshListView.refreshFinish(0);
		}else {
			// This activity is the callback; onStoreCameraSuccess and onStoreCameraFailed both
			// finish the refresh.
			CStoreManager.getInstance().requestStoreCamera(storeIds, this);
		}
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		// Clearing the flag stops onWindowFocusChanged from starting further automatic refreshes.
		mIsFirst = false;
		readHistory();
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

	}

	@Override
	public void onClickStoreHistory(final IStoreHistory iStoreHistory) {
		// Looks up the tapped entry's channels live rather than trusting the stored entry. The
		// first channel whose device auto ID and channel ID both match gets the entry's online
		// flag and opens live playback. No match, or a failed request, shows the same
		// not-permitted toast.
		CStoreManager.getInstance().requestStoreChannel(iStoreHistory.getStoreID(),
				new IStoreChannelCallback<List<IStoreChannel>>() {

					@Override
					public void onStoreChannelSuccess(List<IStoreChannel> data) {
						L.i("aaa", "请求设备列表---------UserHistoryActivity------ ");
						boolean hasDevice = false;
						for (IStoreChannel iStoreDevice : data) {
							if (iStoreDevice.getDeviceAutoId().equals(iStoreHistory.getDeviceAutoID())
									&& iStoreDevice.getChannelID().equals(iStoreHistory.getChannelID())) {
								hasDevice = true;
								iStoreDevice.setOnLine(iStoreHistory.isOnLine());
								new StorePlayerBuilder(UserHistoryActivity.this).putPlayType(StorePlayerBuilder.PlayType.Live).putExchangeCameraStatus(true)
										.putPlayKey(iStoreDevice)
										.builder();
								// Only the first match is played.
								break;
							}
						}
						if (!hasDevice) {
							Toast.makeText(UserHistoryActivity.this, R.string.permission_not_open, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onStoreChannelFailed(VolleyEntity volleyEntity) {
						Toast.makeText(UserHistoryActivity.this,
								R.string.permission_not_open, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 6, whatever its result code, re-reads the history after 500 ms
		// on a Handler bound to the calling thread's looper.
		if (requestCode == 6) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					readHistory();
				}
			}, 500);
		}
	}

	/*--------------- 刷新最近观看（门店和设备列表）页面通道状态 ---------------*/
	private void updateChannelStatus(List<IStoreCamera> channelStatusList){
		//若通道状态列表为空,则直接返回
		if(null == channelStatusList || channelStatusList.size() == 0){
			// Nothing to apply, so every entry keeps its previous online flag.
			return;
		}
		//若最近观看列表为空,则直接返回
		if(null == historyList || historyList.size() == 0){
			return;
		}
		//遍历最近观看列表,遍历通道状态列表,根据设备和通道匹配,修改通道状态
		for(IStoreHistory history:historyList){
			for(IStoreCamera channelStatus:channelStatusList){
				if(!TextUtils.isEmpty(history.getDeviceAutoID()) && !TextUtils.isEmpty(channelStatus.getDeviceAutoId())
						&& history.getDeviceAutoID().equals(channelStatus.getDeviceAutoId())){
					for(StoreCameraEntity.StoreCameraChannel status:channelStatus.getChannel()){
						if(!TextUtils.isEmpty(history.getChannelID()) && !TextUtils.isEmpty(status.getChannel_id())
								&& history.getChannelID().equals(status.getChannel_id())){
							history.setIsOnLine(!status.getStatus().equals("0"));//0：不在线，非0：在线
							L.i("hb-2","设备：" + history.getDeviceAutoID() + " 通道：" + status.getChannel_id() + " 是否在线：" + history.isOnLine());
						}
					}
				}
			}
		}
	}

	@Override
	public void onStoreCameraSuccess(List<IStoreCamera> data) {
		// The refresh ends before the statuses are applied, and historyList is then pushed again
		// so the adapter shows the changed flags.
		mRefreshListView.refreshFinish(0);
		updateChannelStatus(data);
		mHistoryAdapter.updateAdapter(historyList);
		L.i("hb-2","最近观看页面通道状态请求成功!");
	}

	@Override
	public void onStoreCameraFailed(VolleyEntity entity) {
		// On failure the list keeps the flags it already had.
		mRefreshListView.refreshFinish(0);
		L.i("hb-2","最近观看页面通道状态请求失败!");
	}
	/*--------------- 刷新最近观看（门店和设备列表）页面通道状态 ---------------*/
}
