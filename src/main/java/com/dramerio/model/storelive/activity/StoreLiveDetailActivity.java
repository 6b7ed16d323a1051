/*
 * Lets the user add a live-broadcast plan or edit an existing one. Edit mode applies when the
 * launching intent carries a non-empty plan_id. In that mode the fields are filled from intent
 * extras once, on the first window focus. Stores and positions come back from two picker screens
 * through onActivityResult (request codes 4 and 5). Each result reorders the comma-separated
 * position lists to follow the store order. Commit validates the fields and sends an add or edit
 * request through CStoreLiveManager, and the slip switch sends a status request. The HTTP
 * callbacks at the end hide the loading view and set the result.
 */
package com.dramerio.model.storelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.storelive.R;
import com.dramerio.model.storelive.model.CStoreLiveManager;
import com.dramerio.model.storelive.model.interf.IStoreLiveAddCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveEditCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveStatusCallback;
import com.dramerio.model.storelive.popup.WheelTimePopupWindow;
import com.dramerio.model.storelive.utils.PlanOrderUtils;
import com.dramerio.model.storelive.utils.StoreLiveMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.ComSlipButton;
import com.dramerio.model.thridpart.view.UserListItemSlipButtonView;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 创建计划界面
 */
public class StoreLiveDetailActivity extends BaseTitleBarActivity implements IStoreLiveAddCallback<Void>,IStoreLiveEditCallback<Void>,IStoreLiveStatusCallback<Void> {

	/**
	 * 下拉刷新
	 */
	private PullToRefreshLayout mRefreshLayout;

	/**
	 * 滚动视图
	 */
	private PullableScrollView mScrollView;

	/**
	 * 提交按钮
	 */
	private Button mBtnCreate;

	/**
	 * 点位开关，控制直播状态
	 */
	private UserListItemSlipButtonView slipLiveStatus;

	/**
	 * 门店视图
	 */
	private UserListItemView createStore;

	/**
	 * 点位视图
	 */
	private UserListItemView createPosition;

	/**
	 * 直播时间视图
	 */
	private UserListItemView createTime;

	/**
	 * 设置时间的弹出窗口
	 */
	private WheelTimePopupWindow mPopupWindow;

	/**
	 * 是否第一次进行页面事件处理
	 */
	private boolean mIsFrist = true;
	
	/**
	 * 标识是修改还是新增直播计划？true为修改
	 */
	private boolean mIsModifyFlag = false;
	/**
	 * 直播计划编号
	 */
	private String mPlanID;
	/**
	 * 按门店排序后的点位json串
	 */
	private String mPlanOrder;
	/**
	 * 计划状态
	 */
	private int mPlanStatus;
	/**
	 * 门店id
	 */
	private String mStoreIDS;
	/**
	 * 门店名称
	 */
	private String mStoreName;
	/**
	 * 点位名称
	 */
	private String mPositionName;
	/**
	 * 点位id
	 */
	private String mPositionIDS;
	/**
	 * 点位sn号
	 */
	private String mPositionSN;
	/**
	 * 点位通道ID
	 */
	private String mPositionChannel;
	/**
	 * 点位门店排序
	 */
	private String mPositionOrder;
	/**
	 * 开始时间
	 */
	private String mTimeStart;
	/**
	 * 结束时间
	 */
	private String mTimeEnd;
	/**
	 * 已配置的门店id集合
	 */
	private String mStorePlanIDS;
	/**
	 * 已配置的门店名称集合
	 */
	private String mStorePlanNames;
	
