/*
 * Dialog base that by default swallows the first press of the back key, so the dialog stays open.
 * Subclasses opt in to back-key dismissal through setBackKeyToDismiss.
 */
package com.dramerio.evaluation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {
	protected Context mContext;
	private boolean mIsBackKeyDismiss = false;

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		// Registering itself as key listener is what routes back presses through onKey.
		setOnKeyListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setBackKeyToDismiss(boolean isBackKeyDismiss) {
		mIsBackKeyDismiss = isBackKeyDismiss;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the initial press (repeat count 0) is consumed. Returning false lets the default
		// handling cancel the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!mIsBackKeyDismiss)
				return true;
		}
		return false;
	}

	public interface OnDialogListener {
		void onDialogCommit(String content);

		void onDialogCannel();
	}
}
