/*
 * Ties an optional loading dialog to page progress and copies each page title to the host
 * activity.
 */
package com.frame.view.webview;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载时显示对话框 (如有), 加载完关闭; 网页标题设为页面标题
 */
public class MyWebChromeClient extends WebChromeClient {
	private Activity mActivity;
	private Dialog mDialog;

	public MyWebChromeClient(Activity activity, Dialog dialog) {
		mActivity = activity;
		mDialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (mDialog != null) {
			if (newProgress == 100) {
				// The dialog is dismissed at 100 and shown again on the next progress below 100,
				// so each new load brings it back.
				mDialog.dismiss();
			} else if (!mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
				mDialog.show();
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (mActivity != null && title != null) {
			mActivity.setTitle(title);
		}
	}
}
