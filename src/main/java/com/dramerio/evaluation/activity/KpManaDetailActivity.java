/*
 * Shows the detail of one management record as an expandable list with every group kept open. The
 * record id comes from the intent extra "id" and is sent as examine_id. The reply arrives as an
 * EventBus event between onStart and onStop, and a new adapter is built from its type and filled
 * from its content.
 */
package com.dramerio.evaluation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.evaluation.adapter.KpmanaDetailExpandableAdapter;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;

public class KpManaDetailActivity extends BaseTitleBarActivity implements ExpandableListView.OnGroupClickListener {

    private ExpandableListView kpstart_expandlistview;
    private KpmanaDetailExpandableAdapter adapter;
    NameValueUtils name = new NameValueUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpmanadetail);
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.kp_manadetail));
    }

    private void initViews() {
        kpstart_expandlistview = (ExpandableListView) findViewById(R.id.kpmanadetail_expandlistview);
        kpstart_expandlistview.setOnGroupClickListener(this);
    }

    private void initData() {
        showViewStubLoading();
        String id = getIntent().getStringExtra("id");
        // A local parameter set; the name field is not used for this request.
        NameValueUtils name = new NameValueUtils();
        name.put("examine_id", id);
        EvaluationManager.getInstance().kpmanageListDetail(name);
    }

    public void onEventMainThread(EvaluationManagerDetailEntity entity) {
        hideViewStubLoading();
        // The adapter is rebuilt for every reply because the record type is fixed when it is
        // constructed.
        adapter = new KpmanaDetailExpandableAdapter(KpManaDetailActivity.this, entity.data.type);
        kpstart_expandlistview.setAdapter(adapter);
        adapter.updateAdapter(entity.data.content);
        // Groups are expanded after updateAdapter, so getGroupCount counts the new content.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            kpstart_expandlistview.expandGroup(i);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded so a repeated onStart does not register the activity twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Groups stay expanded; clicks on a group header are consumed.
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
