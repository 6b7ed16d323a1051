/*
 * Shows a questionnaire web page in a WebView under a titled bar; Back steps through the page
 * history before it closes the screen.
 */
package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * 问卷调查：在 WebView 里打开问卷页面
 */
public class QuestionnaireActivity extends BaseTitleBarActivity {
    private static String URL_QUESTIONNAIRE = "http://ms.vendor.example/#/questionnaire";

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        mWebView = (WebView) findViewById(R.id.wv_questionnaire_view);
        // Both settings are applied before loadUrl, so the first load already runs with scripts
        // and DOM storage on.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Loaded once per onCreate; a recreated activity starts from the first page again.
        mWebView.loadUrl(URL_QUESTIONNAIRE);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvBarTitle, TextView tvBarLeft, TextView tvBarRight) {
        super.onChangedTitleBarStyle(tvBarTitle, tvBarLeft, tvBarRight);
        tvBarTitle.setText(R.string.questionnaire_title);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first: after two in-page navigations, it takes two presses
        // before the activity finishes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
