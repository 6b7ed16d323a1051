/*
 * Logout confirmation with two modes. TYPE_HOME is a dismissable yes/no prompt; TYPE_USER shows
 * only the commit button and cannot be closed by back or outside touch. Commit passes this dialog
 * as the callback to push unbinding and to home-receiver unregistration. When a logger callback
 * arrives, either result runs CUserManager logout, and either logout result opens the login screen
 * and finishes all tracked activities.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.logger.ILoggerCallback;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserLoginCallback;
import com.dramerio.view.utils.ModuleMgrUtils;

public class LogoutDialog extends BaseDialog implements View.OnClickListener, IUserLoginCallback<IUser>, IUserBindCallback, ILoggerCallback {

    /**
     * Mode values for the constructor; any other value leaves close behaviour at its defaults and
     * sets no texts in initViews.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_USER = 2;
    private int mType;

    private Button mBtnCommit;
    private Button mBtnCancel;
    private TextView mTvOutInfo;
    /**
     * Captured when the dialog is constructed, so logout and the re-add use the user current at
     * that moment, not at commit time.
     */
    private IUser mIUser = (IUser) AppMgrUtils.getInstance().getUser();

    public LogoutDialog(Context context, int type) {
        super(context, R.style.DialogDefaultStyle);
        this.mType = type;
        switch (mType) {
            case TYPE_HOME:
                setBackKeyToDismiss(true);
                setCanceledOnTouchOutside(true);
                break;
            case TYPE_USER:
                // The user must press commit, because back presses are consumed by the base
                // listener and outside touches are ignored.
                setBackKeyToDismiss(false);
                setCanceledOnTouchOutside(false);
                break;
        }

    }

    public LogoutDialog(Context context) {
        this(context, TYPE_HOME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_exitapp);
        initViews();
        registListener();
    }

    private void initViews() {
        mBtnCommit = (Button) findViewById(R.id.btn_dialog_exitapp_commit);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_exitapp_cancel);
        mTvOutInfo = (TextView) findViewById(R.id.tv_dialog_exitapp_info);
        switch (mType) {
            case TYPE_HOME:
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCommit.setText(R.string.info_dialog_logout_commit);
                mBtnCancel.setText(R.string.info_dialog_logout_cancel);
                mTvOutInfo.setText(R.string.info_dialog_logout_info);
                break;
            case TYPE_USER:
                // Set to GONE rather than INVISIBLE so the commit button is the only choice; the
                // cancel listener is still registered but cannot fire.
                mBtnCancel.setVisibility(View.GONE);
                mBtnCommit.setText(R.string.info_dialog_cache_commit);
                mTvOutInfo.setText(R.string.info_dialog_user_password);
                break;
        }

    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_exitapp_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_dialog_exitapp_commit) {
            dismiss();
            ModuleMgrUtils.getInstance().unbindJPushToModule(mContext, this);
            HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(this);
            // Pending notifications are cleared immediately, without waiting for the unbind or
            // logout callbacks.
            PushServiceFactory.getCloudPushService().clearNotifications();
        }
    }

    @Override
    public void onLoggerSuccess() {
        L.i("dramerio", "logout onLoggerSuccess");
        // Both logger results log out the same captured user, so the flow continues whatever the
        // outcome.
        CUserManager.getInstance(mContext).createUser(mIUser).logout(this);
    }

    @Override
    public void onLoggerFailed(VolleyEntity volleyEntity) {
        L.i("dramerio", "logout onLoggerFailed");
        CUserManager.getInstance(mContext).createUser(mIUser).logout(this);
    }

    @Override
    public void onUserLoginSuccess(IUser user) {
        L.i("dramerio", "logout onUserLoginSuccess");
        // Re-adds the stored user with the value "0" after logout, before the login screen opens.
        CUserManager.getInstance(mContext).addUser(mIUser, "0");
        Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        // NEW_TASK allows the start from a non-Activity context; the login screen starts before
        // the existing activities are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("login_state", 2);
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);
        StaticUtil.reset();
        ActivityStackUtils.getInstance().finishAllActivity(mContext, false);

    }

    @Override
    public void onUserLoginFailed(VolleyEntity volleyEntity) {
        L.i("dramerio", "logout onUserLoginFailed");
        // A failed logout still completes locally by reusing the success path with the captured
        // user.
        onUserLoginSuccess(mIUser);
    }

    /**
     * Push bind results are ignored; nothing in this dialog waits on them.
     */
    @Override
    public void onUserBindSuccess() {

    }

    @Override
    public void onUserBindFailed() {

    }
}
