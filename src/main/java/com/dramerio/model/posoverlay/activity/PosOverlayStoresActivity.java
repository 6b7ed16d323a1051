/*
 * Shows, for one chosen date, the stores whose cameras are bound to POS terminals, grouped by
 * store with the bound channels as children, and plays a channel's POS overlay recording when it
 * is tapped. The flow starts with a bind-list request whose answer arrives on the EventBus. Each
 * store in that answer then gets a channel query, and each channel success leads to an overlay
 * count query. Two counters track these replies, and the adapter is refreshed only once every
 * store has answered. A store-name search, chosen in a separate activity, filters the final list
 * by substring.
 */
package com.dramerio.model.posoverlay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.adapter.PosOverlayStoresAdapter;
import com.dramerio.model.posoverlay.utils.PosOverlayUtils;
import com.dramerio.model.posoverlay.utils.StoreChannelExpandableList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.SearchStoreActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayCountEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.List;

public class PosOverlayStoresActivity extends BaseTitleBarActivity {
	private PosOverlayStoresAdapter mAdapter;
	private ExpandableListView mListView;
	private Context mContext;
	/**
	 * The date string from the "choose_date" extra; it is used both as the start and end date of
	 * each count query and as the playback day.
	 */
	private String mYMD;
	private ArrayList<String> mChooseStores = new ArrayList<String>();
	/**
	 * An empty value means no search filter is active; once it is set, every later reload is
	 * filtered by it.
	 */
	private String mSearchStoreName = "";
	/**
	 * These counters are static, so every instance of this activity shares them. They are reset at
	 * the start of each bind-list answer.
	 */
	private static int mRequestStoreChannelCount = 0;
	private static int mRequestOverlayNum = 0;
	/**
	 * This list is replaced by a new list for each bind-list answer and filled in whatever order
	 * the per-store replies arrive.
	 */
	private List<StoreChannelExpandableList> mStoreChannelList = new ArrayList<StoreChannelExpandableList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_posoverlay_stores);
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onStop means bind-list answers and failures are
		// delivered only while the activity is visible.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * A failed request posted on the EventBus lands here and only removes the loading view; the
	 * list keeps its previous content.
	 */
	public void onEventMainThread(VolleyEntity entity) {
		L.d("fanlin", "查询失败，" + entity.getMsg());
		hideViewStubLoading();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(getString(R.string.str_posoverlay_11));
		right.setText("");
		right.setVisibility(View.VISIBLE);
		Drawable mDrawableDown = getResources().getDrawable(R.drawable.posoverlay_icon_find);
		// setCompoundDrawables needs explicit bounds; without them the search icon would not be
		// drawn.
		mDrawableDown.setBounds(0, 0, mDrawableDown.getIntrinsicWidth(), mDrawableDown.getIntrinsicHeight());
		right.setCompoundDrawables(null, null, mDrawableDown, null);
		right.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_5));
	}

	@Override
	public void onTitleBarClickRight(View view) {
		super.onTitleBarClickRight(view);
		CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
			@Override
			public void onStoreListSuccess(List<IStoreList> iStoreLists) {
				L.w("fanlin", "门店列表查询成功,店数:" + iStoreLists.size());
				Intent intent = new Intent(mContext, SearchStoreActivity.class);
				ArrayList<String> tmpList = new ArrayList<>();
				// Only stores already shown in the list are offered in the search screen. The list
				// of all stores acts only as a lookup from storeId to name.
				for (StoreChannelExpandableList store_channel : mStoreChannelList) {
					for (IStoreList store : iStoreLists) {
						if (store_channel.storeId.equals(store.getStoreId())) {
							tmpList.add(store.getStoreName());
						}
					}
				}
				intent.putStringArrayListExtra("store_names", tmpList);
				// The reply is handled in onActivityResult under the same request code, 1003.
				startActivityForResult(intent, 1003);
			}

			@Override
			public void onStoreListFailed(VolleyEntity volleyEntity) {
				L.w("fanlin", "门店列表查询失败");
			}
		});
	}

	private void initViews() {
		mListView = (ExpandableListView) findViewById(R.id.posoverlay_stores_elv);
	}

	private void initData() {
		mYMD = getIntent().getStringExtra("choose_date");
		mChooseStores = getIntent().getStringArrayListExtra("choose_stores");
		mAdapter = new PosOverlayStoresAdapter(this, mYMD);
		// The adapter calls back with true to ask for every group to be opened, since users cannot
		// open groups themselves.
		mAdapter.setStoreListener(new PosOverlayStoresAdapter.StoreListener() {
			@Override
			public void onStoreExpandGroup(boolean store) {
				if (store) {
					for (int i = 0; i < mAdapter.getGroupCount(); i++) {
						mListView.expandGroup(i);
					}
				}
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setGroupIndicator(null);
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group taps, so users cannot collapse or expand groups by
				// tapping; the listener above keeps them expanded.
				return true;
			}
		});
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				IStoreChannel storeChannel = ((StoreChannelExpandableList) mAdapter.getGroup(groupPosition)).channels
						.get(childPosition);
				// The tapped channel is played back as a POS overlay on the chosen day, with mYMD
				// converted to a date.
				new StorePlayerBuilder(PosOverlayStoresActivity.this).putPlayType(StorePlayerBuilder.PlayType.PosOverlay)
						.putPlaybackTime(DateUtils.getInstance().convertoDateYMD(mYMD)).putPlayKey(storeChannel)
						.builder();
				return false;
			}
		});
		showViewStubLoading();
		requestPosQueryOverlayBindList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed search, with RESULT_OK and code 1003, changes the filter and reloads.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1003:
				mSearchStoreName = data.getStringExtra("store_name");
				showViewStubLoading();
				requestPosQueryOverlayBindList();
				break;
			}
		}
		// This is checked apart from the result code, so request code 6 reloads the list even if
		// that activity was cancelled.
		switch (requestCode) {
		case 6:
			showViewStubLoading();
			requestPosQueryOverlayBindList();
			break;
		}
	}

	/** 等到所有的请求结束再去更新adapter */
	private void addList(final StoreChannelExpandableList storeChannelExpandableList, final int totalCount) {
		NameValueUtils nameValueUtils = new NameValueUtils();
		nameValueUtils.put("store_ids", storeChannelExpandableList.storeId);
		// Equal start and end dates limit the count to the single chosen day.
		nameValueUtils.put("start_date", mYMD);
		nameValueUtils.put("end_date", mYMD);
		PosManager.getInstance().requestPosQueryOverlayCount(nameValueUtils, new BaseIF<PosOverlayCountEntity>() {
			@Override
			public void onSuccess(PosOverlayCountEntity posOverlayCountEntity) {
				L.d("fanlin", storeChannelExpandableList.storeId + " 查询叠加笔数成功：" + posOverlayCountEntity.data.tTotalNum
						+ "笔");
				storeChannelExpandableList.overlayNum = posOverlayCountEntity.data.tTotalNum;
				mStoreChannelList.add(storeChannelExpandableList);
				mRequestOverlayNum++;
				checkUpdateAdapter(totalCount);
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {
				// A failed count still adds the store, with overlayNum left as constructed, so a
				// store is never lost because of its count.
				L.w("fanlin", storeChannelExpandableList.storeId + "查询叠加次数失败：" + 0 + "笔");
				mStoreChannelList.add(storeChannelExpandableList);
				mRequestOverlayNum++;
				checkUpdateAdapter(totalCount);
			}
		});
	}

	/** 检查更新adapter */
	private void checkUpdateAdapter(final int totalCount) {
		// The pre-increment counts this reply. Every store passes through here exactly once,
		// whether from a count reply or from a channel failure. For example, with 3 stores where
		// store B's channel query fails and store C's count fails, both counters reach 3 only on
		// the last reply.
		L.d("fanlin", "请求完成应答的次数：" + (++mRequestStoreChannelCount));
		// Both counters must equal the number of stores in the bind list. Otherwise a partial list
		// would be shown while replies are still arriving.
		if (totalCount == mRequestStoreChannelCount && totalCount == mRequestOverlayNum) {
			// 如果当前不是搜索门店模式，刷新adapter
			if (TextUtils.isEmpty(mSearchStoreName)) {
				mAdapter.updateAdapter(mStoreChannelList);
				hideViewStubLoading();
			} else {
				// 如果当前是搜索门店模式，过滤出匹配的adapter
				getRulerList();
			}
		}
	}

	/** 根据门店名字过滤 */
	private void getRulerList() {
		// The full store list is fetched again to map storeIds to names for the filter.
		CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
			@Override
			public void onStoreListSuccess(List<IStoreList> iStoreLists) {
				List<StoreChannelExpandableList> list = new ArrayList<StoreChannelExpandableList>();
				for (StoreChannelExpandableList storechannel : mStoreChannelList) {
					for (IStoreList store : iStoreLists) {
						if (storechannel.storeId.equals(store.getStoreId())) {
							// The match is a case-sensitive substring, so a search for "Mall"
							// keeps a store named "City Mall 2".
							if (store.getStoreName().contains(mSearchStoreName)) {
								list.add(storechannel);
							}
						}
					}
				}
				mAdapter.updateAdapter(list);
				hideViewStubLoading();
			}

			@Override
			public void onStoreListFailed(VolleyEntity volleyEntity) {
				hideViewStubLoading();
			}
		});
	}

	/** 请求门店摄像头pos机绑定列表 */
	private void requestPosQueryOverlayBindList() {
		L.d("fanlin", "查询门店摄像头pos机绑定列表全查询:" + mYMD);
		NameValueUtils nameValueUtils = new NameValueUtils();
		// The store ids come from the "choose_stores" extra. The answer is not returned here; it
		// is posted later as a PosOverlayBindEntity.
		nameValueUtils.put("store_id", PosOverlayUtils.getStoreIds(mChooseStores));
		PosManager.getInstance().requestPosQueryOverlayBindList(nameValueUtils);
	}

	/** 检查门店摄像头绑定列表 */
	public void onEventMainThread(final PosOverlayBindEntity entity) {
		L.d("fanlin", "查询门店摄像头pos机绑定列表全查询，完成");
		final int totalCount = entity.data.size();
		// Clearing the counters and the list lets a reload, such as after a search, start its
		// counting afresh.
		mRequestStoreChannelCount = 0;
		mRequestOverlayNum = 0;
		mStoreChannelList = new ArrayList<StoreChannelExpandableList>();
		// With no bound stores no channel queries would ever call checkUpdateAdapter, so the empty
		// list is shown here directly.
		if (totalCount == 0) {
			mAdapter.updateAdapter(mStoreChannelList);
			hideViewStubLoading();
			return;
		}
		for (final PosOverlayBindEntity.Obj obj : entity.data) {
			// 查询摄像机列表
			CStoreManager.getInstance().requestStoreChannel(obj.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
				@Override
				public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
					List<IStoreChannel> tmpChannels = new ArrayList<IStoreChannel>();
					for (IStoreChannel channel : iStoreChannels) {
						for (PosOverlayBindEntity.Bindings binding : obj.bindings) {
							// A channel is kept only if both its device id and channel id match a
							// binding. The break stops it from being added twice when several
							// bindings match.
							if (channel.getDeviceAutoId().equals(binding.camera_device_id)
									&& channel.getChannelID().equals(binding.channel_id)) {
								tmpChannels.add(channel);
								break;
							}
						}
					}
					addList(new StoreChannelExpandableList(obj.store_id, tmpChannels), totalCount);
				}

				@Override
				public void onStoreChannelFailed(VolleyEntity volleyEntity) {
					// Without a channel list the store is skipped. The count for this store is
					// still advanced, so the completion check can still reach totalCount.
					mRequestOverlayNum++;
					checkUpdateAdapter(totalCount);
				}
			});
		}
	}
}
