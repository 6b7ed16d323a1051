/*
 * Shows a pageable list of evaluation templates, lets the user tick several, and returns the
 * ticked template ids to the caller as one comma-joined string. Page requests go through
 * EvaluationModel, and results come back as TemplateEntity events to onEventMainThread, which
 * feeds the adapter and the list's paging state. Ids passed in under "templateId" are pre-ticked
 * after the adapter exists. The confirm button returns RESULT_OK and the title-bar back button
 * returns RESULT_CANCELED, and both return the current selection.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.evaluation.adapter.TemplateAdapter;
import com.dramerio.evaluation.bean.TemplateEntity;
import com.dramerio.evaluation.bean.TemplateItem;
import com.dramerio.evaluation.http.EvaluationModel;
import com.dramerio.evaluation.view.AutoListView;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;

import java.util.HashMap;
import java.util.Map;

/** 选择模板 */
public class EvaluationChooseTemplateActivity extends BaseTitleBarActivity implements View.OnClickListener, AutoListView.OnLoadListener {

    /**
     * Page size passed to every template request; initViews gives the list the same size as a
     * literal 10, so the two must be changed together.
     */
    private final int PAGE_COUNT = 10;
    private EditText etSearchKey;
    private Button btnSure;
    /**
     * Last page object received; its next cursor is what onLoad asks for, so it must be kept
     * between events.
     */
    private TemplateEntity.TemplateObj templateObj;
    private TemplateAdapter adapter;
    /**
     * Chooses the result code in selectTemplate: true only when the confirm button started the
     * exit.
     */
    private boolean isShowTip;
    private AutoListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_layout);
        // Registered here and unregistered in onDestroy so that TemplateEntity events reach
        // onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);
        initViews(); // UI初始化
        initData();
        // Must run after initData, because it hands the pre-selected ids to the adapter that
        // initData creates.
        updateAdapter();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** UI初始化 */
    private void initViews() {
        listView = (AutoListView) findViewById(R.id.listview);
        listView.setOnLoadListener(this);
        listView.setShowHeader(false);
        listView.setPageSize(10);

        etSearchKey = (EditText) findViewById(R.id.etSearchKey);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
    }

    /**
     * Ends the list's loading state first, even for a null or failed result, so the list can
     * request again later.
     */
    public void onEventMainThread(TemplateEntity templateEntity) {
        listView.onLoadComplete();
        // The page object is kept even when the result is not successful, so the next onLoad uses
        // whatever cursor that response carried.
        if (templateEntity != null) templateObj = templateEntity.getData();
        if (templateEntity != null && templateEntity.isSuccess()) {
            if (templateEntity.getData() != null && templateEntity.getData().getItems() != null) {
                listView.setResultSize(templateEntity.getData().getItems().size());
                adapter.updateAdapter(templateEntity.getData().getItems());
            }
        } else {
            // A null or failed response reports zero results to the list's paging logic.
            listView.setResultSize(0);
        }
    }

    /** 更新以选择的模板 */
    private void updateAdapter() {
        String templateIds = getIntent().getStringExtra("templateId");
        PringLog.print("hb-4", "已选模板id=" + templateIds);
        if (!isTestEmpty(templateIds)) {
            // "3,7" becomes two TemplateItem entries keyed "3" and "7"; a repeated id collapses
            // into one map entry.
            String ids[] = templateIds.split(",");
            Map<String, TemplateItem> map = new HashMap<>();
            for (int i = 0; i < ids.length; i++) {
                map.put(ids[i], new TemplateItem(ids[i]));
            }
            adapter.updateAdapter(map);
        }
    }

    private boolean isTestEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " selects nothing.
        return text == null || text.trim().length() == 0 ? true : false;
    }

    /** 数据初始化 */
    private void initData() {
        // The first page is requested with an empty cursor; later pages come from onLoad.
        EvaluationModel.getInstance().getTemplateList(PAGE_COUNT, "");
        adapter = new TemplateAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.eval_choose_template);
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        // Leaving by the title-bar back button still returns the selection, but with
        // RESULT_CANCELED.
        isShowTip = false;
        selectTemplate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSure) {
            isShowTip = true;
            selectTemplate();
        }
    }

    private void selectTemplate() {
        StringBuilder sbID = new StringBuilder();
        Map<String, TemplateItem> map = adapter.getMutilChoose();
        for (Map.Entry<String, TemplateItem> entry : map.entrySet()) {
            TemplateItem templateItem = entry.getValue();
            sbID.append(",").append(templateItem.getTemplate_id());
        }
        Intent intent = new Intent();
        // Each id is prefixed with a comma, and the first character is dropped: ids 3 and 7 give
        // ",3,7" and then "3,7"; no selection gives "".
        intent.putExtra("templateId", !TextUtils.isEmpty(sbID) ? sbID.substring(1, sbID.length()) : "");
        setResult(isShowTip ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onLoad() {
        // Asks for the page after the last received one, or the first page if none has arrived
        // yet.
        EvaluationModel.getInstance().getTemplateList(PAGE_COUNT, templateObj != null ? templateObj.getNext_cursor() : "");
    }
}
