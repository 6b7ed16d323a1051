/*
 * Confirms deletion of a user. addDeleteUser stores the target, and commit removes it through
 * CUserManager, notifies IDeleteCallback and closes. Cancel only closes.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;

public class DeleteUserDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    public interface IDeleteCallback {
        public void onDeleteUserSuccess();
    }

    /**
     * Single optional listener; if it is null, notification is skipped.
     */
    private IDeleteCallback mCallback;

    private IUser mIUser;

    public DeleteUserDialog(Context context) {
        super(context, R.style.DialogDefaultStyle2);
        setBackKeyToDismiss(true);
    }

    public void addCallback(IDeleteCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Must be called before commit; otherwise the field still holds null, or the user set last,
     * when deletion runs.
     */
    public void addDeleteUser(IUser scanStoreBean) {
        this.mIUser = scanStoreBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_deleteuser);
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_delete_commit) {
            // The outcome of deleteUser is not checked; the success callback fires as soon as the
            // call returns.
            CUserManager.getInstance(mContext).deleteUser(mIUser);
            if (mCallback != null) {
                mCallback.onDeleteUserSuccess();
            }
            dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            dismiss();
        }
    }
}
