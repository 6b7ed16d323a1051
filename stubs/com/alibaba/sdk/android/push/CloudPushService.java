// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push), not served by Maven:
// the push channel as the app sees it.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.graphics.Bitmap;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void setNotificationSmallIcon(int iconId);

    void setNotificationLargeIcon(Bitmap icon);

    void clearNotifications();
}
