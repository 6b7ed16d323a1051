/*
 * Opens the attendance web page inside a WebView. onCreate sets up the WebView, then getIp looks
 * up the public IP on a background thread. It always goes on to requestData on the UI thread,
 * whether or not the lookup worked. requestData asks AttendanceManager for a sign-in URL using the
 * best IP it has and loads that URL. The WebView client toggles the loading overlay around page
 * loads and passes mailto, geo, tel and smsto links to other apps, and the back key steps through
 * page history first.
 */
package com.dramerio.ulucuattendance.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.ulucuattendance.AttendanceManager;
import com.dramerio.model.thridpart.http.manager.ulucuattendance.entity.AttendanceGetSsoEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.NetworkUtils;
import com.dramerio.ulucuattendance.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DramerioAttendanceMainActivity extends BaseTitleBarActivity {

    private WebSettings mWebSettings;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ulucuattendance);
        mWebView = (WebView) findViewById(R.id.wv_view);
        initWebView();
        getIp();
    }

    private void requestData() {
        String ipLocal = NetworkUtils.getIPAddress(getApplicationContext());
        String ipline = "127.0.0.1";
        if (!TextUtils.isEmpty(ipLine))
            ipline = ipLine;
        else if (!TextUtils.isEmpty(ipLocal)) {
            ipline = ipLocal;
        }
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("type", "app");
        nameValueUtils.put("client_ip", ipline);
        // Both callbacks hide this overlay.
        showViewStubLoading();
        AttendanceManager.getInstance().builderUrlGetFaceDeviceGroupList(nameValueUtils, new BaseIF<AttendanceGetSsoEntity>() {

            @Override
            public void onSuccess(AttendanceGetSsoEntity attendanceGetSsoEntity) {
                hideViewStubLoading();
                // When the response lacks data or a URL, the WebView stays blank and no message is
                // shown.
                if (null == attendanceGetSsoEntity || null == attendanceGetSsoEntity.data || TextUtils.isEmpty(attendanceGetSsoEntity.data.url))
                    return;
                mWebView.loadUrl(attendanceGetSsoEntity.data.url);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText("悠勤");
    }


    /**
     * Stays empty unless getIp finds an address, and requestData treats empty as not found.
     */
    String ipLine = "";

    private void getIp() {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                // Every exception here is swallowed, so the code after the finally block still
                // runs, with ipLine left empty.
                try {
                    URL infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                    connection = (HttpURLConnection) infoUrl.openConnection();
                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 skips parsing and leaves ipLine empty.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = connection.getInputStream();
                        // 将流转化为字符串
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                        String tempLine = null;
                        StringBuilder strber = new StringBuilder();
                        // The whole body is joined into one string before matching.
                        while ((tempLine = reader.readLine()) != null) {
                            strber.append(tempLine + "\n");
                        }
                        // Matches a dotted quad whose octets each fall in 0 to 255. Only the first
                        // match in the body is kept.
                        Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                        Matcher matcher = pattern.matcher(strber.toString());
                        if (matcher.find()) {
                            ipLine = matcher.group();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (connection != null)
                            connection.disconnect();
                    } catch (IOException e) {
                    } catch (Exception e) {
                    }
                }
                Log.e("getNetIp", ipLine);
                // requestData touches views, so it is posted to the UI thread. It runs once per
                // getIp call, whatever the lookup's outcome.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                });
            }
        }).start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.setHapticFeedbackEnabled(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay is shown for every page start, including navigations inside the
                // loaded site.
                showViewStubLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideViewStubLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override;
                // These schemes are sent to the system with ACTION_VIEW. The method returns true
                // even when no app can handle one, so the WebView never tries to load it.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")|| url.startsWith("smsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("dev111", "no activity for url=" + url);
                    }
                    override = true;
                } else {
                    // The base WebViewClient returns false here, so the WebView loads other URLs
                    // itself.
                    override = super.shouldOverrideUrlLoading(view, url);
                }
                return override;
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back press is consumed only on key down when there is page history.
                // Otherwise returning false lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }
}
