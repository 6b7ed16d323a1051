/*
 * A group record with a name plus the same id, parent, branch code, depth, time and store fields
 * as IStoreBranch, but flat, with no parent or child links.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreGroup {

    void setGroupId(String groupId);

    String getGroupId();

    void setGroupName(String groupName);

    String getGroupName();

    void setLastUpTime(String lastUpTime);

    String getLastUpTime();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setParentID(String parentID);

    String getParentID();

    void setBranchCode(String branchCode);

    String getBranchCode();

    void setDepth(String depth);

    String getDepth();

    void setStore(boolean isStore);

    boolean isStore();
}
