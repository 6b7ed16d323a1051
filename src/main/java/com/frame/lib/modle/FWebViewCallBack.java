/*
 * Abstract callback with one hook for a web view error, which receives the view as an Object.
 */
package com.frame.lib.modle;

abstract public class FWebViewCallBack {

	public abstract void onReceivedError(Object view);

}
