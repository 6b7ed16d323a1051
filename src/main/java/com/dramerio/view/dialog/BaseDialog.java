/*
 * Base for the app's dialogs: it keeps the creating context and registers itself as its own key
 * listener in onCreate, so the back-key rule set through setBackKeyToDismiss applies to every
 * subclass.
 */
package com.dramerio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected Context mContext;
    /**
     * Defaults to false, so back presses are blocked unless a subclass opts in.
     */
    private boolean mIsBackKeyDismiss = false;

    public interface OnDialogListener {

        public void onDialogCommit();

        public void onDialogCannel();
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(this);
    }

    public void setBackKeyToDismiss(boolean isBackKeyDismiss) {
        mIsBackKeyDismiss = isBackKeyDismiss;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            // True consumes the back press and keeps the dialog open; false lets default handling
            // close it.
            return !mIsBackKeyDismiss;
        } else {
            return false;
        }
    }
}
