/*
 * Declares store and user lookups whose results come back through a callback instead of a return
 * value, since every method returns void. IStoreCallback carries store, property, channel and
 * face-store lists, IUserListCallback carries user data, and BaseIF carries store names. Overloads
 * differ by whether a name or id string is passed and by the type they deliver.
 */
package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.List;
import java.util.Map;

public interface IStoreFactory {
    /**
     * The form with no arguments delivers a Map keyed by String, while the overload that takes a
     * name delivers a List.
     */
    void deliveryStoreList(IStoreCallback<Map<String, IStoreList>> iStoreCallback);

    void deliveryStoreList(String name, IStoreCallback<List<IStoreList>> iStoreCallback);

    void deliveryStoreProperty(IStoreCallback<List<IStoreProperty>> iStoreCallback);

    /**
     * This overload delivers List<IStoreList>, not a list of store properties.
     */
    void deliveryStoreProperty(String name, IStoreCallback<List<IStoreList>> iStoreCallback);

    void deliveryStoreUser(String ss, IUserListCallback<IStoreList> iStoreCallback);

    void deliveryStoreUserList(String str, IUserListCallback<List<IStoreUser>> iUserListCallback);

    void deliveryStoreUserList(IUserListCallback<List<CUserList>> iUserListCallback);

    void deliveryStoreChannel(boolean isAddAllChannel, IStoreCallback<List<IStoreChannel>> iStoreCallback);

    /**
     * permissionCode is a String, in the same form as the IPermissionParams constants in this
     * package.
     */
    void deliveryStoreListHasPermission(String permissionCode, IStoreCallback<List<IStoreList>> iStoreCallback);

    void queryStoreNameByStoreId(String storeId, BaseIF<String> baseIF);

    /**
     * Batch form of queryStoreNameByStoreId. It delivers a single Map of String to String through
     * one BaseIF callback.
     */
    void queryStoreNamesByStoreIds(List<String> storeIds, BaseIF<Map<String, String>> baseIF);
    /**获取人脸设备门店列表*/
    void requestFaceStoreList(IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> iStoreCallback);
    /**人脸数据库门店列表，根据人员*/
    void deliveryFaceDBStoreList(String storeName, String userId, IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> iStoreCallback);
    /**人脸数据库门店列表*/
    void deliveryFaceDBStoreList(String storeName, IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> iStoreCallback);
}
