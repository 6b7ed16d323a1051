/*
 * Bundles the shared filter values with one boolean per tab. A new instance has every flag false
 * and every filter null, so a sender sets only the tabs and filters it means to change.
 */
package com.dramerio.model.membermanage.bean;

import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;

import java.util.List;

/**
 * 顾客分析各页签之间同步筛选条件（日期、门店、分组）的 EventBus 事件；tabRefreshXxx 标记哪些页签需要刷新
 */
public class CustomerTabsRefreshBean {
    public int mIndex;
    public String startdate;
    public String enddate;
    public String groupid;
    public String grouptype;
    /**
     * Held by reference, so receivers see the sender's list rather than a copy.
     */
    public List<CusStoreList> mChooseList;

    public boolean tabRefreshGKHX;
    public boolean tabRefreshKLFX;
    public boolean tabRefreshXFFX;
    public boolean tabRefreshHTKFX;
    public boolean tabRefreshHTKGL;
    public boolean tabRefreshDDJL;
    public boolean tabRefreshHMDGKGL;
    public boolean tabRefreshYCFX;
    public boolean tabRefreshTabRecord;
    public boolean tabRefreshTabStatistics;
}
