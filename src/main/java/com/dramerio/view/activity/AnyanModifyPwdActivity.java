/*
 * Collects and checks a new password and returns it to the caller instead of sending it, putting
 * it under "userpwd" in the result intent with RESULT_OK. check() applies its rules in order and
 * shows a toast for the first one that fails. The EventBus handlers show success or failure toasts
 * for BaseEntity and VolleyEntity events posted between onCreate and onStop.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 安言 用户重置密码
 */
public class AnyanModifyPwdActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private EditText etCurrentPwd, etNewPwd, etSurePwd;
    private Button btnModifyPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.anyan_rest_pwd);
        initView();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 重置密码成功
     *
     * @param baseEntity
     */
    public void onEventMainThread(BaseEntity baseEntity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.anyan_pwd_modify_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 重置密码失败
     *
     * @param volleyEntity
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.anyan_pwd_modify_error, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        etCurrentPwd = (EditText) findViewById(R.id.etCurrentPwd);
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etSurePwd = (EditText) findViewById(R.id.etSurePwd);
        btnModifyPwd = (Button) findViewById(R.id.btnModifyPwd);
        btnModifyPwd.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.anyan_reset_pwd);
        right.setVisibility(View.VISIBLE);
        right.setText("");

    }

    /**
     * The rules run in this order: the new password is blank; it equals the text in the
     * current-password field; its length is outside 6 to 16 or it equals the logged-in account;
     * the confirmation is blank; the confirmation differs. For example, "abc" fails the length
     * rule, and "abcdef" confirmed as "abcdeg" fails the last rule.
     */
    private boolean check() {
        boolean ok = false;
        String account = AppMgrUtils.getInstance().getAccount();
        AppMgrUtils.getInstance().getPassword();
        String oldword = etCurrentPwd.getText().toString();
        String password = etNewPwd.getText().toString();
        if (password == null || password.trim().length() == 0) {
            Toast.makeText(this, R.string.user_password_some_3, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(password, oldword)) {
            Toast.makeText(this, R.string.user_password_some_1, Toast.LENGTH_SHORT).show();
        } else if (password.length() >= 6 && password.length() <= 16
                && !TextUtils.equals(account, password)) {

            // Blank checks use trim(), but the length and equality checks use the untrimmed text.
            String passwordtwo = etSurePwd.getText().toString();
            if (passwordtwo == null || passwordtwo.trim().length() == 0) {
                Toast.makeText(this, R.string.user_password_some_4, Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.equals(password, passwordtwo)) {
                Toast.makeText(this, R.string.user_password_some_2, Toast.LENGTH_SHORT).show();
            } else {
                ok = true;
            }

        } else {
            Toast.makeText(this, R.string.user_edit_error_password, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnModifyPwd) {
            if (check()) {
                Intent intent = new Intent();
                // The returned value is the same untrimmed text that check() compared.
                intent.putExtra("userpwd", etSurePwd.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
