/*
 * A LinearLayout that, while intercep is set, takes every touch event from its children so its own
 * handling receives them. Otherwise it intercepts as LinearLayout does.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class StorePlayDateConLinearlayout extends LinearLayout{
	
    /**
     * False by default, so children receive touches as usual.
     */
    private boolean  intercep;
    
	public StorePlayDateConLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(intercep){
            return true;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }
    public boolean isIntercep() {
        return intercep;
    }

    public void setIntercep(boolean intercep) {
        this.intercep = intercep;
    }
}
