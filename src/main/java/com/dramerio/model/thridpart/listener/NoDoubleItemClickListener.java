/*
 * Gives list items the same gate as NoDoubleClickListener. Each instance keeps its own
 * mLastClickTime, so two lists sharing one instance also share the 1000 ms window.
 */
package com.dramerio.model.thridpart.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项防连点: 距上次有效点击不足 1 秒的点击被忽略
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        // The first tap passes, since mLastClickTime starts at 0 and the current time is far above
        // 1000.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
