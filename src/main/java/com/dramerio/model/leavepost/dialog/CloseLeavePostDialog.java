/*
 * Shows a confirm/cancel dialog for closing the plan held in mPlanID. onCreate inflates the layout
 * and wires both buttons to onClick. onClick either starts the close request through
 * CLeavePostManager or reports a cancel, then dismisses the dialog. The ILeavePostCloseCallback
 * goes to the manager unchanged, so the request result is delivered there. The optional
 * IDialogCallback set by addCallback only hears which button the user pressed. When
 * OtherConfigUtils reports isAnyan for mContext, the info text is replaced with an alternate
 * string.
 */
package com.dramerio.model.leavepost.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostCloseCallback;
import com.dramerio.model.thridpart.dialog.BaseDialog;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

public class CloseLeavePostDialog extends BaseDialog implements View.OnClickListener {

    private String mPlanID;
    private ILeavePostCloseCallback<Void> mCallback;
    private IDialogCallback mDialogCallback;
    public CloseLeavePostDialog(Context context, String planID,ILeavePostCloseCallback<Void> callback) {
        super(context, R.style.DialogDefaultStyle);
        mPlanID = planID;
        mCallback = callback;
    }

    /**
     * Replaces any earlier listener. Unless this is called before the user clicks, onDialogStart
     * and onDialogCancel are skipped.
     */
    public void addCallback(IDialogCallback callback){
        mDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leavepost_close);
        if(OtherConfigUtils.getInstance().isAnyan(mContext)){
            TextView tv_plan_delete_info = (TextView)findViewById(R.id.tv_plan_delete_info);
            tv_plan_delete_info.setText(R.string.leavepost_settings_info_changed_anyan);
        }
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_plan_delete_commit){
            if(mDialogCallback != null){
                // Fires before the request is queued, so the listener hears the start before any
                // result can reach mCallback.
                mDialogCallback.onDialogStart();
            }
            CLeavePostManager.getInstance().requestLeavePostClose(mPlanID,mCallback);
        }else if(id == R.id.btn_plan_delete_cancel){
            if(mDialogCallback != null){
                mDialogCallback.onDialogCancel();
            }
        }
        // Runs for every click that reaches here, so the dialog closes after commit, after cancel,
        // and after any other view routed to this listener.
        dismiss();
    }


    /**
     * DeleteLeavePostDialog also uses this interface, but it only ever calls onDialogStart.
     */
    public interface IDialogCallback{
        void onDialogStart();
        void onDialogCancel();
    }
}
