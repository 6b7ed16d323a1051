// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push), not served by Maven:
// the result callback of a push call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
