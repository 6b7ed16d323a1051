/*
 * Called on a drag's first move, then on finger up or cancel.
 */
package com.dramerio.model.thridpart.view.wheel;

/**
 * 滚轮开始和停止滚动
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
