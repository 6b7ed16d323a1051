/*
 * Dialog base that registers itself as its own key listener, so the back key is swallowed unless
 * setBackKeyToDismiss(true) is called. It also gives subclasses the status bar height.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框基类: 默认返回键不关闭, setBackKeyToDismiss(true) 后可关闭
 */
public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected Context mContext;
    /**
     * False by default, which means back presses are consumed.
     */
    private boolean mIsBackKeyDismiss = false;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.setOnKeyListener(this);
    }

    public void setBackKeyToDismiss(boolean isNeedDismiss) {
        this.mIsBackKeyDismiss = isNeedDismiss;
    }

    /** 状态栏高度 (像素) */
    protected int getStatusBarHeight() {
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform dimen is not found.
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Returning true consumes the key, so the dialog stays open. Returning false lets the
            // default handling dismiss it. Repeats from a held key fall through to return false.
            return !mIsBackKeyDismiss;
        }
        return false;
    }
}
