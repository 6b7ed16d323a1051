/*
 * Each tab implements both hooks: updateTime receives the chosen ChooseTimeBean, and updateStore
 * receives the chosen store ids packed into one string.
 */
package com.dramerio.model.scanoverlay.fragment;

import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;

/**
 * 扫码叠加首页两个标签（列表、统计）的共同基类：首页改了时间或门店时通知当前标签
 */
public abstract class ScanOverlayMainBaseFragment extends BaseFragment {

    public abstract void updateTime(ChooseTimeBean bean);

    public abstract void updateStore(String storeIds);
}
