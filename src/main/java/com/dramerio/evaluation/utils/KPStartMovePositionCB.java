/*
 * Single-method callback that reports one int distance per call.
 */
package com.dramerio.evaluation.utils;

/**
 * 考评列表移动的总距离回调
 */
public interface KPStartMovePositionCB {
    void onMovePositon(int position);
}
