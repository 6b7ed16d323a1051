/*
 * Shows a confirm/cancel dialog for deleting the plan mPlanID. It parallels CloseLeavePostDialog
 * but calls requestLeavePostDel on CLeavePostManager with the given ILeavePostDELCallback. It
 * reuses CloseLeavePostDialog.IDialogCallback, yet only onDialogStart is ever called; cancel just
 * dismisses without notifying. isAnyan swaps the info text for the delete variant.
 */
package com.dramerio.model.leavepost.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostDELCallback;
import com.dramerio.model.thridpart.dialog.BaseDialog;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

public class DeleteLeavePostDialog extends BaseDialog implements View.OnClickListener {

    private String mPlanID;
    private ILeavePostDELCallback<Void> mCallback;
    private CloseLeavePostDialog.IDialogCallback mDialogCallback;
    public DeleteLeavePostDialog(Context context, String planID, ILeavePostDELCallback<Void> callback) {
        super(context, R.style.DialogDefaultStyle);
        // Passes true to BaseDialog's setBackKeyToDismiss before onCreate runs; the close dialog
        // does not make this call.
        setBackKeyToDismiss(true);
        mPlanID = planID;
        mCallback = callback;
    }

    public void addCallback(CloseLeavePostDialog.IDialogCallback callback){
        mDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leavepost_delete);
        if(OtherConfigUtils.getInstance().isAnyan(mContext)){
            ((TextView)findViewById(R.id.tv_plan_delete_info)).setText(R.string.leavepost_settings_info_delete_anyan);
        }
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the close dialog, dismiss is called inside each branch, so a click from any other
        // view id leaves this dialog open.
        int id = v.getId();
        if(id == R.id.btn_plan_delete_commit){
            if(mDialogCallback != null){
                mDialogCallback.onDialogStart();
            }
            // The result callback is handed straight to the manager; dismissing right after does
            // not stop that request.
            CLeavePostManager.getInstance().requestLeavePostDel(mPlanID,mCallback);
            dismiss();
        }else if(id == R.id.btn_plan_delete_cancel){
            dismiss();
        }
    }
}
