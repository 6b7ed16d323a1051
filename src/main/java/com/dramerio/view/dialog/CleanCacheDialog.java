/*
 * Two-button confirmation that reuses the exit-app layout with cache-clearing texts. Commit
 * dismisses the dialog and then notifies the OnDialogListener. Cancel, a back press or an outside
 * touch only close it.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.view.R;

public class CleanCacheDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnCommit;
    private Button mBtnCancel;
    private TextView mTvOutInfo;
    /**
     * Optional; a null listener means commit only closes the dialog.
     */
    private BaseDialog.OnDialogListener mListener;

    public CleanCacheDialog(Context context) {
        this(context, R.style.DialogDefaultStyle);
    }

    public CleanCacheDialog(Context context, int theme) {
        super(context, theme);
        // Lets the base key listener pass back presses through so they close the dialog.
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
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
        mBtnCommit.setText(R.string.info_dialog_cache_commit);
        mBtnCancel.setText(R.string.info_dialog_logout_cancel);
        mTvOutInfo.setText(R.string.info_dialog_cache_info);
    }

    /**
     * These three setters touch views found in onCreate, so they only work after the dialog is
     * first shown; they then replace the default texts set by initViews.
     */
    public void setLeftBtnText(String str){
        mBtnCommit.setText(str);
    }

    public void setRightBtnText(String str){
        mBtnCancel.setText(str);
    }

    public void setContentText(String str){
        mTvOutInfo.setText(str);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void setOnDialogListener(BaseDialog.OnDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_exitapp_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_dialog_exitapp_commit) {
            // Dismissal comes first, so the listener runs after the dialog is closed;
            // onDialogCannel is not called anywhere in this class.
            dismiss();
            if (mListener != null) {
                mListener.onDialogCommit();
            }
        }
    }
}
