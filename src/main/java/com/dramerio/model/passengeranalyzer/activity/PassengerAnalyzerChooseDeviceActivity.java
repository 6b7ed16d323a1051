/*
 * Lets the user pick one or more analyzer devices grouped by store and returns the picks to the
 * caller. The device tree comes from the static PassengerAnalyzerActivity.device, which must be
 * set before this screen opens. The adapter holds both the list and the current choices. Typing in
 * the search box refilters the adapter on each change. The confirm button joins the chosen ids and
 * aliases into comma-separated extras and sets them as an OK result before finishing.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.PassengerAnalyzerChooseDeviceAdapter;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.SearchEditText;

import java.util.HashMap;
import java.util.Map;

public class PassengerAnalyzerChooseDeviceActivity extends BaseTitleBarActivity
        implements View.OnClickListener,
        PassengerAnalyzerChooseDeviceAdapter.StoreListener,
        ExpandableListView.OnGroupClickListener,
        TextWatcher, SearchEditText.OnEditClickListener {
    private ExpandableListView create_list;
    private Button createConfirm;
    private SearchEditText etSearchKey;
    private PassengerAnalyzerChooseDeviceAdapter adapter;
    private InputMethodManager mInputMethodManager;
    private AnalyzerDeviceEntity device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze_createposition);
        // The input method manager is fetched before initViews, which uses it to hide the
        // keyboard.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Order matters: views must exist before the adapter is attached, and the adapter must be
        // attached before it is filled.
        initViews();
        fillAdapter();
        updateAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title_center, TextView tv_title_left, TextView tv_title_right) {
        super.onChangedTitleBarStyle(tv_title_center, tv_title_left, tv_title_right);
        tv_title_center.setText(R.string.analyzer_choosedevice);
    }

    private void initViews() {
        create_list = (ExpandableListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        etSearchKey = (SearchEditText) findViewById(R.id.etSearchKeyWord);
        etSearchKey.addTextChangedListener(this);
        etSearchKey.setOnEditClickListener(this);
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    private void fillAdapter() {
        adapter = new PassengerAnalyzerChooseDeviceAdapter(this, null);
        adapter.setStoreListener(this);
        create_list.setAdapter(adapter);
        // A null indicator removes the default expand arrow on group rows.
        create_list.setGroupIndicator(null);
    }

    private void registListener() {
        createConfirm.setOnClickListener(this);
        create_list.setOnGroupClickListener(this);
    }

    private void updateAdapter() {
        device = PassengerAnalyzerActivity.device;
        // An empty map starts the screen with nothing chosen.
        Map<String, AnalyzerDeviceEntity.StoresDataItems> map_property = new HashMap<>();
        adapter.updateAdapter(device.getData().getStores(), map_property);
    }


    private boolean isTestEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener, so every click here is a confirm.
        StringBuilder sbID = new StringBuilder(), sbName = new StringBuilder();
        for (Map.Entry<String, AnalyzerDeviceEntity.StoresDataItems> entry : adapter.getChoose().entrySet()) {
            AnalyzerDeviceEntity.StoresDataItems item = entry.getValue();
            // Each entry is prefixed with a comma, and the first comma is stripped later.
            sbID.append(",").append(item.getDevice_auto_id());
            sbName.append(",").append(item.getAlias());
        }
        // With nothing chosen the user gets a toast and the screen stays open.
        if (sbID.length() == 0) {
            Toast.makeText(this, R.string.analyzer_choosedevice_null, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // replaceFirst removes the leading comma, so ",5,9" becomes "5,9". Names are joined in
            // the same loop, so they stay in the same order as the ids.
            intent.putExtra("position_ids", sbID.toString().replaceFirst(",", ""));
            intent.putExtra("position_name", sbName.toString().replaceFirst(",", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onStoreExpandGroup(boolean isAllExpand) {
        // Only a true flag acts, expanding every group; false leaves groups as they are.
        if (isAllExpand) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                create_list.expandGroup(i);
            }
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes group taps, so tapping a header never expands or collapses its
        // group.
        return true;
    }

    @Override
    public void onEditClick(View v) {
    }


    @Override
    public void onEditSearch(View v, String text) {
        // Submitting a search only hides the keyboard, since filtering already happens as the text
        // changes.
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View v) {
        // Clearing the text triggers onTextChanged, which refilters the adapter with an empty
        // string.
        etSearchKey.setText("");
        etSearchKey.addIconDrawable(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon state follows whether the box is empty, and the adapter is refiltered on every
        // keystroke.
        etSearchKey.addIconDrawable(s == null || s.length() == 0);
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
