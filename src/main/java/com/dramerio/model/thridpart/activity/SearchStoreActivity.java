/*
 * Searches store names and returns the picked one to the caller. With an empty box, the list shows
 * recent search keys kept in shared preferences. Typing filters either the names passed in
 * "store_names" or, when none were passed, runs a database query through CStoreManager. Tapping a
 * history row fills the box, which triggers a search; tapping a result saves the typed key to
 * history and returns the name as "store_name" with RESULT_OK. The keyboard's search action also
 * saves the key, and cancel finishes with RESULT_CANCELED.
 */
package com.dramerio.model.thridpart.activity;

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

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.adapter.SearchStoreAdapter;
import com.dramerio.model.thridpart.utils.SharedUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchStoreActivity extends BaseViewStubActivity
{
    private EditText mEdtSearch;
    private TextView mTxtCancel;
    private TextView mTxtHistory;
    private ListView mListView;

    private SearchStoreAdapter mAdapter;

    private ArrayList<String> mStoreNameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thrid_activity_search_store);

        initView();
        // initView must run first because initData attaches the adapter to mListView, and the text
        // watcher uses mAdapter, which exists only after initData.
        initData();
    }

    private void initView()
    {
        mEdtSearch = (EditText) findViewById(R.id.thrid_activity_search_store_edit);
        mEdtSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                L.d("storesearch", "搜索框文字变化啦：" + s);
                if(!TextUtils.isEmpty(s)){
                    requestStore(s.toString());
                    mTxtHistory.setVisibility(View.GONE);
                }else{
                    // Clearing the box swaps the results back to the saved history with no
                    // highlighted key.
                    mAdapter.updateAdapter(requestHistory(), "");
                    mTxtHistory.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    updateHistory(v.getText().toString());
                }

                // Returning false leaves the keyboard's own handling of the action in place.
                return false;
            }
        });

        mTxtCancel = (TextView) findViewById(R.id.thrid_activity_search_store_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mTxtHistory = (TextView) findViewById(R.id.thrid_activity_search_store_history);

        mListView = (ListView) findViewById(R.id.thrid_activity_search_store_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the row from the list the adapter currently shows, which is history or
                // results depending on the box.
                String key = mAdapter.mList.get(position);

                // An empty box means a history row was tapped; setting the text fires
                // onTextChanged, which runs the search for that key.
                if(TextUtils.isEmpty(mEdtSearch.getText().toString())){
                    L.d("storesearch", "当前选择历史:" + key);
                    mEdtSearch.setText(key);
                }else{
                    L.d("storesearch", "当前选择门店:" + key );
                    // The typed key, not the picked store name, is stored in history.
                    updateHistory(mEdtSearch.getText().toString());

                    Intent intent = new Intent();
                    intent.putExtra("store_name", key);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initData()
    {
        mStoreNameList.clear();
        ArrayList<String> storeNames = getIntent().getStringArrayListExtra("store_names");
        // Without this extra, mStoreNameList stays empty and searches go to the database.
        if (storeNames != null) {
            mStoreNameList.addAll(storeNames);
        }

        L.d("storesearch", "查询通过【" + (mStoreNameList.size() > 0 ? "传入门店" : "本地所有门店") + "】进行筛选");

        mAdapter = new SearchStoreAdapter(this);
        mListView.setAdapter(mAdapter);

        mAdapter.updateAdapter(requestHistory(), "");
    }

    private void requestStore(String searchKey)
    {
        // Uses a plain case-sensitive substring match against the passed names, keeping their
        // original order.
        if(mStoreNameList.size() == 0){
            mAdapter.updateAdapter(CStoreManager.getInstance().getStoreDateBase().getDBInstance().queryStoreNameBySearch(searchKey), searchKey);
        }else{
            ArrayList<String> tmpList = new ArrayList<String>();
            for (String storename : mStoreNameList)
            {
                if(storename.contains(searchKey)){
                    tmpList.add(storename);
                }
            }

            mAdapter.updateAdapter(tmpList, searchKey);
        }
    }

    private ArrayList<String> requestHistory()
    {
        ArrayList<String> list;

        String history = SharedUtils.getInstance(NewBaseApplication.getAppContext()).getString("_history_search_store", "");
        if(TextUtils.isEmpty(history)){
            list = new ArrayList<String>();
        }else{
            L.d("storesearch", "历史搜索记录：" + history);
            // History is stored comma-joined. Keys that contain a comma are not saved.
            list = new ArrayList(Arrays.asList(history.split(",")));
        }

        // Always a fresh ArrayList, so updateHistory can remove from and insert into it.
        return list;
    }

    private void updateHistory(String historyKey)
    {
        // Empty keys, keys with a comma and keys already saved leave history unchanged, including
        // its order.
        if (TextUtils.isEmpty(historyKey) || historyKey.contains(","))
            return;
        String history = "";
        ArrayList<String> list = requestHistory();
        for (String s : list)
        {
            if(s.equals(historyKey)){
                L.d("storesearch", "关键词存在不更新");
                return;
            }
        }

        // keep at most five entries, newest first
        if (list.size() > 4) {
            // With five saved, such as [a,b,c,d,e], index 4 is dropped before the new key f goes
            // first, giving [f,a,b,c,d].
            list.remove(4);
        }
        list.add(0, historyKey);


        for (String s : list)
        {
            history += "," + s;
        }

        L.d("storesearch", "更新历史搜索记录：" + history);
        // The loop builds ",f,a,b", and replaceFirst removes only the leading comma before "f,a,b"
        // is saved.
        SharedUtils.getInstance(NewBaseApplication.getAppContext()).putString("_history_search_store", history.replaceFirst(",", ""));
    }
}
