/*
 * Drives an evaluation form for one store. It reads store, mode and source ids from the host
 * activity's intent, then loads a mission or template list, one mission, an examine record or a
 * draft through EvaluationManager, and shows the groups in a pinned-header expandable list. Every
 * loaded result is converted into one EvaluationMissionDetailEntity in missionDetail, which the
 * submit paths read. The buttons added by setBtnLayout commit, save drafts, save or audit, each
 * flattening the adapter's edits through dealData. Commit results start a follow-up audit, open
 * KpCreateEventActivity, or finish with RESULT_OK; results arrive in onEventMainThread handlers,
 * registered between onStart and onStop.
 */
package com.dramerio.evaluation.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dramerio.evaluation.utils.CommonUtil;
import com.dramerio.evaluation.utils.KPStartShotPicIF;
import com.dramerio.evaluation.view.PinnedHeaderExpandableListView;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeCommitEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeEntity;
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
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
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
 * The fragment is its own group-click, button-click and pinned-header listener, so the list and
 * the button bar call back straight into the methods below.
 */
public class KpStartFreeNewFrament extends BaseFragment implements ExpandableListView.OnGroupClickListener, View.OnClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    private final int PAGE_SIZE = 20;

    /**
     * storeName and shopowner are only copied into the event beans built by createEvent; shopowner
     * is used only when kpType is 20.
     */
    private String storeName;
    private String channel_id;
    private String device_auto_id;
    private String shopowner;


    /**
     * Set by the screenshot callback before the upload starts and read again in the upload's
     * onSuccess, so the uploaded URL lands on the item that asked for it.
     */
    private int groupPosition;
    private int childPosition;
    private int num;

    /**
     * Examine id returned by a commit, passed on to KpCreateEventActivity; it stays as last set
     * when a plain "1" String result triggers createEvent.
     */
    private String createEvent_examine_id;

    private RelativeLayout kpstart_rl;

    private PinnedHeaderExpandableListView kpstart_expandlistview;
    View headerPinnedView;
    private ListView kpstart_task_listview;
    private TextView kpstart_taskTv;
    private KpStartExpandableAdapter adapter;
    private RelativeLayout kpstart_taskRl;
    private ImageView kpstart_taskIm;
    private TextView template_name;


    /**
     * dataType picks the load path in initData and the store id source in dealData; positionType
     * 22 sets the adapter's third flag, and 21 sends from=1 without a screenshot.
     */
    private int dataType;
    private int positionType;
    /**
     * Captured when the fragment object is created, not when data loads; sent as start_examine and
     * used as the fallback time for every picture.
     */
    private String startTime = DateUtils.getInstance().createDateToYMDHMS();
    /**
     * Common shape that every load handler converts into, so dealData, audit and the button
     * handlers read ids, hash and store from one place.
     */
    private EvaluationMissionDetailEntity missionDetail;

    /**
     * Stays null until setBtnLayout runs once; initData checks for null, but initTaskData and the
     * dropdown listeners use it directly, so the host must call setBtnLayout first.
     */
    private View btnParentView;
    private LinearLayout kpstart_commitbntll;
    private LinearLayout kpstart_checkbntll;

    private String storeId;
    private String deviceId;

    /**
     * mission holds the loaded list of missions or templates; item is the entry currently selected
     * in the dropdown, whose mission_id requestMissionDetail sends.
     */
    private EvaluationMissionEntity mission;
    private EvaluationMissionEntity.Item item;

    /**
     * Host-supplied source of screenshot bitmaps; while it is null, screenshot requests from the
     * adapter do nothing.
     */
    private KPStartShotPicIF shotPicIF;
    private DramerioRadioGroup kpstart_uluRadio;
    /**
     * 0 shows the mission/free radio; the radio sets 19 or 20. Value 20 switches requests, labels
     * and request keys to the template variants, and 19 lets isNumeric accept decimals.
     */
    private int kpType;
    private boolean mIsSmallWindow; // 是否小窗口
    private TextView smalltitleTextView;

    /**
     * initUI later overwrites both values from the intent, or with "0" when the extras are
     * missing, so values set here before initUI do not survive.
     */
    public void setStoreInfo(String device_auto_id, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kpstartmission_new_fragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        Intent it = act.getIntent();
        storeId = it.getStringExtra("storeId");
        storeName = it.getStringExtra("storeName");
        shopowner = it.getStringExtra("shopowner");
        channel_id = it.getStringExtra("channel_id");
        device_auto_id = it.getStringExtra("device_auto_id");
        dataType = it.getIntExtra("dataType", 0);
        positionType = it.getIntExtra("positionType", 1);
        // kpType is read straight from the intent like the other extras; a value of 0 keeps the
        // radio visible so the user picks 19 or 20.
        kpType = act.getIntent().getIntExtra("kpType", 0);

        // Missing ids fall back to "0" so the screenshot JSON and the per-picture ids sent later
        // never carry null.
        if (channel_id == null) {
            channel_id = "0";
        }
        if (device_auto_id == null) {
            device_auto_id = "0";
        }
        // Reset on each initUI, so setSmallWindow only takes effect when called after this.
        mIsSmallWindow = false;
        initViews();
        fillAdapter();
        initData();//初始化数据

    }

    NameValueUtils name = new NameValueUtils();
    private View mHeadView;

    @TargetApi(18)
    private void initViews() {
        kpstart_rl = act.findViewById(R.id.kpstart_rl);

        kpstart_expandlistview = act.findViewById(R.id.kpstart_expandlistview);
        kpstart_expandlistview.setOnGroupClickListener(this);
        kpstart_expandlistview.setGroupIndicator(null);
        mHeadView = View.inflate(getActivity(), R.layout.kp_header_layout, null);
        kpstart_expandlistview.addHeaderView(mHeadView);
        kpstart_expandlistview.setOnHeaderUpdateListener(this);
        kpstart_uluRadio = mHeadView.findViewById(R.id.kpstart_uluRadio);
        kpstart_uluRadio.setText(getString(R.string.kpstart_mission), getString(R.string.kpstart_free));
        // Picking left or right fixes kpType to 19 or 20 and reloads everything, which also
        // refreshes the template label in initData.
        kpstart_uluRadio.setVisibility(kpType == 0 ? View.VISIBLE : View.GONE);
        kpstart_uluRadio.setLis(new DramerioRadioGroup.RadiogroupClickLis() {
            @Override
            public void onLeft() {
                kpType = 19;
                initData();
            }

            @Override
            public void onCenter() {

            }

            @Override
            public void onRight() {
                kpType = 20;
                initData();
            }
        });
        kpstart_taskTv = mHeadView.findViewById(R.id.kpstart_taskTv);
        kpstart_taskRl = mHeadView.findViewById(R.id.kpstart_taskRl);
        // The dropdown list comes from the activity layout, not the header, so it overlays the
        // form; its top margin is set from the header's bottom each time it opens.
        kpstart_task_listview = act.findViewById(R.id.kpstart_task_listview);
        kpstart_taskIm = mHeadView.findViewById(R.id.kpstart_taskIm);
        template_name = mHeadView.findViewById(R.id.template_name);
        if (kpType == 20) {
            template_name.setText(R.string.evaluation_template_free_name);
        } else {
            template_name.setText(R.string.evaluation_template_name);
        }
        kpstart_expandlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                if (smalltitleTextView != null) {
                    if (mHeadView.getBottom() - kpstart_taskRl.getHeight() < 0) {
                        if (!TextUtils.isEmpty(kpstart_taskTv.getText())) {
                            smalltitleTextView.setText(kpstart_taskTv.getText());
                            smalltitleTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        smalltitleTextView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Builds the expandable list adapter and connects its screenshot request to shotPicIF and the
     * UPYun upload; the store id is passed to it here, after initUI has read it.
     */
    private void fillAdapter() {
        adapter = new KpStartExpandableAdapter(act);
        kpstart_expandlistview.setAdapter(adapter);

        adapter.setScreenshotIF(new KpStartExpandableAdapter.Kp_remark_screenshotIF() {
            @Override
            public void onScreenshot(int groupPosition, int childPosition, int num) {

                KpStartFreeNewFrament.this.groupPosition = groupPosition;
                KpStartFreeNewFrament.this.childPosition = childPosition;
                KpStartFreeNewFrament.this.num = num;

                if (shotPicIF != null) {
                    Bitmap bit = shotPicIF.onShotPic();

                    if (bit != null) {
                        uploadPicToUPYun(bit);
                    }
                }


            }
        });
        adapter.setStoreId(storeId);
    }

    private void initData() {
        // Shows loading and empties the list before any request so stale groups never show while
        // the new result is pending.
        act.showViewStubLoading();
        adapter.clearData();
        NameValueUtils name = new NameValueUtils();

        // dataType 18 loads a draft by the intent's id, 17 an examine record by that id, 23 one
        // mission by missionId; in these three cases the task row cannot be clicked. Anything else
        // loads a list, templates for kpType 20 and missions otherwise.
        if (dataType == 18) {
            kpstart_taskRl.setClickable(false);
            name.put("count", 20);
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
            if (kpType == 20) {
                EvaluationManager.getInstance().kpemplateList(name);

            } else {
                EvaluationManager.getInstance().missionAll(name);

            }
        }
        // Repeated from initViews because the radio may have changed kpType since then.
        if (kpType == 20) {
            template_name.setText(R.string.evaluation_template_free_name);
        } else {
            template_name.setText(R.string.evaluation_template_name);
        }


        // Returns the dropdown to its closed state: list hidden, buttons shown and the arrow
        // pointing down.
        kpstart_task_listview.setVisibility(View.GONE);
        if (btnParentView != null) {
            btnParentView.setVisibility(View.VISIBLE);
        }


        kpstart_taskIm.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);

    }

    /**
     * Draft result: the store id from the draft replaces the intent's one, the draft is converted
     * to missionDetail, and the title comes from title for kpType 20 or mission_title otherwise.
     */
    public void onEventMainThread(EvaluationManagerDraftDetailEntity entity) {
        act.hideViewStubLoading();
        storeId = entity.data.store_id;
        missionDetail = draftDetailToMissionDetail(entity);
        if (kpType == 20) {
            kpstart_taskTv.setText(entity.data.title);
        } else {
            kpstart_taskTv.setText(entity.data.mission_title);

        }
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        // Second flag is true only when value_type equals "0"; third is true only when
        // positionType is 22.
        adapter.updateAdapter(missionDetail.data.template.content, entity.data.value_type.equals("0"), positionType == 22 ? true : false);
    }

    /**
     * Examine record result; handled like a draft, but the second flag comes from the record's
     * type field and the conversion keeps examine_id for audit and save.
     */
    public void onEventMainThread(EvaluationManagerDetailEntity entity) {
        act.hideViewStubLoading();
        storeId = entity.data.store_id;
        missionDetail = managerDetailToMissionDetail(entity);
        if (kpType == 20) {
            kpstart_taskTv.setText(entity.data.title);
        } else {
            kpstart_taskTv.setText(entity.data.mission_title);

        }
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        adapter.updateAdapter(missionDetail.data.template.content, entity.data.type.equals("0"), positionType == 22 ? true : false);
    }

    /**
     * Maps draft fields onto the mission shape; template_id and draft_id are kept so dealData can
     * send them back. A missing hash only shows a toast, and loading continues with an empty md5.
     */
    private EvaluationMissionDetailEntity draftDetailToMissionDetail(EvaluationManagerDraftDetailEntity entity) {
        EvaluationMissionDetailEntity missionDetail = new EvaluationMissionDetailEntity();
        EvaluationMissionDetailEntity.Data missionDetailData = new EvaluationMissionDetailEntity.Data();
        EvaluationMissionDetailEntity.Template missionDetailTemplate = new EvaluationMissionDetailEntity.Template();
        missionDetailTemplate.content = entity.data.content;
        missionDetailTemplate.hash = entity.data.hash;
        if (missionDetailTemplate.hash == null || missionDetailTemplate.hash.length() == 0)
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
     * Unlike the draft mapping, no hash is copied here, so md5 in a later request comes from the
     * Template's own default.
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

    /**
     * Free template lists are turned into the mission list shape so initTaskData handles both
     * kinds the same way.
     */
    public void onEventMainThread(EvaluationFreeEntity entity) {
        act.hideViewStubLoading();
        mission = EvaluationMissionEntity.makeFromFree(entity);
        initTaskData();
    }

    public void onEventMainThread(EvaluationMissionEntity entity) {
        act.hideViewStubLoading();
        mission = entity;
        initTaskData();
    }


    /**
     * With no items the dropdown gets an empty adapter, the title is hidden and a toast shows;
     * otherwise the first item is selected and its detail requested at once.
     */
    private void initTaskData() {
        if (mission.data == null || mission.data.items == null || mission.data.items.size() <= 0) {
            KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(act, new ArrayList<>());
            kpstart_task_listview.setAdapter(spinnerAda);
            kpstart_task_listview.setVisibility(View.GONE);
            btnParentView.setVisibility(View.VISIBLE);
            kpstart_taskTv.setVisibility(View.INVISIBLE);
            Toast.makeText(act, R.string.kp_nomission, Toast.LENGTH_SHORT).show();

        } else {

            item = mission.data.items.get(0);
            kpstart_taskTv.setText(item.title);
            kpstart_taskTv.setVisibility(View.VISIBLE);
            // Arrow direction is chosen from the visibility before the toggle. Buttons are hidden
            // while an open list has more than 5 entries in a small window or more than 2
            // otherwise; e.g. 3 entries hide them in a normal window but not in a small one.
            kpstart_taskRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kpstart_task_listview.getVisibility() == View.GONE) {
                        kpstart_taskIm.setImageResource(R.drawable.xiangshangzhankaijiantou_ccccccxianxing);
                        if (kpstart_task_listview.getAdapter().getCount() > 0) {
                            kpstart_task_listview.setSelection(0);
                        }

                    } else {
                        kpstart_taskIm.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);

                    }
                    kpstart_task_listview.setVisibility((kpstart_task_listview.getVisibility()) == View.VISIBLE ? View.GONE : View.VISIBLE);
                    L.d("KpStartFree", "getCount=" +
                            kpstart_task_listview.getAdapter().getCount() +
                            ", getVisibility=" + kpstart_task_listview.getVisibility());
                    if (mIsSmallWindow) {
                        if (kpstart_task_listview.getAdapter().getCount() > 5) {
                            btnParentView.setVisibility(kpstart_task_listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        } else {
                            btnParentView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (kpstart_task_listview.getAdapter().getCount() > 2) {
                            btnParentView.setVisibility(kpstart_task_listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        } else {
                            btnParentView.setVisibility(View.VISIBLE);
                        }
                    }

                    // The list is placed just under the header's current bottom, which changes as
                    // the form scrolls.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kpstart_task_listview.getLayoutParams();
                    layoutParams.topMargin = mHeadView.getBottom();
                    kpstart_task_listview.setLayoutParams(layoutParams);
                }
            });

            requestMissionDetail();

            // setPos marks the selected entry; both it and item change together on each pick.
            final KpStartSpinnerAdapter spinnerAda = new KpStartSpinnerAdapter(act, mission.data.items);
            spinnerAda.setPos(0);
            kpstart_task_listview.setAdapter(spinnerAda);
            kpstart_task_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick closes the dropdown, restores the buttons and reloads the form for
                    // the chosen item.
                    kpstart_task_listview.setVisibility(View.GONE);
                    btnParentView.setVisibility(View.VISIBLE);
                    kpstart_taskIm.setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);

                    item = mission.data.items.get(position);
                    spinnerAda.setPos(position);
                    kpstart_taskTv.setText(item.title);

                    requestMissionDetail();
                }
            });
        }

    }

    /**
     * The list is cleared before the request. For kpType 20 the selected item's mission_id is sent
     * as template_id to the template detail call; otherwise as mission_id to the mission detail
     * call.
     */
    private void requestMissionDetail() {
        act.showViewStubLoading();
        adapter.clearData();
        NameValueUtils name = new NameValueUtils();
        name.put("event_link", "1");
        name.put("store_id", storeId);
        if (kpType == 20) {
            name.put("template_id", item.mission_id);
            EvaluationManager.getInstance().kpemplateDetail(name);
        } else {
            name.put("mission_id", item.mission_id);
            EvaluationManager.getInstance().missionDetail(name);
        }


    }

    /**
     * Template detail result: each item's loaded score is copied into total_score, which
     * createEvent later compares against to find items scored below it.
     */
    public void onEventMainThread(EvaluationFreeDetailEntity entity) {
        act.hideViewStubLoading();
        List<EvaluationManagerDetailEntity.Content> list = entity.data.content;
        if (list != null && list.size() > 0) {
            for (EvaluationManagerDetailEntity.Content content : list) {
                for (EvaluationManagerDetailEntity.Items item : content.items) {
                    item.total_score = item.score;
                }
            }
        }

        // Converted before updating the adapter, because value_type is read from the converted
        // template.
        missionDetail = templateToMission(entity);
        adapter.setStartTime(entity.data.last_examine_time);
        adapter.setEndTime(entity.data.time_now);
        adapter.updateAdapter(list, missionDetail.data.template.value_type.equals("0"), positionType == 22 ? true : false);

        // Only groups 0, 1 and 2 are expanded; with 2 groups both open, with 10 only the first
        // three.
        int len = adapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i <= 2) {
                kpstart_expandlistview.expandGroup(i);
            }
        }
    }

    /**
     * Template detail mapped to the mission shape: templates_id goes into mission_id, which
     * dealData sends back as template_id or templates_id, and the store id comes from the fragment
     * because it is not taken from the entity.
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

    /**
     * Single mission result: stored as is in missionDetail, after every item's total_score has
     * been set from its loaded score, as in the template path.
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
        adapter.updateAdapter(list, entity.data.template.value_type.equals("0"), positionType == 22 ? true : false);

        int len = adapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i <= 2) {
                kpstart_expandlistview.expandGroup(i);
            }
        }
    }

    /**
     * Request failure: loading is hidden, then the two helpers get the chance to show a specific
     * message in order; only if neither takes it does the generic failure toast show.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        act.hideViewStubLoading();
        if (CommonUtil.showCommonException(getContext(), volleyEntity)) {
            return;
        }
        if (CommonUtil.showMissionAddException(getContext(), volleyEntity)) {
            return;
        }
        Toast.makeText(act, R.string.fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same dispatch as onClick, public for callers outside the fragment. Reject audits with status
     * "2"; pass calls save, which sends the examine id with the items.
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
     * Sends only when the adapter allows it; kpType 20 posts through freesAdd, others through
     * missionAdd, both with dealData type 1.
     */
    private void commit() {
        if (adapter.isCanCommit()) {
            act.showViewStubLoading();
            if (kpType == 20) {
                EvaluationManager.getInstance().freesAdd(dealData(1));

            } else {
                EvaluationManager.getInstance().missionAdd(dealData(1));

            }
        } else {
            Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draft save uses dealData type 2; the extra argument is "1" for kpType 20 and "2" otherwise.
     */
    private void savaDrafts() {
        if (adapter.isCanCommit()) {
            act.showViewStubLoading();

            if (kpType == 20) {
                EvaluationManager.getInstance().kpSavaDraft(dealData(2), "1");

            } else {

                EvaluationManager.getInstance().kpSavaDraft(dealData(2), "2");
            }
        } else {
            Toast.makeText(act, R.string.kp_nomodify, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No isCanCommit check here; dealData type 3 fills only examine_id besides the items.
     */
    private void save() {
        act.showViewStubLoading();
        EvaluationManager.getInstance().kpSave(dealData(3));
    }

    /**
     * Shows loading and sends the examine id with the given status; callers pass "2" to reject and
     * "1" to continue after a code "3" result.
     */
    private void audit(String examine_id, String audit_status) {
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();

        name.put("examine_id", examine_id);
        name.put("audit_status", audit_status);
        EvaluationManager.getInstance().kpaudit(name);
    }

    /**
     * Code "3" runs a follow-up audit with status "1" and code "1" with kpType 20 opens event
     * creation; loading stays on in both, since another request or screen follows. Any other
     * result shows success, sets RESULT_OK and closes the activity.
     */
    public void onEventMainThread(EvaluationFreeCommitEntity free) {
        if (free.getCode().equals("3")) {// 复查 继续审核
            audit(missionDetail.data.examine_id, "1");
        } else if (free.getCode().equals("1") && kpType == 20) { //创建事件
            createEvent_examine_id = free.data;
            createEvent();
        } else {
            act.hideViewStubLoading();
            Toast.makeText(act, getString(R.string.success), Toast.LENGTH_SHORT).show();
            act.setResult(Activity.RESULT_OK);
            act.finish();
        }
    }

    /**
     * Handles any posted String. Unlike the entity handler, "1" opens event creation whatever
     * kpType is and without reading a new examine id.
     */
    public void onEventMainThread(String code) {
        if (code.equals("3")) {// 复查 继续审核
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
     * A mission commit result always moves on to event creation with the returned id.
     */
    public void onEventMainThread(EvaluationMissionCommitEntity mission) {
        createEvent_examine_id = mission.data;
        createEvent();
    }

    /**
     * Collects items that have pictures and, in score mode, a score different from total_score
     * (total 10, score 8 is taken; score 10 is skipped), or otherwise status "2". The activity
     * opens even when the list is empty, and this screen then closes.
     */
    private void createEvent() {
        ArrayList<KpEventBean> mList = new ArrayList<>();
        for (EvaluationManagerDetailEntity.Content detailcon : adapter.getmList()) {
            for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {
                if (detailItem.pic_list == null || detailItem.pic_list.size() == 0) {
                    continue;
                }

                if (adapter.isScore()) {
                    if (detailItem.score.equals(detailItem.total_score)) {
                        continue;
                    }
                } else if (!detailItem.status.equals("2")) {
                    continue;
                }

                EvaluationMissionReqEntity.Item item = new EvaluationMissionReqEntity.Item();
                KpEventBean kpEventBean = new KpEventBean();
                kpEventBean.id = storeId;
                kpEventBean.property_ids = detailItem.items_id;
                kpEventBean.event_description = detailItem.remark;
                if (kpType == 20) {
                    kpEventBean.user_ids = shopowner;
                }
                kpEventBean.name = detailItem.title;
                kpEventBean.remark = detailItem.remark;
                kpEventBean.address = storeName;
                kpEventBean.isChoose = true;

                // Built by string joining; scores are inserted unquoted, so total "10" and score
                // "8" give {"type":0,"total":10,"get_score":8}. Status mode always gives the "1"
                // type.
                String str;
                if (adapter.isScore()) {
                    str = "{\"type\":0,\"total\":" + detailItem.total_score + ",\"get_score\":" + detailItem.score + "}";
                } else {
                    str = "{\"type\":\"1\"}";
                }
                kpEventBean.scoreJson = str;
                kpEventBean.score = detailItem.score;

                if (detailItem.pic_list != null && detailItem.pic_list.size() > 0) {
                    List<KpEventBean.Pic_info> pics = new ArrayList<>();
                    for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
                        KpEventBean.Pic_info pic = new KpEventBean.Pic_info();
                        pic.url = pic_list.url;
                        // A picture with a pic_id gets empty ids replaced by "0". One without gets
                        // pic_id "0"; in remote mode its raw ids pass through, possibly empty,
                        // otherwise they default to "0". Every picture gets startTime as its
                        // screenshot time.
                        if (pic_list.pic_id != null && pic_list.pic_id.length() > 0) {
                            pic.pic_id = pic_list.pic_id;
                            pic.channel_id = TextUtils.isEmpty(pic_list.channel_id) ? "0" : pic_list.channel_id;
                            pic.device_auto_id = TextUtils.isEmpty(pic_list.device_auto_id) ? "0" : pic_list.device_auto_id;
                            pic.screenshot_time = startTime;
                        } else {
                            pic.pic_id = "0";
                            if (adapter.isRemote()) {
                                pic.channel_id = pic_list.channel_id;
                                pic.device_auto_id = pic_list.device_auto_id;
                                pic.screenshot_time = startTime;
                            } else {
                                pic.channel_id = TextUtils.isEmpty(pic_list.channel_id) ? "0" : pic_list.channel_id;
                                pic.device_auto_id = TextUtils.isEmpty(pic_list.device_auto_id) ? "0" : pic_list.device_auto_id;
                                pic.screenshot_time = startTime;
                            }

                        }
                        pics.add(pic);
                        // Serialized again on each pass, so after the loop pic_info holds the
                        // whole list; picUrl is the first picture's URL.
                        Gson gs = new Gson();
                        kpEventBean.pic_info = gs.toJson(pics);
                    }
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
     * Turns the form into request parameters: type 1 for commit, 2 for drafts, 3 for save.
     * adapter.saveData runs first so getmList reflects the latest edits; items go in as one JSON
     * string and all fields are flattened by reflectReq.
     */
    private NameValueUtils dealData(int type) {
        adapter.saveData();
        NameValueUtils name = new NameValueUtils();

        EvaluationMissionReqEntity req = new EvaluationMissionReqEntity();

        if (type == 3) {
            req.examine_id = missionDetail.data.examine_id;
        } else {
            // For kpType 20, commit sends the template id as template_id and drafts as
            // templates_id. A loaded draft keeps the id in template.template_id; the other paths
            // keep it in mission_id.
            if (kpType == 20) {
                if (type == 1) {
                    if (dataType == 18) {
                        req.template_id = missionDetail.data.template.template_id;
                    } else {
                        req.template_id = missionDetail.data.mission_id;
                    }
                } else {

                    if (dataType == 18) {
                        req.templates_id = missionDetail.data.template.template_id;
                    } else {
                        req.templates_id = missionDetail.data.mission_id;

                    }
                }
            } else {
                req.mission_id = missionDetail.data.mission_id;
            }
            req.draft_id = missionDetail.data.draft_id;
            req.md5 = missionDetail.data.template.hash;
            // Loaded drafts and examine records send their own store id; other modes send the
            // intent's store id.
            if (dataType == 18 || dataType == 17) {
                req.store_id = missionDetail.data.store_id;
            } else {
                req.store_id = storeId;
            }

            req.start_examine = startTime;
            req.end_examine = DateUtils.getInstance().createDateToYMDHMS();
            // positionType 21 sends from=1 and no screenshot; anything else sends from=0 with a
            // JSON screenshot of channel, device and startTime.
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
        List<EvaluationMissionReqEntity.Item> items = new ArrayList<>();
        for (EvaluationManagerDetailEntity.Content detailcon : adapter.getmList()) {
            for (EvaluationManagerDetailEntity.Items detailItem : detailcon.items) {
                EvaluationMissionReqEntity.Item item = new EvaluationMissionReqEntity.Item();
                // Score mode copies the score. Otherwise status is parsed into ignore: 1 keeps
                // ignore 1 with score "0"; 2 gives score "0" and 3 score "1", both with ignore 0;
                // other numbers and non-numeric status end with ignore 0 and no score. E.g. "2"
                // sends ignore 0, score "0".
                if (adapter.isScore()) {
                    item.score = detailItem.score;

                } else {
                    item.ignore = isNumeric(detailItem.status) ? (int) Double.parseDouble(detailItem.status) : -1;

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
                    List<EvaluationMissionReqEntity.PicList> pics = new ArrayList<>();
                    for (EvaluationManagerDetailEntity.Pic_list pic_list : detailItem.pic_list) {
                        EvaluationMissionReqEntity.PicList pic = new EvaluationMissionReqEntity.PicList();
                        // examine_pic_id is set only when non-empty. Empty ids become 0, and if
                        // either id fails to parse both are set to 0.
                        if (pic_list.examine_pic_id != null && pic_list.examine_pic_id.length() > 0)
                            pic.examine_pic_id = pic_list.examine_pic_id;
                        try {
                            pic.channel_id = Integer.parseInt(TextUtils.isEmpty(pic_list.channel_id) ? "0" : pic_list.channel_id);
                            pic.device_auto_id = Integer.parseInt(TextUtils.isEmpty(pic_list.device_auto_id) ? "0" : pic_list.device_auto_id);
                        } catch (Exception e) {
                            pic.channel_id = 0;
                            pic.device_auto_id = 0;
                        }
                        pic.url = pic_list.url;
                        // Empty times on the new entry fall back to startTime.
                        pic.pic_upload_time = TextUtils.isEmpty(pic.pic_upload_time) ? startTime : pic.pic_upload_time;
                        pic.screenshot_time = TextUtils.isEmpty(pic.screenshot_time) ? startTime : pic.screenshot_time;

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
        req.items = gs.toJson(items);


        Map<String, String> map = reflectReq(req);

        name.params = map;
        return name;
    }

    /**
     * Reads only fields declared on the object's own class. Null values throw in toString and are
     * dropped by the catch; empty strings are also skipped, while numbers such as video_type 0 are
     * sent as "0".
     */
    private Map<String, String> reflectReq(Object obj) {
        Map<String, String> map = new HashMap<>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int j = 0; j < fields.length; j++) {
            fields[j].setAccessible(true); //设置些属性是可以访问的
            try {
                String value = fields[j].get(obj)//得到此属性的值
                        .toString();
                if (value != null && value.length() > 0) {
                    map.put(fields[j].getName(), value);
                }

            } catch (Exception e) {

            }
        }
        return map;
    }

    /**
     * Null or empty input is false. Otherwise only digits pass, e.g. "2" but not "2.5"; with
     * kpType 19 one decimal point is also allowed, so "2.5" and "2." pass but ".5" does not.
     */
    private boolean isNumeric(String str) {
        if (str == null || str.length() <= 0) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        if (kpType == 19) {
            pattern = Pattern.compile("[0-9]+\\.?[0-9]*");//小数
        }
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == KpStartExpandableAdapter.REQUEST_PIC) {
                int groupPos = data.getIntExtra("groupPosition", -1);
                int childPos = data.getIntExtra("childPosition", -1);
                if (groupPos != -1 && childPos != -1) {
                    int num = data.getIntExtra("num", -1);
                    String url = data.getStringExtra("url");
                    adapter.updateAdapter(groupPos, childPos, num, url, device_auto_id, channel_id);
                    updateItem(groupPos, childPos);
                }
            } else if (requestCode == KpStartExpandableAdapter.REQUEST_RELEVANCE_EVENT) {
                int groupPos = data.getIntExtra("groupPosition", -1);
                int childPos = data.getIntExtra("childPosition", -1);
                if (groupPos != -1 && childPos != -1) {
                    String totalScore = data.getStringExtra("totalScore");
                    adapter.updateAdapter(groupPos, childPos, totalScore);
                    updateItem(groupPos, childPos);
                }
            } else if (requestCode == 25) {
                int groupPos = data.getIntExtra("groupPosition", -1);
                int childPos = data.getIntExtra("childPosition", -1);
                if (groupPos != -1 && childPos != -1) {
                    int num = data.getIntExtra("num", -1);
                    String url = data.getStringExtra("url");
                    adapter.updateAdapter(groupPos, childPos, num, url, device_auto_id, channel_id);
                    updateItem(groupPos, childPos);
                }
            }
        }
    }

    /**
     * Collapsing and re-expanding rebuilds the group's child views so the change shows; the group
     * is left expanded even if it was collapsed before.
     */
    private void updateItem(int groupPos, int childPos) {
        kpstart_expandlistview.collapseGroup(groupPos);
        kpstart_expandlistview.expandGroup(groupPos);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        L.d("KpStartFree", ">>>onGroupClick>>>>groupPosition=" + groupPosition + ",id=" + id);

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
     * Saves the bitmap to a time-named JPEG in the screenshot folder, then uploads it. When no
     * UPYun config is cached it is fetched first and stored in AppMgrUtils; if that fetch fails,
     * loading is hidden and a toast shows.
     */
    private void uploadPicToUPYun(Bitmap bitmap) {
        act.showViewStubLoading();
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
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
                    Toast.makeText(act, R.string.kp_cropper_failed, Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            upload(file, fileName);
        }
    }

    /**
     * On success the URL is UPYunUtils.URL alone in private cloud mode, otherwise URL plus "/" and
     * the file name, then it is attached at the positions saved by the screenshot callback.
     */
    private void upload(File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName,
                new UPYunUtils.UploadPicCB() {
                    @Override
                    public void onSuccess() {
                        act.hideViewStubLoading();
                        String url;
                        if (OtherConfigUtils.getInstance().isPrivateCloud(act)) {
                            url = UPYunUtils.URL;
                        } else {
                            url = UPYunUtils.URL + "/" + fileName;
                        }
                        adapter.updateAdapter(groupPosition, childPosition, num, url, device_auto_id, channel_id);
                        updateItem(groupPosition, childPosition);
                    }

                    @Override
                    public void onFail() {
                        act.hideViewStubLoading();
                        Toast.makeText(act, R.string.kp_shotpic_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    /**
     * Must be set for the adapter's screenshot action to produce an upload.
     */
    public void setShotPicIF(KPStartShotPicIF shotPicIF) {
        this.shotPicIF = shotPicIF;
    }

    @Override
    public void onPause() {
        super.onPause();
        act.hideViewStubLoading();
    }

    /**
     * Runs only once. Adds the button bar to the given frame and sets the frame's top margin; the
     * frame's layout params must be RelativeLayout params for the cast. dataType 17 shows the
     * pass/reject row and other modes the commit row; all five buttons route to onClick.
     */
    public void setBtnLayout(FrameLayout layout1, int margin_top) {
        if (btnParentView == null) {

            btnParentView = LayoutInflater.from(getActivity()).inflate(R.layout.kpframent_bnt, null);

            layout1.addView(btnParentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout1.getLayoutParams();
            lp.setMargins(0, margin_top, 0, 0);
            layout1.setLayoutParams(lp);


            kpstart_commitbntll = btnParentView.findViewById(R.id.kpstart_commitbntll);
            kpstart_checkbntll = btnParentView.findViewById(R.id.kpstart_checkbntll);

            if (dataType == 17) {
                kpstart_commitbntll.setVisibility(View.GONE);
                kpstart_checkbntll.setVisibility(View.VISIBLE);
            } else {
                kpstart_commitbntll.setVisibility(View.VISIBLE);
                kpstart_checkbntll.setVisibility(View.GONE);
            }


            btnParentView.findViewById(R.id.kpstart_cancel).setOnClickListener(this);
            btnParentView.findViewById(R.id.kpstart_savedrafts).setOnClickListener(this);
            btnParentView.findViewById(R.id.kpstart_commit).setOnClickListener(this);

            btnParentView.findViewById(R.id.kpstart_pass).setOnClickListener(this);
            btnParentView.findViewById(R.id.kpstart_nopass).setOnClickListener(this);

        }
    }

    @Override
    public View getPinnedHeader() {
        if (headerPinnedView == null) {
            headerPinnedView = LayoutInflater.from(kpstart_expandlistview.getContext()).inflate(R.layout.kpstartitem, kpstart_expandlistview, false);
        }
        return headerPinnedView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (adapter != null && firstVisibleGroupPos >= 0) {
            EvaluationManagerDetailEntity.Content content = (EvaluationManagerDetailEntity.Content) adapter.getGroup(firstVisibleGroupPos);
            ((TextView) headerView.findViewById(R.id.kpstartGroupName)).setText(content.title);
            if (kpstart_expandlistview.isGroupExpanded(firstVisibleGroupPos)) {
                ((ImageView) headerView.findViewById(R.id.kpstartGroupcheck)).setImageResource(R.drawable.xiangshangzhankaijiantou_ccccccxianxing);

            } else {
                ((ImageView) headerView.findViewById(R.id.kpstartGroupcheck)).setImageResource(R.drawable.xiangxiazhankaijiantou_ccccccxianxing);

            }
        }
    }

    /**
     * Only counts when called after initUI, which resets the flag; it changes how many dropdown
     * entries hide the buttons.
     */
    public void setSmallWindow(boolean smallWindow) {
        mIsSmallWindow = smallWindow;
    }

    /**
     * While this stays null the scroll listener never shows a small title.
     */
    public void setActivitySmallTitle(TextView view) {
        smalltitleTextView = view;
    }

}
