/*
 * Runs a store inspection screen. It loads a checklist from one of four sources, chosen by the
 * dataType intent extra: a mission list, a single mission, a saved draft or an earlier examine
 * record. It shows the checklist's groups of items in an expandable list and lets the user attach
 * screenshots, then commit, save a draft, or approve or reject. Requests go through
 * EvaluationManager and their results arrive as bus events handled by the onEventMainThread
 * overloads, which is why the fragment registers in onStart and unregisters in onStop. Commit,
 * draft and save forms are built by dealData from the adapter's edited items and flattened to
 * strings by reflectReq. Scroll steps from both lists add up in totleMove and scroll the host view
 * group between 0 and totalHeight, hiding or showing the header above the lists.
 */
package com.dramerio.evaluation.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.google.gson.Gson;
import com.dramerio.evaluation.activity.KpCreateEventActivity;
import com.dramerio.evaluation.adapter.KpStartExpandableAdapter;
import com.dramerio.evaluation.adapter.KpStartSpinnerAdapter;
import com.dramerio.evaluation.bean.KpEventBean;
import com.dramerio.evaluation.utils.KPStartMoveIF;
import com.dramerio.evaluation.utils.KPStartMovePositionCB;
import com.dramerio.evaluation.utils.KPStartShotPicIF;
import com.dramerio.evaluation.view.ExpandableListViewScroll;
import com.dramerio.evaluation.view.ListViewScroll;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionCommitEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionReqEntity;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.guideview.ComGuideDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own group-click and view-click listener; group clicks are returned as unhandled, so
 * the list still expands and collapses groups by itself.
 */
