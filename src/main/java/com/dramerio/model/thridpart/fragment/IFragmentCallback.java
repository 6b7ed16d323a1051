/*
 * Contract implemented by a host page: three click variants, two of which take a boolean option.
 */
package com.dramerio.model.thridpart.fragment;

/**
 * 首页头部视图点击后通知所在页面切换到门店页
 */
public interface IFragmentCallback {
    void onFragmentToClick();

    void onFragmentToClick(boolean isShowCollectStoreList);

    void onFragmentToClick_Anyan(boolean isShareStorePower);
}
