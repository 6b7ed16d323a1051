/*
 * Selected item pairing a device_auto_id with its alias. Both are set in the constructor and
 * remain publicly mutable.
 */
package com.dramerio.model.thridpart.common;

import java.io.Serializable;

/**
 * 选中的一项: id 与显示名称
 */
public class StoresDataItems implements Serializable {
    public String device_auto_id;
    public String alias;

    public StoresDataItems(String device_auto_id, String alias) {
        this.device_auto_id = device_auto_id;
        this.alias = alias;
    }
}
