/*
 * Dialog base that keeps its context for subclasses and registers itself as its own key listener
 * to decide whether back closes it. By default the first back press is consumed and the dialog
 * stays open; setBackKeyToDismiss(true) restores normal back dismissal.
 */
package com.dramerio.model.inspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

	protected Context mContext = null;
	private boolean mIsBackKeyDismiss = false;

	public BaseDialog(Context context, int theme) {  
        super(context, theme);  
        this.mContext = context;  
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
		// Returns true, consuming the event, only for a non-repeated back press while back-dismiss
		// is off; every other key event returns false and gets default handling.
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !mIsBackKeyDismiss;
	}
    
    public interface OnDialogListener {
    	public void onDialogCommit(String string);
    	public void onDialogCannel();
    }

}
