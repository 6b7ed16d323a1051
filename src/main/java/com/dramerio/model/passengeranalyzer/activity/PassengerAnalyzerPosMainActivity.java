/*
 * Screen for entering one store's daily POS figures in the price, bishu and jianshu fields. The
 * store comes back from RankCreateStoreActivity through onActivityResult. The date defaults to
 * today and can be changed with CalendarDialog. commit checks the inputs and hands them to
 * AnalyzeManager, and the result arrives later as a PosCommitEntity on EventBus, which hides the
 * loading view and shows a summary dialog or an error toast.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.dialog.CalendarDialog;
import com.dramerio.model.passengeranalyzer.dialog.CommitPosSuccessDialog;
import com.dramerio.model.passengeranalyzer.http.entity.PosCommitEntity;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.CashierInputFilter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：收银（POS）数据录入：选门店和日期，填营业额、笔数、件数后提交；标题右侧进入流水列表
 */
public class PassengerAnalyzerPosMainActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Request code that ties the store picker's result to onActivityResult.
     */
    private static final int REQUESTCODE_STORE = 1;
    private TextView tv_store, tv_date;
    private EditText et_price, et_bishu, et_jianshu;
    /**
     * Empty until a store is picked; commit refuses to submit while it is empty.
     */
    private String mStoreID = "";
    private String mStoreName = "";
    /**
     * Always kept as yyyy-MM-dd, the form that is submitted.
     */
    private String selectDate;
    /**
     * Created on the first date tap and reused afterwards, along with its callback.
     */
    private CalendarDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passengeranalyzer_pos_main);
        // Registered so onEventMainThread receives the submission result; onDestroy unregisters it
        // before calling super.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.analyzer_klcx26);
        rtv.setText(R.string.analyzer_pos28);
        rtv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        startActivity(new Intent(this, PassengerAnalyzerPosListActivity.class));
    }

    private void initViews() {
        tv_store = (TextView) findViewById(R.id.pos_main_store);
        tv_date = (TextView) findViewById(R.id.pos_main_date);
        et_price = (EditText) findViewById(R.id.pos_main_price);
        et_bishu = (EditText) findViewById(R.id.pos_main_bishu);
        et_jianshu = (EditText) findViewById(R.id.pos_main_jianshu);
        // The same filter array is applied to all three fields, including bishu and jianshu.
        InputFilter[] filters = {new CashierInputFilter()};
        et_price.setFilters(filters);
        et_bishu.setFilters(filters);
        et_jianshu.setFilters(filters);
        // 默认录入当天
        selectDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tv_date.setText(selectDate);
        tv_store.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        findViewById(R.id.pos_main_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pos_main_store) {
            Intent intent = new Intent(this, RankCreateStoreActivity.class);
            // The current id and name go to the picker; its answer is read in onActivityResult.
            intent.putExtra(RankCreateStoreActivity.STORE_ID, mStoreID);
            intent.putExtra(RankCreateStoreActivity.STORE_NAME, mStoreName);
            startActivityForResult(intent, REQUESTCODE_STORE);
        } else if (id == R.id.pos_main_date) {
            if (dialog == null) {
                dialog = new CalendarDialog(this);
                dialog.setCallback(new CalendarDialog.DialogCallBack() {
                    @Override
                    public void callback(String time) {
                        // The dialog reports dates as yyyy年MM月dd日. Converting them keeps
                        // selectDate in yyyy-MM-dd.
                        selectDate = AnaDateUtils.changeTime(time, "yyyy年MM月dd日", "yyyy-MM-dd");
                        tv_date.setText(selectDate);
                    }
                });
            }
            dialog.show();
        } else if (id == R.id.pos_main_commit) {
            commit();
        }
    }

    /**
     * 门店和三项数据都填了才提交
     */
    private void commit() {
        String price = et_price.getText().toString();
        String bishu = et_bishu.getText().toString();
        String jianshu = et_jianshu.getText().toString();
        // Emptiness is the only check here. TextUtils.isEmpty also catches a null id coming back
        // from the picker.
        if (TextUtils.isEmpty(mStoreID) || price.length() == 0 || bishu.length() == 0 || jianshu.length() == 0) {
            Toast.makeText(this, R.string.analyzer_pos_main_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        showViewStubLoading();
        // No callback is passed; the outcome arrives as a PosCommitEntity event handled below.
        AnalyzeManager.getInstance().posDataAdd(mStoreID, selectDate, price, jianshu, bishu);
    }

    public void onEventMainThread(PosCommitEntity entity) {
        hideViewStubLoading();
        // Success needs both isSuccess and code "0". Anything else shows the server's msg, or a
        // default text when msg is empty.
        if (entity.isSuccess && "0".equals(entity.code)) {
            CommitPosSuccessDialog successDialog = new CommitPosSuccessDialog(this);
            // The dialog reads the fields before they are cleared below, so this order matters.
            successDialog.setContent(mStoreName, selectDate, et_price.getText().toString(),
                    et_bishu.getText().toString(), et_jianshu.getText().toString());
            successDialog.show();
            // Only the three figures are cleared; store and date stay selected for the next entry.
            et_price.setText("");
            et_bishu.setText("");
            et_jianshu.setText("");
        } else {
            Toast.makeText(this, TextUtils.isEmpty(entity.msg) ? getString(R.string.analyzer_pos_main_fail) : entity.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null result Intent leaves the previous store unchanged.
        if (requestCode == REQUESTCODE_STORE && resultCode == RESULT_OK && data != null) {
            mStoreID = data.getStringExtra(RankCreateStoreActivity.STORE_IDS);
            mStoreName = data.getStringExtra(RankCreateStoreActivity.STORE_NAME);
            tv_store.setText(mStoreName);
        }
    }
}
