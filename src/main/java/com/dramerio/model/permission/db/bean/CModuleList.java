/*
 * Holds one module's code, its parent module's code and its name, the row shape that
 * CPermissionDatabase stores as the full module list. Each setter stores the value exactly as
 * given, null included.
 */
package com.dramerio.model.permission.db.bean;

/**
 *
 * @desc 所有模块的code数据
 *
 *
 */
public class CModuleList implements IModuleList {

    private String code;
    private String parentCode;
    private String name;

    @Override
    public void setCode(String codes) {
        code = codes;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setParentCode(String parentCodes) {
        parentCode = parentCodes;
    }

    @Override
    public String getParentCode() {
        return parentCode;
    }

    @Override
    public void setName(String names) {
        name = names;
    }

    @Override
    public String getName() {
        return name;
    }
}
