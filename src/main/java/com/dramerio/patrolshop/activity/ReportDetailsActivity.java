/*
 * Shows one submitted patrol report, identified by a commit id that arrives in the launching
 * intent. The list adapter is bound to an empty list first, and the details request is sent only
 * when the window first gains focus. On success the header views are filled: pass and fail counts,
 * store, plan, inspector, date and an optional AI marker. The list contents are then replaced and
 * the scroll view returns to the top. A failure only hides the loading indicator.
 */
package com.dramerio.patrolshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopReportDetailsEntity;
import com.dramerio.model.thridpart.view.ListViewForScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.ReportDetailsAdapter;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailsActivity extends BaseTitleBarActivity{

    /**
     * Intent extra key under which callers pass the commit id that requestReportDetailData sends
     * as "commit_id".
     */
    public static final String EXTRA_DATA = "extra_data";
    ReportDetailsAdapter mDetailsAdapter;
    ListViewForScrollView mDetailsListView;

    ScrollView scrollView_id;
    TextView report_qualified_num,report_unqualified_num,report_store,report_plan,report_inspector,report_date;
    private TextView icon_znxc;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing old rows.
     */
    List<PatrolShopReportDetailsEntity.ReportDetailsContent> mListData = new ArrayList<PatrolShopReportDetailsEntity.ReportDetailsContent>();
    String commit_id = "";
    /**
     * Set to false after the first focus gain so that later focus changes do not reload the
     * report.
     */
    boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_details_layout);
        // initUI must run first, because initData uses mDetailsListView and scrollView_id.
        initUI();
        initData();
    }
    public void initUI(){
        scrollView_id = (ScrollView) findViewById(R.id.scrollView_id);
        mDetailsListView = (ListViewForScrollView) findViewById(R.id.report_details_item_lv);
        report_qualified_num = (TextView) findViewById(R.id.report_qualified_num);
        report_unqualified_num = (TextView) findViewById(R.id.report_unqualified_num);
        report_store = (TextView) findViewById(R.id.report_store);
        report_plan = (TextView) findViewById(R.id.report_plan);
        report_inspector = (TextView) findViewById(R.id.report_inspector);
        icon_znxc = (TextView) findViewById(R.id.icon_znxc);
        report_date = (TextView) findViewById(R.id.report_date);
    }

    public void initData(){
        // If the extra is missing, commit_id becomes null and is sent that way.
        commit_id = getIntent().getStringExtra(EXTRA_DATA);
        mDetailsAdapter = new ReportDetailsAdapter(ReportDetailsActivity.this, mListData);
        mDetailsListView.setAdapter(mDetailsAdapter);
        scrollView_id.smoothScrollTo(0,0);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(R.string.patrolshop_string_report_details);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window also regains focus after dialogs or after returning from another screen, so
        // without isFirst each return would reload and show the loading view.
        if (hasFocus && isFirst) {
            showViewStubLoading();
            requestReportDetailData();
            isFirst = false;
        }
    }

    private void requestReportDetailData() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("commit_id", commit_id);
        PatrolshopManager.getInstance().youxunReportDetails(nameValueUtils, new BaseIF<PatrolShopReportDetailsEntity>() {

            @Override
            public void onSuccess(PatrolShopReportDetailsEntity reportDetailsEntity) {
                // Hide the loader only if it is showing; the same check is made on failure.
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
                // If data or content is null, the header and list keep their previous values, but
                // the scroll still resets.
                if (reportDetailsEntity.data != null) {
                    if (reportDetailsEntity.data.content != null) {
                        // The list is cleared only when new content exists, so an empty response
                        // cannot blank a list that was already shown.
                        mListData.clear();
                        updateDetailSummary(reportDetailsEntity.data);
                        mListData.addAll(reportDetailsEntity.data.content);
                        mDetailsAdapter.notifyDataSetChanged();
                    }
                }
                // Returns to the top after the list inside the scroll view has grown.
                scrollView_id.smoothScrollTo(0,0);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });
    }

    /**
     * Counts are formatted through PatrolShopUtls.getCorrectNumInt with this activity as context,
     * and the text fields are set directly.
     */
    private void updateDetailSummary(PatrolShopReportDetailsEntity.ReportDetailsData data) {
        report_qualified_num.setText(PatrolShopUtls.getCorrectNumInt(this,data.pass_num));
        report_unqualified_num.setText(PatrolShopUtls.getCorrectNumInt(this,data.unpass_num));
        report_store.setText(data.store_name);
        report_plan.setText(data.title);
        report_inspector.setText(data.real_name);
        report_date.setText(data.create_time);
        // The flag is compared as the string "1"; calling equals on the constant means a null
        // has_ai counts as no AI. With AI, the inspector name gets a full-width comma so the
        // marker reads after it.
        if("1".equals(data.has_ai)){
            report_inspector.setText(data.real_name + "，");
            icon_znxc.setVisibility(View.VISIBLE);
        }else{
            icon_znxc.setVisibility(View.GONE);
        }
    }
}
