package com.frame.lib.utils.cla;

/**
 * 计时回调, tick 为已经过的秒数
 */
public interface CalculagraphCallBack {
    void onTick(long tick);
}
