/*
 * Lets the user pick which set of events to list and returns the choice as an integer code. The
 * current code comes in the "eventType" extra and only colours the matching row. Tapping a row
 * finishes with the new code under the same key, while the back arrow cancels with no data.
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

public class SelectEventTypeActivity extends BaseViewStubActivity implements View.OnClickListener {

    private TextView tvAllEvent,tvMyCreateEvent,tvDel;
    private RelativeLayout relAllEvent,relMyCreateEvent,relDel;
    private ImageView imgBackEvent;
    /**
     * Defaults to 1 when the caller sends no eventType. A code other than 1, 2 or 4 leaves every
     * row uncoloured.
     */
    int eventType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_event_type);
        initView();
        initData();
        setSelectBg();
    }

    private void initView() {
        imgBackEvent=(ImageView)findViewById(R.id.imgBackEvent);
        imgBackEvent.setOnClickListener(this);
        tvAllEvent=(TextView)findViewById(R.id.tvAllEvent);
        tvMyCreateEvent=(TextView)findViewById(R.id.tvMyCreateEvent);
        tvDel=(TextView)findViewById(R.id.tvDel);
        relAllEvent=(RelativeLayout)findViewById(R.id.relAllEvent);
        relAllEvent.setOnClickListener(this);
        relMyCreateEvent=(RelativeLayout)findViewById(R.id.relMyCreateEvent);
        relMyCreateEvent.setOnClickListener(this);
        relDel=(RelativeLayout)findViewById(R.id.relDel);
        relDel.setOnClickListener(this);

    }

    private void initData() {
        eventType=getIntent().getIntExtra("eventType",1);

    }

    // 1: all events, 2: created by me, 4: deleted
    private void setSelectBg(){
        if(eventType==1){
            tvAllEvent.setTextColor(getResources().getColor(R.color.v31_prity));
        }else if(eventType==2){
            tvMyCreateEvent.setTextColor(getResources().getColor(R.color.v31_prity));
        }else if(eventType==4){
            tvDel.setTextColor(getResources().getColor(R.color.v31_prity));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.relAllEvent){
            eventType=1;

        }else if(v.getId()==R.id.relMyCreateEvent){
            eventType=2;

        }else if(v.getId()==R.id.relDel){
            eventType=4;

        }else if(v.getId()==R.id.imgBackEvent){
            // Returning here skips the result intent, so the caller sees RESULT_CANCELED with no
            // extras.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Any other click ends here with RESULT_OK and the code under "eventType", the same key
        // the input was read from.
        Intent intent = new Intent();
        intent.putExtra("eventType",eventType);
        setResult(RESULT_OK, intent);
        finish();

    }
}
