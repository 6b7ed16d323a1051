/*
 * Offers a one-tap re-activation prompt that logs the current user in again. The commit button
 * swaps the prompt for a loading view and starts the login with this activity as its callback.
 * Success stores the returned user, refreshes the module token and recreates the top activity.
 * Failure shows a toast. Back, cancel and both login outcomes all close through
 * finishDialogActivity, which clears the show-dialog flag in AppMgrUtils.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserLoginCallback;
import com.dramerio.view.utils.ModuleMgrUtils;

/**
 * @Description: 对话框Activity
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener, IUserLoginCallback<IUser> {

    /**
     * mLayoutActivite holds the prompt and mLayoutLoading the progress view; only
     * onekeyActivateToken switches between them.
     */
    private LinearLayout mLayoutActivite, mLayoutLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        initViews();
        // Listeners are attached after setContentView, because findViewById needs the inflated
        // layout.
        registListener();
    }

    private void initViews() {
        mLayoutActivite = (LinearLayout) findViewById(R.id.ll_dialog_activity_layout);
        mLayoutLoading = (LinearLayout) findViewById(R.id.ll_dialog_activity_loading);
    }

    private void registListener() {
        findViewById(R.id.btn_dialog_activity_commit).setOnClickListener(this);
        findViewById(R.id.btn_dialog_activity_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_activity_commit) {
            // 一键激活
            onekeyActivateToken();
        } else if (id == R.id.btn_dialog_activity_cancel) {
            finishDialogActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed by returning true, so the screen closes through
            // finishDialogActivity and the show-dialog flag is cleared, not by the default finish.
            case KeyEvent.KEYCODE_BACK: {
                finishDialogActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUserLoginSuccess(IUser iUser) {
        Toast.makeText(this, "激活成功", Toast.LENGTH_SHORT).show();
        // 修改User的内容
        AppMgrUtils.getInstance().setUser(iUser);
        // 更新模块Token
        ModuleMgrUtils.getInstance().updateToken(this);
        // 重新打开界面
        BaseActivity activity = AppMgrUtils.getInstance().getTopActivity();
        // Finishing the top activity and starting a new instance of its class recreates that
        // screen after the new user and token have been stored; with no top activity only the
        // dialog closes.
        if (activity != null) {
            activity.finish();
            startActivity(new Intent(DialogActivity.this, activity.getClass()));
        }
        finishDialogActivity();
    }

    @Override
    public void onUserLoginFailed(VolleyEntity entity) {
        // On failure the dialog closes and the prompt is not offered again here.
        Toast.makeText(this, "激活失败", Toast.LENGTH_SHORT).show();
        finishDialogActivity();
    }

    /**
     * Hiding the prompt first removes the commit button while the login request is running.
     */
    private void onekeyActivateToken() {
        mLayoutActivite.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        // 获取当前用户
        IUser mUser = (IUser) AppMgrUtils.getInstance().getUser();
        // 重新登录
        CUserManager.getInstance(this).createUser(mUser).login(this);
    }

    private void finishDialogActivity() {
        // The flag is cleared before finish on every exit path.
        AppMgrUtils.getInstance().setShowDialog(false);
        finish();
    }
}
