/*
 * Shows a questionnaire prompt dialog with three tappable views. Close and "next" only dismiss.
 * The questionnaire button records a true flag in shared preferences under the current user ID,
 * then opens QuestionnaireActivity and dismisses. The back key also dismisses.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.frame.lib.utils.SPUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.view.activity.QuestionnaireActivity;

/**
 * 类说明：问卷调查
 */
public class QuestionnaireDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    private Context mContext;

    public QuestionnaireDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        this.mContext = context;
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_questionnaire);
        findViewById(R.id.iv_password_exit).setOnClickListener(this);
        findViewById(R.id.user_questionnaire_next).setOnClickListener(this);
        findViewById(R.id.user_questionnaired).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_password_exit) {
            dismiss();
        } else if (id == R.id.user_questionnaire_next) {
            dismiss();
        } else if (id == R.id.user_questionnaired) {
            // The flag is keyed by user ID, so each user gets a separate entry. It is written
            // before the activity starts.
            SPUtils.saveBooleanValue(AppMgrUtils.getInstance().getUserID(), true);
            Intent intent = new Intent(mContext, QuestionnaireActivity.class);
            mContext.startActivity(intent);
            dismiss();
        }
    }
}
