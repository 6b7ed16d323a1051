/*
 * Callbacks a player popup uses to report a chosen channel or rate, each with its position, and
 * its dismissal.
 */
package com.dramerio.view.view.popup;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

/**
 * 播放页弹窗（摄像机切换、码率、原始比例）的选择与关闭回调
 */
public interface OnPopupClickListener {

    void onPopupChannelClick(IStoreChannel iStoreChannel, int position);

    void onPopupRateClick(String rate, int position);

    void onDismiss();
}
