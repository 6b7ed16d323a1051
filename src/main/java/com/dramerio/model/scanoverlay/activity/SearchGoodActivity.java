/*
 * Search screen for a commodity by id, with no title bar and a cancel link that closes it. The
 * keyword comes from a keyboard action or a tapped history row. Either way it moves to the front
 * of a recent-searches list saved through SharedPreferencesUtil and is stored in goodId, and then
 * a detail request is sent. On success ScanOverlayDetailActivity opens with the store id from the
 * launching Intent and that commodity id; on failure a not-found toast is shown. The history list
 * is read again from preferences each time the screen resumes.
 */
package com.dramerio.model.scanoverlay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.adapter.SearchHistoryAdapter;
import com.dramerio.model.scanoverlay.utils.SharedPreferencesUtil;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class SearchGoodActivity extends BaseTitleBarActivity implements SearchHistoryAdapter.HistoryItemClickListener {

    /**
     * Upper bound on saved keywords; when a new keyword arrives at this size, the oldest entry is
     * dropped.
     */
    private static final int MAX_HISTORY_NUM = 5;

    private TextView tvCancel;
    private ClearEditText etGoodId;

    private LinearLayout llHistory;
    private RecyclerView rvHistory;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Recent keywords, newest first; loaded in onResume and handed to the adapter through
     * refreshData when it is not empty.
     */
    private ArrayList<String> history;

    /**
     * goodId is set just before each detail request and read by detailCallback when the request
     * answers, so it names the commodity that was searched.
     */
    private String storeId,goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_good);
        setTitleBarViewGone();

        storeId = getIntent().getStringExtra("storeId");
        initView();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        llHistory = findViewById(R.id.ll_history);
        rvHistory = findViewById(R.id.rv_history);
        etGoodId = findViewById(R.id.et_good_id);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter(this,this,history);
        rvHistory.setAdapter(historyAdapter);

        etGoodId.requestFocus();
        etGoodId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the usual IME actions, or an Enter key-down from a hardware keyboard,
                // starts the search; other actions return false so the editor handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String keyword = etGoodId.getText().toString();
                    // Example with history [a, b, c, d, e]: searching c gives [c, a, b, d, e];
                    // searching f removes index 4 (e) and gives [f, a, b, c, d].
                    if (history.contains(keyword)) {
                        history.remove(keyword);
                        history.add(0, keyword);
                    } else {
                        if (history.size() < MAX_HISTORY_NUM) {
                            history.add(0, keyword);
                        } else {
                            history.remove(MAX_HISTORY_NUM - 1);
                            history.add(0, keyword);
                        }
                    }
                    SharedPreferencesUtil.saveSearchHistory(SearchGoodActivity.this, history);
                    goodId = keyword;
                    showViewStubLoading();
                    ScanManager.getInstance().requestDetail(getParamsDetail(),detailCallback);
                    return true;
                }
                return false;
            }
        });

        etGoodId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is larger once something is typed and smaller while the field is empty;
                // the clear icon follows the same empty check.
                if (etGoodId.getText().length() > 0) {
                    etGoodId.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    etGoodId.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                if (etGoodId != null && etGoodId.isFocusable()) {
                    etGoodId.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        history = SharedPreferencesUtil.getSearchHistory(this);
        if (history == null || history.isEmpty()) {
            llHistory.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            historyAdapter.refreshData(history);
        }
    }

    @Override
    public void onItemClick(String historyStr) {
        // A tapped row is already in the list, so it moves to the front with no size check; the
        // length does not change.
        history.remove(historyStr);
        history.add(0,historyStr);
        SharedPreferencesUtil.saveSearchHistory(this, history);
        goodId = historyStr;
        showViewStubLoading();
        ScanManager.getInstance().requestDetail(getParamsDetail(),detailCallback);
    }

    /**
     * The response body is not read; success only opens the detail screen with the extras
     * selectStoreId and commodityId, and every failure shows the same not-found toast whatever its
     * cause.
     */
    private BaseIF<ScanOverlayGoodDetailResponse> detailCallback = new BaseIF<ScanOverlayGoodDetailResponse>() {
        @Override
        public void onSuccess(ScanOverlayGoodDetailResponse scanOverlayGoodDetailResponse) {
            hideViewStubLoading();
            Intent intent = new Intent(SearchGoodActivity.this,ScanOverlayDetailActivity.class);
            intent.putExtra("selectStoreId",storeId);
            intent.putExtra("commodityId",goodId);
            startActivity(intent);
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            hideViewStubLoading();
            Toast.makeText(SearchGoodActivity.this,R.string.scanoverlay_http_not_found,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only the commodity id is sent; storeId is not part of the detail request.
     */
    private NameValueUtils getParamsDetail() {
        NameValueUtils utils = new NameValueUtils();
        utils.put("commodity_id",goodId);
        return utils;
    }

}
