/*
 * Shows a searchable, multi-select list of patrol plans and hands the chosen plan ids back to the
 * caller as a comma-joined string under the "plan_id" extra. The caller's earlier selection
 * arrives in that same extra, is split into a set and pushed into ChoosePlanAdapter, which owns
 * the checked state. The activity reads that set only when the title bar's right button is tapped.
 * The plan list is fetched from PatrolshopManager each time the window gains focus, and the
 * adapter reports back through OnSelectAllListener so the select-all button label stays in step
 * with the rows.
 */
package com.dramerio.patrolshop.activity;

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
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopPlanEntity;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.ChoosePlanAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets the user pick plans and returns their ids joined by commas.
 */

public class ChoosePlanActivity extends BaseTitleBarActivity {

    private ListView mListView;
    private ChoosePlanAdapter mAdapter;

    private Button mBtnSelectAll;
    /**
     * Backing list handed to the adapter at construction; it is cleared and refilled in place on
     * each successful fetch.
     */
    private List<PatrolShopPlanEntity.PlanItem> mPlanList;

    /**
     * mDefaultPage is never changed, so each request asks for page 1 with the page size below.
     */
    int mDefaultPage = 1;
    int mDefaultPageSize = 500000;

    private TextView commSearchbar_cancel;
    private ClearEditText commSearchbar;
    private InputMethodManager mInputMethodManager;
    /**
     * Comma-joined ids from the incoming "plan_id" extra; null when the caller sent none.
     */
    private String selectIds;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_selectplan);

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        initData();
        // Order matters: initViews finds the button and list that initData and fillAdapter use,
        // and updateAdapter and searchBar both need mAdapter to exist.
        updateAdapter();
        searchBar();


    }

    private void searchBar(){
        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (commSearchbar != null && commSearchbar.isFocusable()) commSearchbar.setClearIconVisible(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both branches pass the text on as the adapter's filter; an empty field passes ""
                // so the filter is reset.
                if (s.length() == 0) {
                    mAdapter.updateAdapter("");
                } else {
                    mAdapter.updateAdapter(s.toString());
                }
            }
        });
        commSearchbar.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {

                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
                mAdapter.updateAdapter("");
                // Setting the text to "" also fires afterTextChanged with an empty string, so the
                // adapter's filter is reset a second time.
                commSearchbar.setText("");
            }

        });
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
        commSearchbar_cancel = (TextView) findViewById(R.id.commSearchbar_cancel);
        commSearchbar_cancel.setVisibility(View.GONE);

    }

    @Override
    protected void onChangedTitleBarStyle(TextView ivClickLeft, TextView tvClickLeft, TextView tvClickRight) {
        super.onChangedTitleBarStyle(ivClickLeft, tvClickLeft, tvClickRight);
        ivClickLeft.setText(R.string.patrolshop_string_plan_select);
        tvClickRight.setVisibility(View.VISIBLE);
        tvClickRight.setText(R.string.str_thirdpart_str_7);
        tvClickRight.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // The right title-bar button confirms the selection and returns it to the caller.
        selectStore();
    }

    private void initViews() {

        mBtnSelectAll = (Button) findViewById(R.id.choose_select_all);
        TextView tvLeftName = (TextView) findViewById(R.id.cust_select_name_tv);
        tvLeftName.setText("\u4efb\u52a1\u540d\u79f0");
        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label acts as the toggle state. If it shows the select-all
                // text, the label flips and the adapter's selectAllData runs; otherwise the label
                // flips back and the adapter is cleared.
                if (mBtnSelectAll.getText().toString().equals(getResources().getString(R.string.str_thirdpart_str_6))) {
                    mBtnSelectAll.setText(R.string.choosestore_noall);
                    if (mAdapter != null) {
                        mAdapter.selectAllData();
                    }
                } else {
                    mBtnSelectAll.setText(R.string.str_thirdpart_str_6);
                    if (mAdapter != null) {
                        mAdapter.cleanData();
                    }
                }
            }
        });

        mListView = (ListView) findViewById(R.id.choose_list);
    }

    private void initData() {
        selectIds = getIntent().getStringExtra("plan_id");
        mBtnSelectAll.setVisibility(View.VISIBLE);
        mPlanList = new ArrayList<>();
        fillAdapter();
    }

    /**
     * Callback target for the adapter: true shows the deselect label, false the select-all label,
     * which is also the text the click handler compares against.
     */
    private void updateSelectButton(boolean all) {
        if(all){
            mBtnSelectAll.setText(R.string.choosestore_noall);
        }else{
            mBtnSelectAll.setText(R.string.str_thirdpart_str_6);
        }
    }

    private void fillAdapter() {

        mAdapter = new ChoosePlanAdapter(this, mPlanList, selectIds, new ChoosePlanAdapter.OnSelectAllListener() {
            @Override
            public void onSelectAll(boolean selectAll) {
                updateSelectButton(selectAll);
            }
        });
        mListView.setAdapter(mAdapter);

    }

    private void updateAdapter(){
        if (!TextUtils.isEmpty(selectIds)) {
            Set<String> chooseSet = new HashSet<>();
            // Example: "4,9,4" becomes {"4","9"}. Duplicates collapse, and String.split drops
            // trailing empty pieces such as the one after "4,9,".
            chooseSet.addAll(Arrays.asList(selectIds.split("\\,")));
            mAdapter.updateAdapter(chooseSet);
        }
    }

    private void selectStore() {
        // Builds ",id1,id2..." and later strips the leading comma. For example, the set {"3","7"}
        // yields ",3,7" and then "3,7", in the set's iteration order.
        StringBuilder sbID = new StringBuilder();
        Set<String> set = mAdapter.getChooseSet();
        for (String id:set) {
            sbID.append(","+id);
        }
        // An empty set leaves the builder empty, so a toast is shown and the activity stays open.
        if (sbID.length()==0) {
            Toast.makeText(this, R.string.patrolshop_string_select_plan, Toast.LENGTH_SHORT).show();
        } else {
            // The adapter's selection is cleared only after the id string has been built, so the
            // result is unaffected.
            mAdapter.cleanData();
            Intent intent = new Intent();
            intent.putExtra("plan_id", !TextUtils.isEmpty(sbID)?sbID.substring(1, sbID.length()):"");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, not just the first, so the list is fetched again whenever the
        // window regains focus, for example after a dialog or another activity closes over it.
        if (hasFocus) {
            requestPlanListData();
        }
    }

    private void requestPlanListData() {

        // Avoids stacking a second loading view while one is still shown.
        if (!isLoadingShow()) {
            showViewStubLoading();
        }
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page", mDefaultPage);
        nameValueUtils.put("page_size", mDefaultPageSize);
        PatrolshopManager.getInstance().youxunPlanList(nameValueUtils, new BaseIF<PatrolShopPlanEntity>() {
            @Override
            public void onSuccess(PatrolShopPlanEntity requestBaseEntity) {
                // If the response lacks data or its list, the previous rows stay as they were; the
                // loading view is hidden in either case.
                if (null != requestBaseEntity.data && null != requestBaseEntity.data.list) {
                    mPlanList.clear();
                    mPlanList.addAll(requestBaseEntity.data.list);
                    mAdapter.updateAdapter(mPlanList);
                    mAdapter.notifyDataSetChanged();
                    // Called after the rows are replaced, so the adapter's select-all check runs
                    // against the new list.
                    mAdapter.selectAllCheck();
                }
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed request leaves the list unchanged and only removes the loading view.
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });

    }


}