	/**
	 * Set true on a store result only when it holds more than one comma-separated ID; in this
	 * class it is only written and logged.
	 */
	private boolean isGetAllReceivePeople = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storelive_create);
		initViews();
	}

	/**
	 * 修改标题栏的布局显示
	 */
	@Override
	protected void onChangedTitleBarStyle(TextView mTitleText,TextView mTitleBack,TextView mTitleOther){
		super.onChangedTitleBarStyle(mTitleText, mTitleBack,mTitleOther);
			// A non-null, non-empty plan_id selects edit mode. That flag later decides whether
			// updateItemView fills the fields, whether commit edits or adds, and whether the
			// switch stays visible.
			mPlanID = getIntent().getStringExtra("plan_id");
			mIsModifyFlag = (null!=mPlanID && mPlanID.length()!=0);
			String str_title = StoreLiveMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
			// Falls back to the built-in title string when the module config gives none.
			if(TextUtils.isEmpty(str_title)){
				str_title = getString(R.string.index_item_storeLive);
			}
			mTitleText.setText(str_title);
			mTitleOther.setVisibility(View.GONE);
			// The already-planned store IDs and names are read here only before the first focus
			// handling; they are passed on to the store picker.
			if(mIsFrist){
				mStorePlanIDS = getIntent().getStringExtra("store_plan_ids");
				mStorePlanNames = getIntent().getStringExtra("store_plan_names");
				L.d("jdoe", "已选择门店信息  id="+mStorePlanIDS+" name="+mStorePlanNames);
			}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Runs once: clearing mIsFrist stops later focus changes from overwriting the user's edits
		// with the intent's original values.
		if (mIsFrist && mIsModifyFlag) {
			mIsFrist = false;
			updateItemView();
		}
		// In add mode there is no plan to switch on or off, so the switch is hidden on every focus
		// change.
		if(!mIsModifyFlag){
			slipLiveStatus.setVisibility(View.GONE);
		}
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		mScrollView = (PullableScrollView) findViewById(R.id.scroll_layout);
		mBtnCreate = (Button) findViewById(R.id.createCommit);
		createStore = (UserListItemView) findViewById(R.id.createStore);
		createPosition = (UserListItemView) findViewById(R.id.createPosition);
		createTime = (UserListItemView) findViewById(R.id.createTime);
		slipLiveStatus = (UserListItemSlipButtonView) findViewById(R.id.slipLive);
		createStore.measureLayoutHeight();
		createPosition.measureLayoutHeight();
		createTime.measureLayoutHeight();
		slipLiveStatus.measureLayoutHeight();

		// These read mIsModifyFlag as it stands when initViews runs. With the flag set, the commit
		// button starts disabled, the store row is not clickable and pull-to-refresh is enabled;
		// any later selection re-enables the button.
		mBtnCreate.setEnabled(!mIsModifyFlag);
		createStore.setClickable(!mIsModifyFlag);
		createPosition.setClickable(true);
		mScrollView.setCanPullToRefresh(mIsModifyFlag);
		slipLiveStatus.getSlipButton().setOnChangedListener(new ComSlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// The switch state maps to status "1" or "0" for plan mPlanID; the reply arrives
				// in the onStoreLiveStatus callbacks below.
				if (CheckState) { // true为开，false为关
					L.d("jdoe", "控制开关：开");
					CStoreLiveManager.getInstance().requestStoreLiveStatus(mPlanID,"1",StoreLiveDetailActivity.this);
				} else {
					L.d("jdoe", "控制开关：关");
					CStoreLiveManager.getInstance().requestStoreLiveStatus(mPlanID,"0",StoreLiveDetailActivity.this);
				}
			}
		});
	}

	/**
	 * 修改点位信息
	 */
	private void updateItemView() {
		if (mIsModifyFlag) {
			mPositionIDS = getIntent().getStringExtra("position_ids");
			mPositionName = getIntent().getStringExtra("position_name");
			mPositionChannel = getIntent().getStringExtra("position_channel");
			mTimeStart = getIntent().getStringExtra("start_time");
			mTimeEnd = getIntent().getStringExtra("end_time");
			mPositionSN = getIntent().getStringExtra("device_sn");
			// plan_status defaults to 0, and only the value 1 turns the switch on (see below).
			mPlanStatus = getIntent().getIntExtra("plan_status", 0);

			mStoreIDS = getIntent().getStringExtra("store_id");
			mStoreName = getIntent().getStringExtra("store_name");
			
			createStore.showItemInfo(mStoreName);
			createPosition.showItemInfo(mPositionName);
			createTime.showItemInfo(getString(R.string.storelive_settings_time, mTimeStart, mTimeEnd));
			slipLiveStatus.setSlipButton((mPlanStatus==1)?true:false);
		}
	}

	/**
	 * 视图的点击事件统一分发处理
	 */
	public void createOnclick(View view) {
		int id = view.getId();
		// 提交创建直播计划内容
		if (id == R.id.createCommit) {
			commitToStoreLive();
		}
		// 门店选择
		else if (id == R.id.createStore) {
			Intent intent_store = new Intent(StoreLiveDetailActivity.this, StoreLiveSwitchStoreActivity.class);
			intent_store.putExtra("store_plan_ids", mStorePlanIDS);
			intent_store.putExtra("store_plan_names", mStorePlanNames);
			intent_store.putExtra("store_id", mStoreIDS);
			intent_store.putExtra("store_name", mStoreName);
			// Passes both the current selection and the already-planned stores; the reply is
			// handled under request code 4.
			startActivityForResult(intent_store,4);
		}
		// 点位选择
		else if (id == R.id.createPosition) {
			// Positions depend on the chosen stores, so a store is required first; whitespace-only
			// IDs count as empty.
			if(isTextEmpty(mStoreIDS)){
				Toast.makeText(StoreLiveDetailActivity.this, R.string.storelive_choose_store_first, Toast.LENGTH_SHORT).show();
			}else{
				Intent intent_device = new Intent(StoreLiveDetailActivity.this, StoreLiveSwitchDeviceActivity.class);
				intent_device.putExtra("position_ids", mPositionIDS);
				intent_device.putExtra("position_name", mPositionName);
				intent_device.putExtra("position_channel", mPositionChannel);
				// The position_order extra carries the store IDs, the same value as
				// position_storeids.
				intent_device.putExtra("position_order", mStoreIDS);
				intent_device.putExtra("position_storeids", mStoreIDS);
				startActivityForResult(intent_device,5);
			}
		}
		// 时间选择
		else if (id == R.id.createTime) {
			// The popup is created once and reused; a fresh callback is passed on each open, and
			// it writes the chosen times and re-enables commit.
			if (null == mPopupWindow) {
				mPopupWindow = new WheelTimePopupWindow(this);
			}
			mPopupWindow.addCallback(new WheelTimePopupWindow.OnPopupWheelCallback() {
				@Override
				public void onPopupWheelResult(String startTime, String endTime) {
					mTimeStart = startTime;
					mTimeEnd = endTime;
					createTime.showItemInfo(getString(R.string.storelive_settings_time, startTime, endTime));
					mBtnCreate.setEnabled(true);
					L.i("jdoe", "开始时间：" + startTime + " 结束时间：" + endTime);
				}
			});
			mPopupWindow.showPopupWindow(mTimeStart,mTimeEnd);
		}
		// 拨动直播开关
		else if (id == R.id.slipLive) {
			if (slipLiveStatus.getSlipButton().getChecked()) {
				slipLiveStatus.setSlipButton(false);
			} else {
				slipLiveStatus.setSlipButton(true);
			}
		}
	}

	/**
	 * 提交到直播计划
	 */
	private void commitToStoreLive() {
		// Checks run in order: store, position, start time. The first empty one shows its toast
		// and stops before any loading view or request.
		if (TextUtils.isEmpty(mStoreIDS)) {
			Toast.makeText(StoreLiveDetailActivity.this, R.string.storelive_choose_store_null, Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(mPositionIDS)) {
			Toast.makeText(StoreLiveDetailActivity.this, R.string.storelive_choose_device_null, Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(mTimeStart)) {
			Toast.makeText(StoreLiveDetailActivity.this, R.string.storelive_choose_time_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// The loading view is shown before the request and hidden in each add or edit callback.
		showViewStubLoading();
		// Joins the two times with a dash, e.g. start "08:00" and end "18:00" give "08:00-18:00".
		String execute_cycle = this.mTimeStart+"-"+this.mTimeEnd;
		if (mIsModifyFlag) {
			L.d("jdoe", "修改直播计划");
			// Edit sends the device SN read from the intent, plus the plan ID; add below sends an
			// empty SN.
			CStoreLiveManager.getInstance().requestStoreLiveEdit(mStoreIDS,mPositionSN,mPositionIDS,mPositionChannel,execute_cycle,mPlanID,this);
		} else {
			// One add request is sent carrying the whole comma-separated store ID list.
			String[] store_ids = this.getStoreId();
			// mStoreIDS is already non-empty here, but split can still give no entries, e.g. ","
			// splits to an empty array, and then no request is sent.
			if(null == store_ids || store_ids.length <= 0){
				return;
			}
			for (String store_id : store_ids) {
				L.d("jdoe", "创建直播计划");
				CStoreLiveManager.getInstance().requestStoreLiveAdd(mStoreIDS, "", mPositionIDS, mPositionChannel, execute_cycle,this);
				break;
			}
		}
	}

	/**
	 * Returns null for null or empty input, otherwise the comma-split parts; String.split drops
	 * trailing empties, so "a,b," gives ["a","b"].
	 */
	private String[] getStoreId(){
		String[] store_ids = null;
		if(null == mStoreIDS || mStoreIDS.length() == 0){
			return null;
		}
		store_ids = mStoreIDS.split(",");
		return store_ids;
	}
	/**
	 * 判断是否选择了多个门店
	 */
	private boolean isSelectMultiStore(String store_ids){
		boolean isMutli = false;
		// Needs a comma and at least two parts after split: "12,34" gives true, while "12," splits
		// to one part and gives false.
		if(TextUtils.isEmpty(store_ids) || !store_ids.contains(",")){
			return false;
		}
		String[] store_arrays = store_ids.split(",");
		if(null!=store_arrays && store_arrays.length>1){
			isMutli = true;
		}
		return isMutli;
	}
	private boolean isTextEmpty(String text){
		// Treats null and whitespace-only text alike as empty.
		return (text==null || text.trim().length()==0);
	}
	/**
	 * 门店选择完之后更新点位信息
	 */
	private void updateDeviceWhenStoreChanged() {
		// All six values must be present, otherwise the lists are left as they are; this covers a
		// store result arriving before any positions are chosen.
		if(isTextEmpty(mStoreIDS) || isTextEmpty(mStoreName) 
				|| isTextEmpty(mPositionIDS) || isTextEmpty(mPositionOrder)
				|| isTextEmpty(mPositionName) || isTextEmpty(mPositionChannel)){
			return;
		}
		//存在门店的顺序和对应ID
		String[] array_storeids = mStoreIDS.split(",");
		String[] array_positionorder = mPositionOrder.split(",");
		String[] array_positionids = mPositionIDS.split(",");
		String[] array_positionname = mPositionName.split(",");
		String[] array_positionchannel = mPositionChannel.split(",");
		// The four position lists are parallel by index; if their lengths differ nothing is
		// reordered.
		if(array_positionorder.length != array_positionids.length ||
				array_positionorder.length != array_positionname.length ||
				array_positionorder.length != array_positionchannel.length){
			return;
		}
		
		// 进行排序
		StringBuilder sb_positionorder = new StringBuilder();
		StringBuilder sb_positionname = new StringBuilder();
		StringBuilder sb_positionid = new StringBuilder();
		StringBuilder sb_positionchan = new StringBuilder();
		PlanOrderUtils planOrderUtils = new PlanOrderUtils();
		// Groups positions by store in store order. E.g. stores "B,A", order "A,B,A", ids "1,2,3"
		// give order "B,A,A" and ids "2,1,3". Positions whose store is no longer chosen are
		// dropped, and a store ID listed twice appends its positions twice.
		for (String store_id : array_storeids) {
			for(int i=0;i < array_positionorder.length;i++){
				if(store_id.equals(array_positionorder[i])){
					sb_positionorder.append(",").append(array_positionorder[i]);
					sb_positionid.append(",").append(array_positionids[i]);
					sb_positionname.append(",").append(array_positionname[i]);
					sb_positionchan.append(",").append(array_positionchannel[i]);
					// The same store/position/channel triples, in the same order, feed the JSON
					// kept in mPlanOrder.
					planOrderUtils.addProperty(store_id, array_positionids[i], array_positionchannel[i]);
				}
			}
		}
		/**
		 * 门店id数组   门店名称数组
		 * 门店点位顺序  门店点位ID  门店点位名称  门店点位通道号
		 */
		mPlanOrder = planOrderUtils.convertJson();
		L.i("dramerio", "plan_orde json: "+mPlanOrder);
		//排序后的点位顺序  点位id  点位名称
		mPositionOrder = sb_positionorder.toString().replaceFirst(",", "");
		mPositionIDS = sb_positionid.toString().replaceFirst(",", "");
		mPositionName = sb_positionname.toString().replaceFirst(",", "");
		mPositionChannel = sb_positionchan.toString().replaceFirst(",", "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			//门店选择结果
			case 4:
				if(resultCode == RESULT_OK){
					// The extras are read only on RESULT_OK.
					String store_Ids = data.getStringExtra("store_id");
					isGetAllReceivePeople = isSelectMultiStore(store_Ids);
					L.d("jdoe", "是否需要获取所有接收人列表："+isGetAllReceivePeople);
					// Only a change from an earlier, different selection clears the time and its
					// display; the first selection (mStoreIDS null) keeps them. The cleared name
					// is replaced right below.
					if(null != mStoreIDS && (!mStoreIDS.equals(store_Ids) ) ){//门店不同，清空之前选择的门店名称和时间
						mStoreName = null;
						mTimeStart = null;
						mTimeEnd = null;
						createTime.showItemInfo("");
					}
					mStoreIDS = store_Ids;
					mStoreName = data.getStringExtra("store_name");
					createStore.showItemInfo(mStoreName);
					mBtnCreate.setEnabled(true);
					// Existing positions are then filtered and reordered to the new store order.
					updateDeviceWhenStoreChanged();
					L.d("jdoe", "创建直播计划页面获取门店信息: id="+store_Ids+" name="+mStoreName);
					// These are re-read from the launching intent, not from the picker's result,
					// so they keep their original values.
					mStorePlanIDS = getIntent().getStringExtra("store_plan_ids");
					mStorePlanNames = getIntent().getStringExtra("store_plan_names");
					L.d("jdoe", "已选择门店信息  id="+mStorePlanIDS+" name="+mStorePlanNames);
				}
				break;
			//点位选择结果
			case 5:
				if(resultCode == RESULT_OK){
					// All four position lists are replaced together and then reordered against the
					// current stores.
					mPositionOrder = data.getStringExtra("position_order");
					mPositionIDS = data.getStringExtra("position_ids");
					mPositionName = data.getStringExtra("position_name");
					mPositionChannel = data.getStringExtra("position_channel");
					createPosition.showItemInfo(mPositionName);
					mBtnCreate.setEnabled(true);
					updateDeviceWhenStoreChanged();
				}
				break;
		}
	}

	/***************网络请求接口实现方法*****************/
	@Override
	public void onStoreLiveAddHTTPSuccess(Void response) {
		Toast.makeText(StoreLiveDetailActivity.this,R.string.info_storelive_plan_add_success, Toast.LENGTH_LONG).show();
		this.hideViewStubLoading();
		// Success and failure of add or edit both set RESULT_OK and close the screen, so the
		// caller sees RESULT_OK either way.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onStoreLiveAddHTTPFailed(VolleyEntity error) {
		Toast.makeText(StoreLiveDetailActivity.this,R.string.info_storelive_plan_add_failed, Toast.LENGTH_LONG).show();
		this.hideViewStubLoading();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onStoreLiveEditHTTPSuccess(Void response) {
		Toast.makeText(StoreLiveDetailActivity.this,R.string.info_storelive_plan_edit_success, Toast.LENGTH_LONG).show();
		this.hideViewStubLoading();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onStoreLiveEditHTTPFailed(VolleyEntity error) {
		Toast.makeText(StoreLiveDetailActivity.this,R.string.info_storelive_plan_edit_failed, Toast.LENGTH_LONG).show();
		this.hideViewStubLoading();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onStoreLiveStatusHTTPSuccess(Void response) {
		// Status replies leave the screen open; only success sets RESULT_OK, and on failure the
		// switch keeps its toggled position.
		Toast.makeText(StoreLiveDetailActivity.this,R.string.info_storelive_plan_status_success, Toast.LENGTH_LONG).show();
		this.hideViewStubLoading();
		setResult(RESULT_OK);
	}

	@Override
	public void onStoreLiveStatusHTTPFailed(VolleyEntity error) {
		Toast.makeText(StoreLiveDetailActivity.this,R.string.info_storelive_plan_status_failed, Toast.LENGTH_LONG).show();
		this.hideViewStubLoading();
	}
}
