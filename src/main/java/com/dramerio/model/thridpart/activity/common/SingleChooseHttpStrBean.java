/*
 * One selectable row: the name shown, whether it is checked, and the id it stands for. Being
 * Serializable lets it travel in Intent extras.
 */
package com.dramerio.model.thridpart.activity.common;

import java.io.Serializable;

/**
 * 单选列表的一项: 名称、是否选中、对应的 id
 */
public class SingleChooseHttpStrBean implements Serializable {
    public String name;
    public boolean isChoose;
    public String id;

    public SingleChooseHttpStrBean(String name, boolean isChoose, String id) {
        this.name = name;
        this.isChoose = isChoose;
        this.id = id;
    }
}
