/*
 * One weekday option for CommSelectWeekAdapter: its id, its label, and ischoose, which decides
 * whether the check mark shows.
 */
package com.dramerio.model.thridpart.common;

import java.io.Serializable;

/**
 * 星期几 (1 周一 … 7 周日)、名称、是否选中
 */
public class WeekBean implements Serializable {
    public int id;
    public String name;
    public boolean ischoose;

    public WeekBean(int id, String name, boolean ischoose) {
        this.id = id;
        this.name = name;
        this.ischoose = ischoose;
    }
}
