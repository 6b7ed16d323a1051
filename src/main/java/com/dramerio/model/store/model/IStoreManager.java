/*
 * Declares one type through which callers reach operations on stores, areas, groups, devices,
 * channels, pictures, collections and search keywords. Apart from the three createStoreChannel
 * overloads, which return an IStoreChannel directly, each method either passes its result to a
 * typed callback or returns nothing. The callback's type argument states the result's shape, and
 * Void marks a call that carries no payload back. Methods without a callback, such as the delete,
 * update, replace and add ones, give the caller no result to check.
 */
package com.dramerio.model.store.model;

import com.dramerio.model.store.db.bean.INvrChannelList;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreDeviceList;
import com.dramerio.model.store.db.bean.IStoreDevicePicture;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.DeviceActivateEntity;
import com.dramerio.model.store.http.bean.DeviceChannelEntity;
import com.dramerio.model.store.http.bean.IntelligentStatusEntity;
import com.dramerio.model.store.model.interf.IStoreAreaCallback;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectCallback;
import com.dramerio.model.store.model.interf.IStoreCollectStateCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.store.model.interf.IStoreDevicePictureCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTypeCallback;
import com.dramerio.model.store.model.interf.IStoreHistoryCallback;
import com.dramerio.model.store.model.interf.IStoreLastCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IStorePropertyCallback;
import com.dramerio.model.store.model.interf.IStoreShotPicCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.store.model.interf.IUserGroupCallback;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IUPYun;

import java.util.List;
import java.util.Map;

public interface IStoreManager {
    /**
     * The result is a map from String keys to IStoreChannel values for the given storeID, not a
     * list.
     */
    void queryChannelStatus(String storeID, IStoreCameraCallback<Map<String, IStoreChannel>> callback);

    void deleteDeviceChannel(String deviceID);

    /**
     * This overload takes a whole IStoreChannel; the next one takes only a channelID and a new
     * name.
     */
    void updateDeviceChannel(IStoreChannel bean);

    void updateDeviceChannel(String channelID, String name);

    void replaceDeviceChannel(IStoreChannel bean);

    /**
     * Unlike the cityId overload further down, this queryStoreList yields an int array rather than
     * store objects, and isReplace is its only input.
     */
    void queryStoreList(boolean isReplace, IStoreListCallback<int[]> callback);

    /**
     * count is an int, but the result is a single String rather than a list.
     */
    void queryStoreListIDS(int count, IStoreListCallback<String> callback);

    void queryStoreChannel(IStoreChannelCallback<List<IStoreChannel>> callback);

    /**
     * The three queryStoreChannel overloads differ in result. The no-argument one yields a list of
     * IStoreChannel, and this one a String-to-String map for a store, device and channel id. The
     * key-and-flag one yields a list through the default callback.
     */
    void queryStoreChannel(String storeId, String deviceAutoId, String channelId, IStoreChannelCallback<Map<String, String>> callback);

    void queryStoreChannel(String key, int flag, IStoreDefaultCallback<List<IStoreChannel>> callback);

    void queryStoreChannelByStore(IStoreChannelCallback<List<IStoreChannel>> callback);

    void queryStoreArea(String parentId, IStoreAreaCallback<List<IStoreArea>> callback);

    void queryStoreAreaByStore(String parentId, int type, IStoreAreaCallback<List<IStoreArea>> callback);

    /**
     * depth and isStore are both Strings, matching requestAllGroup below; queryUserGroupByDepth
     * takes depth alone.
     */
    void queryAllGroupByDepth(String depth, String isStore, IUserGroupCallback<List<IStoreGroup>> callback);

    void queryUserGroupByDepth(String depth, IUserGroupCallback<List<IStoreGroup>> callback);

    /**
     * Yields a single IStoreList for one storeID, while queryStoreListByCollect takes no argument
     * and yields a list.
     */
    void queryStoreCollectByStoreID(String storeID, IStoreDefaultCallback<IStoreList> callback);

    void queryStoreListByCollect(IStoreDefaultCallback<List<IStoreList>> callback);

    void queryStoreLast(IStoreLastCallback<List<IStoreList>> callback);

