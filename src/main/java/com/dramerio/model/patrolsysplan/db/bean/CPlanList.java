/*
 * Plain data holder for one plan: scalar values kept as strings and three string arrays, each
 * stored and returned exactly as passed, with no checks or defaults. Every field is null until its
 * setter runs.
 */
package com.dramerio.model.patrolsysplan.db.bean;

public class CPlanList implements IPlanList {

    private String plan_id;
    private String plan;
    private String cover;
    private String create_time;
    private String status;
    /**
     * The arrays are kept by reference. A caller that changes an array after passing it to
     * setStoreList, setExecTime or setCoverItem also changes what the matching getter returns.
     */
    private String[] store_list;
    private String[] exec_time;
    private String[] cover_item;

    @Override
    public void setPlanID(String planID) {
        this.plan_id = planID;
    }

    @Override
    public String getPlanID() {
        return this.plan_id;
    }

    @Override
    public void setPlan(String plan) {
        this.plan = plan;
    }

    @Override
    public String getPlan() {
        return this.plan;
    }

    @Override
    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getCover() {
        return this.cover;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    @Override
    public void setStoreList(String[] storeList) {
        this.store_list = storeList;
    }

    @Override
    public String[] getStoreList() {
        return this.store_list;
    }

    @Override
    public void setExecTime(String[] execTime) {
        this.exec_time = execTime;
    }

    @Override
    public String[] getExecTime() {
        return this.exec_time;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public void setCoverItem(String[] coverItem) {
        this.cover_item = coverItem;
    }

    @Override
    public String[] getCoverItem() {
        return this.cover_item;
    }
}
