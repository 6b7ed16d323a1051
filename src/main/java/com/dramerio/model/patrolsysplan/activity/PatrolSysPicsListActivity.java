/*
 * Shows one patrol plan, read from Intent extras, as a header and two swappable picture-list
 * fragments. The header holds the name, store count, execution times, update time and an on/off
 * switch. Toggling the switch asks CPlanManager to start or close the plan. On success the
 * returned plan replaces the current one, RESULT_OK is recorded for the caller and the header is
 * redrawn. On failure the header is redrawn from the unchanged plan. The right title button's text
 * doubles as the edit-mode state, and getPlanID, changedRightText and changedIconEditOrDelete are
 * public for callers outside this class.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.CPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.fragment.PlanPicsListIntelligentFragment;
import com.dramerio.model.patrolsysplan.fragment.PlanPicsListTimeFragment;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPlanCloseCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanStartCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.ComSlipButton;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class PatrolSysPicsListActivity extends BaseTitleBarActivity implements ComSlipButton.OnChangedListener,
        RadioGroup.OnCheckedChangeListener, IPlanStartCallback<IPlanList>, IPlanCloseCallback<IPlanList> {

    private boolean mIsFirst = true;
    private TextView mTvCount, mTvExecTime, mTvUpdateTime, mTvStatus, mTvName;
    private ComSlipButton mSlipButton;

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton;
    /**
     * The current fragment is whichever tab is shown. The two list fragments are each created once
     * on first selection and later only hidden or shown.
     */
    private BaseFragment mFragmentCurrent, mFragmentIntelligent, mFragmentTime;
    /**
     * Built from the launch extras, then replaced by the plan returned from a successful start or
     * close.
     */
    private IPlanList mIPlanList;

    /**
     * Back icon for the left title button. setCompoundDrawables draws nothing without bounds, so
     * setBounds below is required.
     */
    private Drawable mDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picslist);

        initDatas();
        initViews();
        showHeaderView(true);
        // Runs last because checking the radio button makes RadioGroup fire onCheckedChanged,
        // which needs the views and title bar already set up.
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        OtherConfigUtils otherConfigUtils = OtherConfigUtils.getInstance();
        if (otherConfigUtils.isAnyan(this))
            tvCenter.setText(R.string.info_pics_patrolsys_title_anyan);
        else
            tvCenter.setText(R.string.info_pics_patrolsys_title);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.user_picture_edit);
        tvRight.setCompoundDrawables(null, null, null, null);
        mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // The right text acts as a cycle: edit shows the delete bar and switches to select-all.
        // Select-all checks every item and switches to select-none. Select-none clears the checks
        // and returns to select-all.
        if (getString(R.string.user_picture_edit).equals(mTvRight.getText().toString())) {
            //此时应该显示底部的删除按钮，而且应该手动将是否显示图标左侧全选全不选的设置
            showBottomDeleteView(false);
            mTvRight.setText(R.string.user_picture_all);
        } else if (getString(R.string.user_picture_all).equals(mTvRight.getText().toString())) {
            //那么此时应该是全选了
            updateChooseAll(true);
            mTvRight.setText(R.string.user_picture_noall);
        } else if (getString(R.string.user_picture_noall).equals(mTvRight.getText().toString())) {
            updateChooseAll(false);
            mTvRight.setText(R.string.user_picture_all);
        }
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        // With an empty left text the base back handling runs. Otherwise edit mode ends: the
        // delete bar hides and the right text resets to edit.
        if ("".equals(mTvLeft.getText().toString())) {
            super.onTitleBarClickLeft(v);
            return;
        }
        showBottomDeleteView(true);
        mTvRight.setText(R.string.user_picture_edit);
    }


    public void changedRightText() {//改变右侧表头
        mTvRight.setText(R.string.user_picture_edit);
    }

    /**
     * 当前列表全选或全不选
     *
     * @param chooseAll 是否是全选
     */
    private void updateChooseAll(boolean chooseAll) {
        // Only the two known fragment types are handled; with no current fragment nothing happens.
        if (mFragmentCurrent instanceof PlanPicsListIntelligentFragment) {
            ((PlanPicsListIntelligentFragment) mFragmentCurrent).updateAdapter(chooseAll);
        } else if (mFragmentCurrent instanceof PlanPicsListTimeFragment) {
            ((PlanPicsListTimeFragment) mFragmentCurrent).updateAdapter(chooseAll);
        }
    }

    /**
     * 显示或隐藏当前列表底部的删除栏
     */
    public void showBottomDeleteView(boolean status) {
        // Callers here pass true to hide the bar and false to show it.
        if (mFragmentCurrent instanceof PlanPicsListIntelligentFragment) {
            ((PlanPicsListIntelligentFragment) mFragmentCurrent).showDeleteView(status);
        } else if (mFragmentCurrent instanceof PlanPicsListTimeFragment) {
            ((PlanPicsListTimeFragment) mFragmentCurrent).showDeleteView(status);
        }
    }

    public void changedIconEditOrDelete(boolean isDeleteStatus) {//改变删除图标
        // Delete mode drops the icon and shows the cancel text. Normal mode restores the back icon
        // prepared in onChangedTitleBarStyle.
        mTvLeft.setCompoundDrawables(isDeleteStatus ? null : mDrawable, null, null, null);
        mTvLeft.setText(isDeleteStatus ? R.string.user_modify_cancel : R.string.index_item_default);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reports mResultCode, which becomes RESULT_OK after any successful start or close,
            // and finishes without calling super.
            setResult(mResultCode);
            finish();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
        }
    }

    /**
     * Missing string extras become null, and missing arrays stay null; showHeaderView and
     * builderArray handle null arrays.
     */
    private void initDatas() {
        mIPlanList = new CPlanList();
        mIPlanList.setPlan(getIntent().getStringExtra("plan"));
        mIPlanList.setPlanID(getIntent().getStringExtra("plan_id"));
        mIPlanList.setCover(getIntent().getStringExtra("cover"));
        mIPlanList.setCreateTime(getIntent().getStringExtra("create_time"));
        mIPlanList.setStatus(getIntent().getStringExtra("status"));
        mIPlanList.setStoreList(getIntent().getStringArrayExtra("store_list"));
        mIPlanList.setExecTime(getIntent().getStringArrayExtra("exec_time"));
    }

    private void initViews() {
        mTvName = (TextView) findViewById(R.id.tv_pics_patrolsys_name);
        OtherConfigUtils otherConfigUtils = OtherConfigUtils.getInstance();
        if (otherConfigUtils.isAnyan(this))
            mTvName.setText(getResources().getString(R.string.info_plan_create_store_anyan));
        mTvCount = (TextView) findViewById(R.id.tv_pics_patrolsys_count);
        mTvExecTime = (TextView) findViewById(R.id.tv_pics_patrolsys_exectime);
        mTvUpdateTime = (TextView) findViewById(R.id.tv_pics_patrolsys_updatetime);
        mTvStatus = (TextView) findViewById(R.id.tv_pics_patrolsys_state);
        mSlipButton = (ComSlipButton) findViewById(R.id.csb_pics_patrolsys_slip);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_select);
        mRadioButton = (RadioButton) findViewById(R.id.radiobutton_right);
        otherConfigUtils = OtherConfigUtils.getInstance();
        if (otherConfigUtils.isAnyan(this)){
            ((TextView) findViewById(R.id.tv_pics_patrolsys_count_title)).setText(R.string.plan_item_number_anyan);
            ((TextView) findViewById(R.id.tv_pics_patrolsys_exectime_title)).setText(R.string.plan_detail_time_anyan);
        }
    }

    private void registListener() {
        mSlipButton.setOnChangedListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);

        mRadioButton.setChecked(true);
    }

    /**
     * Appends three spaces after every entry, including the last. For example, {"08:00","12:00"}
     * gives "08:00   12:00   ", and null or empty gives "".
     */
    private String builderArray(String[] strings) {
        if (strings == null || strings.length == 0)
            return "";
        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            builder.append(str).append("   ");
        }
        return builder.toString();
    }

    private void showHeaderView(boolean flag) {
        // The plan counts as open only when its status is "0"; any other value, null included,
        // shows closed and unchecks the switch.
        boolean status = "0".equals(mIPlanList.getStatus());
        mTvName.setEnabled(status);
        mTvStatus.setText(status ? R.string.pics_state_open : R.string.pics_state_close);
        mSlipButton.setChecked(status);
        // Only the first call fills the static fields; later calls refresh just the name's enabled
        // state, the status text and the switch.
        if (flag) {
            mTvName.setText(mIPlanList.getPlan());
            String[] strings = mIPlanList.getStoreList();
            // A store list of three entries fills the count template with "3"; a null list gives
            // "0".
            mTvCount.setText(getString(R.string.plan_item_number_unit, strings == null ? "0" : strings.length + ""));
            mTvExecTime.setText(builderArray(mIPlanList.getExecTime()));
            mTvUpdateTime.setText(mIPlanList.getCreateTime());
        }
    }

    public String getPlanID() {
        return mIPlanList.getPlanID();
    }

    @Override
    public void OnChanged(boolean CheckState) {
        // Status "2" rejects any toggle with a long toast and forces the switch off without
        // calling the manager.
        if ("2".equals(mIPlanList.getStatus())) {
            Toast.makeText(this, getString(R.string.plan_no_have_store_permission), Toast.LENGTH_LONG).show();
            mSlipButton.setChecked(false);
        } else {
            // The loading overlay stays up until one of the four start or close callbacks hides
            // it.
            showViewStubLoading();
            if (CheckState)
                CPlanManager.getInstance().startPlan(mIPlanList, this);
            else
                CPlanManager.getInstance().closePlan(mIPlanList, this);
        }
    }

    @Override
    public void onPlanStartSuccess(IPlanList message) {
        hideViewStubLoading();
        mResultCode = RESULT_OK;
        mIPlanList = message;
        showHeaderView(false);
        Toast.makeText(this, R.string.info_plan_start_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlanStartFailed(VolleyEntity error) {
        hideViewStubLoading();
        // Redrawing from the unchanged plan returns the switch to its previous state.
        showHeaderView(false);
        // This error code gets its own toast; every other code gets the generic failure message.
        if("801014".equals(error.getCode())){
            Toast.makeText(this, R.string.info_plan_start_especially, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, R.string.info_plan_start_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPlanCloseSuccess(IPlanList message) {
        hideViewStubLoading();
        mResultCode = RESULT_OK;
        mIPlanList = message;
        showHeaderView(false);
        Toast.makeText(this, R.string.info_plan_close_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlanCloseFailed(String message) {
        hideViewStubLoading();
        showHeaderView(false);
        Toast.makeText(this, R.string.info_plan_close_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Switching tabs leaves edit mode first, so the new tab starts with the delete bar hidden
        // and the right text set to edit.
        if (mFragmentCurrent != null){
            showBottomDeleteView(true);//隐藏底部删除栏
            mTvRight.setText(R.string.user_picture_edit);//右侧重新展示编辑
            fragmentTransaction.hide(mFragmentCurrent);
        }
        if (checkedId == R.id.radiobutton_left) {
            if (mFragmentIntelligent == null) {
                mFragmentIntelligent = new PlanPicsListIntelligentFragment();
                fragmentTransaction.add(R.id.framelayout_list, mFragmentIntelligent);
            } else
                fragmentTransaction.show(mFragmentIntelligent);
            mFragmentCurrent = mFragmentIntelligent;
        } else if (checkedId == R.id.radiobutton_right) {
            if (mFragmentTime == null) {
                mFragmentTime = new PlanPicsListTimeFragment();
                fragmentTransaction.add(R.id.framelayout_list, mFragmentTime);
            } else
                fragmentTransaction.show(mFragmentTime);
            mFragmentCurrent = mFragmentTime;
        }
        // commitAllowingStateLoss commits even when the activity state was already saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
