/*
 * Confirmation dialog for removing a shared device. It shows a caller-supplied message and, when
 * the user confirms, sends a delete request through CShareDeviceManager using the device ID and
 * status it was built with, then closes. The caller's BaseIF callback receives the server result
 * after the dialog is gone, and an optional IDialogCallback hears when the request starts.
 */
package com.dramerio.model.sharedevice.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.thridpart.dialog.BaseDialog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;

public class DeleteSharedeviceDialog extends BaseDialog implements View.OnClickListener {
    private String deviceId;
    private int status;
    private String info;
    private BaseIF<BaseEntity> mCallback;
    private IDialogCallback mDialogCallback;

    public interface IDialogCallback {
        void onDialogStart();

        void onDialogCancel();
    }

    public void addCallback(IDialogCallback mCallback) {
        this.mDialogCallback = mCallback;
    }

    public DeleteSharedeviceDialog(Context context, String deviceId, int status, String info, BaseIF<BaseEntity> callback) {
        super(context, R.style.DialogDefaultStyle);
        // The back key closes the dialog without sending any request.
        setBackKeyToDismiss(true);
        this.deviceId = deviceId;
        this.status = status;
        this.info = info;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sharedevice_delete);
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
        TextView tvInfo = (TextView) findViewById(R.id.sharedevice_delete_info);
        // info is displayed exactly as passed to the constructor, because onCreate runs only when
        // the dialog is first shown.
        tvInfo.setText(info);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_delete_commit) {
            if (null != mDialogCallback) {
                // Fires before the request is sent, so the caller can show progress while waiting
                // for mCallback.
                mDialogCallback.onDialogStart();
            }
            // The first argument is null; deviceId fills the id position and status fills the type
            // position of requestSharedeviceDel(device_id, id, type, callback).
            CShareDeviceManager.getInstance().requestSharedeviceDel(null, deviceId, status, mCallback);
            // The dialog closes at once without waiting for the response, which arrives later
            // through mCallback.
            dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            dismiss();
        }
    }
}
