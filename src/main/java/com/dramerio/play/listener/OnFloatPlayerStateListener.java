/*
 * Single no-argument callback fired when the floating player's state changes.
 */
package com.dramerio.play.listener;

/**
 * 浮窗播放状态变化时回调
 */
public interface OnFloatPlayerStateListener {

    void update();
}
