/*
 * Confirmation dialog for switching off a guard plan. It inflates its layout and swaps the info
 * text when OtherConfigUtils reports isAnyan. The confirm button tells the optional
 * IDialogCallback it is starting, then asks CGuardManager to close the plan with the stored ID,
 * handing on the caller's callback. The cancel button only calls onDialogCancel. Either button
 * dismisses the dialog, and addCallback must be called before a click for the hooks to fire.
 */
package com.dramerio.model.guard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.thridpart.dialog.BaseDialog;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

public class CloseGuardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Passed unchanged to CGuardManager.requestGuardClose; the dialog never calls it itself.
     */
    private IGuardCloseCallback<Void> mCallback;
    private String mPlanID;
    /**
     * Optional; while null, clicks still run the request or dismiss but fire no hooks. Only one is
     * held, so a second addCallback replaces the first.
     */
    private IDialogCallback mDialogCallback;

    public CloseGuardDialog(Context context, String planID, IGuardCloseCallback<Void> callback) {
        super(context, R.style.DialogDefaultStyle);
        mPlanID = planID;
        mCallback = callback;
    }

    /**
     * Lets the host react when confirm is pressed, before the close request is queued, or when
     * cancel is pressed; DeleteGuardDialog reuses this type.
     */
    public static interface IDialogCallback {
        void onDialogStart();
        void onDialogCancel();
    }

    public void addCallback(IDialogCallback callback) {
        this.mDialogCallback = callback;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard_close);

        // The layout's default info text is replaced only when isAnyan is true; otherwise the text
        // from dialog_guard_close stays.
        if( OtherConfigUtils.getInstance().isAnyan(mContext)) {
            TextView mInfoView = (TextView) findViewById(R.id.tv_plan_delete_info);
            mInfoView.setText(R.string.guard_settings_info_changed_anyan);
        }
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_delete_commit) {
            // The hook runs before the request is queued, so the host sees the start even if the
            // request later fails.
            if( mDialogCallback != null ) mDialogCallback.onDialogStart();
            CGuardManager.getInstance().requestGuardClose(mPlanID, mCallback);
        } else if (id == R.id.btn_plan_delete_cancel) {
            if( mDialogCallback != null ) mDialogCallback.onDialogCancel();
        }
        // Reached after either button, so the dialog closes on confirm as well as on cancel.
        dismiss();
    }
}
