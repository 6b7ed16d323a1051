/*
 * WebView subclass set up at construction with zoom, JavaScript and cache settings and a fixed
 * user-agent. Callers attach a progress view and error callback through setProgressbar, which
 * installs a MyWebViewClient. They attach a chrome client through setMainActivity and a JavaScript
 * bridge through init. The inner WebChromeClient hides or shows the progress view according to
 * load progress.
 */
package com.frame.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.frame.lib.log.L;
import com.frame.lib.modle.FWebViewCallBack;

public class ProgressWebView extends WebView {
	private View progressbar;
	public MyWebChromeClient wcc;
	Dialog mpDialog;
	private Activity mainActivity;

	/**
	 * Each call builds a new chrome client from the activity and the mpDialog field and installs
	 * it, replacing any earlier one.
	 */
	public void setMainActivity(Activity activity) {
		mainActivity = activity;
		wcc = new MyWebChromeClient(mainActivity, mpDialog);
		setWebChromeClient(wcc);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressDiag();
		WebSettings sw = getSettings();
		sw.setBuiltInZoomControls(true);
		sw.setJavaScriptEnabled(true);
		sw.setSavePassword(true);
		sw.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes ordinary loads skip the HTTP cache and fetch from the network, even
		// though the app cache is enabled.
		sw.setCacheMode(WebSettings.LOAD_NO_CACHE);
		sw.setLightTouchEnabled(true);

		sw.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		this.setVerticalScrollBarEnabled(false);
		this.setBackgroundColor(android.graphics.Color.WHITE);
		// This fixed string is sent on every request in place of the platform default user-agent.
		this.getSettings().setUserAgentString("Mozilla/5.0 (U; CPU OS 3_2 like Android OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
	}

	public View getProgressbar() {
		return progressbar;
	}

	/**
	 * progressbar may be null; here it is only logged and passed on, and each call installs a new
	 * web view client.
	 */
	public void setProgressbar(View progressbar, FWebViewCallBack fcb) {
		this.progressbar = progressbar;
		if (progressbar == null) {
			Log.d("ytoxl", "progress is !!!! null");
			L.d("progress is null");
		} else {
			Log.d("ytoxl", "progress is not!!!! null");
			L.d("progress is not null");
		}
		setWebViewClient(new MyWebViewClient(progressbar, fcb));
	}

	public void init(JSIF jsif) {
		// Exposes jsif to page scripts as the global object JSIF; it becomes visible to pages
		// loaded after this call.
		addJavascriptInterface(jsif, "JSIF");
	}

	private void progressDiag() {
	}

	/**
	 * 主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
	 * 载入进度. 
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		/**
		 * At 100 the bar is hidden; any lower value shows it again if it was gone, so a new load
		 * restarts the indicator. progressbar must be set before this runs.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE); // 加载完网页进度条消失
			} else {
				if (progressbar.getVisibility() == View.GONE) progressbar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
