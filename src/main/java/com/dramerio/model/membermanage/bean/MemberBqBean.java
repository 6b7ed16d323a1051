/*
 * Serializable tag holder. The three constructors set nothing, only the name, or a local id with
 * the name. tag_id is separate from id and none of the constructors set it. Both flags default to
 * false.
 */
package com.dramerio.model.membermanage.bean;

import java.io.Serializable;

/**
 * 标签：tag_id/tag_name 来自服务端；isMyTag 表示已贴在当前顾客上，isDelVisble 表示显示删除按钮
 */
public class MemberBqBean implements Serializable {
    public String id;
    public String tag_id;
    public String tag_name;
    public boolean isMyTag;
    public boolean isDelVisble;

    public MemberBqBean() {
    }

    public MemberBqBean(String tag_name) {
        this.tag_name = tag_name;
    }

    public MemberBqBean(String id, String tag_name) {
        this.id = id;
        this.tag_name = tag_name;
    }
}
