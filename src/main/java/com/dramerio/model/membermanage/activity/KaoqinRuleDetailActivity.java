/*
 * Shows one user's attendance schedule as loaded from the server, and offers three actions: open
 * the rule explanation, open KaoqinRuleSetActivity to set a schedule, and sync the schedule.
 * requestData runs from initView and again whenever a KaoqinMyScheduleBean with isAddSuccess set
 * comes through the bus. setSyncSchedule posts such a bean after a successful sync, so a sync
 * leads to a reload. The response is drawn in one of two ways: form_type "1" lists the working
 * weekdays with a single time range, and any other non-empty form_type lists the shift cycle with
 * work and rest times for each shift. If the schedule is missing or the request fails, the no-rule
 * layout is shown instead.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.KaoqinMyScheduleEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 考勤规则详情
 */
public class KaoqinRuleDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {

    TextView tv_szkq;
    TextView tv_tbkq;
    TextView tv_look_rule;
    /**
     * Read from the starting intent; sent as user_id when loading, as user_ids when syncing, and
     * passed on to the set-schedule screen.
     */
    String faceuserid;

    LinearLayout lay_has_rule;
    LinearLayout lay_no_rule;

    TextView tv_kqrq;
    TextView tv_sxbsj;
    TextView tv_wxsj;

    /**
     * When true, the set and sync actions and two info texts are hidden.
     */
    boolean isDaogou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView runs its first request and unregistered in onDestroy, so no
        // events arrive after the screen is gone.
        EventBus.getDefault().register(this);
        // Both extras are read before initView, because initView checks isDaogou and requestData
        // sends faceuserid.
        isDaogou = getIntent().getBooleanExtra("extra_isdaogouyuan", false);
        faceuserid = getIntent().getStringExtra("extra_userid");
        setContentView(R.layout.activity_guide_kaoqinrule);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新考勤信息
     *
     * @param entity
     */
    public void onEventMainThread(KaoqinMyScheduleEntity.KaoqinMyScheduleBean entity) {
        // Only beans flagged isAddSuccess trigger a reload; null or unflagged events are ignored.
        if (entity != null && entity.isAddSuccess) {
            requestData();
        }
    }

    private void initListener() {
        tv_look_rule.setOnClickListener(this);
        tv_szkq.setOnClickListener(this);
        tv_tbkq.setOnClickListener(this);
    }

