/*
 * Supplies user data: the current user info, either returned directly or sent through a callback,
 * and the user list through the same callback type.
 */
package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;

import java.util.List;

public interface IUserFactory {

    IUserInfo deliveryUserInfo();

    void deliveryUserInfo(IUserListCallback<IUserInfo> callback);

    void deliveryUserList(IUserListCallback<List<IUserList>> callback);
}
