/*
 * Shows a web page in a WebView under the title bar. onCreate builds and configures the view and
 * then calls loadPage, which subclasses override to choose what to load. A WebChromeClient drives
 * the progress bar. Back presses walk back through the WebView history before leaving the page,
 * and onDestroy destroys the WebView.
 */
package com.dramerio.model.thridpart.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dramerio.library.model.thridpart.R;

/**
 * 网页页面: extra h5_url 为地址, h5_title 为标题
 */
public class H5Activity extends BaseTitleBarActivity {
    public static final String EXTRA_URL = "h5_url";
    public static final String EXTRA_TITLE = "h5_title";

    protected WebView mWebView;
    protected ProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thridpart_activity_webview);
        mWebView = (WebView) findViewById(R.id.wv_thridpart_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_thridpart_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hidden once progress reaches 100, and shown again when a new load reports less
                // than that.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Called last, after the WebView and both clients are set, so an override can rely on
        // mWebView being ready.
        loadPage();
    }

    protected void loadPage() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            // Without a title extra, the title bar keeps whatever text it already had.
            mTvCenter.setText(title);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            // A missing url extra leaves the WebView blank.
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press steps one page back in the WebView. Only when there is no history left
        // does the activity close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy so the WebView is released while the activity still
            // exists.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
