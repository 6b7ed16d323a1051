/*
 * Lets the user create a new task or edit an existing one: its name, date range, three percentage
 * targets, customer sex and age filters, and the stores it covers. onCreate reads the edit flag
 * and task id from the intent; in edit mode it loads the task detail from the server and
 * setPageData fills the form. Each row either opens a child activity, whose result returns through
 * onActivityResult, or a popup, whose callback stores the choice. The selections live in fields
 * that both the set*Text display helpers and onTitleBarClickRight read. The title bar's right
 * button validates those fields, builds JSON strings by hand, and calls the add or update
 * endpoint. On success it posts a GuideTaskBean on EventBus and finishes.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskDetailEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.popup.SelectTwoColumnStrWindow;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class GuideTaskEditActivity extends BaseTitleBarActivity implements View.OnClickListener {
    public static final String EXTRA_IS_EDIT = "extra_is_edit";
    public static final String EXTRA_TASK_ID = "extra_task_id";
    TextView tv_taskname, tv_tasktime, tv_bddg, tv_fzhy, tv_sjhbd, tv_gkxb, tv_gknl, tv_rwfp;
    RelativeLayout rel_tasktime, rel_bddg, rel_fzhy, rel_sjhbd, rel_gkxb, rel_gknl, rel_rwfp;
    /**
     * Set once in onCreate from EXTRA_IS_EDIT. It picks between the detail load, the
     * single-end-date calendar and the update call on one side, and a blank form, range calendar
     * and add call on the other.
     */
    boolean isEditFalg = false;

    /**
     * A null bean means the row has not been chosen. At least one of the first three targets must
     * be non-null to save, and each non-null one adds a task type and an amount entry.
     */
    SelectCommBaseWindow.SelectItemBean mSelectBddgBean, mSelectFzhyBean, mSelectSjhbdBean, mSelectSexBean;
    SelectTwoColumnStrWindow mSelectAgePopWindow;
    SelectCommBaseWindow.SelectItemBean mStartSelectAgeBean, mEndSelectAgeBean;
    SelectCommStrListViewWindow mSelectSexPopWindow;

    /**
     * Kept as the raw strings the calendar or server returns and sent back unchanged. Both must be
     * non-empty before the dates are shown or the task is saved.
     */
    String startDate, endDate;
    String task_id;
    /**
     * Request codes that onActivityResult uses to tell apart which child activity is returning.
     */
    private final int REQUEST_TIME = 1;
    private final int REQUESTCODE_STORE = 2;
    private final int REQUESTCODE_PHONE_BIND = 3;
    private final int REQUESTCODE_DAOGOU_BIND = 4;
    private final int REQUESTCODE_HUIYUAN_BIND = 5;
    /**
     * Comma-separated store ids, for example "3,7". Empty means no store is chosen, which blocks
     * saving.
     */
    private String selectStoreId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_task_edit);

        isEditFalg = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
        // May be null when adding; it is only sent with the detail request and the update call.
        task_id = getIntent().getStringExtra(EXTRA_TASK_ID);

        // initView must run first, because initListener and the later setPageData both use the
        // views it looks up.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tv_taskname = (TextView) super.findViewById(R.id.tv_taskname);

        rel_tasktime = (RelativeLayout) super.findViewById(R.id.rel_tasktime);
        tv_tasktime = (TextView) super.findViewById(R.id.tv_tasktime);

        rel_bddg = (RelativeLayout) super.findViewById(R.id.rel_bddg);
        tv_bddg = (TextView) super.findViewById(R.id.tv_bddg);

        rel_fzhy = (RelativeLayout) super.findViewById(R.id.rel_fzhy);
        tv_fzhy = (TextView) super.findViewById(R.id.tv_fzhy);

        rel_sjhbd = (RelativeLayout) super.findViewById(R.id.rel_sjhbd);
        tv_sjhbd = (TextView) super.findViewById(R.id.tv_sjhbd);

        rel_gkxb = (RelativeLayout) super.findViewById(R.id.rel_gkxb);
        tv_gkxb = (TextView) super.findViewById(R.id.tv_gkxb);

        rel_gknl = (RelativeLayout) super.findViewById(R.id.rel_gknl);
        tv_gknl = (TextView) super.findViewById(R.id.tv_gknl);


        rel_rwfp = (RelativeLayout) super.findViewById(R.id.rel_rwfp);
        tv_rwfp = (TextView) super.findViewById(R.id.tv_rwfp);

        // The edit tip is visible only when editing an existing task.
        super.findViewById(R.id.tv_edit_tip).setVisibility(isEditFalg ? View.VISIBLE : View.GONE);

    }

    private void initListener() {
        rel_tasktime.setOnClickListener(this);
        rel_bddg.setOnClickListener(this);
        rel_fzhy.setOnClickListener(this);
        rel_sjhbd.setOnClickListener(this);
        rel_gkxb.setOnClickListener(this);
        rel_gknl.setOnClickListener(this);
        rel_rwfp.setOnClickListener(this);
    }

    private void initData() {
        if (isEditFalg) {
            // In add mode nothing is loaded and every field starts empty or null.
            requestTaskDetail();
        }
    }

    private void requestTaskDetail() {
        NameValueUtils param = new NameValueUtils();
        param.put("task_id", task_id);
        // Both callbacks hide the loading view. On failure the form simply stays empty, with no
        // message.
        showViewStubLoading();
        CustomerManager.getInstance().faceShoppingGuideTaskDetail(param, new BaseIF<GuideTaskDetailEntity>() {
            @Override
            public void onSuccess(GuideTaskDetailEntity guideTaskDetailEntity) {
                hideViewStubLoading();
                setPageData(guideTaskDetailEntity);

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    /**
     * Only fields the server actually filled overwrite the form; empty or missing ones leave the
     * current values in place. Each value goes through the same beans and set*Text helpers that
     * user selections use, so saving later treats loaded and picked values the same way.
     */
    private void setPageData(GuideTaskDetailEntity entity) {
        String percent;
        if (entity != null && entity.data != null) {

            if (!TextUtils.isEmpty(entity.data.task_name)) {
                tv_taskname.setText(entity.data.task_name);
            }

            if (!TextUtils.isEmpty(entity.data.start_date) && !TextUtils.isEmpty(entity.data.end_date)) {
                startDate = entity.data.start_date;
                endDate = entity.data.end_date;
                setYxqText();
            }

            if (entity.data.task_amount != null) {
                if (!TextUtils.isEmpty(entity.data.task_amount.no_guider_customers)) {
                    percent = entity.data.task_amount.no_guider_customers;
                    // The percent string is parsed as an int and also kept as text with "%"
                    // appended. For example, "30" yields 30, "30" and "30%", and getExtraParam
                    // later sends the value back.
                    mSelectBddgBean = new SelectCommBaseWindow.SelectItemBean(Integer.parseInt(percent), percent, percent + "%");
                    setBddgText();
                }
                if (!TextUtils.isEmpty(entity.data.task_amount.no_vip_customers)) {
                    percent = entity.data.task_amount.no_vip_customers;
                    mSelectFzhyBean = new SelectCommBaseWindow.SelectItemBean(Integer.parseInt(percent), percent, percent + "%");
                    setFzhyText();
                }
                if (!TextUtils.isEmpty(entity.data.task_amount.no_mobile_customers)) {
                    percent = entity.data.task_amount.no_mobile_customers;
                    mSelectSjhbdBean = new SelectCommBaseWindow.SelectItemBean(Integer.parseInt(percent), percent, percent + "%");
                    setSjhbdText();
                }
            }

            // Joins the ids with commas and drops the trailing one: [3, 7] builds "3,7," and
            // becomes "3,7". An empty list leaves selectStoreId as it was.
            if (entity.data.store_ids != null) {
                StringBuilder sb = new StringBuilder();
                List<Integer> storeids = entity.data.store_ids;
                for (Integer storeid : storeids) {
                    sb.append(storeid + ",");
                }
                if (sb.length() > 0) {
                    selectStoreId = sb.substring(0, sb.length() - 1).toString();
                    setStoreCountText();
                }

            }

            if (entity.data.task_rule != null) {
                StringBuilder sb = new StringBuilder();
                GuideTaskDetailEntity.AgeBean age = entity.data.task_rule.age;
                List<Integer> sex = entity.data.task_rule.sex;
                if (age != null && !TextUtils.isEmpty(age.min) && !TextUtils.isEmpty(age.max)) {
                    // Both ends are parsed as ints and shown with a "岁" suffix. For example, min
                    // "20" and max "30" display as "20岁-30岁" through setAgeText.
                    mStartSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(Integer.parseInt(age.min), age.min, age.min + "岁");
                    mEndSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(Integer.parseInt(age.max), age.max, age.max + "岁");
                    setAgeText();
                }
                // A list holding both 0 and 1 counts as no restriction and leaves mSelectSexBean
                // null, which saves as the default "0,1". Only 0 selects getWoMan, only 1 selects
                // getMan, and any other content is ignored.
                if (sex != null && !(sex.contains(0) && sex.contains(1))) {
                    if (sex.contains(0)) {
                        mSelectSexBean = SelectCommBaseWindow.getWoMan(getApplicationContext());
                        setSexText();
                    } else if (sex.contains(1)) {
                        mSelectSexBean = SelectCommBaseWindow.getMan(getApplicationContext());
                        setSexText();
                    }
                }
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The title comes from the intent extra directly rather than the isEditFalg field.
        boolean isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
        if (isEdit) {
            center.setText(R.string.repeatcustomerfaceshop405);
        } else {
            center.setText(R.string.repeatcustomerfaceshop404);
        }

        right.setText(R.string.repeatcustomerfaceshop14);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        String taskname = tv_taskname.getText().toString().trim();//任务名

        // Checks run in order: name, both dates, at least one target, then stores. The first
        // failure shows its message and returns before any request is sent.
        if (TextUtils.isEmpty(taskname)) {
            showContent(this, R.string.repeatcustomerfaceshop529);
            return;
        } else if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            showContent(this, R.string.repeatcustomerfaceshop530);
            return;
        } else if (mSelectBddgBean == null && mSelectFzhyBean == null && mSelectSjhbdBean == null) {
            showContent(this, R.string.repeatcustomerfaceshop531);
            return;
        }
        // With no sex chosen, both values "0,1" are sent; setPageData reads this same pair back as
        // no restriction.
        String sex = "0,1";
        if (mSelectSexBean != null && !TextUtils.isEmpty(mSelectSexBean.getExtraParam())) {
            sex = mSelectSexBean.getExtraParam();
        }
        // Age defaults to 0–99 unless both ends were picked; picking only one end is ignored.
        String startage = "0";
        String endage = "99";
        if (mStartSelectAgeBean != null && !TextUtils.isEmpty(mStartSelectAgeBean.getExtraParam()) && mEndSelectAgeBean != null && !TextUtils.isEmpty(mEndSelectAgeBean.getExtraParam())) {
            startage = mStartSelectAgeBean.getExtraParam();
            endage = mEndSelectAgeBean.getExtraParam();
        }


        if (TextUtils.isEmpty(selectStoreId)) {
            showContent(this, R.string.repeatcustomerfaceshop534);
            return;
        }

        showViewStubLoading();
        NameValueUtils param = new NameValueUtils();
        param.put("task_name", taskname);
        param.put("start_date", startDate);
        param.put("end_date", endDate);
        param.put("store_ids", selectStoreId);//id:分店id
        // Adds type 1, 2 or 3 for each chosen target and cuts off at the last comma. For example,
        // the first and third targets give "1,3," and then "1,3". The validation above guarantees
        // at least one entry.
        StringBuilder task_types = new StringBuilder();
        if (mSelectBddgBean != null)
            task_types.append("1,");
        if (mSelectFzhyBean != null)
            task_types.append("2,");
        if (mSelectSjhbdBean != null)
            task_types.append("3,");

        if (task_types != null && task_types.length() > 0) {
            param.put("task_types", task_types.substring(0, task_types.lastIndexOf(",")));
        }

        // Builds the JSON object by hand, one key per chosen target. For example, the first target
        // at "30" and the third at "50" give
        // {"no_guider_customers":"30","no_mobile_customers":"50"}.
        StringBuilder task_amount = new StringBuilder();
        task_amount.append("{");
        if (mSelectBddgBean != null) {
            task_amount.append("\"no_guider_customers\":" + "\"" + mSelectBddgBean.getExtraParam() + "\",");
        }
        if (mSelectFzhyBean != null) {
            task_amount.append("\"no_vip_customers\":" + "\"" + mSelectFzhyBean.getExtraParam() + "\",");
        }
        if (mSelectSjhbdBean != null) {
            task_amount.append("\"no_mobile_customers\":" + "\"" + mSelectSjhbdBean.getExtraParam() + "\",");
        }
        // Removes the comma after the last entry. The validation above ensures at least one entry
        // exists, so lastIndexOf always finds a comma here.
        task_amount.deleteCharAt(task_amount.lastIndexOf(","));
        task_amount.append("}");

        param.put("task_amount", task_amount.toString());

        // With the defaults this produces {"sex":"0,1","age":{"min":"0","max":"99"}}.
        StringBuilder task_rule = new StringBuilder();
        task_rule.append("{");
        task_rule.append("\"sex\":" + "\"" + sex + "\",");
        task_rule.append("\"age\":").append("{")
                .append("\"min\":\"" + startage + "\",")
                .append("\"max\":\"" + endage + "\"")
                .append("}");
        task_rule.append("}");
        param.put("task_rule", task_rule.toString());

        // Editing adds task_id and calls the update endpoint; otherwise the same parameters go to
        // the add endpoint.
        if (isEditFalg) {
            param.put("task_id", task_id);
            CustomerManager.getInstance().faceShoppingGuideUpdateTask(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(GuideTaskEditActivity.this, "编辑成功，次日生效");
                    // The posted bean carries isEditSuccess so EventBus subscribers can tell an
                    // edit from an add. The activity then finishes.
                    GuideTaskEntity.GuideTaskBean returnbean = new GuideTaskEntity.GuideTaskBean();
                    returnbean.isEditSuccess = true;
                    EventBus.getDefault().post(returnbean);
                    finish();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    // Shows the server's message when there is one, otherwise a fixed failure
                    // text.
                    if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                        showContent(GuideTaskEditActivity.this, volleyEntity.getMsg());
                    } else {
                        showContent(GuideTaskEditActivity.this, "修改失败");
                    }
                }
            });
        } else {
            CustomerManager.getInstance().faceShoppingGuideAddTask(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(GuideTaskEditActivity.this, "添加成功");
                    GuideTaskEntity.GuideTaskBean returnbean = new GuideTaskEntity.GuideTaskBean();
                    // Same flow as the edit branch, but the bean sets isAddSuccess instead.
                    returnbean.isAddSuccess = true;
                    EventBus.getDefault().post(returnbean);
                    finish();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                        showContent(GuideTaskEditActivity.this, volleyEntity.getMsg());
                    } else {
                        showContent(GuideTaskEditActivity.this, "添加失败");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_tasktime) {
            Intent intent = new Intent(this, ChooseMemberCalendarActivity.class);
            // When editing, the calendar picks a single date starting from startDate, so only the
            // end date can change; onActivityResult likewise keeps startDate. When adding, a full
            // range is chosen.
            if (isEditFalg) {
                intent.putExtra("extra_single_choose", true);
                intent.putExtra("extra_title", getString(R.string.repeatcustomerfaceshop540));
                intent.putExtra("extra_from_day", startDate);
            } else {
                intent.putExtra("extra_single_choose", false);
            }
            intent.putExtra("mDateStrStart", startDate);
            intent.putExtra("mDateStrEnd", endDate);
            startActivityForResult(intent, REQUEST_TIME);
        } else if (v.getId() == R.id.rel_bddg) {
            Intent intent = new Intent(this, TaskDaogouBindActivity.class);
            // The current bean is passed so the child screen can preselect it. The choice comes
            // back under the same "extra_bean" key.
            if (mSelectBddgBean != null)
                intent.putExtra("extra_bean", mSelectBddgBean);
            startActivityForResult(intent, REQUESTCODE_DAOGOU_BIND);
        } else if (v.getId() == R.id.rel_fzhy) {
            Intent intent = new Intent(this, TaskFzhyBindActivity.class);
            if (mSelectFzhyBean != null)
                intent.putExtra("extra_bean", mSelectFzhyBean);
            startActivityForResult(intent, REQUESTCODE_HUIYUAN_BIND);
        } else if (v.getId() == R.id.rel_sjhbd) {
            Intent intent = new Intent(this, TaskPhoneBindActivity.class);
            if (mSelectSjhbdBean != null)
                intent.putExtra("extra_bean", mSelectSjhbdBean);
            startActivityForResult(intent, REQUESTCODE_PHONE_BIND);
        } else if (v.getId() == R.id.rel_gkxb) {
            // The popup is created once and reused; its callback stores the chosen bean and
            // refreshes the label.
            if (mSelectSexPopWindow == null)
                mSelectSexPopWindow = new SelectCommStrListViewWindow(this, 1);
            mSelectSexPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectSexBean = mSelectItemBean;
                    setSexText();
                }
            });
            mSelectSexPopWindow.showPopupWindow(mSelectSexBean);
            // Hides the soft keyboard so it does not cover the popup.
            KeyBoardUtils.hideSoftInput(this);
        } else if (v.getId() == R.id.rel_gknl) {
            if (mSelectAgePopWindow == null)
                mSelectAgePopWindow = new SelectTwoColumnStrWindow(this, 1);
            // The two-column popup returns the start and end age together, and both are replaced
            // at once.
            mSelectAgePopWindow.addCallback(new SelectTwoColumnStrWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectTwoColumnStrWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectStartItemBean, SelectCommBaseWindow.SelectItemBean mSelectEndItemBean) {
                    mStartSelectAgeBean = mSelectStartItemBean;
                    mEndSelectAgeBean = mSelectEndItemBean;
                    setAgeText();
                }
            });
            mSelectAgePopWindow.showPopupWindow(mStartSelectAgeBean, mEndSelectAgeBean);
            KeyBoardUtils.hideSoftInput(this);
        } else if (v.getId() == R.id.rel_rwfp) {
            Intent intent = new Intent(this, CommChooseStoreActivity.class);
            // Passes the current ids so the chooser can preselect them and allows choosing several
            // stores.
            intent.putExtra("choose_store_id", selectStoreId);
            intent.putExtra("issupportmorestore", true);
            startActivityForResult(intent, REQUESTCODE_STORE);
        }
    }

    /**
     * The three target helpers format the label from showStr, or clear it when the bean is null.
     */
    private void setBddgText() {
        if (mSelectBddgBean != null) {
            tv_bddg.setText(getString(R.string.repeatcustomerfaceshop411, mSelectBddgBean.showStr));
        } else {
            tv_bddg.setText("");
        }
    }

    private void setFzhyText() {
        if (mSelectFzhyBean != null) {
            tv_fzhy.setText(getString(R.string.repeatcustomerfaceshop413, mSelectFzhyBean.showStr));
        } else {
            tv_fzhy.setText("");
        }
    }

    private void setSjhbdText() {
        if (mSelectSjhbdBean != null) {
            tv_sjhbd.setText(getString(R.string.repeatcustomerfaceshop414, mSelectSjhbdBean.showStr));
        } else {
            tv_sjhbd.setText("");
        }
    }

    /**
     * Equal ends show a single value, such as "30岁"; different ends show "20岁-30岁". If either end
     * is null, the label is left unchanged.
     */
    private void setAgeText() {
        if (mStartSelectAgeBean != null && mEndSelectAgeBean != null) {
            if (mStartSelectAgeBean.showStr.equals(mEndSelectAgeBean.showStr)) {
                tv_gknl.setText(mStartSelectAgeBean.showStr);
            } else {
                tv_gknl.setText(mStartSelectAgeBean.showStr + "-" + mEndSelectAgeBean.showStr);
            }

        }
    }

    /**
     * Shows "start至end" only when both dates are present; otherwise the label keeps its old text.
     */
    private void setYxqText() {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            tv_tasktime.setText(startDate + "至" + endDate);
        }
    }

    /**
     * A null bean leaves the label unchanged rather than clearing it.
     */
    private void setSexText() {
        if (mSelectSexBean != null) {
            tv_gkxb.setText(mSelectSexBean.showStr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier selections stay in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                // When editing, only the end date is taken from the calendar, matching its
                // single-choice mode.
                if (!isEditFalg) {
                    startDate = data.getStringExtra("mDateStrStart");
                }

                endDate = data.getStringExtra("mDateStrEnd");
                setYxqText();
            } else if (requestCode == REQUESTCODE_STORE) {
                String store_id = data.getStringExtra("choose_store_id");
                // The store selection is replaced as a whole. If the result is empty,
                // selectStoreId becomes empty but setStoreCountText leaves the label's previous
                // text.
                selectStoreId = store_id;
                setStoreCountText();
            } else if (requestCode == REQUESTCODE_PHONE_BIND) {
                mSelectSjhbdBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_bean");
                setSjhbdText();
            } else if (requestCode == REQUESTCODE_HUIYUAN_BIND) {
                mSelectFzhyBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_bean");
                setFzhyText();
            } else if (requestCode == REQUESTCODE_DAOGOU_BIND) {
                mSelectBddgBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_bean");
                setBddgText();
            }
        }
    }

    /**
     * Shows the number of chosen stores; for example, "3,7" gives 2.
     */
    private void setStoreCountText() {
        if (!TextUtils.isEmpty(selectStoreId)) {
            tv_rwfp.setText(String.format(getString(R.string.repeatcustomerfaceshop420), String.valueOf(getStoreIds(selectStoreId).size())));
        }
    }

    /**
     * Splits the comma-separated ids into a list. A null or empty input returns an empty list, and
     * "3,7" gives ["3", "7"].
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        if (!TextUtils.isEmpty(store_ids)) {
            String[] arr = store_ids.split(",");
            for (String store_id : arr) {
                stores.add(store_id);
            }
        }
        return stores;
    }
}
