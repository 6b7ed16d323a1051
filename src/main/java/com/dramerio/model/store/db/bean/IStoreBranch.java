/*
 * A node of the store and group tree: it links to its parent branch and keeps two child lists, one
 * for stores and one for groups, each grown by its own add method. It can also carry the store
 * detail, camera and group records for that node, alongside its ids, depth, times and collect
 * flag.
 */
package com.dramerio.model.store.db.bean;

import java.util.List;

public interface IStoreBranch {

    void setGroupId(String groupID);

    String getGroupId();

    void setParentId(String parentID);

    String getParentId();

    void setBranchCode(String branchCode);

    String getBranchCode();

    void setDepth(String depth);

    String getDepth();

    void setIsStore(String isStore);

    String getIsStore();

    void setLastUpTime(String lastUpTime);

    String getLastUpTime();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setIsCollect(boolean isCollect);

    boolean getIsCollect();

    void setStoreDetail(IStoreDetail storeDetail);

    IStoreDetail getStoreDetail();

    void setStoreCamera(IStoreCamera camera);

    IStoreCamera getStoreCamera();

    void setStoreGroup(IStoreGroup storeGroup);

    IStoreGroup getStoreGroup();

    void setParentBranch(IStoreBranch branch);

    IStoreBranch getParentBranch();

    void addListStore(IStoreBranch branch);

    List<IStoreBranch> getListStore();

    void addListGroup(IStoreBranch branch);

    List<IStoreBranch> getListGroup();
}
