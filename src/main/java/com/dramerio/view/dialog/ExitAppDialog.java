/*
 * Exit confirmation on the shared exit-app layout. Commit dismisses the dialog, resets static
 * state, unregisters the home-key receiver with no callback and finishes every tracked activity;
 * cancel only closes. setBackKeyToDismiss is not called, so the base listener consumes back
 * presses. Outside touches are also ignored, which leaves the two buttons as the only way out.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.view.utils.ModuleMgrUtils;

public class ExitAppDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnCommit;
    private Button mBtnCancel;
    private TextView mTvExitInfo;

    public ExitAppDialog(Context context) {
        this(context, R.style.DialogDefaultStyle);
    }

    public ExitAppDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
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
        mTvExitInfo = (TextView) findViewById(R.id.tv_dialog_exitapp_info);
        mBtnCommit.setText(R.string.info_dialog_exit_commit);
        mBtnCancel.setText(R.string.info_dialog_exit_cancel);
        mTvExitInfo.setText(R.string.info_dialog_exit_info);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_exitapp_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_dialog_exitapp_commit) {
            dismiss();
            StaticUtil.reset();
            // Null is passed as the callback, unlike in LogoutDialog, so the exit goes straight on
            // to finishing activities.
            HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(null);
            ActivityStackUtils.getInstance().finishAllActivity(mContext, false);
        }
    }

    /**
     * Unbinds push registration for ctx and skips the call when ctx is null. Both callback methods
     * are empty, so success and failure are treated alike.
     */
    private void unBindPush(Context ctx){
        if(ctx!=null)
            ModuleMgrUtils.getInstance().unbindJPushToModule(ctx,new IUserBindCallback(){

            @Override
            public void onUserBindSuccess() {

            }

            @Override
            public void onUserBindFailed() {

            }
        });
    }
}
