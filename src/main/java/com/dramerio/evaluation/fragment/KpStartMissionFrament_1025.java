/*
 * Runs an evaluation checklist screen: it reads store and mode extras from the host activity's
 * intent, requests a mission list, a mission detail, a draft detail or a submitted-examine detail,
 * and loads the returned checklist into an expandable adapter. Responses and failures arrive
 * through the onEventMainThread handlers, which are registered with the event bus from onStart
 * until onStop, so each request method only starts work and a handler finishes it. Draft and
 * examine-list responses are converted into the mission-detail shape, so missionDetail is what
 * later submissions read. The buttons turn adapter state into a flat parameter map through
 * dealData and send it as a mission, a draft, a save or an audit; a commit response then builds
 * event beans for flagged items and opens the event-creation screen. Host screenshots are uploaded
 * to UPYun and written back into the recorded adapter slot, and a scroll listener slides the
 * header views along with the list up to a computed height.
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
import android.widget.LinearLayout;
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

public class KpStartMissionFrament_1025 extends KpStandardFragment implements ExpandableListView.OnGroupClickListener, View.OnClickListener {

    private ExpandableListViewScroll kpstart_expandlistview;

    private RelativeLayout kpstart_taskRl;
    private TextView kpstart_taskTv;
    private LinearLayout kpstart_ll;
    private ListViewScroll kpstart_task_listview;
    private ImageView kpstart_taskIm;
    private LinearLayout kpstart_commitbntll;
    private LinearLayout kpstart_checkbntll;
    private ViewGroup viewGroupRadio;

    private KpStartExpandableAdapter adapter;

    private EvaluationMissionEntity mission;//检查列表的数据
    private EvaluationMissionDetailEntity missionDetail;//检查详情的数据
    private EvaluationMissionEntity.Item item;//与mission绑定，显示当前item的title

    /**
     * Defaults to "0" when the intent has no value; written into the camera screenshot JSON in
     * dealData and into the adapter when a picture is added.
     */
    private String device_auto_id;
    private String channel_id;
    /**
     * Only sent as the count parameter of the draft detail request.
     */
    private final int PAGE_SIZE = 20;
    NameValueUtils name = new NameValueUtils();
    private String storeName;
    /**
     * Group, child and picture index of the screenshot being captured; set in onScreenshot and
     * read again only when the upload succeeds, so they must still hold that capture's slot at
     * that time.
     */
    private int groupPosition;
    private int childPosition;
    private int num;
    /**
     * Supplied by the host through setShotPicIF; while it is null, screenshot requests from the
     * adapter do nothing.
     */
    private KPStartShotPicIF shotPicIF;
    private String storeId;
    /**
     * Picks the request in initData and, in dealData, where store_id comes from (mission detail
     * for 18 and 17, storeId otherwise).
     */
    private int dataType;
    /**
     * In dealData only 21 sends from=1; every other value, including the default 1, takes the
     * camera branch with a screenshot block, while the adapter is told camera only for 22.
     */
    private int positionType;
    private String deviceId;

    @Override
    protected int getLayoutResId() {
        return R.layout.kpstartmissionfragment;
    }

    @Override
    public void setStoreInfo(String device_auto_id, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        Intent it = act.getIntent();
        storeId = it.getStringExtra("storeId");
        storeName = it.getStringExtra("storeName");
        channel_id = it.getStringExtra("channel_id");
        device_auto_id = it.getStringExtra("device_auto_id");
        dataType = it.getIntExtra("dataType", 0);//如果dataType是0则表示是创建检查，如果是18则是草稿进入，是17则是列表进入
        positionType = it.getIntExtra("positionType", 1);//如果positionType是21则表示是手机，如果是22则是摄像机
        // Missing extras become "0" so the screenshot JSON and picture updates never carry null
        // ids.
        if (channel_id == null) {
            channel_id = "0";
        }
        if (device_auto_id == null) {
            device_auto_id = "0";
        }
        // Order matters: fillAdapter needs the list view found in initViews, and initData uses the
        // buttons and the adapter built by the two calls before it.
        initViews();
        fillAdapter();
        initData();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initViews() {
        kpstart_taskTv = act.findViewById(R.id.kpstart_taskTv);
        kpstart_expandlistview = act.findViewById(R.id.kpstart_expandlistview);
        kpstart_expandlistview.setOnGroupClickListener(this);
        // A null indicator removes the default expand arrow from group rows.
        kpstart_expandlistview.setGroupIndicator(null);
        kpstart_taskRl = act.findViewById(R.id.kpstart_taskRl);
        kpstart_ll = act.findViewById(R.id.kpstart_ll);
        kpstart_task_listview = act.findViewById(R.id.kpstart_task_listview);
        kpstart_taskIm = act.findViewById(R.id.kpstart_taskIm);
        kpstart_commitbntll = act.findViewById(R.id.kpstart_commitbntll);
        kpstart_checkbntll = act.findViewById(R.id.kpstart_checkbntll);
        act.findViewById(R.id.kpstart_cancel).setOnClickListener(this);
        act.findViewById(R.id.kpstart_savedrafts).setOnClickListener(this);
        act.findViewById(R.id.kpstart_commit).setOnClickListener(this);
        act.findViewById(R.id.kpstart_pass).setOnClickListener(this);
        act.findViewById(R.id.kpstart_nopass).setOnClickListener(this);

        // Installed here because the scroll listener needs kpstart_expandlistview, which is only
        // found above.
        moveListView();
    }

    private void fillAdapter() {
        adapter = new KpStartExpandableAdapter(act);
        kpstart_expandlistview.setAdapter(adapter);
        // The adapter calls back when a row asks for a screenshot; the positions are kept in
        // fields because the upload finishes asynchronously.
        adapter.setScreenshotIF(new KpStartExpandableAdapter.Kp_remark_screenshotIF() {

            @Override
            public void onScreenshot(int groupPosition, int childPosition, int num) {
                KpStartMissionFrament_1025.this.groupPosition = groupPosition;
                KpStartMissionFrament_1025.this.childPosition = childPosition;
                KpStartMissionFrament_1025.this.num = num;
                if (shotPicIF != null) {
                    // onShotPic may return null when no frame is available, which only shows a
                    // failure toast.
                    Bitmap bit = shotPicIF.onShotPic();
                    if(bit!=null){
                        uploadPicToUPYun(bit);
                    }else {
                        Toast.makeText(act, R.string.kp_shotPicfail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        adapter.setStoreId(storeId);
        // Inflated against the list for layout params but not attached; the adapter receives it
        // together with the list.
        View headerView = act.getLayoutInflater().inflate(R.layout.kpstartitem, kpstart_expandlistview, false);
        adapter.setListView(kpstart_expandlistview, headerView);
    }

    private void initData() {
        // The loader shown here is hidden by whichever onEventMainThread handler receives the
        // response.
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        // Commit and draft buttons are the default; only the examine-list mode (17) swaps them for
        // the pass and no-pass buttons.
        kpstart_commitbntll.setVisibility(View.VISIBLE);
        kpstart_checkbntll.setVisibility(View.GONE);
        // Draft, examine-list and mission modes disable the task selector because the mission is
        // fixed by the intent id.
        if (dataType == 18) {
            kpstart_taskRl.setClickable(false);
            name.put("count", PAGE_SIZE);
            name.put("draft_id", act.getIntent().getStringExtra("id"));
            EvaluationManager.getInstance().kpmanagedraftListDetail(name);
        } else if (dataType == 17) {
            kpstart_commitbntll.setVisibility(View.GONE);
            kpstart_checkbntll.setVisibility(View.VISIBLE);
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

    //草稿详情
    public void onEventMainThread(EvaluationManagerDraftDetailEntity entity) {
        act.hideViewStubLoading();
        storeId = entity.data.store_id;
        // Converted so that dealData and the audit buttons read the same fields whatever the entry
        // mode.
        missionDetail = draftDetailToMissionDetail(entity);
        kpstart_taskTv.setText(entity.data.mission_title);
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        // Besides the checklist, the adapter is told whether value_type is "0" and whether the
        // device is a camera (positionType 22).
        adapter.updateAdapter(missionDetail.data.template.content, entity.data.value_type.equals("0"), positionType == 22);

    }

    //检查列表详情
    public void onEventMainThread(EvaluationManagerDetailEntity entity) {
        act.hideViewStubLoading();
        storeId = entity.data.store_id;
        missionDetail = managerDetailToMissionDetail(entity);
        kpstart_taskTv.setText(entity.data.mission_title);
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        // Same as the draft handler, except the flag comes from the type field instead of
        // value_type.
        adapter.updateAdapter(missionDetail.data.template.content, entity.data.type.equals("0"), positionType == 22);
    }

    //如果是草稿，需要手动将数据转化为正式数据
    private EvaluationMissionDetailEntity draftDetailToMissionDetail(EvaluationManagerDraftDetailEntity entity) {
        EvaluationMissionDetailEntity missionDetail = new EvaluationMissionDetailEntity();
        EvaluationMissionDetailEntity.Data missionDetailData = new EvaluationMissionDetailEntity.Data();
        EvaluationMissionDetailEntity.Template missionDetailTemplate = new EvaluationMissionDetailEntity.Template();
        missionDetailTemplate.content = entity.data.content;
        missionDetailTemplate.hash = entity.data.hash;
        // A missing hash only warns; the conversion continues and md5 is sent empty on submit.
        if (missionDetailTemplate.hash == null || missionDetailTemplate.hash.length() == 0) {
            Toast.makeText(act, R.string.kp_nomd5, Toast.LENGTH_SHORT).show();
        }
        missionDetailTemplate.title = entity.data.mission_title;
        missionDetailTemplate.template_id = entity.data.template_id;
        missionDetailData.template = missionDetailTemplate;
        missionDetailData.mission_id = entity.data.mission_id;
        // Keeping draft_id lets a later save or commit refer back to the same draft.
        missionDetailData.draft_id = entity.data.draft_id;
        missionDetailData.end_time = entity.data.end_examine;
        missionDetailData.start_time = entity.data.start_examine;
        missionDetailData.title = entity.data.title;
        missionDetailData.store_id = entity.data.store_id;
        missionDetail.data = missionDetailData;
        return missionDetail;
    }

    //如果是检查列表，需要手动将数据转化为正式数据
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

    //获取检查列表
    public void onEventMainThread(EvaluationMissionEntity entity) {
        act.hideViewStubLoading();
        mission = entity;
        // The list handler only stores the list; initTaskData decides between selecting a mission
        // and showing the empty state.
        initTaskData();
    }

    //获取当前检查程序
    private void initTaskData() {
        // A non-empty list preselects its first mission, so a detail request is always sent for it
        // below.
        if (mission.data != null && mission.data.items != null&&mission.data.items.size()>0) {
            item = mission.data.items.get(0);
            kpstart_taskTv.setText(item.title);
            kpstart_taskRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The icon is chosen from the visibility before it is toggled: a hidden list
                    // gets the upward arrow as it opens.
                    if (kpstart_task_listview.getVisibility() == View.GONE) {
                        kpstart_taskIm.setImageResource(R.drawable.xiangshangzhankaijiantou_ccccccxianxing);
                    } else {
                        kpstart_taskIm.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);
                    }
                    kpstart_task_listview.setVisibility(kpstart_task_listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });

            requestMissionDetail();
            KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(act, mission.data.items);
            kpstart_task_listview.setAdapter(spinnerAda);
            // Picking a mission closes the dropdown, retitles the bar and reloads the checklist
            // for that mission.
            kpstart_task_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    kpstart_task_listview.setVisibility(View.GONE);
                    item = mission.data.items.get(position);
                    kpstart_taskTv.setText(item.title);
                    requestMissionDetail();
                }
            });
        } else {//如果是空数据也需要刷新页面数据,但是标题标签隐藏掉
            // An empty adapter replaces any earlier mission list, so the dropdown cannot show
            // stale entries.
            KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(act, new ArrayList<EvaluationMissionEntity.Item>());
            kpstart_task_listview.setAdapter(spinnerAda);
            kpstart_task_listview.setVisibility(View.GONE);
            kpstart_taskTv.setVisibility(View.INVISIBLE);
            Toast.makeText(act, R.string.kp_nomission, Toast.LENGTH_SHORT).show();
        }
    }

    //请求当前任务的检查详情
    private void requestMissionDetail() {
        act.showViewStubLoading();
        // Clearing first removes the previous mission's rows while the new detail loads.
        adapter.clearData();
        NameValueUtils name = new NameValueUtils();
        // Relies on item having been set by initTaskData or the dropdown click.
        name.put("mission_id", item.mission_id);
        name.put("event_link", "1");
        name.put("store_id", storeId);
        EvaluationManager.getInstance().missionDetail(name);
    }

    //获取到了检查详情（包含了分数数据）
    public void onEventMainThread(EvaluationMissionDetailEntity entity) {
        act.hideViewStubLoading();
        kpstart_taskTv.setText(entity.data.title);
        adapter.setStartTime(entity.data.template.last_examine_time);
        adapter.setEndTime(entity.data.template.time_now);
        List<EvaluationManagerDetailEntity.Content> list = entity.data.template.content;
        // Copies each item's template score into total_score before any edits, so createEvent can
        // later spot changed scores by comparing the two.
        if (list != null && list.size() > 0) {
            for (EvaluationManagerDetailEntity.Content content : list) {
                for (EvaluationManagerDetailEntity.Items item : content.items) {
                    item.total_score = item.score;
                }
            }

        }
        missionDetail = entity;
        adapter.updateAdapter(list, entity.data.template.value_type.equals("0"), positionType == 22);
        // Only the first three groups are expanded (indexes 0 to 2); with two groups, both open.
        int len = adapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i <= 2) {
                kpstart_expandlistview.expandGroup(i);
            }
        }
    }

    /**
     * Any request failure posted as a VolleyEntity only stops the loader and shows a generic
     * failure toast.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        act.hideViewStubLoading();
        Toast.makeText(act, R.string.fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Routes the same button ids to the same actions as onClick; the no-pass branch reads
     * missionDetail, so it needs a loaded detail.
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
            audit(missionDetail.data.examine_id,"2");
        } else if (id == R.id.kpstart_pass) {
            save();
        }
    }

    private void commit() {
        //判断是否做了修改
        if (adapter.isCanCommit()) {
            act.showViewStubLoading();
            EvaluationManager.getInstance().missionAdd(dealData(1));
        } else {
            Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT).show();
        }
    }

    private void savaDrafts() {
        if (adapter.isCanCommit()) {
            act.showViewStubLoading();
            // Type 2 fills the same mission fields as a commit; dealData only treats type 3
            // differently.
            EvaluationManager.getInstance().kpSavaDraft(dealData(2), "2");
        } else {
            Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pass has no modification check and sends only the examine id plus the items (type 3 in
     * dealData).
     */
    private void save() {
        act.showViewStubLoading();
        EvaluationManager.getInstance().kpSave(dealData(3));
    }

    /**
     * Audit status "2" is sent by the no-pass button and "1" is sent after a "3" result code.
     */
    private void audit(String examine_id, String audit_status) {
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("examine_id", examine_id);
        name.put("audit_status", audit_status);
        EvaluationManager.getInstance().kpaudit(name);
    }

    /**
     * A "3" code chains a passing audit for the current examine; the audit's own result code then
     * comes back here and, if it is not "3", closes the screen with RESULT_OK.
     */
    public void onEventMainThread(String code) {
        if (code.equals("3")) {
            audit(missionDetail.data.examine_id,"1");
        } else {
            act.hideViewStubLoading();
            Toast.makeText(act, getString(R.string.success), Toast.LENGTH_SHORT).show();
            act.setResult(Activity.RESULT_OK);
            act.finish();
        }
    }


    public void onEventMainThread(EvaluationMissionCommitEntity mission) {
        // The commit response carries the new examine id, which is passed on to the event screen.
        createEvent_examine_id = mission.data;
        createEvent();
    }

    private String createEvent_examine_id;

    /**
     * Builds one event bean for each item that has pictures and counts as a problem, then hands
     * the list to KpCreateEventActivity and closes this screen.
     */
    private void createEvent() {
        ArrayList<KpEventBean> mList = new ArrayList<KpEventBean>();
        for (EvaluationManagerDetailEntity.Content detailcon : adapter.getmList()) {
            for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {
                if (detailItem.pic_list == null || detailItem.pic_list.size() == 0) {
                    continue;
                } else {
                    // In score mode an item counts only if its score moved away from the baseline
                    // copied into total_score; otherwise only status "2" counts.
                    if (adapter.isScore()) {
                        if (detailItem.score.equals(detailItem.total_score)) {//分数不需要加入到生成事件的list中去
                            continue;
                        }
                    } else {
                        if (!detailItem.status.equals("2")) {
                            continue;
                        }
                    }
                }
                EvaluationMissionReqEntity.Item item = new EvaluationMissionReqEntity.Item();
                KpEventBean kpEventBean = new KpEventBean();
                kpEventBean.id = storeId;
                kpEventBean.property_ids = detailItem.items_id;
                kpEventBean.event_description = detailItem.remark;
                kpEventBean.name = detailItem.title;
                kpEventBean.remark = detailItem.remark;
                kpEventBean.address = storeName;
                kpEventBean.isChoose = true;
                String str;
                if (adapter.isScore()) {
                    // Example: total 10 and score 8 give {"type":0,"total":10,"get_score":8};
                    // status mode always sends {"type":"1"}.
                    str = "{\"type\":0,\"total\":" + detailItem.total_score + ",\"get_score\":" + detailItem.score + "}";
                } else {
                    str = "{\"type\":\"1\"}";
                }
                kpEventBean.scoreJson = str;
                kpEventBean.score = detailItem.score;
                if (detailItem.pic_list != null && detailItem.pic_list.size() > 0) {
                    List<KpEventBean.Pic_info> pics = new ArrayList<KpEventBean.Pic_info>();
                    for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
                        KpEventBean.Pic_info pic = new KpEventBean.Pic_info();
                        pic.url = pic_list.url;
                        // Pictures that already have a pic_id are sent with zero channel and
                        // device ids; new ones carry the device ids only when the adapter is
                        // remote.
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
                        // pic_info is rewritten on every pass, so after the loop it holds every
                        // picture of the item.
                        Gson gs = new Gson();
                        kpEventBean.pic_info = gs.toJson(pics);
                    }
                    // The first picture becomes the bean's preview URL.
                    kpEventBean.picUrl = pics.get(0).url;
                }
                mList.add(kpEventBean);
            }
        }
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
     * Set when the fragment is created; used as examine start time and as picture and screenshot
     * time for everything submitted.
     */
    private String startTime = DateUtils.getInstance().createDateToYMDHMS();

    /**
     * Type 3 sends only examine_id and the items; types 1 and 2 send the mission, draft, hash,
     * store, time range and source fields.
     */
    private NameValueUtils dealData(int type) {
        // The adapter saves its data before getmList is read below.
        adapter.saveData();
        NameValueUtils name = new NameValueUtils();
        EvaluationMissionReqEntity req = new EvaluationMissionReqEntity();
        if (type == 3) {
            req.examine_id = missionDetail.data.examine_id;
        } else {
            req.mission_id = missionDetail.data.mission_id;
            req.draft_id = missionDetail.data.draft_id;
            req.md5 = missionDetail.data.template.hash;
            if (dataType == 18 || dataType == 17) {//草稿和检查列表来的，是从missiondetail来的store id
                req.store_id = missionDetail.data.store_id;
            } else {//其他页面来的都是childstoreid
                req.store_id = storeId;
            }
            req.start_examine = startTime;
            req.end_examine = DateUtils.getInstance().createDateToYMDHMS();
            if (positionType == 21) {
                req.from = 1;
            } else {//摄像机
                req.from = 0;
                EvaluationMissionReqEntity.Screenshot screenshot = new EvaluationMissionReqEntity.Screenshot();
                screenshot.channel_id = channel_id;
                screenshot.device_auto_id = device_auto_id;
                screenshot.screenshot_time = startTime;
                Gson gs = new Gson();
                req.screenshot = gs.toJson(screenshot);
            }
            // video_type is always 0 for non-save submissions.
            req.video_type = 0;
        }
        List<EvaluationMissionReqEntity.Item> items = new ArrayList<EvaluationMissionReqEntity.Item>();
        for (EvaluationManagerDetailEntity.Content detailcon : adapter.getmList()) {
            for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {
                EvaluationMissionReqEntity.Item item = new EvaluationMissionReqEntity.Item();
                if (adapter.isScore()) {
                    item.score = detailItem.score;
                } else {
                    // Status mapping: "1" keeps ignore 1 with score "0"; "2" gives score "0" and
                    // "3" gives score "1", both with ignore 0; "2.7" truncates to 2. Other numbers
                    // and non-numeric text leave the score unset and ignore 0.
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
                if (detailItem.pic_list != null && detailItem.pic_list.size() > 0) {
                    List<EvaluationMissionReqEntity.PicList> pics = new ArrayList<EvaluationMissionReqEntity.PicList>();
                    for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
                        EvaluationMissionReqEntity.PicList pic = new EvaluationMissionReqEntity.PicList();
                        // Pictures already stored on the server are sent by examine_pic_id alone;
                        // new ones send URL, device ids and times.
                        if (pic_list.examine_pic_id != null && pic_list.examine_pic_id.length() > 0) {
                            pic.examine_pic_id = pic_list.examine_pic_id;
                        } else {
                            if (adapter.isRemote()) {
                                // If either id fails to parse, the rest of the ids keep the
                                // PicList defaults and the picture is still sent.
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
        // The item list travels as one JSON string field, which reflectReq then turns into a
        // parameter.
        req.items = gs.toJson(items);
        Map<String, String> map = reflectReq(req);
        name.params = map;
        return name;
    }

    //通过反射把所有参数都遍历出来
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
     * Accepts digits with an optional single decimal point: "2", "2." and "2.5" match, while "-1",
     * ".5" and empty or null input do not.
     */
    private boolean isNumeric(String str) {
        if (str != null && str.length() > 0) {
            Pattern pattern = Pattern.compile("[0-9]+\\.?[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == KpStartExpandableAdapter.REQUEST_PIC) {//更新截图
                // -1 marks a missing position, and both positions must be present before the
                // adapter is touched.
                int groupPos = data.getIntExtra("groupPosition", -1);
                int childPos = data.getIntExtra("childPosition", -1);
                if (groupPos != -1 && childPos != -1) {
                    int num = data.getIntExtra("num", -1);
                    String url = data.getStringExtra("url");
                    // Pictures returned this way are tagged with this screen's device and channel
                    // ids.
                    adapter.updateAdapter(groupPos, childPos, num, url, device_auto_id, channel_id);
                    updateItem(groupPos, childPos);
                }
            } else if (requestCode == KpStartExpandableAdapter.REQUEST_RELEVANCE_EVENT) {//修改分数，如果分数发生了变化，需要从新显示item的值
                int groupPos = data.getIntExtra("groupPosition", -1);
                int childPos = data.getIntExtra("childPosition", -1);
                if (groupPos != -1 && childPos != -1) {
                    String totalScore = data.getStringExtra("totalScore");
                    // The returned total score replaces the item's value, and the group is redrawn
                    // to show it.
                    adapter.updateAdapter(groupPos, childPos, totalScore);
                    updateItem(groupPos, childPos);
                }
            }
        }
    }

    /**
     * Collapsing and re-expanding the group forces its child rows to be rebuilt with the updated
     * data.
     */
    private void updateItem(int groupPos, int childPos) {//刷新单个item项
        kpstart_expandlistview.collapseGroup(groupPos);
        kpstart_expandlistview.expandGroup(groupPos);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning false leaves the default expand and collapse behaviour in place.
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
            audit(missionDetail.data.examine_id,"2");
        } else if (id == R.id.kpstart_pass) {
            save();
        }
    }

    public void setShotPicIF(KPStartShotPicIF shotPicIF) {
        this.shotPicIF = shotPicIF;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration when onStart runs again without an onStop in
        // between.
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
     * Writes the bitmap to a timestamped JPEG in the screenshot folder, then uploads it; the UPYun
     * settings are fetched and cached in AppMgrUtils on first use.
     */
    private void uploadPicToUPYun(Bitmap bitmap) {//上传图片到又拍云,并且更新组件
        act.showViewStubLoading();
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        if (AppMgrUtils.getInstance().getUPYun() == null) {//如果upyun对象为空就获取upyun对象
            CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                @Override
                public void onStoreDefaultSuccess(IUPYun upYun) {
                    AppMgrUtils.getInstance().setUPYun(upYun);
                    upload(file, fileName);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volley) {
                    act.hideViewStubLoading();
                    Toast.makeText(act, R.string.kp_cropper_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {//否则直接上传图片
            upload(file, fileName);
        }
    }

    private void upload(File file, String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {

            @Override
            public void onSuccess() {
                act.hideViewStubLoading();
                String url;
                // On a private cloud the base URL is used as it is; otherwise the file name is
                // appended, e.g. base plus "/" plus the timestamped name.
                if (OtherConfigUtils.getInstance().isPrivateCloud(act)) {
                    url = UPYunUtils.URL;
                } else {
                    url = UPYunUtils.URL + "/" + fileName;
                }
                // Uses the positions saved in onScreenshot, since this callback receives none.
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

    @Override
    public void windowFocusChanged(int viewGroupHeight) {
        viewGroupRadio = viewGroup;
        kpstart_taskRlHeight = kpstart_taskRl.getHeight();
        viewGroupRadioHeight = viewGroupRadio.getHeight();
        totalHeight = viewGroupRadioHeight + kpstart_taskRlHeight + moveHeight;
    }

    @Override
    public void setSmallWindown(boolean smallWindown) {

    }

    private int kpstart_taskRlHeight;
    private int viewGroupRadioHeight;
    /**
     * Extra height added to the scroll range; given by the host through setMoveHeight.
     */
    private int moveHeight;
    private int totleMove;//初始化总滚动距离
    /**
     * Largest total offset the header views may slide before being pinned.
     */
    private int totalHeight;
    /**
     * Running offset checked by downward scrolls; reset whenever upward scrolling pins the views.
     */
    private int totleMoveMinus;
    /**
     * View supplied by setMoveView; also used as viewGroupRadio once windowFocusChanged has run.
     */
    private ViewGroup viewGroup;

    @Override
    public void setListViewHeight(int listViewHeight) {

    }

    @Override
    public void setListViewSelection() {

    }

    @Override
    public void setMoveView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public void setMoveHeight(int moveHeight) {
        this.moveHeight = moveHeight;
    }

    @Override
    public void fragmentOnclick(View v) {
        onClick(v);
    }

    private void moveListView() {
        // Moves the header views, the task bar and the list together by each step h, and returns
        // false while it is still moving them itself and true once they are pinned.
        kpstart_expandlistview.setScrollLis(new ExpandableListViewScroll.IListViewScrollLis() {

            @Override
            public boolean onToTopScroll(int h) {
                L.i("andy", "onToTopScroll:" + h + " , totleMove:" + totleMove
                                + " , totalHeight:" + totalHeight);

                // Example with totalHeight 300 and steps of 50: the seventh call starts at 300,
                // passes the check and reaches 350; the eighth sees 350 and pins everything at
                // 300.
                if (Math.abs(totleMove) <= totalHeight) {
                    totleMove = totleMove + h;
                    totleMoveMinus = totleMoveMinus + h;
                    viewGroupRadio.scrollBy(0, h);
                    kpstart_taskRl.scrollBy(0, h);
                    kpstart_expandlistview.scrollBy(0, h);
                    // viewGroup is scrolled separately only when it is a different view, so a view
                    // that is also viewGroupRadio is not moved twice.
                    if (viewGroup != null && viewGroup != viewGroupRadio) {
                        viewGroup.scrollBy(0, h);
                    }
                    return false;
                } else {
                    viewGroupRadio.scrollTo(0, totalHeight);
                    kpstart_taskRl.scrollTo(0, totalHeight);
                    kpstart_expandlistview.scrollTo(0, totalHeight);
                    // scrollTo is absolute, so pinning viewGroup again even when it is
                    // viewGroupRadio does no harm.
                    if (viewGroup != null) {
                        viewGroup.scrollTo(0, totalHeight);
                    }
                    // Resetting the downward counter starts the return trip from zero.
                    totleMoveMinus = 0;
                }
                return true;
            }

            @Override
            public boolean onToDownScroll(int h) {

                L.i("andy", "onToDownScroll:" + h + " , totleMove:" + totleMove
                                + " , totalHeight:" + totalHeight);

                // Downward scrolls use their own counter, so the views slide back until it passes
                // totalHeight and are then pinned at the top.
                if (Math.abs(totleMoveMinus) <= totalHeight) {
                    totleMove = totleMove + h;
                    totleMoveMinus = totleMoveMinus + h;
                    viewGroupRadio.scrollBy(0, h);
                    kpstart_taskRl.scrollBy(0, h);
                    kpstart_expandlistview.scrollBy(0, h);
                    if (viewGroup != null && viewGroup != viewGroupRadio) {
                        viewGroup.scrollBy(0, h);
                    }
                    return false;
                } else {
                    viewGroupRadio.scrollTo(0, 0);
                    kpstart_taskRl.scrollTo(0, 0);
                    kpstart_expandlistview.scrollTo(0, 0);
                    if (viewGroup != null) {
                        viewGroup.scrollTo(0, 0);
                    }
                    // Resetting the upward counter lets the next upward scroll travel the full
                    // range again.
                    totleMove = 0;
                }
                return true;
            }
        });
    }

    @Override
    public void setMovePosition(int position) {

    }

    @Override
    public void setMovePositionCB(KPStartMovePositionCB PositionCB) {
        MovePositionCB = PositionCB;
    }

}
