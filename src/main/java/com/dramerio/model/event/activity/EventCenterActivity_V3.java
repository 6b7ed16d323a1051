/*
 * Hosts a two-page event screen: page 0 is an event list and page 1 is an event statistics view.
 * Each page keeps its own filters. The list page uses filterParam and queryEventCountParameter,
 * and the statistics page uses eventCountParam. Filters are picked in child activities started for
 * result. onActivityResult dispatches on the request code, updates the matching parameter object,
 * then pushes it into the fragment taken from the adapter and reloads. loadEventCount fetches
 * counts with the list filters and writes them into the category label. EventBus delivers template
 * info that seeds property ids into all three parameter objects.
 */
package com.dramerio.model.event.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventCenterPagerAdapter;
import com.dramerio.model.event.db.bean.EventCountParam;
import com.dramerio.model.event.db.bean.FilterParam;
import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.fragment.EventCenterPendingFrament_V3;
import com.dramerio.model.event.fragment.EventCountFragment;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.utils.Constant;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mMapUpdate is a HashMap keyed by Integer, so the lint hint to use a sparse array is suppressed
 * for the class.
 */
@SuppressLint("UseSparseArrays")
public class EventCenterActivity_V3 extends BaseViewStubActivity  implements ViewPager.OnPageChangeListener, View.OnClickListener  {

	public static final String DEL_PENDING_EVENT = "pendingEvent";
	public static final int EVENT_FLAG_PENDING = 1;
	public static final int EVENT_FLAG_MYCREATE = 2;
	public static final int EVENT_FLAG_ALLLIST = 3;
	/**
	 * Time-range codes exchanged with ChooseDateActivity under the "mIndex" extra and switched on
	 * in getDateArray, setDateTag and setDateTagEventCount; the values are not in display order,
	 * since last month is 3 and custom is 4.
	 */
	public static final int INDEX_TODAY = 0;
	public static final int INDEX_WEEK = 1;
	public static final int INDEX_MONTH = 2;
	public static final int INDEX_CUSTOM = 4;
	public static final int INDEX_LASTYUE = 3;
	public static final int INDEX_MONTH3 = 5;
	public static final int INDEX_MONTH6 = 6;
	private LinearLayout layEventCount,layEventManager,laySelectTime,layEventCategroy,layEventProy;
	private LinearLayout layEventMangerHeader,layEventCountHeader;
	private LinearLayout laySelectTimeCount,laySelectStore,layEventTypeCount;
	/**
	 * tvLine1 and tvLine2 are the tab indicator lines; exactly one of them is made visible when a
	 * page is selected or clicked.
	 */
	private TextView tvLine1,tvLine2,tvTimeTag,tvEventCategroy,tvTabEventManger,tvEventCount,tvTimeTagCount;
	private TextView tvSelectStore,tvEventTypeCount;
	private TextView imgBackEvent;
	private TextView txtEventType;
	private ImageView imgFilterEvent,imgAddEvent;

	/**
	 * Static, so every instance of this activity shares them; initData replaces both on each
	 * onCreate. chooseTime holds the list page's range and chooseTimeCount the statistics page's
	 * range, and the time pickers are prefilled from them.
	 */
	public static ChooseTimeBean chooseTime,chooseTimeCount;
	/**
	 * Per-position update flags written by putKeyValue and putKeyValueAll and read by getKeyValue.
	 */
	private Map<Integer,Boolean> mMapUpdate = new HashMap<Integer,Boolean>();

	private ViewPager mPager;// 页卡内容
	/**
	 * Static and written in onPageSelected, so it holds the last page the user moved to across
	 * instances.
	 */
	public static int currentPageIndex = 0;// 当前页卡编号
	private EventCenterPagerAdapter mPagerAdapter;

	/**
	 * Only three request codes are named; the others (6, 8, 9, 10, 11, 12, 14, 18) appear as
	 * literals in onActivityResult and the launch methods and must not collide with these.
	 */
	private final int REQUEST_TIME = 0x01;
	private final int REQUEST_STORE = 0x02;
	private final int REQUEST_EVENT = 0x03;
	/**
	 * mIndex is the range code last chosen for the list page and drives setDateTag;
	 * mIndexEventCount plays the same role for the statistics page.
	 */
	private int mIndex = 0;
	private int mIndexEventCount = 0;
	// 保存上一次筛选条件，以便于跳转之后还能查询
	private String startTime = "";
	private String endTime = "";
	private String selectStoreName = "";
	private String selectStoreId = "";
	/**
	 * Holds the "key_event_source" ids returned by the store picker; selectStore sends them back
	 * so the picker reopens with the previous choice.
	 */
	private String event_source_ids ="";
	private String eventHandleStatus = "";//事件状态

	/**
	 * The ByCount fields belong only to the statistics page, so changing a store or property there
	 * does not touch the list page's filters.
	 */
	private String selectStoreNameByCount = "";
	private String selectStoreIdByCount = "";
	private String selectPropertyId = "";
	/**
	 * Only stored from the store picker's result and sent back to it; no query in this class reads
	 * it.
	 */
	private String selectAllRootAndLeafId = "";
	private String selectPropertyName = "";
	private String selectPropertyIdByCount = "";

	//getEventType
	private int eventTypeId=1;

