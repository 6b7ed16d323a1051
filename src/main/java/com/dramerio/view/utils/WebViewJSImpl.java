package com.dramerio.view.utils;

import com.frame.view.webview.JSIF;
import com.dramerio.view.activity.WebViewActivity;

public class WebViewJSImpl implements JSIF {
	private WebViewActivity act;
	private static WebViewJSImpl jsImpl;

	private WebViewJSImpl() {
	}

	public static WebViewJSImpl getInstance() {
		if (jsImpl == null)
			jsImpl = new WebViewJSImpl();
		return jsImpl;
	}

	public void initAct(WebViewActivity act) {
		this.act = act;
	}

	/**
	 * initAct must run first; otherwise act is null and this throws NullPointerException.
	 */
	public void finish() {
		act.finish();
	}

}
