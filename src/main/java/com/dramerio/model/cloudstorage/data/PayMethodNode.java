/*
 * Immutable pair of resource ids, icon and name, fixed in the constructor with no setters.
 */
package com.dramerio.model.cloudstorage.data;

/**
 * 一种支付方式：图标和名称（资源 id）。
 */
public class PayMethodNode {
    private int icon_id;
    private int name_id;

    public PayMethodNode(int icon_id, int name_id) {
        this.icon_id = icon_id;
        this.name_id = name_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public int getName_id() {
        return name_id;
    }
}
