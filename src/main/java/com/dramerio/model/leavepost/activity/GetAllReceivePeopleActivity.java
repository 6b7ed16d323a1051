/*
 * Lets the user pick receivers from the full people list and returns the picks to the caller.
 * onCreate registers on EventBus and starts getAllReceivePeople. The reply arrives as an event: a
 * UserListEntity builds the adapter, with people from the launching intent already chosen, and a
 * VolleyEntity shows the no-data view. Typing filters through the adapter, which sends matches
 * back through searchResult. Confirm returns the chosen ids and names as comma-separated extras
 * under the same keys it read, and back returns RESULT_CANCELED. The subscription is dropped in
 * onStop and restored in onRestart.
 */
package com.dramerio.model.leavepost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.SelectAllReceivePeopleAdapter;
import com.dramerio.model.leavepost.db.bean.UserListEntity;
import com.dramerio.model.leavepost.http.CLeavePostHttpImpl;
import com.dramerio.model.leavepost.http.ILeavePostHttpDao;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAllReceivePeopleActivity extends BaseTitleBarActivity implements View.OnClickListener, TextWatcher, SearchEditText.OnEditClickListener, SelectAllReceivePeopleAdapter.SearchCallBack {

    private ListView mListView;
    private NoAvailableView mAvailableView;
    private ILeavePostHttpDao iLeavePostHttpDao;
    private Button btn_confirm;
    private SearchEditText mSearchEditText;
    /**
     * Stays null until a non-empty list arrives, which is why onTextChanged, onClick and onRestart
     * check it.
     */
    private SelectAllReceivePeopleAdapter adapter;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_receive_people);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Registering before initData sends the request means the reply event has a subscriber to
        // reach.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        registListener();
    }

    private void initData() {
        // Either event handler hides this loading stub again.
        showViewStubLoading();
        iLeavePostHttpDao = new CLeavePostHttpImpl();
        iLeavePostHttpDao.getAllReceivePeople();
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop unregisters, so the subscription has to be restored here; the isRegistered check
        // prevents a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A result posted while stopped was not delivered, so load the list again.
        if (adapter == null) {
            initData();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.leavepost_choose_receiver);
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ListView) findViewById(R.id.listview);
        mAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // The text is placed using the screen width and 0.8/3 of the screen height, e.g. a height
        // of 1920 gives 512.
        mAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.8F / 3.0F);
        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),0);
    }

    private void updateAdapter(List<UserListEntity.User> data){
        Map<String,UserListEntity.User> chooseUser = new HashMap<>();
        // The ids and names extras are parallel comma lists and are paired by index only when the
        // counts match: "7,9" with "Ann,Bo" preselects two users, while "7,9" with "Ann"
        // preselects none.
        String people_ids = getIntent().getStringExtra("people_ids");
        String people_name = getIntent().getStringExtra("people_name");
        if (!TextUtils.isEmpty(people_ids) && !TextUtils.isEmpty(people_name)) {
            String[] ids = people_ids.split(",");
            String[] names = people_name.split(",");
            if (ids.length == names.length) {
                for (int i = 0; i < ids.length; i++) {
                    // These preselected entries carry only an id and a name, which is copied into
                    // both username and realname.
                    UserListEntity.User user = new UserListEntity.User();
                    user.user_id = ids[i];
                    user.username = names[i];
                    user.realname = names[i];
                    chooseUser.put(ids[i], user);
                }
            }
        }
        // Each load builds a new adapter, replacing any earlier one together with its selection
        // state.
        adapter = new SelectAllReceivePeopleAdapter(this, data,chooseUser);
        mListView.setAdapter(adapter);
        adapter.setSearchCallBack(this);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UserListEntity userListEntity) {
        hideViewStubLoading();
        // A null or empty list only hides the loading stub; the adapter stays null and the no-data
        // view is not shown.
        if (userListEntity != null && userListEntity.data != null && userListEntity.data.item != null && userListEntity.data .item.size() > 0) {
            updateAdapter(userListEntity.data.item);
        }
    }

    public void onEventMainThread(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        // Any VolleyEntity event is treated as a failed load.
        mAvailableView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = true;
        // Back always cancels without returning the selection, and the key is reported as handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            if (adapter != null) {
                // The ids and names are appended from the same map entry, so they stay aligned
                // even though HashMap order is not fixed. For example, {7:Ann, 9:Bo} gives ",7,9",
                // which becomes "7,9".
                for (Map.Entry<String,UserListEntity.User> user : adapter.getChooseUser().entrySet()) {
                    ids.append(",").append(user.getKey());
                    names.append(",").append(user.getValue().username);
                }
            }
            Intent intent = new Intent();
            // Only the leading comma is removed; with nothing chosen, both extras are empty
            // strings.
            intent.putExtra("people_ids", ids.toString().replaceFirst(",", ""));
            intent.putExtra("people_name", names.toString().replaceFirst(",", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String colorStr) {
        // The search action only hides the keyboard; filtering already happens as the text
        // changes.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),0);
    }

    @Override
    public void onEditDelete(View view) {
        mSearchEditText.setText("");
        // The argument is true here, the same value onTextChanged passes for empty text.
        mSearchEditText.addIconDrawable(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PringLog.print("hb", "匹配字符串：" + s);
        // The argument is true only when the field is empty.
        mSearchEditText.addIconDrawable(s == null || s.length() == 0);
        // the adapter only exists once the receiver list has loaded
        if (adapter != null) {
            adapter.updateAdapter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void searchResult(List<UserListEntity.User> data) {
        // The adapter cannot be null here, because this callback is only registered on an adapter
        // in updateAdapter.
        adapter.updateAdapter(data);
    }
}
