/*
 * Home-tab card that summarises evaluation data and starts with placeholder dashes. Each time
 * UpdateHomeTabItemView is called with true, it fires two independent requests. One fills the
 * overall and own counts; the other fetches the first list entry and shows its store name,
 * creation time and score. Each request resets only its own views to dashes on failure or empty
 * data, so one can succeed while the other shows placeholders. Tapping the card opens the
 * evaluation screen in a new task.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationCountEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EvaluationHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener {
    private Context mContext;
    CModuleOtherConfigs mModuleConfigs;
    private LinearLayout lay_out;
    private TextView tv_homeevation3, tv_homeevation4, tv_homeevation5, tv_homeevation1, tv_homeevation2, tv_right_fen;

    public EvaluationHomeItemView(Context context, CModuleOtherConfigs configs) {
        super(context);
        this.mContext = context;
        this.mModuleConfigs = configs;
        initViews();
        registerListener();
        setDefaultValue();
    }

    @Override
    public CModuleOtherConfigs getModuleConfig() {
        return mModuleConfigs;
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_indexview_home_evaluation, this);
        lay_out = (LinearLayout) findViewById(R.id.lay_out);
        tv_homeevation1 = (TextView) findViewById(R.id.tv_homeevation1);
        tv_homeevation2 = (TextView) findViewById(R.id.tv_homeevation2);
        tv_homeevation3 = (TextView) findViewById(R.id.tv_homeevation3);
        tv_homeevation4 = (TextView) findViewById(R.id.tv_homeevation4);
        tv_homeevation5 = (TextView) findViewById(R.id.tv_homeevation5);
        tv_right_fen = (TextView) findViewById(R.id.tv_right_fen);
    }

    private void registerListener() {
        lay_out.setOnClickListener(this);
    }

    @Override
    public void UpdateHomeTabItemView(boolean isShow) {
        // Nothing is requested when false is passed, so the current text stays as it is.
        if (isShow) {
            requestHttpData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_out) {
            // The new-task flag lets startActivity work even when the context is not an activity.
            mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.evaluation.activity.KpActivity"), mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    final String DEFAULT_VALUE = "-";

    private void setDefaultValue() {
        tv_homeevation1.setText(DEFAULT_VALUE);
        tv_homeevation2.setText(DEFAULT_VALUE);
        tv_homeevation3.setText(DEFAULT_VALUE);
        // The fourth view always keeps the resource label as its prefix, so only the part after it
        // becomes a dash.
        tv_homeevation4.setText(mContext.getString(R.string.evaluation_hometab_tv4) + DEFAULT_VALUE);

        tv_homeevation5.setText(DEFAULT_VALUE);
    }

    public void requestHttpData() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        EvaluationManager.getInstance().storeCount(nameValueUtils, new BaseIF<EvaluationCountEntity>() {

            @Override
            public void onSuccess(EvaluationCountEntity evaluationCountEntity) {
                if (evaluationCountEntity == null || evaluationCountEntity.data == null) {
                    // A null response or null data is treated like a failure, so both counts fall
                    // back to dashes.
                    onFailed(null);
                } else {
                    String leiji = evaluationCountEntity.data.all_examine_count;
                    String daichuli = evaluationCountEntity.data.my_examine_count;
                    // An empty count is shown as a dash instead of blank text.
                    tv_homeevation1.setText(TextUtils.isEmpty(leiji) ? DEFAULT_VALUE : leiji);
                    tv_homeevation2.setText(TextUtils.isEmpty(daichuli) ? DEFAULT_VALUE : daichuli);
                }
            }

            @Override
            public void onFailed(VolleyEntity baseEntity) {
                tv_homeevation1.setText(DEFAULT_VALUE);
                tv_homeevation2.setText(DEFAULT_VALUE);
            }
        });
        NameValueUtils nameValueUtils2 = new NameValueUtils();
        // Requests page 1 with a count of 1, so only the first entry is needed, and get(0) below
        // reads it.
        nameValueUtils2.put("count", 1);
        nameValueUtils2.put("page", 1);
        EvaluationManager.getInstance().kpmanageList(nameValueUtils2, new BaseIF<EvaluationManagerEntity>() {
            @Override
            public void onSuccess(EvaluationManagerEntity evaluationManagerEntity) {
                // A missing or empty list is routed to onFailed, which also guarantees that get(0)
                // below has an element.
                if (evaluationManagerEntity == null || evaluationManagerEntity.data == null || evaluationManagerEntity.data.items == null || evaluationManagerEntity.data.items.size() <= 0) {
                    onFailed(null);
                } else {
                    EvaluationManagerEntity.Items item = evaluationManagerEntity.data.items.get(0);
                    tv_homeevation3.setText(item.store_name);
                    // getStrTime throws on a null or non-numeric time, and the catch then shows
                    // the label followed by a dash.
                    try {
                        tv_homeevation4.setText(mContext.getString(R.string.evaluation_hometab_tv4) + getStrTime(item.create_time));
                    } catch (Exception e) {
                        tv_homeevation4.setText(mContext.getString(R.string.evaluation_hometab_tv4) + DEFAULT_VALUE);
                    }

                    String type = item.type;
                    float score = 0;
                    float total_score = 0;
                    // A score that fails to parse stays 0, so the display falls back to 0 or 0%
                    // instead of failing.
                    try {
                        score = Float.parseFloat(TextUtils.isEmpty(item.score) ? "0" : item.score);
                    } catch (Exception e) {
                    }
                    try {
                        total_score = Float.parseFloat(TextUtils.isEmpty(item.total_score) ? "0" : item.total_score);
                    } catch (Exception e) {
                    }
                    // For type "0" the score is shown as a whole number with tv_right_fen beside
                    // it, so 87.6 shows as 87. For type "1" it becomes a percentage of total_score
                    // with one decimal, so 45 of 60 gives 45*100/60 = 75.0%. Any other type leaves
                    // the fifth view unchanged.
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("0")) {
                            tv_right_fen.setVisibility(View.VISIBLE);
                            String scorestr = String.valueOf((int) score);
                            tv_homeevation5.setText(scorestr);
                        } else if (type.equals("1")) {
                            tv_right_fen.setVisibility(View.GONE);
                            String scorestr = "0%";
                            // A total of zero or less keeps the 0% text and avoids dividing by
                            // zero.
                            if (total_score > 0)
                                scorestr = String.format("%.1f", ((score * 100) / total_score)) + "%";
                            tv_homeevation5.setText(scorestr);
                        }

                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity baseEntity) {
                tv_homeevation3.setText(DEFAULT_VALUE);
                tv_homeevation4.setText(mContext.getString(R.string.evaluation_hometab_tv4) + DEFAULT_VALUE);
                tv_homeevation5.setText(DEFAULT_VALUE);
            }
        });

    }

    /**
     * Treats the input as seconds since the epoch and multiplies by 1000 to get the milliseconds
     * Date needs, so 60 becomes 60000 ms. Formatting uses the device's default time zone. Null or
     * non-numeric input throws NumberFormatException.
     */
    public String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }
}
