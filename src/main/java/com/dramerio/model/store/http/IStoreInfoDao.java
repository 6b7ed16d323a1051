/*
 * Most requests hand their parsed entity to an OnRequestListener. Face stores use
 * IStoreListCallback, picture upload and listing use IUploadPicCallback, UPYun uses
 * IStoreDefaultCallback and device functions use BaseIF, so callers must implement the matching
 * type. Requests typed with a plain BaseEntity get no data entity back. Several lookups take a
 * lastUpTime string alongside, or instead of, ids.
 */
package com.dramerio.model.store.http;

import com.dramerio.model.store.http.bean.DeviceActivateEntity;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.http.bean.IntelligentStatusEntity;
import com.dramerio.model.store.http.bean.NvrChannelListEntity;
import com.dramerio.model.store.http.bean.StoreAreaEntity;
import com.dramerio.model.store.http.bean.StoreBranchEntity;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.http.bean.StoreCameraStateEntity;
import com.dramerio.model.store.http.bean.StoreChangesEntity;
import com.dramerio.model.store.http.bean.StoreChannelEntity;
import com.dramerio.model.store.http.bean.StoreCollectEntity;
import com.dramerio.model.store.http.bean.StoreDetailEntity;
import com.dramerio.model.store.http.bean.StoreDeviceEntity;
import com.dramerio.model.store.http.bean.StoreDeviceListEntity;
import com.dramerio.model.store.http.bean.StoreDevicePictureEntity;
import com.dramerio.model.store.http.bean.StoreDeviceTokenEntity;
import com.dramerio.model.store.http.bean.StoreListEntity;
import com.dramerio.model.store.http.bean.StorePicListEntity;
import com.dramerio.model.store.http.bean.StorePictureEntity;
import com.dramerio.model.store.http.bean.StorePlayEntity;
import com.dramerio.model.store.http.bean.StorePropertyEntity;
import com.dramerio.model.store.http.bean.StoreUPYunEntity;
import com.dramerio.model.store.http.bean.StoreUserAllEntity;
import com.dramerio.model.store.http.bean.StoreUserEntity;
import com.dramerio.model.store.http.bean.UserGroupEntity;
import com.dramerio.model.store.http.bean.VideoShareTokenEnity;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import java.util.List;
import java.util.Map;

/**
 * Store, device and picture requests; each result comes back through the listener or callback.
 */
public interface IStoreInfoDao extends BaseRequestDao {

    /**
     * storeList takes a lastUpTime string, while storeListHasPermission takes no arguments; both
     * yield a StoreListEntity.
     */
    void storeList(String lastUpTime, OnRequestListener<StoreListEntity> listener);

    void storeListHasPermission(OnRequestListener<StoreListEntity> listener);

    /**
     * Unlike its neighbours, this passes a list of FaceStoreBean entries to an IStoreListCallback
     * rather than a raw entity.
     */
    void requestFaceStoreList(IStoreListCallback<List<FaceStoreEntity.FaceStoreBean>> listener);

    void storeChanges(String lastUpTime, OnRequestListener<StoreChangesEntity> listener);

    /**
     * storeIds is one string that can name several stores, and storeDetail, storeCamera and
     * storePicture take it the same way. The overload further down drops the ids and keeps only
     * lastUpTime.
     */
    void storeChannel(String storeIds, String lastUpTime, OnRequestListener<StoreChannelEntity> listener);

    void storeDetail(String storeIds, OnRequestListener<StoreDetailEntity> listener);

    void storeCamera(String storeIds, OnRequestListener<StoreCameraEntity> listener);

    void storeCameraState(String deviceId, OnRequestListener<StoreCameraStateEntity> listener);

    void storeBranch(String lastUpTime, OnRequestListener<StoreBranchEntity> listener);

    /**
     * depth and isStore are passed as strings, matching the string depth and isStore fields of
     * IStoreBranch.
     */
    void storeGroup(String depth, String isStore, String lastUpTime, OnRequestListener<UserGroupEntity> listener);

    void storeDevice(String lastUpTime, OnRequestListener<StoreDeviceEntity> listener);

    /**
     * Overload of storeChannel without store ids; it yields the same StoreChannelEntity.
     */
    void storeChannel(String lastUpTime, OnRequestListener<StoreChannelEntity> listener);

    void storeProperty(String lastUpTime, OnRequestListener<StorePropertyEntity> listener);

    /**
     * The two storeCollect overloads differ by result: the createTime one yields
     * StoreCollectEntity records, while the storeId and flag one returns only a BaseEntity.
     */
    void storeCollect(String createTime, OnRequestListener<StoreCollectEntity> listener);

