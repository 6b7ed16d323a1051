/*
 * Keeps navigation inside the WebView and shows an optional progress view from page start to page
 * finish. Load errors are forwarded to an FWebViewCallBack, and either constructor argument may be
 * null.
 */
package com.frame.view.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.frame.lib.modle.FWebViewCallBack;

/**
 * 页面内的链接在本 WebView 打开; 加载中显示进度条, 出错时通知回调
 */
public class MyWebViewClient extends WebViewClient {
	private View mProgressbar;
	private FWebViewCallBack mCallBack;

	public MyWebViewClient(View progressbar, FWebViewCallBack callBack) {
		mProgressbar = progressbar;
		mCallBack = callBack;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link, whatever its scheme, is loaded in this view. Returning true tells WebView
		// the load was handled here.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (mProgressbar != null) {
			mProgressbar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mProgressbar != null) {
			mProgressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (mCallBack != null) {
			// Only the view is passed on; the error code, description and URL are not forwarded.
			mCallBack.onReceivedError(view);
		}
	}
}
