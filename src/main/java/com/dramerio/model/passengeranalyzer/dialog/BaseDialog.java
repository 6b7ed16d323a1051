/*
 * A dialog base that registers itself as its own key listener. The back key is swallowed until
 * setBackKeyToDismiss(true) lets the dialog's normal back handling run.
 */
package com.dramerio.model.passengeranalyzer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected Context mContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.setOnKeyListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Defaults to false, so a new dialog ignores the back key unless a caller or subclass turns
     * this on.
     */
    private boolean mIsBackKeyDismiss = false;

    public void setBackKeyToDismiss(boolean isBackKeyDismiss) {
        mIsBackKeyDismiss = isBackKeyDismiss;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the event as handled so the dialog does not cancel. Events with a
        // nonzero repeat count, and all other keys, return false and follow the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return !mIsBackKeyDismiss;
        }

        return false;
    }
}
