/*
 * Callback contract between an overlay view and its host, split into button-registration calls and
 * click-handling calls.
 */
package com.dramerio.callback;

import android.widget.Button;

/**
 * 交易叠加（POS/扫码）视图的暂停、循环按钮：onPause/onLoop 登记按钮，onXxxClick 处理点击
 */
public interface OverlayControlListener {

    void onPause(Button button);

    void onLoop(Button button);

    void onPauseClick();

    void onLoopClick();
}
