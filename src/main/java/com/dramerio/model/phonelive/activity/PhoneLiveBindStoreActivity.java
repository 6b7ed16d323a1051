/*
 * Lets the user choose a store, bind this phone to it as a live device, and then open
 * PhoneLiveActivity. The store list is loaded once from CStoreManager into mList. Typing in the
 * search box filters mList, and tapping a row records the store ID. Confirm calls requestDeviceAdd
 * with that ID, and on success, or on one specific error code, the device extras are forwarded to
 * PhoneLiveActivity and this screen closes.
 */
package com.dramerio.model.phonelive.activity;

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
import com.dramerio.mobile.live.api.Live;
import com.dramerio.model.phonelive.R;
import com.dramerio.model.phonelive.adapter.BindStoreAdapter;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class PhoneLiveBindStoreActivity extends BaseTitleBarActivity {
    private ListView create_list;
    private Button createConfirm;
    private BindStoreAdapter adapter;
    private SearchEditText etSearchKey;
    private List<IStoreList> mList;
    private Context mContext;
    private String mDeviceAutoId;
    private String mStoreId;
    private String mDeviceSN;
    private InputMethodManager mInputMethodManager;
    private String mAlias;
    /**
     * Stays -1 unless the intent supplies phonelive_flag; it is forwarded unchanged to
     * PhoneLiveActivity.
     */
    private int mFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_phonelive_bindstore);
        mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        initData();
        // The adapter is created here, after initViews and initData, and registListener must come
        // after this because it calls adapter.setListener. The text watcher and the store list
        // callback also use adapter, so neither must fire before this line.
        fillAdapter();
        registListener();
    }


    @Override
    protected void onChangedTitleBarStyle(TextView getTitleView, TextView leftFirstView, TextView rightFirstView) {
        super.onChangedTitleBarStyle(getTitleView, leftFirstView, rightFirstView);
        getTitleView.setText(R.string.info_phonelive_8);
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEmpty = (null == s || 0 == s.length());
                etSearchKey.addIconDrawable(isEmpty);
                // Every keystroke refilters the full mList; clearing the text, including through
                // onEditDelete's setText(""), restores the whole list through searchRules.
                adapter.updateAdapter(searchRules(s.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearchKey.setOnEditClickListener(new SearchEditText.OnEditClickListener() {
            @Override
            public void onEditClick(View view) {

            }

            @Override
            public void onEditSearch(View view, String inputString) {
                mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
            }

            @Override
            public void onEditDelete(View view) {
                etSearchKey.setText("");
                etSearchKey.addIconDrawable(true);
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    private void initData() {
        mAlias = getIntent().getStringExtra("title_name");
        mDeviceSN = getIntent().getStringExtra("device_sn");
        mDeviceAutoId = getIntent().getStringExtra("device_auto_id");
        mFlag = getIntent().getIntExtra("phonelive_flag", -1);
        mList = new ArrayList<IStoreList>();
        CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> o) {
                L.d("fanlin", "获取店铺列表成功");
                mList.clear();
                // A null result leaves mList empty, because the list was just cleared and adding
                // it to itself adds nothing.
                mList.addAll(o == null ? mList : o);
                adapter.updateAdapter(mList);
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.d("fanlin", "获取店铺列表失败");
            }
        });
    }

    private void fillAdapter() {
        adapter = new BindStoreAdapter(mContext, null);
        create_list.setAdapter(adapter);
    }

    private void registListener() {
        adapter.setListener(new BindStoreAdapter.OnSelectStoreListener() {
            @Override
            public void OnSelect(String store_id) {
                mStoreId = store_id;
            }
        });
    }

    /**
     * 进行搜索能力
     */
    private List<IStoreList> searchRules(String sv) {
        // Matching is a case-sensitive substring test: lastIndexOf returns -1 only when sv does
        // not occur at all. For example, "Mall East" matches "East" but not "east". A null or
        // empty query returns mList itself rather than a copy.
        List<IStoreList> searchList = null;
        if (null != sv && sv.length() > 0) {
            searchList = new ArrayList<IStoreList>();
            for (IStoreList obj : mList) {
                if (obj.getStoreName().lastIndexOf(sv) >= 0) {
                    searchList.add(obj);
                }
            }
        } else {
            searchList = mList;
        }
        return searchList;
    }

    private void confirm() {
        // mStoreId is set only when a row is selected, so confirming without a selection shows a
        // toast and sends no request.
        if (null != mStoreId && mStoreId.length() > 0) {
            bindPhoneLive();
        } else {
            Toast.makeText(mContext, R.string.info_phonelive_9, Toast.LENGTH_LONG).show();
        }
    }

    private void bindPhoneLive() {
        // The upload rate sent to the server is Live.DefaultUploadRate as a string.
        CStoreManager.getInstance().requestDeviceAdd(mStoreId, mDeviceSN, mAlias, String.valueOf(Live.DefaultUploadRate), new IStoreDefaultCallback<Void>() {
            @Override
            public void onStoreDefaultSuccess(Void o) {
                L.d("fanlin", "设备添加成功。");
                startPhoneLive();
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                // Server code "305025" is treated as good enough to continue: a notice toast is
                // shown and the live view still opens. Any other code shows the failure text
                // followed by "E:" and the code, and the user stays on this screen.
                if (volleyEntity.getCode().equals("305025")) {
                    Toast.makeText(mContext, R.string.info_phonelive_7, Toast.LENGTH_SHORT).show();
                    startPhoneLive();
                } else {
                    Toast.makeText(mContext, getString(R.string.info_phonelive_6) + "E:" + volleyEntity.getCode(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startPhoneLive() {
        startPhoneLiveActivity();
    }

    private void startPhoneLiveActivity() {
        Intent intent = new Intent(mContext, PhoneLiveActivity.class);
        intent.putExtra("title_name", mAlias);
        intent.putExtra("device_sn", mDeviceSN);
        intent.putExtra("device_auto_id", mDeviceAutoId);
        intent.putExtra("phonelive_flag", mFlag);
        startActivity(intent);
        // This screen is finished once PhoneLiveActivity is started, so going back from the live
        // view does not return to the store picker.
        finish();
    }

}
