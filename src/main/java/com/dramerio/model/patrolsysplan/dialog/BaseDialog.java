/*
 * Dialog base that swallows the back key unless setBackKeyToDismiss(true) has been called. It does
 * this by registering itself as its own key listener in onCreate. It also declares the
 * commit/cancel callback interface that subclasses report to.
 */
package com.dramerio.model.patrolsysplan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dramerio.model.patrolsysplan.db.bean.IPlanList;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener{

    protected Context mContext;

    /**
     * Defaults to false, so a dialog that never calls setBackKeyToDismiss ignores back presses.
     */
    private boolean mIsBackKeyDismiss = false;

    public BaseDialog(Context context, int themeResId){
        super(context, themeResId);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is active only once the dialog is created. setBackKeyToDismiss can still be
        // called before or after, because onKey reads the flag on each event.
        this.setOnKeyListener(this);
    }

    public void setBackKeyToDismiss(boolean isBackKeyDismiss){
        this.mIsBackKeyDismiss = isBackKeyDismiss;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {

        // Only a back event with repeat count 0 is consumed, and returning true marks it handled
        // so the dialog stays open. Held-key repeats and every other key return false and go to
        // the default handling.
        if(keycode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0){
            if(!mIsBackKeyDismiss){
                return true;
            }
        }

        return false;
    }

    public interface OnDialogListener {
        void onDialogCommit(IPlanList _plan);
        void onDialogCannel();
    }
}