    void queryStoreListByCityID(String cityId, IStoreListCallback<List<IStoreList>> callback);

    void queryStoreHistry(IStoreHistoryCallback<List<IStoreHistory>> callback);

    void queryDevicePicture(String storeID, IStoreListCallback<Map<String, String>> callback);

    void replaceStoreLast(IStoreList bean);

    /**
     * Takes the channel together with a url String and returns nothing, so the caller has no
     * confirmation of the outcome.
     */
    void replaceStoreHistory(IStoreChannel bean, String url);

    /**
     * Without a keyword the result is a list of Strings; the keyword overload yields IStoreList
     * entries instead.
     */
    void queryStoreSearch(IStoreDefaultCallback<List<String>> callback);

    void queryStoreSearch(String keyWord, IStoreDefaultCallback<List<IStoreList>> callback);

    void deleteStoreSearch();

    void replaceStoreSearch(String keyWord);

    void queryPhoneNumByStoreId(String storeId, IStoreListCallback<String> callback);

    void queryDeviceType(String storeId, String deviceId, IStoreDeviceTypeCallback<String> callback);

    void queryStoreArea1(String parentId, IStoreAreaCallback<List<IStoreArea>> callback);

    /**
     * This queryStoreList overload takes a cityId and yields the same list shape as
     * queryStoreListByCityID, unlike the boolean overload that yields an int array.
     */
    void queryStoreList(String cityId, IStoreListCallback<List<IStoreList>> callback);

    void requestStoreArea(IStoreAreaCallback<List<IStoreArea>> callback);

    void requestStoreProperty(IStorePropertyCallback<List<IStoreProperty>> callback);

    void requestStoreDevice(IStoreDeviceCallback<List<IStoreDevice>> callback);

    void requestStoreCollect(IStoreCollectCallback<List<IStoreCollect>> callback);

    void requestStoreListHasPermission(IStoreListCallback<List<IStoreList>> callback);

    void requestStoreList(String areaID, IStoreListCallback<List<IStoreList>> callback);

    /**
     * Filters the stored stores by city, branch code, the collected flag and a part of the store
     * name. The V2 variant takes a store status in front of these.
     */
    void queryStoreListWithChannel(String city, String branchCode, boolean isCollect, String stroeName, IStoreListCallback<List<IStoreList2>> callback);

    /**
     * Takes only a branch code and yields the same IStoreList2 list shape as both
     * queryStoreListWithChannel variants.
     */
    void queryStoreListWithBranchCode(String branch_code, IStoreListCallback<List<IStoreList2>> callback);

    void queryStoreListWithChannelV2(String storeStatus, String city, String branchCode, boolean isCollect, String storeName,
                                     IStoreListCallback<List<IStoreList2>> callback);

    void requestAllGroup(String depth, String isStore, IUserGroupCallback<List<IStoreGroup>> callback);

    void requestUserGroup(IUserGroupCallback<List<IStoreGroup>> callback);

    /**
     * isCollect is an int here, while queryStoreListWithChannel takes it as a boolean, so callers
     * convert between the two.
     */
    void updateStoreCollect(String storeID, int isCollect);

    /**
     * The ADD and DEL calls share a signature: both take a storeID and report a String through
     * IStoreCollectStateCallback.
     */
    void requestStoreCollectToADD(String storeID, IStoreCollectStateCallback<String> callback);

    void requestStoreCollectToDEL(String storeID, IStoreCollectStateCallback<String> callback);

    /**
     * type and shareDeviceFlag are sent only when they are not blank.
     */
    void requestStoreDeviceList(String storeId, String type, String shareDeviceFlag, IStoreListCallback<List<IStoreDeviceList>> callback);

    void requestDevicePicture(String deviceID, IStoreDevicePictureCallback<List<IStoreDevicePicture>> callback);

    /**
     * The three createStoreChannel overloads return the channel directly instead of through a
     * callback. They start from another channel, from a String map, or from a device id and type.
     */
    IStoreChannel createStoreChannel(IStoreChannel channel);

    IStoreChannel createStoreChannel(Map<String ,String> map);

    IStoreChannel createStoreChannel(String deviceId,String deviceType);

    void requestStoreChannel(IStoreChannelCallback<List<IStoreChannel>> callback);

