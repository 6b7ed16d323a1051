/*
 * Lets the user choose receivers from a store's staff list, with search filtering, and returns
 * their ids, names and role ids to the caller. updateAdapter rebuilds the preselection from the
 * intent extras, then asks the store factory for the users of "store_id". The HTTP reply fills
 * ChoosePeopleExpandableAdapter and decides whether the empty-state view is shown. The adapter
 * holds the current selection, which confirm reads back through getChooseUser and getChooseRoleID.
 * Typing in the search box filters the adapter, and refreshing from the empty view repeats the
 * whole load.
 */
package com.dramerio.model.leavepost.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.ChoosePeopleExpandableAdapter;
import com.dramerio.model.leavepost.utils.LeavePostMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeavePostCreateReceiverActivity extends BaseTitleBarActivity implements View.OnClickListener, NoAvailableView.OnClickRefreshCallback, ChoosePeopleExpandableAdapter.IExpandGroupCallback, ExpandableListView.OnGroupClickListener, TextWatcher, SearchEditText.OnEditClickListener {
    private NoAvailableView mAvailableView;
    private ChoosePeopleExpandableAdapter mExpandableAdapter;
    private ExpandableListView mListView;
    private SearchEditText mSearchEditText;
    private InputMethodManager mInputMethodManager;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavepost_selectpeople);
        // Must come before initViews, which already calls hideSoftInputFromWindow on this manager.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        fillAdapter();
        updateAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTextView_Center, TextView mTextView_Left, TextView mTextView_Right) {
        super.onChangedTitleBarStyle(mTextView_Center, mTextView_Left, mTextView_Right);
        mTextView_Center.setText(R.string.leavepost_choose_receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back finishes with RESULT_CANCELED, so the caller keeps its previous receivers; other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ExpandableListView) findViewById(R.id.listview);
        mListView.setGroupIndicator(null);
        mAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // Places the empty-state text using the screen width and 0.8/3 of the screen height.
        mAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.8f / 3.0f);
        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    private void fillAdapter() {
        mExpandableAdapter = new ChoosePeopleExpandableAdapter(LeavePostCreateReceiverActivity.this);
        mListView.setAdapter(mExpandableAdapter);
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
        mExpandableAdapter.addExpandGroupCallback(this);
        mListView.setOnGroupClickListener(this);
        mAvailableView.executeClickRefreshToTextView(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditClickListener(this);
    }

    private void updateAdapter() {
        // The loading view stays until either HTTP callback hides it.
        showViewStubLoading();
        final Map<String, IUserList> chooseUser = new HashMap<>();
        final Map<String, String> chooseRole = new HashMap<>();
        // A missing extra makes getStringExtra return null and split throw; the catch swallows
        // this so the list still loads, with nothing preselected.
        try {
            String[] array_ids = getIntent().getStringExtra("people_ids").split(",");
            String[] array_names = getIntent().getStringExtra("people_name").split(",");
            String[] array_roles = getIntent().getStringExtra("people_role").split(",");
            // Users are preselected only when all three counts match. For example, ids "u1,u2" and
            // names "Ann,Bob" with roles "3" preselect nobody.
            if (array_ids.length == array_names.length && array_ids.length == array_roles.length) {
                for (int i = 0; i < array_ids.length; i++) {
                    // Keyed by user id, so a repeated id keeps its last name and role.
                    chooseUser.put(array_ids[i], new CUserList(array_ids[i], array_names[i]));
                    chooseRole.put(array_ids[i], array_roles[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String storeID = getIntent().getStringExtra("store_id");

        LeavePostMgrUtils.getInstance().getStoreFactory().deliveryStoreUserList(storeID, new IUserListCallback<List<IStoreUser>>() {
            // The local database result is ignored; only the HTTP result fills the list.
            @Override
            public void onUserListDBSuccess(List<IStoreUser> bean) {
            }

            @Override
            public void onUserListHTTPSuccess(List<IStoreUser> bean) {
                mExpandableAdapter.updateAdapter(bean, chooseUser, chooseRole);
                hideViewStubLoading();
                // The empty view appears for a null or empty staff list.
                mAvailableView.setVisibility(bean == null || bean.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity volleyEntity) {
                // On failure the adapter still gets the preselection, with a null user list, and
                // the empty view offers a retry.
                mExpandableAdapter.updateAdapter(null, chooseUser, chooseRole);
                hideViewStubLoading();
                mAvailableView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClickRefresh(View view) {
        // Hidden before reloading; updateAdapter rebuilds the preselection from the intent extras,
        // not from choices made on this screen.
        mAvailableView.setVisibility(View.GONE);
        updateAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            StringBuilder sb_ids = new StringBuilder();
            StringBuilder sb_names = new StringBuilder();
            StringBuilder sb_roles = new StringBuilder();
            // Ids, names and roles come from the same entry, which keeps the three strings
            // index-aligned.
            for (Map.Entry<String, IUserList> entry : mExpandableAdapter.getChooseUser().entrySet()) {
                sb_ids.append(",").append(entry.getKey());
                sb_names.append(",").append(entry.getValue().getRealName());
                sb_roles.append(",").append(mExpandableAdapter.getChooseRoleID(entry.getKey()));
            }
            // With nothing chosen the result is still RESULT_OK with three empty strings, since
            // replaceFirst leaves an empty string unchanged.
            Intent intent = new Intent();
            intent.putExtra("people_ids", sb_ids.toString().replaceFirst(",", ""));
            intent.putExtra("people_name", sb_names.toString().replaceFirst(",", ""));
            intent.putExtra("people_role", sb_roles.toString().replaceFirst(",", ""));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onExpandGroup(List<IStoreUser> userLists) {
        // Opens every group; the userLists argument is not used.
        for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes header taps, so groups stay expanded.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon flag is true only while the box is empty.
        mSearchEditText.addIconDrawable((s == null || s.length() == 0));
        // Every keystroke re-filters the adapter by the full current text.
        mExpandableAdapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEditSearch(View view, String info) {
        // The search action only hides the keyboard, because filtering already happened in
        // onTextChanged.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditDelete(View view) {
        // setText fires onTextChanged, which resets the adapter filter to the empty string.
        mSearchEditText.setText("");
        mSearchEditText.addIconDrawable(true);
    }
}
