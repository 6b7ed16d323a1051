/*
 * Module-local name for the shared widget; all three constructors only forward to
 * com.dramerio.model.thridpart.view.ClearEditText, so every behavior is inherited.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本模块布局里使用的带清除按钮的输入框，行为与公共的 ClearEditText 相同
 */
public class ClearEditText extends com.dramerio.model.thridpart.view.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
