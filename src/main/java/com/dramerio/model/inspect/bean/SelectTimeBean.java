/*
 * Serializable time entry that may also carry the title it belongs to and the list's add-button
 * flag. The four constructors fill different subsets, and any field not passed stays null or
 * false. No constructor sets next_cursor, so it is null until assigned directly.
 */
package com.dramerio.model.inspect.bean;

import java.io.Serializable;

/**
 * 预置位（title）下的一个执行时间；addButtonFlag 为列表末尾的“添加”按钮
 */
public class SelectTimeBean implements Serializable {
    public String title;
    public String time;
    public boolean addButtonFlag;
    public String next_cursor;

    public SelectTimeBean(String time) {
        this.time = time;
    }

    /**
     * For example, new SelectTimeBean("", true) gives a row with addButtonFlag true and a null
     * title.
     */
    public SelectTimeBean(String time, boolean addButtonFlag) {
        this.time = time;
        this.addButtonFlag = addButtonFlag;
    }

    public SelectTimeBean(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public SelectTimeBean(String title, String time, boolean addButtonFlag) {
        this.title = title;
        this.time = time;
        this.addButtonFlag = addButtonFlag;
    }
}
