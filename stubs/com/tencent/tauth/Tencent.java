// Stand-in for the QQ open SDK (com.tencent.tauth), not served by Maven: QQ is taken as not
// installed, so every share ends in IUiListener.onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final int ERROR_NOT_INSTALLED = -6;
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQzone", listener);
    }

    private void notInstalled(String call, IUiListener listener) {
        Log.i(TAG, call + " (appid " + mAppId + "): QQ is not installed");
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ未安装", call));
        }
    }
}