    private void initView() {
        lay_has_rule = (LinearLayout) findViewById(R.id.lay_has_rule);
        lay_no_rule = (LinearLayout) findViewById(R.id.lay_no_rule);

        tv_look_rule = (TextView) findViewById(R.id.tv_look_rule);
        tv_szkq = (TextView) findViewById(R.id.tv_szkq);
        tv_tbkq = (TextView) findViewById(R.id.tv_tbkq);

        tv_kqrq = (TextView) findViewById(R.id.tv_kqrq);
        tv_sxbsj = (TextView) findViewById(R.id.tv_sxbsj);
        tv_wxsj = (TextView) findViewById(R.id.tv_wxsj);

        // In the else branch only tv_szkq is made visible; tv_tbkq keeps whatever visibility the
        // layout gives it.
        if (isDaogou) {
            tv_szkq.setVisibility(View.GONE);
            tv_tbkq.setVisibility(View.GONE);

            findViewById(R.id.tv_info1).setVisibility(View.GONE);
            findViewById(R.id.tv_info2).setVisibility(View.GONE);
        } else {
            tv_szkq.setVisibility(View.VISIBLE);
        }

        // Both layouts stay hidden until the response decides which one to show.
        lay_no_rule.setVisibility(View.GONE);
        lay_has_rule.setVisibility(View.GONE);

        requestData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop433);
    }

    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        // Dispatches on the clicked view's id.
        if (id1 == R.id.tv_look_rule) {
            // 去查看规则说明。
            startActivity(new Intent(KaoqinRuleDetailActivity.this, KaoqinRuleStepActivity.class));
        } else if (id1 == R.id.tv_tbkq) {
            // 去同步排班。
            setSyncSchedule();
        } else if (id1 == R.id.tv_szkq) {
            // 去设置排班
            Intent intent = new Intent(KaoqinRuleDetailActivity.this, KaoqinRuleSetActivity.class);
            // Forwards the user id so the set screen works on the same user.
            intent.putExtra("extra_userid", faceuserid);
            startActivity(intent);
        }
    }

    /**
     * 请求服务器
     */
    private void requestData() {
        NameValueUtils params = new NameValueUtils();
        params.put("user_id", faceuserid);

        // Every callback hides the loading view again, on success and on failure.
        showViewStubLoading();
        CustomerManager.getInstance().faceShoppingGuideMySchedule(params, new BaseIF<KaoqinMyScheduleEntity>() {
            @Override
            public void onSuccess(KaoqinMyScheduleEntity entity) {
                hideViewStubLoading();
                // form_type
                // 1表示单班次，其他表示多班次，为空表示未设置
                if (entity != null && entity.data != null && !TextUtils.isEmpty(entity.data.form_type)) {
                    // A non-empty form_type means a schedule exists; the has-rule layout is filled
                    // in below.
                    lay_no_rule.setVisibility(View.GONE);
                    lay_has_rule.setVisibility(View.VISIBLE);

                    // In the single-shift branch this holds seven flags from Monday to Sunday,
                    // with "1" meaning a working day. In the multi-shift branch it holds one entry
                    // per cycle day: a shift id, or "0" for a rest day.
                    String week[] = entity.data.arrangement;

                    if ("1".equals(entity.data.form_type)) {
                        // 单班次

                        //考勤日期
                        //周一  周二  周三  周四  周五  周六  周日
                        //["0","1","1","1","1","1","1"]

                        String karq = "考勤日期：";
                        // Example: ["0","1","1","1","1","1","1"] gives Tuesday through Sunday,
                        // each followed by a full-width comma. Indexes above 6 are skipped.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < week.length; i++) {
                            String check = week[i];
                            if ("1".equals(check)) {
                                if (i == 0) {
                                    sb.append("周一，");
                                } else if (i == 1) {
                                    sb.append("周二，");
                                } else if (i == 2) {
                                    sb.append("周三，");
                                } else if (i == 3) {
                                    sb.append("周四，");
                                } else if (i == 4) {
                                    sb.append("周五，");
                                } else if (i == 5) {
                                    sb.append("周六，");
                                } else if (i == 6) {
                                    sb.append("周日，");
                                }
                            }
                        }
                        if (sb.length() > 0) {
                            // Removes the trailing comma; the text stays empty if no day is
                            // flagged.
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        karq += sb.toString();
                        // The holiday note is added only when allow_official_holiday is "1".
                        karq += ("1".equals(entity.data.allow_official_holiday) ? "；法定节假日自动排休" : "");
                        tv_kqrq.setText(karq);

                        tv_sxbsj.setText("上下班时间：" + entity.data.schedule);
                        // An empty rest time shows "--", but the view is hidden just below in that
                        // case.
                        tv_wxsj.setText("午休时间：" + (TextUtils.isEmpty(entity.data.rest_time) ? "--" : entity.data.rest_time));
                        if (TextUtils.isEmpty(entity.data.rest_time)) {
                            tv_wxsj.setVisibility(View.GONE);
                        } else {
                            tv_wxsj.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 多班次

                        KaoqinMyScheduleEntity.KaoqinMyScheduleBean mKaoqinMyScheduleBean = entity.data;

                        // Three builders: work-time lines, rest-time lines, and the cycle summary
                        // text.
                        StringBuilder schedulessbsj = new StringBuilder();
                        StringBuilder schedulesxxsj = new StringBuilder();
                        StringBuilder kqrq = new StringBuilder();

                        // 4,4,4,4,4,2,3
                        // 1  2  3  4  5  6  7
                        if (week != null && week.length > 0) {
                            // The cycle length is the number of entries; a 7-entry array is shown
                            // as 7 days.
                            kqrq.append("排班周期：周期天数：" + week.length + "天 | 周期班次：");
                            // Holds shift ids already described, so a shift that repeats in the
                            // cycle has its times listed once while its title is still added for
                            // each day it appears.
                            ArrayList<String> ids = new ArrayList<>();
                            for (String id : week) {
                                if (!"0".equals(id)) {
                                    // A missing shift, or one without a title, adds nothing to the
                                    // summary and is not recorded in ids.
                                    KaoqinMyScheduleEntity.SchedulesBean mSchedulesBean = mKaoqinMyScheduleBean.getSchedule(id);
                                    if (mSchedulesBean != null && !TextUtils.isEmpty(mSchedulesBean.title)) {
                                        kqrq.append(mSchedulesBean.title + "，");

                                        List<KaoqinMyScheduleEntity.WorksBean> works = mSchedulesBean.works;
                                        if (works != null && works.size() > 0) {
                                            StringBuilder linshi1 = new StringBuilder();
                                            StringBuilder linshi2 = new StringBuilder();

                                            for (KaoqinMyScheduleEntity.WorksBean mWorksBean : works) {
                                                // A work range is added only when both start and end
                                                // are non-empty and the shift has not been described
                                                // yet; rest ranges follow the same rule.
                                                if (!ids.contains(id) && !TextUtils.isEmpty(mWorksBean.work_start_time) && !TextUtils.isEmpty(mWorksBean.work_end_time)) {
                                                    linshi1.append(mWorksBean.work_start_time + "-" + mWorksBean.work_end_time + "，");
                                                }

                                                if (!ids.contains(id) && !TextUtils.isEmpty(mWorksBean.rest_start_time) && !TextUtils.isEmpty(mWorksBean.rest_end_time)) {
                                                    linshi2.append(mWorksBean.rest_start_time + "-" + mWorksBean.rest_end_time + "，");
                                                }
                                            }

                                            // Removes the trailing comma from each joined range
                                            // list.
                                            if (linshi1.length() > 0) {
                                                linshi1.deleteCharAt(linshi1.length() - 1);
                                            }
                                            if (linshi2.length() > 0) {
                                                linshi2.deleteCharAt(linshi2.length() - 1);
                                            }

                                            if (linshi1.length() > 0) {
                                                // Each shift's line ends with ";\n". The last
                                                // newline is removed before display, and the ';'
                                                // stays.
                                                schedulessbsj.append(mSchedulesBean.title + "上下班时间：" + linshi1.toString() + ";\n");
                                            }
                                            if (linshi2.length() > 0) {
                                                schedulesxxsj.append(mSchedulesBean.title + "午休时间：" + linshi2.toString() + ";\n");
                                            }
                                        }
                                        // Recorded even when the shift has no works, so its later
                                        // days add only the title.
                                        ids.add(id);
                                    }
                                } else {
                                    // A "0" entry shows as a rest day in the summary.
                                    kqrq.append("休息，");
                                }
                            }

                            if (kqrq.length() > 0) {
                                // Removes the trailing comma after the last day's entry.
                                kqrq.deleteCharAt(kqrq.length() - 1);
                            }

                            kqrq.append("1".equals(entity.data.allow_official_holiday) ? "；法定节假日自动排休" : "");

                            tv_kqrq.setText(kqrq.toString());


                            // Only the final newline is removed; the separators between shifts
                            // stay.
                            if (schedulessbsj.lastIndexOf("\n") >= 0) {
                                schedulessbsj.deleteCharAt(schedulessbsj.lastIndexOf("\n"));
                            }
                            tv_sxbsj.setText(schedulessbsj.toString());

                            if (schedulesxxsj.lastIndexOf("\n") >= 0) {
                                schedulesxxsj.deleteCharAt(schedulesxxsj.lastIndexOf("\n"));
                            }
                            tv_wxsj.setText(schedulesxxsj.toString());

                            // Hidden when no shift has a complete rest range.
                            if (TextUtils.isEmpty(schedulesxxsj.toString())) {
                                tv_wxsj.setVisibility(View.GONE);
                            } else {
                                tv_wxsj.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // An empty or unset form_type shows the no-rule layout.
                    lay_no_rule.setVisibility(View.VISIBLE);
                    lay_has_rule.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                // A failed request shows the same no-rule layout as a user with no schedule.
                lay_no_rule.setVisibility(View.VISIBLE);
                lay_has_rule.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 同步考勤
     */
    private void setSyncSchedule() {
        NameValueUtils params = new NameValueUtils();
        // The sync request uses the key user_ids and sends this single user's id.
        params.put("user_ids", faceuserid);

        showViewStubLoading();
        CustomerManager.getInstance().faceShoppingGuideSyncSchedule(params, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                showContent(KaoqinRuleDetailActivity.this, "同步成功");
                // 通知刷新考勤信息
                KaoqinMyScheduleEntity.KaoqinMyScheduleBean bean = new KaoqinMyScheduleEntity.KaoqinMyScheduleBean();
                bean.isAddSuccess = true;
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                // On failure no event is posted, so the displayed schedule is not reloaded.
                showContent(KaoqinRuleDetailActivity.this, "同步失败");
            }
        });
    }
}
