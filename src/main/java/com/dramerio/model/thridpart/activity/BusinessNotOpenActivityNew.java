/*
 * Builds a page address in onCreate from the launching intent's extras, then configures a WebView
 * and loads that address. Page start and finish show and hide the base class's loading stub. Links
 * with mailto, geo, tel or smsto schemes are handed to other apps instead of loading in the
 * WebView. In onDestroy the WebView is cleared, destroyed and released.
 */
package com.dramerio.model.thridpart.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.PringLog;

public class BusinessNotOpenActivityNew extends BaseTitleBarActivity{

    private WebView mWebView;
    private WebSettings mWebSettings;
    boolean isHasModule,isHasModulePermission;
    public String widget_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_notopen_new);
        // isHasModule decides the auth parameter below; a missing extra counts as false.
        isHasModule=getIntent().getBooleanExtra("key_is_has_module",false);
        isHasModulePermission=getIntent().getBooleanExtra("key_is_has_permission",false);
        widget_id=getIntent().getStringExtra("key_is_has_molule_code");
        // The url field is initialised when the instance is built, before onCreate, so appending
        // here works even though it is declared further down. Example: widget_id 42 without the
        // module gives the base address followed by id=42&auth=1, and an empty id leaves only the
        // auth part.
        if (!TextUtils.isEmpty(widget_id))
            url = url + "id=" +widget_id+ "&";
        if (!isHasModule) {
            url = url + "auth=1";
        } else {
            url = url + "auth=0";
        }
        PringLog.print("dev111", "url=" + url);

        // initViews must run first, because initWebView reads the WebView field that it sets.
        initViews();
        initWebView();
    }
    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.businiessnotopentv1);
    }

    String url ="http://ms.vendor.example/pages/service/?";
    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy: cache and history are cleared, then the view is
        // destroyed and the field nulled.
        super.onDestroy();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView=null;
    }

    private void initViews(){
        mWebView= (WebView) findViewById(R.id.wv_view);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for the page's scripts, and the zoom controls and
        // pinch zoom are turned off.
        mWebSettings.setJavaScriptEnabled(true);//使用javascript
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.setHapticFeedbackEnabled(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // showViewStubLoading and hideViewStubLoading come from the base class and bracket
                // each page load.
                showViewStubLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideViewStubLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading these schemes itself. The intent
                // goes to whichever app handles it, and a missing handler is only logged. Other
                // URLs fall back to the default handling, which lets the WebView load them.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("smsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        BusinessNotOpenActivityNew.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        PringLog.print("dev111", "no activity for url=" + url);
                    }
                    return true;

                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.loadUrl(url);
    }
}
