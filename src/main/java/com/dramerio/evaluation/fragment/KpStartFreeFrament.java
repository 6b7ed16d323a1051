/*
 * Loads an evaluation checklist into an expandable list, lets the user score items and attach
 * screenshots, and sends the result back as a commit, a draft, a save or an audit. initUI reads
 * the store and mode from the activity's intent, then initData issues one request chosen by
 * dataType. Each response arrives through the EventBus registered in onStart and lands in the
 * onEventMainThread overload for its type, which converts it into the shared missionDetail and
 * fills the adapter. Button clicks build a flat parameter map in dealData from missionDetail plus
 * the adapter's items, and the commit response may chain into an audit or into event creation. A
 * second group of methods tracks an outer view group's scroll offset in totleMove and moves it
 * between 0 and totalHeight as the lists are dragged.
 */
package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeCommitEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionReqEntity;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on act and MovePositionCB from KpStandardFragment. The host passes in the outer view
 * group, heights, screenshot source and move listeners through the setters near the end; until the
 * view group is set, the scroll handlers return false without moving anything.
 */
public class KpStartFreeFrament extends KpStandardFragment
        implements ExpandableListView.OnGroupClickListener, View.OnClickListener {
    private TextView kpstart_taskTv;
    private ExpandableListViewScroll kpstart_expandlistview;
    private KpStartExpandableAdapter adapter;
    /**
     * Holds the free template list as mission items; initTaskData builds the task picker from it.
     */
    private EvaluationMissionEntity mission;
    private ImageView kpstart_taskIm;
    private ListViewScroll kpstart_task_listview;
    /**
     * Common form of whichever detail was loaded. dealData, audit and the click handlers read ids
     * from it, so one of the detail responses must have arrived before they run.
     */
    private EvaluationMissionDetailEntity missionDetail;
    /**
     * The mission item picked in the task list; its mission_id is sent as template_id when the
     * template detail is requested.
     */
    private EvaluationMissionEntity.Item item;
    private String storeId;
    private String shopowner;
    NameValueUtils name = new NameValueUtils();
    private String deviceId;
    private RelativeLayout kpstart_taskRl;
    /**
     * Sent as count, and only with the draft detail request.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Selects the load request in initData: 18 is a draft, 17 an examine record, 23 a mission, and
     * anything else the free template list. It also decides where dealData takes the template id
     * (18) and the store id (17 and 18) from.
     */
    private int dataType;
    /**
     * Taken once, when the fragment object is built. It is sent as start_examine and as the upload
     * and screenshot time of every new picture, so all pictures of one session share it.
     */
    private String startTime = DateUtils.getInstance().createDateToYMDHMS();
    private String device_auto_id;
    private String channel_id;
    private KPStartShotPicIF shotPicIF;
    private ViewGroup viewGroup;
    private int listViewHeight;
    private int moveHeight;
    private int kpstart_taskRlHeight;
    /**
     * Largest scroll offset of viewGroup, the sum computed in countTotalHeight.
     */
    private int totalHeight;

    private int kpstart_uluRadioHeight;
    private KPStartMoveIF moveIF;
    /**
     * Running scroll offset of viewGroup as tracked here. setOriginalHeight snaps it to 0 or
     * totalHeight, and each change is reported to MovePositionCB.
     */
    private int totleMove;
    /**
     * Slot of the pending screenshot, written by the adapter's screenshot callback and read when
     * the upload succeeds. A second screenshot taken before the first upload finishes overwrites
     * these values.
     */
    private int groupPosition;
    private int childPosition;
    private int num;
    /**
     * A value of 21 makes dealData send from=1 without screenshot data, and 22 is passed to the
     * adapter as a flag. The intent default is 1.
     */
    private int positionType;
    private String storeName;


    /**
     * Called by the host. initUI also sets both fields from the intent, so whichever runs later
     * wins. They are used for the submit screenshot and as the device and channel of new pictures.
     */
    @Override
    public void setStoreInfo(String device_auto_id, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kpstartmissionfragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        // Intent extras are read before the view setup because fillAdapter hands storeId to the
        // adapter and initData branches on dataType. initData must come last, since its responses
        // write into the adapter that fillAdapter creates.
        super.initUI(savedInstanceState);
        Intent it = act.getIntent();
        storeId = it.getStringExtra("storeId");
        storeName=it.getStringExtra("storeName");
        shopowner = it.getStringExtra("shopowner");
        channel_id = it.getStringExtra("channel_id");
        device_auto_id = it.getStringExtra("device_auto_id");
        dataType = it.getIntExtra("dataType", 0);
        positionType = it.getIntExtra("positionType", 1);
        initViews();
        fillAdapter();
        initData();
    }

    /**
     * Kept from setListViewHeight so that views looked up again in initViews get the same fixed
     * height.
     */
    private RelativeLayout.LayoutParams kpstart_expandlistviewParams = null;

    private void initViews() {
        // Views are looked up in the host activity rather than in a fragment root, so these ids
        // have to exist in the activity's current layout.
        kpstart_taskTv = (TextView) act.findViewById(R.id.kpstart_taskTv);
        kpstart_expandlistview = (ExpandableListViewScroll) act.findViewById(R.id.kpstart_expandlistview);
        kpstart_expandlistview.setOnGroupClickListener(this);
        kpstart_expandlistview.setGroupIndicator(null);
        kpstart_taskRl = (RelativeLayout) act.findViewById(R.id.kpstart_taskRl);
        kpstart_task_listview = (ListViewScroll) act.findViewById(R.id.kpstart_task_listview);
        kpstart_taskIm = (ImageView) act.findViewById(R.id.kpstart_taskIm);
        if (kpstart_expandlistviewParams != null) {
            kpstart_expandlistview.setLayoutParams(kpstart_expandlistviewParams);
        }
        moveListView();
    }

    /**
     * Scrolls the task list, not the checklist, to the group of the last screenshot.
     */
    @Override
    public void setListViewSelection() {
        kpstart_task_listview.smoothScrollToPosition(groupPosition);
    }

    private void fillAdapter() {
        // The screenshot callback records the slot first, because the upload finishes later and
        // upload() reads these fields to place the picture. With no shotPicIF, or a null bitmap,
        // nothing happens and no loader is shown.
        adapter = new KpStartExpandableAdapter(act);
        kpstart_expandlistview.setAdapter(adapter);
        adapter.setScreenshotIF(new KpStartExpandableAdapter.Kp_remark_screenshotIF() {
            @Override
            public void onScreenshot(int groupPosition, int childPosition, int num) {
                KpStartFreeFrament.this.groupPosition = groupPosition;
                KpStartFreeFrament.this.childPosition = childPosition;
                KpStartFreeFrament.this.num = num;
                if (shotPicIF != null) {
                    Bitmap bit = shotPicIF.onShotPic();
                    if (bit != null) {
                        uploadPicToUPYun(bit);
                    }
                }
            }
        });
        adapter.setStoreId(storeId);


        // Inflated with the list as parent only to get layout parameters; attachToRoot is false,
        // so the adapter decides where the header goes.
        View headerView = act.getLayoutInflater().inflate(R.layout.kpstartitem, kpstart_expandlistview, false);
        adapter.setListView(kpstart_expandlistview, headerView);
    }

    private void initData() {
        // The loader stays until the response handler for the result type, or the VolleyEntity
        // failure handler, hides it.
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        // Stored drafts, examine records and missions come with a fixed task, so for these three
        // modes the task row is made unclickable.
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
            EvaluationManager.getInstance().kpemplateList(name);
        }

    }

    public void onEventMainThread(EvaluationManagerDraftDetailEntity entity) {
        // Handles the draft detail. storeId is replaced by the draft's store so later requests and
        // event beans use it. value_type "0" and positionType 22 become the adapter's two flags.
        act.hideViewStubLoading();
        storeId = entity.data.store_id;
        missionDetail = draftDetailToMissionDetail(entity);
        kpstart_taskTv.setText(entity.data.title);
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        adapter.updateAdapter(missionDetail.data.template.content, entity.data.value_type.equals("0"), positionType == 22);
    }

    /**
     * Works like the draft handler but for an examine record; here the first flag comes from type
     * instead of value_type.
     */
    public void onEventMainThread(EvaluationManagerDetailEntity entity) {
        act.hideViewStubLoading();
        storeId = entity.data.store_id;
        missionDetail = managerDetailToMissionDetail(entity);
        kpstart_taskTv.setText(entity.data.title);
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        adapter.updateAdapter(missionDetail.data.template.content, entity.data.type.equals("0"), positionType == 22);

    }

    /**
     * Puts the draft into the mission-detail shape that dealData reads. draft_id is carried over
     * so saving or committing refers back to the same draft, and template_id is kept because
     * dealData uses it when dataType is 18.
     */
    private EvaluationMissionDetailEntity draftDetailToMissionDetail(EvaluationManagerDraftDetailEntity entity) {
        EvaluationMissionDetailEntity missionDetail = new EvaluationMissionDetailEntity();
        EvaluationMissionDetailEntity.Data missionDetailData = new EvaluationMissionDetailEntity.Data();
        EvaluationMissionDetailEntity.Template missionDetailTemplate = new EvaluationMissionDetailEntity.Template();
        missionDetailTemplate.content = entity.data.content;
        missionDetailTemplate.hash = entity.data.hash;
        // An empty hash only triggers a warning toast. Conversion continues, and if md5 ends up
        // empty, reflectReq drops it from the parameters.
        if (missionDetailTemplate.hash == null || missionDetailTemplate.hash.length() == 0) {
            Toast.makeText(act, R.string.kp_nomd5, Toast.LENGTH_SHORT).show();
        }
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
     * Keeps examine_id, which save and the audit paths need. Unlike the draft form, no hash or
     * draft_id is copied here.
     */
    private EvaluationMissionDetailEntity managerDetailToMissionDetail(EvaluationManagerDetailEntity entity) {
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

    public void onEventMainThread(EvaluationFreeEntity entity) {
        // makeFromFree turns the free template list into mission items before the picker is built.
        act.hideViewStubLoading();
        mission = EvaluationMissionEntity.makeFromFree(entity);
        initTaskData();
    }

    private void initTaskData() {
        // The first item is selected by default and its detail requested at once. An empty or
        // missing list instead empties the picker, hides the title and shows a toast.
        if (mission.data != null && mission.data.items != null && mission.data.items.size() > 0) {
            item = mission.data.items.get(0);
            kpstart_taskTv.setText(item.title);
            kpstart_taskRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The arrow is chosen from the visibility before the toggle on the next line,
                    // so it matches the state the list is about to enter.
                    if (kpstart_task_listview.getVisibility() == View.GONE) {
                        kpstart_taskIm.setImageResource(R.drawable.xiangshangzhankaijiantou_ccccccxianxing);
                    } else {
                        kpstart_taskIm.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);
                    }
                    kpstart_task_listview.setVisibility(kpstart_task_listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                }
            });
            requestMissionDetail();
            // setPos marks the current row; each selection below moves it.
            final KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(act, mission.data.items);
            spinnerAda.setPos(0);
            kpstart_task_listview.setAdapter(spinnerAda);
            kpstart_task_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    kpstart_task_listview.setVisibility(View.GONE);
                    kpstart_taskIm.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);
                    // position indexes mission.data.items directly, which lines up with the
                    // spinner adapter because that adapter was built from the same list.
                    item = mission.data.items.get(position);
                    spinnerAda.setPos(position);
                    kpstart_taskTv.setText(item.title);
                    requestMissionDetail();
                }
            });
        } else {
            KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(act, new ArrayList<EvaluationMissionEntity.Item>());
            kpstart_task_listview.setAdapter(spinnerAda);
            kpstart_task_listview.setVisibility(View.GONE);
            kpstart_taskTv.setVisibility(View.INVISIBLE);
            Toast.makeText(act, R.string.kp_nomission, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestMissionDetail() {
        // The adapter is cleared first so rows of the previously selected template do not stay on
        // screen while the new one loads.
        act.showViewStubLoading();
        adapter.clearData();
        NameValueUtils name;
        name = new NameValueUtils();
        // The item's mission_id is sent under the key template_id.
        name.put("template_id", item.mission_id);
        name.put("event_link", "1");
        name.put("store_id", storeId);
        EvaluationManager.getInstance().kpemplateDetail(name);
    }

    public void onEventMainThread(EvaluationFreeDetailEntity entity) {
        act.hideViewStubLoading();
        // Each item's score is copied into total_score to keep the template's value as the full
        // mark. createEvent later compares score against total_score to find items whose score was
        // lowered; for example, an item worth 10 starts with score 10 and total_score 10.
        List<EvaluationManagerDetailEntity.Content> list = entity.data.content;
        if (null != list && list.size() > 0) {
            for (EvaluationManagerDetailEntity.Content content : list) {
                for (EvaluationManagerDetailEntity.Items item : content.items) {
                    item.total_score = item.score;
                }
            }
        }
        missionDetail = templateToMission(entity);
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        adapter.updateAdapter(list, missionDetail.data.template.value_type.equals("0"), positionType == 22);
        // 展开
        int len = adapter.getGroupCount();
        // Only groups 0, 1 and 2 are expanded, because the loop breaks once i reaches 3. A
        // template with 5 groups therefore shows its last 2 collapsed.
        for (int i = 0; i < len; i++) {
            if (i > 2) {
                break;
            }
            kpstart_expandlistview.expandGroup(i);
        }
    }

    /**
     * Maps the free template into the mission-detail shape. templates_id becomes mission_id, which
     * dealData sends as template_id or templates_id for every dataType other than 18. store_id
     * comes from the fragment's field.
     */
    private EvaluationMissionDetailEntity templateToMission(EvaluationFreeDetailEntity entity) {
        EvaluationMissionDetailEntity missionDetail = new EvaluationMissionDetailEntity();
        EvaluationMissionDetailEntity.Data missionDetailData = new EvaluationMissionDetailEntity.Data();
        EvaluationMissionDetailEntity.Template missionDetailTemplate = new EvaluationMissionDetailEntity.Template();
        missionDetailTemplate.content = entity.data.content;
        missionDetailTemplate.title = entity.data.title;
        missionDetailTemplate.value_type = entity.data.value_type;
        missionDetailTemplate.hash = entity.data.hash;
        missionDetailTemplate.last_examine_time = entity.data.last_examine_time;
        missionDetailData.template = missionDetailTemplate;
        missionDetailData.mission_id = entity.data.templates_id;
        missionDetailData.title = entity.data.title;
        missionDetailData.store_id = storeId;
        missionDetail.data = missionDetailData;
        return missionDetail;
    }

    public void onEventMainThread(VolleyEntity volleyEntity) {
        // Any failed request delivered here only hides the loader and shows a generic failure
        // toast, whichever request it came from.
        act.hideViewStubLoading();
        Toast.makeText(act, R.string.fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same button dispatch as onClick, for callers that pass the view here.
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
            // Rejecting audits with status "2". The pass button instead saves, and an audit with
            // "1" is sent when the response code is "3".
            audit(missionDetail.data.examine_id, "2");
        } else if (id == R.id.kpstart_pass) {
            save();
        }
    }

    private void commit() {
        // isCanCommit gates submitting; otherwise only a no-modification toast appears and nothing
        // is sent.
        if (adapter.isCanCommit()) {
            act.showViewStubLoading();
            EvaluationManager.getInstance().freesAdd(dealData(1));
        } else {
            Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT).show();
        }
    }

    private void savaDrafts() {
        if (adapter.isCanCommit()) {
            act.showViewStubLoading();
            // dealData(2) fills templates_id rather than template_id. The extra "2" is passed to
            // kpSavaDraft as it stands.
            EvaluationManager.getInstance().kpSavaDraft(dealData(2), "2");
        } else {
            Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT).show();
        }
    }

    private void save() {
        // Unlike commit and drafts, save is not gated by isCanCommit, and it sends only examine_id
        // plus the items.
        act.showViewStubLoading();
        EvaluationManager.getInstance().kpSave(dealData(3));
    }

    /**
     * This file sends two outcomes: "2" from the reject button, and "1" after a response with code
     * "3".
     */
    private void audit(String examine_id, String audit_status) {
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("examine_id", examine_id);
        name.put("audit_status", audit_status);
        EvaluationManager.getInstance().kpaudit(name);
    }

    public void onEventMainThread(EvaluationFreeCommitEntity free) {
        // Code "3" chains into a pass audit, and "1" into event creation using free.data as the
        // examine id. Both keep the loader shown because another step follows. Any other code
        // counts as success and closes the activity with RESULT_OK.
        if (free.getCode().equals("3")) {
            audit(missionDetail.data.examine_id, "1");
        } else if (free.getCode().equals("1")) {
            createEvent_examine_id = free.data;
            createEvent();
        } else {
            act.hideViewStubLoading();
            Toast.makeText(act, getString(R.string.success), Toast.LENGTH_SHORT).show();
            act.setResult(Activity.RESULT_OK);
            act.finish();
        }
    }

    public void onEventMainThread(String code) {
        // Same branching for a bare code string, except that code "1" leaves
        // createEvent_examine_id as it was: null unless a commit response set it earlier.
        if (code.equals("3")) {
            audit(missionDetail.data.examine_id, "1");
        } else if (code.equals("1")) {
            createEvent();
        } else {
            act.hideViewStubLoading();
            Toast.makeText(act, getString(R.string.success), Toast.LENGTH_SHORT).show();
            act.setResult(Activity.RESULT_OK);
            act.finish();
        }
    }

    /**
     * Set only by the commit response with code "1", and passed on to KpCreateEventActivity.
     */
    private String createEvent_examine_id;

    private void createEvent() {
        // Builds one event bean for each item that has pictures and failed. In score mode, failed
        // means its score differs from total_score; otherwise it means its status is "2". Items
        // without pictures never become events, even if they failed.
        ArrayList<KpEventBean> mList = new ArrayList<KpEventBean>();
        for (EvaluationManagerDetailEntity.Content detailcon : adapter.getmList()) {
            for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {
                if (detailItem.pic_list != null && detailItem.pic_list.size() != 0) {
                    if (adapter.isScore() ? !detailItem.score.equals(detailItem.total_score) : detailItem.status.equals("2")) {
                        EvaluationMissionReqEntity.Item item = new EvaluationMissionReqEntity.Item();
                        KpEventBean kpEventBean = new KpEventBean();
                        kpEventBean.id = storeId;
                        kpEventBean.property_ids = detailItem.items_id;
                        kpEventBean.event_description = detailItem.remark;
                        kpEventBean.user_ids = shopowner;
                        kpEventBean.name = detailItem.title;
                        kpEventBean.remark = detailItem.remark;
                        kpEventBean.address = storeName;
                        kpEventBean.isChoose=true;
                        String str;
                        if (adapter.isScore()) {
                            // Example: total_score "10" and score "7" give
                            // {"type":0,"total":10,"get_score":7}. Pass/fail mode only records the
                            // quoted type "1".
                            str = "{\"type\":" + 0 + ",\"total\":" + detailItem.total_score + ",\"get_score\":" + detailItem.score + "}";
                        } else {
                            str = "{\"type\":\"" + "1" + "\"}";
                        }
                        kpEventBean.scoreJson = str;
                        kpEventBean.score = detailItem.score;
                        if (detailItem.pic_list != null && detailItem.pic_list.size() > 0) {
                            List<KpEventBean.Pic_info> pics = new ArrayList<KpEventBean.Pic_info>();
                            for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
                                KpEventBean.Pic_info pic = new KpEventBean.Pic_info();
                                pic.url = pic_list.url;
                                // Pictures that already have a pic_id are sent with zero device
                                // and channel. New pictures carry their own device and channel
                                // only in remote mode. Every picture gets startTime as its
                                // screenshot time.
                                if (pic_list.pic_id != null && pic_list.pic_id.length() > 0) {
                                    pic.pic_id = pic_list.pic_id;
                                    pic.channel_id = "0";
                                    pic.device_auto_id = "0";
                                    pic.screenshot_time = startTime;
                                } else {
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
                                }
                                pics.add(pic);
                                Gson g = new Gson();
                                // Re-serialized on each pass, so after the loop pic_info holds all
                                // pictures of the item; picUrl is set to the first one.
                                kpEventBean.pic_info = g.toJson(pics);
                            }
                            kpEventBean.picUrl = pics.get(0).url;
                        }
                        mList.add(kpEventBean);
                    }
                }
            }
        }
        // The event screen is opened, and this activity finished, even when mList is empty.
        Intent it = new Intent(act, KpCreateEventActivity.class);
        it.putExtra("isScore", adapter.isScore());
        it.putExtra("createEvent_examine_id", createEvent_examine_id);
        Bundle b = new Bundle();
        b.putSerializable("KpEventBeans", mList);
        it.putExtras(b);
        startActivity(it);
        act.finish();
    }

    // 获取最终数据
    private NameValueUtils dealData(int type) {
        // type 1 is a commit, 2 a draft and 3 a save. Commit and draft both fill the header fields
        // below; they differ only in whether the template id goes into template_id or
        // templates_id.
        adapter.saveData();
        NameValueUtils name = new NameValueUtils();
        EvaluationMissionReqEntity req = new EvaluationMissionReqEntity();
        // 保存就是examine_id，提交草稿跟任务
        if (type == 3) {
            req.examine_id = missionDetail.data.examine_id;
        } else {
            // 提交的时候用
            if (type == 1) {
                // For dataType 18 the id comes from the draft's template. Otherwise it comes from
                // mission_id, which holds the template id for free templates and the mission id
                // for examine records.
                if (dataType == 18) {
                    req.template_id = missionDetail.data.template.template_id;
                } else {
                    req.template_id = missionDetail.data.mission_id;
                }
            } else {// 草稿
                if (dataType == 18) {
                    req.templates_id = missionDetail.data.template.template_id;
                } else {
                    req.templates_id = missionDetail.data.mission_id;
                }
            }
            req.draft_id = missionDetail.data.draft_id;
            req.md5 = missionDetail.data.template.hash;
            // Drafts and examine records use the store of the loaded detail; the other modes use
            // storeId.
            if (dataType == 18 || dataType == 17) {
                req.store_id = missionDetail.data.store_id;
            } else {
                req.store_id = storeId;
            }
            req.start_examine = startTime;
            // The evaluation span runs from fragment creation, stored in startTime, to this call.
            req.end_examine = DateUtils.getInstance().createDateToYMDHMS();
            // positionType 21 sends from=1 and no screenshot. Every other value sends from=0 plus
            // a JSON screenshot of the store's channel and device, stamped with startTime.
            if (positionType == 21) {
                req.from = 1;
            } else {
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
        for (EvaluationManagerDetailEntity.Content detailcon : adapter.getmList()) {
            for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {
                EvaluationMissionReqEntity.Item item = new EvaluationMissionReqEntity.Item();
                if (adapter.isScore()) {// 分值
                    item.score = detailItem.score;
                } else {// 合格与否
                    // A non-numeric or empty status becomes -1. Status 1 keeps ignore 1 with score
                    // "0"; 2 gives score "0" and 3 gives score "1", both with ignore reset to 0.
                    // For -1 or any other number, ignore is set to 0 and no score is assigned
                    // here. Example: status "3" gives ignore 0 and score "1".
                    item.ignore = isNumeric(detailItem.status) ? Integer.parseInt(detailItem.status) : -1;
                    if (item.ignore == 1) {
                        item.score = "0";
                    } else {
                        if (item.ignore == 2) {
                            item.score = "0";
                        } else if (item.ignore == 3) {
                            item.score = "1";
                        }
                        item.ignore = 0;
                    }
                }
                item.remark = detailItem.remark;
                if (detailItem.pic_list != null && detailItem.pic_list.size() > 0) {
                    List<EvaluationMissionReqEntity.PicList> pics = new ArrayList<EvaluationMissionReqEntity.PicList>();
                    for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
                        EvaluationMissionReqEntity.PicList pic = new EvaluationMissionReqEntity.PicList();
                        // A picture with an examine_pic_id sends only that id. One without it
                        // sends url, both times and, in remote mode, its channel and device parsed
                        // to ints; if parsing fails, PicList's defaults stay in place.
                        if (pic_list.examine_pic_id != null && pic_list.examine_pic_id.length() > 0) {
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
        Gson gs = new Gson();
        // The items list goes in as one JSON string, and reflectReq then flattens the set fields
        // of req into the string parameter map.
        req.items = gs.toJson(items);
        Map<String, String> map = reflectReq(req);
        name.params = map;
        return name;
    }

    private Map<String, String> reflectReq(Object obj) {
        // Only fields declared on req's own class are read, not inherited ones. A null field
        // throws inside the try and is skipped, and an empty string is dropped. Any other value,
        // numbers included, is stored via toString under the field name.
        Map<String, String> map = new HashMap<String, String>();
        Field[] fields = obj.getClass().getDeclaredFields();
        String value;
        for (int j = 0; j < fields.length; j++) {
            fields[j].setAccessible(true);
            try {
                value = fields[j].get(obj).toString();
                if (value != null && (value.length() > 0)) {
                    map.put(fields[j].getName(), value);
                }
            } catch (Exception e) {

            }
        }
        return map;
    }

    private boolean isNumeric(String str) {
        // The pattern must match the whole string: "12" is numeric, while "-1" and "1.5" are not.
        // null or "" return false before any matching.
        boolean is = false;
        if (str != null && str.length() > 0) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if (isNum.matches()) {
                is = true;
            }
        }
        return is;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_PIC and request code 25 both place a returned picture url into the given slot,
        // but only 25 returns early when a position is missing. REQUEST_RELEVANCE_EVENT instead
        // writes a new total score. Each path refreshes the group afterwards.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == KpStartExpandableAdapter.REQUEST_PIC) {
                int groupPos = data.getIntExtra("groupPosition", -1);
                int childPos = data.getIntExtra("childPosition", -1);
                int num = data.getIntExtra("num", -1);
                String url = data.getStringExtra("url");
                // New pictures take the store's device_auto_id and channel_id, as set from the
                // intent or through setStoreInfo.
                adapter.updateAdapter(groupPos, childPos, num, url, device_auto_id, channel_id);
                updateItem(groupPos, childPos);
            } else if (requestCode == KpStartExpandableAdapter.REQUEST_RELEVANCE_EVENT) {
                int groupPos = data.getIntExtra("groupPosition", -1);
                int childPos = data.getIntExtra("childPosition", -1);
                String totalScore = data.getStringExtra("totalScore");
                adapter.updateAdapter(groupPos, childPos, totalScore);
                updateItem(groupPos, childPos);
            } else if (requestCode == 25) {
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

    private void updateItem(int groupPos, int childPos) {
        // Collapsing and then re-expanding the group rebuilds its child rows with the updated
        // data; only the group position is used.
        kpstart_expandlistview.collapseGroup(groupPos);
        kpstart_expandlistview.expandGroup(groupPos);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false keeps the list's default expand and collapse on a group click.
        return false;
    }

    @Override
    public void onClick(View v) {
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

    @Override
    public void onStart() {
        super.onStart();
        // Registering only when not yet registered avoids a duplicate registration. onStop undoes
        // it, so responses that arrive while the fragment is stopped do not reach these handlers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    private void uploadPicToUPYun(Bitmap bitmap) {
        act.showViewStubLoading();
        // The bitmap is written to a timestamped jpg in the screenshot folder, and the same file
        // name is used as the remote name.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        // The upload configuration is fetched once and cached in AppMgrUtils, and later
        // screenshots reuse it. If fetching fails, the loader is hidden and a failure toast is
        // shown.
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
                    Toast.makeText(act, R.string.kp_cropper_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            upload(file, fileName);
        }
    }

    private void upload(final File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {

            @Override
            public void onSuccess() {
                act.hideViewStubLoading();
                String url;
                // On a private cloud the picture url is UPYunUtils.URL alone; otherwise the file
                // name is appended after a slash.
                if (OtherConfigUtils.getInstance().isPrivateCloud(act)) {
                    url = UPYunUtils.URL;
                } else {
                    url = UPYunUtils.URL + "/" + fileName;
                }
                // The slot fields are read at success time, so they reflect the latest screenshot
                // request.
                adapter.updateAdapter(groupPosition, childPosition, num, url, device_auto_id, channel_id);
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
        this.MovePositionCB = PositionCB;
    }

    @Override
    public void setMovePosition(int position) {
        // Lets the host restore the offset. Only totleMove changes here; the view group is not
        // scrolled.
        totleMove = position;
    }

    @Override
    public void windowFocusChanged(int viewGroupHeight) {
        // The task row height is read at this point; if layout has not happened yet it is 0, and
        // totalHeight is short by that amount.
        kpstart_uluRadioHeight = viewGroupHeight;
        kpstart_taskRlHeight = kpstart_taskRl.getHeight();
        countTotalHeight();
    }

    private void countTotalHeight() {
        // Example: 120 for the radio area, 60 for the task row and a move height of 300 give 480,
        // the largest offset the outer view group is scrolled to.
        totalHeight = kpstart_uluRadioHeight + kpstart_taskRlHeight + moveHeight;
    }

    @Override
    public void setSmallWindown(boolean smallWindown) {
        // A small window scrolls the outer group all the way to totalHeight; leaving it scrolls
        // back to 0.
        if (smallWindown) {
            setOriginalHeight(false);
        } else {
            setOriginalHeight(true);
        }
    }

    private void setOriginalHeight(boolean isOriginal) {
        // totleMove is reset only when a view group is set, but MovePositionCB is told the offset
        // either way.
        if (isOriginal) {
            if (viewGroup != null) {
                viewGroup.scrollTo(0, 0);
                totleMove = 0;
            }
        } else {
            if (viewGroup != null) {
                viewGroup.scrollTo(0, totalHeight);
                totleMove = totalHeight;
            }
        }
        if (MovePositionCB != null) {
            MovePositionCB.onMovePositon(totleMove);
        }
    }

    @Override
    public void setListViewHeight(int listViewHeight) {
        // Only the first call with a nonzero height takes effect. Both lists get the same
        // LayoutParams object, so both take that height, and the params are kept for initViews.
        if (this.listViewHeight == 0) {
            this.listViewHeight = listViewHeight;
            kpstart_expandlistviewParams = (RelativeLayout.LayoutParams) kpstart_expandlistview.getLayoutParams();
            kpstart_expandlistviewParams.height = listViewHeight;
            kpstart_expandlistview.setLayoutParams(kpstart_expandlistviewParams);
            kpstart_task_listview.setLayoutParams(kpstart_expandlistviewParams);
        }
    }

    @Override
    public void setMoveView(ViewGroup viewGroup) {
        // Until this is set, every scroll handler returns false without moving anything.
        this.viewGroup = viewGroup;
    }

    @Override
    public void setMoveHeight(int moveHeight) {
        // totalHeight is recomputed at once, so this call may come before or after
        // windowFocusChanged.
        this.moveHeight = moveHeight;
        countTotalHeight();
    }

    @Override
    public void fragmentOnclick(View v) {
        // Routed through onClick so that clicks forwarded by the host use the same button
        // dispatch.
        onClick(v);

    }

    private void moveListView() {
        // Both lists get the same handlers, and a drag first moves the outer view group. A
        // downward drag reaches the group only when the list is already at its top; otherwise true
        // is returned and the group stays where it is.
        kpstart_expandlistview.setScrollLis(new ExpandableListViewScroll.IListViewScrollLis() {

            @Override
            public boolean onToTopScroll(int topScrollY) {
                return toTopScrollInter(topScrollY);
            }

            @Override
            public boolean onToDownScroll(int doownScrollY) {
                if (viewGroup == null) {
                    return false;
                }
                L.i("andy", "onToDownScroll: " + doownScrollY + " , totleMove:" + totleMove + " , totalHeight" + totalHeight + " , viewGroup.getScrollY()" + viewGroup.getScrollY());
                if (!kpstart_expandlistview.isTop()) {
                    return true;
                } else {
                    return toDownScrollInter(doownScrollY);
                }
            }
        });
        kpstart_task_listview.setScrollLis(new ExpandableListViewScroll.IListViewScrollLis() {

            @Override
            public boolean onToTopScroll(int topScrollY) {
                return toTopScrollInter(topScrollY);
            }

            @Override
            public boolean onToDownScroll(int doownScrollY) {
                if (viewGroup == null) {
                    return false;
                }
                L.i("andy", "onToDownScroll: " + doownScrollY + " , totleMove:" + totleMove + " , totalHeight" + totalHeight + " , viewGroup.getScrollY()" + viewGroup.getScrollY());
                if (!kpstart_task_listview.isTop()) {
                    return true;
                } else {
                    return toDownScrollInter(doownScrollY);
                }
            }
        });
    }

    private boolean toTopScrollInter(int topScrollY) {
        if (viewGroup == null) {
            return false;
        }
        topScrollY = getRightValue(topScrollY);
        L.i("andy", "onToTopScroll:" + topScrollY + " , totleMove:" + totleMove + " , totalHeight" + totalHeight);
        // Example with totalHeight 480: from totleMove 470, a step of 30 reaches 500, so the group
        // snaps to 480 instead of scrolling. Once totleMove is already 480, the surface is hidden,
        // the group kept at 480, the task title sent, and true returned.
        if (Math.abs(totleMove) < totalHeight) {
            totleMove = totleMove + topScrollY;
            if (Math.abs(totleMove) < totalHeight) {
                viewGroupScrollBy(topScrollY);
            } else {
                setOriginalHeight(false);
            }

            return false;
        } else {
            if (moveIF != null) {
                moveIF.onShowSurfaceChange(false);
            }
            setOriginalHeight(false);
            if (moveIF != null) {
                moveIF.onTitle(kpstart_taskTv.getText().toString());
            }
            return true;
        }
    }

    private boolean toDownScrollInter(int doownScrollY) {
        doownScrollY = getRightValue(doownScrollY);
        // The step is applied while totleMove lies strictly between 0 and twice totalHeight; at 0
        // the check fails, the group snaps to 0 and true is returned. Example with totalHeight
        // 480: from 20, a step of -30 gives -10, so the group snaps to 0 and the title is cleared.
        // From 200, the same step scrolls to 170 and shows the surface, since 170 is under 480.
        if (Math.abs(totalHeight - totleMove) < totalHeight) {
            totleMove = totleMove + doownScrollY;
            if (totleMove < 0) {
                setOriginalHeight(true);
                if (moveIF != null) {
                    moveIF.onTitle("");
                }
            } else {
                viewGroupScrollBy(doownScrollY);
            }
            if (totleMove < totalHeight) {
                if (moveIF != null) {
                    moveIF.onShowSurfaceChange(true);
                }
            }
            return false;
        } else {
            setOriginalHeight(true);
            return true;
        }
    }

    private void viewGroupScrollBy(int scrollY) {
        // MovePositionCB receives the tracked totleMove, not the view group's actual scrollY.
        if (viewGroup != null) {
            viewGroup.scrollBy(0, scrollY);
        }
        if (MovePositionCB != null) {
            MovePositionCB.onMovePositon(totleMove);
        }
    }

    /**
     * A step whose size exceeds 80 becomes 8 with its sign kept: 50 stays 50, 81 becomes 8, -120
     * becomes -8. The loop runs at most once, since 8 is within the limit.
     */
    private int getRightValue(int topScrollY) {
        int ddy = 80;//最大移动距离
        int max = ddy / 10;
        int resultValue = topScrollY;
        while (Math.abs(resultValue) > ddy) {
            resultValue = topScrollY < 0 ? -max : max;
        }
        return resultValue;
    }

    @Override
    public void onPause() {
        // The loader is hidden on pause so it is not left showing if a request is still running
        // when the fragment leaves the foreground.
        super.onPause();
        act.hideViewStubLoading();
    }
}
