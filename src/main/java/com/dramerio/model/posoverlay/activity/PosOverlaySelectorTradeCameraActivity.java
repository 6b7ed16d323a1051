/*
 * Shows one trade's number and time and the cameras bound to it, all taken from the
 * SelectorTradeCameraEntity passed under "bind_camera_list". The screen sends no requests of its
 * own. It listens on EventBus between onResume and onStop, and a failure event there is only
 * logged.
 */
package com.dramerio.model.posoverlay.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.adapter.PosOverlaySelectorTradeCameraAdapter;
import com.dramerio.model.posoverlay.utils.SelectorTradeCameraEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.view.ListViewForScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

public class PosOverlaySelectorTradeCameraActivity extends BaseTitleBarActivity {

    private Context mContext;

    private ListViewForScrollView mListView;

    private PosOverlaySelectorTradeCameraAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_posoverlay_selectortradecamera);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is guarded because onResume can run again after a pause without onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop(){
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(VolleyEntity entity) {
        L.d("jdoe", "查询失败，" + entity.getMsg());

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.str_posoverlay_42));
    }

    private void initViews(){
        mListView = (ListViewForScrollView) findViewById(R.id.posoverlay_selector_trade_camera_listview);
        mAdapter = new PosOverlaySelectorTradeCameraAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    private void initData(){
        // The extra must be present with mTrade set. Its trade_no is formatted into the
        // str_posoverlay_39 string, and trade_time is shown as given.
        SelectorTradeCameraEntity entity = (SelectorTradeCameraEntity) getIntent().getSerializableExtra("bind_camera_list");
        ((TextView)findViewById(R.id.posoverlay_selector_trade_camera_txt_num)).setText(getString(R.string.str_posoverlay_39,entity.mTrade.trade_no));
        ((TextView)findViewById(R.id.posoverlay_selector_trade_camera_txt_time)).setText(entity.mTrade.trade_time);
        // The whole entity is handed to the adapter for the camera rows.
        mAdapter.updateAdapter(entity);
        // After the list is filled, the outer ScrollView is scrolled back to its top.
        final ScrollView scrollView = (ScrollView) findViewById(R.id.posoverlay_selector_trade_camera_scrollview);
        scrollView.smoothScrollTo(0, 0);
    }

}
