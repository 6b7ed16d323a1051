/*
 * Cached module row with its own code, its parent's code and its name, so the nested module tree
 * can be stored as flat rows.
 */
package com.dramerio.model.permission.db.bean;

public interface IModuleList {

    void setCode(String codes);

    String getCode();

    void setParentCode(String parentCodes);

    String getParentCode();

    void setName(String names);

    String getName();
}
