/*
 * Shows a dialog with a close icon and a commit button. Commit opens the password-change screen
 * through an implicit action intent, then closes the dialog. The back key also dismisses it.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

/**
 * 类说明：密码修改
 */
public class ModifyPasswordDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    /**
     * The context is kept because the commit click needs it to start the activity.
     */
    private Context mContext;

    public ModifyPasswordDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        this.mContext = context;
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_modifypassword);
        findViewById(R.id.iv_password_exit).setOnClickListener(this);
        findViewById(R.id.btn_password_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_password_exit) {
            dismiss();
        } else if (id == R.id.btn_password_commit) {
            // The intent is addressed by action string. ActivityStackUtils.setPackageName returns
            // the intent that is actually started, so its result must replace the local variable.
            Intent intent = new Intent("com.dramerio.view.activity.action.UserModifyPassWordActivity");
            intent = ActivityStackUtils.setPackageName(intent, mContext);
            mContext.startActivity(intent);
            dismiss();
        }
    }
}
