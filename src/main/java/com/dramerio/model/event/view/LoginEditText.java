/*
 * Thin subclass of the shared login edit text that exposes its two constructors under this
 * package, so layouts here can refer to it.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 事件详情的评论输入框：沿用登录页的输入框
 */
public class LoginEditText extends com.dramerio.view.view.LoginEditText {

    public LoginEditText(Context context) {
        super(context);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
