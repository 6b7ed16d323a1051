/*
 * Declares local storage operations for saved login accounts, per-account profile details, app
 * upgrade strategies keyed by version, and cached user and role lists; replace methods write or
 * overwrite rows, and query methods read them back.
 */
package com.dramerio.model.user.db;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.user.db.bean.IUser;

import java.util.List;

public interface IUserSqliteDBDao
{
    void replaceUser(IUser user);
    List<IUser> queryUserLast(String nCount);
    void deleteUser(IUser user);
    void replaceUserInfo(IUserInfo userInfo , String userName);
    IUserInfo queryUserInfo(String userName);
    void replaceAppUpgrade(String version , String strategy);
    String queryAppUpgrade(String version);

    void replaceUserList(List<IUserList> lst);
    List<IUserList> queryUserList(String userID);
    void replaceRoleList(List<IUserList> lst);
    List<IUserList> queryRoleList(String roleID);
}
