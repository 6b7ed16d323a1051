/*
 * Shows a paged list of tasks and returns the chosen task IDs as one comma-separated string.
 * onCreate sends the first page request through EvaluationModel. Responses arrive as TaskEntity
 * events, which fill the adapter and keep the paging object, and onLoad requests further pages
 * until next_page is empty. IDs passed in as templateId start out selected, and in multi-task mode
 * the title bar's right button toggles select-all. The activity listens on EventBus from onCreate
 * until onDestroy.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.evaluation.adapter.TaskAdapter;
import com.dramerio.evaluation.bean.TaskEntity;
import com.dramerio.evaluation.http.EvaluationModel;
import com.dramerio.evaluation.view.AutoListView;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KPTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：选择任务Activity
 */
public class EvaluationChooseTaskActivity extends BaseTitleBarActivity implements View.OnClickListener, AutoListView.OnLoadListener {

    private AutoListView listView;
    private TaskAdapter adapter;
    private EditText etSearchKey;
    private TaskEntity.Obj taskObj;
    private Button btnSure;// 确定
    private boolean isShowTip = false;// 是否弹出toast提示 --》确定按钮触发选择 单项时 isShowTip=true
    private boolean isSupportMutilTask = false;// 是否支持多任务
    private String taskId; // 初次选择的任务ID
    private TextView rightView;
    /**
     * Page size sent with every request as a string and also given to the list view.
     */
    private final int PAGE_COUNT = 10;
    private List<KPTask> KPTaskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_layout);
        EventBus.getDefault().register(this);
        // initData reads rightView, so it relies on onChangedTitleBarStyle having set it; the
        // adapter it creates has to exist before setCheck below and before any TaskEntity event is
        // handled.
        initViews();
        initData();
        setCheck(taskId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        listView = (AutoListView) findViewById(R.id.listview);
        listView.setOnLoadListener(this);
        listView.setShowHeader(false);
        listView.setPageSize(PAGE_COUNT);
        etSearchKey = (EditText) findViewById(R.id.etSearchKey);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);

    }

    public void onEventMainThread(TaskEntity entity) {
        listView.onLoadComplete();
        if (entity != null) {
            // The paging object is kept even from a failed response, and onLoad reads its
            // next_page.
            taskObj = entity.data;
        }
        if (entity != null && entity.isSuccess) {
            if (entity.data != null && entity.data.items != null) {
                listView.setResultSize(entity.data.items.size());
                adapter.updateAdapter(entity.data.items);
                // If fewer tasks are selected than the adapter holds, the right label switches to
                // select-all.
                if (adapter.getMutilChoose().size() < adapter.getCount()) {
                    rightView.setText(R.string.select_all);
                }
            }
        } else {
            // A null or unsuccessful response reports zero results to the list; a successful one
            // without items changes nothing.
            listView.setResultSize(0);
        }
    }

    /**
     * Joins the IDs with commas and drops the trailing one, e.g. IDs 3 and 7 give "3,7", then
     * selects them through setCheck; null or empty input does nothing.
     */
    private void setCheckAll(List<KPTask> items) {
        if (items == null || items.size() == 0)
            return;
        StringBuilder str = new StringBuilder();
        for (KPTask temp : items) {
            str.append(temp.mission_id + ",");
        }
        if (str != null && str.length() > 0) {
            str = str.deleteCharAt(str.length() - 1);
            String findId = str.toString();
            setCheck(findId);
        }

    }

    private void setCheck(String choseId) {
        if (isTestEmpty(choseId))
            return;
        // Each ID becomes a placeholder KPTask holding only that ID, duplicate IDs collapse into
        // one map entry, and the adapter takes the map as its selection; null or blank input
        // returns early.
        String[] temp = choseId.split(",");
        Map<String, KPTask> templates = new HashMap<String, KPTask>();
        for (int i = 0; i < temp.length; i++) {
            templates.put(temp[i], new KPTask(temp[i]));
        }
        adapter.updateAdapter(templates);
    }

    private boolean isTestEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    private void initData() {
        isSupportMutilTask = getIntent().getBooleanExtra("isSupportMutilTask", false);
        taskId = getIntent().getStringExtra("templateId");
        L.i("hb-4", "要选中的任务id：" + taskId);

        if (isSupportMutilTask) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.INVISIBLE);
        }

        // The first page is requested with an empty page token.
        EvaluationModel.getInstance().getTaskList(PAGE_COUNT + "", "");
        adapter = new TaskAdapter(this, isSupportMutilTask);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText(R.string.eval_choose_task);
        rightView = tv_right;
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.cannel_select_all);
        tv_right.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // The toggle keys off the label text: the select-all label selects every task, the other
        // label clears the selection, and the label flips each time.
        if (getString(R.string.select_all).equals(mTvRight.getText().toString())) {
            mTvRight.setText(R.string.cannel_select_all);
            if (adapter != null) {
                adapter.selectAllTask();
                adapter.notifyDataSetChanged();
            }
        } else if (getString(R.string.cannel_select_all).equals(mTvRight.getText().toString())) {
            mTvRight.setText(R.string.select_all);
            if (adapter != null) {
                adapter.cleanData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        // Title-bar back still returns the current IDs, but with RESULT_CANCELED.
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

    /**
     * 系统自带 返回键 或 左上角返回键 isShowTip=false
     * <p/>
     * 点击了 确定按钮 isShowTip=true
     */
    private void selectTemplate() {

        StringBuilder sbID = new StringBuilder();
        Map<String, KPTask> arrTemaplate = adapter.getMutilChoose();
        for (Map.Entry<String, KPTask> temp : arrTemaplate.entrySet()) {
            KPTask task = temp.getValue();
            sbID.append("," + task.mission_id);
        }
        // Finishes in every case except the confirm button in single-task mode with nothing
        // chosen, which shows a toast and stays open.
        if (!isShowTip || isSupportMutilTask || sbID.length() != 0) {
            Intent intent = new Intent();
            // IDs are collected with a leading comma that is cut off here, e.g. ",3,7" becomes
            // "3,7"; no selection gives an empty string.
            intent.putExtra("templateId", !TextUtils.isEmpty(sbID) ? sbID.substring(1, sbID.length()) : "");
            setResult(isShowTip ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        } else {
            Toast.makeText(this, R.string.select_task, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLoad() {
        // With no stored paging object or an empty next_page, loading stops and the list is told
        // that no more results came.
        if (taskObj == null || TextUtils.isEmpty(taskObj.next_page)) {// 最后一页了
            listView.onLoadComplete();
            listView.setResultSize(0);
            return;
        }
        EvaluationModel.getInstance().getTaskList(PAGE_COUNT + "", taskObj != null ? taskObj.next_page : "");
    }
}
