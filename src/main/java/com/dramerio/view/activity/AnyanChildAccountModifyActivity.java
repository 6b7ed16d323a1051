/*
 * Edits a child account. It fills the form from the UserDetailEntity passed in the intent, gets a
 * store choice from AnyanStoreListActivity (request code 2) and a new password from
 * AnyanModifyPwdActivity (request code 4), then sends the changes through UserManager. Server
 * results come back as EventBus events: a BaseEntity event reports success, sets RESULT_OK and
 * closes the screen, and a VolleyEntity event reports failure, sets RESULT_CANCELED and closes it.
 * storeIds and pwd hold the picks between onActivityResult and the save click, and currentObj must
 * be non-null before saving because both requests read its user_id.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.ViewMultilevelEntity;
import com.dramerio.model.thridpart.http.manager.ViewManager;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.UserDetailEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 安言子账号修改，分配权限
 */
public class AnyanChildAccountModifyActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private Button btnModifyUser;
    private RelativeLayout relRestPwd, relModifyQx;
    private TextView tvSelectStore, tvMasterAccount;
    private EditText etModifyAccount, etModifyNc;
    /**
     * storeIds is a comma-separated id list. pwd stays null until the password screen returns a
     * result.
     */
    private String storeIds, pwd;
    private UserDetailEntity currentObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anyan_modify_account);
        // Registering here and unregistering in onDestroy lets the response events reach this
        // screen for its whole life.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each BaseEntity posted while this screen is registered.
     */
    public void onEventMainThread(BaseEntity baseEntity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.anyan_modify_user_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Also called directly from the device request's onFailed, so that failure ends the screen the
     * same way as a failed edit.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.anyan_modify_user_error, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initView() {
        btnModifyUser = (Button) findViewById(R.id.btnModifyUser);
        btnModifyUser.setOnClickListener(this);
        tvMasterAccount = (TextView) findViewById(R.id.tvMasterAccount);
        etModifyAccount = (EditText) findViewById(R.id.etModifyAccount);
        tvSelectStore = (TextView) findViewById(R.id.tvSelectStore);
        etModifyNc = (EditText) findViewById(R.id.etModifyNc);
        relRestPwd = (RelativeLayout) findViewById(R.id.relRestPwd);
        relRestPwd.setOnClickListener(this);
        relModifyQx = (RelativeLayout) findViewById(R.id.relModifyQx);
        relModifyQx.setOnClickListener(this);
    }

    private void initData() {
        // Shows the logged-in master account with an "@" prefix.
        tvMasterAccount.setText("@" + AppMgrUtils.getInstance().getAccount());
        currentObj = (UserDetailEntity) getIntent().getSerializableExtra("currentuserobj");
        if (currentObj != null) {
            etModifyAccount.setText(currentObj.username);
            etModifyNc.setText(currentObj.realname);
            // Starting from the user's existing groups means a save that never opens the store
            // picker still sends them.
            storeIds = getUserStoreIds();
        }

    }

    /**
     * Joins the group_id of each group_list entry with commas, keeping only ids that are empty or
     * at most 6 characters long. For example, "12", "1234567" and "34" give "12,34". Returns ""
     * when the list is null or empty or when no entry is kept.
     */
    private String getUserStoreIds() {
        String result = "";
        StringBuilder sbs = null;
        if (currentObj != null && currentObj.group_list != null && currentObj.group_list.size() > 0) {
            sbs = new StringBuilder();
            for (int i = 0; i < currentObj.group_list.size(); i++) {
                if (TextUtils.isEmpty(currentObj.group_list.get(i).group_id) || currentObj.group_list.get(i).group_id.length() <= 6) {
                    sbs.append(currentObj.group_list.get(i).group_id + ",");
                }
            }
        }
        if (sbs != null && sbs.length() > 0) {
            // Drops the trailing comma left by the loop.
            result = sbs.substring(0, sbs.length() - 1);
        }
        return result;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.anyan_child_account_info);
        right.setVisibility(View.VISIBLE);
        right.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave storeIds and pwd as they were.
        if (resultCode == RESULT_OK) {
            handleResult(requestCode, data);
        }
    }

    private void handleResult(int requestCode, Intent data) {
        if (data != null) {
            // These codes match the startActivityForResult calls in onClick: 2 for the store
            // picker and 4 for the password screen.
            if (requestCode == 2) {
                storeIds = data.getStringExtra("store_id");
                String storeName = data.getStringExtra("store_name");
                tvSelectStore.setText(storeName);
            } else if (requestCode == 4) {
                pwd = data.getStringExtra("userpwd");
            }
        }

    }

    /**
     * Sends pwd as it is. onClick calls this only when the password screen returned a non-empty
     * one.
     */
    private void resetPwd() {
        NameValueUtils params = new NameValueUtils();
        params.put("new_pwd", pwd);
        params.put("user_id", currentObj.user_id);
        UserManager.getInstance().resetPwd(params);
    }

    /**
     * The edit request is sent from onSuccess below, or directly when there are no store ids.
     * When the device request fails, its failure is handled here instead.
     */
    private void requestModifyUserInfo() {
        // params is final so the device callback can add group_id to it before sending the edit.
        final NameValueUtils params = new NameValueUtils();
        params.put("user_id", currentObj.user_id);
        params.put("username", etModifyAccount.getText().toString());
        // The nickname is optional and is sent only when typed.
        if (!TextUtils.isEmpty(etModifyNc.getText())) {
            params.put("real_name", etModifyNc.getText().toString());
        }
        if (!TextUtils.isEmpty(storeIds)) {
            params.put("possess_id", storeIds);
            ViewManager.getInstance().requestMultiLevelDevice(new BaseIF<ViewMultilevelEntity>() {
                @Override
                public void onSuccess(ViewMultilevelEntity viewMultilevelEntity) {
                    // Pairs each store id with every group_id in the response, writing "0" for a
                    // blank one, or with "0" alone when the response has no data. For example,
                    // storeIds "5,8" with groups "g1" and "" gives "5,g1,5,0,8,g1,8,0".
                    String[] storeids = storeIds.split(",");
                    StringBuilder sbIds = new StringBuilder();
                    for (String storeid : storeids) {
                        if (viewMultilevelEntity != null && viewMultilevelEntity.data != null && viewMultilevelEntity.data.size() > 0) {
                            for (ViewMultilevelEntity.Data data : viewMultilevelEntity.data) {
                                sbIds.append(storeid + "," + (TextUtil.isEmpty(data.group_id) ? "0" : data.group_id) + ",");
                            }
                        } else {
                            sbIds.append(storeid + ",0,");
                        }
                    }
                    // group_id is left out when no pairs were built.
                    if (sbIds != null && sbIds.length() > 0) {
                        params.put("group_id", sbIds.substring(0, sbIds.length() - 1));
                    }
                    UserManager.getInstance().editUser(params);
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    onEventMainThread(volleyEntity);
                }
            });

        } else {
            // Without store ids, no device request is made and the edit goes out at once with
            // neither possess_id nor group_id.
            UserManager.getInstance().editUser(params);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relRestPwd) {
            Intent intent = new Intent(this, AnyanModifyPwdActivity.class);
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.relModifyQx) {
            Intent intent = new Intent(this, AnyanStoreListActivity.class);
            // The current ids are passed so the picker can preselect them.
            intent.putExtra("store_id", storeIds);
            startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.btnModifyUser) {
            // Only the account name is required here.
            if (!TextUtils.isEmpty(etModifyAccount.getText())) {
                showViewStubLoading();
                // Any reset is sent before the edit. Either response event can finish the screen
                // first.
                if (!TextUtils.isEmpty(pwd)) {
                    resetPwd();
                }
                requestModifyUserInfo();
            } else {
                Toast.makeText(this, R.string.anyan_user_is_not_null, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
