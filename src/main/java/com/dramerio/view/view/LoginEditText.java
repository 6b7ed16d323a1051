/*
 * A text field that reports each finger release to an OnEditClickListener and then lets EditText
 * handle the touch as usual.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class LoginEditText extends EditText {

    private Drawable mDrawableIcon;
    private OnEditClickListener mEditClickListener;

    public LoginEditText(Context context) {
        this(context, null, android.R.attr.editTextStyle);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 0 is the left compound drawable. Its bounds are set to its intrinsic size only
        // when one is present.
        mDrawableIcon = getCompoundDrawables()[0];
        if (mDrawableIcon != null) {
            mDrawableIcon.setBounds(0, 0, mDrawableIcon.getIntrinsicWidth(), mDrawableIcon.getIntrinsicHeight());
        }
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        mEditClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP notifies. It runs before the default handling, and that handling's result
        // is returned unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (mEditClickListener != null) {
                    mEditClickListener.onEditClick(this);
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shared with SearchEditText, which calls all three methods; this class calls only
     * onEditClick.
     */
    public interface OnEditClickListener {

        public void onEditClick(View view);

        public void onEditSearch(View view, String strContent);

        public void onEditDelete(View view);
    }
}