	/**
	 * Parameters for the statistics fragment, handed over through setEventCountParam before each
	 * request.
	 */
	private EventCountParam eventCountParam;
	/**
	 * List-page query used by loadEventCount, so the category counts follow the list page's
	 * filters.
	 */
	private QueryEventListParameterBean queryEventCountParameter;
	/**
	 * Filters handed to the list fragment in queryEventList_V2.
	 */
	private FilterParam filterParam;//新参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventcenter_v3);

		// Launch extras seed the store for both pages; when they are missing or empty, initData
		// falls back to the global Constant.storeIds.
		selectStoreNameByCount = getIntent().getStringExtra("store_name");
		selectStoreIdByCount = getIntent().getStringExtra("store_id");

		selectStoreId = getIntent().getStringExtra("store_id");
		selectStoreName = getIntent().getStringExtra("store_name");
		// initViews must run before anything that sets text, and initData must run before
		// loadEventCount, which reads queryEventCountParameter.
		initViews();
		initData();
		fillAdapter();
		loadEventCount();
		registListener();
		// Registered last, so an EventTempInfoEntity delivered at once finds the parameter objects
		// and tvEventTypeCount that setPropertyId writes to.
		EventBus.getDefault().register(this);
	}
	/**
	 * Builds the three parameter objects with the same default time window and store ids, and
	 * resets the static range holders to code 0 (today).
	 */
	private void initData(){
		queryEventCountParameter = new QueryEventListParameterBean();
		queryEventCountParameter.type = Constant.EVENT_TYPE_VISIBLE;
		queryEventCountParameter.store_ids = TextUtils.isEmpty(selectStoreId)? com.dramerio.model.thridpart.utils.Constant.storeIds :selectStoreId;
		// filterParam and eventCountParam copy start_time and end_time from
		// queryEventCountParameter, so this call must come first.
		setDefaultTime(queryEventCountParameter);
		filterParam = new FilterParam();
		filterParam.startTime = queryEventCountParameter.start_time;
		filterParam.endTime = queryEventCountParameter.end_time;
		filterParam.storeIds = TextUtils.isEmpty(selectStoreId)? com.dramerio.model.thridpart.utils.Constant.storeIds :selectStoreId;
		// getDateCountRequestModel
		eventCountParam = new EventCountParam();
		eventCountParam.start_time = queryEventCountParameter.start_time;
		eventCountParam.end_time = queryEventCountParameter.end_time;
		eventCountParam.store_ids = TextUtils.isEmpty(selectStoreIdByCount)? com.dramerio.model.thridpart.utils.Constant.storeIds :selectStoreIdByCount;
		//ChooseTimeBean
		chooseTime = new ChooseTimeBean();
		chooseTime.setTime(0);
		chooseTime.setStartTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(0)));
		chooseTime.setEndTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(-1)));

		chooseTimeCount = new ChooseTimeBean();
		chooseTimeCount.setTime(0);
		chooseTimeCount.setStartTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(0)));
		chooseTimeCount.setEndTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(-1)));
	}
	/**组织架构监听*/
	public void onEventMainThread(EventTempInfoEntity eventTempInfoEntity) {
		// Failed responses are dropped here; setPropertyId checks the same condition again.
		if (eventTempInfoEntity != null && eventTempInfoEntity.isSuccess) {
			setPropertyId(eventTempInfoEntity);
		}
	}
	//设置 默认组织架构Ids
	private void setPropertyId(EventTempInfoEntity tempInfoEntity){
		L.i("hb-2","call setPropertyId()");
		if(tempInfoEntity!=null && tempInfoEntity.isSuccess){
			StringBuilder ids = new StringBuilder();
			for(EventTempInfoEntity.ItemArrayInfo itemArrayInfo: tempInfoEntity.data){
				if(itemArrayInfo.content!=null){
					for(EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : itemArrayInfo.content){
						if(categoriesContentInfo.items!=null) {
							for (EventTempInfoEntity.ItemInfo itemInfo:categoriesContentInfo.items) {
								ids.append(itemInfo.items_id+",");
							}
						}
					}
				}

			}

			// When no ids are collected, all three objects keep their previous property_ids and
			// the label is left unchanged.
			if((ids!=null)&&(ids.length()>0)){
				eventCountParam.property_ids = ids.substring(0,ids.length()-1);
				queryEventCountParameter.property_ids = eventCountParam.property_ids;
				filterParam.propertyId = eventCountParam.property_ids;
				L.i("hb-2", "新的属性id 总计：" + (eventCountParam.property_ids.split(",").length) + " 个");
				// The count in the label is the number of comma-separated parts of property_ids.
				tvEventTypeCount.setText(getResources().getString(R.string.event_propery_count) + "(" + (eventCountParam.property_ids.split(",").length) + ")");
			}
		}
	}

	/**
	 * Writes the default window as "yyyy-MM-dd HH:mm:ss" strings, the same shape that getDateArray
	 * produces by adding " 00:00:00" and " 23:59:59". INDEX_TODAY (0) is passed here as the
	 * DateUtils offset argument.
	 */
	private void setDefaultTime(QueryEventListParameterBean queryEventCountParameter){
		if(queryEventCountParameter!=null){
			SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			queryEventCountParameter.start_time = simpleDateFormat.format(DateUtils.getInstance().formatDateToSeconds(INDEX_TODAY));
			queryEventCountParameter.end_time = simpleDateFormat.format(DateUtils.getInstance().formatDateToSeconds(-1));

			L.i("hb-4", "startTime=" + queryEventCountParameter.start_time + " endTime=" + queryEventCountParameter.end_time);
		}
	}

	@Override
	public void onRestart(){
		super.onRestart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		// Unregistering here means events posted while the screen is stopped are not delivered to
		// onEventMainThread.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	/**
	 * Binds the views and makes this activity the click listener for each clickable one; onClick
	 * tells them apart by id. imgBackEvent is cast to TextView, not ImageView.
	 */
	private void initViews() {
		tvEventTypeCount = (TextView)findViewById(R.id.tvEventTypeCount);

		tvLine2 = (TextView)findViewById(R.id.tvLine2);
		tvLine1 = (TextView)findViewById(R.id.tvLine1);
		mPager = (ViewPager) findViewById(R.id.expressmain_pager);
		imgBackEvent = (TextView) findViewById(R.id.imgBackEvent);
		imgFilterEvent = (ImageView) findViewById(R.id.imgFilterEvent);
		imgAddEvent = (ImageView)findViewById(R.id.imgAddEvent);
		imgFilterEvent.setOnClickListener(this);
		imgBackEvent.setOnClickListener(this);
		imgAddEvent.setOnClickListener(this);

		layEventCount = (LinearLayout)findViewById(R.id.layEventCount);
		layEventCount.setOnClickListener(this);
		layEventManager = (LinearLayout) findViewById(R.id.layEventManager);
		layEventManager.setOnClickListener(this);
		laySelectTime = (LinearLayout) findViewById(R.id.laySelectTime);
		laySelectTime.setOnClickListener(this);
		layEventCategroy = (LinearLayout) findViewById(R.id.layEventCategroy);
		layEventCategroy.setOnClickListener(this);


		layEventProy = (LinearLayout) findViewById(R.id.layEventProy);
		layEventProy.setOnClickListener(this);

		layEventMangerHeader = (LinearLayout)findViewById(R.id.layEventMangerHeader);
		layEventCountHeader = (LinearLayout)findViewById(R.id.layEventCountHeader);

		laySelectTimeCount = (LinearLayout)findViewById(R.id.laySelectTimeCount);
		laySelectTimeCount.setOnClickListener(this);
		laySelectStore = (LinearLayout)findViewById(R.id.laySelectStore);
		laySelectStore.setOnClickListener(this);
		layEventTypeCount = (LinearLayout)findViewById(R.id.layEventTypeCount);
		layEventTypeCount.setOnClickListener(this);

		tvTimeTag = (TextView)findViewById(R.id.tvTimeTag);
		tvEventCategroy = (TextView)findViewById(R.id.tvEventCategroy);
		tvTabEventManger = (TextView)findViewById(R.id.tvTabEventManger);
		tvEventCount= (TextView)findViewById(R.id.tvEventCount);

		tvTimeTagCount = (TextView)findViewById(R.id.tvTimeTagCount);
		tvSelectStore= (TextView)findViewById(R.id.tvSelectStore);

		txtEventType= (TextView)findViewById(R.id.txtEventType);
		
	}

	/**
	 * Index 0 colours the manager tab and blackens the count tab, index 1 does the reverse, and
	 * any other index leaves both colours unchanged.
	 */
	private void changeTabBg(int tabIndex){
		if(tabIndex ==0){
			tvTabEventManger.setTextColor(getResources().getColor(R.color.v3_main_color_event));
			tvEventCount.setTextColor(getResources().getColor(R.color.black));
		}else if(tabIndex == 1){
			tvTabEventManger.setTextColor(getResources().getColor(R.color.black));
			tvEventCount.setTextColor(getResources().getColor(R.color.v3_main_color_event));
		}
	}
	
	/**
	 * Shows the list header for page 0 and hides it for page 1; other indices do nothing.
	 */
	private void changeHeader(int tabIndex){
		if(tabIndex ==0){
			layEventMangerHeader.setVisibility(View.VISIBLE);
		}else if(tabIndex == 1){
			layEventMangerHeader.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Page order is fixed here: position 0 is the list fragment and position 1 the statistics
	 * fragment. Every getItem(0) and getItem(1) cast in this class depends on that order.
	 */
	private void fillAdapter() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new EventCenterPendingFrament_V3());//事件管理
		fragments.add(new EventCountFragment());
		
		mPagerAdapter = new EventCenterPagerAdapter(getSupportFragmentManager(), fragments);
		mPager.setAdapter(mPagerAdapter);
		// A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes
		// away from it.
		mPager.setOffscreenPageLimit(2);
	}

	private void registListener() {
		mPager.addOnPageChangeListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 6 opens the create screen with "key_create_photo" set, under request code 8,
		// which has no branch here.
		if (requestCode==6 && resultCode==RESULT_OK) {
			Intent intent = new Intent(EventCenterActivity_V3.this, EventCenterCreateActivityV3.class);
			Bundle bd = new Bundle();
			intent.putExtras(bd);
			intent.putExtra("key_create_photo", true);
			startActivityForResult(intent, 8);
		}else if (requestCode==REQUEST_TIME && resultCode==RESULT_OK) {
			queryEventListByTime(data);
			loadEventCount();
		}else if (requestCode==REQUEST_STORE && resultCode==RESULT_OK) {
			// The property step reloads nothing, and the store step then calls queryEventList_V2.
			// This order sends property, store and source filters to the list in a single reload.
			queryEventListByPropertyV31(data);
			queryEventListByStoreName(data);
			loadEventCount();
			setStoreBtnText();
		}else if (requestCode==REQUEST_EVENT && resultCode==RESULT_OK) {
			queryEventListByProperty(data);
			loadEventCount();
		}else if (requestCode== 9 && resultCode==RESULT_OK) {
			// A missing extra gives -1. getEventType treats that as the visible type, while
			// setEventTypeTxt shows an empty label for it.
			int eventTypeId = data.getIntExtra("eventType",-1);
			requestEventListByTypeId(eventTypeId);
			setEventTypeTxt(eventTypeId);
			loadEventCount();
		}else if (requestCode== 10 && resultCode==RESULT_OK) {
			// Statistics time: the range label is refreshed and the new window is pushed into the
			// statistics fragment before it reloads.
			setEventCountQueryTime(data);
			setDateTagEventCount();
			
			((EventCountFragment)mPagerAdapter.getItem(1)).setEventCountParam(eventCountParam);
			((EventCountFragment)mPagerAdapter.getItem(1)).requestCountData();
			((EventCountFragment)mPagerAdapter.getItem(1)).requestVRP();
		}else if (requestCode== 11 && resultCode==RESULT_OK) {
			// Statistics store: the store-count label is updated from the picker's comma-separated
			// ids before the fragment reloads.
			setEventCountQueryStore(data);
			setStoreLabel();
			
			((EventCountFragment)mPagerAdapter.getItem(1)).setEventCountParam(eventCountParam);
			((EventCountFragment)mPagerAdapter.getItem(1)).requestCountData();
			((EventCountFragment)mPagerAdapter.getItem(1)).requestVRP();
		}else if (requestCode== 12 && resultCode==RESULT_OK) {
			setEventCountQueryProperty(data);
			// Shows the number of comma-separated property ids now selected for the statistics
			// page.
			tvEventTypeCount.setText(getResources().getString(R.string.event_propery_count)+"("+(selectPropertyIdByCount.split(",").length)+")");

			((EventCountFragment)mPagerAdapter.getItem(1)).setEventCountParam(eventCountParam);
			((EventCountFragment)mPagerAdapter.getItem(1)).requestCountData();
			((EventCountFragment)mPagerAdapter.getItem(1)).requestVRP();

		}else if(requestCode==14 && resultCode==RESULT_OK){
			//刷新所有列表
			((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).clearData();
			((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).setQueryEventListParameterBean(eventTypeId);
			((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).loadEventList();
		}else if (requestCode== 18 && resultCode==RESULT_OK) {
			// setEventTypeTxt first shows the plain category label; the loadEventCount callback
			// later replaces it with the labelled count.
			queryEventListByHandleStatus(data);
			setEventTypeTxt(eventTypeId);
			loadEventCount();
		}
	}
	/**
	 * Stores typeId first, so later getEventType calls and the count callback use the new
	 * category. The list fragment is then cleared, given the type and reloaded.
	 */
	private void requestEventListByTypeId(int typeId){
		eventTypeId=typeId;
		((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).clearData();
		((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).setQueryEventListParameterBean(typeId);
		((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).loadEventList();
	}
	/**
	 * Plain category label without a count; any id outside 1 to 4 sets an empty text.
	 */
	private void setEventTypeTxt(int typeId){
		String str="";
		switch (typeId){
			case 1:
				str = getResources().getString(R.string.event_cateproy_count);
			break;
			case 4:
				str = getResources().getString(R.string.ysc_event_v31);
			break;
			case 3:
				str = getResources().getString(R.string.dcl);
			break;
			case 2:
				str = getResources().getString(R.string.mycreate);
			break;
		}
		tvEventCategroy.setText(str);
	}

	/**
	 * Same id-to-text mapping as setEventTypeTxt(int), but it returns the text; an unknown id
	 * gives "".
	 */
	private String getEventTypeTxt(int typeId){
		String str="";
		switch (typeId){
			case 1:
				str = getResources().getString(R.string.event_cateproy_count);
				break;
			case 4:
				str = getResources().getString(R.string.ysc_event_v31);
				break;
			case 3:
				str = getResources().getString(R.string.dcl);
				break;
			case 2:
				str = getResources().getString(R.string.mycreate);
				break;
			default:
				break;
		}
		return str;
	}

	/**
	 * Picks the count matching the category: 1 uses getAll, 2 getMy, 3 getWait and 4 getDestroy.
	 * For example, type 3 with a wait count of 5 shows the "dcl" text followed by "(5)". A null
	 * count or another id leaves the label as it was.
	 */
	private void setEventTypeTxt(IEventCount iEventCount,int typeId){
		if(iEventCount!=null){
			switch (typeId){
				case 1:
					tvEventCategroy.setText(getEventTypeTxt(typeId)+"("+iEventCount.getAll()+")");
					break;
				case 4:
					tvEventCategroy.setText(getEventTypeTxt(typeId)+"("+iEventCount.getDestroy()+")");
					break;
				case 3:
					tvEventCategroy.setText(getEventTypeTxt(typeId)+"("+iEventCount.getWait()+")");
					break;
				case 2:
					tvEventCategroy.setText(getEventTypeTxt(typeId)+"("+iEventCount.getMy()+")");
					break;
			}
		}
	}
	/**
	 * Shows the chosen status name, stores the status in both list parameter objects and reloads.
	 * event_type_ids is copied from filterParam.eventTypeId, which holds the source ids set by the
	 * store picker.
	 */
	private void queryEventListByHandleStatus(Intent data) {
		if (data != null) {
			String eventHandleStatusName = data.getStringExtra("event_handle_NAME");
			txtEventType.setText(eventHandleStatusName);
			eventHandleStatus = data.getStringExtra("event_handle_status");
			filterParam.handleStatus = eventHandleStatus;
			filterParam.eventType = getEventType();

			queryEventCountParameter.handleStatus= eventHandleStatus;
			queryEventCountParameter.event_type_ids = filterParam.eventTypeId;
			queryEventList_V2();
		}
	}
	/**
	 * chooseTime is replaced by the picker's range, and mIndex is set before setDateTag reads it.
	 * The start and end strings and the current event type then go into both list parameter
	 * objects before the reload.
	 */
	private void queryEventListByTime(Intent data) {
		if (data != null) {
			chooseTime = getDateArray(data);
			if(null != chooseTime){
				mIndex = chooseTime.getTime();
			}

			setDateTag();
			if (null != chooseTime) {
				startTime = chooseTime.getStartTime();
				endTime = chooseTime.getEndTime();
				filterParam.startTime = startTime;
				filterParam.endTime = endTime;
				filterParam.eventType = getEventType();

				queryEventCountParameter.start_time = startTime;
				queryEventCountParameter.end_time = endTime;
				queryEventCountParameter.type = getEventType();
			}
			queryEventList_V2();
		}
	}

	//事件统计 时间
	private void setEventCountQueryTime(Intent data) {
		if (data != null) {
			chooseTimeCount  = getDateArray(data);
			if(null != chooseTimeCount){
				mIndexEventCount = chooseTimeCount.getTime();
			}
			eventCountParam.start_time  = chooseTimeCount.getStartTime();
			eventCountParam.end_time =  chooseTimeCount.getEndTime();
		}
	}

	/**
	 * 时间处理的方法
	 */
	public ChooseTimeBean getDateArray(Intent data) {
		ChooseTimeBean chooseTimeBean = new ChooseTimeBean();
		String mDataStr = DateUtils.getInstance().createDateToYMD();//获取当天日期
		String mDataStrEnd = DateUtils.getInstance().createDateToYMD();//获取当天日期
		String[] mDataTimes = { mDataStr, mDataStr };// 存储即将被转化的时间段
		int mIndex = data.getIntExtra("mIndex", INDEX_WEEK);
		if(mIndex == INDEX_CUSTOM && !TextUtils.isEmpty(data.getStringExtra("mDateStrStart")) && !TextUtils.isEmpty(data.getStringExtra("mDateStrEnd"))){
			mDataStr = data.getStringExtra("mDateStrStart");
			mDataStrEnd = data.getStringExtra("mDateStrEnd");
		}
		
		switch (mIndex) {
		case INDEX_TODAY: // 今天
			mDataTimes[0] = mDataStr;
			mDataTimes[1] = mDataStr;
			break;
		case INDEX_WEEK: // 本周
			// Week, month, three-month and six-month ranges pass 6, 29, 89 and 179 to
			// createDateToYMD for the start, and always end today.
			mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
			mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
			break;
		case INDEX_MONTH: // 本月
			mDataTimes[0] = DateUtils.getInstance().createDateToYMD(29);
			mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
			break;
		case INDEX_LASTYUE:
			// Calendar is lenient: going back one month and setting day 1 gives the first day of
			// the previous month, and setting day 0 on the current month rolls back to the last
			// day of the previous month. If today is in month M, the range covers all of month
			// M−1.
			Calendar cal_1 = Calendar.getInstance();// 获取当前日期
			cal_1.add(Calendar.MONTH, -1);
			cal_1.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,即上月第一天
			mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());

			Calendar cal_2 = Calendar.getInstance();
			cal_2.set(Calendar.DAY_OF_MONTH, 0);
			mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
			break;
		case INDEX_CUSTOM:
			mDataTimes[0] = mDataStr;
			mDataTimes[1] = mDataStrEnd;
			break;
		case INDEX_MONTH3:
			mDataTimes[0] = DateUtils.getInstance().createDateToYMD(89);
			mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
			break;
		case INDEX_MONTH6:
			mDataTimes[0] = DateUtils.getInstance().createDateToYMD(179);
			mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
			break;
		// An unknown code leaves both ends at today but is still stored in the bean.
		default:
			break;
		}
		// The time suffixes make the range cover whole days; selectTime later splits on the space
		// to recover the date part for the picker.
		chooseTimeBean.setStartTime(mDataTimes[0] + " 00:00:00");
		chooseTimeBean.setEndTime(mDataTimes[1] + " 23:59:59");
		chooseTimeBean.setTime(mIndex);
		return chooseTimeBean;
	}
	
	/**
	 * Applies the store picker's store name, store ids and source ids to both list parameter
	 * objects and reloads. Empty store ids fall back to the global Constant.storeIds, and the
	 * source ids go into event_type_ids.
	 */
	private void queryEventListByStoreName(Intent data) {
		if (data != null) {
			selectStoreName = data.getStringExtra("store_name");
			selectStoreId = data.getStringExtra("store_id");

			filterParam.storeName = selectStoreName;
			filterParam.eventType = getEventType();
			filterParam.storeIds = TextUtils.isEmpty(selectStoreId)? com.dramerio.model.thridpart.utils.Constant.storeIds :selectStoreId;
			filterParam.eventTypeId = data.getStringExtra("key_event_source");
			event_source_ids = filterParam.eventTypeId;



			queryEventCountParameter.store_name = selectStoreName;
			queryEventCountParameter.type = getEventType();
			queryEventCountParameter.store_ids = TextUtils.isEmpty(selectStoreId)? com.dramerio.model.thridpart.utils.Constant.storeIds :selectStoreId;
			queryEventCountParameter.event_type_ids = filterParam.eventTypeId;

			L.i("hb-2","选择的门店id:"+queryEventCountParameter.store_ids);
			L.i("hb-2","选择的事件来源id:"+queryEventCountParameter.event_type_ids);

			queryEventList_V2();
		}
	}
	/**
	 * Reads "choose_store_name" and "choose_store_id", not the list picker's keys. Empty ids make
	 * the statistics query fall back to the global store list.
	 */
	private void setEventCountQueryStore(Intent data) {
		if (data != null) {
			selectStoreNameByCount = data.getStringExtra("choose_store_name");
			selectStoreIdByCount = data.getStringExtra("choose_store_id");

			eventCountParam.store_ids = TextUtils.isEmpty(selectStoreIdByCount)? com.dramerio.model.thridpart.utils.Constant.storeIds :selectStoreIdByCount;

			L.i("hb-2","选择的门店id:"+selectStoreIdByCount);
			L.i("hb-2","选择的门店名:"+selectStoreNameByCount);
		}
	}

	/**
	 * Counts comma-separated store ids; with no ids the label keeps its previous text.
	 */
	private void setStoreLabel(){
		if(!TextUtils.isEmpty(selectStoreIdByCount)){
			String[] str = selectStoreIdByCount.split(",");
			tvSelectStore.setText("已选"+(str.length)+"个门店");
		}
	}

	private void setStoreBtnText(){
	}


	@Deprecated
	private void queryEventListByProperty(Intent data){
		if (data != null) {
			selectPropertyId =data.getStringExtra("key_property_id");
			selectPropertyName = data.getStringExtra("key_property_name");
			//传ids移除最后一个逗号
			if (!TextUtils.isEmpty(selectPropertyId)) {
				selectPropertyId=selectPropertyId.substring(0, selectPropertyId.length() - 1);
			}

			filterParam.propertyId = selectPropertyId;
			filterParam.eventType = getEventType();

			queryEventCountParameter.property_ids = selectPropertyId;
			queryEventCountParameter.type= getEventType();
			queryEventList_V2();
		}
	}


	/**
	 * Trims the trailing comma from both id lists and stores the property filter for the list page
	 * only. It does not reload, because onActivityResult follows it with
	 * queryEventListByStoreName.
	 */
	private void queryEventListByPropertyV31(Intent data){
		if (data != null) {
			selectPropertyId = data.getStringExtra("key_property_id");
			selectAllRootAndLeafId = data.getStringExtra("key_property_all_id");
			selectPropertyName = data.getStringExtra("key_property_name");
			
			L.i("hb-2","返回模板id："+selectPropertyId);
			L.i("hb-2","返回模板name："+selectPropertyName);

			// 传ids移除最后一个逗号
			if (!TextUtils.isEmpty(selectPropertyId)) {
				selectPropertyId = selectPropertyId.substring(0, selectPropertyId.length() - 1);
			}
			if (!TextUtils.isEmpty(selectAllRootAndLeafId)) {
				selectAllRootAndLeafId = selectAllRootAndLeafId.substring(0, selectAllRootAndLeafId.length() - 1);
			}

			filterParam.propertyId = selectPropertyId;
			filterParam.eventType = getEventType();

			queryEventCountParameter.property_ids = selectPropertyId;
			queryEventCountParameter.type= getEventType();

		}
	}

	//事件状态
	private void setEventCountQueryProperty(Intent data){
		if (data != null) {
			selectPropertyIdByCount = data.getStringExtra("key_property_id");
			//传ids移除最后一个逗号
			if (!TextUtils.isEmpty(selectPropertyIdByCount)) {
				selectPropertyIdByCount=selectPropertyIdByCount.substring(0, selectPropertyIdByCount.length() - 1);
				eventCountParam.property_ids=selectPropertyIdByCount;
			}
		}
	}


	/**
	 * Maps mIndex to the list page's range label; an unknown code shows the "today" text.
	 */
	private void setDateTag(){
		String str=getResources().getString(R.string.passenger_data_today);
		switch (mIndex){
			case INDEX_TODAY:
				str=getResources().getString(R.string.passenger_data_today);
				break;
			case INDEX_WEEK:
				str=getResources().getString(R.string.passenger_data_week);
				break;
			case INDEX_MONTH:
				str=getResources().getString(R.string.passenger_data_month);
				break;
			case INDEX_LASTYUE:
				str=getResources().getString(R.string.passenger_data_lastyue_1);
				break;
			case INDEX_CUSTOM:
				str=getResources().getString(R.string.passenger_data_custom);
				break;
			case INDEX_MONTH3:
				str=getResources().getString(R.string.firgure_3month);
				break;
			case INDEX_MONTH6:
				str=getResources().getString(R.string.firgure_semester);
				break;
			default:
				break;
		}
		tvTimeTag.setText(str);
	}

	/**
	 * Same mapping as setDateTag, but it uses the statistics page's code and label.
	 */
	private void setDateTagEventCount(){
		String str=getResources().getString(R.string.passenger_data_today);
		switch (mIndexEventCount){
			case INDEX_TODAY:
				str=getResources().getString(R.string.passenger_data_today);
				break;
			case INDEX_WEEK:
				str=getResources().getString(R.string.passenger_data_week);
				break;
			case INDEX_MONTH:
				str=getResources().getString(R.string.passenger_data_month);
				break;
			case INDEX_LASTYUE:
				str=getResources().getString(R.string.passenger_data_lastyue_1);
				break;
			case INDEX_CUSTOM:
				str=getResources().getString(R.string.passenger_data_custom);
				break;
			case INDEX_MONTH3:
				str=getResources().getString(R.string.firgure_3month);
				break;
			case INDEX_MONTH6:
				str=getResources().getString(R.string.firgure_semester);
				break;
			default:
				break;
		}
		tvTimeTagCount.setText(str);
	}

	/**
	 * Requests counts with the list page's parameters. On success the category label gets the
	 * count for eventTypeId as read when the callback runs. A failure leaves the label unchanged.
	 */
	public void loadEventCount() {
		CEventManager.getInstance().loadEventCount(queryEventCountParameter, new IEventCountCallback<IEventCount>(){

			@Override
			public void onEventCountHTTPSuccess(IEventCount eventCount) {
				setEventTypeTxt(eventCount,eventTypeId);
			}

			@Override
			public void onEventCountHTTPFailed(String statusCode) {

			}
		});
	}
	
	/**
	 * Marks whether the page at this position needs an update.
	 */
	public void putKeyValue(int position,boolean isUpdate){
		mMapUpdate.put(position, isUpdate);
	}
	
	/**
	 * Sets keys 1, 2 and 3, the same values as the EVENT_FLAG_* constants.
	 */
	public void putKeyValueAll(boolean isUpdate){
		mMapUpdate.put(1, isUpdate);
		mMapUpdate.put(2, isUpdate);
		mMapUpdate.put(3, isUpdate);
	}
	
	/**
	 * Returns null for a position never put, so a caller that unboxes the result must check for
	 * null first.
	 */
	public Boolean getKeyValue(int position){
		return mMapUpdate.get(position);
	}

	/**
	 * The filters are set before clearData and loadEventList, so the reload already uses them; the
	 * fragment then builds its query from eventTypeId.
	 */
	private void queryEventList_V2() {
		((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).setFilterParam(filterParam);
		((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).clearData();

		((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).setQueryEventListParameterBean(eventTypeId);
		((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).loadEventList();
	}

		
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPageIndex = position;
		changeTabBg(position);
		changeHeader(position);
		switch (position) {
		case 0:
			imgAddEvent.setVisibility(View.VISIBLE);
			tvLine1.setVisibility(View.VISIBLE);
			tvLine2.setVisibility(View.GONE);
			layEventCountHeader.setVisibility(View.GONE);
			layEventMangerHeader.setVisibility(View.VISIBLE);
			imgFilterEvent.setVisibility(View.VISIBLE);

			//刷新所有列表
			((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).clearData();
			((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).setQueryEventListParameterBean(eventTypeId);
			((EventCenterPendingFrament_V3)mPagerAdapter.getItem(0)).loadEventList();
			break;
		case 1:
			imgAddEvent.setVisibility(View.GONE);
			tvLine2.setVisibility(View.VISIBLE);
			tvLine1.setVisibility(View.GONE);
			layEventCountHeader.setVisibility(View.VISIBLE);
			layEventMangerHeader.setVisibility(View.GONE);
			imgFilterEvent.setVisibility(View.GONE);
			
			eventCountParam.eventType = getEventType();
			com.dramerio.model.thridpart.utils.Constant.eventType = getEventType();
			((EventCountFragment)mPagerAdapter.getItem(1)).setEventCountParam(eventCountParam);
			((EventCountFragment)mPagerAdapter.getItem(1)).requestCountData();
			((EventCountFragment)mPagerAdapter.getItem(1)).requestVRP();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the category id to the type string sent to the server: 1 visible, 2 created, 3 waiting,
	 * 4 destroyed; any other id falls back to visible.
	 */
	public String getEventType(){
		String type;
		switch (eventTypeId){
			case 1:
				type = Constant.EVENT_TYPE_VISIBLE;
				break;
			case 2:
				type = Constant.EVENT_TYPE_CREATE;
				break;
			case 3:
				type = Constant.EVENT_TYPE_WAITING;
				break;
			case 4:
				type = Constant.EVENT_TYPE_DESTROYED;
				break;
			default:
				type = Constant.EVENT_TYPE_VISIBLE;
				break;
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id ==R.id.imgBackEvent) {
			finish();
		}else if (id ==R.id.imgFilterEvent) {
			selectStore();
		}else if (id ==R.id.layEventManager) {
			imgAddEvent.setVisibility(View.VISIBLE);
			tvLine1.setVisibility(View.VISIBLE);
			tvLine2.setVisibility(View.GONE);
			layEventCountHeader.setVisibility(View.GONE);
			layEventMangerHeader.setVisibility(View.VISIBLE);
			imgFilterEvent.setVisibility(View.VISIBLE);
			mPager.setCurrentItem(0);
		}else if (id ==R.id.layEventCount) {
			imgAddEvent.setVisibility(View.GONE);
			tvLine2.setVisibility(View.VISIBLE);
			tvLine1.setVisibility(View.GONE);
			layEventCountHeader.setVisibility(View.VISIBLE);
			layEventMangerHeader.setVisibility(View.GONE);
			imgFilterEvent.setVisibility(View.GONE);
			mPager.setCurrentItem(1);
		}else if (id ==R.id.laySelectTime) {
			selectTime();
		}else if (id ==R.id.layEventCategroy) {
			showEventType();
		}else if (id ==R.id.layEventProy) {
			selectEventStatus();
		} else if (id ==R.id.laySelectTimeCount) {
			selectTimeByCount();
		} else if (id ==R.id.laySelectStore) {
			selectStoreByCountV2();
		} else if (id ==R.id.layEventTypeCount) {
			selectEventByCount();
		}else if (id ==R.id.imgAddEvent) {
			Intent intent = new Intent(EventCenterActivity_V3.this, EventCenterCreateActivityV3.class);
			intent.putExtra("isshowaddphotolayout", "true");
			startActivityForResult(intent, 14);
		}
	}

	/**选择事件状态*/
	private void selectEventStatus(){
		Intent intent = new Intent(EventCenterActivity_V3.this, EventStatusActivity.class);
		intent.putExtra("event_handle_status", eventHandleStatus);
		startActivityForResult(intent, 18);
	}

	/**选择事件类型*/
	private void showEventType(){
		Intent intent = new Intent(this, SelectEventTypeActivity.class);
		intent.putExtra("eventType",eventTypeId);
		startActivityForResult(intent, 9);
	}

	/**
	 * Reopens the date picker on the list page's current range by sending its code and the date
	 * part of each end.
	 */
	private void selectTime() {
		Intent intent = new Intent(EventCenterActivity_V3.this, ChooseDateActivity.class);
		intent.putExtra("mIndex", chooseTime.getTime());
		intent.putExtra("mDateStrStart", chooseTime.getStartTime().split(" ")[0]);
		intent.putExtra("mDateStrEnd", chooseTime.getEndTime().split(" ")[0]);

		startActivityForResult(intent, REQUEST_TIME);
	}

	/**
	 * Same as selectTime, but for the statistics range, with the result under request code 10.
	 */
	private void selectTimeByCount() {
		Intent intent = new Intent(EventCenterActivity_V3.this, ChooseDateActivity.class);
		intent.putExtra("mIndex", chooseTimeCount.getTime());
		intent.putExtra("mDateStrStart", chooseTimeCount.getStartTime().split(" ")[0]);
		intent.putExtra("mDateStrEnd", chooseTimeCount.getEndTime().split(" ")[0]);

		startActivityForResult(intent, 10);
	}
	
	/**
	 * Sends every list-page store, source and property selection back to the picker, so it opens
	 * with the previous choice; the result arrives as REQUEST_STORE.
	 */
	private void selectStore() {

		Intent intent = new Intent(EventCenterActivity_V3.this, EventCenterCreateStoreActivity_V3.class);
		intent.putExtra("choose_store_id", selectStoreId);
		intent.putExtra("store_name", selectStoreName);
		intent.putExtra("key_event_source", event_source_ids);
		intent.putExtra("key_property_id", selectPropertyId);
		intent.putExtra("key_property_all_id", selectAllRootAndLeafId);
		intent.putExtra("key_property_name", selectPropertyName);
		startActivityForResult(intent, REQUEST_STORE);

	}

	/*选择多门店 v2*/
	private void selectStoreByCountV2() {
		Intent intent = new Intent(this, CommChooseStoreActivity.class);
		intent.putExtra("choose_store_id", selectStoreIdByCount);
		intent.putExtra("issupportmorestore", true);
		startActivityForResult(intent, 11);
	}

	/**
	 * Property picker for the statistics page, prefilled with its current ids; the result arrives
	 * under request code 12.
	 */
	private void selectEventByCount() {
		Intent intent = new Intent(this, ChooseEventActivity.class);
		intent.putExtra("key_property_id", selectPropertyIdByCount);
		startActivityForResult(intent, 12);
	}


	@Override
	protected void onResume() {
		super.onResume();
		ActivityStackUtils.getInstance().setIsEventCenter(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStackUtils.getInstance().setIsEventCenter(false);
	}

}
