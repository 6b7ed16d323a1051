/*
 * Lets the user pick a trade search key and hands it back to the caller as the "search_key" result
 * with RESULT_OK. While the field is empty, the list shows the saved keys, read from one
 * comma-joined preference string. Once text is typed, the adapter gets that text instead and the
 * history label is hidden. The keyboard search action saves the key to history and returns it,
 * tapping a row returns that row's text without saving it, and Cancel returns RESULT_CANCELED with
 * no data.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.adapter.SearchTradeAdapter;
import com.dramerio.model.thridpart.utils.SharedUtils;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PosOverlaySearchTradeActivity extends BaseViewStubActivity {

    protected Context mContext;

    private EditText mEdtSearch;
    private TextView mTxtCancel;
    private TextView mTxtHistory;
    private ListView mListView;

    private SearchTradeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.posoverlay_search_trade);
        // initView must run before initData, because initData hands the adapter to mListView. The
        // text watcher reads mAdapter and mTxtHistory, which are assigned later, so it relies on
        // no text change happening inside onCreate.
        initView();
        initData();
    }

    private void initView(){
        mEdtSearch = (EditText) findViewById(R.id.posoverlay_search_trade_edit);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text is handed to the adapter as the search text. Clearing the field
                // rereads history from preferences each time.
                if (!TextUtils.isEmpty(s)){
                    requestStore(s.toString());
                    mTxtHistory.setVisibility(View.GONE);
                } else {
                    mAdapter.updateAdapter(requestHistory(), "");
                    mTxtHistory.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    // An empty key or a key with a comma is not saved, but it is still returned to
                    // the caller below.
                    updateHistory(key);
                    finishAndResult(key);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after finish() has been called.
                return false;
            }
        });

        mTxtCancel = (TextView) findViewById(R.id.posoverlay_search_trade_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        mTxtHistory = (TextView) findViewById(R.id.posoverlay_search_trade_history);
        mListView = (ListView) findViewById(R.id.posoverlay_search_trade_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped row's text from the adapter's mList. The key is returned
                // without being added to history.
                String key = mAdapter.mList.get(position);
                finishAndResult(key);
            }
        });
    }

    private void initData(){
        mAdapter = new SearchTradeAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mAdapter.updateAdapter(requestHistory(), "");
    }

    /**
     * Packs the key under "search_key" with RESULT_OK; the calling screen reads that extra back in
     * its onActivityResult.
     */
    private void finishAndResult(String key){
        Intent intent = new Intent();
        intent.putExtra("search_key",key);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void requestStore(String searchKey){
        mAdapter.updateAdapter(searchKey);
    }

    private ArrayList<String> requestHistory(){
        // History is one comma-separated string. Keys that contain a comma are not saved.
        String history = SharedUtils.getInstance(NewBaseApplication.getAppContext()).getString("_history_search_trade", "");
        return TextUtils.isEmpty(history) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(history.split(",")));
    }

    /**
     * Puts a new key at the front of the saved history, keeping five entries when it started with
     * five. A key that is already present is left in place, not moved up.
     */
    private void updateHistory(String historyKey){
        if (TextUtils.isEmpty(historyKey) || historyKey.contains(","))
            return;
        String history = "";
        ArrayList<String> list = requestHistory();
        for (String str : list) {
            if (str.equals(historyKey))
                return;
        }
        // Drops the fifth entry before the insert: with "a,b,c,d,e" and key "f" the list becomes
        // f,a,b,c,d.
        if (list.size() > 4)
            list.remove(4);
        list.add(0, historyKey);
        // Each entry is prefixed with a comma, giving ",f,a,b,c,d"; replaceFirst then strips only
        // the leading comma before saving.
        for (String str : list) {
            history += ("," + str);
        }
        SharedUtils.getInstance(NewBaseApplication.getAppContext()).putString("_history_search_trade",
                history.replaceFirst(",", ""));
    }
}
