/*
 * Asks the user to confirm unbinding a device and reports a confirm tap to an
 * IUnBindDeviceCallback. The message is a string resource id set through addDialogText, which must
 * be set before onCreate runs, since the text is applied to the info TextView only there.
 * addCallback may be called at any time before the tap.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.dialog.BaseDialog;

public class UnbindDeviceDialog extends BaseDialog implements View.OnClickListener {

    private IUnBindDeviceCallback mCallback;
    private int mTextResID;
    public UnbindDeviceDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_view_unbinddevice);
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_plan_delete_info)).setText(mTextResID);
    }

    public void addCallback(IUnBindDeviceCallback callback) {
        mCallback = callback;
    }

    public void addDialogText(int textResID) {
        mTextResID = textResID;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_delete_commit) {
            // With no callback registered, confirm just closes the dialog without acting.
            if (mCallback != null) {
                mCallback.onUnbindDeviceCommit();
            }
            dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            dismiss();
        }
    }


    /**
     * Implemented by the owner and called once per confirm tap, before the dialog is dismissed.
     */
    public interface IUnBindDeviceCallback {
        void onUnbindDeviceCommit();
    }



}
