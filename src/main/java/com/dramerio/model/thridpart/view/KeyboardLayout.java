/*
 * Reports the soft keyboard opening or closing by watching the layout's own height. A shrink at
 * unchanged width is reported as shown, and a growth as hidden. The listener receives one of the
 * two state constants.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据自身高度变化判断软键盘的弹出和收起
 */
public class KeyboardLayout extends RelativeLayout {

    /**
     * Values passed to onKeyBoardStateChange.
     */
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private onKeyboaddsChangeListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKeyboaddsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh of 0 is the first layout. A width change is a resize of another kind, so neither is
        // reported.
        if (mListener == null || oldh == 0 || oldw != w) {
            return;
        }
        // 高度变小为键盘弹出，变大为键盘收起
        if (h < oldh) {
            mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
        } else if (h > oldh) {
            mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
        }
    }

    public interface onKeyboaddsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
