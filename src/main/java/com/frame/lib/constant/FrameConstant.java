/*
 * Holds process-wide static state: an application Context, null until assigned, and a flag that is
 * false by default.
 */
package com.frame.lib.constant;

import android.content.Context;

public class FrameConstant {

    public static Context appCon = null;

    public static boolean mProcessIsPhoneLive = false;
}
