/*
 * Android Dialog that registers itself as its own key listener, so it can swallow the back key
 * unless back-to-dismiss has been enabled. It also declares a commit/cancel listener interface for
 * dialogs that hand back a time string.
 */
package com.dramerio.evaluation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {


    /**
     * Context passed to the constructor, kept for subclasses to use.
     */
    protected Context mContext;

    /* 是否点返回键隐藏对话框 */
    private boolean mIsBackKeyDismiss = false;

    public BaseDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;
        setOnKeyListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 是否点返回键隐藏对话框
     *
     * @param isBackKeyDismiss
     */
    public void setBackKeyToDismiss(boolean isBackKeyDismiss) {
        mIsBackKeyDismiss = isBackKeyDismiss;
    }

    /**
     * 未允许返回键隐藏时，拦截back键
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Only the first press, with repeat count 0, is consumed. Held-down repeats and all other
        // keys return false and are left to normal Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && mIsBackKeyDismiss == false) {
            return true;//点击BACK键，阻止下发
        }
        return false;
    }

    /**
     * dialog事件监听器
     */
    public interface OnDialogListener {
        void onDialogCommit(String time);

        void onDialogCannel();
    }

}
