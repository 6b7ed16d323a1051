/*
 * Lets the user pick stores, single or multiple, from a subset given by the caller, and returns
 * the chosen ids. onCreate reads the mode, the preselected ids, the allowed ids and an index from
 * the intent. It then loads the full store list and keeps only the allowed stores, marking the
 * preselected ones. Typing filters the visible rows by name. Entries are shared between the full
 * and filtered lists, so choices made while filtered still count. The confirm button returns the
 * chosen ids, comma-joined, together with the unchanged index.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.SelectUserStoreAdapter;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectAllStoreListActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener {

    public static final String KEY_IS_SINGLE = "key_is_sigle";
    public static final String STORE_LIST = "store_list";
    public static final String STORE_All_LIST = "store_all_list";
    public static final String USER_INDEX = "index";

    private ListView create_list;

    private SelectUserStoreAdapter adapter;

    public ClearEditText et_device_search;

    private boolean single_choose = false;
    String user_select_storeids;
    String all_storeids;
    /**
     * Passed back unchanged in the result so the caller can tell which entry the choice belongs
     * to; -1 when not supplied.
     */
    int index;

    /**
     * Every allowed store in the order the store service returns them; selection state lives in
     * each entry's ischoose flag.
     */
    List<CusStoreList> alllist = new ArrayList<>();
    /**
     * Reused for every search, and the adapter is handed this same list each time.
     */
    List<CusStoreList> mSearchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        single_choose = getIntent().getBooleanExtra(KEY_IS_SINGLE, false);
        user_select_storeids = getIntent().getStringExtra(STORE_LIST);
        all_storeids = getIntent().getStringExtra(STORE_All_LIST);
        index = getIntent().getIntExtra(USER_INDEX, -1);
        setContentView(R.layout.activity_inspect_storelists);
        initViews();
        fillAdapter();
        updateAdapter();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.comm_choose_store);
        right.setText(R.string.comm_sure);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Confirming with nothing chosen only shows a toast and keeps the screen open.
        if (getChooseStoreList().size() == 0) {
            Toast.makeText(this, R.string.comm_module_face3, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();

            // Key matches STORE_LIST, so a caller can use that constant to read the result.
            intent.putExtra("store_list", getChooseStoreListStr());
            intent.putExtra("index", index);

            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private void initViews() {
        create_list = (ListView) findViewById(R.id.create_list);
        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
    }

    private void fillAdapter() {
        adapter = new SelectUserStoreAdapter(this);
        create_list.setAdapter(adapter);
        create_list.setOnItemClickListener(this);
    }

    private void updateAdapter() {
        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {


                // Both STORE_LIST and STORE_All_LIST extras are split here, so callers must supply
                // both.
                String selectid[] = user_select_storeids.split(",");
                String allid[] = all_storeids.split(",");
                for (IStoreList store : iStoreLists) {
                    if (null != allid) {
                        for (String id : allid) {
                            // Each service store is added at most once, on its first match in the
                            // allowed ids. Stores missing from that list are skipped, and
                            // duplicate allowed ids add nothing extra.
                            if (store.getStoreId().equals(id)) {
                                CusStoreList s = new CusStoreList();
                                s.store_id = store.getStoreId();
                                s.store_name = store.getStoreName();

                                for (String d : selectid) {
                                    if (d.equals(s.store_id)) {
                                        s.ischoose = true;
                                        break;
                                    }
                                }
                                alllist.add(s);
                                break;
                            }
                        }
                    }

                }
                adapter.updateAdapter(alllist);

            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.i("lbin6666", "门店列表查询失败");
                Toast.makeText(InspectAllStoreListActivity.this, R.string.anyan_get_stor_list_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getChooseStoreListStr() {
        StringBuilder sb = new StringBuilder();
        for (CusStoreList bean : alllist) {
            if (bean.ischoose) {
                // For chosen ids 3 and 7 this builds "3,7," and the trailing comma is removed
                // below, giving "3,7". With none chosen the result is "".
                sb.append(bean.store_id + ",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public List<CusStoreList> getChooseStoreList() {
        List<CusStoreList> chooseStoreList = new ArrayList<>();
        for (CusStoreList bean : alllist) {
            if (bean.ischoose) {
                chooseStoreList.add(bean);
            }
        }
        return chooseStoreList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single mode every flag is cleared in both the full and the visible list before the
        // tapped row is set, leaving exactly one chosen.
        if (single_choose) {
            for (CusStoreList bean : alllist) {
                bean.ischoose = false;
            }
            for (CusStoreList bean : adapter.getAdapterStoreList()) {
                bean.ischoose = false;
            }
            // position indexes the adapter's current list, which may be the filtered search result
            // rather than alllist.
            CusStoreList store = adapter.getItem(position);
            store.ischoose = true;
            adapter.notifyDataSetChanged();
        } else {
            CusStoreList store = adapter.getItem(position);
            // In multiple mode a tap toggles only the tapped row.
            store.ischoose = store.ischoose ? false : true;
            adapter.notifyDataSetChanged();
        }
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0 ? true : false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mSearchList.clear();

            String str = s.toString().trim();

            // Case-sensitive substring match on the name. An empty or blank query matches every
            // store, restoring the full list.
            for (CusStoreList c : alllist){
                if (c.store_name.contains(str)){
                    mSearchList.add(c);
                }
            }

            adapter.updateAdapter(mSearchList);
        }
    }
}
