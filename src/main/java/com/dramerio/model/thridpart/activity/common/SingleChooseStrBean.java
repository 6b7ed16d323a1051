/*
 * One selectable row: the name shown, whether it is checked, and its id. It is Serializable, so it
 * can be passed in Intent extras.
 */
package com.dramerio.model.thridpart.activity.common;

import java.io.Serializable;

/**
 * 单选列表的一项: 名称、是否选中、对应的 id
 */
public class SingleChooseStrBean implements Serializable {
    public String name;
    public boolean isChoose;
    public String id;

    public SingleChooseStrBean(String name) {
        // The name-only form starts unchecked with a null id.
        this(name, false, null);
    }

    public SingleChooseStrBean(String name, boolean isChoose, String id) {
        this.name = name;
        this.isChoose = isChoose;
        this.id = id;
    }
}
