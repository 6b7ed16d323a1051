/*
 * Overlay states a page can switch between: loading (plus an isWhite variant), reload with a click
 * handler, empty, and network status. Each show method has a matching hide method.
 */
package com.dramerio.model.thridpart.activity;

import android.view.View;

/**
 * 页面公用的加载、重新加载、清空和网络提示层
 */
public interface IBaseActivityController {
    void showViewStubLoading();

    void showViewStubLoading(boolean isWhite);

    void hideViewStubLoading();

    void showViewStubReload(View.OnClickListener listener);

    void hideViewStubReload();

    void showViewStubClean();

    void hideViewStubClean();

    void showNetworkStutas();

    void hideNetworkStutas();
}
