/*
 * Declares a native method exposed to page script through the JavascriptInterface annotation.
 */
package com.frame.view.webview;

import android.webkit.JavascriptInterface;

/**
 * 网页里以 JSIF 调用的本地方法
 */
public interface JSIF {
	@JavascriptInterface
	void finish();
}
