/*
 * Confirmation dialog for deleting a guard plan, built like CloseGuardDialog and sharing its
 * IDialogCallback type. Confirm fires onDialogStart, asks CGuardManager to delete the plan with
 * the stored ID using the caller's callback, then dismisses. Cancel only dismisses, so
 * onDialogCancel is never called from here. The constructor turns on dismissal by the back key
 * through the base class.
 */
package com.dramerio.model.guard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.thridpart.dialog.BaseDialog;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

public class DeleteGuardDialog extends BaseDialog implements View.OnClickListener {

    private IGuardDELCallback<Void> mCallback;
    private String mPlanID;
    private CloseGuardDialog.IDialogCallback mDialogCallback;

    public DeleteGuardDialog(Context context, String planID, IGuardDELCallback<Void> callback) {
        super(context, R.style.DialogDefaultStyle);
        this.setBackKeyToDismiss(true);
        mPlanID = planID;
        mCallback = callback;
    }

    public void addCallback(CloseGuardDialog.IDialogCallback callback) {
        this.mDialogCallback = callback;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard_delete);

        // When isAnyan is true the info text becomes the delete-specific string; otherwise the
        // layout's own text stays.
        if( OtherConfigUtils.getInstance().isAnyan(mContext)) {
            TextView mInfoView = (TextView) findViewById(R.id.tv_plan_delete_info);
            mInfoView.setText(R.string.guard_settings_info_delete_anyan);
        }
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_delete_commit) {
            if( mDialogCallback != null ) mDialogCallback.onDialogStart();
            // mCallback is handed over as is; the dialog closes right after queuing and does not
            // wait for the result.
            CGuardManager.getInstance().requestGuardDel(mPlanID, mCallback);
            dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            // Cancel skips the IDialogCallback hooks entirely.
            dismiss();
        }
    }

}
