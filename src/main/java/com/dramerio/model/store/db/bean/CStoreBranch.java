/*
 * Models a node in the store hierarchy: its own IDs, branch code, depth and flags as strings, plus
 * links to its group record, camera, store detail and parent branch. Child nodes go into two
 * separate lists, one for stores and one for groups, both created in every constructor and filled
 * only by appending. Adding a child does not set that child's parent link, so callers call
 * setParentBranch themselves when they need to walk upward.
 */
package com.dramerio.model.store.db.bean;

import java.util.ArrayList;
import java.util.List;

public class CStoreBranch implements IStoreBranch {
    private String          group_id;
    private String          parent_id;
    private String          branch_code;
    private String          depth;
    private String          last_uptime;
    /**
     * Kept as a raw string here, while CStoreGroup keeps its is_store field as a boolean.
     */
    private String          is_store;
    private String          create_time;

    /**
     * Starts false with both constructors.
     */
    private boolean         mIsCollect;
    private IStoreGroup     mIStoreGroup;
    private IStoreCamera    mIStoreCamera;
    private IStoreDetail    mIStoreDetail;
    /**
     * Parent branch stored by setParentBranch; it stays null until that is called.
     */
    private IStoreBranch    mIStoreBranch;

    private List<IStoreBranch> mListStores;
    private List<IStoreBranch> mListGroups;

    public CStoreBranch() {
        this.mListStores    = new ArrayList<IStoreBranch>();
        this.mListGroups    = new ArrayList<IStoreBranch>();
    }

    /**
     * Creates a group record that holds only the name, so the group's ID and other fields stay
     * null; the no-argument constructor leaves the group record null instead.
     */
    public CStoreBranch(String groupName) {
        this.mIStoreGroup   = new CStoreGroup(groupName);
        this.mListStores    = new ArrayList<IStoreBranch>();
        this.mListGroups    = new ArrayList<IStoreBranch>();
    }

    @Override
    public void setGroupId(String groupID) {
        this.group_id = groupID;
    }

    @Override
    public String getGroupId() {
        return this.group_id;
    }

    @Override
    public void setParentId(String parentID) {
        this.parent_id = parentID;
    }

    @Override
    public String getParentId() {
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

    @Override
    public void setIsStore(String isStore) {
        this.is_store = isStore;
    }

    @Override
    public String getIsStore() {
        return this.is_store;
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

    @Override
    public void setIsCollect(boolean isCollect) {
        this.mIsCollect = isCollect;
    }

    @Override
    public boolean getIsCollect() {
        return this.mIsCollect;
    }

    @Override
    public void setStoreDetail(IStoreDetail storeDetail) {
        this.mIStoreDetail = storeDetail;
    }

    @Override
    public IStoreDetail getStoreDetail() {
        return this.mIStoreDetail;
    }

    @Override
    public void setStoreCamera(IStoreCamera camera) {
        this.mIStoreCamera = camera;
    }

    @Override
    public IStoreCamera getStoreCamera() {
        return this.mIStoreCamera;
    }

    @Override
    public void setStoreGroup(IStoreGroup storeGroup) {
        this.mIStoreGroup = storeGroup;
    }

    @Override
    public IStoreGroup getStoreGroup() {
        return this.mIStoreGroup;
    }

    @Override
    public void setParentBranch(IStoreBranch branch) {
        this.mIStoreBranch = branch;
    }

    @Override
    public IStoreBranch getParentBranch() {
        return this.mIStoreBranch;
    }

    /**
     * Appends with no null or duplicate check, so the same branch can appear twice.
     */
    @Override
    public void addListStore(IStoreBranch branch) {
        this.mListStores.add(branch);
    }

    /**
     * Returns the live list, so callers that add or remove through it change this branch;
     * getListGroup behaves the same way.
     */
    @Override
    public List<IStoreBranch> getListStore() {
        return this.mListStores;
    }

    @Override
    public void addListGroup(IStoreBranch branch) {
        this.mListGroups.add(branch);
    }

    @Override
    public List<IStoreBranch> getListGroup() {
        return this.mListGroups;
    }
}
