/*
 * Confirmation that hands off to another app. Commit dismisses the dialog and fires an ACTION_VIEW
 * intent for a fixed URI; cancel only closes. setBackKeyToDismiss is not called, so the base
 * listener consumes back presses, and outside touches are ignored, so a button must be used.
 */
package com.dramerio.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.view.R;

public class SkipMarkDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnCommit;
    private Button mBtnCancel;
    private TextView mTvExitInfo;

    public SkipMarkDialog(Context context) {
        this(context, R.style.DialogDefaultStyle);
    }

    public SkipMarkDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_skipmark);
        initViews();
        registListener();
    }

    /**
     * Reuses the exit-app view IDs inside a separate layout; all three texts are replaced here
     * before first display.
     */
    private void initViews() {
        mBtnCommit = (Button) findViewById(R.id.btn_dialog_exitapp_commit);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_exitapp_cancel);
        mTvExitInfo = (TextView) findViewById(R.id.tv_dialog_exitapp_info);
        mBtnCommit.setText(R.string.info_dialog_skip_commit);
        mBtnCancel.setText(R.string.info_dialog_skip_cancel);
        mTvExitInfo.setText(R.string.info_dialog_skip_info);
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
            // Dismissal happens first, so the dialog is already closed even when no handler for
            // the URI exists.
            dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kmtxdb://"));
            // NEW_TASK lets getContext() start the activity even when it is not an Activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this URI scheme; the dialog is already dismissed.
            }
        }
    }
}
