package com.dramerio.view.utils;

import com.frame.view.webview.JSIF;
import com.dramerio.model.thridpart.activity.H5Activity;

public class WebViewJSImpl implements JSIF {
	private H5Activity act;
	private static WebViewJSImpl jsImpl;

	private WebViewJSImpl() {
	}

	public static WebViewJSImpl getInstance() {
		if (jsImpl == null)
			jsImpl = new WebViewJSImpl();
		return jsImpl;
	}

	public void initAct(H5Activity act) {
		this.act = act;
	}

	/**
	 * initAct must run first; otherwise act is null and this throws NullPointerException.
	 */
	public void finish() {
		act.finish();
	}

}
