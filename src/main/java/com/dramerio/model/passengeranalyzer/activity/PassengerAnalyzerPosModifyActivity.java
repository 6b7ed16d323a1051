/*
 * Edits the amount and the two counts of one POS record received as the serializable "posEntity"
 * extra. The record's store, date and current values are shown, with the values only as hints. The
 * title bar's right button submits the three new values through PassengerManager.posModify. The
 * reply arrives as a PosModifyEntity event on EventBus; on success the screen returns RESULT_OK
 * and closes.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.http.entity.PosListInfo;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.PosModifyEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.utils.CashierInputFilter;

/**
 * 功能描述：收银修改页面
 */

public class PassengerAnalyzerPosModifyActivity extends BaseTitleBarActivity {
    private TextView tv_storename,tv_date;
    private EditText posmodify_price,posmodify_bishu,posmodify_jianshu;
    /**
     * The record being edited. It is null if the extra is absent, and then the labels and hints
     * stay unset.
     */
    private PosListInfo posEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posmodifya);
        EventBus.getDefault().register(this);
        this.initViews();
        this.initData();
    }

    /**
     * 功能描述：设标题
     */
    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.analyzer_posmodify);
        // The right title text is made visible as the confirm action, which onTitleBarClickRight
        // turns into request().
        rtv.setText(this.getString(R.string.confirm));
        rtv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View btn) {
        super.onTitleBarClickRight(btn);
        this.request();
    }

    private void initViews() {
        tv_storename= (TextView) this.findViewById(R.id.tv_storename);
        tv_date=(TextView)this.findViewById(R.id.tv_date);
        posmodify_price=(EditText)this.findViewById(R.id.posmodify_price);
        posmodify_bishu=(EditText)this.findViewById(R.id.posmodify_bishu);
        posmodify_jianshu=(EditText)this.findViewById(R.id.posmodify_jianshu);
        // One CashierInputFilter instance in one array is applied to all three fields.
        InputFilter[] filters={new CashierInputFilter()};
        posmodify_price.setFilters(filters);
        posmodify_bishu.setFilters(filters);
        posmodify_jianshu.setFilters(filters);
    }

    private void initData() {
        posEntity= (PosListInfo) this.getIntent().getSerializableExtra("posEntity");
        if(posEntity!=null){
            tv_storename.setText(posEntity.getStore_name());
            tv_date.setText(posEntity.getDate());
            // Current values appear only as hints, so each field starts empty and all three must
            // be typed before a submit is accepted.
            posmodify_price.setHint(this.getString(R.string.analyzer_modify_moneyhint)+posEntity.getTotal_account());
            posmodify_bishu.setHint(this.getString(R.string.analyzer_modify_itemhint)+posEntity.getTotal_invoice_count());
            posmodify_jianshu.setHint(this.getString(R.string.analyzer_modify_itemhint)+posEntity.getTotal_commodity_count());
        }
    }

    private void request() {
        String price=posmodify_price.getText().toString();
        String bishu=posmodify_bishu.getText().toString();
        String jianshu=posmodify_jianshu.getText().toString();
        // Rejects the submit when any field is empty or when all three equal the record's current
        // values. Typing back the same three values shows the toast, while changing any one of
        // them is enough to send.
        if(price==null||bishu==null||jianshu==null||price.length()==0||bishu.length()==0||jianshu.length()==0||
        (price.equals(posEntity.getTotal_account())&&bishu.equals(posEntity.getTotal_invoice_count())&&jianshu.equals(posEntity.getTotal_commodity_count()))){
            Toast.makeText(this, R.string.analyzer_posmodifycannotcommit, Toast.LENGTH_SHORT).show();
        }else{
            // The loading view stays until the reply event hides it.
            this.showViewStubLoading();
            NameValueUtils name=new NameValueUtils();
            name.put("pos_id",posEntity.getId());
            name.put("total_account",price);
            name.put("total_invoice_count",bishu);
            name.put("total_commodity_count",jianshu);
            PassengerManager.getInstance().posModify(name);
        }
    }

    /**
     * Handles the modify reply, treating code "0" as success. RESULT_OK tells the caller the
     * record changed.
     */
    public void onEventMainThread(PosModifyEntity pos) {
        this.hideViewStubLoading();
        if (pos.getCode().equals("0")) {
            Toast.makeText(this, R.string.analyzer_posmodifysuc, Toast.LENGTH_SHORT).show();
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            Toast.makeText(this, R.string.analyzer_posmodifyfail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers after a restart only when not already registered, so the same subscriber is
        // never registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
