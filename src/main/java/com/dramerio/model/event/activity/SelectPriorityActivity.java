/*
 * Lets the user pick a priority and returns it to the caller in the "priority" extra. The priority
 * list is requested from CEventManager at start and shown in a ListView through PriorityAdapter
 * when the EventBus reply arrives; the caller's bean is then passed to the adapter. Picking from
 * the list returns a PriorityEntity.PriorityBean at once through currentCheckStore. The four fixed
 * radio buttons instead set a code string, "1" to "4", which the Sure button returns. Both paths
 * reuse the launching intent, so its extras come back too, with "priority" overwritten.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.PriorityAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.entity.PriorityEntity;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;

import java.util.ArrayList;

public class SelectPriorityActivity extends BaseTitleBarActivity implements View.OnClickListener,PriorityAdapter.CallBack{
    private ListView listview;
    private Button btnSure;
    private String priority;
    private ArrayList<RadioButton> checks = new ArrayList<>();
    private PriorityAdapter priorityAdapter;
    private PriorityEntity.PriorityBean priorityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before queryPriority is sent and kept until onDestroy, so a reply that
        // arrives while the activity is stopped is still delivered here.
        EventBus.getDefault().register(this);
        setContentView(R.layout.select_priority_layout);
        initView();
        initData();
        showViewStubLoading();
        CEventManager.getInstance().queryPriority();

    }

    private void initData() {
        // Holds the caller's current choice. It is null when the extra is absent and is only
        // handed on to the adapter.
        priorityBean = (PriorityEntity.PriorityBean) getIntent().getSerializableExtra("priority");
        priorityAdapter = new PriorityAdapter(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    public void onEventMainThread(PriorityEntity priorityEntity){
        hideViewStubLoading();
        if(priorityEntity!=null&&priorityEntity.isSuccess){
            // Items are loaded before the adapter is attached, and then the preselected bean is
            // applied. A null or failed reply only hides the loading view and leaves the list
            // empty.
            priorityAdapter.updateAdapter(priorityEntity.data.items);
            listview.setAdapter(priorityAdapter);
            priorityAdapter.updateAdapter(priorityBean);
        }
    }

    private void initView(){
        listview = (ListView) findViewById(R.id.listview);
        btnSure = (Button) findViewById(R.id.btnSure); btnSure.setOnClickListener(this);
        // A button's position in checks must match the index used by setPriority and cancelCheck:
        // radjj24Hour is 0, and so on up to radBjj15Day at 3.
        checks.add((RadioButton) findViewById(R.id.radjj24Hour));
        checks.add((RadioButton) findViewById(R.id.radzc3Day));
        checks.add((RadioButton) findViewById(R.id.radYb7Day));
        checks.add((RadioButton) findViewById(R.id.radBjj15Day));
        checks.get(1).setClickable(true);
        for (RadioButton cb:checks){
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId()==R.id.radjj24Hour){
                        setPriority(0);
                    }else if(v.getId()==R.id.radzc3Day){
                        setPriority(1);
                    }else if(v.getId()==R.id.radYb7Day){
                        setPriority(2);
                    }else if(v.getId()==R.id.radBjj15Day){
                        setPriority(3);
                    }
                }
            });
        }

    }

    /**
     * Maps the button index to the code by adding one; for example, index 2 gives "3". An index
     * outside 0 to 3 leaves priority unchanged.
     */
    private void setPriority(int type) {
        cancelCheck(type);
        switch (type){
            case 0:
                priority="1";
                break;
            case 1:
                priority="2";
                break;
            case 2:
                priority="3";
                break;
            case 3:
                priority="4";
                break;
        }
    }

    /**
     * Unchecks every button except pos, so the tapped button is left as the only one that can stay
     * checked.
     */
    private void cancelCheck(int pos){
        for (int i=0;i<checks.size();i++){
            if(i!=pos){
                checks.get(i).setChecked(false);
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.priority);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnSure){
            // priority starts null and is set only by a radio tap, so Sure before any tap only
            // shows a tip.
            if(TextUtils.isEmpty(priority)){
                Toast.makeText(this, R.string.select_priority_tip, Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = getIntent();
                intent.putExtra("priority", priority);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void currentCheckStore(PriorityEntity.PriorityBean mChoose, boolean isCheck) {
        // Returns the chosen bean right away without a Sure tap, and does not use isCheck.
        Intent intent = getIntent();
        intent.putExtra("priority", mChoose);
        setResult(RESULT_OK, intent);
        finish();
    }
}
