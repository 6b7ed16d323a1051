/*
 * Shows an examination detail page in a WebView, built from a fixed base address plus the "id"
 * extra and the user token from EvaluationModel. Links that contain "navigationToEventDetail" are
 * not loaded in the page. Instead they open the event detail screen with the id taken from the
 * link, and all other links use WebView's default handling.
 */
package com.dramerio.evaluation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramerio.evaluation.http.EvaluationModel;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class EvaluationDetailInfoActivity extends BaseTitleBarActivity {
	private String baseURL = "https://ms.example/pages/examine/detail.html?";
	private String examineId;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_info);
		initView();
		initData();
	}
	protected void onChangedTitleBarStyle(TextView center, TextView left,
			TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.store_kp);
	}
	private void initView(){
		webView=(WebView) findViewById(R.id.webView);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initData(){
		examineId = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(examineId)) {
			// Both values are percent-encoded by Uri.encode, so characters such as & or = in them
			// cannot split the query; without an id the bare base address is loaded.
			baseURL += "os=android&id=" + Uri.encode(examineId) + "&" + "token=" + Uri.encode(EvaluationModel.getInstance().getUserToken());
		}
		// Cache and history are cleared before the first load so that no earlier page content or
		// back entry remains.
		webView.clearCache(true);
		webView.clearHistory();
		// 获取webview设置属性
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setLightTouchEnabled(true);
		settings.setSupportZoom(true);
		webView.setHapticFeedbackEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bOveirde = false;
				// Any URL containing this marker opens a native screen instead, and returning true
				// stops the WebView from loading it.
				if (url.contains("navigationToEventDetail")) {
					Intent intent = new Intent("com.dramerio.model.event.activity.EventCenterDetailNewActivity");
					intent.putExtra("event_id",
							url.substring(url.indexOf("=") + 1, url.length()));
							intent = ActivityStackUtils.setPackageName(intent, EvaluationDetailInfoActivity.this);
					startActivity(intent);
					bOveirde = true;
				} else {
					// Other URLs go to the default handling, which leaves loading to the WebView.
					bOveirde = super.shouldOverrideUrlLoading(view, url);
				}

				return bOveirde;
			}

			public void onPageFinished(WebView view, String url) {
			
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(baseURL);
	}
}
