/*
 * Cached patrol plan record whose scalar fields are strings and whose store list, execution times
 * and cover items are string arrays. These match the fields of PlanListEntity.PlanListInfo one to
 * one.
 */
package com.dramerio.model.patrolsysplan.db.bean;


public interface IPlanList {
    void setPlanID(String planID);

    String getPlanID();

    void setPlan(String plan);

    String getPlan();

    void setCover(String cover);

    String getCover();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setStoreList(String[] storeList);

    String[] getStoreList();

    void setExecTime(String[] execTime);

    String[] getExecTime();

    void setStatus(String status);

    String getStatus();

    void setCoverItem(String[] coverItem);

    String[] getCoverItem();
}
