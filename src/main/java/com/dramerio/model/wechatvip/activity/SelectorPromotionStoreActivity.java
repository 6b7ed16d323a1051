/*
 * Lets the user pick stores for a promotion and returns the choice to the caller. The
 * comma-separated IDs in the "store_ids" extra are marked as chosen in the adapter first, then the
 * store list loads asynchronously from CStoreManager into mList. Each change of the search text
 * refilters mList into the adapter. Confirming returns the adapter's chosen entity under
 * "promotion_store_select", or shows a toast and stays open when nothing is chosen.
 */
package com.dramerio.model.wechatvip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.SelectorStoreAdapter;
import com.dramerio.model.wechatvip.http.entity.ChooseListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//促销选店-选择店铺
public class SelectorPromotionStoreActivity extends BaseTitleBarActivity {
    private Context mContext;
    private SelectorStoreAdapter adapter;
    private ListView create_list;
    private Button createConfirm;
    private SearchEditText etSearchKey;
    private InputMethodManager mInputMethodManager;
    /**
     * Full store list from the last successful query; searchRules filters it, and it stays empty
     * until the query returns.
     */
    private List<IStoreList> mList;
    /**
     * Comma-separated store IDs from the caller; initData splits them to preselect entries.
     */
    private String mStoreIds = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_wechatvip_selectorstore);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(title, textLeft, textRight);
        title.setText(R.string.str_vip_49);
    }

    private void initViews() {
        create_list = (ListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        etSearchKey = (SearchEditText) findViewById(R.id.etSearchKeyWord);
        etSearchKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is true only while the field is empty, and the list is refiltered on
                // every change, e.g. typing "A" then "Ab" runs two filters over the full list.
                etSearchKey.addIconDrawable(s == null || s.length() == 0);
                adapter.updateAdapter(searchRules(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        etSearchKey.setOnEditClickListener(new SearchEditText.OnEditClickListener() {
            @Override
            public void onEditClick(View v) {
            }

            @Override
            public void onEditSearch(View v, String key) {
                // Only hides the keyboard; filtering already ran as the text changed.
                mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);

            }

            @Override
            public void onEditDelete(View v) {
                // Setting the text fires onTextChanged above, which restores the full list through
                // searchRules.
                etSearchKey.setText("");
                etSearchKey.addIconDrawable(true);
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
        // The adapter starts with no data, so the list is empty until the store query answers.
        adapter = new SelectorStoreAdapter(mContext, null);
        create_list.setAdapter(adapter);
    }

    private void initData() {
        // For example "3,7" becomes the entries "3" and "7", passed to the adapter as the chosen
        // IDs.
        mStoreIds = getIntent().getStringExtra("store_ids");
        String[] list = mStoreIds.split(",");
        List<String> tmpList = new ArrayList<>();
        Collections.addAll(tmpList, list);
        // Preselection is applied before the store list loads, so the adapter holds chosen IDs for
        // rows it has not yet received.
        adapter.updateChoose(tmpList);

        mList = new ArrayList<>();
        CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> storeList) {
                L.d("fanlin", "获取店铺列表成功");
                mList.clear();
                // When storeList is null, mList was just cleared, so adding mList to itself leaves
                // it empty.
                mList.addAll(storeList == null ? mList : storeList);
                // Shows the full list; any text already in the search field is applied only when
                // it next changes.
                adapter.updateAdapter(mList);
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                // The failure is only logged; the list keeps whatever it showed before.
                L.d("fanlin", "获取店铺列表失败");
            }
        });
    }

    /**
     * Case-sensitive substring match, since lastIndexOf is non-negative whenever the key occurs
     * anywhere, e.g. "Mall" matches "East Mall" but not "east mall". A null or empty key returns
     * mList itself rather than a new list.
     */
    private List<IStoreList> searchRules(String key) {
        List<IStoreList> list;
        if (key != null && key.length() > 0) {
            list = new ArrayList<IStoreList>();
            for (IStoreList store : mList) {
                if (store.getStoreName().lastIndexOf(key) >= 0) {
                    list.add(store);
                }
            }
        } else {
            list = mList;
        }
        return list;
    }

    // 确定选择店铺
    private void confirm() {
        ChooseListEntity mChooseListEntity = adapter.getChoose();
        // Needs at least one chosen store; otherwise the toast is shown and the screen stays open.
        if (mChooseListEntity != null && mChooseListEntity.list.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("promotion_store_select", mChooseListEntity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(mContext, R.string.str_vip_50, Toast.LENGTH_LONG).show();
        }
    }
}
