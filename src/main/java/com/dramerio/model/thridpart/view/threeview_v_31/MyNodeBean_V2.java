/*
 * Holds one input record for the store tree: its own id, its parent's id, a display name, and
 * flags for checked, store and multi-select. TreeHelper.getSortedNodes copies each getter's value
 * into a new Node, so later changes to a bean do not reach the tree.
 */
package com.dramerio.model.thridpart.view.threeview_v_31;

/**
 * 门店树的一项数据：分组或门店
 */
public class MyNodeBean_V2 {

    private long id;
    private long pId;
    private String name;
    private boolean isChecked;
    private boolean isStore;
    private boolean isMoreSelect;

    public MyNodeBean_V2(long id, long pId, String name, boolean isChecked, boolean isStore, boolean isMoreSelect) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.isChecked = isChecked;
        this.isStore = isStore;
        this.isMoreSelect = isMoreSelect;
    }

    public long getId() {
        return id;
    }

    public long getPid() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isStore() {
        return isStore;
    }

    public boolean isMoreSelect() {
        return isMoreSelect;
    }
}