    void requestStoreChannel(String storeID, IStoreChannelCallback<List<IStoreChannel>> callback);

    /**
     * picIds arrives as one String, and the Void type argument means no payload comes back.
     */
    void requestPictureDelete(String picIds, IStoreDefaultCallback<Void> callback);

    void requestUPYun(IStoreDefaultCallback<IUPYun> callback);

    /**
     * Upload parameters travel as a String-to-String map; the outcome is a String through
     * IUploadPicCallback, the same callback type requestPicList uses.
     */
    void requestUploadShotPic(Map<String, String> map, IUploadPicCallback<String> callback);

    void addShotPic(IShotPicture bean);

    /**
     * getShotPicByPath yields one IShotPicture for a path and getShotPics yields a list, both
     * through IStoreShotPicCallback; addShotPic above returns nothing.
     */
    void getShotPicByPath(String path, IStoreShotPicCallback<IShotPicture> callback);

    void getShotPics(IStoreShotPicCallback<List<IShotPicture>> callback);

    /**
     * Paging takes currentPage and nPerPage, both ints, and yields a list of IPictureList.
     */
    void requestPicList(int currentPage, int nPerPage, IUploadPicCallback<List<IPictureList>> callback);

    /**
     * The validity and activation calls are keyed by sn rather than a device id. Activation yields
     * a DeviceActivateEntity.DeviceActivate, validation only Void.
     */
    void requestDeviceVaild(String sn, String type, IStoreDeviceCallback<Void> callback);

    void requestDeviceActivite(String sn, IStoreDeviceCallback<DeviceActivateEntity.DeviceActivate> callback);

    /**
     * All four arguments, uploadRate included, are Strings.
     */
    void requestDeviceAdd(String storeId, String sn, String alias, String uploadRate, IStoreDefaultCallback<Void> callback);

    /**
     * Binding names a device, an nvrId and a channelId, while requestDeviceUnBind below takes only
     * the deviceId.
     */
    void requestDeviceBind(String deviceId, String nvrId, String channelId, IStoreDefaultCallback<Void> callback);

    /**
     * Editing takes a deviceId and alias and hands back a DeviceChannelEntity.DeviceChannel.
     */
    void requestDeviceEditIpc(String deviceId, String alias, IStoreDefaultCallback<DeviceChannelEntity.DeviceChannel> callback);

    void requestChannelPublish(String deviceId, String channelId, IStoreDeviceCallback<Void> callback);

    /**
     * Same as the two-argument overload plus the channel's alias.
     */
    void requestChannelPublish(String deviceId, String channelId, String alias, IStoreDeviceCallback<Void> callback);

    void requestChannelEdit(String deviceId, String channelId, String channelName, IStoreDeviceCallback<Void> callback);

    void requestDeviceNVRList(String deviceId, IStoreDeviceCallback<INvrChannelList> callback);

    /**
     * requestStoreCameraStatus below takes the same deviceId and yields the same
     * IStoreCameraState, but through IStoreDefaultCallback instead of IStoreCameraCallback.
     */
    void requestDeviceStatus(String deviceId, IStoreCameraCallback<IStoreCameraState> callback);

    void requestDeviceUnBind(String deviceId, IStoreDefaultCallback<Void> callback);

    void requestDeviceUnused(String deviceId, IStoreDeviceCallback<Void> callback);

    void requestStoreCameraStatus(String deviceId, IStoreDefaultCallback<IStoreCameraState> callback);

    /**
     * storeIds is plural in name but passed as one String; the result is a list of IStoreCamera.
     */
    void requestStoreCamera(String storeIds, IStoreCameraCallback<List<IStoreCamera>> callback);

    void requestIntelligentStatus(IShotPicture bean, IStoreDefaultCallback<IntelligentStatusEntity> callback);

    /**
     * Acts on the same IShotPicture target as requestIntelligentStatus, adding type and status as
     * int flags.
     */
    void requestIntelligentSettings(IShotPicture bean, int type, int status, IStoreDefaultCallback<Void> callback);

    /**
     * Takes only a deviceId and returns nothing, like deleteDeviceChannel.
     */
    void deleteDeviceNvr(String deviceId);
}
