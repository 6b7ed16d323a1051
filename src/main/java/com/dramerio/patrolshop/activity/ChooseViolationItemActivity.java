/*
 * Shows a searchable list of violation items loaded from the server and returns the ids the user
 * picks. onCreate reads filters and preselected ids from the launching Intent, builds the adapter
 * and seeds its chosen ids, then wires the search bar so each text change is passed to the
 * adapter. Each time the window gains focus the list is requested again with the store, plan, user
 * and date filters. The right title-bar action joins the adapter's chosen ids with commas and
 * finishes with RESULT_OK, or shows a toast when none are chosen.
 */
package com.dramerio.patrolshop.activity;

import android.app.Activity;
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

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationItemEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.ChooseViolationItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseViolationItemActivity extends BaseTitleBarActivity {
    /**
     * Comma-separated preselected ids taken from the Intent under VIOLATIONITEM_KEY; null when the
     * launcher passes none, in which case updateAdapter seeds nothing.
     */
    private String                      selectIds;
    /**
     * The same key is read for the incoming preselection and written for the returned result.
     */
    public static final String          VIOLATIONITEM_KEY = "violationItemId";             // 选择的违规项id的key
    private ListView                    mListView;
    private ChooseViolationItemAdapter  mAdapter;
    private Button                      mBtnSelectAll;

    private List<PatrolShopViolationItemEntity.ViolationItem> mViolationItemList;
    private ClearEditText commSearchbar;
    private TextView commSearchbar_cancel;
    private InputMethodManager mInputMethodManager;    // 输入法

    private String                      mStoreIDS = "";
    private String                      mPlanIDS = "";
    private String mUserIDS = "";
    private int                         mIndex = 1;

    /**
     * These defaults are replaced in initData by the mDateStrStart and mDateStrEnd extras, which
     * leave them null when the launcher does not pass them.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    int mDefaultPage = 1;
    /**
     * With page 1 and this page size, the whole list is requested in one page; no further pages
     * are ever fetched.
     */
    int mDefaultPageSize = 500000;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must find the list and button before initData uses them,
        // and fillAdapter inside initData must create mAdapter before updateAdapter and the search
        // listeners use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_selectplan);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initData();
        updateAdapter();
        searchBar();
    }

    private void searchBar() { // 搜索栏

        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // The clear icon shows only while the field holds text.
                if(commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches hand the current text to the adapter, an empty field as "".
                if (s.length() == 0) {
                    mAdapter.updateAdapter("");

                } else {
                    mAdapter.updateAdapter(s
                            .toString());

                }
            }
        });

        // Clearing hides the keyboard, resets the adapter's search and empties the field;
        // setText("") also fires afterTextChanged, which passes "" again.
        commSearchbar.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
                mAdapter.updateAdapter("");
                commSearchbar.setText("");
            }
        });
        // The keyboard is hidden at setup and the cancel label is never shown on this screen.
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
        commSearchbar_cancel = (TextView) findViewById(R.id.commSearchbar_cancel);// 取消状态
        commSearchbar_cancel.setVisibility(View.GONE);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left,
                                          TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.patrolshop_string_violation_select);
        // The right title text is shown without icons; tapping it calls selectStore through
        // onTitleBarClickRight.
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.str_thirdpart_str_7);
        right.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        selectStore();
    }

    private void initViews() {
        mBtnSelectAll = (Button) findViewById(R.id.choose_select_all);
        TextView select_name = (TextView) findViewById(R.id.cust_select_name_tv);
        select_name.setText("违规项名称");
        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle works from the button's current label: if it reads
                // str_thirdpart_str_6, every item is selected and the label flips to
                // choosestore_noall; otherwise all choices are cleared and the label flips back.
                if (mBtnSelectAll.getText().toString().equals(getResources().getString(R.string.str_thirdpart_str_6))) {
                    mBtnSelectAll.setText(R.string.choosestore_noall);
                    if (null != mAdapter) {
                        mAdapter.selectAllData();
                    }

                } else {
                    mBtnSelectAll.setText(R.string.str_thirdpart_str_6);

                    if (null != mAdapter) {
                        mAdapter.cleanData();
                    }
                }
            }
        });

        mListView = (ListView) findViewById(R.id.choose_list);
    }



    private void initData() {
        // Missing string extras come back null; mIndex falls back to 1.
        selectIds = getIntent().getStringExtra(VIOLATIONITEM_KEY);
        mStoreIDS = getIntent().getStringExtra("choose_store_id");
        mPlanIDS = getIntent().getStringExtra("plan_id");
        mUserIDS = getIntent().getStringExtra("USERIDS");
        mIndex = getIntent().getIntExtra("mIndex", 1);
        startDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
        mBtnSelectAll.setVisibility(View.VISIBLE);
        mViolationItemList = new ArrayList<>();
        fillAdapter();
    }

    /**
     * Keeps the button label in step with the adapter, which reports through OnSelectAllListener
     * whether every item is chosen.
     */
    private void updateSelectButton(boolean isSelectAll) {
        if (isSelectAll) {
            mBtnSelectAll.setText(R.string.choosestore_noall);
        } else {
            mBtnSelectAll.setText(R.string.str_thirdpart_str_6);
        }
    }

    private void fillAdapter() {
        // The adapter starts with the empty mViolationItemList; onSuccess later refills this same
        // list object.
        mAdapter = new ChooseViolationItemAdapter(this, mViolationItemList, selectIds, new ChooseViolationItemAdapter.OnSelectAllListener() {
            @Override
            public void onSelectAll(boolean isAll) {
                updateSelectButton(isAll);
            }
        });
        mListView.setAdapter(mAdapter);

    }

    private void updateAdapter() {
        if (!TextUtils.isEmpty(selectIds)) {
            Set<String> chooseSet = new HashSet<>();
            // Splitting on commas builds the chosen set, so "3,7,7" becomes {"3","7"} and
            // duplicates collapse.
            chooseSet.addAll(Arrays.asList(selectIds.split("\\,")));
            mAdapter.updateAdapter(chooseSet);
        }
    }

    private void selectStore() {
        // Each id gets a leading comma, so ids 3 and 7 give ",3,7", and substring(1) below yields
        // "3,7"; the order follows the set's iteration order.
        StringBuilder sbID = new StringBuilder();
        for (String id : mAdapter.getChooseSet()) {
            sbID.append(",").append(id);
        }
        // An empty builder means nothing is chosen, so the screen stays open with a toast.
        if(0 == sbID.length()) {
            Toast.makeText(this, R.string.patrolshop_string_select_violation, Toast.LENGTH_SHORT).show();
        } else {
            // Choices are cleared in the adapter only after the ids have been copied into sbID.
            mAdapter.cleanData();
            Intent intent = new Intent();
            intent.putExtra(VIOLATIONITEM_KEY, !TextUtils.isEmpty(sbID) ? sbID.substring(1, sbID.length()) : "");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs close or the user comes back to this screen, so the list is
        // fetched again each time and replaces the previous contents.
        if(hasFocus) {
            requestViolationItemListData();
        }
    }

    private void requestViolationItemListData() {

        // The loading view is shown only if it is not already up, so repeated focus changes do not
        // stack it.
        if(!isLoadingShow()) {
            showViewStubLoading();
        }
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page", mDefaultPage);
        nameValueUtils.put("page_size", mDefaultPageSize);
        nameValueUtils.put("store_id", mStoreIDS);
        nameValueUtils.put("plan_id", mPlanIDS);
        nameValueUtils.put("user_id", mUserIDS);
        nameValueUtils.put("start_time", startDate);
        nameValueUtils.put("end_time", endDate);
        PatrolshopManager.getInstance().youxunViolationItem(nameValueUtils, new BaseIF<PatrolShopViolationItemEntity>() {
            @Override
            public void onSuccess(PatrolShopViolationItemEntity violationItemEntity) {
                // When data or its list is null, the current items stay as they are, but the
                // loading view is still hidden below.
                if (violationItemEntity.data != null && violationItemEntity.data.list != null) {
                    // The shared list is cleared and refilled, handed to the adapter, redrawn, and
                    // only then is the select-all state checked against the new items.
                    mViolationItemList.clear();
                    mViolationItemList.addAll(violationItemEntity.data.list);
                    mAdapter.updateAdapter(mViolationItemList);
                    mAdapter.notifyDataSetChanged();
                    mAdapter.selectAllCheck();
                }

                if(isLoadingShow()) {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // On failure only the loading view is hidden; the list stays unchanged and no
                // message is shown.
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });
    }

}
