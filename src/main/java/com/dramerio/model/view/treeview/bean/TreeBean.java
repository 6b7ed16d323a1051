/*
 * Serializable tree item holding an ID, a title and optional parent and grandparent IDs, plus two
 * untyped slots for caller data.
 */
package com.dramerio.model.view.treeview.bean;

import java.io.Serializable;

public class TreeBean implements Serializable {
    /**
     * Each constructor sets only the fields it takes, so parentId, grandParentId and
     * grandParentName stay null when the shorter overloads are used.
     */
    public String parentId,itemId,itemtitle,grandParentId,grandParentName;
    public Object otherObj1;//存放额外数据，根据自己需求设置
    public Object otherObj2;//存放额外数据，根据自己需求设置

    public TreeBean(String itemId,  String itemtitle) {
        this.itemId = itemId;
        this.itemtitle = itemtitle;
    }

    public TreeBean(String itemId, String itemtitle,String parentId) {
        this.itemId = itemId;
        this.itemtitle = itemtitle;
        this.parentId = parentId;
    }

    public TreeBean(String itemId, String itemtitle, String parentId, String grandParentId) {
        this.itemId = itemId;
        this.itemtitle = itemtitle;
        this.parentId = parentId;
        this.grandParentId = grandParentId;
    }

    public TreeBean(String itemId, String itemtitle, String parentId, String grandParentId, String grandParentName) {
        this.itemId = itemId;
        this.itemtitle = itemtitle;
        this.parentId = parentId;
        this.grandParentId = grandParentId;
        this.grandParentName = grandParentName;
    }

    public void setObject1(Object obj1)
    {
        otherObj1 = obj1;
    }
    public Object getObject1()
    {
        return otherObj1;
    }
    public void setObject2(Object obj)
    {
        otherObj2 = obj;
    }
    public Object getObject2()
    {
        return otherObj2;
    }

    /**
     * The title doubles as the display text, so a bean built with a null title yields null here.
     */
    @Override
    public String toString() {
        return itemtitle;
    }

}
