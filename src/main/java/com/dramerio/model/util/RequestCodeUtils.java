/*
 * Three distinct integer request codes, kept distinct so that results can be told apart.
 */
package com.dramerio.model.util;

public class RequestCodeUtils {
    public static final int REQUEST_CODE_APP_INSTALL = 1110;
    public static final int REQUEST_SETTING_NOTIFICATION = 1111;
    public static final int REQUEST_SETTING_NOTIFICATION_Channel = 1112;
}
