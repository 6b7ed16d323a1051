/*
 * Holds one group record of the store hierarchy: ID, name, parent ID, branch code, depth, times
 * and a store flag. All text fields are plain strings with no checks. The store flag alone is a
 * boolean, and it defaults to false with both constructors.
 */
package com.dramerio.model.store.db.bean;

public class CStoreGroup implements IStoreGroup {
    private String      group_id;
    private String      group_name;
    private String      last_uptime;
    private String      create_time;
    private String      parent_id;
    private String      branch_code;
    private String      depth;
    private boolean     is_store;

    public CStoreGroup() {
    }

    /**
     * Sets only the name. CStoreBranch uses this constructor when it is built from a group name,
     * which leaves the ID, parent and other fields null.
     */
    public CStoreGroup(String groupName) {
        this.group_name = groupName;
    }

    @Override
    public void setGroupId(String groupId) {
        this.group_id = groupId;
    }

    @Override
    public String getGroupId() {
        return this.group_id;
    }

    @Override
    public void setGroupName(String groupName) {
        this.group_name = groupName;
    }

    @Override
    public String getGroupName() {
        return this.group_name;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return this.last_uptime;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    /**
     * Named setParentID and getParentID here, whereas CStoreBranch uses setParentId and
     * getParentId for its own parent field.
     */
    @Override
    public void setParentID(String parentID) {
        this.parent_id = parentID;
    }

    @Override
    public String getParentID() {
        return this.parent_id;
    }

    @Override
    public void setBranchCode(String branchCode) {
        this.branch_code = branchCode;
    }

    @Override
    public String getBranchCode() {
        return this.branch_code;
    }

    @Override
    public void setDepth(String depth) {
        this.depth = depth;
    }

    @Override
    public String getDepth() {
        return this.depth;
    }

    /**
     * setStore and isStore write and read is_store; CStoreBranch keeps its counterpart as a string
     * behind getIsStore.
     */
    @Override
    public void setStore(boolean isStore) {
        this.is_store = isStore;
    }

    @Override
    public boolean isStore() {
        return this.is_store;
    }
}
