/*
 * Shows the loaded stores so the user can pick one, or several when the caller allows it, and
 * returns the picks. onCreate finds the list and the select-all button. initData then reads the
 * intent flags and builds a ChooseStoreAdapter, which starts loading stores on its own.
 * updateAdapter then preselects the stores in the store_ids and store_name extras, and searchBar
 * wires the filter box. The right button of the title bar calls selectStore, which returns
 * comma-separated store_ids and store_names with RESULT_OK. The select-all button's label and the
 * adapter's selection are kept in step through the adapter's OnSelectAllListener callback.
 */
package com.dramerio.model.thridpart.activity.common;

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
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseStoreActivity extends BaseTitleBarActivity {
    private ListView mListView;
    private ChooseStoreAdapter mAdapter;
    private Button mBtnSelectAll;
    private boolean isFirst = false;//是否全选
    private boolean isSupportMutilStore = false;  //是否支持多选门店
    private boolean mHavePermission = true;  //是否支持门店权限
    private List<IStoreList> storeList;
    /**
     * Comma-separated store ids, from the StoreCreates_ids extra, that the adapter leaves out of
     * the list.
     */
    private String mStoreCreates;
    private String storeIds;
    private ClearEditText commSearchbar;
    private TextView commSearchbar_cancel;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_selectstore);
        mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // initViews must run first, because initData sets the button's visibility and fillAdapter
        // attaches to mListView. updateAdapter then needs the adapter that fillAdapter built.
        initViews();
        initData();
        updateAdapter();
        searchBar();
    }

    private void searchBar() {
        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box is focusable and holds text.
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the cancel label and shows every store; any other text filters
                // the stores by name.
                if (s.length() == 0) {
                    commSearchbar_cancel.setVisibility(View.GONE);
                    mAdapter.updateAdapter("");
                } else {
                    commSearchbar_cancel.setVisibility(View.VISIBLE);
                    mAdapter.updateAdapter(s.toString());
                }
            }
        });
        commSearchbar.setOnClearListener(new ClearEditText.OnClearListener() {

            @Override
            public void onClear() {
                commSearchbar_cancel.setVisibility(View.GONE);
                // Setting empty text fires afterTextChanged above, which resets the filter and
                // hides the cancel label again.
                commSearchbar.setText("");
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
        commSearchbar_cancel = (TextView) findViewById(R.id.commSearchbar_cancel);
        commSearchbar_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard, shows all stores again and empties the box.
                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
                mAdapter.updateAdapter("");
                commSearchbar.setText("");
                commSearchbar_cancel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.str_thirdpart_str_8);
        // The right title button shows only text, and tapping it confirms the picks through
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
        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label decides the action. Label str_thirdpart_str_6 selects
                // every store and switches to choosestore_noall; any other label clears the
                // selection. selectAllStore does not refresh the list, so notifyDataSetChanged
                // follows.
                if (mBtnSelectAll.getText().toString().equals(getResources().getString(R.string.str_thirdpart_str_6))) {
                    mBtnSelectAll.setText(R.string.choosestore_noall);
                    if (mAdapter != null) {
                        mAdapter.selectAllStore();
                        mAdapter.notifyDataSetChanged();
                    }


                } else {
                    mBtnSelectAll.setText(R.string.str_thirdpart_str_6);
                    if (mAdapter != null) {
                        mAdapter.cleanData();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mListView = (ListView) findViewById(R.id.choose_list);
    }

    private void initData() {
        storeIds = getIntent().getStringExtra("store_ids");
        mStoreCreates = getIntent().getStringExtra("StoreCreates_ids");
        isFirst = getIntent().getBooleanExtra("select_all_store", false);
        isSupportMutilStore = getIntent().getBooleanExtra("isSupportMutilStore", false);
        // The permission flag defaults to true, while select-all and multi-select default to
        // false.
        mHavePermission = getIntent().getBooleanExtra("isSupportPermission", true);

        // Select-all is offered only when several stores may be picked.
        if (isSupportMutilStore) {
            mBtnSelectAll.setVisibility(View.VISIBLE);
        } else {
            mBtnSelectAll.setVisibility(View.GONE);
        }
        fillAdapter();
    }

    private void updateSelectButton(boolean isAll) {
        // true shows choosestore_noall, the same label a select-all tap sets, so the next tap
        // clears the selection.
        if (isAll) {
            mBtnSelectAll.setText(R.string.choosestore_noall);
        } else {
            mBtnSelectAll.setText(R.string.str_thirdpart_str_6);
        }
    }

    private void fillAdapter() {
        L.i("hb-4", "是否选择所有门店：" + isFirst);
        // The constructor starts the store load, and this listener keeps the button label in step
        // with the selection.
        mAdapter = new ChooseStoreAdapter(this, isFirst, isSupportMutilStore, mStoreCreates, mHavePermission, new ChooseStoreAdapter.OnSelectAllListener() {

            @Override
            public void onSelectAll(boolean all) {
                updateSelectButton(all);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updateAdapter() {
        String storeName = getIntent().getStringExtra("store_name");
        PringLog.print("hb-4", "已选择门店信息  id=" + storeIds + " name=" + storeName);
        // Nothing is preselected when store_ids is null or empty.
        if (!TextUtils.isEmpty(storeIds)) {
            String[] ids = storeIds.split(",");
            String[] storeNames = storeName.split(",");

            // Ids and names are paired by position: "3,8" with "East,West" gives 3 to East and 8
            // to West. If the counts differ, nothing is preselected.
            if (ids.length == storeNames.length) {
                Map<String, IStoreList> map = new HashMap<String, IStoreList>();
                for (int i = 0; i < ids.length; i++) {
                    map.put(ids[i], new CStoreEntry(ids[i], storeNames[i]));
                }
                mAdapter.updateAdapter(map);
            }
        }
    }

    private void selectStore() {
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        // Ids and names are appended in the same loop, so they stay aligned in the order the map
        // is iterated.
        for (Map.Entry<String, IStoreList> entry : mAdapter.getMutilChoose().entrySet()) {
            IStoreList iStoreList = entry.getValue();
            sbID.append(",").append(iStoreList.getStoreId());
            sbName.append(",").append(iStoreList.getStoreName());
        }

        // With nothing chosen, a toast is shown and the screen stays open.
        if (sbID.length() == 0 || sbName.length() == 0) {
            Toast.makeText(this, R.string.comm_choose_store, Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the adapter's selection map before leaving.
        mAdapter.cleanData();
        Intent intent = new Intent();
        // substring(1) drops the leading comma: ",3,8" becomes "3,8".
        intent.putExtra("store_ids", !TextUtils.isEmpty(sbID) ? sbID.substring(1, sbID.length()) : "");
        intent.putExtra("store_names", !TextUtils.isEmpty(sbName) ? sbName.substring(1, sbName.length()) : "");
        setResult(RESULT_OK, intent);
        finish();

    }

}
