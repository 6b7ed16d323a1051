/*
 * Two independent callbacks the host implements; neither returns a value.
 */
package com.dramerio.evaluation.utils;

/**
 * 考评列表上滑/下拉时通知宿主：收起或展开视频画面，显示任务标题
 */
public interface KPStartMoveIF {
    void onShowSurfaceChange(boolean show);

    void onTitle(String title);
}
