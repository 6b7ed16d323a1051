/*
 * Confirmation dialog for binding a store device to a recorder channel. setDevice supplies both
 * items, createResID picks the prompt text from their bind states, and commit reports the device
 * plus a flag back through IBindDeviceCallback. setDevice must run before the first show, because
 * onCreate reads both items.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelItem;
import com.dramerio.model.store.db.bean.IStoreDeviceList;

public class BindDeviceDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    public interface IBindDeviceCallback {
        public void onBindDeviceCommit(IStoreDeviceList iStoreDeviceList, boolean isBind);
    }

    private IBindDeviceCallback mCallback;

    private INvrChannelItem mINvrChannelItem;
    private IStoreDeviceList mIStoreDeviceList;
    private TextView mTextView;
    /**
     * True only when both items are bound and the channel's bound ID equals this device's ID; it
     * is recomputed on every createResID call.
     */
    private boolean mIsBind;

    public BindDeviceDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_binddevice);
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.tv_plan_delete_info);
        mTextView.setText(createResID());
    }

    private int createResID() {
        mIsBind = false;
        int resid;
        // Bit 0: channel flag, bit 1: device flag
        int ret = (mINvrChannelItem.isBind()?0:1) + (mIStoreDeviceList.isBind()?0:2);
        switch (ret) {
            case 0:
                // A null bound ID on the channel counts as a mismatch and selects
                // device_bind_ipc_1.
                mIsBind = mINvrChannelItem.getBindDeviceID() == null?false:mINvrChannelItem.getBindDeviceID().equals(mIStoreDeviceList.getDeviceID());
                resid = mIsBind?R.string.device_bind_ipc_5:R.string.device_bind_ipc_1;
                break;
            case 1:
                resid = R.string.device_bind_ipc_2;
                break;
            case 2:
                resid = R.string.device_bind_ipc_3;
                break;
            case 3:
                resid = R.string.device_bind_ipc_4;
                break;
            default: resid = R.string.device_bind_ipc_1;
                break;
        }
        return resid;
    }

    public void addCallback(IBindDeviceCallback callback) {
        this.mCallback = callback;
    }

    public void setDevice(IStoreDeviceList iStoreDeviceList, INvrChannelItem iNvrChannelItem) {
        this.mINvrChannelItem = iNvrChannelItem;
        this.mIStoreDeviceList = iStoreDeviceList;
        // Before onCreate the text view is null; the text is then computed when the dialog is
        // created.
        if (mTextView != null) {
            mTextView.setText(createResID());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_delete_commit) {
            if (mCallback != null) {
                // mIsBind reflects the state at the last text refresh, not a fresh check.
                mCallback.onBindDeviceCommit(mIStoreDeviceList, mIsBind);
            }
            dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            dismiss();
        }
    }
}
