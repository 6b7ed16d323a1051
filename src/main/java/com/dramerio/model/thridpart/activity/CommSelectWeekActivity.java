/*
 * Lets the user tick days of the week from a fixed seven-row list and hands the choice back to the
 * caller. onCreate reads the two boolean extras, initViews binds the views and sets the switch
 * row, fillAdapter attaches the adapter and listeners, and then updateAdapter rebuilds alllist and
 * marks the days found in the incoming list. A row tap flips one entry, and the select-all text
 * flips every entry in alllist according to all_choose_flag. The title bar's right button returns
 * the chosen entries, the switch state and a 0/1 string built from alllist with RESULT_OK.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.adapter.CommSelectWeekAdapter;
import com.dramerio.model.thridpart.common.WeekBean;
import com.dramerio.model.thridpart.view.SlipButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommSelectWeekActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra keys shared by callers and the result: the title, the preselected and returned
     * WeekBean list, whether the switch row is shown, the switch state, and the 0/1 day string.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SELECT_WEEK_LIST = "extra_select_week";
    public static final String EXTRA_IS_KQPB = "extra_kqpb";
    public static final String EXTRA_IS_JJRTX = "extra_jjrtx";
    public static final String EXTRA_IS_KQPB_DATE_STR = "extra_kqpb_datestr";
    /**
     * Ids for the seven days; updateAdapter adds them in this order, which also fixes the position
     * of each digit in getAllStr.
     */
    public final static int week1 = 1;
    public final static int week2 = 2;
    public final static int week3 = 3;
    public final static int week4 = 4;
    public final static int week5 = 5;
    public final static int week6 = 6;
    public final static int week7 = 7;
    private TextView tv_select_all;
    private CommSelectWeekAdapter adapter;
    private ListView list_week;
    private boolean isKqpb = false;
    private boolean jjrxx = true;
    /**
     * True when the last select-all action selected every day; the select-all text then offers to
     * clear them.
     */
    private boolean all_choose_flag = false;
    List<WeekBean> alllist = new ArrayList<>();

    RelativeLayout rel_rel_jjr;

    SlipButton mSlipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isKqpb = getIntent().getBooleanExtra(EXTRA_IS_KQPB, false);
        // Defaults to true when the caller leaves this extra out, so the switch starts on.
        jjrxx = getIntent().getBooleanExtra(EXTRA_IS_JJRTX, true);
        setContentView(R.layout.comm_activity_select_week);
        initViews();
        fillAdapter();
        updateAdapter();
    }

    private void initViews() {
        list_week = (ListView) findViewById(R.id.list_week);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        rel_rel_jjr = (RelativeLayout) findViewById(R.id.rel_rel_jjr);
        mSlipButton = (SlipButton) findViewById(R.id.slip_wx_guide_push);

        // The switch row is shown only when EXTRA_IS_KQPB is true, but onTitleBarClickRight reads
        // the switch state either way.
        rel_rel_jjr.setVisibility(isKqpb ? View.VISIBLE : View.GONE);
        mSlipButton.setCheck(jjrxx);
    }

    private void fillAdapter() {
        adapter = new CommSelectWeekAdapter(this);
        list_week.setAdapter(adapter);
        list_week.setOnItemClickListener(this);
        tv_select_all.setOnClickListener(this);
    }

    private void updateAdapter() {
        alllist.clear();
        alllist.add(new WeekBean(week1, getWeekName(week1), false));
        alllist.add(new WeekBean(week2, getWeekName(week2), false));
        alllist.add(new WeekBean(week3, getWeekName(week3), false));
        alllist.add(new WeekBean(week4, getWeekName(week4), false));
        alllist.add(new WeekBean(week5, getWeekName(week5), false));
        alllist.add(new WeekBean(week6, getWeekName(week6), false));
        alllist.add(new WeekBean(week7, getWeekName(week7), false));


        // The caller's list is used only to match ids, and its entries are not put in alllist.
        // When the extra is absent this is null and every day starts unchosen.
        List<WeekBean> chooselist = (List<WeekBean>) getIntent().getSerializableExtra(EXTRA_SELECT_WEEK_LIST);
        if (chooselist != null) {
            for (WeekBean bean : alllist) {
                for (WeekBean s : chooselist) {
                    if (bean.id == s.id) {
                        bean.ischoose = true;
                        break;
                    }
                }
            }
        }
        // All-selected mode is chosen by size alone: seven incoming entries switch the text to the
        // clear action, while null or, say, three entries leave it on select all.
        if (chooselist != null && alllist.size() == chooselist.size()) {
            setUnSelect();
        } else {
            setSelect();
        }
        adapter.updateAdapter(alllist);
    }

    private void setUnSelect() {
        all_choose_flag = true;
        tv_select_all.setText(getString(R.string.comm_select_week3));
    }

    private void setSelect() {

        all_choose_flag = false;
        tv_select_all.setText(getString(R.string.comm_select_week2));
    }

    /**
     * Maps ids 1 to 7 to their string resources; any other value yields an empty string.
     */
    private String getWeekName(int week) {
        return week == week1 ? getString(R.string.comm_select_week5) :
                (week == week2 ? getString(R.string.comm_select_week6) :
                        (week == week3 ? getString(R.string.comm_select_week7) : (
                                week == week4 ? getString(R.string.comm_select_week8) : (
                                        week == week5 ? getString(R.string.comm_select_week9) : (
                                                week == week6 ? getString(R.string.comm_select_week10) : (
                                                        week == week7 ? getString(R.string.comm_select_week11) : "")
                                        )
                                )
                        )));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            center.setText(title);
        } else {
            center.setText(R.string.comm_select_week1);
        }
        right.setText(R.string.comm_select_week12);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);

        // With no day chosen, a toast is shown and the screen stays open without setting a result.
        if (getChooseStoreList().size() == 0) {
            Toast.makeText(this, R.string.comm_select_week13, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECT_WEEK_LIST, (Serializable) getChooseStoreList());
            intent.putExtra(EXTRA_IS_JJRTX, mSlipButton.isChecked());
            intent.putExtra(EXTRA_IS_KQPB_DATE_STR, getAllStr());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds a new list of the entries in alllist whose ischoose is set, in day order.
     */
    public List<WeekBean> getChooseStoreList() {
        List<WeekBean> chooseList = new ArrayList<>();
        for (WeekBean bean : alllist) {
            if (bean.ischoose) {
                chooseList.add(bean);
            }
        }
        return chooseList;
    }

    /**
     * Emits one digit per entry in alllist; for example, ids 1 and 3 chosen give "1,0,1,0,0,0,0".
     * The trailing comma is dropped, and an empty alllist gives an empty string.
     */
    public String getAllStr() {
        List<String> chooseList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (WeekBean bean : alllist) {
            if (bean.ischoose) {
                sb.append("1,");
            } else {
                sb.append("0,");
            }
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Flips every day at once based on all_choose_flag, not on the current checks; single row taps
     * change neither that flag nor the button text.
     */
    private void toogleChoose() {
        if (all_choose_flag) {
            setSelect();
            for (WeekBean bean : alllist) {
                bean.ischoose = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            setUnSelect();
            for (WeekBean bean : alllist) {
                bean.ischoose = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeekBean mWeekBean = adapter.getItem(position);
        // Flips the tapped entry and redraws; no other state is changed here.
        mWeekBean.ischoose = !mWeekBean.ischoose;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            toogleChoose();
        }
    }
}
