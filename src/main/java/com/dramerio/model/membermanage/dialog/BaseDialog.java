/*
 * Dialog base that registers itself as its own key listener and by default swallows the back key.
 * This keeps the dialog open until setBackKeyToDismiss(true) is called. It also declares a
 * cancel/commit listener interface for subclasses.
 */
package com.dramerio.model.membermanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected Context mContext;
    private boolean mIsBackKeyDismiss = false;


    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.setOnKeyListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setBackKeyToDismiss(boolean isNeedDismiss) {
        this.mIsBackKeyDismiss = isNeedDismiss;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes back presses with repeat count 0 while dismissal is off. Returning false hands
        // the key to the dialog's default handling, which lets back close it when dismissal is on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!mIsBackKeyDismiss) {
                return true;
            }
        }
        return false;
    }


    public interface OnDialogListener {
        public void onDialogCannel();

        public void onDialogCommit(String input);
    }
}
