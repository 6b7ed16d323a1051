/*
 * Groups one role's id and name with the users that belong to it, implementing IStoreUser; users
 * are appended one at a time through addUserList.
 */
package com.dramerio.model.thridpart.module.bean;

import java.util.ArrayList;
import java.util.List;

public class CStoreUser implements IStoreUser{

    private String role_id;
    private String role_name;
    private List<IUserList> user_list;

    /**
     * The list is created here, so getUserList never returns null, even before any user is added.
     */
    public CStoreUser(){
        user_list = new ArrayList<>();
    }

    @Override
    public void setRoleID(String roleID) {
        role_id = roleID;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }

    @Override
    public void setRoleName(String roleName) {
        role_name = roleName;
    }

    @Override
    public String getRoleName() {
        return role_name;
    }

    @Override
    public void addUserList(IUserList iUserList) {
        user_list.add(iUserList);
    }

    @Override
    public List<IUserList> getUserList() {
        return user_list;
    }


}
