/*
 * Shows the help page in a WebView with JavaScript, zoom and DOM storage enabled. One of four URLs
 * is chosen by two checks: whether the app is configured as Anyan, and whether the language is
 * "en". A loading overlay is shown from each page start until that page finishes. Both the title
 * bar's left button and system back go back through the WebView history first, and close the
 * screen only when no history is left.
 */
package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

public class UserHelpActivity extends BaseTitleBarActivity {


    private WebView mWebView = null;
    private WebSettings mWebSettings = null;
    private static String URL_HELP = "http://ms.vendor.example/#/help/zh";
    private static String URL_HELP_EN = "http://ms.vendor.example/#/help/en";
    private static String URL_HELP_ANYAN = "http://ms.partner.example/#/help";
    private static String URL_HELP_EN_ANYAN = "http://ms.partner.example/#/help";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_help);
    initViews();
    initWebView();
  }

    @Override
    protected void onChangedTitleBarStyle(TextView tvBarTitle, TextView tvBarLeft, TextView tvBarRight) {
        super.onChangedTitleBarStyle(tvBarTitle, tvBarLeft, tvBarRight);
        tvBarTitle.setText(R.string.info_user_center_help);
    }

    private void initViews() {
    mWebView = (WebView) findViewById(R.id.wv_user_help_view);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView(){
    mWebSettings = mWebView.getSettings();
    //设置WebView属性，运行执行js脚本
    mWebSettings.setJavaScriptEnabled(true);

    //设置显示缩放按钮
    mWebSettings.setBuiltInZoomControls(true);
    mWebSettings.setLightTouchEnabled(true);
    mWebSettings.setSupportZoom(true);

    mWebSettings.setDomStorageEnabled(true);
    // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, stored in the app's cache directory.
    mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
    String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
    mWebSettings.setAppCachePath(appCachePath);
    mWebView.setHapticFeedbackEnabled(false);

    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs for every navigation, including in-page link clicks, so the overlay appears again
        // on each new page.
        showViewStubLoading();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideViewStubLoading();
      }
    });
    //加载需要显示的网页
    if(OtherConfigUtils.getInstance().isAnyan(this)){
        // Only the exact string "en" selects the English page; any other language gets the default
        // one.
        if(LanguageUtils.getInstance().obtainLanguage().equals("en")){
            mWebView.loadUrl(URL_HELP_EN_ANYAN);
        }else{
            mWebView.loadUrl(URL_HELP_ANYAN);
        }
    }else {
        if (LanguageUtils.getInstance().obtainLanguage().equals("en")) {
            mWebView.loadUrl(URL_HELP_EN);
        } else {
            mWebView.loadUrl(URL_HELP);
        }
    }
  }

    @Override
    public void onTitleBarClickLeft(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * With a null WebView, the screen simply closes, so back always has an effect.
     */
    private void back(){
        if(mWebView != null){
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }
}
