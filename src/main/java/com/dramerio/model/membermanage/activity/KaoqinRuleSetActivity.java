/*
 * Collects a schedule rule for the user id passed as "extra_userid" and submits it with
 * CustomerManager.faceShoppingGuideSetSchedule. The rule is made of work start and end times, an
 * optional rest window that is used only while slip_wx_guide_push is checked, a type picked from a
 * list, and a day arrangement. The times live in int hour and minute fields, which the set*Text
 * helpers copy into TextViews as HH:mm. Time pickers check each new value against the other times,
 * and the right title-bar button checks everything again before sending. The arrangement comes
 * back from one of two child activities through onActivityResult, and after a successful save the
 * screen finishes and posts a KaoqinMyScheduleBean with isAddSuccess set on EventBus.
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
import com.dramerio.model.membermanage.adapter.KaoqinPaibanDayAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.CommSelectWeekActivity;
import com.dramerio.model.thridpart.common.WeekBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.KaoqinMyScheduleEntity;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrCenterListViewWindow;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.view.SlipButton;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤规则页面
 */
public class KaoqinRuleSetActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the week-selection result apart from the
     * KaoqinPaiBanSetingActivity result.
     */
    public static final int REQUEST_KAOAIN_DATE = 1;
    public static final int REQUEST_PAIBAN_DATE = 2;
    RelativeLayout rel_kqlx, rel_sbsj, rel_xbsj, rel_kssj, rel_jssj, rel_kqrq;
    TextView tv_kqlx, tv_sbsj, tv_xbsj, tv_kssj, tv_jssj, tv_kqrq, tv_kqrq_left;
    SlipButton slip_wx_guide_push;
    SelectHourAndMinPopWindow mSelectSbsjPopWindow, mSelectXbsjPopWindow, mSelectWxsjStartPopWindow, mSelectWxsjEndPopWindow;
    /**
     * mSelectKqlxBean is the chosen type: its showStr picks which arrangement screen opens, and
     * its extra param is sent as form_type. mSelectZqtsBean is only stored from
     * KaoqinPaiBanSetingActivity and handed back to it on the next visit.
     */
    SelectCommBaseWindow.SelectItemBean mSelectKqlxBean, mSelectZqtsBean;
    SelectCommStrCenterListViewWindow mSelectKqlxPopWindow;
    /**
     * Set only by the week-selection result; jjrtx stays false until that screen returns, and
     * mWeekStr is sent as "arrangement" for type "1".
     */
    List<WeekBean> chooseWeeklist;
    String mWeekStr;
    boolean jjrtx;
    /**
     * startDate is set only by the KaoqinPaiBanSetingActivity result and sent as start_date for
     * type "2"; faceuserid is sent as user_ids.
     */
    String startDate;
    String faceuserid;
    /**
     * Default times, so tv_sbsj and tv_xbsj show 09:00 and 18:00 as soon as initData runs.
     */
    int sbsjHour = 9, sbsjMinute = 0;
    int xbsjHour = 18, xbsjMinute = 0;

    /**
     * The rest window defaults to 12:00 to 13:00; it is only validated and sent while the switch
     * is checked.
     */
    int wxsjStartHour = 12, wxsjStartMinute = 0;
    int wxsjEndHour = 13, wxsjEndMinute = 0;

    /**
     * Day entries from KaoqinPaiBanSetingActivity; their type values become the comma-joined
     * arrangement for type "2".
     */
    private List<KaoqinPaibanDayAdapter.DayBean> mAllList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both of them use the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqinruleset);
        faceuserid = getIntent().getStringExtra("extra_userid");
        initView();
        initData();
        initListener();
    }

    /**
     * Fills every time TextView from the int defaults and preselects the first entry of the type
     * list; setKqlxText then sets the date label and clears the date text.
     */
    private void initData() {
        setSlipButton();
        setSbsjText();
        setXbsjText();
        setWxsjStartText();
        setWxsjEndText();
        mSelectKqlxBean = SelectCommBaseWindow.getALl_TYPE_ADD_FACE_GUIDE_KQTYPE(getApplicationContext()).get(0);
        setKqlxText();
    }

    /**
     * Shows the rest start and end rows only while the switch is checked; it runs once at startup
     * and again on every toggle, so the rows always match the switch.
     */
    private void setSlipButton() {
        rel_kssj.setVisibility(slip_wx_guide_push.isChecked() ? View.VISIBLE : View.GONE);
        rel_jssj.setVisibility(slip_wx_guide_push.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each row click is routed to onClick; the switch listener only refreshes the rest rows,
     * because the checked state is read again at submit time.
     */
    private void initListener() {
        rel_kqlx.setOnClickListener(this);
        rel_sbsj.setOnClickListener(this);
        rel_xbsj.setOnClickListener(this);
        rel_kssj.setOnClickListener(this);
        rel_jssj.setOnClickListener(this);
        rel_kqrq.setOnClickListener(this);
        slip_wx_guide_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                setSlipButton();
            }
        });
    }

    private void initView() {
        rel_kqlx = (RelativeLayout)findViewById(R.id.rel_kqlx);
        rel_sbsj = (RelativeLayout)findViewById(R.id.rel_sbsj);
        rel_xbsj = (RelativeLayout)findViewById(R.id.rel_xbsj);
        rel_kssj = (RelativeLayout)findViewById(R.id.rel_kssj);
        rel_jssj = (RelativeLayout)findViewById(R.id.rel_jssj);
        rel_kqrq = (RelativeLayout)findViewById(R.id.rel_kqrq);

        tv_kqlx = (TextView)findViewById(R.id.tv_kqlx);
        tv_sbsj = (TextView)findViewById(R.id.tv_sbsj);
        tv_xbsj = (TextView)findViewById(R.id.tv_xbsj);
        tv_kssj = (TextView)findViewById(R.id.tv_kssj);
        tv_jssj = (TextView)findViewById(R.id.tv_jssj);
        tv_kqrq = (TextView)findViewById(R.id.tv_kqrq);
        tv_kqrq_left = (TextView)findViewById(R.id.tv_kqrq_left);
        slip_wx_guide_push = (SlipButton)findViewById(R.id.slip_wx_guide_push);

    }

    /**
     * Makes the right title-bar button visible, and onTitleBarClickRight then acts as the submit
     * action.
     */
    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop433);
        right.setText(R.string.repeatcustomer230);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Submits only when every check passes, in this order: both work times present and different;
     * if the switch is on, both rest times present and different and both yanzheng checks true; a
     * type chosen; date text present. Each failure shows one message and sends nothing.
     */
    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // The values sent are taken from the displayed text rather than the int fields; the
        // set*Text helpers keep the two in step.
        String sbsj = tv_sbsj.getText().toString().trim();
        String xbsj = tv_xbsj.getText().toString().trim();
        String kssj = tv_kssj.getText().toString().trim();
        String jssj = tv_jssj.getText().toString().trim();
        if (TextUtils.isEmpty(sbsj) || TextUtils.isEmpty(xbsj)) {
            showContent(KaoqinRuleSetActivity.this, "请选择上下班时间");
        } else if (sbsj.equals(xbsj)) {
            showContent(KaoqinRuleSetActivity.this, "上下班时间不能一样");
        } else {
            if (slip_wx_guide_push.isChecked()) {
                if (TextUtils.isEmpty(kssj) || TextUtils.isEmpty(jssj)) {
                    showContent(KaoqinRuleSetActivity.this, "请选择午休开始结束时间");
                    return;
                }
                if (kssj.equals(jssj)) {
                    showContent(KaoqinRuleSetActivity.this, "午休开始结束时间不能一样");
                    return;
                }

                // Re-checks with the stored rest times, because the work times may have changed
                // after the rest window was picked. yanzhengWxEnd also writes the same end time
                // back and refreshes its text.
                if (!yanzhengWxStart(wxsjStartHour, wxsjStartMinute)) {
                    return;
                }

                if (!yanzhengWxEnd(wxsjEndHour, wxsjEndMinute)) {
                    return;
                }
            }
            if (mSelectKqlxBean == null) {
                showContent(KaoqinRuleSetActivity.this, "请选择考勤类型");
            } else {
                String type = mSelectKqlxBean.getExtraParam();
                // An empty tv_kqrq means no arrangement has been chosen since the type was last
                // set, because setKqlxText clears it.
                if (TextUtils.isEmpty(tv_kqrq.getText().toString().trim())) {
                    showContent(KaoqinRuleSetActivity.this, "请选择排班日期");
                } else {
                    NameValueUtils params = new NameValueUtils();
                    params.put("form_type", type);
                    params.put("user_ids", faceuserid);
                    // Type "1" sends the holiday flag and the week string from the week screen.
                    // Type "2" sends the start date and the day types. Any other type sends
                    // neither field.
                    if ("1".equals(type)) {
                        params.put("allow_official_holiday", jjrtx ? "1" : "0");
                        params.put("arrangement", mWeekStr);
                    }else if ("2".equals(type)) {
                        params.put("start_date", startDate);
                        // Joins each day's type with commas and then drops the trailing comma, so
                        // types 1, 0, 2 become "1,0,2" and an empty list gives "".
                        StringBuilder sbs = new StringBuilder();
                        for (KaoqinPaibanDayAdapter.DayBean day :mAllList) {
                            sbs.append(day.type + ",");
                        }
                        if (sbs.length() > 0) {
                            sbs = sbs.deleteCharAt(sbs.length() - 1);
                        }
                        params.put("arrangement", sbs.toString());
                    }
                    // Builds a one-element JSON array by hand. Each pair ends with a comma, and
                    // deleting the last comma closes the object, so 09:00 and 18:00 with the
                    // switch off give [{"work_start_time":"09:00","work_end_time":"18:00"}]. The
                    // HH:mm values contain no commas, so lastIndexOf always finds the trailing
                    // one.
                    StringBuilder sb = new StringBuilder();
                    sb.append("[{");
                    sb.append("\"work_start_time\":\"" + sbsj + "\",");
                    sb.append("\"work_end_time\":\"" + xbsj + "\",");
                    if (slip_wx_guide_push.isChecked()) {
                    sb.append("\"rest_start_time\":\"" + kssj + "\",");
                    sb.append("\"rest_end_time\":\"" + jssj + "\",");
                    }
                    sb.deleteCharAt(sb.lastIndexOf(","));
                    sb.append("}]");
                    params.put("works", sb.toString());
                    // The loading view stays up until one of the two callbacks hides it.
                    showViewStubLoading();
                    CustomerManager.getInstance().faceShoppingGuideSetSchedule(params, new BaseIF<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity baseEntity) {
                            hideViewStubLoading();
                            showContent(KaoqinRuleSetActivity.this, "设置成功");
                            KaoqinRuleSetActivity.this.finish();
                            KaoqinMyScheduleEntity.KaoqinMyScheduleBean entity = new KaoqinMyScheduleEntity.KaoqinMyScheduleBean();
                            entity.isAddSuccess = true;
                            EventBus.getDefault().post(entity);
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            hideViewStubLoading();
                            // Shows the server message when there is one, otherwise a fixed
                            // failure text.
                            if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                                showContent(KaoqinRuleSetActivity.this, volleyEntity.getMsg());
                            } else {
                                showContent(KaoqinRuleSetActivity.this, "设置失败");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Each popup is created on first use and reused afterwards; a new callback is attached on
     * every click before the popup is shown.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_kqlx) {
            if (mSelectKqlxPopWindow == null) {
                mSelectKqlxPopWindow = new SelectCommStrCenterListViewWindow(this, 22);
            }
            mSelectKqlxPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean bean) {
                    // The selection is replaced only when the picked item's showStr differs, or
                    // when either bean is null. Picking the same type again therefore keeps the
                    // current date text, while a different type clears it through setKqlxText.
                    if (mSelectKqlxBean == null
                            || bean == null
                            || !mSelectKqlxBean.showStr.equals(bean.showStr)) {
                        mSelectKqlxBean = bean;
                        setKqlxText();
                    }
                }
            });
            mSelectKqlxPopWindow.showPopupWindow(mSelectKqlxBean);
        } else if (id == R.id.rel_sbsj) {
            if (mSelectSbsjPopWindow == null) {
                mSelectSbsjPopWindow = new SelectHourAndMinPopWindow(this);
            }
            mSelectSbsjPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectHourAndMinPopWindow powindow, int hour, int minute) {
                    // isTimeEquals returns true when the times differ, so the popup closes and the
                    // start is stored only when it differs from the current end; otherwise a
                    // message is shown and the popup stays open.
                    if (isTimeEquals(hour, minute, xbsjHour, xbsjMinute)) {
                        mSelectSbsjPopWindow.hidePopupWindow();
                        sbsjHour = hour;
                        sbsjMinute = minute;
                        setSbsjText();
                    } else {
                        showContent(KaoqinRuleSetActivity.this, "上下班时间不能一样");
                    }
                }
            });
            mSelectSbsjPopWindow.showPopupWindow();
        } else if (id == R.id.rel_xbsj) {
            if (mSelectXbsjPopWindow == null) {
                mSelectXbsjPopWindow = new SelectHourAndMinPopWindow(this);
            }
            mSelectXbsjPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectHourAndMinPopWindow powindow, int hour, int minute) {
                    // Same rule for the end time: it is accepted only when it differs from the
                    // stored start.
                    if (isTimeEquals(sbsjHour, sbsjMinute, hour, minute)) {
                        mSelectXbsjPopWindow.hidePopupWindow();
                        xbsjHour = hour;
                        xbsjMinute = minute;
                        setXbsjText();
                    } else {
                        showContent(KaoqinRuleSetActivity.this, "上下班时间不能一样");
                    }
                }
            });
            mSelectXbsjPopWindow.showPopupWindow();
        } else if (id == R.id.rel_kssj) {
            if (mSelectWxsjStartPopWindow == null) {
                mSelectWxsjStartPopWindow = new SelectHourAndMinPopWindow(this);
            }
            mSelectWxsjStartPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectHourAndMinPopWindow powindow, int hour, int minute) {
                    // The pick is blocked only when both work-time texts are empty. In that case
                    // the popup is closed without storing anything.
                    if (tv_xbsj.getText().toString().trim().isEmpty() && tv_sbsj.getText().toString().trim().isEmpty()) {
                        showContent(KaoqinRuleSetActivity.this,"请先选择上下班时间");
                        powindow.hidePopupWindow();
                    } else {
                        // A valid rest start also resets the rest end to the same value, so the
                        // submit check on equal times fails until a new end is picked.
                        if (yanzhengWxStart(hour,minute)) {
                            mSelectWxsjStartPopWindow.hidePopupWindow();
                            wxsjStartHour = hour;
                            wxsjStartMinute = minute;
                            wxsjEndHour = wxsjStartHour;
                            wxsjEndMinute = wxsjStartMinute;
                            setWxsjStartText();
                            setWxsjEndText();
                        }

                    }
                }
            });
            mSelectWxsjStartPopWindow.showPopupWindow();
        } else if (id == R.id.rel_jssj) {
            if (mSelectWxsjEndPopWindow == null) {
                mSelectWxsjEndPopWindow = new SelectHourAndMinPopWindow(this);
            }
            mSelectWxsjEndPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectHourAndMinPopWindow powindow, int hour, int minute) {
                    if (tv_xbsj.getText().toString().trim().isEmpty() && tv_sbsj.getText().toString().trim().isEmpty()) {
                        showContent(KaoqinRuleSetActivity.this,"请先选择上下班时间");
                        powindow.hidePopupWindow();
                    } else {
                        // yanzhengWxEnd already stores and displays the end time when it returns
                        // true; the assignments below repeat that.
                        if (yanzhengWxEnd(hour,minute)) {
                            mSelectWxsjEndPopWindow.hidePopupWindow();
                            wxsjEndHour = hour;
                            wxsjEndMinute = minute;
                            setWxsjEndText();
                        }
                    }
                }
            });
            mSelectWxsjEndPopWindow.showPopupWindow();
        } else if (id == R.id.rel_kqrq) {
            // The date screen depends on the type, so a type must be chosen first.
            if (mSelectKqlxBean == null) {
                showContent(KaoqinRuleSetActivity.this, "请选择考勤类型");
                return;
            }
            // The week screen opens when the type's showStr matches the comm_message_info_28
            // string, and the day-arrangement screen opens otherwise. Each is given the current
            // selection so it can show what was picked before.
            if (getString(R.string.comm_message_info_28).equals(mSelectKqlxBean.showStr)) {
                Intent intent = new Intent(this, CommSelectWeekActivity.class);
                intent.putExtra("extra_select_week", (Serializable) chooseWeeklist);
                intent.putExtra("extra_kqpb", true);
                intent.putExtra("extra_jjrtx", jjrtx);
                startActivityForResult(intent, REQUEST_KAOAIN_DATE);
            } else {
                Intent intent = new Intent(this, KaoqinPaiBanSetingActivity.class);
                intent.putExtra("extra_pb_days_list", (Serializable) mAllList);
                intent.putExtra("extra_pb_start_day", startDate);
                intent.putExtra("extra_pb_day_nums", mSelectZqtsBean);
                startActivityForResult(intent, REQUEST_PAIBAN_DATE);
            }
        }
    }

    /**
     * Converts times to minutes after midnight. For a day shift (start below end) the rest start
     * must lie within start..end inclusive. For an overnight shift such as 22:00 to 06:00 (1320
     * and 360) it must be before 360 or at least 1320, so 02:00 (120) passes and 12:00 (720)
     * fails. A failure shows a tip and returns false.
     */
    public boolean yanzhengWxStart(int wxsjStartH ,int wxsjStartM) {
        boolean result = false;

        int sbsjTimes = sbsjHour * 60 + sbsjMinute;
        int xbsjTimes = xbsjHour * 60 + xbsjMinute;
        int wxsjStartTimes = wxsjStartH * 60 + wxsjStartM;

        if (sbsjTimes == xbsjTimes) {
            showTip("上下班时间不能相等");
        } else if (sbsjTimes < xbsjTimes) {
            if (wxsjStartTimes < sbsjTimes || wxsjStartTimes > xbsjTimes) {
                showTip("午休开始时间必须位于上下班时间之间");
            } else {
                result = true;
            }
        } else {
            if (wxsjStartTimes < xbsjTimes || wxsjStartTimes >= sbsjTimes) {
                result = true;
            } else {
                showTip("午休开始时间必须位于上下班时间之间");
            }
        }
        return result;
    }

    /**
     * Reads the rest start from the stored fields, not from a parameter, so the start must already
     * be saved. For a day shift both rest times must lie inside the work range and the start must
     * be strictly earlier: with 09:00 to 18:00, 12:00 to 13:00 (720 and 780) passes.
     */
    public boolean yanzhengWxEnd(int wxsjEndH ,int wxsjEndM) {
        boolean result = false;

        int sbsjTimes = sbsjHour * 60 + sbsjMinute;
        int xbsjTimes = xbsjHour * 60 + xbsjMinute;
        int wxsjStartTimes = wxsjStartHour * 60 + wxsjStartMinute;
        int wxsjEndTimes = wxsjEndH * 60 + wxsjEndM;

        if (sbsjTimes == xbsjTimes) {
            showTip("上下班时间不能相等");
        } else if (sbsjTimes < xbsjTimes) {
            if (wxsjStartTimes < sbsjTimes || wxsjStartTimes > xbsjTimes) {
                showTip("午休开始时间必须位于上下班时间之间");
            } else if (wxsjEndTimes < sbsjTimes || wxsjEndTimes > xbsjTimes) {
                showTip("午休结束时间必须位于上下班时间之间");
            } else if (wxsjStartTimes >= wxsjEndTimes) {
                showTip("午休结束时间必须大于午休开始时间");
            } else {
                result = true;
            }
        } else {
            // For an overnight shift both rest times must fall outside xbsj..sbsj. They are
            // accepted either on the same side of midnight with start before end, or wrapping with
            // start at sbsj or later and end at xbsj or earlier. With 22:00 to 06:00, 23:30 to
            // 00:30 (1410 and 30) passes the wrap case, while 02:00 to 01:00 (120 and 60) fails
            // both.
            if (wxsjStartTimes < xbsjTimes || wxsjStartTimes >= sbsjTimes) {
                if (wxsjEndTimes < xbsjTimes || wxsjEndTimes >= sbsjTimes) {
                    if ((wxsjStartTimes < wxsjEndTimes && (wxsjStartTimes >= sbsjTimes || wxsjEndTimes < xbsjTimes)) || (wxsjEndTimes >= 0 && wxsjEndTimes <= xbsjTimes && wxsjStartTimes >= sbsjTimes && wxsjStartTimes < (24 * 60))) {
                        result = true;
                    } else {
                        showTip("午休结束时间必须大于午休开始时间");
                    }
                } else {
                    showTip("午休结束时间必须位于上下班时间之间");
                }
            } else {
                showTip("午休开始时间必须位于上下班时间之间");
            }
        }
        // A successful check also saves the end time and refreshes tv_jssj, so calling this from
        // the end picker commits the value.
        if (result) {
            wxsjEndHour = wxsjEndH;
            wxsjEndMinute = wxsjEndM;
            setWxsjEndText();
        }
        return result;
    }

    private void showTip(String str) {
        showContent(KaoqinRuleSetActivity.this,str);
    }

    /**
     * Results are used only with RESULT_OK and non-null data; a cancelled screen keeps the earlier
     * selection. A missing holiday extra reads as true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == REQUEST_KAOAIN_DATE) {
                chooseWeeklist = (List<WeekBean>) data.getSerializableExtra("extra_select_week");
                mWeekStr = data.getStringExtra("extra_kqpb_datestr");
                jjrtx = data.getBooleanExtra("extra_jjrtx", true);
                setKqrqText();
            } else if (data != null && requestCode == REQUEST_PAIBAN_DATE) {
                // Replaces the whole day list, start date and count bean with the values returned
                // by the screen.
                mAllList = (List<KaoqinPaibanDayAdapter.DayBean>) data.getSerializableExtra("extra_pb_days_list");
                startDate = data.getStringExtra("extra_pb_start_day");
                mSelectZqtsBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_pb_day_nums");
                setKqpbText();
            }
        }
    }

    /**
     * Shows the day type names joined by "/", so "A" and "B" become "A/B". If the list is null the
     * text is left unchanged.
     */
    private void setKqpbText() {
        if (mAllList != null) {
            StringBuilder sb = new StringBuilder();
            for (KaoqinPaibanDayAdapter.DayBean bean : mAllList) {
                sb.append(bean.typename).append("/");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_kqrq.setText(sb.toString());
        }
    }

    /**
     * Shows the chosen week names joined by "/" in the same way. A non-empty result is what lets
     * submit pass the date check.
     */
    private void setKqrqText() {
        if (chooseWeeklist != null) {
            StringBuilder sb = new StringBuilder();
            for (WeekBean bean :chooseWeeklist) {
                sb.append(bean.name).append("/");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_kqrq.setText(sb.toString());
        }
    }

    /**
     * Pads hour and minute to two digits, so 9 and 0 become "09:00"; submit sends this exact
     * string.
     */
    private void setSbsjText() {
        String startSbsj = String.format("%02d", sbsjHour) + ":" + String.format("%02d", sbsjMinute);
        tv_sbsj.setText(startSbsj);
    }

    private void setXbsjText() {
        String startSbsj = String.format("%02d", xbsjHour) + ":" + String.format("%02d", xbsjMinute);
        tv_xbsj.setText(startSbsj);
    }

    private void setWxsjStartText() {
        String startWxsj = String.format("%02d", wxsjStartHour) + ":" + String.format("%02d", wxsjStartMinute);
        tv_kssj.setText(startWxsj);
    }

    private void setWxsjEndText() {
        String endWxsj = String.format("%02d", wxsjEndHour) + ":" + String.format("%02d", wxsjEndMinute);
        tv_jssj.setText(endWxsj);
    }

    // true when the two times differ
    private boolean isTimeEquals(int sHour, int sMinute, int eHour, int eMinute) {
        return (sHour != eHour || sMinute != eMinute);
    }

    /**
     * The date label changes with the type, and the date text is cleared on every call. Only the
     * displayed text is cleared, and that is enough to make submit ask for a new date selection.
     */
    private void setKqlxText() {
        if (mSelectKqlxBean != null) {
            tv_kqlx.setText(mSelectKqlxBean.showStr);
            if (getString(R.string.comm_message_info_28).equals(mSelectKqlxBean.showStr)) {
                tv_kqrq_left.setText(R.string.repeatcustomerfaceshop452);
                tv_kqrq.setText("");
            } else {
                tv_kqrq_left.setText(R.string.repeatcustomerfaceshop453);
                tv_kqrq.setText("");
            }
        }
    }

}
