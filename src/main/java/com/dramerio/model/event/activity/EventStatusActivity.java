/*
 * Lets the user pick one handling-status filter for events and hands it back to the caller. The
 * current code arrives in the "event_handle_status" extra and is used only to colour the matching
 * row. Tapping a row replaces the code and returns it with its label as an OK result, while the
 * back arrow cancels. Rows and texts pair up one to one: relAll/tvAll, relDcl/tvdcl, relDys/tvdys,
 * relYcl/tvycl and relYgq/tvygq.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

public class EventStatusActivity extends BaseViewStubActivity implements View.OnClickListener {

    private TextView tvAll,tvdcl,tvdys,tvycl,tvygq;
    private RelativeLayout relAll,relDcl,relDys,relYcl,relYgq;
    private ImageView imgBackEvent;
    /**
     * eventHandleName is set only in onClick, so it is sent back but never read from the launching
     * intent.
     */
    private String eventHandleStatus,eventHandleName;//待处理-0 已处理-1 待验收-2 已过期-3
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_status_v31);
        // Views must be bound before setSelectBg recolours them, so the order is initView, then
        // initData, then setSelectBg.
        initView();
        initData();
        setSelectBg();
    }

    private void initView() {
        imgBackEvent=(ImageView)findViewById(R.id.imgBackEvent);
        imgBackEvent.setOnClickListener(this);
        tvAll = (TextView)findViewById(R.id.tvAll);
        relAll = (RelativeLayout)findViewById(R.id.relAll);
        relAll.setOnClickListener(this);
        tvdcl = (TextView)findViewById(R.id.tvdcl);
        relDcl = (RelativeLayout)findViewById(R.id.relDcl);
        relDcl.setOnClickListener(this);
        tvdys = (TextView)findViewById(R.id.tvdys);
        relDys = (RelativeLayout)findViewById(R.id.relDys);
        relDys.setOnClickListener(this);
        tvycl = (TextView)findViewById(R.id.tvycl);
        relYcl = (RelativeLayout)findViewById(R.id.relYcl);
        relYcl.setOnClickListener(this);
        tvygq = (TextView)findViewById(R.id.tvygq);
        relYgq = (RelativeLayout)findViewById(R.id.relYgq);
        relYgq.setOnClickListener(this);

    }

    private void initData() {
        eventHandleStatus=getIntent().getStringExtra("event_handle_status");
    }

    private void setSelectBg(){
        // An empty status highlights All, and a code other than "0" to "3" highlights no row. At
        // most one text is recoloured per launch, and the other rows keep their layout colour.
        if(TextUtil.isEmpty(eventHandleStatus)){
            tvAll.setTextColor(getResources().getColor(R.color.v31_prity));
        }else if(eventHandleStatus.equals("0")){
            tvdcl.setTextColor(getResources().getColor(R.color.v31_prity));
        }else if(eventHandleStatus.equals("2")){
            tvdys.setTextColor(getResources().getColor(R.color.v31_prity));
        }else if(eventHandleStatus.equals("1")){
            tvycl.setTextColor(getResources().getColor(R.color.v31_prity));
        }else if(eventHandleStatus.equals("3")){
            tvygq.setTextColor(getResources().getColor(R.color.v31_prity));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.relAll){
            // All is sent back as an empty status, the same value setSelectBg treats as no filter.
            eventHandleStatus="";
            eventHandleName="全部";
        }else if(v.getId()==R.id.relDcl){
            eventHandleStatus="0";
            eventHandleName="待处理";
        }else if(v.getId()==R.id.relDys){
            eventHandleStatus="2";
            eventHandleName="待验收";
        }else if(v.getId()==R.id.relYcl){
            eventHandleStatus="1";
            eventHandleName="已处理";
        }else if(v.getId()==R.id.relYgq){
            eventHandleStatus="3";
            eventHandleName="已过期";
        }else if(v.getId()==R.id.imgBackEvent){
            // Back returns early, so no result intent is built and the caller gets no extras.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Every other click reaches here and returns RESULT_OK with both extras. The name key is
        // spelled "event_handle_NAME" with exactly this casing, and the caller must use the same
        // spelling.
        Intent intent = new Intent();
        intent.putExtra("event_handle_status",eventHandleStatus);
        intent.putExtra("event_handle_NAME",eventHandleName);
        setResult(RESULT_OK, intent);
        finish();

    }
}
