/*
 * Shows one store's users grouped by role in an expandable list, lets the user pick people, and
 * returns their ids, names and role ids as three parallel comma-separated strings. The caller's
 * earlier choice comes in through the same three extras and is turned into maps, which are handed
 * to the adapter along with the user list loaded over HTTP. The adapter holds the current choice,
 * and this screen reads it back on confirm. A search field narrows the groups by real name, while
 * an untouched copy of the full list is kept so it can be restored.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventChoosePeopleExpandableAdapter;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CStoreUser;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择人员
 */
public class EventCenterChosePeopleActivity extends BaseTitleBarActivity implements View.OnClickListener, EventChoosePeopleExpandableAdapter.IExpandGroupCallback, ExpandableListView.OnGroupClickListener, NoAvailableView.OnClickRefreshCallback {

    private NoAvailableView mAvailableView;
    private ExpandableListView mListView;
    private Button btn_confirm;
    private EventChoosePeopleExpandableAdapter mExpandableAdapter;

    private SearchEditText mSearchEditText;
    /**
     * The list currently shown. It is null until the HTTP load succeeds and again after a failure,
     * and while it is null, typing does not filter.
     */
    private ArrayList<IStoreUser> storeUserlist;
    /**
     * A full, unfiltered copy taken at the first search, and the source for every later filter.
     */
    private ArrayList<IStoreUser> intactStoreUserlist;
    private String mUserID;
    /**
     * The store whose users are loaded, read from choose_people_store.
     */
    private String mStoreID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter_selectpeople);
        mUserID = getIntent().getStringExtra("key_store_user");
        mStoreID = getIntent().getStringExtra("choose_people_store");
        initViews();
        fillAdapter();
        updateAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_event_selectpeople_title);
    }

    private void searchBnt() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Passes whether the field is empty to the icon. Filtering runs only once a list
                // has loaded.
                mSearchEditText.addIconDrawable(s == null || s.length() == 0);
                if (storeUserlist != null)
                    seachData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchEditText.setOnEditClickListener(new SearchEditText.OnEditClickListener() {

            @Override
            public void onEditSearch(View v, String s) {
            }

            @Override
            public void onEditDelete(View v) {
                // Clearing the text goes through onTextChanged, which restores the full list
                // through the empty-key branch of seachData.
                mSearchEditText.setText("");
                mSearchEditText.addIconDrawable(true);
            }

            @Override
            public void onEditClick(View v) {
            }
        });
    }

    /**
     * Filters by a case-sensitive substring of each user's real name. Matching users are copied
     * into a fresh CStoreUser that keeps the original role id and name, and groups with no match
     * are dropped. For example, key "Li" over a role holding Li Na and Wang Wei yields that role
     * with only Li Na. An empty key puts the whole saved list back.
     */
    private void seachData(String key) {
        // The copy is taken only while it is null or empty, so it keeps the list as it was before
        // any filtering.
        if (intactStoreUserlist == null || intactStoreUserlist.size() <= 0) {
            intactStoreUserlist = new ArrayList<IStoreUser>();
            intactStoreUserlist.addAll(storeUserlist);
        }
        if (key != null && key.length() > 0) {
            storeUserlist.clear();
            List<IUserList> uList = new ArrayList<IUserList>();
            for (IStoreUser user : intactStoreUserlist) {
                // One scratch list serves every group. It is cleared per group, and its users are
                // copied into the new group by addAll before the next clear.
                uList.clear();
                for (IUserList u : user.getUserList()) {
                    if (u.getRealName().contains(key))
                        uList.add(u);
                }
                if (uList.size() > 0) {
                    IStoreUser u = new CStoreUser();
                    u.setRoleID(user.getRoleID());
                    u.setRoleName(user.getRoleName());
                    u.getUserList().addAll(uList);
                    storeUserlist.add(u);
                }
            }
        } else {
            storeUserlist.clear();
            storeUserlist.addAll(intactStoreUserlist);
        }
        mExpandableAdapter.seachUser(storeUserlist);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes with RESULT_CANCELED and no data, dropping any picks made on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        mListView = (ExpandableListView) findViewById(R.id.listview);
        mListView.setGroupIndicator(null);


        mAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        mAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.8F / 3.0F);

        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        searchBnt();
    }

    private void fillAdapter() {
        mExpandableAdapter = new EventChoosePeopleExpandableAdapter(this, mUserID);
        mListView.setAdapter(mExpandableAdapter);
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
        mExpandableAdapter.addExpandGroupCallback(this);
        mListView.setOnGroupClickListener(this);
        mAvailableView.executeClickRefreshToTextView(this);
    }

    /**
     * Rebuilds the preselection maps from the intent on every call, including refresh, then asks
     * the store factory for this store's users. Only the HTTP callbacks fill the list. For
     * example, ids "u1,u2", names "Ann,Bo" and roles "r1,r2" give choose {u1: Ann, u2: Bo} and
     * chooseRole {u1: r1, u2: r2}.
     */
    private void updateAdapter() {
        showViewStubLoading();
        Map<String, IUserList> choose = new HashMap<String, IUserList>();
        Map<String, String> chooseRole = new HashMap<String, String>();
        // If any of the three extras is missing, split is called on null and throws. The catch
        // then leaves both maps empty and loading goes on.
        try {
            String[] array_ids = getIntent().getStringExtra("choose_people_id").split(",");
            String[] array_names = getIntent().getStringExtra("choose_people_name").split(",");
            String[] array_roles = getIntent().getStringExtra("choose_people_role").split(",");
            // If the three arrays differ in length, nothing is preselected.
            if (array_ids.length == array_names.length && array_ids.length == array_roles.length)
                for (int i = 0; i < array_ids.length; i++) {
                    choose.put(array_ids[i], new CUserList(array_ids[i], array_names[i]));
                    chooseRole.put(array_ids[i], array_roles[i]);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventMgrUtils.getInstance().getStoreFactory().deliveryStoreUserList(mStoreID, new IUserListCallback<List<IStoreUser>>() {
            @Override
            public void onUserListDBSuccess(List<IStoreUser> t) {
            }

            @Override
            public void onUserListHTTPSuccess(List<IStoreUser> t) {
                // Kept here for searching, while the adapter receives the same list together with
                // the preselection.
                storeUserlist = (ArrayList<IStoreUser>) t;
                mExpandableAdapter.updateAdapter(t, choose, chooseRole);
                hideViewStubLoading();
                // The no-available view doubles as the notice for an empty store.
                mAvailableView.setVisibility((t == null || t.size() == 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity entity) {
                // Setting this to null turns filtering off until a refresh succeeds.
                storeUserlist = null;
                mExpandableAdapter.updateAdapter(null, choose, chooseRole);
                hideViewStubLoading();
                mAvailableView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClickRefresh(View v) {
        // Hides the notice and reloads. updateAdapter shows the loading view again.
        mAvailableView.setVisibility(View.GONE);
        updateAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // If nothing is picked, a toast is shown and the screen stays open.
            if (mExpandableAdapter.getChoose().size() == 0) {
                Toast.makeText(getApplicationContext(), R.string.choose_people_null, Toast.LENGTH_SHORT).show();
                return;
            }

            StringBuilder sb_ids = new StringBuilder();
            StringBuilder sb_names = new StringBuilder();
            StringBuilder sb_roles = new StringBuilder();
            // Each value gets a leading comma, and replaceFirst strips the first one below, so ids
            // u1 and u2 become ",u1,u2" and then "u1,u2". All three strings are built in one pass
            // over the same entries, so position i in each refers to the same person, which is the
            // format updateAdapter parses.
            for (Map.Entry<String, IUserList> entry : mExpandableAdapter.getChoose().entrySet()) {
                sb_ids.append("," + entry.getKey());
                sb_names.append("," + entry.getValue().getRealName());
                sb_roles.append("," + mExpandableAdapter.getChooseRoleID(entry.getKey()));
            }

            Intent intent = new Intent();
            intent.putExtra("choose_people_id", sb_ids.toString().replaceFirst(",", ""));
            intent.putExtra("choose_people_name", sb_names.toString().replaceFirst(",", ""));
            intent.putExtra("choose_people_role", sb_roles.toString().replaceFirst(",", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onExpandGroup(List<IStoreUser> list) {
        for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++)
            mListView.expandGroup(i);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
