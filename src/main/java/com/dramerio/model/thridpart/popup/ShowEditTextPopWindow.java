package com.dramerio.model.thridpart.popup;

/**
 * 输入文字的弹窗 (页面只声明了引用, 未使用)
 */
public class ShowEditTextPopWindow {
}
