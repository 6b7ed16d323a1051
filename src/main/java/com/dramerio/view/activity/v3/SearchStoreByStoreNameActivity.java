/*
 * Lets the user pick a store name and returns it to the caller as the "store_name" extra with
 * RESULT_OK. Each text change queries the local store database for matching names and refreshes
 * the list; tapping an entry returns that name, while pressing Enter returns whatever was typed,
 * even if it matches nothing. Cancel returns RESULT_CANCELED with no data.
 */
package com.dramerio.view.activity.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.view.adapter.StoreNameSearchAdapter;

import java.util.List;

public class SearchStoreByStoreNameActivity extends BaseViewStubActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,View.OnKeyListener {
    private TextView tvCancel;
    private EditText edtSearch;
    private StoreNameSearchAdapter storeNameSearchAdapter;
    private ListView listview;

    private String selectStoreName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storename_search);
        initView();
        initData();
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);tvCancel.setOnClickListener(this);
        edtSearch = (EditText) findViewById(R.id.edtSearch);edtSearch.addTextChangedListener(this);edtSearch.setOnKeyListener(this);
        listview = (ListView) findViewById(R.id.listview);listview.setOnItemClickListener(this);
    }

    private void initData() {
        storeNameSearchAdapter = new StoreNameSearchAdapter(this);
        listview.setAdapter(storeNameSearchAdapter);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
        // Empty text clears the list instead of querying, so deleting the last character empties
        // the suggestions.
        if (!TextUtils.isEmpty(str))
            requestStore(str.toString());
        else storeNameSearchAdapter.clean();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 搜索门店
     */
    private void requestStore(String search) {
        // Runs the database query on the calling thread, once for every text change.
        List<String> list = CStoreManager.getInstance().getStoreDateBase().getDBInstance().queryStoreNameBySearch(search);
        storeNameSearchAdapter.updateAdapter(list);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tvCancel){
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's data list directly, so it relies on that list
        // matching the ListView rows one to one.
        selectStoreName = storeNameSearchAdapter.data.get(position);
        Intent intent = new Intent();
        intent.putExtra("store_name",selectStoreName);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean result = false;
        // Only ACTION_DOWN is handled, so the matching key-up does not finish the activity a
        // second time; other keys return false and reach the EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive())
            {
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            Intent intent = new Intent();
            // The raw text is returned, which may be empty or not any stored name.
            intent.putExtra("store_name",edtSearch.getText().toString());
            setResult(Activity.RESULT_OK,intent);
            finish();
            result = true;
        }
        return result;
    }
}
