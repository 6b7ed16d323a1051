/*
 * Four empty button hooks; subclasses override only the buttons they use.
 */
package com.frame.lib.modle;

/**
 * 弹出菜单四个按钮的回调
 */
abstract public class FPoupCallBack {

	public void bnt1() {
	}

	public void bnt2() {
	}

	public void bnt3() {
	}

	public void bnt4() {
	}
}
