/*
 * Picks one or several stores from the shared Constant.allStoreList and returns their ids and
 * names to the caller as two comma-joined strings. Stores passed in under "store_id" are
 * pre-ticked, typing in the search field filters the adapter, and in multi-store mode a title-bar
 * button toggles select-all and clear. Confirming returns RESULT_OK and requires a choice in
 * single-store mode, while the back button returns RESULT_CANCELED with the current selection. The
 * adapter's selection is cleared before the screen closes.
 */
package com.dramerio.evaluation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.evaluation.adapter.CreateStoreAdapter;
import com.dramerio.evaluation.bean.CStoreList;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.SearchEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 选择门店列表 */
public class EvaluationPostCreateStoreActivity extends BaseTitleBarActivity implements View.OnClickListener, TextWatcher, SearchEditText.OnEditClickListener {
    private Button createConfirm;
    private CreateStoreAdapter adapter;
    private SearchEditText etSearchKey;
    private InputMethodManager mInputMethodManager;
    private ListView create_list;
    private List<IStoreList> storeList;
    private boolean isShowTip;
    /**
     * Taken from the "select_all_store" extra and passed to the adapter constructor, so it affects
     * the initial selection state.
     */
    private boolean isFirst = false;
    private TextView rightView;
    /**
     * From the "isSupportMutilStore" extra; it decides whether the select-all button is shown and
     * whether confirming with nothing selected is allowed.
     */
    private boolean isSupportMutilStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_createstore);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initData();
        fillAdapter();
        String storeIds = getIntent().getStringExtra("store_id");
        updateAdapter();
        // The right label starts as "cancel select all"; it becomes "select all" when any listed
        // store is still unselected after pre-selection.
        if (adapter.getMutilChoose().size() < adapter.getCount()) {
            rightView.setText(R.string.select_all);
        }
        L.i("hb-5", "选择门店Id:" + storeIds);
    }

    private void initData() {
        // Uses rightView, which onChangedTitleBarStyle must have set before this runs.
        isFirst = getIntent().getBooleanExtra("select_all_store", false);
        isSupportMutilStore = getIntent().getBooleanExtra("isSupportMutilStore", false);
        if(isSupportMutilStore){
            rightView.setVisibility(View.VISIBLE);
        }else{
            rightView.setVisibility(View.GONE);
        }

        // The list is the shared static store list; fillAdapter hands this reference to the
        // adapter.
        storeList = Constant.allStoreList;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.eval_choose_store);

        // Kept so that initData can hide or show the select-all button once the mode extra is
        // read.
        rightView = right;
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.cannel_select_all);
        right.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // The button toggles by its current label: "select all" selects every store and switches
        // to "cancel", and "cancel" clears the selection and switches back.
        if (getString(R.string.select_all).equals(mTvRight.getText().toString())) {
            mTvRight.setText(R.string.cannel_select_all);
            if (adapter != null) {
                adapter.selectAllStore();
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
        // Back still returns the selection, but with RESULT_CANCELED, and never shows the
        // empty-choice toast.
        isShowTip = false;
        selectStore();
    }

    private void initViews() {
        etSearchKey = (SearchEditText) findViewById(R.id.etSearchKeyWord);
        if (etSearchKey == null) L.i("hb-4", "etSearchKey=null");
        etSearchKey.addTextChangedListener(this);
        etSearchKey.setOnEditClickListener(this);
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
        create_list = (ListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
    }

    private void fillAdapter() {
        L.i("hb-4", "是否选择所有门店：" + isFirst);
        // The adapter needs the all-store flag and mode at construction, so initData must run
        // first.
        adapter = new CreateStoreAdapter(this, isFirst, isSupportMutilStore);
        create_list.setAdapter(adapter);
        adapter.updateAdapter(storeList);
    }

    /** 更新已选择的门店 */
    private void updateAdapter() {
        String storeIds = getIntent().getStringExtra("store_id");
        String storeName = getIntent().getStringExtra("store_name");
        PringLog.print("hb-4", "已选择门店信息  id=" + storeIds + " name=" + storeName);
        // Only ids are known here, so each pre-selected store gets an empty name; duplicates in
        // "1,1,2" collapse to two entries.
        if (!isTestEmpty(storeIds)) {
            String ids[] = storeIds.split(",");
            Map<String, IStoreList> map = new HashMap<>();
            for (int i = 0; i < ids.length; i++) {
                map.put(ids[i], new CStoreList(ids[i], ""));
            }
            adapter.updateAdapter(map);
        }
    }

    private boolean isTestEmpty(String text) {
        return text == null || text.trim().length() == 0 ? true : false;
    }

    @Override
    public void onClick(View v) {
        // The only view given this listener is the confirm button, so any click here counts as
        // confirmation.
        isShowTip = true;
        selectStore();
    }

    /** 选择门店 */
    private void selectStore() {
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        Map<String, IStoreList> map = adapter.getMutilChoose();
        for (Map.Entry<String, IStoreList> entry : map.entrySet()) {
            IStoreList iStoreList = entry.getValue();
            sbID.append(",").append(iStoreList.getStoreId());
            sbName.append(",").append(iStoreList.getStoreName());
        }
        // Only a confirmed exit in single-store mode with nothing chosen is blocked; the toast is
        // shown and the screen stays open.
        if (isShowTip && !isSupportMutilStore && (sbID.length() == 0 || sbName.length() == 0)) {
            Toast.makeText(this, R.string.select_store, Toast.LENGTH_SHORT).show();
        } else {
            // The selection is cleared only after it has been copied into the builders above.
            adapter.cleanData();
            Intent intent = new Intent();
            // ",5,9" becomes "5,9"; names are joined the same way, so the two strings stay in the
            // same order.
            intent.putExtra("store_id", !TextUtils.isEmpty(sbID) ? sbID.substring(1, sbID.length()) : "");
            intent.putExtra("store_name", !TextUtils.isEmpty(sbName) ? sbName.substring(1, sbName.length()) : "");
            setResult(isShowTip ? RESULT_OK : RESULT_CANCELED, intent);
            PringLog.print("hb", "当前选择门店信息：id=" + sbID + " name=" + sbName);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        etSearchKey.addIconDrawable(s == null || s.length() == 0);
        // Each change re-filters the list with the full current text; the search icon is shown
        // only while the field is empty.
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String sortLetter) {
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View view) {
        // Setting empty text also fires onTextChanged, which resets the filter to the whole list.
        etSearchKey.setText("");
        etSearchKey.addIconDrawable(true);
    }
}
