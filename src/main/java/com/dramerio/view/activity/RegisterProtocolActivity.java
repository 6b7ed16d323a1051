/*
 * Shows the registration agreement in a WebView. It loads the English page when LanguageUtils
 * reports exactly en and the Chinese page otherwise. initWebView clears cache and history and
 * enables JavaScript and zoom. It also makes the back key step back through the WebView's history
 * before leaving, and it consumes long presses.
 */
package com.dramerio.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseNoNeedFigureAlarmReceiverTitleBarActivity;
import com.dramerio.model.thridpart.utils.LanguageUtils;

public class RegisterProtocolActivity extends BaseNoNeedFigureAlarmReceiverTitleBarActivity{
    private WebView register_clause_web;
    /**
     * Default page. register_clause_en is used only when the reported language equals en.
     */
    private String register_clause="http://agreement.example/#/agreement/registration/app/zh";
    private String register_clause_en="http://agreement.example/#/agreement/registration/app/en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_protocol);
        register_clause_web = (WebView)findViewById(R.id.register_clause_web);
        mTvCenter.setText(getString(R.string.info_user_register_judge15));
        // Settings are applied before loadUrl, so the first page already loads with JavaScript and
        // zoom enabled.
        initWebView();
        if (LanguageUtils.getInstance().obtainLanguage().equals("en")){
            register_clause_web.loadUrl(register_clause_en);
        }else{
            register_clause_web.loadUrl(register_clause);
        }

    }
    private void initWebView(){
        register_clause_web.clearCache(true);
        register_clause_web.clearHistory();
        WebSettings webSettings = register_clause_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);
        register_clause_web.setHapticFeedbackEnabled(false);
        register_clause_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Back is consumed only on key down while the WebView has history. Returning false
        // otherwise lets the activity handle back and close.
        register_clause_web.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && register_clause_web.canGoBack()) {
                        register_clause_web.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        // Returning true consumes every long press, so the WebView gets no long-press handling
        // such as text selection.
        register_clause_web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }
}
