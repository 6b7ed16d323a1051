/*
 * Lets the user pick receivers from a store's staff list and hands the choice back to the calling
 * screen. onCreate finds the views, attaches a ChoosePeopleExpandableAdapter, starts loading the
 * staff list, then registers the listeners. Earlier picks come in as the comma-separated extras
 * people_ids and people_name and go to the adapter together with the loaded users. The search box
 * filters the adapter as its text changes. The confirm button reads the adapter's chosen users and
 * returns their ids, names and role ids as comma-separated extras with RESULT_OK, while Back
 * returns RESULT_CANCELED.
 */
package com.dramerio.model.thridpart.activity.common;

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
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the confirm button, the retry view, the adapter's expand callback,
 * group clicks, and the search box's text and edit events.
 */
public class ChooseReceiverActivity extends BaseTitleBarActivity implements View.OnClickListener, NoAvailableView.OnClickRefreshCallback, ChoosePeopleExpandableAdapter.IExpandGroupCallback, ExpandableListView.OnGroupClickListener, TextWatcher, SearchEditText.OnEditClickListener {
    private ExpandableListView mListView;
    private ChoosePeopleExpandableAdapter mExpandableAdapter;
    private Button btn_confirm;
    private NoAvailableView mAvailableView;
    private SearchEditText mSearchEditText;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_selectpeople);
        // Fetched before initViews, which already uses it to hide the keyboard.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        // fillAdapter must run before updateAdapter and registListener, since both use
        // mExpandableAdapter.
        fillAdapter();
        updateAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.choose_receiver);
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with RESULT_CANCELED and consumes the key, so the caller gets no
        // picks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ExpandableListView) findViewById(R.id.listview);
        // A null indicator removes the default expand arrow from the group rows.
        mListView.setGroupIndicator(null);

        mAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // Passes the full screen width and 0.8/3 of the screen height, so a 1920-pixel-high screen
        // gives 512.
        mAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.8f / 3);

        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    private void fillAdapter() {
        mExpandableAdapter = new ChoosePeopleExpandableAdapter(this);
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
        // The loading view stays until one of the HTTP callbacks hides it, because the database
        // callback below does nothing.
        showViewStubLoading();
        final Map<String, IUserList> chooseUser = new HashMap<String, IUserList>();
        final Map<String, String> chooseRole = new HashMap<String, String>();
        try {
            // If either extra is missing, split throws a NullPointerException, which the catch
            // below absorbs, leaving nothing preselected.
            String[] array_ids = getIntent().getStringExtra("people_ids").split(",");
            String[] array_names = getIntent().getStringExtra("people_name").split(",");

            // Ids and names are paired by position: "7,9" with "Ann,Bo" gives 7 to Ann and 9 to
            // Bo. If the counts differ, nothing is preselected.
            if (array_ids.length == array_names.length) {
                for (int i = 0; i < array_ids.length; i++) {
                    chooseUser.put(array_ids[i], new CUserList(array_ids[i], array_names[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String storeID = getIntent().getStringExtra("store_id");
        AppMgrUtils.getInstance().getStoreFactory().deliveryStoreUserList(storeID, new IUserListCallback<List<IStoreUser>>() {
            @Override
            public void onUserListDBSuccess(List<IStoreUser> list) {

            }

            @Override
            public void onUserListHTTPSuccess(List<IStoreUser> list) {
                mExpandableAdapter.updateAdapter(list, chooseUser, chooseRole);
                hideViewStubLoading();
                // The empty-state view shows when the loaded list is null or has no users.
                mAvailableView.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity volleyEntity) {
                // On failure the adapter still gets the preselected users, and the empty-state
                // view is shown so the user can tap it to retry.
                mExpandableAdapter.updateAdapter(null, chooseUser, chooseRole);
                hideViewStubLoading();
                mAvailableView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClickRefresh(View view) {
        // Retry hides the empty-state view and repeats the whole load, rebuilding the preselection
        // from the intent extras.
        mAvailableView.setVisibility(View.GONE);
        updateAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // At least one user must be chosen; otherwise a toast is shown and the screen stays
            // open.
            if (mExpandableAdapter.getChooseUser().size() == 0) {
                Toast.makeText(this, R.string.choose_receiver_null, Toast.LENGTH_SHORT).show();
                return;
            }

            StringBuilder sb_ids = new StringBuilder();
            StringBuilder sb_names = new StringBuilder();
            StringBuilder sb_roles = new StringBuilder();
            // Ids, names and role ids are built in one loop, so the nth item in each string
            // belongs to the same user.
            for (Map.Entry<String, IUserList> entry : mExpandableAdapter.getChooseUser().entrySet()) {
                sb_ids.append(",").append(entry.getKey());
                sb_names.append(",").append(entry.getValue().getRealName());
                sb_roles.append(",").append(mExpandableAdapter.getChooseRoleID(entry.getKey()));
            }
            Intent intent = new Intent();
            // Each string starts with a comma, and replaceFirst drops it: ",7,9" becomes "7,9".
            intent.putExtra("people_ids", sb_ids.toString().replaceFirst(",", ""));
            intent.putExtra("people_name", sb_names.toString().replaceFirst(",", ""));
            intent.putExtra("people_role", sb_roles.toString().replaceFirst(",", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onExpandGroup(List<IStoreUser> list) {
        // Expands every group the adapter now has, so all users are visible without tapping.
        for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group taps, so the groups expanded above cannot be collapsed.
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tells the search box whether it is now empty, then filters the adapter by the current
        // text.
        mSearchEditText.addIconDrawable(s == null || s.length() == 0);
        mExpandableAdapter.updateAdapter(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String texts) {
        // The search action only hides the keyboard, because filtering already happened as the
        // text changed.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View view) {
        // Setting empty text fires onTextChanged, which clears the filter; addIconDrawable(true)
        // matches that empty state.
        mSearchEditText.setText("");
        mSearchEditText.addIconDrawable(true);
    }
}
