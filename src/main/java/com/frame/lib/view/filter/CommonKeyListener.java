/*
 * Key listener and input filter for plain text that drops inserted text unless JUtils judges all
 * of it common characters.
 */
package com.frame.lib.view.filter;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.BaseKeyListener;

import com.frame.lib.utils.JUtils;

/**
 * 
 * 输入一般字符串, 不能输入表情等特殊字符
 * 
 */
public class CommonKeyListener extends BaseKeyListener implements InputFilter {
	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Returning an empty string rejects the whole inserted range, and returning source keeps
		// it; a paste with one rejected character is dropped entirely.
		CharSequence re = "";
		if (JUtils.isCommonChar(source.toString())) {
			re = source;
		}
		return re;
	}
}
