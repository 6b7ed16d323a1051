/*
 * Base activity that registers each instance with ActivityStackUtils when it is created and hands
 * it back on destroy, and offers a shared loading dialog.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.dialog.DialogProgress;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class BaseAppCompatActivity extends AppCompatActivity {

    protected DialogProgress dialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStackUtils.getInstance().pushActivity(this);
    }

    public void cancelDialog() {
        if (dialogProgress != null) {
            dialogProgress.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and replaces dialogProgress, so cancelDialog dismisses only
     * the most recent one.
     */
    public void showDialog(boolean isOnTouch) {
        dialogProgress = new DialogProgress(this);
        dialogProgress.setMsg(getResources().getString(R.string.loading));
        setDialogIsOnTouch(isOnTouch);
        if (dialogProgress != null && !dialogProgress.isShowing()) {
            dialogProgress.show();
        }
    }

    public void showDialog(boolean isOnTouch, String msg) {
        dialogProgress = new DialogProgress(this);
        dialogProgress.setMsg(msg);
        setDialogIsOnTouch(isOnTouch);
        if (dialogProgress != null && !dialogProgress.isShowing()) {
            dialogProgress.show();
        }
    }

    /**
     * Passing true lets a touch outside the dialog dismiss it.
     */
    private void setDialogIsOnTouch(boolean b){
        if (dialogProgress != null) {
            dialogProgress.setCanceledOnTouchOutside(b);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the push in onCreate so the stack stops tracking this instance.
        ActivityStackUtils.getInstance().finishActivity(this);
    }
}
