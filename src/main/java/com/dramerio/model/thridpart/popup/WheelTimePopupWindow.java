/*
 * Exposes the guard module's time popup under this package and adds no behavior.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;

/**
 * 起止时间 (时:分) 选择弹窗; 与防盗计划的时间弹窗相同
 */
public class WheelTimePopupWindow extends com.dramerio.model.guard.pupup.WheelTimePopupWindow {
    public WheelTimePopupWindow(Context context) {
        super(context);
    }
}
