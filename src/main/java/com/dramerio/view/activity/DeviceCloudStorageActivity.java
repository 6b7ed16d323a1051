/*
 * Shows cloud storage pages for one device inside a WebView. onCreate reads the store, device,
 * serial, name and channel from the intent. initViews then wires the URL field and button,
 * configures the WebView, and loads a start URL built from a config flag, the app language, the
 * login token, the encoded device name and the device ID. Links open in the same WebView and the
 * back key walks its history. The URL field is refreshed from the current page when a title
 * arrives, or one second after a back step via mHandler. The button loads whatever address is
 * typed in the field.
 */
package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class DeviceCloudStorageActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Message code that makes mHandler copy the WebView's current URL into the URL field.
     */
    private static final int SET_WEBVIEW_TITLE = 0x4;

    private WebView mWebView;
    private Button btn_sure;

    private String mStoreID;
    private String mDeviceID;
    private String mDeviceSN;
    private String mDeviceName;
    private String mChannelID;
    private EditText et_url;

    /**
     * Maps page URL to page title; filled in onReceivedTitle.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    /**
     * Created during activity construction, so it runs on the main thread and may touch et_url
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_WEBVIEW_TITLE:
                    et_url.setText(mWebView.getUrl());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cloud_storage);
        mStoreID = getIntent().getStringExtra("store_id");
        mDeviceID = getIntent().getStringExtra("device_id");
        mDeviceSN = getIntent().getStringExtra("device_sn");
        mDeviceName = getIntent().getStringExtra("device_name");
        mChannelID = getIntent().getStringExtra("channel_id");
        initViews();
    }


    private void initViews() {
        mTvCenter.setText(getString(R.string.device_cloud_storage));
        btn_sure = (Button) findViewById(R.id.btn_sure);
        et_url = (EditText) findViewById(R.id.et_url);
        mWebView = (WebView) findViewById(R.id.wv_view);

        btn_sure.setOnClickListener(this);

        initWebView();
        initUrl();

    }

    private void initWebView() {
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Alpha 0 makes the WebView background fully transparent, so the layout behind it shows
        // until the page paints.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.requestFocusFromTouch();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back only steps through page history while there is some; on the first page the
                // key falls through and the activity handles it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    // 返回键退回
                    mWebView.goBack();
                    // The URL field is refreshed one second later rather than at once, giving the
                    // back navigation time to start.
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(SET_WEBVIEW_TITLE);
                        }
                    }, 1000);
                    return true;
                }
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A URL-to-title pair is stored only when the view, title and URL are all non-null
                // and non-empty; the URL field is updated either way.
                if (webView != null && webView.getTitle() != null && !"".equals(webView.getTitle()) && webView.getUrl() != null && !"".equals(webView.getUrl())) {
                    hashMap.put(webView.getUrl(), webView.getTitle());
                }
                et_url.setText(webView.getUrl());
            }
        });

        //禁用长按事件
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Returning true consumes every long press, so the WebView's own long-press
                // handling does not run.
                return true;
            }
        });
    }

    private void initUrl() {
        StringBuilder loadurl = new StringBuilder();
        loadurl.append("https://ms.vendor.example/#/cloud/storage/android");
        // Path segments are appended in a fixed order: config segment, language, token, device
        // name, device ID.
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            loadurl.append("/anyan");
        } else {
            loadurl.append("/huidian");
        }
        String language = LanguageUtils.getInstance().obtainLanguage();
        // "zh" selects the Chinese path; any other language, for example "fr", falls back to
        // "/en".
        if ("zh".equals(language)) {
            loadurl.append("/zh");
        } else {
            loadurl.append("/en");
        }
        loadurl.append("/t@" + AppMgrUtils.getInstance().getToken());
        try {
            // The name is form-encoded, so "Front Door" becomes "Front+Door"; the raw name is used
            // only if UTF-8 were reported unsupported.
            loadurl.append("/d@" + URLEncoder.encode(mDeviceName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            loadurl.append("/d@" + mDeviceName);
        }
        loadurl.append("/" + mDeviceID);
        mWebView.loadUrl(loadurl.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
                // Loads the typed text as-is after trimming, with no check on its scheme or
                // format.
                mWebView.loadUrl(et_url.getText().toString().trim());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed before the WebView is destroyed, so a queued URL
        // refresh does not reach it.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mHandler.removeCallbacksAndMessages(null);
            mWebView.destroy();
        }
    }

}
