/*
 * Shows a two-option picker for an event's handling status and returns the choice to its caller as
 * an activity result. The current status arrives in the "event_handle_status" extra and is
 * highlighted on create; tapping either row sets the status code and its label, puts both into the
 * result intent and finishes.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class FigureChooseStatusActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private RelativeLayout tvdealRL;
    private RelativeLayout tvnodealRL;
    private TextView tvdeal;
    private TextView tvnodeal;

    private String eventHandleStatus;
    private String eventHandleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figurechoosestatusa);
        initView();
        initData();
        setSelectBg();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvcenter, TextView tvleft, TextView tvright) {
        super.onChangedTitleBarStyle(tvcenter, tvleft, tvright);
        tvcenter.setText(R.string.dealStatus);
    }

    private void initView() {
        tvdeal = (TextView) findViewById(R.id.tvdeal);
        tvdealRL = (RelativeLayout) findViewById(R.id.tvdealRL);
        tvdealRL.setOnClickListener(this);
        tvnodeal = (TextView) findViewById(R.id.tvnodeal);
        tvnodealRL = (RelativeLayout) findViewById(R.id.tvnodealRL);
        tvnodealRL.setOnClickListener(this);

    }

    private void initData() {
        Intent it = getIntent();
        // The caller has to pass this extra, because setSelectBg calls equals on the value
        // directly.
        eventHandleStatus = it.getStringExtra("event_handle_status");
    }


    private void setSelectBg() {
        // Code "1" highlights the handled row and "0" the unhandled one; any other value leaves
        // both rows in their default color.
        if (eventHandleStatus.equals("1")) {
            tvdeal.setTextColor(getResources().getColor(R.color.yellowFF860D));
        } else if (eventHandleStatus.equals("0")) {
            tvnodeal.setTextColor(getResources().getColor(R.color.yellowFF860D));
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId(); // 视图ID
        if (viewId == R.id.tvdealRL) {
            eventHandleStatus = "1";
            eventHandleName = "已处理";
        } else if (viewId == R.id.tvnodealRL) {
            eventHandleStatus = "0";
            eventHandleName = "未处理";
        }
        // The result carries the code under "event_handle_status" and the label under
        // "event_handle_NAME", with the key case exactly as written, so callers must read these
        // keys.
        Intent it = new Intent();
        it.putExtra("event_handle_status", eventHandleStatus);
        it.putExtra("event_handle_NAME", eventHandleName);
        setResult(RESULT_OK, it);
        finish();
    }
}
