// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not served by Maven: the
// result of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
