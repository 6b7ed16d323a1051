package com.dramerio.model.permission.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Answer of /role/user_permissions_functional_list: the function codes the user may use.
 */
public class FunctionListEntity extends BaseEntity {
    private String[] data;

    public String[] getData() {
        return data;
    }
}
