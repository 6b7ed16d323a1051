/*
 * Runs a graphic verification page and returns its outcome. loadPage registers the jsBridge object
 * and loads the jsurl extra. The page then calls getData with a JSON string, the result is set,
 * and the activity finishes.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.frame.lib.log.L;

import org.json.JSONObject;

/**
 * 图形验证页: 打开 extra jsurl 给出的验证页面, 页面经 jsBridge.getData(json) 交回结果;
 * ret 为 0 时以 RESULT_OK 返回 ticket 和 randstr, 否则为 RESULT_CANCELED
 */
public class VerifyPopupActivity extends H5Activity {

    @Override
    protected void loadPage() {
        // Registered before loadUrl so the object is present when the page's script first runs.
        mWebView.addJavascriptInterface(new VerifyBridge(), "jsBridge");
        String url = getIntent().getStringExtra("jsurl");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private class VerifyBridge {
        @JavascriptInterface
        public void getData(final String json) {
            // JavascriptInterface methods run on a WebView background thread, so the result is
            // handled on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onVerifyResult(json);
                }
            });
        }
    }

    private void onVerifyResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing ret reads as -1, so only an explicit 0 counts as success.
            if (object.optInt("ret", -1) == 0) {
                Intent data = new Intent();
                data.putExtra("ticket", object.optString("ticket"));
                data.putExtra("randstr", object.optString("randstr"));
                setResult(Activity.RESULT_OK, data);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
        } catch (Exception e) {
            // Unparseable JSON also cancels, so every path sets a result before finish.
            L.e("VerifyPopupActivity", "verify result " + e);
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
