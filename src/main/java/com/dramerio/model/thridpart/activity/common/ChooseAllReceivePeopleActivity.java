/*
 * Screen that lets the user pick any number of receivers from a flat user list and returns the
 * picked ids and names to the caller. Users come from the cached Constant.users list or, when that
 * is empty, from a request through CStoreManager, and ids in the USERIDS extra are preselected.
 * The search box filters the adapter by name as the text changes, and the title bar's right text
 * toggles select all or none. The confirm button joins the adapter's selection map into
 * comma-separated extras and finishes with RESULT_OK.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAllReceivePeopleActivity extends BaseTitleBarActivity implements View.OnClickListener, TextWatcher,
        SearchEditText.OnEditClickListener, ChooseAllReceivePeopleAdapter.SearchCallBack {
    private NoAvailableView mAvailableView;
    private ListView mListView;
    private ChooseAllReceivePeopleAdapter adapter;
    private InputMethodManager mInputMethodManager;

    private Button btn_confirm;
    private TextView rightTextView;
    private SearchEditText mSearchEditText;

    /**
     * Order matters: initViews finds the list view that fillAdapter attaches the adapter to, and
     * initData may fill the adapter at once from the cache, so the adapter must exist before
     * initData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_all_receive_people);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        fillAdapter();
        initData();
        registListener();
    }

    /**
     * Keeps a reference to the right text view so initData can show or hide it; the drawables are
     * cleared so only the all/none label shows.
     */
    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(title, tv_left, tv_right);
        title.setText(R.string.choose_receiver);
        rightTextView = tv_right;
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.choosestore_all);
        tv_right.setCompoundDrawables(null, null, null, null);
    }

    /**
     * The current label decides the action. The select-all label selects every user in the
     * adapter's displayed list, which after a search holds only the matches, and switches to the
     * none label. The none label clears the whole selection and switches back.
     */
    @Override
    public void onTitleBarClickRight(View v) {
        if (getString(R.string.choosestore_all).equals(mTvRight.getText().toString())) {
            mTvRight.setText(R.string.choosestore_noall);
            if (adapter != null) {
                adapter.selectAllStore();
                adapter.notifyDataSetChanged();
            }
        } else if (getString(R.string.choosestore_noall).equals(mTvRight.getText().toString())) {
            mTvRight.setText(R.string.choosestore_all);
            if (adapter != null) {
                adapter.cleanData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {

        ArrayList<CUserList> list = Constant.users;
        if (null != list && list.size() > 0) {
            rightTextView.setVisibility(View.VISIBLE);
            hasDataUpadapter(list);
        } else {
            rightTextView.setVisibility(View.INVISIBLE);
            showViewStubLoading();
            // Only the HTTP callbacks update the screen; the empty-state view appears on failure
            // or when the request returns no users.
            CStoreManager.getInstance().deliveryStoreUserList(new IUserListCallback<List<CUserList>>() {
                @Override
                public void onUserListHTTPFailed(VolleyEntity entity) {
                    updateAdapter(null);
                    hideViewStubLoading();
                    mAvailableView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onUserListHTTPSuccess(List<CUserList> users) {
                    // The cast requires the delivered list to be an ArrayList; any other List type
                    // throws ClassCastException here.
                    hasDataUpadapter((ArrayList<CUserList>) users);
                    hideViewStubLoading();
                    mAvailableView.setVisibility(users == null || users.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onUserListDBSuccess(List<CUserList> users) {

                }
            });
        }
    }

    private void hasDataUpadapter(ArrayList<CUserList> list) {
        // "USERIDS" is a comma-separated list of preselected ids. For example, "12,34" preselects
        // two users. An empty value counts as no preselection.
        String ids = getIntent().getStringExtra("USERIDS");
        if (ids != null && ids.length() > 0) {
            String[] idArr = ids.split(",");
            Map<String, IUserList> chooseUser = new HashMap<String, IUserList>();
            for (String id : idArr) {
                chooseUser.put(id, new CUserList(id, ""));
            }
            adapter.updateAdapter(list, chooseUser);
            // Compares counts only. With 5 loaded users, USERIDS "1,2,3,4,5" sets the none label,
            // while "1,2" keeps the select-all label.
            if (list.size() == chooseUser.size()) {
                mTvRight.setText(R.string.choosestore_noall);
            } else {
                mTvRight.setText(R.string.choosestore_all);
            }
        } else {
            // With no preselection the toggle is hidden, so select all is not offered.
            mTvRight.setVisibility(View.INVISIBLE);
            adapter.updateAdapter(list);
        }
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditClickListener(this);
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ListView) findViewById(R.id.listview);
        mAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        mAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.8f / 3);
        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    private void fillAdapter() {
        adapter = new ChooseAllReceivePeopleAdapter(this);
        mListView.setAdapter(adapter);
        adapter.setSearchCallBack(this);
        adapter.notifyDataSetChanged();
    }

    private void updateAdapter(List<CUserList> list) {
        adapter.updateAdapter(list);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        // Back returns result code 0, the value of RESULT_CANCELED, with no data, and the key is
        // reported as handled.
        case KeyEvent.KEYCODE_BACK:
            setResult(0);
            finish();
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            StringBuilder sb_ids = new StringBuilder();
            StringBuilder sb_names = new StringBuilder();
            // Entries come in HashMap order, so ids and names follow no set order, but the two
            // strings stay aligned entry by entry.
            for (Map.Entry<String, IUserList> entry : adapter.getChooseUser().entrySet()) {
                sb_ids.append(",").append(entry.getKey());
                sb_names.append(",").append(entry.getValue().getRealName());
            }
            Intent intent = new Intent();
            // Each entry was prefixed with a comma, and replaceFirst drops the leading one: users
            // 12 and 34 give ",12,34", then "12,34". An empty selection gives empty strings.
            intent.putExtra("people_ids", sb_ids.toString().replaceFirst(",", ""));
            intent.putExtra("people_name", sb_names.toString().replaceFirst(",", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String key) {
        // Filtering already happens in onTextChanged, so the search action only hides the
        // keyboard.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View mEtSearch) {

        // Setting empty text fires onTextChanged, which restores the full list.
        mSearchEditText.setText("");
        mSearchEditText.addIconDrawable(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PringLog.print("hb", "匹配字符串：" + s);
        // The icon flag is true only when the box is empty.
        mSearchEditText.addIconDrawable(s == null || s.length() == 0);
        // Filters against the adapter's full copy; an empty string restores every user.
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Replaces both the shown list and the adapter's full copy with the given users.
     */
    @Override
    public void searchResult(List<CUserList> list) {

        adapter.updateAdapter(list);
    }

}
