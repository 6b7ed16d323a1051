/*
 * Serializable time entry that can also stand for the trailing add button of a list.
 */
package com.dramerio.model.inspect.bean;

import java.io.Serializable;

/**
 * 执行时间（HH:mm）；addButtonFlag 为列表末尾的“添加”按钮
 */
public class InspectTimeBean implements Serializable {
    public String name;
    public boolean addButtonFlag;
    /** 时间已通过冲突校验 */
    public boolean isOk;

    public InspectTimeBean() {
    }

    /**
     * Only this constructor sets isOk; the no-argument form leaves it false and name null.
     */
    public InspectTimeBean(String name) {
        this.name = name;
        this.isOk = true;
    }
}
