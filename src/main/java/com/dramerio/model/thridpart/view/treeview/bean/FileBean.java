/*
 * Input record for TreeListViewAdapter. getId and getParentId give the values matched to link
 * nodes, and getName gives the label.
 */
package com.dramerio.model.thridpart.view.treeview.bean;

/**
 * 树的一项数据：自己的id、父id、名称
 */
public class FileBean {

    private long _id;
    private long parentId;
    private String name;

    public FileBean(long _id, long parentId, String name) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }

    public long getId() {
        return _id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }
}
