/*
 * Single lazily created shared instance holding a weak reference to an H5Activity, which finish
 * closes.
 */
package com.dramerio.view.utils;

import java.lang.ref.WeakReference;

import com.frame.view.webview.JSIF;
import com.dramerio.model.thridpart.activity.H5Activity;

public class WebViewJSImpl implements JSIF {
	private WeakReference<H5Activity> act;
	private static WebViewJSImpl jsImpl;

	private WebViewJSImpl() {
	}

	public static WebViewJSImpl getInstance() {
		if (jsImpl == null)
			jsImpl = new WebViewJSImpl();
		return jsImpl;
	}

	public void initAct(H5Activity act) {
		this.act = new WeakReference<H5Activity>(act);
	}

	/**
	 * initAct must run before this; once the activity has been garbage collected, this does
	 * nothing.
	 */
	public void finish() {
		H5Activity a = act.get();
		if (a != null)
			a.finish();
	}

}