public class KpStartMissionFrament extends KpStandardFragment implements
		ExpandableListView.OnGroupClickListener, View.OnClickListener {

	private RelativeLayout kpstart_taskRl, kpstart_list_rl;
	private TextView kpstart_taskTv;
	private ImageView kpstart_taskIm;
	private ListViewScroll kpstart_task_listview;
	private ExpandableListViewScroll kpstart_expandlistview;
	/**
	 * Mission list from the missionAll response; its items back the task dropdown, and item holds
	 * the entry currently selected.
	 */
	private EvaluationMissionEntity mission;
	private KpStartExpandableAdapter adapter;
	/**
	 * Checklist currently shown, whichever source it came from; commit, draft, approval and
	 * rejection read mission, draft and examine ids and the template hash from it, so those
	 * buttons need a loaded response first.
	 */
	private EvaluationMissionDetailEntity missionDetail;
	private EvaluationMissionEntity.Item item;
	private String storeId, channel_id, device_auto_id, storeName;
	private KPStartShotPicIF shotPicIF;
	/**
	 * groupPosition, childPosition and num name the picture slot of the last screenshot request;
	 * the upload callback reads them later to know where the new url goes.
	 */
	private int groupPosition, childPosition, num, dataType, positionType;
	private final int PAGE_SIZE = 20;
	NameValueUtils name = new NameValueUtils();
	private String createEvent_examine_id;
	/**
	 * Taken once when the fragment is created and reused as start_examine and as the screenshot
	 * and upload time of every picture, so all pictures of one session share this time.
	 */
	private String startTime = DateUtils.getInstance().createDateToYMDHMS();
	private ViewGroup viewGroup;
	/**
	 * Running sum of header scroll steps in pixels, held between 0 (header fully shown) and
	 * totalHeight (header scrolled away) by the snap logic further down.
	 */
	private int totleMove;
	/**
	 * totalHeight is the sum of the other three heights and is the distance the header can scroll;
	 * see countTotalHeight.
	 */
	private int kpstart_taskRlHeight, kpstart_uluRadioHeight, moveHeight, totalHeight;
	private KPStartMoveIF moveIF;
	/**
	 * Stays 0 until setListViewHeight first applies a height, which makes that method act only
	 * once.
	 */
	private int listViewHeight;
	private String deviceId;
	/**
	 * Layout params kept from setListViewHeight so initViews can give a list that is looked up
	 * again the same height.
	 */
	private RelativeLayout.LayoutParams kpstart_expandlistviewParams = null;

	@Override
	protected int getLayoutResId() {
		return R.layout.kpstartmissionfragment;
	}

	/**
	 * initUI later overwrites both ids from the intent extras, so values set here before initUI do
	 * not survive it.
	 */
	@Override
	public void setStoreInfo(String device_auto_id, String channel_id) {
		this.device_auto_id = device_auto_id;
		this.channel_id = channel_id;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		showTheGuideView();
		// Missing extras fall back to dataType 0, which selects the mission list, and positionType
		// 1; null channel and device ids become "0" so they can be sent as form values.
		Intent it = act.getIntent();
		storeId = it.getStringExtra("storeId");
		storeName = it.getStringExtra("storeName");
		channel_id = it.getStringExtra("channel_id");
		device_auto_id = it.getStringExtra("device_auto_id");
		dataType = it.getIntExtra("dataType", 0);
		positionType = it.getIntExtra("positionType", 1);
		if (channel_id == null)
			channel_id = "0";
		if (device_auto_id == null)
			device_auto_id = "0";
		// Order matters: fillAdapter attaches to the list found by initViews, and initData needs
		// both the task header and the adapter to exist before any response arrives.
		initViews();
		fillAdapter();
		initData();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void initViews() {
		kpstart_taskTv = (TextView) act.findViewById(R.id.kpstart_taskTv);
		kpstart_expandlistview = (ExpandableListViewScroll) act
				.findViewById(R.id.kpstart_expandlistview);
		kpstart_expandlistview.setOnGroupClickListener(this);
		kpstart_expandlistview.setGroupIndicator(null);
		
		kpstart_taskRl = (RelativeLayout) act.findViewById(R.id.kpstart_taskRl);
		kpstart_task_listview = (ListViewScroll) act.findViewById(R.id.kpstart_task_listview);
		kpstart_taskIm = (ImageView) act.findViewById(R.id.kpstart_taskIm);
		kpstart_list_rl = (RelativeLayout) act.findViewById(R.id.kpstart_list_rl);
		
		// Reapplies a height fixed by an earlier setListViewHeight call when the views are looked
		// up again.
		if(kpstart_expandlistviewParams != null){
			kpstart_expandlistview.setLayoutParams(kpstart_expandlistviewParams);
		}

		moveListView();
	}

	@Override
	public void setListViewSelection() {
		kpstart_task_listview.smoothScrollToPosition(groupPosition);
	}
	
	/**
	 * Shows the guide only while the stored flag for this key is false; the dialog receives the
	 * same key along with the guide image.
	 */
	private void showTheGuideView() {
		// 启动的第一个引导
		SharedUtils mSharedUtils = SharedUtils.getInstance(getActivity());
		String key = "Key_KpStartMission_Guide_First";
		boolean flag = mSharedUtils.getBoolean(key, false);
		if (!flag) {
			ComGuideDialog mComGuideDialog = new ComGuideDialog(getActivity(), key,
					R.drawable.icon_guide_kp);
			mComGuideDialog.show();
		}
	}

	private void fillAdapter() {
		adapter = new KpStartExpandableAdapter(act);
		kpstart_expandlistview.setAdapter(adapter);
		// A screenshot request from an item records the target slot, takes a bitmap from the host
		// through shotPicIF and uploads it; with no host callback or a null bitmap nothing is
		// uploaded.
		adapter.setScreenshotIF(new KpStartExpandableAdapter.Kp_remark_screenshotIF() {
			@Override
			public void onScreenshot(int groupPosition, int childPosition,
					int num) {
				KpStartMissionFrament.this.groupPosition = groupPosition;
				KpStartMissionFrament.this.childPosition = childPosition;
				KpStartMissionFrament.this.num = num;
				if (shotPicIF != null) {
					Bitmap bit = shotPicIF.onShotPic();
					if (bit != null)
						uploadPicToUPYun(bit);
				}
			}
		});

		adapter.setStoreId(storeId);

		// Inflated against the list to get matching layout params but not attached;
		// adapter.setListView receives both the list and this header.
		View headerView = act.getLayoutInflater().inflate(
				R.layout.kpstartitem, kpstart_expandlistview, false);
		adapter.setListView(kpstart_expandlistview, headerView);
	}

	/**
	 * Chooses the request by dataType: 18 loads a draft by id with a page size of 20, 17 loads an
	 * examine record by id, 23 loads one mission by missionId, and any other value loads all
	 * missions of the store with exceed_status 0. The first three lock the task header because
	 * their checklist cannot be switched.
	 */
	private void initData() {
		act.showViewStubLoading();

		NameValueUtils name = new NameValueUtils();
		if (dataType == 18) {
			kpstart_taskRl.setClickable(false);
			name.put("count", PAGE_SIZE);
			name.put("draft_id", act.getIntent().getStringExtra("id"));
			EvaluationManager.getInstance().kpmanagedraftListDetail(name);
		} else if (dataType == 17) {
			kpstart_taskRl.setClickable(false);
			name.put("examine_id", act.getIntent().getStringExtra("id"));
			EvaluationManager.getInstance().kpmanageListDetail(name);
		} else if (dataType == 23) {
			kpstart_taskRl.setClickable(false);
			name.put("mission_id", act.getIntent().getStringExtra("missionId"));
			name.put("event_link", "1");
			name.put("store_id", storeId);
			EvaluationManager.getInstance().missionDetail(name);
		} else {
			name.put("exceed_status", "0");
			name.put("store_id", storeId);
			name.put("device_id", deviceId);
			EvaluationManager.getInstance().missionAll(name);
		}
	}

	/**
	 * Draft response: converts it to the mission-detail shape so the rest of the fragment handles
	 * one type, takes the store id from the draft, and passes the adapter the value_type flag and
	 * whether positionType is 22.
	 */
	public void onEventMainThread(EvaluationManagerDraftDetailEntity entity) {
		act.hideViewStubLoading();
		storeId = entity.data.store_id;
		missionDetail = draftDetailToMissionDetail(entity);
		kpstart_taskTv.setText(entity.data.mission_title);
		adapter.setStartTime(entity.data.last_examine_time);
		adapter.setEndTime(entity.data.time_now);
		adapter.updateAdapter(missionDetail.data.template.content,
				entity.data.value_type.equals("0"), positionType == 22);
	}

	/**
	 * Examine-record response; works like the draft handler, but the flag comes from type and the
	 * converted data carries examine_id, which approval and rejection need.
	 */
	public void onEventMainThread(EvaluationManagerDetailEntity entity) {
		act.hideViewStubLoading();
		storeId = entity.data.store_id;
		missionDetail = managerDetailToMissionDetail(entity);
		kpstart_taskTv.setText(entity.data.mission_title);
		adapter.setStartTime(entity.data.last_examine_time);
		adapter.setEndTime(entity.data.time_now);
		adapter.updateAdapter(missionDetail.data.template.content,
				entity.data.type.equals("0"), positionType == 22);
	}

	/**
	 * Copies the fields that commit and draft saving read; a missing hash only raises a warning
	 * toast, and the empty value is still sent later as md5.
	 */
	private EvaluationMissionDetailEntity draftDetailToMissionDetail(
			EvaluationManagerDraftDetailEntity entity) {
		EvaluationMissionDetailEntity missionDetail = new EvaluationMissionDetailEntity();
		EvaluationMissionDetailEntity.Data missionDetailData = new EvaluationMissionDetailEntity.Data();

		EvaluationMissionDetailEntity.Template missionDetailTemplate = new EvaluationMissionDetailEntity.Template();
		missionDetailTemplate.content = entity.data.content;
		missionDetailTemplate.hash = entity.data.hash;
		if (missionDetailTemplate.hash == null
				|| missionDetailTemplate.hash.length() == 0)
			Toast.makeText(act, R.string.kp_nomd5, Toast.LENGTH_SHORT).show();
		missionDetailTemplate.title = entity.data.mission_title;
		missionDetailTemplate.template_id = entity.data.template_id;

		missionDetailData.template = missionDetailTemplate;
		missionDetailData.mission_id = entity.data.mission_id;
		missionDetailData.draft_id = entity.data.draft_id;
		missionDetailData.end_time = entity.data.end_examine;
		missionDetailData.start_time = entity.data.start_examine;
		missionDetailData.title = entity.data.title;
		missionDetailData.store_id = entity.data.store_id;

		missionDetail.data = missionDetailData;
		return missionDetail;
	}

	/**
	 * Unlike the draft conversion, this sets examine_id but neither hash nor draft_id, so those
	 * stay at the entity defaults.
	 */
	private EvaluationMissionDetailEntity managerDetailToMissionDetail(
			EvaluationManagerDetailEntity entity) {
		EvaluationMissionDetailEntity missionDetail = new EvaluationMissionDetailEntity();
		EvaluationMissionDetailEntity.Data missionDetailData = new EvaluationMissionDetailEntity.Data();

		EvaluationMissionDetailEntity.Template missionDetailTemplate = new EvaluationMissionDetailEntity.Template();
		missionDetailTemplate.content = entity.data.content;

		missionDetailTemplate.title = entity.data.mission_title;
		missionDetailTemplate.template_id = entity.data.template_id;

		missionDetailData.template = missionDetailTemplate;
		missionDetailData.mission_id = entity.data.mission_id;
		missionDetailData.examine_id = entity.data.examine_id;
		missionDetailData.end_time = entity.data.end_examine;
		missionDetailData.start_time = entity.data.start_examine;
		missionDetailData.title = entity.data.title;
		missionDetailData.store_id = entity.data.store_id;

		missionDetail.data = missionDetailData;
		return missionDetail;
	}

	public void onEventMainThread(EvaluationMissionEntity entity) {
		act.hideViewStubLoading();
		mission = entity;
		initTaskData();
	}

	/**
	 * With at least one mission, selects the first, wires the header to toggle the dropdown and
	 * flip its arrow, and loads that mission's checklist; picking another entry closes the
	 * dropdown and reloads. With none, it shows an empty dropdown, hides the title and warns.
	 */
	private void initTaskData() {
		if (mission.data != null && mission.data.items != null
				&& mission.data.items.size() > 0) {
			item = mission.data.items.get(0);
			kpstart_taskTv.setText(item.title);
			kpstart_taskRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The arrow follows the state before the toggle: a hidden list is about to
					// open, so the up arrow is shown.
					if (kpstart_task_listview.getVisibility() == View.GONE)
						kpstart_taskIm
								.setImageResource(R.drawable.xiangshangzhankaijiantou_ccccccxianxing);
					else
						kpstart_taskIm
								.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);
					kpstart_task_listview
							.setVisibility(kpstart_task_listview.getVisibility() != View.VISIBLE ? View.VISIBLE
									: View.GONE);
				}
			});
			requestMissionDetail();
			// Position 0 marks the first mission as selected, matching item.
			final KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(
					act, mission.data.items);
			spinnerAda.setPos(0);
			kpstart_task_listview.setAdapter(spinnerAda);
			kpstart_task_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							kpstart_task_listview.setVisibility(View.GONE);
							kpstart_taskIm
									.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);
							item = mission.data.items.get(position);
							spinnerAda.setPos(position);
							kpstart_taskTv.setText(item.title);
							requestMissionDetail();
						}
					});
		} else {
			KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(act,new ArrayList<EvaluationMissionEntity.Item>());
			kpstart_task_listview.setAdapter(spinnerAda);
			kpstart_task_listview.setVisibility(View.GONE);
			kpstart_taskTv.setVisibility(View.INVISIBLE);
			Toast.makeText(act, R.string.kp_nomission, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Clears the old checklist first so items of the previously selected mission are neither shown
	 * nor submitted while the new one loads.
	 */
	private void requestMissionDetail() {
		act.showViewStubLoading();
		adapter.clearData();
		NameValueUtils name = new NameValueUtils();
		name.put("mission_id", item.mission_id);
		name.put("event_link", "1");
		name.put("store_id", storeId);
		EvaluationManager.getInstance().missionDetail(name);
	}

	/**
	 * Mission checklist response, from the dropdown or from dataType 23. Each item's total_score
	 * is set to its initial score, so later an item whose score differs from total_score counts as
	 * changed; createEvent relies on this.
	 */
	public void onEventMainThread(EvaluationMissionDetailEntity entity) {
		act.hideViewStubLoading();
		kpstart_taskTv.setText(entity.data.title);
		adapter.setStartTime(entity.data.template.last_examine_time);
		adapter.setEndTime(entity.data.template.time_now);

		List<EvaluationManagerDetailEntity.Content> list = entity.data.template.content;
		if (list != null && list.size() > 0) {
			for (EvaluationManagerDetailEntity.Content content : list) {
				for (EvaluationManagerDetailEntity.Items item : content.items) {
					item.total_score = item.score;
				}
			}
		}
		missionDetail = entity;
		adapter.updateAdapter(list, entity.data.template.value_type.equals("0"), positionType == 22);

		// Expands at most the first three groups, indices 0 to 2; with two groups only 0 and 1
		// open.
		int len = adapter.getGroupCount();
		for (int i = 0; i < len && i <= 2; i++) {
			kpstart_expandlistview.expandGroup(i);
		}
	}

	/**
	 * Any failed request delivered on the bus ends loading with a generic failure toast.
	 */
	public void onEventMainThread(VolleyEntity entity) {
		act.hideViewStubLoading();
		Toast.makeText(act, R.string.fail, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reject audits the loaded examine record with status 2; pass saves the edits with
	 * dealData(3), and an incoming "3" string event then sends the audit with status 1.
	 */
	public void onKpStartClick(View v) {
		int id = v.getId();
		if (id == R.id.kpstart_cancel) {
			act.finish();
		} else if (id == R.id.kpstart_savedrafts) {
			savaDrafts();
		} else if (id == R.id.kpstart_commit) {
			commit();
		} else if (id == R.id.kpstart_nopass) {
			audit(missionDetail.data.examine_id, "2");
		} else if (id == R.id.kpstart_pass) {
			save();
		}
	}

	/**
	 * Commit and draft both refuse when the adapter reports nothing can be committed; commit's
	 * response arrives as EvaluationMissionCommitEntity and continues in createEvent.
	 */
	private void commit() {
		if (adapter.isCanCommit()) {
			act.showViewStubLoading();
			EvaluationManager.getInstance().missionAdd(dealData(1));
		} else {
			Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void savaDrafts() {
		if (adapter.isCanCommit()) {
			act.showViewStubLoading();
			EvaluationManager.getInstance().kpSavaDraft(dealData(2), "2");
		} else {
			Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Sends only the examine id plus items, with no mission times or screenshot, because dealData
	 * treats type 3 as an edit of an existing record.
	 */
	private void save() {
		act.showViewStubLoading();
		EvaluationManager.getInstance().kpSave(dealData(3));
	}

	private void audit(String examine_id, String audit_status) {
		act.showViewStubLoading();
		NameValueUtils name = new NameValueUtils();
		name.put("examine_id", examine_id);
		name.put("audit_status", audit_status);
		EvaluationManager.getInstance().kpaudit(name);
	}

	/**
	 * The string "3" triggers an approval audit with status 1; any other string ends the flow with
	 * a success toast, RESULT_OK and closing the activity.
	 */
	public void onEventMainThread(String i) {
		if (i.equals("3")) {
			audit(missionDetail.data.examine_id, "1");
		} else {
			act.hideViewStubLoading();
			Toast.makeText(act, getString(R.string.success), Toast.LENGTH_SHORT)
					.show();
			act.setResult(Activity.RESULT_OK);
			act.finish();
		}
	}

	/**
	 * Stores the examine id returned by the commit so the event-creation screen can link its
	 * events to it.
	 */
	public void onEventMainThread(EvaluationMissionCommitEntity mission) {
		createEvent_examine_id = mission.data;
		createEvent();
	}

	/**
	 * Turns each changed item that has pictures into an event draft for KpCreateEventActivity,
	 * then closes this screen. In score mode an item is kept when score differs from total_score,
	 * for example score 7 against total 10 gives scoreJson {"type":0,"total":10,"get_score":7};
	 * otherwise only items with status "2" are kept.
	 */
	private void createEvent() {
		ArrayList<KpEventBean> mList = new ArrayList<KpEventBean>();
		List<EvaluationManagerDetailEntity.Content> contents = adapter.getmList();
		for (EvaluationManagerDetailEntity.Content detailcon : contents) {
			for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {

				// Items without pictures never become events.
				if (detailItem.pic_list == null || detailItem.pic_list.size() == 0)
					continue;

				if (adapter.isScore()) {
					if (detailItem.score.equals(detailItem.total_score))
						continue;
				} else {
					if (!detailItem.status.equals("2"))
						continue;
				}
				
				new EvaluationMissionReqEntity.Item();
				KpEventBean kpEventBean = new KpEventBean();
				kpEventBean.id = storeId;
				kpEventBean.property_ids = detailItem.items_id;
				kpEventBean.event_description = detailItem.remark;
				kpEventBean.name = detailItem.title;
				kpEventBean.remark = detailItem.remark;
				kpEventBean.address = storeName;
				kpEventBean.isChoose = true;
				kpEventBean.scoreJson = adapter.isScore() ? "{\"type\":0,\"total\":"
						+ detailItem.total_score
						+ ",\"get_score\":"
						+ detailItem.score + "}"
						: "{\"type\":\"1\"}";
				kpEventBean.score = detailItem.score;

				if (detailItem.pic_list != null
						&& detailItem.pic_list.size() > 0) {
					List<KpEventBean.Pic_info> pics = new ArrayList<KpEventBean.Pic_info>();
					for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
						KpEventBean.Pic_info pic = new KpEventBean.Pic_info();
						pic.url = pic_list.url;
						// A picture without pic_id is new: it is sent with pic_id "0", and in
						// remote mode with the channel and device it was captured from; otherwise
						// both ids are "0".
						if (pic_list.pic_id == null || pic_list.pic_id.length() <= 0) {
							pic.pic_id = "0";
							if (adapter.isRemote()) {
								pic.channel_id = pic_list.channel_id;
								pic.device_auto_id = pic_list.device_auto_id;
								pic.screenshot_time = startTime;
							} else {
								pic.channel_id = "0";
								pic.device_auto_id = "0";
								pic.screenshot_time = startTime;
							}
						} else {
							pic.pic_id = pic_list.pic_id;
							pic.channel_id = "0";
							pic.device_auto_id = "0";
							pic.screenshot_time = startTime;
						}
						pics.add(pic);
						// Serialised again after each picture, so after the loop pic_info holds
						// the whole list; picUrl then takes the first picture's url.
						Gson gs = new Gson();
						kpEventBean.pic_info = gs.toJson(pics);
					}
					kpEventBean.picUrl = pics.get(0).url;
				}
				mList.add(kpEventBean);
			}
		}

		// The list travels as a Serializable extra, so each KpEventBean must be serializable; this
		// activity finishes right after starting the next.
		Intent it = new Intent(act, KpCreateEventActivity.class);
		it.putExtra("isScore", adapter.isScore());
		it.putExtra("createEvent_examine_id", createEvent_examine_id);
		Bundle b = new Bundle();
		b.putSerializable("KpEventBeans", mList);
		it.putExtras(b);
		startActivity(it);
		act.finish();
	}

	/**
	 * Builds the form for commit (1), draft (2) or saving an examine record (3). adapter.saveData
	 * runs first so edits still held by the adapter are included. Types 1 and 2 add mission,
	 * draft, md5, store, start and end times and the source; type 3 sends only examine_id plus
	 * items.
	 */
	private NameValueUtils dealData(int type) {
		adapter.saveData();
		NameValueUtils name = new NameValueUtils();
		EvaluationMissionReqEntity req = new EvaluationMissionReqEntity();
		if (type == 3) {
			req.examine_id = missionDetail.data.examine_id;
		} else {
			req.mission_id = missionDetail.data.mission_id;
			req.draft_id = missionDetail.data.draft_id;
			req.md5 = missionDetail.data.template.hash;
			// Draft and record data carry their own store id; the mission paths use the store id
			// from the intent.
			if (dataType == 18
					|| dataType == 17) {
				req.store_id = missionDetail.data.store_id;
			} else {
				req.store_id = storeId;
			}
			req.start_examine = startTime;
			req.end_examine = DateUtils.getInstance().createDateToYMDHMS();
			// positionType 21 sets from to 1 and sends no screenshot; any other value sets from to
			// 0 and sends screenshot JSON with the current channel, device and start time.
			if(positionType == 21){
				req.from = 1;
			}else{
				req.from = 0;
				EvaluationMissionReqEntity.Screenshot screenshot = new EvaluationMissionReqEntity.Screenshot();
				screenshot.channel_id = channel_id;
				screenshot.device_auto_id = device_auto_id;
				screenshot.screenshot_time = startTime;
				Gson gs = new Gson();
				req.screenshot = gs.toJson(screenshot);
			}
			req.video_type = 0;
		}

		List<EvaluationMissionReqEntity.Item> items = new ArrayList<EvaluationMissionReqEntity.Item>();
		List<EvaluationManagerDetailEntity.Content> contents = adapter.getmList();
		for (EvaluationManagerDetailEntity.Content detailcon : contents) {
			for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {
				EvaluationMissionReqEntity.Item item = new EvaluationMissionReqEntity.Item();
				// In score mode the item score goes as is. Otherwise status maps to ignore and
				// score: "1" sends ignore 1 with score "0"; "2" sends score "0" and "3" sends
				// score "1", both with ignore 0; any other value, numeric or not, sends ignore 0
				// and leaves score unset.
				if (adapter.isScore()) {
					item.score = detailItem.score;
				} else {
					// isNumeric guards the parse: "2.0" becomes 2, while "-1" or an empty status
					// gives -1.
					item.ignore = isNumeric(detailItem.status) ? (int) Double.parseDouble(detailItem.status) : -1;
					if (item.ignore != 1) {
						if (item.ignore == 2) {
							item.score = "0";
						} else if (item.ignore == 3) {
							item.score = "1";
						}
						item.ignore = 0;
					} else {
						item.score = "0";
					}
				}
				item.remark = detailItem.remark;
				if (detailItem.pic_list != null
						&& detailItem.pic_list.size() > 0) {
					List<EvaluationMissionReqEntity.PicList> pics = new ArrayList<EvaluationMissionReqEntity.PicList>();
					for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
						EvaluationMissionReqEntity.PicList pic = new EvaluationMissionReqEntity.PicList();
						// Pictures that already have an examine_pic_id are referenced by that id
						// only; new ones carry url and times. In remote mode channel and device
						// come from the picture, and a value that fails to parse as an int leaves
						// that field and any later one at its default.
						if (pic_list.examine_pic_id != null
								&& pic_list.examine_pic_id.length() > 0) {
							pic.examine_pic_id = pic_list.examine_pic_id;
						} else {
							if (adapter.isRemote()) {
								try {
									pic.channel_id = Integer.parseInt(pic_list.channel_id);
									pic.device_auto_id = Integer.parseInt(pic_list.device_auto_id);
								} catch (Exception e) {
								}
							} else {
								pic.channel_id = 0;
								pic.device_auto_id = 0;
							}
							pic.url = pic_list.url;
							pic.pic_upload_time = startTime;
							pic.screenshot_time = startTime;
						}
						pics.add(pic);
					}
					item.pic_list = pics;
				}
				item.items_id = detailItem.items_id;
				item.title = detailItem.title;
				items.add(item);
			}
		}

		// Items travel as one JSON string field; reflectReq then turns each request field into a
		// string parameter.
		Gson gs = new Gson();
		req.items = gs.toJson(items);
		Map<String, String> map = reflectReq(req);
		name.params = map;
		return name;
	}

	/**
	 * Reads only fields declared on the request class itself, not inherited ones, and maps each
	 * name to its toString value; from set to 1, for example, becomes from=1. A null field throws
	 * inside the try and is left out, as is an empty string or any field whose read fails.
	 */
	private Map<String, String> reflectReq(Object obj) {
		Map<String, String> map = new HashMap<String, String>();
		Field[] fields = obj.getClass().getDeclaredFields();
		for (int j = 0; j < fields.length; j++) {
			fields[j].setAccessible(true);
			try {
				String value = fields[j].get(obj).toString();
				if (value != null && value.length() > 0) {
					map.put(fields[j].getName(), value);
				}
			} catch (Exception e) {
			}
		}
		return map;
	}

	/**
	 * Accepts digits with at most one dot and optional fraction digits: "3", "3." and "3.5" match;
	 * "-3", ".5" and "" do not.
	 */
	private boolean isNumeric(String str) {
		boolean b = false;
		if (str != null && str.length() > 0) {
			Pattern pattern = Pattern.compile("[0-9]+\\.?[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if (isNum.matches()) {
				b = true;
			}
		}
		return b;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == KpStartExpandableAdapter.REQUEST_PIC) {
				int groupPos = data.getIntExtra("groupPosition", -1);
				int childPos = data.getIntExtra("childPosition", -1);
				if (groupPos == -1 || childPos == -1) {
					return;
				}
				int num = data.getIntExtra("num", -1);
				String url = data.getStringExtra("url");

				adapter.updateAdapter(groupPos, childPos, num, url, device_auto_id, channel_id);
				updateItem(groupPos, childPos);
			}
			else if(requestCode == KpStartExpandableAdapter.REQUEST_RELEVANCE_EVENT){
				int groupPos = data.getIntExtra("groupPosition", -1);
				int childPos = data.getIntExtra("childPosition", -1);
				if (groupPos == -1 || childPos == -1) {
					return;
				}
				String totalScore = data.getStringExtra("totalScore");
				
				adapter.updateAdapter(groupPos, childPos, totalScore);
				updateItem(groupPos, childPos);
			}
			else if(requestCode == 25){
				int groupPos = data.getIntExtra("groupPosition", -1);
				int childPos = data.getIntExtra("childPosition", -1);
				if (groupPos == -1 || childPos == -1) {
					return;
				}
				int num = data.getIntExtra("num", -1);
				String url = data.getStringExtra("url");
				
				adapter.updateAdapter(groupPos, childPos, num, url, device_auto_id, channel_id);
				updateItem(groupPos, childPos);
			}
		}
	}

	/**
	 * Collapsing and then re-expanding the group makes the list rebuild that group's child views
	 * with the new data; childPos itself is not used.
	 */
	private void updateItem(int groupPos, int childPos) {
		kpstart_expandlistview.collapseGroup(groupPos);
		kpstart_expandlistview.expandGroup(groupPos);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

	@Override
	public void onClick(View v) {
		onKpStartClick(v);
	}

	/**
	 * Registration is checked first because onStart runs again after every stop; onStop
	 * unregisters each time, so responses reach the handlers only while the fragment is started.
	 */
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

	/**
	 * Writes the bitmap to a timestamp-named .jpg, then uploads it; the upload config is fetched
	 * and cached in AppMgrUtils on first use. If that fetch fails, loading ends with a toast and
	 * nothing is uploaded.
	 */
	private void uploadPicToUPYun(Bitmap bitmap) {
		act.showViewStubLoading();
		String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
		File file = F.createNewFile(F.getScreenShotFile(), fileName);
		BUtils.storePic(bitmap, file.getAbsolutePath(), false);
		if (AppMgrUtils.getInstance().getUPYun() == null) {
			CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
				@Override
				public void onStoreDefaultSuccess(IUPYun t) {
					AppMgrUtils.getInstance().setUPYun(t);
					upload(file, fileName);
				}

				@Override
				public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
					act.hideViewStubLoading();
					Toast.makeText(act, R.string.kp_cropper_failed,Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			upload(file, fileName);
		}
	}

	/**
	 * On success, builds the url (the bare base URL on a private cloud, otherwise base URL plus
	 * "/" plus the file name) and puts it in the slot recorded by the last screenshot request,
	 * read from groupPosition, childPosition and num.
	 */
	private void upload(final File file, final String fileName) {
		UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName,
				new UPYunUtils.UploadPicCB() {
					@Override
					public void onSuccess() {
						act.hideViewStubLoading();
						String url = OtherConfigUtils.getInstance().isPrivateCloud(act) ? UPYunUtils.URL
								: (UPYunUtils.URL + "/" + fileName);
						adapter.updateAdapter(groupPosition, childPosition,num, url, device_auto_id, channel_id);
						updateItem(groupPosition, childPosition);
					}

					@Override
					public void onFail() {
						act.hideViewStubLoading();
						Toast.makeText(act, R.string.kp_shotpic_failed, Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void setShotPicIF(KPStartShotPicIF shotPicIF) {
		this.shotPicIF = shotPicIF;
	}

	public void setKPStartMoveIF(KPStartMoveIF moveIF) {
		this.moveIF = moveIF;
	}
	@Override
	public void setMovePositionCB(KPStartMovePositionCB PositionCB) {
		MovePositionCB = PositionCB;
	}
	@Override
	public void setMovePosition(int position) {
		totleMove = position;
	}
	/**
	 * Receives the height of the area above the task header, stores it with the header's own
	 * measured height and recomputes totalHeight, for example 200 + 60 + moveHeight 40 = 300.
	 */
	@Override
	public void windowFocusChanged(int viewGroupHeight) {
		kpstart_uluRadioHeight = viewGroupHeight;
		kpstart_taskRlHeight = kpstart_taskRl.getHeight();
		countTotalHeight();
	}
	
	private void countTotalHeight() {
		totalHeight = kpstart_uluRadioHeight + kpstart_taskRlHeight + moveHeight;
	}

	/**
	 * A small window collapses the header to totalHeight; otherwise the header scrolls back to 0.
	 */
	@Override
	public void setSmallWindown(boolean smallWindown) {
		if(smallWindown){
			setOriginalHeight(false);
		}else{
			setOriginalHeight(true);
		}
	}
	
	/**
	 * Applies only while no height is stored, so the first nonzero value wins; both lists then
	 * share one params object and so one height.
	 */
	@Override
	public void setListViewHeight(int listViewHeight) {
		if (this.listViewHeight == 0) {
			this.listViewHeight = listViewHeight;
			kpstart_expandlistviewParams = (RelativeLayout.LayoutParams)kpstart_expandlistview.getLayoutParams();
			kpstart_expandlistviewParams.height = listViewHeight;
			kpstart_expandlistview.setLayoutParams(kpstart_expandlistviewParams);
			kpstart_task_listview.setLayoutParams(kpstart_expandlistviewParams);
        }
	}
	
	@Override
	public void setMoveView(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}
	
	@Override
	public void setMoveHeight(int moveHeight) {
		this.moveHeight = moveHeight;
		countTotalHeight();
	}

	@Override
	public void fragmentOnclick(View v) {
		onClick(v);
	}
	
	/**
	 * Both lists feed the same logic: an upward step goes to toTopScrollInter, while a downward
	 * step returns true as long as the list is not at its top and moves the header only once it
	 * is. Without a view group a downward step returns false.
	 */
	private void moveListView() {
		kpstart_expandlistview.setScrollLis(new ExpandableListViewScroll.IListViewScrollLis(){
			@Override
			public boolean onToTopScroll(int h) {
				return toTopScrollInter(h);
			}
			
			@Override
			public boolean onToDownScroll(int h) {
				boolean isToDown = false;
				if(viewGroup != null){
					L.i("andy", "onToDownScroll: "+h+" , totleMove:"+totleMove+" , totalHeight"+totalHeight+" , viewGroup.getScrollY()"+viewGroup.getScrollY());
					if(!kpstart_expandlistview.isTop()){
						isToDown = true;
					}else{
						isToDown = toDownScrollInter(h);
					}
				}
				return isToDown;
			}
		});
		
		this.kpstart_task_listview.setScrollLis(new ExpandableListViewScroll.IListViewScrollLis(){
			@Override
			public boolean onToTopScroll(int h) {
				return toTopScrollInter(h);
			}
			
			@Override
			public boolean onToDownScroll(int h) {
				boolean isToDown = false;
				if(viewGroup != null){
					L.i("andy", "onToDownScroll: "+h+" , totleMove:"+totleMove+" , totalHeight"+totalHeight+" , viewGroup.getScrollY()"+viewGroup.getScrollY());
					if(!kpstart_task_listview.isTop()){
						isToDown = true;
					}else{
						isToDown = toDownScrollInter(h);
					}
				}
				return isToDown;
			}
		});
	}

	//向上滑动
	private boolean toTopScrollInter(int h) {
		// Up steps, capped by getRightValue, scroll the header until the sum reaches totalHeight,
		// where it snaps to exactly totalHeight. For example totalHeight 300, totleMove 290 and a
		// step of 20 give 310, so it snaps to 300 and returns false; a further up step finds the
		// header already hidden, has moveIF hide the surface and show the task title, and returns
		// true.
		boolean isOver = false;
		if(viewGroup != null){
			int value = getRightValue(h);
			L.i("andy", "onToTopScroll:"+value+" , totleMove:"+totleMove+" , totalHeight"+totalHeight);
			if(Math.abs(totleMove) < totalHeight){
				totleMove += value;
				if(Math.abs(totleMove) < totalHeight){
					viewGroupScrollBy(value);
				}else{
					setOriginalHeight(false);
				}
			}else{
				isOver = true;
				if(moveIF != null){
					moveIF.onShowSurfaceChange(false);
				}
				
				setOriginalHeight(false);
				
				if(moveIF != null){
					moveIF.onTitle(kpstart_taskTv.getText().toString());
				}
			}
		}
		
		return isOver;
	}
	
	//向下滑动
	private boolean toDownScrollInter(int h) {
		// Down steps count only while totleMove lies strictly between 0 and twice totalHeight.
		// From 300 with totalHeight 300, a step of -20 gives 280: the group scrolls, moveIF shows
		// the surface, and false is returned. Dropping below 0 snaps back to 0 and clears the
		// title; at exactly 0 it snaps to 0 and returns true.
		boolean isOrigin = true;
		int value = getRightValue(h);
		if(Math.abs(totalHeight - totleMove) < totalHeight){
			totleMove += value;
			if(totleMove < 0){
				setOriginalHeight(true);
				
				if(moveIF != null){
					moveIF.onTitle("");
				}
			}else{
				viewGroupScrollBy(value);
			}
			
			if(totleMove < totalHeight){
				if(moveIF != null){
					moveIF.onShowSurfaceChange(true);
				}
			}
			isOrigin = false;
		}else{
			setOriginalHeight(true);
		}
		
		return isOrigin;
	}
	
	/**
	 * Each relative scroll reports the new totleMove through the position callback.
	 */
	private void viewGroupScrollBy(int value) {
		if(viewGroup != null){
			viewGroup.scrollBy(0, value);
		}
		
		if(MovePositionCB != null){
			MovePositionCB.onMovePositon(totleMove);
		}
	}
    
    /**
     * 设置初始位置
     * @param isOriginal 为true表示初始位置
     */
	private void setOriginalHeight(boolean isOriginal){
		// Snaps the view group to 0 or to totalHeight and resets totleMove to match, but only when
		// a view group is set; the callback receives the current value either way.
		if(isOriginal){
			if(viewGroup != null){
				viewGroup.scrollTo(0, 0);
				totleMove = 0;
			}
		}else{
			if(viewGroup != null){
				viewGroup.scrollTo(0, totalHeight);
				totleMove = totalHeight;
			}
		}
		
		if(MovePositionCB != null){
			MovePositionCB.onMovePositon(totleMove);
		}
	}
	
	/**
	 * Steps up to 80 pixels in size pass through unchanged. A larger step, for example 120, is
	 * replaced by 8 (80 / 10) with its sign kept, so one fast gesture never moves the header far.
	 */
	private int getRightValue(int h) {
		int value = h;
		int maxStep = 80;
		// The loop body runs at most once, since its result of 8 is within the limit; a step of 0
		// returns 0.
		while(Math.abs(value) > maxStep)
			value = Integer.signum(h) * maxStep / 10;
		return value;
	}

	@Override
	public void onPause() {
		// Hides the loading view so it does not stay on screen if a request is still running when
		// the fragment pauses.
		super.onPause();
		act.hideViewStubLoading();
	}
}
