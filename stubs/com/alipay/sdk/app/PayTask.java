// Stand-in for the Alipay SDK (com.alipay.sdk.app), not served by Maven: no payment is made; every
// order answers unpaid ("6001", cancelled by the user), as when Alipay is not there to pay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i(TAG, "payV2: not paid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
