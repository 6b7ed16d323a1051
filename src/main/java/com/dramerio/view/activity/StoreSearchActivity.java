/*
 * Lets the user search stores by swapping one ListView between a history adapter and a results
 * adapter. The history view shows the clean footer and loads saved terms through
 * queryStoreSearch(callback). A submitted term is saved with replaceStoreSearch, then
 * queryStoreSearch(name, callback) fills the results view with the footer hidden. Clearing the
 * text box to blanks brings history back, and tapping a history entry runs the same path as typing
 * it. Cancel and Back both return mResultCode, which becomes RESULT_OK after any result has been
 * opened.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.PullToRefreshView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.StoreSearchRecordAdapter;
import com.dramerio.view.adapter.StoreSearchResultAdapter;
import com.dramerio.view.view.LoginEditText;
import com.dramerio.view.view.SearchEditText;

import java.util.List;

public class StoreSearchActivity extends BaseActivity implements View.OnClickListener,
        LoginEditText.OnEditClickListener, TextWatcher, StoreSearchResultAdapter.OnClickSearchListener {

    private TextView mTvCancel;

    private SearchEditText mEtSearch;

    private ListView mLvHistory;

    private PullToRefreshView mRefreshView;

    private StoreSearchResultAdapter mResultAdapter;

    private StoreSearchRecordAdapter mRecordAdapter;

    private InputMethodManager mInputMethodManager;

    private TextView mTvSearchClean;

    private View mViewFooter;

    /**
     * 0 until a result is tapped in onSearchResult, then RESULT_OK; passed to setResult on cancel
     * or Back.
     */
    private int mResultCode = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        initDatas();
        initViews();
        fillAdapter();
        registListener();
    }


    private void initDatas() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    private void initViews() {
        mTvCancel = (TextView) findViewById(R.id.tv_store_search_cancel);
        mEtSearch = (SearchEditText) findViewById(R.id.set_hometab_store_search);
        mLvHistory = (ListView) findViewById(R.id.lv_store_search_history);
        mRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_store_search_history);
        // The footer holding the clean-history button is created once and stays attached to the
        // list; the two update methods only toggle its visibility.
        mViewFooter = View.inflate(this, R.layout.layout_itemview_store_search_clean, null);
        mTvSearchClean = (TextView) mViewFooter.findViewById(R.id.tv_store_search_clean);
        mLvHistory.addFooterView(mViewFooter);
        mRefreshView.setLockAndKickBackRefresh(true, true);
        mRefreshView.setLockAndKickBackLoadMore(true, false);
    }

    private void fillAdapter() {
        mRecordAdapter = new StoreSearchRecordAdapter(this);
        mResultAdapter = new StoreSearchResultAdapter(this);
        // Starts on the history view, so the first screen shows saved terms.
        updateRecordAdapter();
    }


    private void updateRecordAdapter() {
        mViewFooter.setVisibility(View.VISIBLE);
        mLvHistory.setAdapter(mRecordAdapter);
        // Failures are ignored, so the history list keeps whatever rows it showed before.
        CStoreManager.getInstance().queryStoreSearch(new IStoreDefaultCallback<List<String>>() {
            @Override
            public void onStoreDefaultSuccess(List<String> pInfo) {
                mRecordAdapter.updateAdapter(pInfo);
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity pInfo) {

            }
        });
    }


    private void updateResultAdapter(String pName) {
        mViewFooter.setVisibility(View.GONE);
        // Swapping the adapter on the same ListView replaces the history rows at once, before any
        // results arrive.
        mLvHistory.setAdapter(mResultAdapter);
        CStoreManager.getInstance().queryStoreSearch(pName, new IStoreDefaultCallback<List<IStoreList>>() {
            @Override
            public void onStoreDefaultSuccess(List<IStoreList> pInfo) {
                mResultAdapter.updateAdapter(pInfo);
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity pInfo) {

            }
        });
    }


    private void registListener() {
        mTvCancel.setOnClickListener(this);
        mEtSearch.setOnEditClickListener(this);
        mEtSearch.addTextChangedListener(this);
        mRecordAdapter.setOnClickSearchListener(this);
        mResultAdapter.setOnClickSearchListener(this);
        mTvSearchClean.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_store_search_cancel){
            setResult(mResultCode);
            finish();
        } else if(id == R.id.tv_store_search_clean){
            // History is deleted before the reload, so the reload reflects the emptied record
            // store.
            CStoreManager.getInstance().deleteStoreSearch();
            updateRecordAdapter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(mResultCode);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onEditSearch(View v, String pName) {
        // Saves the term into history first, then runs the query and hides the keyboard using the
        // edited view's window token.
        CStoreManager.getInstance().replaceStoreSearch(pName);
        updateResultAdapter(pName);
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a box that is empty or holds only whitespace switches back to history; other typed
        // text starts no search, which waits for onEditSearch.
        if("".equals(s.toString().trim())){
            updateRecordAdapter();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onSearchResult(IStoreList pInfo) {
        mResultCode = Activity.RESULT_OK;
        CStoreManager.getInstance().replaceStoreLast(pInfo);
        Intent intent = new Intent("com.dramerio.view.activity.action.StoreDetailNewActivity");
        intent.putExtra("store_id", pInfo.getStoreId());
        // Unlike the follow list, this opens the detail without a request code and passes only
        // store_id.
        intent = ActivityStackUtils.setPackageName(intent,this);
        startActivity(intent);
    }

    @Override
    public void onSearchRecord(String pName) {
        // setText triggers onTextChanged, but the text is not blank so history is not reloaded;
        // onEditSearch then saves and searches. Example: tapping the saved entry "tea" shows
        // results for "tea" and passes "tea" to replaceStoreSearch again.
        mEtSearch.setText(pName);
        onEditSearch(mEtSearch, pName);
    }
}
