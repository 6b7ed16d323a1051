/*
 * Builds and submits a new inspection plan from one form screen. The user picks one of two plan
 * types through the tv_ptdj and tv_zndj tabs, then a task name, a date range, weekdays and stores
 * with their devices; the tv_ptdj type also needs template items and executors, each with their
 * own store subset. Each picker is a separate activity started with startActivityForResult, and
 * its result is merged into shared fields in onActivityResult. The title bar's right button checks
 * that state, turns it into hand-built JSON strings and posts one of two InspectManager requests.
 * On success it posts an EventBus refresh event for the matching list and closes the screen.
 */
package com.dramerio.model.inspect.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.AddInspectAddMubanListAdapter;
import com.dramerio.model.inspect.adapter.AddInspectAddUserListAdapter;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectMuxingBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.inspect.bean.RefreshPtInspectListBean;
import com.dramerio.model.inspect.bean.RefreshZnInspectListBean;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseCalendarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUserStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.EditTextUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Also acts as the single click listener for the type tabs, the date, store, executor and template
 * pickers, and the seven weekday toggles; onClick dispatches on the view id.
 */
public class InspectAddActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Template items picked in SelectInspectContentActivity; each result replaces the whole list,
     * which getPlanContentJson turns into the items field. It is required only when the tv_ptdj
     * type is selected.
     */
    ArrayList<TreeBean> contentList = new ArrayList<>();
    /**
     * Executors shown in lv_userlist. The adapter is built with this list, and the code only
     * clears or adds to it before calling notifyDataSetChanged. Each TreeBean's object2 holds its
     * chosen store ids as a comma-separated string, and object1 holds the ids the server returned.
     */
    ArrayList<TreeBean> userlistCopy = new ArrayList<>();

    public LinearLayout lay_check;
    LinearLayout lay_weekadd;
    LinearLayout lay_all_zxr, lay_all_muban;
    TextView tv_week1, tv_week2, tv_week3, tv_week4, tv_week5, tv_week6, tv_week7;
    TextView tv_ptdj, tv_zndj, tv_selectdate, tv_selectstore, tv_selectzxr;
    EditText edt_task_name;
    TextView tv_selectmuban;
    ComListView lv_mubanlist;
    ComListView lv_userlist;

    AddInspectAddMubanListAdapter mListAdapter;
    AddInspectAddUserListAdapter userListAdapter;

    /**
     * Comma-separated store ids as returned by the store picker. While it is empty or null,
     * switching type needs no confirmation.
     */
    public String mStoreIDS;

    /**
     * The ids from mStoreIDS split into a list; each new store result is compared with it to
     * decide whether executors must be reset.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();

    /**
     * Date range strings from ChooseCalendarActivity. Both must be non-empty before stores can be
     * picked or the plan saved.
     */
    public String startDate, endDate;

    /**
     * Stores with their devices, preset points and times, as returned by the store picker. Each
     * result replaces the object rather than refilling it, and both yuzhiweis JSON builders walk
     * it.
     */
    ArrayList<InspectStoreBean> allselectstoredevice = new ArrayList<InspectStoreBean>();

    String planid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inspect_renwu);
        // Views must be bound first, because initdata and initlistener dereference the view
        // fields.
        initViews();
        initdata();
        initlistener();
    }

    private void initViews() {
        lay_check = (LinearLayout) findViewById(R.id.lay_check);
        tv_ptdj = (TextView) findViewById(R.id.tv_ptdj);
        tv_zndj = (TextView) findViewById(R.id.tv_zndj);
        edt_task_name = (EditText) findViewById(R.id.edt_task_name);
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        tv_selectdate = (TextView) findViewById(R.id.tv_selectdate);
        lay_weekadd = (LinearLayout) findViewById(R.id.lay_weekadd);
        tv_week1 = (TextView) findViewById(R.id.tv_week1);
        tv_week2 = (TextView) findViewById(R.id.tv_week2);
        tv_week3 = (TextView) findViewById(R.id.tv_week3);
        tv_week4 = (TextView) findViewById(R.id.tv_week4);
        tv_week5 = (TextView) findViewById(R.id.tv_week5);
        tv_week6 = (TextView) findViewById(R.id.tv_week6);
        tv_week7 = (TextView) findViewById(R.id.tv_week7);
        lay_all_zxr = (LinearLayout) findViewById(R.id.lay_all_zxr);
        tv_selectzxr = (TextView) findViewById(R.id.tv_selectzxr);
        lay_all_muban = (LinearLayout) findViewById(R.id.lay_all_muban);
        tv_selectmuban = (TextView) findViewById(R.id.tv_selectmuban);
        lv_mubanlist = (ComListView) findViewById(R.id.lv_mubanlist);
        lv_userlist = (ComListView) findViewById(R.id.lv_userlist);
        lv_mubanlist.setFocusable(false);
        lv_userlist.setFocusable(false);
        // tv_ptdj starts selected. Elsewhere tv_ptdj.isSelected() serves as the mode flag that
        // decides which type is active.
        tv_ptdj.setSelected(true);
    }

    private void initdata() {
        mListAdapter = new AddInspectAddMubanListAdapter(this);
        lv_mubanlist.setAdapter(mListAdapter);
        userListAdapter = new AddInspectAddUserListAdapter(this, userlistCopy, true);
        lv_userlist.setAdapter(userListAdapter);
        // Tapping an executor row opens the multi-select store list for that executor. The row
        // position travels as index and comes back in onActivityResult, so the result can be
        // written to the right TreeBean.
        userListAdapter.setCallBackListener(new AddInspectAddUserListAdapter.CallBackListener() {
            @Override
            public void onclick(int position, String userselectstoreid, String allstoreid) {
                Intent intent = new Intent(InspectAddActivity.this, InspectAllStoreListActivity.class);
                intent.putExtra("store_list", userselectstoreid);
                intent.putExtra("store_all_list", allstoreid);
                intent.putExtra("index", position);
                intent.putExtra("key_is_sigle", false);
                startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_ZXR_STORES);
            }
        });
    }

    private void initlistener() {
        tv_ptdj.setOnClickListener(this);
        tv_zndj.setOnClickListener(this);
        tv_selectstore.setOnClickListener(this);
        tv_selectdate.setOnClickListener(this);
        tv_week1.setOnClickListener(this);
        tv_week2.setOnClickListener(this);
        tv_week3.setOnClickListener(this);
        tv_week4.setOnClickListener(this);
        tv_week5.setOnClickListener(this);
        tv_week6.setOnClickListener(this);
        tv_week7.setOnClickListener(this);
        tv_selectzxr.setOnClickListener(this);
        tv_selectmuban.setOnClickListener(this);

        EditTextUtils.setEditTextFilter(edt_task_name);
    }

    /**
     * Switches the visible form to a plan type. The tv_ptdj branch applies at once. The tv_zndj
     * branch changes the layout only after an asynchronous permission query answers, and an HTTP
     * failure does nothing, so the previous type stays selected.
     */
    public void setRenWuTypeLayout(final int resid){
        if(resid == R.id.tv_ptdj){
            lay_all_zxr.setVisibility(View.VISIBLE);
            lay_all_muban.setVisibility(View.VISIBLE);
            tv_ptdj.setSelected(true);
            tv_zndj.setSelected(false);
        }else if(resid == R.id.tv_zndj){
            // 智能点检
            String module_code = "1000085";
            // The callback runs later, so the tab selection does not change until the server
            // answers.
            CPermissionManager.getInstance().queryUserWidgetBean(module_code, new IUserFunctionCallback<IWidgetList>() {
                @Override
                public void onUserFunctionHTTPSuccess(IWidgetList iWidgetList) {
                    // A null widget list is treated as no access; the layout is left unchanged and
                    // a message is shown instead.
                    if (iWidgetList != null) {
                        lay_all_zxr.setVisibility(View.GONE);
                        lay_all_muban.setVisibility(View.GONE);
                        tv_ptdj.setSelected(false);
                        tv_zndj.setSelected(true);
                    } else {
                        showContent(InspectAddActivity.this, "您的企业尚未获得智能点检的使用权限，请联系相关人员开通使用");
                    }
                }
                @Override
                public void onUserFunctionHTTPFailed(VolleyEntity volleyEntity) {
                }
            });
        }
    }

    /**
     * Confirmation shown before a type switch that would discard choices. Confirming clears
     * stores, devices and executors; cancelling only closes the dialog.
     */
    private void showCheckChangeTip(String content, final int nowid) {
        //显示提示框
        DialogBuilder confirmDialog = new DialogBuilder(this);
        confirmDialog.title("提示").sureText("确定").cancelText("取消").message(content).setCancelable(false).setSureOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                allselectstoredevice.clear();
                mStoreIDS = "";
                mChooseStores.clear();
                // The count is read after clearing, so the label shows zero stores.
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
                userlistCopy.clear();
                userListAdapter.notifyDataSetChanged();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The type switch comes last, after the state is reset and the dialog dismissed.
                setRenWuTypeLayout(nowid);
            }
        }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).build().show();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.inspect_new35);
        right.setText(R.string.inspect_new36);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        String renwuname = edt_task_name.getText().toString().trim();
        if (TextUtils.isEmpty(renwuname)) {
            showContent(this, "任务名称不能为空");
            return;
        }
        if(TextUtils.isEmpty(startDate)|| TextUtils.isEmpty(endDate)){
            showContent(this,"执行日期不能为空");
            return;
        }
        String weeks = getWeekString();
        if(TextUtils.isEmpty(weeks)){
            showContent(this,"执行周期不能为空");
            return;
        }
        if(tv_ptdj.isSelected()) {
            if (contentList == null || contentList.isEmpty()) {
                showContent(this, "选择模板不能为空");
                return;
            }
        }
        if(allselectstoredevice==null || allselectstoredevice.isEmpty()) {
            showContent(this, "选择门店不能为空");
            return;
        }
        if(tv_ptdj.isSelected()) {
            if(userlistCopy==null || userlistCopy.isEmpty()){
                showContent(this, "选择执行人不能为空");
                return;
            }else{
                // An executor whose object2 store list is null or empty blocks saving, and the
                // message names that executor by itemtitle.
                for(TreeBean user:userlistCopy){
                    String selectstoreids = (String)user.getObject2();
                    if(selectstoreids==null || selectstoreids.isEmpty()){
                        showContent(this, "执行人\""+user.itemtitle+"\"下的门店不能为空");
                        return;
                    }
                }
            }
        }

        // These four fields are shared by both plan types; only the type-specific fields and the
        // endpoint differ below.
        NameValueUtils params = new NameValueUtils();
        params.put("title", renwuname);
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        params.put("execute_week", weeks);
        if(tv_ptdj.isSelected()) {
            // tv_ptdj sends template items, per-device preset points with plain time lists, and
            // the executor-to-store mapping.
            params.put("items", getPlanContentJson());
            params.put("yuzhiweis",  getPtdjYzwJson());
            params.put("users_by_stores",getUserStores());
            // The loading view is hidden again in both callbacks.
            showViewStubLoading();
            InspectManager.getInstance().requestInspectAddPtdjPlan(params, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    // Only code "0" counts as success; a null body or any other code shows the
                    // generic failure message.
                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                        showContent(InspectAddActivity.this, "新建成功");
                        // Tells the tv_ptdj plan list to reload before this screen finishes.
                        EventBus.getDefault().post(new RefreshPtInspectListBean(true));
                        finish();
                    } else {
                        showContent(InspectAddActivity.this, "新建失败");
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    // The server's message is shown when present; otherwise the generic failure
                    // text is used.
                    if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                        showContent(InspectAddActivity.this, volleyEntity.getMsg());
                    } else {
                        showContent(InspectAddActivity.this, "新建失败");
                    }
                }
            });
        }else{
            showViewStubLoading();
            // tv_zndj sends only the devices' preset points, each with per-model time lists;
            // templates and executors are not part of this request.
            params.put("yuzhiweis",getZndjYzwJson());
            InspectManager.getInstance().requestInspectAddZndjPlan(params, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                        showContent(InspectAddActivity.this, "新建成功");
                        EventBus.getDefault().post(new RefreshZnInspectListBean(true));
                        finish();
                    } else {
                        showContent(InspectAddActivity.this, "新建失败");
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                        showContent(InspectAddActivity.this, volleyEntity.getMsg());
                    } else {
                        showContent(InspectAddActivity.this, "新建失败");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ptdj) {
            // Asks for confirmation only when tv_zndj is active and stores were already chosen;
            // otherwise it switches directly, even if tv_ptdj is already selected.
            if(tv_zndj.isSelected() && !TextUtils.isEmpty(mStoreIDS)){
                showCheckChangeTip("切换类型后,选择的门店数据将丢失，确定切换？",id);
            }else{
                setRenWuTypeLayout(id);
            }
        } else if (id == R.id.tv_zndj) {
            if(tv_ptdj.isSelected() && !TextUtils.isEmpty(mStoreIDS)){
                showCheckChangeTip("切换类型后,选择的门店和执行人数据将丢失，确定切换？",id);
            }else{
                setRenWuTypeLayout(id);
            }
        } else if (id == R.id.tv_selectdate) {
            openSelectDate();
        } else if (id == R.id.tv_selectstore) {
            // The date range and weekdays are passed to the store picker, so both must be set
            // first. Dates are checked before weekdays.
            if(!TextUtils.isEmpty(startDate)&& !TextUtils.isEmpty(endDate)){
                String weeks = getWeekString();
                if(TextUtils.isEmpty(weeks)){
                    showContent(this,"请先选择执行周期");
                }else {
                    openSelectStore();
                }
            }else{
                showContent(this,"请先选择执行日期");
            }
        } else if (id == R.id.tv_week1) {
            // Each weekday view is a toggle whose selected state getWeekString reads; tv_week1 to
            // tv_week7 map to the digits 1 to 7.
            tv_week1.setSelected(tv_week1.isSelected() ? false : true);
        } else if (id == R.id.tv_week2) {
            tv_week2.setSelected(tv_week2.isSelected() ? false : true);
        } else if (id == R.id.tv_week3) {
            tv_week3.setSelected(tv_week3.isSelected() ? false : true);
        } else if (id == R.id.tv_week4) {
            tv_week4.setSelected(tv_week4.isSelected() ? false : true);
        } else if (id == R.id.tv_week5) {
            tv_week5.setSelected(tv_week5.isSelected() ? false : true);
        } else if (id == R.id.tv_week6) {
            tv_week6.setSelected(tv_week6.isSelected() ? false : true);
        } else if (id == R.id.tv_week7) {
            tv_week7.setSelected(tv_week7.isSelected() ? false : true);
        } else if (id == R.id.tv_selectzxr) {
            //跳转选择执行人页面
            if (mChooseStores == null || mChooseStores.isEmpty()){
                showContent(this, getString(R.string.inspect_new53));
                return;
            }
            Intent intent = new Intent(this, SelectInspectUserActivity.class);
            // The current executor list goes out under EXTRA_LIST, and the picker's result
            // replaces it.
            intent.putExtra("EXTRA_LIST", userlistCopy);
            intent.putExtra("EXTRA_STORE_IDS", mStoreIDS);
            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_ZXR);
        }else if(id == R.id.tv_selectmuban){
            Intent intent = new Intent(this, SelectInspectContentActivity.class);
            intent.putExtra("EXTRA_LIST", contentList);
            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_MUBAN);
        }
    }

    /**
     * Opens the multi-store picker. extra_store_dj_type is true for tv_zndj and false for tv_ptdj.
     * The dates, weekdays, current ids and device list are all sent along, and the result replaces
     * both the ids and the device list.
     */
    public void openSelectStore() {
        Intent intent = new Intent(this, InspectAddChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        intent.putExtra("extra_store_dj_type",tv_ptdj.isSelected()?false:true);
        intent.putExtra("extra_dj_planid",planid);
        intent.putExtra("extra_store_dj_startdate",startDate);
        intent.putExtra("extra_store_dj_enddate",endDate);
        intent.putExtra("extra_store_dj_weeks",getWeekString());
        intent.putExtra("extra_store_device_list",allselectstoredevice);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker leaves all state as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == InspectComm.REQUEST_CODE_SELECT_DATE) {
                startDate = data.getStringExtra("mDateStrStart");
                endDate = data.getStringExtra("mDateStrEnd");
                tv_selectdate.setText(startDate + "-" + endDate);
            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_STORE) {
                allselectstoredevice = (ArrayList<InspectStoreBean>) data.getSerializableExtra("extra_store_device_list");
                String store_id = data.getStringExtra("choose_store_id");
                ArrayList<String> newstoreid = getStoreIds(store_id);
                tv_selectstore.setText("已选择" + newstoreid.size() + "个门店");

                // Executors are reset when the new set differs from the old: either the sizes
                // differ or an old id is missing from the new list. For example, old [a,b] and new
                // [a,c] have equal sizes but b is missing, so executors are cleared; old [a,b] and
                // new [b,a] keeps them.
                boolean isDeleteAllZxr = false;
                if(newstoreid.size()!=mChooseStores.size()) {
                    isDeleteAllZxr = true;
                }
                //判断原来的选择的门店是否和现在的一致，如果不一致，则把原来的执行人清空重新选择
                for(String oldstr:mChooseStores){
                    boolean isexit = false;
                    for(String newstr:newstoreid){
                        if(oldstr.equals(newstr)){
                            isexit = true;
                            break;
                        }
                    }
                    if(!isexit){
                        isDeleteAllZxr = true;
                    }
                }

                if(isDeleteAllZxr) {
                    userlistCopy.clear();
                    userListAdapter.notifyDataSetChanged();
                }

                // mStoreIDS and mChooseStores are updated only after the comparison, which needs
                // the old list.
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(newstoreid);
            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_MUBAN) {
                // The templates are replaced, not merged; a null or empty result leaves the list
                // empty.
                contentList.clear();
                ArrayList<TreeBean> lists = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
                if (lists != null && !lists.isEmpty()) {
                    contentList.addAll(lists);
                }
                mListAdapter.updateAdapter(contentList);
            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_ZXR) {
                ArrayList<TreeBean> lists = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
                if (lists != null && !lists.isEmpty()) {
                    // Executors are replaced by the picker's result with repeated itemIds dropped.
                    // A null or empty result keeps the old list, but the store lookup still runs.
                    quChong(lists);
                }
                requestZxrAndStoreByUseridAndStoreid();
            } else if(requestCode == InspectComm.REQUEST_CODE_SELECT_ZXR_STORES){
                String store_ids = data.getStringExtra("store_list");
                int index = data.getIntExtra("index",-1);
                // Only object2 is overwritten with the picked stores, so object1 keeps the ids the
                // server last returned for that executor.
                userListAdapter.getItem(index).setObject2(store_ids);
                userListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the server which of the chosen stores each executor has, sending the store ids and the
     * comma-joined user ids. For each executor whose itemId equals a returned user_id, the store
     * ids are joined and written to both object1 and object2, so that executor starts with all of
     * its stores selected. Executors with no match keep their previous values.
     */
    public void requestZxrAndStoreByUseridAndStoreid(){
        String userids = getUserIdsString();
        InspectManager.getInstance().requestZxrAndStoreByUseridAndStoreid(mStoreIDS, userids, new BaseIF<InspectUserStoreEntity>() {
            @Override
            public void onSuccess(InspectUserStoreEntity inspectUserStoreEntity) {
                if(inspectUserStoreEntity!=null && inspectUserStoreEntity.data!=null){
                    for(TreeBean bean:userlistCopy){
                        for(InspectUserStoreEntity.UserBean userBean:inspectUserStoreEntity.data){
                            if(bean.itemId.equals(userBean.user_id)){
                                StringBuilder sb = new StringBuilder();
                                if(userBean.stores!=null && userBean.stores.size()>0){
                                    for(InspectUserStoreEntity.StoreBean storebean:userBean.stores){
                                        sb.append(storebean.store_id+",");
                                    }
                                }
                                // Trims the trailing comma: stores s1 and s2 give "s1,s2", and no
                                // stores give an empty string.
                                if(sb.length()>0){
                                    sb.deleteCharAt(sb.length()-1);
                                }
                                bean.setObject1(sb.toString());
                                bean.setObject2(sb.toString());
                                break;
                            }
                        }
                    }
                }
                // The arrow is shown and the list refreshed even when the response carried no
                // data.
                userListAdapter.setShowArrow(true);
                userListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                    showContent(InspectAddActivity.this, volleyEntity.getMsg());
                } else {
                    showContent(InspectAddActivity.this, "查询失败");
                }
            }
        });
    }

    /**
     * Splits comma-separated ids into a list in order, keeping duplicates. String.split drops
     * trailing empty strings, so "a,b," gives [a,b], while an empty input gives one empty element
     * and the label would count one store.
     */
    public static ArrayList<String> getStoreIds(String store_ids){
        ArrayList<String> stores = new ArrayList<>();
        String[] arr = store_ids.split(",");
        for(String store_id:arr){
            stores.add(store_id);
        }
        return stores;
    }

    /**
     * Checks that every selected weekday falls at least once in the date range. Each date string
     * is parsed and its Calendar.DAY_OF_WEEK number is compared with the selected digits; Calendar
     * numbers Sunday as 1 and Saturday as 7. The method returns false at the first weekday with no
     * matching date. With no weekday selected, the split gives one empty string, which matches no
     * date.
     */
    public boolean isDayAndWeekIsOk(){
        DateUtils.getInstance();
        String[] dates = DateUtils.getAllDateBetweenDate1AndDateYMD(startDate,endDate);
        String[] weeks = getWeekString().split(",");
        for(String week:weeks){
            boolean isExit = false;
            for(String date :dates){
                Date d = DateUtils.getInstance().converToDateYMD(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                int w = cal.get(Calendar.DAY_OF_WEEK);
                if(week.equals(""+w)){
                    isExit = true;
                    break;
                }
            }
            if(!isExit){
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the calendar in range mode, preloaded with the current range; the result comes back
     * under REQUEST_CODE_SELECT_DATE.
     */
    public void openSelectDate() {
        Intent intent = new Intent(this, ChooseCalendarActivity.class);
        intent.putExtra("extra_single_choose", false);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DATE);
    }

    /**
     * Replaces userlistCopy with userList, keeping only the first entry for each itemId. The list
     * is cleared first, so isExitUser sees only entries copied in this call; for example
     * [u1,u2,u1] becomes [u1,u2].
     */
    public void quChong(ArrayList<TreeBean> userList) {
        userlistCopy.clear();
        for (TreeBean bean : userList) {
            if (!isExitUser(bean)) {
                userlistCopy.add(bean);
            }
        }
    }

    /**
     * Returns true as soon as userlistCopy holds an entry with an equal itemId. Entries already in
     * the list must have a non-null itemId, since equals is called on it.
     */
    public boolean isExitUser(TreeBean bean) {
        boolean isExit = true;
        for (TreeBean b : userlistCopy) {
            if (b.itemId.equals(bean.itemId)) {
                isExit = true;
                return isExit;
            }
        }
        isExit = false;
        return isExit;
    }

    /**
     * Joins executor titles with commas and no trailing comma; an empty list gives an empty
     * string.
     */
    private String getUserListString() {
        StringBuilder sb = new StringBuilder();
        if (userlistCopy != null && !userlistCopy.isEmpty()) {
            for (TreeBean bean : userlistCopy) {
                sb.append(bean.itemtitle + ",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Same join on itemId, giving the user id list for the store lookup; ids 7 and 9 give "7,9".
     */
    public String getUserIdsString() {
        StringBuilder sb = new StringBuilder();
        if (userlistCopy != null && !userlistCopy.isEmpty()) {
            for (TreeBean bean : userlistCopy) {
                sb.append(bean.itemId + ",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Builds the execute_week value from the toggles in ascending order, whatever the click order.
     * For example, week1, week3 and week7 give "1,3,7". An empty string means no weekday, which
     * both the save check and the store-picker check reject.
     */
    public String getWeekString() {
        StringBuilder sb = new StringBuilder();
        if (tv_week1.isSelected()) {
            sb.append("1,");
        }
        if (tv_week2.isSelected()) {
            sb.append("2,");
        }
        if (tv_week3.isSelected()) {
            sb.append("3,");
        }
        if (tv_week4.isSelected()) {
            sb.append("4,");
        }
        if (tv_week5.isSelected()) {
            sb.append("5,");
        }
        if (tv_week6.isSelected()) {
            sb.append("6,");
        }
        if (tv_week7.isSelected()) {
            sb.append("7,");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Assembles the items array by hand, one object per template item, with parentId sent as
     * category_id and grandParentId as template_id. The trailing comma is trimmed only when the
     * last character is a comma, so an empty list gives "[]".
     */
    public String getPlanContentJson(){
        //[{"item_id":"", "item_name":"", "category_id":"", "template_id":""},...]
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(TreeBean bean:contentList){
            sb.append("{");
            sb.append("\"item_id\":\""+bean.itemId+"\",");
            sb.append("\"item_name\":\""+bean.itemtitle+"\",");
            sb.append("\"category_id\":\""+bean.parentId+"\",");
            sb.append("\"template_id\":\""+bean.grandParentId+"\"");
            sb.append("},");
        }
        if(sb.lastIndexOf(",") == sb.length() - 1){
            sb.deleteCharAt(sb.toString().length()-1);
        }
        sb.append("]");
        return sb.toString();
    }


    /**
     * Flattens stores into one array entry per device, and stores themselves do not appear. Each
     * entry has device_auto_id, channel_id and an items array with one object per preset point,
     * whose execute_times is the joined time names from getExecutime. For example, two stores with
     * one device each give two device objects, and a point with times t1 and t2 gets execute_times
     * "t1,t2".
     */
    public String getPtdjYzwJson(){
        //[{device_auto_id:"", channel_id:"", items:[{name:"", execute_times:""},...]},...]
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(InspectStoreBean store:allselectstoredevice) {
            ArrayList<InspectDeviceBean> devices = store.devices;
            for (InspectDeviceBean device:devices){
                sb.append("{");
                sb.append("\"device_auto_id\":\""+device.device_auto_id+"\",");
                sb.append("\"channel_id\":\""+device.channel_id+"\",");
                //yuzhiwei
                StringBuilder yzwsb = new StringBuilder();
                ArrayList<InspectYzwBean> yzws = device.yzwList;
                yzwsb.append("[");
                for(InspectYzwBean yzw:yzws){
                    yzwsb.append("{");
                    yzwsb.append("\"name\":\""+yzw.name+"\",");
                    String time = getExecutime(yzw.timelist);
                    yzwsb.append("\"execute_times\":\""+time+"\"");
                    yzwsb.append("},");
                }
                // Same trim as the outer array; a device with no points gets "items":[].
                if(yzwsb.lastIndexOf(",") == yzwsb.length() - 1){
                    yzwsb.deleteCharAt(yzwsb.toString().length()-1);
                }
                yzwsb.append("]");
                sb.append("\"items\":"+yzwsb.toString());
                sb.append("},");
            }
        }
        if(sb.lastIndexOf(",") == sb.length()-1){
            sb.deleteCharAt(sb.toString().length()-1);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Same device flattening as getPtdjYzwJson, but each preset point carries a model array from
     * getModelListJson instead of its own times.
     */
    public String getZndjYzwJson(){
        //[{device_auto_id:"", channel_id:"", items:[{name:"",model:[{model_id:"", execute_times:""},...]},...]},...]
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(InspectStoreBean store:allselectstoredevice) {
            ArrayList<InspectDeviceBean> devices = store.devices;
            for (InspectDeviceBean device:devices){
                sb.append("{");
                sb.append("\"device_auto_id\":\""+device.device_auto_id+"\",");
                sb.append("\"channel_id\":\""+device.channel_id+"\",");
                //yuzhiwei
                StringBuilder yzwsb = new StringBuilder();
                ArrayList<InspectYzwBean> yzws = device.yzwList;
                yzwsb.append("[");
                for(InspectYzwBean yzw:yzws){
                    yzwsb.append("{");
                    yzwsb.append("\"name\":\""+yzw.name+"\",");
                    yzwsb.append("\"model\":"+getModelListJson(yzw));
                    yzwsb.append("},");
                }
                if(yzwsb.lastIndexOf(",") == yzwsb.length() - 1){
                    yzwsb.deleteCharAt(yzwsb.toString().length()-1);
                }
                yzwsb.append("]");
                sb.append("\"items\":"+yzwsb.toString());
                sb.append("},");
            }
        }
        if(sb.lastIndexOf(",") == sb.length()-1){
            sb.deleteCharAt(sb.toString().length()-1);
        }
        sb.append("]");
        return sb.toString();
    }


    //muxing
    private String getModelListJson(final InspectYzwBean yzw) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(InspectMuxingBean model:yzw.mubanlist){
            sb.append("{");
            sb.append("\"model_id\":\""+model.model_id+"\",");
            String time = getExecutime(model.times);
            sb.append("\"execute_times\":\""+time+"\"");
            sb.append("},");
        }
        if(sb.lastIndexOf(",") == sb.length()-1){
            sb.deleteCharAt(sb.toString().length()-1);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Joins the name of every time entry not flagged addButtonFlag; [t1, t2, add entry] gives
     * "t1,t2". The length check is needed here: on an empty builder both lastIndexOf(",") and
     * length()-1 are -1, so without it deleteCharAt(-1) would throw. The other builders start with
     * "[", so they are never empty at that point.
     */
    private String getExecutime(ArrayList<InspectTimeBean> timelist) {
        StringBuilder sb = new StringBuilder();
        for(InspectTimeBean bean:timelist){
            if(!bean.addButtonFlag) {
                sb.append(bean.name + ",");
            }
        }
        if(sb.length() > 0 && sb.lastIndexOf(",") == sb.length()-1){
            sb.deleteCharAt(sb.toString().length()-1);
        }
        return sb.toString();
    }

    /**
     * Gives one object per executor, with user_id quoted and object2's ids placed inside brackets
     * unquoted; object2 "3,5" gives "stores":[3,5]. The save checks ensure every object2 is
     * non-empty before this runs.
     */
    public String getUserStores(){
        //[{"user_id":"", "stores":[store_id1,store_id2]},...]
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(TreeBean bean:userlistCopy){
            sb.append("{");
            sb.append("\"user_id\":\""+bean.itemId+"\",");
            sb.append("\"stores\":["+bean.getObject2()+"]");
            sb.append("},");
        }
        if(sb.lastIndexOf(",") == sb.length()-1){
            sb.deleteCharAt(sb.toString().length()-1);
        }
        sb.append("]");
        return sb.toString();
    }

}
