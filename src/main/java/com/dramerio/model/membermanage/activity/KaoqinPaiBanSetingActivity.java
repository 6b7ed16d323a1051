/*
 * Lets the user edit a repeating shift cycle: pick a cycle length in days from a popup, pick a
 * start date in ChooseCalendarActivity, and set a type for each day of the cycle in a list. Any
 * earlier cycle passed in the starting intent fills the views on open. The right title-bar button
 * returns the day list, start date and length as result extras under the same keys, but only once
 * both length and start date are set. Picking a new length rebuilds mAllList through setZqDays and
 * drops any per-day edits. Tapping a row opens a type popup that changes that row's DayBean in
 * place.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.KaoqinPaibanDayAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseCalendarActivity;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrCenterListViewWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:考勤排班设置
 */
public class KaoqinPaiBanSetingActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Request code for the calendar picker, checked again in onActivityResult.
     */
    public static final int REQUEST_TIME = 1;
    /**
     * These three keys are used both to read the incoming intent and to write the result, so the
     * caller reads back the same keys it sent.
     */
    public static final String EXTRA_PB_STRAT_DAY = "extra_pb_start_day";
    public static final String EXTRA_PB_DAY_NUMS = "extra_pb_day_nums";
    public static final String EXTRA_PB_DAYS_LIST = "extra_pb_days_list";
    RelativeLayout rel_zqts;
    RelativeLayout rel_zqkssj;
    TextView tv_zqts;
    TextView tv_zqkssj;
    ComListView lv_zqts;
    KaoqinPaibanDayAdapter adapter;
    /**
     * Backs the adapter and the row clicks, which look up entries by position. It is replaced by
     * the intent's list in initData and rebuilt in setZqDays, and it is the list returned on save.
     */
    private List<KaoqinPaibanDayAdapter.DayBean> mAllList = new ArrayList<>();
    SelectCommStrCenterListViewWindow mSelectTypePopWindow;

    SelectCommStrWindow mSelectZqtsPopWindow;
    /**
     * startDate must be set before saving; endDate is only sent to and read back from the calendar
     * and is never returned.
     */
    String startDate;
    String endDate;

    /**
     * The chosen cycle length. Its extra param holds the day count as a decimal string parsed in
     * setZqDays, and its showStr is the text shown in tv_zqts.
     */
    SelectCommBaseWindow.SelectItemBean mSelectZqtsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_paiban);
        // initView must run first because initData writes to tv_zqts and the adapter.
        initView();
        initData();
    }

    private void initData() {
        // If the extra is absent this sets mAllList to null; setZqDays creates a new list when
        // that happens.
        mAllList = (List<KaoqinPaibanDayAdapter.DayBean>) getIntent().getSerializableExtra(EXTRA_PB_DAYS_LIST);
        startDate = getIntent().getStringExtra(EXTRA_PB_STRAT_DAY);
        mSelectZqtsBean = (SelectCommBaseWindow.SelectItemBean) getIntent().getSerializableExtra(EXTRA_PB_DAY_NUMS);
        // The stored cycle is restored only when the day list is non-empty and the length bean is
        // present; otherwise the length row keeps its layout text.
        if (mAllList != null && mSelectZqtsBean != null && mAllList.size() > 0) {
            tv_zqts.setText(mSelectZqtsBean.showStr);
            adapter.upadapter(mAllList);
        }

        // The start date is restored on its own, even when no day list came in.
        if (!TextUtils.isEmpty(startDate)) {
            tv_zqkssj.setText(startDate);
        }
    }

    private void initView() {
        rel_zqts = (RelativeLayout) findViewById(R.id.rel_zqts);
        tv_zqts = (TextView) findViewById(R.id.tv_zqts);
        rel_zqkssj = (RelativeLayout) findViewById(R.id.rel_zqkssj);
        tv_zqkssj = (TextView) findViewById(R.id.tv_zqkssj);
        lv_zqts = (ComListView) findViewById(R.id.lv_zqts);

        // The adapter starts with the initial empty list; each later list is handed to it through
        // upadapter.
        adapter = new KaoqinPaibanDayAdapter(KaoqinPaiBanSetingActivity.this, mAllList);
        lv_zqts.setAdapter(adapter);
        rel_zqts.setOnClickListener(this);
        rel_zqkssj.setOnClickListener(this);

        lv_zqts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is captured final so the popup callback edits it in place. Since
                // mAllList is what gets returned, the edit reaches the result without any copy.
                final KaoqinPaibanDayAdapter.DayBean bean = mAllList.get(position);
                if (mSelectTypePopWindow == null) {
                    // The popup is created on the first tap and reused for every row after that.
                    mSelectTypePopWindow = new SelectCommStrCenterListViewWindow(KaoqinPaiBanSetingActivity.this, 24);
                }
                mSelectTypePopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                    @Override
                    public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                        // The type code comes from the item's extra param and the label from
                        // showStr; notifyDataSetChanged redraws the list with both.
                        bean.type = mSelectItemBean.getExtraParam();
                        bean.typename = mSelectItemBean.showStr;
                        adapter.notifyDataSetChanged();
                    }
                });
                // Shown with null, so no current selection is passed in.
                mSelectTypePopWindow.showPopupWindow(null);
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop455);
        right.setText(R.string.repeatcustomer230);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Length is checked before start date, so only the first missing value's message is shown.
        if (mSelectZqtsBean == null) {
            showContent(this, R.string.repeatcustomerfaceshop457);
        } else if (TextUtils.isEmpty(startDate)) {
            showContent(this, R.string.repeatcustomerfaceshop458);
        } else {
            Intent intent = new Intent();
            // putExtra needs a Serializable here, so the list and its DayBean entries must be
            // serializable at run time.
            intent.putExtra(EXTRA_PB_DAYS_LIST, (Serializable) mAllList);
            intent.putExtra(EXTRA_PB_STRAT_DAY, startDate);
            intent.putExtra(EXTRA_PB_DAY_NUMS, mSelectZqtsBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.rel_zqts) {
            if (mSelectZqtsPopWindow == null) {
                // Created on the first click and then reused.
                mSelectZqtsPopWindow = new SelectCommStrWindow(this, 23);
            }
            mSelectZqtsPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    // Store the choice and show its label before rebuilding, because setZqDays
                    // reads mSelectZqtsBean.
                    mSelectZqtsBean = mSelectItemBean;
                    KaoqinPaiBanSetingActivity.this.tv_zqts.setText(mSelectZqtsBean.showStr);
                    setZqDays();
                }
            });
            mSelectZqtsPopWindow.showPopupWindow(mSelectZqtsBean);
        } else if (id1 == R.id.rel_zqkssj) {
            // 时间范围
            Intent intent = new Intent(this, ChooseCalendarActivity.class);
            // 单选
            intent.putExtra("extra_single_choose", true);
            // The current range is passed under the same keys that onActivityResult reads back.
            intent.putExtra("mDateStrStart", startDate);
            intent.putExtra("mDateStrEnd", endDate);
            startActivityForResult(intent, REQUEST_TIME);
        }
    }

    private void setZqDays() {
        // Does nothing when no length is chosen or its param is empty, so the current list stays
        // as it is.
        if (mSelectZqtsBean == null || TextUtil.isEmpty(mSelectZqtsBean.getExtraParam())) {
            return;
        }

        if (mAllList == null) {
            mAllList = new ArrayList<>();
        }
        // Clearing drops every per-day type the user had set, so any change of length starts over
        // from defaults.
        mAllList.clear();
        // Integer.parseInt throws NumberFormatException if the param is not a decimal number.
        int all = Integer.parseInt(mSelectZqtsBean.getExtraParam());
        // Example: all = 3 gives days "1" and "2" with the Sb type and day "3" with the Xx type.
        // With all at zero or below the list ends up empty.
        for (int i = 1; i <= all; i++) {
            if (i == all) {
                mAllList.add(new KaoqinPaibanDayAdapter.DayBean(String.valueOf(i),
                        SelectCommBaseWindow.getKaoQinPbzqXxType(getApplicationContext()).getExtraParam(),
                        SelectCommBaseWindow.getKaoQinPbzqXxType(getApplicationContext()).showStr)
                );
            } else {
                mAllList.add(new KaoqinPaibanDayAdapter.DayBean(String.valueOf(i),
                        SelectCommBaseWindow.getKaoQinPbzqSbType(getApplicationContext()).getExtraParam(),
                        SelectCommBaseWindow.getKaoQinPbzqSbType(getApplicationContext()).showStr)
                );
            }
        }
        // Hands the rebuilt list to the adapter so it is redrawn.
        adapter.upadapter(mAllList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar result is ignored; on RESULT_OK the data intent is read without a
        // null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                startDate = data.getStringExtra("mDateStrStart");
                endDate = data.getStringExtra("mDateStrEnd");
                // Only the start date is shown, since the calendar is opened in single-choice
                // mode.
                tv_zqkssj.setText(startDate);
            }
        }
    }
}
