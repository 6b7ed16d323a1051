/*
 * Serializable list of chosen entries, each an id with an alias. Obj must stay Serializable too,
 * or serializing the outer object fails.
 */
package com.dramerio.model.wechatvip.http.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的门店列表（id 和名称），在页面之间通过 Intent 传递。
 */
public class ChooseListEntity implements Serializable {

    public List<Obj> list = new ArrayList<>();

    public static class Obj implements Serializable {
        public String id;
        public String alias;

        public Obj(String id, String alias) {
            this.id = id;
            this.alias = alias;
        }
    }
}