    /**
     * storePlay and storePlayBack take the same device auto id and both yield StorePlayEntity, so
     * only the method called distinguishes them.
     */
    void storePlay(String deviceAutoId, OnRequestListener<StorePlayEntity> listener);

    void storePlayBack(String deviceAutoId, OnRequestListener<StorePlayEntity> listener);

    void storeDeviceoken(String deviceAutoId, String channel_id, boolean isVirtual, OnRequestListener<StoreDeviceTokenEntity> listener);

    void storeCollect(String storeId, boolean isCollect, OnRequestListener<BaseEntity> listener);

    void storeArea(OnRequestListener<StoreAreaEntity> listener);

    void storePicture(String storeIds, OnRequestListener<StorePictureEntity> listener);

    void devicePicture(String deviceIds, OnRequestListener<StoreDevicePictureEntity> listener);

    /**
     * Upload parameters go in as a string map, and the answer is a BaseEntity delivered through
     * IUploadPicCallback, the same callback type listPic uses.
     */
    void uploadPic(Map<String, String> params, IUploadPicCallback<BaseEntity> callback);

    /**
     * page and limit are plain ints passed to the request; the answer is a StorePicListEntity.
     */
    void listPic(int page, int limit, IUploadPicCallback<StorePicListEntity> callback);

    /**
     * The no-argument storeUser yields StoreUserAllEntity, while the storeID overload yields
     * StoreUserEntity.
     */
    void storeUser(OnRequestListener<StoreUserAllEntity> listener);

    void storeUser(String storeID, OnRequestListener<StoreUserEntity> listener);

    /**
     * The only request here answered through IStoreDefaultCallback.
     */
    void storeUPYun(IStoreDefaultCallback<StoreUPYunEntity> callback);

    /**
     * intelligentStatus and intelligentSettings identify their target by an IShotPicture rather
     * than by ids. intelligentSettings adds two int values and expects only a BaseEntity.
     */
    void intelligentStatus(IShotPicture iShotPicture, OnRequestListener<IntelligentStatusEntity> listener);

    void intelligentSettings(IShotPicture iShotPicture, int type, int flat, OnRequestListener<BaseEntity> listener);

    void userGroups(OnRequestListener<UserGroupEntity> listener);

    /**
     * Adds a device by serial to a store, with an alias and upload rate, all passed as strings.
     */
    void deviceAddToStore(String storeID, String sn, String alias, String uploadRate, OnRequestListener<BaseEntity> listener);

    void deviceActivite(String sn, OnRequestListener<DeviceActivateEntity> listener);

    void deviceEditIpc(String deviceAutoId, String alias, OnRequestListener<BaseEntity> listener);

    void deviceVaild(String sn, String type, OnRequestListener<BaseEntity> listener);

    void deviceUnused(String deviceID, OnRequestListener<BaseEntity> listener);

    void channelEdit(String deviceAutoId, String channelID, String alias, OnRequestListener<BaseEntity> listener);

    void channelPublish(String deviceAutoId, String channelID, OnRequestListener<BaseEntity> listener);

    /**
     * Overload of channelPublish that also sends an alias.
     */
    void channelPublish(String deviceAutoId, String channelID, String alias, OnRequestListener<BaseEntity> listener);

    void deviceDetailNVRList(String deviceID, OnRequestListener<NvrChannelListEntity> listener);

    void deletePicture(String picIds, OnRequestListener<BaseEntity> listener);

    /**
     * type and flag are strings passed with the store id; the device list comes back as a
     * StoreDeviceListEntity.
     */
    void storeDeviceList(String storeID, String type, String flag, OnRequestListener<StoreDeviceListEntity> listener);

    void deviceUnBind(String deviceID, OnRequestListener<BaseEntity> listener);

    void deviceBind(String deviceID, String nvrID, String channelID, OnRequestListener<BaseEntity> listener);

    /**
     * The only request answered through BaseIF.
     */
    void requestDeviceFunction(String deviceID, String channelID, BaseIF<DeviceFunctionEntity> baseIF);

    /**
     * expires is a string sent with the device auto id and channel id; the share token arrives as
     * a VideoShareTokenEnity.
     */
    void requestVideoShareToken(String device_auto_id, String channel_id, String expires, OnRequestListener<VideoShareTokenEnity> listener);

    /**
     * Takes no listener, so nothing it fetches is returned through this interface.
     */
    void requestOnlineRate();
}
