/*
 * Bridges the store HTTP layer to the app's model beans: each public method sends one request
 * through the shared IStoreInfoDao, converts the returned wire entity into C-prefixed beans behind
 * I-prefixed interfaces, and reports the result through a typed callback. A response counts as
 * successful only when its code string equals "0"; any other code becomes a VolleyEntity carrying
 * the server's code and message and goes through the listener's own failure method, so transport
 * errors and server-reported errors reach the caller by the same path. Where a method wraps the
 * listener, the caller's callback is null-checked before each call, so passing null still sends
 * the request but drops the outcome. The class keeps no state between calls besides the DAO, so
 * requests can be issued in any order; sync-style methods take a lastUpTime string from the
 * caller, and the changes method hands back the server's latest update time next to its list.
 */
package com.dramerio.model.store.model;

import com.frame.lib.constant.FrameConstant;
import com.dramerio.model.store.db.bean.CNvrChannelItem;
import com.dramerio.model.store.db.bean.CNvrChannelList;
import com.dramerio.model.store.db.bean.CPictureList;
import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.CStoreCamera;
import com.dramerio.model.store.db.bean.CStoreCameraState;
import com.dramerio.model.store.db.bean.CStoreCollect;
import com.dramerio.model.store.db.bean.CStoreDevice;
import com.dramerio.model.store.db.bean.CStoreDeviceList;
import com.dramerio.model.store.db.bean.CStoreDevicePicture;
import com.dramerio.model.store.db.bean.CStoreGroup;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.CStoreProperty;
import com.dramerio.model.store.db.bean.CStoreToken;
import com.dramerio.model.store.db.bean.CStoreTokenBack;
import com.dramerio.model.store.db.bean.CStoreTokenCloud;
import com.dramerio.model.store.db.bean.CStoreTokenLive;
import com.dramerio.model.store.db.bean.INvrChannelItem;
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
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.db.bean.IStoreTokenCloud;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.http.IStoreInfoDao;
import com.dramerio.model.store.http.IStoreInfoImpl;
import com.dramerio.model.store.http.bean.DeviceActivateEntity;
import com.dramerio.model.store.http.bean.DeviceChannelEntity;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.http.bean.IntelligentStatusEntity;
import com.dramerio.model.store.http.bean.NvrChannelListEntity;
import com.dramerio.model.store.http.bean.StoreAreaEntity;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.http.bean.StoreCameraStateEntity;
import com.dramerio.model.store.http.bean.StoreChangesEntity;
import com.dramerio.model.store.http.bean.StoreChannelEntity;
import com.dramerio.model.store.http.bean.StoreCollectEntity;
import com.dramerio.model.store.http.bean.StoreDeviceEntity;
import com.dramerio.model.store.http.bean.StoreDeviceListEntity;
import com.dramerio.model.store.http.bean.StoreDevicePictureEntity;
import com.dramerio.model.store.http.bean.StoreDeviceTokenEntity;
import com.dramerio.model.store.http.bean.StoreListEntity;
import com.dramerio.model.store.http.bean.StorePicListEntity;
import com.dramerio.model.store.http.bean.StorePropertyEntity;
import com.dramerio.model.store.http.bean.StoreUPYunEntity;
import com.dramerio.model.store.http.bean.StoreUserAllEntity;
import com.dramerio.model.store.http.bean.StoreUserEntity;
import com.dramerio.model.store.http.bean.UserGroupEntity;
import com.dramerio.model.store.http.bean.VideoShareTokenEnity;
import com.dramerio.model.store.model.interf.IStoreAreaCallback;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChangesCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.store.model.interf.IStoreDevicePictureCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenPositionCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IStorePropertyCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.store.model.interf.IUserGroupCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.CStoreUser;
import com.dramerio.model.thridpart.module.bean.CUPYun;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable; its only state is the DAO reference built in the constructor, so every
 * instance behaves the same and creating a new one costs one IStoreInfoImpl.
 */
public class CStoreNetwork  implements Serializable {

    /**
     * The single HTTP access object used by every request method here; each method builds a
     * listener and hands it to this DAO, which delivers the parsed entity back to that listener.
     */
    private IStoreInfoDao mIStoreInfoDao;
    
    /**
     * Binds the DAO to the concrete IStoreInfoImpl; there is no other constructor or setter, so
     * every instance talks to the same implementation type.
     */
    public CStoreNetwork() {
        this.mIStoreInfoDao = new IStoreInfoImpl();
    }

    /**
     * Fetches the full store list and maps every StoreList entry to a CStoreList, in server order,
     * one bean per entry. Unlike the permission variant below, it also copies store_status and may
     * rename a lone store, depending on the app configuration.
     */
    public void requestStoreList(final IStoreListCallback<List<IStoreList>> callback) {
        mIStoreInfoDao.storeList("", new OnRequestListener<StoreListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreListEntity storeListEntity) {
                // "0" is the only success code; comparing with the literal on the left keeps a
                // null code from throwing and sends it to the failure branch instead.
                if ("0".equals(storeListEntity.getCode())) {
                    List<IStoreList> newList = new ArrayList<IStoreList>();
                    List<StoreListEntity.StoreList> list = storeListEntity.getData();
                    // One bean per wire entry, in the order the server sent them; collect state
                    // and sort order are not decided here.
                    for (StoreListEntity.StoreList storeList : list) {
                        IStoreList iStoreList = new CStoreList();
                        iStoreList.setStoreId(storeList.getStore_id());
                        iStoreList.setStoreName(storeList.getStore());
                        iStoreList.setStoreCode(storeList.getStore_code());
                        iStoreList.setProv(storeList.getProv());
                        iStoreList.setCity(storeList.getCity());
                        iStoreList.setArea(storeList.getArea());
                        iStoreList.setShopowner(storeList.getShopowner());
                        iStoreList.setShopownerPhone(storeList.getShopowner_phone());
                        iStoreList.setMeasure(storeList.getMeasure());
                        iStoreList.setAddress(storeList.getAddr());
                        iStoreList.setStorePhone(storeList.getStore_phone());
                        iStoreList.setMorePhone(storeList.getMore_phone());
                        iStoreList.setStoreRemarks(storeList.getStore_remarks());
                        // Invoked once the name, code, address and remark fields are already set
                        // and before the timestamps are filled in, the same position it holds in
                        // the other store-mapping loops below.
                        iStoreList.paserSortLetter();
                        iStoreList.setCreateTime(storeList.getCreate_time());
                        iStoreList.setLastupTime(storeList.getLast_uptime());
                        // The collect flag always starts false here; this response carries no
                        // collect data, and requestStoreCollect returns the collected store ids in
                        // a separate call.
                        iStoreList.setIsCollect(false);
                        iStoreList.setStorePicture(storeList.getStore_picture());
                        iStoreList.setBranchCode(storeList.getBranch_code());
                        iStoreList.setUserID(storeList.getUser_id());
                        iStoreList.setUserName(storeList.getUser_name());
                        // store_status is read straight from the public field rather than through
                        // a getter, and only this method copies it; the permission and change
                        // mappings leave it unset.
                        iStoreList.setStoreStatus(storeList.store_status);
                        newList.add(iStoreList);
                    }
                    // The returned instance is not kept; isAnyan is then called on the class
                    // itself with the app constant.
                    OtherConfigUtils.getInstance();
                    // Example: when the configuration check passes and the server returns exactly
                    // one store, that store's name is replaced with the fixed string literal
                    // below; with zero or two or more stores every name stays as sent. newList has
                    // one bean per data entry, so get(0) exists whenever size() is 1.
                    if (OtherConfigUtils.isAnyan(FrameConstant.appCon) && storeListEntity.getData().size() == 1) {
                        newList.get(0).setStoreName("\u6211\u7684\u8bbe\u5907");
                    }
                    // Success is delivered only after the whole list is built, so the callback
                    // never sees a partly filled list.
                    if(null != callback) {
                        callback.onStoreListSuccess(newList);
                    }
                } else {
                    // Reuses this listener's own failure method so a server-side error code and a
                    // transport error reach the caller through the same onStoreListFailed call.
                    onRequestFailed(requestCode, new VolleyEntity(storeListEntity.getCode(), storeListEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreListFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Same store mapping as requestStoreList but over the permission-filtered endpoint; it copies
     * neither store_status nor applies the single-store rename, so callers comparing the two lists
     * may see different names for the same store.
     */
    public void requestStoreListHasPermission(final IStoreListCallback<List<IStoreList>> callback) {
        mIStoreInfoDao.storeListHasPermission(new OnRequestListener<StoreListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreListEntity storeListEntity) {
                if ("0".equals(storeListEntity.getCode())) {
                    List<IStoreList> newList = new ArrayList<IStoreList>();
                    List<StoreListEntity.StoreList> list = storeListEntity.getData();
                    // Field-for-field the same conversion as in requestStoreList, including a
                    // false collect flag and the paserSortLetter call after the remarks are set.
                    for (StoreListEntity.StoreList storeList : list) {
                        IStoreList iStoreList = new CStoreList();
                        iStoreList.setStoreId(storeList.getStore_id());
                        iStoreList.setStoreName(storeList.getStore());
                        iStoreList.setStoreCode(storeList.getStore_code());
                        iStoreList.setProv(storeList.getProv());
                        iStoreList.setCity(storeList.getCity());
                        iStoreList.setArea(storeList.getArea());
                        iStoreList.setShopowner(storeList.getShopowner());
                        iStoreList.setShopownerPhone(storeList.getShopowner_phone());
                        iStoreList.setMeasure(storeList.getMeasure());
                        iStoreList.setAddress(storeList.getAddr());
                        iStoreList.setStorePhone(storeList.getStore_phone());
                        iStoreList.setMorePhone(storeList.getMore_phone());
                        iStoreList.setStoreRemarks(storeList.getStore_remarks());
                        iStoreList.paserSortLetter();
                        iStoreList.setCreateTime(storeList.getCreate_time());
                        iStoreList.setLastupTime(storeList.getLast_uptime());
                        iStoreList.setIsCollect(false);
                        iStoreList.setStorePicture(storeList.getStore_picture());
                        iStoreList.setBranchCode(storeList.getBranch_code());
                        iStoreList.setUserID(storeList.getUser_id());
                        iStoreList.setUserName(storeList.getUser_name());
                        newList.add(iStoreList);
                    }
                    if(null != callback) {
                        callback.onStoreListSuccess(newList);
                    }
                } else {
                    // A non-"0" code becomes a VolleyEntity with the server's code and message and
                    // leaves through onStoreListFailed below.
                    onRequestFailed(requestCode, new VolleyEntity(storeListEntity.getCode(), storeListEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreListFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Passes the caller's callback straight to the DAO; no "0" check, bean mapping or null check
     * happens in this class for face stores.
     */
    public void requestFaceStoreList(IStoreListCallback<List<FaceStoreEntity.FaceStoreBean>> iStoreListCallback) {
        mIStoreInfoDao.requestFaceStoreList(iStoreListCallback);
    }

    /**
     * Fetches store changes since lastUpTime and merges changed and deleted stores into one list,
     * each bean marked by its flag, sorted by update time, and returned with the server's newest
     * update time.
     */
    public void requestStoreChanges(String lastUpTime, final IStoreChangesCallback<List<IStoreList>, String[], String> callback) {
        mIStoreInfoDao.storeChanges(lastUpTime, new OnRequestListener<StoreChangesEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreChangesEntity storeChangesEntity) {
                // The code check comes first; getData() is read only on success, so failure
                // responses are never dereferenced for data.
                if ("0".equals(storeChangesEntity.getCode())) {
                    StoreChangesEntity.StoreChanges storeChanges = storeChangesEntity.getData();
                    List<IStoreList> changes = new ArrayList<IStoreList>();
                    // Changed stores get the full mapping with flag "0"; unlike the full list,
                    // more_phone, user id, user name and status are not copied.
                    for (StoreListEntity.StoreList storeList : storeChanges.getChanges()) {
                        IStoreList iStoreList = new CStoreList();
                        iStoreList.setStoreId(storeList.getStore_id());
                        iStoreList.setStoreName(storeList.getStore());
                        iStoreList.setStoreCode(storeList.getStore_code());
                        iStoreList.setProv(storeList.getProv());
                        iStoreList.setCity(storeList.getCity());
                        iStoreList.setArea(storeList.getArea());
                        iStoreList.setShopowner(storeList.getShopowner());
                        iStoreList.setShopownerPhone(storeList.getShopowner_phone());
                        iStoreList.setMeasure(storeList.getMeasure());
                        iStoreList.setAddress(storeList.getAddr());
                        iStoreList.setStorePhone(storeList.getStore_phone());
                        iStoreList.setStoreRemarks(storeList.getStore_remarks());
                        iStoreList.paserSortLetter();
                        iStoreList.setCreateTime(storeList.getCreate_time());
                        iStoreList.setLastupTime(storeList.getLast_uptime());
                        iStoreList.setIsCollect(false);
                        iStoreList.setStorePicture(storeList.getStore_picture());
                        iStoreList.setFlag("0");
                        iStoreList.setBranchCode(storeList.getBranch_code());
                        changes.add(iStoreList);
                    }
                    // Deleted stores carry only their id, update time and flag "1", so consumers
                    // must branch on the flag before reading any other field.
                    for (StoreListEntity.StoreList storeList : storeChanges.getDelete()) {
                        IStoreList iStoreList = new CStoreList();
                        iStoreList.setStoreId(storeList.getStore_id());
                        iStoreList.setLastupTime(storeList.getLast_uptime());
                        iStoreList.setFlag("1");
                        changes.add(iStoreList);
                    }
                    // Orders changes and deletions by their update values so they can be applied
                    // in time order. Collections.sort is stable, so two entries with equal values
                    // keep their insertion order: a change stays ahead of a deletion at the same
                    // time. Example: a change at t2 and a deletion at t1 come out as deletion then
                    // change.
                    Collections.sort(changes, new Comparator<IStoreList>() {
                        @Override
                        public int compare(IStoreList lhs, IStoreList rhs) {
                            return lhs.getLastUpTime().compareTo(rhs.getLastUpTime());
                        }
                    });
                    if(null != callback) {
                        // The second callback argument is always null here; the third is the
                        // server's last_uptime, which the caller can pass back as lastUpTime on
                        // the next sync.
                        callback.onStoreChangesSuccess(changes, null, storeChanges.getLast_uptime());
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeChangesEntity.getCode(), storeChangesEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreChangesFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Fetches the stores the user has collected; each bean holds only the store id and the collect
     * time, which callers can match against store ids from the list methods.
     */
    public void requestStoreCollect(final IStoreCollectCallback<List<IStoreCollect>> callback) {
        mIStoreInfoDao.storeCollect("", new OnRequestListener<StoreCollectEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreCollectEntity storeCollectEntity) {
                if ("0".equals(storeCollectEntity.getCode())) {
                    List<IStoreCollect> newList = new ArrayList<IStoreCollect>();
                    List<StoreCollectEntity.StoreCollect> list = storeCollectEntity.getData();
                    // One CStoreCollect per entry with just two fields; any other data in the wire
                    // entry is dropped.
                    for (StoreCollectEntity.StoreCollect storeCollect : list) {
                        IStoreCollect iStoreCollect = new CStoreCollect();
                        iStoreCollect.setStoreId(storeCollect.getStore_id());
                        iStoreCollect.setCreateTime(storeCollect.getCreate_time());
                        newList.add(iStoreCollect);
                    }
                    if(null != callback) {
                        callback.onStoreCollectSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeCollectEntity.getCode(), storeCollectEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreCollectFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches channels updated since lastUpTime for every store the DAO covers; this overload does
     * not set the device type, unlike the storeIds overload below.
     */
    public void requestStoreChannel(String lastUpTime, final IStoreChannelCallback<List<IStoreChannel>> callback) {
        mIStoreInfoDao.storeChannel(lastUpTime, new OnRequestListener<StoreChannelEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreChannelEntity storeChannelEntity) {
                if ("0".equals(storeChannelEntity.getCode())) {
                    List<IStoreChannel> newList = new ArrayList<IStoreChannel>();
                    List<StoreChannelEntity.StoreChannel> list = storeChannelEntity.getData();
                    for (StoreChannelEntity.StoreChannel storeChannel : list) {
                        // IStoreChannel is constructed directly with new here, unlike the other
                        // beans, which are built from a C-prefixed class behind an interface.
                        IStoreChannel iStoreChannel = new IStoreChannel();
                        iStoreChannel.setChannelID(storeChannel.getChannel_id());
                        iStoreChannel.setDeviceAutoId(storeChannel.getDevice_auto_id());
                        iStoreChannel.setLastUpTime(storeChannel.getLast_uptime());
                        iStoreChannel.setPropertyId(storeChannel.getProperty_id());
                        iStoreChannel.setUpLoadRate(storeChannel.getUpload_rate());
                        iStoreChannel.setAlias(storeChannel.getAlias());
                        // sharedevice_flag is stored as the device flag and device_id as the
                        // device SN; the device_auto_id value goes into DeviceAutoId, so the two
                        // ids land in different fields.
                        iStoreChannel.setDeviceFlag(storeChannel.getSharedevice_flag());
                        iStoreChannel.setIndex(storeChannel.getIndex());
                        iStoreChannel.setStoreId(storeChannel.getStore_id());
                        iStoreChannel.setDeviceSN(storeChannel.getDevice_id());
                        newList.add(iStoreChannel);
                    }
                    if(null != callback) {
                        callback.onStoreChannelSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeChannelEntity.getCode(), storeChannelEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreChannelFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Same channel mapping, restricted to the given store ids, and it additionally copies
     * device_type_id into the device type; choose this overload when the type is needed.
     */
    public void requestStoreChannel(String storeIds, String lastUpTime, final IStoreChannelCallback<List<IStoreChannel>> callback) {
        mIStoreInfoDao.storeChannel(storeIds, lastUpTime, new OnRequestListener<StoreChannelEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreChannelEntity storeChannelEntity) {
                if ("0".equals(storeChannelEntity.getCode())) {
                    List<IStoreChannel> newList = new ArrayList<IStoreChannel>();
                    List<StoreChannelEntity.StoreChannel> list = storeChannelEntity.getData();
                    for (StoreChannelEntity.StoreChannel storeChannel : list) {
                        IStoreChannel iStoreChannel = new IStoreChannel();
                        iStoreChannel.setChannelID(storeChannel.getChannel_id());
                        iStoreChannel.setDeviceAutoId(storeChannel.getDevice_auto_id());
                        iStoreChannel.setLastUpTime(storeChannel.getLast_uptime());
                        iStoreChannel.setPropertyId(storeChannel.getProperty_id());
                        iStoreChannel.setUpLoadRate(storeChannel.getUpload_rate());
                        iStoreChannel.setAlias(storeChannel.getAlias());
                        iStoreChannel.setDeviceFlag(storeChannel.getSharedevice_flag());
                        iStoreChannel.setIndex(storeChannel.getIndex());
                        iStoreChannel.setStoreId(storeChannel.getStore_id());
                        // The only difference in the mapping from the single-argument overload
                        // above.
                        iStoreChannel.setDeviceType(storeChannel.getDevice_type_id());
                        iStoreChannel.setDeviceSN(storeChannel.getDevice_id());
                        newList.add(iStoreChannel);
                    }
                    if(null != callback) {
                        callback.onStoreChannelSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeChannelEntity.getCode(), storeChannelEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreChannelFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches channel properties updated since lastUpTime; each bean holds id, name and update
     * time, and channels refer to these through their property id.
     */
    public void requestStoreProperty(String lastUpTime, final IStorePropertyCallback<List<IStoreProperty>> callback) {
        mIStoreInfoDao.storeProperty(lastUpTime, new OnRequestListener<StorePropertyEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StorePropertyEntity storePropertyEntity) {
                if ("0".equals(storePropertyEntity.getCode())) {
                    List<IStoreProperty> newList = new ArrayList<IStoreProperty>();
                    List<StorePropertyEntity.StoreProperty> list = storePropertyEntity.getData();
                    // Entries are copied in server order with no filtering or de-duplication.
                    for (StorePropertyEntity.StoreProperty storeProperty : list) {
                        IStoreProperty iStoreProperty = new CStoreProperty();
                        iStoreProperty.setPropertyId(storeProperty.getProperty_id());
                        iStoreProperty.setPropertyName(storeProperty.getProperty_name());
                        iStoreProperty.setLastUpTime(storeProperty.getLast_uptime());
                        newList.add(iStoreProperty);
                    }
                    if(null != callback) {
                        callback.onStorePropertySuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storePropertyEntity.getCode(), storePropertyEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStorePropertyFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches cameras for the given store ids, each carrying its channel entities, and returns
     * them through onStoreCameraSuccess.
     */
    public void requestStoreCamera(String storeIds, final IStoreCameraCallback<List<IStoreCamera>> callback) {
        mIStoreInfoDao.storeCamera(storeIds, new OnRequestListener<StoreCameraEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreCameraEntity storeCameraEntity) {
                if ("0".equals(storeCameraEntity.getCode())) {
                    List<IStoreCamera> newList = new ArrayList<IStoreCamera>();
                    List<StoreCameraEntity.StoreCamera> list = storeCameraEntity.getData();
                    // A missing data array is treated as an empty list, so a "0" response with no
                    // data still reports success with an empty list instead of failing.
                    if (null == list) {
                        list = new ArrayList<StoreCameraEntity.StoreCamera>();
                    }
                    for (StoreCameraEntity.StoreCamera storeCamera : list) {
                        IStoreCamera iStoreCamera = new CStoreCamera();
                        // The camera's device_id goes into DeviceAutoId and its sn into DeviceSN,
                        // which is how channel and token methods here refer to the same device.
                        iStoreCamera.setDeviceAutoId(storeCamera.getDevice_id());
                        iStoreCamera.setStoreId(storeCamera.getStore_id());
                        iStoreCamera.setDeviceSN(storeCamera.getSn());
                        iStoreCamera.setStatus(storeCamera.getStatus());
                        iStoreCamera.setTypeId(storeCamera.getType_id());
                        iStoreCamera.setOffLineTime(storeCamera.getOff_time());
                        iStoreCamera.setCreateTime(storeCamera.getCreate_time());
                        List<StoreCameraEntity.StoreCameraChannel> channels = storeCamera.getChannel();
                        // Channels are added only when the list exists and is non-empty; otherwise
                        // the camera keeps whatever channel state CStoreCamera starts with.
                        if (null != channels && 0 != channels.size()) {
                            for (StoreCameraEntity.StoreCameraChannel storeCameraChannel : channels) {
                                // The raw wire channel entity is handed to the bean as is, without
                                // conversion to a model type.
                                iStoreCamera.addChannel(storeCameraChannel);
                            }
                        }
                        newList.add(iStoreCamera);
                    }
                    if(null != callback) {
                        callback.onStoreCameraSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeCameraEntity.getCode(), storeCameraEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreCameraFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Queries one device's online state and wraps the status in a CStoreCameraState; the callback
     * is typed for a single state, not a list.
     */
    public void requestStoreCameraState(String deviceId, final IStoreCameraCallback<IStoreCameraState> callback) {
        mIStoreInfoDao.storeCameraState(deviceId, new OnRequestListener<StoreCameraStateEntity>() {
            @Override public void onRequestSuccess(int requestCode, StoreCameraStateEntity storeCameraStateEntity) {
                // Three outcomes: a non-null entity with a code other than "0" goes to the failure
                // path with its code and message; a null entity fails with a null VolleyEntity;
                // only a non-null "0" entity reaches success.
                if(null != storeCameraStateEntity && !"0".equals(storeCameraStateEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(storeCameraStateEntity.getCode(), storeCameraStateEntity.getMsg()));
                } else {
                    if (null != callback) {
                        if (null == storeCameraStateEntity) {
                            // A null entity produces a failure callback with no error details, so
                            // callers must handle a null VolleyEntity here.
                            callback.onStoreCameraFailed(null);
                        } else {
                            // Only the status from the data block is kept; the new state object is
                            // built fresh each time.
                            callback.onStoreCameraSuccess(new CStoreCameraState(storeCameraStateEntity.getData().getStatus()));
                        }
                    }
                }
            }

            @Override public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreCameraFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches devices updated since lastUpTime; each bean keeps the auto id, store id, update time
     * and the server's type value as the device type.
     */
    public void requestStoreDevice(String lastUpTime, final IStoreDeviceCallback<List<IStoreDevice>> callback) {
        mIStoreInfoDao.storeDevice(lastUpTime, new OnRequestListener<StoreDeviceEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreDeviceEntity storeDeviceEntity) {
                if ("0".equals(storeDeviceEntity.getCode())) {
                    List<IStoreDevice> newList = new ArrayList<IStoreDevice>();
                    List<StoreDeviceEntity.StoreDevice> list = storeDeviceEntity.getData();
                    for (StoreDeviceEntity.StoreDevice storeDevice : list) {
                        IStoreDevice iStoreDevice = new CStoreDevice();
                        iStoreDevice.setDeviceAutoId(storeDevice.getDevice_auto_id());
                        iStoreDevice.setStoreId(storeDevice.getStore_id());
                        iStoreDevice.setLastUpTime(storeDevice.getLast_uptime());
                        // The wire field named type becomes the device type.
                        iStoreDevice.setDeviceType(storeDevice.getType());
                        newList.add(iStoreDevice);
                    }
                    if(null != callback) {
                        callback.onStoreDeviceSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeDeviceEntity.getCode(), storeDeviceEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Requests the area list with only a listener, so every call returns the full set of areas the
     * server sends.
     */
    public void requestStoreArea(String lastUpTime, final IStoreAreaCallback<List<IStoreArea>> callback) {
        mIStoreInfoDao.storeArea(new OnRequestListener<StoreAreaEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreAreaEntity storeAreaEntity) {
                if ("0".equals(storeAreaEntity.getCode())) {
                    List<IStoreArea> newList = new ArrayList<IStoreArea>();
                    List<StoreAreaEntity.StoreArea> list = storeAreaEntity.getData();
                    for (StoreAreaEntity.StoreArea storeArea : list) {
                        IStoreArea iStoreArea = new CStoreArea();
                        iStoreArea.setAreaId(storeArea.getArea_id());
                        iStoreArea.setAreaName(storeArea.getArea_name());
                        iStoreArea.setParentAreaId(storeArea.getParent_area_id());
                        // Each area keeps its parent id and level exactly as sent; no tree is
                        // built here.
                        iStoreArea.setLevel(storeArea.getLevel());
                        iStoreArea.setLastUpTime(storeArea.getLast_uptime());
                        newList.add(iStoreArea);
                    }
                    if(null != callback) {
                        callback.onStoreAreaSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeAreaEntity.getCode(), storeAreaEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreAreaFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Sets or clears the collect mark for one store, depending on isCollect, and reports back
     * which store it was.
     */
    public void requestStoreCollectState(final String storeID, boolean isCollect, final IStoreDefaultCallback<String> callback) {
        mIStoreInfoDao.storeCollect(storeID, isCollect, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        // Echoes the caller's storeID instead of anything from the response, so
                        // several concurrent toggles can be told apart by their result.
                        callback.onStoreDefaultSuccess(storeID);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Wraps the plain token request so both outcomes carry the caller's tag back; a caller firing
     * several token requests at once, for example one per visible item, can match each answer to
     * its origin.
     */
    public void requestDeviceToken(final int tag, String deviceAutoID, String channel_id, boolean isVirtual,
                                   final IStoreDeviceTokenPositionCallback callback) {
        requestDeviceToken(deviceAutoID, channel_id, isVirtual, new IStoreDeviceTokenCallback() {
            @Override
            public void onStoreDeviceTokenSuccess(IStoreToken iStoreToken) {
                if(null != callback) {
                    callback.onStoreDeviceTokenSuccess(tag, iStoreToken);
                }
            }

            @Override
            public void onStoreDeviceTokenFailed(VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceTokenFailed(tag, volleyEntity);
                }
            }
        });
    }

    /**
     * Requests live and playback tokens for one device channel and assembles them into one
     * CStoreToken with live part, playback part and customer value.
     */
    public void requestDeviceToken(String deviceAutoID, String channel_id, boolean isVirtual,
                                                    final IStoreDeviceTokenCallback callback) {
        mIStoreInfoDao.storeDeviceoken(deviceAutoID, channel_id, isVirtual, new OnRequestListener<StoreDeviceTokenEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreDeviceTokenEntity storeDeviceTokenEntity) {
                // Success needs both code "0" and a data block; a "0" response without data still
                // takes the failure branch, reporting code "0" with the server's message.
                if ("0".equals(storeDeviceTokenEntity.getCode()) && null != storeDeviceTokenEntity.getData()) {
                    IStoreToken iStoreToken = new CStoreToken();
                    StoreDeviceTokenEntity.StoreDeviceToken storeDeviceToken = storeDeviceTokenEntity.getData();
                    StoreDeviceTokenEntity.LiveToken liveToken = storeDeviceToken.getLive();
                    StoreDeviceTokenEntity.PlayBackToken playBackToken = storeDeviceToken.getPlayback();
                    IStoreTokenLive iStoreTokenLive = new CStoreTokenLive();
                    IStoreTokenBack iStoreTokenBack = new CStoreTokenBack();
                    // Live fields are filled only when the live block and its device id are
                    // present; otherwise an empty CStoreTokenLive is still attached below, so
                    // getLive() on the result is never null.
                    if (null != liveToken && null != liveToken.getDevice_id()) {
                        iStoreTokenLive.setDeviceID(liveToken.getDevice_id());
                        iStoreTokenLive.setDeviceToken(liveToken.getDevice_token());
                        String[] temRates = liveToken.getRate();
                        String temUpRate = liveToken.getUpload_rate();
                        if (null != temRates && temRates.length > 1) {  //取服务器返回的清晰度
                            iStoreTokenLive.setUpload_rate(temRates[0]);
                            // Starts from the first rate and takes the first entry whose text
                            // contains the current upload rate. Example: rates {"hd","sd"} with
                            // upload rate "sd" yields "sd"; with upload rate "xx" nothing matches
                            // and "hd" stays. Matching is by substring, so the earliest containing
                            // entry wins.
                            for (int i = 0; i < temRates.length; i++) {
                                if (temRates[i].contains(temUpRate)) {
                                    iStoreTokenLive.setUpload_rate(temRates[i]);
                                    break;
                                }
                            }
                        } else { //服务器返回为一个清晰度
                            // With zero or one rate the server's upload_rate is used as is, with
                            // no lookup in the array.
                            iStoreTokenLive.setUpload_rate(liveToken.getUpload_rate());
                        }
                        // The raw rates array is stored whatever its length, including null, so
                        // readers of getRates must handle both.
                        iStoreTokenLive.setRates(temRates);
                        iStoreTokenLive.setChannel_id(liveToken.getChannel_id());
                        // The cloud block is optional; without it the live token has no cloud
                        // object, so readers must null-check it before reading cycle or end time.
                        StoreDeviceTokenEntity.LiveToken.Cloud cloud = liveToken.getCloud();
                        if (cloud != null) {
                            IStoreTokenCloud iStoreTokenCloud = new CStoreTokenCloud();
                            iStoreTokenCloud.setCycle(cloud.getCycle());
                            iStoreTokenCloud.setEndTime(cloud.getEnd_time());
                            iStoreTokenCloud.setServerTime(cloud.getServer_time());
                            iStoreTokenLive.setCloud(iStoreTokenCloud);
                        }
                    }
                    // Playback fields are copied only when the block exists; otherwise the
                    // attached CStoreTokenBack keeps its empty starting state.
                    if (null != playBackToken) {
                        iStoreTokenBack.setChannelID(playBackToken.getChannel_id());
                        iStoreTokenBack.setDeviceID(playBackToken.getDevice_id());
                        iStoreTokenBack.setDeviceToken(playBackToken.getDevice_token());
                        iStoreTokenBack.setPlayType(playBackToken.getPlay_type());
                        iStoreTokenBack.setDevice_auto_id(playBackToken.getDevice_auto_id());
                    }
                    // Both parts are attached in every success case, filled or empty, so consumers
                    // check field values rather than null parts.
                    iStoreToken.setLive(iStoreTokenLive);
                    iStoreToken.setBack(iStoreTokenBack);
                    // The customer value is copied straight from the data block with no check.
                    iStoreToken.setCustomer(storeDeviceToken.getCustomer());
                    if(null != callback) {
                        callback.onStoreDeviceTokenSuccess(iStoreToken);
                    }
                } else {
                    // Also reached when the code is "0" but data is missing, in which case the
                    // failure carries code "0".
                    onRequestFailed(requestCode, new VolleyEntity(storeDeviceTokenEntity.getCode(), storeDeviceTokenEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceTokenFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches the latest device pictures for the given device ids; each bean keeps device id,
     * path, creation time and the b_auto_id value.
     */
    public void requestDevicePicture(String deviceIds, final IStoreDevicePictureCallback<List<IStoreDevicePicture>> callback) {
        mIStoreInfoDao.devicePicture(deviceIds, new OnRequestListener<StoreDevicePictureEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreDevicePictureEntity storeDevicePictureEntity) {
                if ("0".equals(storeDevicePictureEntity.getCode())) {
                    List<IStoreDevicePicture> newList = new ArrayList<IStoreDevicePicture>();
                    List<StoreDevicePictureEntity.StoreDevicePicture> list = storeDevicePictureEntity.getData();
                    // One bean per entry, in server order.
                    for (StoreDevicePictureEntity.StoreDevicePicture storeDevicePicture : list) {
                        IStoreDevicePicture iStoreDevicePicture = new CStoreDevicePicture();
                        iStoreDevicePicture.setDeviceID(storeDevicePicture.getDevice_id());
                        iStoreDevicePicture.setPicPath(storeDevicePicture.getPic_path());
                        iStoreDevicePicture.setCreateTime(storeDevicePicture.getCreate_time());
                        iStoreDevicePicture.setBAutoID(storeDevicePicture.getB_auto_id());
                        newList.add(iStoreDevicePicture);
                    }
                    if(null != callback) {
                        callback.onStoreDevicePictureSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeDevicePictureEntity.getCode(), storeDevicePictureEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDevicePictureFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Uploads a shot picture with the given form parameters; the DAO reports through an
     * IUploadPicCallback of BaseEntity rather than an OnRequestListener, and this wrapper narrows
     * the result to a String.
     */
    public void requestUploadShotPic(Map<String, String> params, final IUploadPicCallback<String> callback) {
        mIStoreInfoDao.uploadPic(params, new IUploadPicCallback<BaseEntity>() {
            @Override
            public void onUploadPicSuccess(BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        // The server's message text is the success result, so whatever the server
                        // sends in msg, such as a path or a note, is what the caller receives.
                        callback.onUploadPicSuccess(baseEntity.getMsg());
                    }
                } else {
                    // A non-"0" code is sent through this wrapper's own failure method with the
                    // server's code and message.
                    onUploadPicFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onUploadPicFailed(VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onUploadPicFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches one page of pictures, page and limit passed through unchanged, grouped by time into
     * CPictureList beans that each hold their shot pictures.
     */
    public void requestPicList(int page, int limit, final IUploadPicCallback<List<IPictureList>> callback) {
        mIStoreInfoDao.listPic(page, limit, new IUploadPicCallback<StorePicListEntity>() {
            @Override
            public void onUploadPicSuccess(StorePicListEntity storePicListEntity) {
                if ("0".equals(storePicListEntity.getCode())) {
                    List<IPictureList> newList = new ArrayList<IPictureList>();
                    List<StorePicListEntity.StorePicList> list = storePicListEntity.getData();
                    // The outer loop builds one group per time bucket; the inner loop adds that
                    // bucket's pictures in server order.
                    for (StorePicListEntity.StorePicList storePicList : list) {
                        IPictureList iPictureList = new CPictureList();
                        iPictureList.setPictureTime(storePicList.getTime());
                        // Each item becomes a CShotPicture with path, size, ids, channel, property
                        // and visit time; the group keeps the bucket's time as its picture time.
                        for (StorePicListEntity.StorePicListItem item : storePicList.getContent()) {
                            IShotPicture iStorePicList = new CShotPicture();
                            iStorePicList.setUrl(item.getPic_path());
                            iStorePicList.setCapacity(item.getCapacity());
                            iStorePicList.setCreateTime(item.getCreate_time());
                            iStorePicList.setStoreID(item.getStore_id());
                            iStorePicList.setDeviceAutoID(item.getDevice_auto_id());
                            iStorePicList.setChannel(item.getChannel_id());
                            iStorePicList.setPropertyID(item.getProperty_id());
                            iStorePicList.setPicID(item.getPic_id());
                            iStorePicList.setUserID(item.getUser_id());
                            iStorePicList.setVisitTime(item.getVisit_time());
                            iPictureList.addPictureList(iStorePicList);
                        }
                        newList.add(iPictureList);
                    }
                    if(null != callback) {
                        callback.onUploadPicSuccess(newList);
                    }
                } else {
                    onUploadPicFailed(new VolleyEntity(storePicListEntity.getCode(), storePicListEntity.getMsg()));
                }
            }

            @Override
            public void onUploadPicFailed(VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onUploadPicFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches all users and maps them to CUserList beans holding only user id, username and real
     * name.
     */
    public void requestStoreUser(final IUserListCallback<List<CUserList>> callback) {
        mIStoreInfoDao.storeUser(new OnRequestListener<StoreUserAllEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreUserAllEntity storeUserEntity) {
                if ("0".equals(storeUserEntity.getCode())) {
                    // The list is built only when a callback exists, so a null callback means the
                    // response is read for its code and then discarded.
                    if (null != callback) {
                        List<CUserList> userlist = new ArrayList<>();
                        // A missing data block, missing item list or empty item list all give
                        // success with an empty list rather than a failure.
                        if (storeUserEntity.data != null && storeUserEntity.data.item != null && storeUserEntity.data.item.size() > 0) {
                            for (StoreUserAllEntity.ItemBean item : storeUserEntity.data.item) {
                                CUserList user = new CUserList();
                                user.setUserID(item.user_id);
                                user.setUserName(item.username);
                                user.setRealName(item.realname);
                                userlist.add(user);
                            }
                        }
                        // Unlike most methods here, the result is delivered from inside the
                        // null-check that also guards the list building.
                        callback.onUserListHTTPSuccess(userlist);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeUserEntity.getCode(), storeUserEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (null != callback) {
                    callback.onUserListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches a store's users grouped by role: one CStoreUser per role, each holding that role's
     * users.
     */
    public void requestStoreUser(String storeID, final IUserListCallback<List<IStoreUser>> callback) {
        mIStoreInfoDao.storeUser(storeID, new OnRequestListener<StoreUserEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreUserEntity storeUserEntity) {
                if ("0".equals(storeUserEntity.getCode())) {
                    List<IStoreUser> newList = new ArrayList<IStoreUser>();
                    List<StoreUserEntity.StoreUser> list = storeUserEntity.getData();
                    for (StoreUserEntity.StoreUser storeUser : list) {
                        StoreUserEntity.RoleList roleList = storeUser.getRole();
                        // Entries without a role object are dropped entirely, users included, so
                        // the result may be shorter than the server's list.
                        if (null != roleList) {
                            IStoreUser iStoreUser = new CStoreUser();
                            iStoreUser.setRoleID(roleList.getRole_auto_id());
                            iStoreUser.setRoleName(roleList.getRoles_name());
                            // Users are read through getUset_list and added only when the list
                            // exists and is non-empty; a role with no users still appears with an
                            // empty user list.
                            List<StoreUserEntity.UserList> userList = storeUser.getUset_list();
                            if (null != userList && 0 != userList.size()) {
                                for (StoreUserEntity.UserList item : userList) {
                                    IUserList iUserList = new CUserList();
                                    iUserList.setUserID(item.getUser_id());
                                    iUserList.setUserName(item.getUser_name());
                                    iUserList.setBAutoID(item.getB_auto_id());
                                    iUserList.setEmail(item.getEmail());
                                    iUserList.setCreateTime(item.getCreate_time());
                                    iUserList.setHead(item.getHead());
                                    iUserList.setPhone(item.getPhone());
                                    iUserList.setMobile(item.getMobile());
                                    iUserList.setRealName(item.getReal_name());
                                    // The wire user_status value is stored as the bean's status.
                                    iUserList.setStatus(item.getUser_status());
                                    iStoreUser.addUserList(iUserList);
                                }
                            }
                            newList.add(iStoreUser);
                        }
                    }
                    if(null != callback) {
                        callback.onUserListHTTPSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(storeUserEntity.getCode(), storeUserEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onUserListHTTPFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Fetches the upload storage settings; the DAO reports through an IStoreDefaultCallback rather
     * than an OnRequestListener.
     */
    public void requestUPYun(final IStoreDefaultCallback<IUPYun> callback) {
        mIStoreInfoDao.storeUPYun(new IStoreDefaultCallback<StoreUPYunEntity>() {
            @Override
            public void onStoreDefaultSuccess(StoreUPYunEntity t) {
                // A null entity and a non-"0" code are both treated as failure; the data block is
                // then read four times without its own null check.
                if (null != t && "0".equals(t.getCode())) {
                    IUPYun yun = new CUPYun();
                    yun.setDomian(t.getData().getDomian());
                    yun.setBucketname(t.getData().getBucketname());
                    yun.setUsername(t.getData().getUsername());
                    yun.setPassword(t.getData().getPassword());
                    if(null != callback) {
                        callback.onStoreDefaultSuccess(yun);
                    }
                } else {
                    if(null != callback) {
                        // The failure is reported with a null VolleyEntity, so the server's code
                        // and message are not passed on in this case.
                        callback.onStoreDefaultFailed(null);
                    }
                }
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Queries the intelligent-analysis status for one shot picture and hands the whole response
     * entity to the caller on code "0".
     */
    public void requestIntelligentStatus(IShotPicture iShotPicture, final IStoreDefaultCallback<IntelligentStatusEntity> callback) {
        mIStoreInfoDao.intelligentStatus(iShotPicture, new OnRequestListener<IntelligentStatusEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, IntelligentStatusEntity statusEntity) {
                if ("0".equals(statusEntity.getCode())) {
                    if(null != callback) {
                        // No mapping to a model bean; the caller receives the wire entity itself.
                        callback.onStoreDefaultSuccess(statusEntity);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(statusEntity.getCode(), statusEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Sends an intelligent setting for one shot picture, with type and flat passed through
     * unchanged; success carries no value.
     */
    public void requestIntelligentSettings(IShotPicture iShotPicture, int type, int flat, final IStoreDefaultCallback<Void> callback) {
        mIStoreInfoDao.intelligentSettings(iShotPicture, type, flat, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDefaultSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches the user's groups and maps each to a CStoreGroup with id, name, parent, branch code,
     * depth and timestamps.
     */
    public void requestUserGroup(final IUserGroupCallback<List<IStoreGroup>> callback) {
        mIStoreInfoDao.userGroups(new OnRequestListener<UserGroupEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, UserGroupEntity userGroupEntity) {
                if ("0".equals(userGroupEntity.getCode())) {
                    List<IStoreGroup> newList = new ArrayList<IStoreGroup>();
                    List<UserGroupEntity.UserGroups> list = userGroupEntity.getData();
                    for (UserGroupEntity.UserGroups userGroups : list) {
                        IStoreGroup iStoreGroup = new CStoreGroup();
                        iStoreGroup.setGroupId(userGroups.getGroup_id());
                        iStoreGroup.setGroupName(userGroups.getGroup_name());
                        iStoreGroup.setParentID(userGroups.getParent_id());
                        iStoreGroup.setBranchCode(userGroups.getBranch_code());
                        iStoreGroup.setDepth(userGroups.getDepth());
                        iStoreGroup.setLastUpTime(userGroups.getLast_uptime());
                        iStoreGroup.setCreateTime(userGroups.getCreate_time());
                        // Only the exact string "1" marks a group as a store; any other value,
                        // including null, gives false because equals is called on the literal.
                        iStoreGroup.setStore("1".equals(userGroups.getIs_store()));
                        newList.add(iStoreGroup);
                    }
                    if(null != callback) {
                        callback.onUserGroupSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(userGroupEntity.getCode(), userGroupEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onUserGroupFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches groups filtered by depth and isStore, both passed through as strings, with an empty
     * string as the third filter argument; the mapping is the same as requestUserGroup.
     */
    public void requestAllGroup(String depth, String isStore, final IUserGroupCallback<List<IStoreGroup>> callback) {
        mIStoreInfoDao.storeGroup(depth, isStore, "", new OnRequestListener<UserGroupEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, UserGroupEntity userGroupEntity) {
                if ("0".equals(userGroupEntity.getCode())) {
                    List<IStoreGroup> newList = new ArrayList<IStoreGroup>();
                    List<UserGroupEntity.UserGroups> list = userGroupEntity.getData();
                    for (UserGroupEntity.UserGroups userGroups : list) {
                        IStoreGroup iStoreGroup = new CStoreGroup();
                        iStoreGroup.setGroupId(userGroups.getGroup_id());
                        iStoreGroup.setGroupName(userGroups.getGroup_name());
                        iStoreGroup.setParentID(userGroups.getParent_id());
                        iStoreGroup.setBranchCode(userGroups.getBranch_code());
                        iStoreGroup.setDepth(userGroups.getDepth());
                        iStoreGroup.setLastUpTime(userGroups.getLast_uptime());
                        iStoreGroup.setCreateTime(userGroups.getCreate_time());
                        // Same is_store rule as in requestUserGroup: only "1" counts as a store.
                        iStoreGroup.setStore("1".equals(userGroups.getIs_store()));
                        newList.add(iStoreGroup);
                    }
                    if(null != callback) {
                        callback.onUserGroupSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(userGroupEntity.getCode(), userGroupEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onUserGroupFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Adds a device by serial number to a store with an alias and upload rate; success carries no
     * value, so callers refetch lists to see the device.
     */
    public void requestDeviceAdd(String storeID, String sn, String alias, String uploadRate, final IStoreDefaultCallback<Void> callback) {
        mIStoreInfoDao.deviceAddToStore(storeID, sn, alias, uploadRate, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDefaultSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Activates a device by serial number and returns the response's data block through
     * onStoreDeviceSuccess.
     */
    public void requestDeviceActivite(String sn, final IStoreDeviceCallback<DeviceActivateEntity.DeviceActivate> callback) {
        mIStoreInfoDao.deviceActivite(sn, new OnRequestListener<DeviceActivateEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, DeviceActivateEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        // getData() is passed as returned, so a "0" response without data reaches
                        // the success callback as null.
                        callback.onStoreDeviceSuccess(baseEntity.getData());
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Renames a device by its auto id; the callback is typed for a DeviceChannel, but success
     * always passes null.
     */
    public void requestDeviceEditIpc(String deviceAutoId, String alias, final IStoreDefaultCallback<DeviceChannelEntity.DeviceChannel> callback) {
        mIStoreInfoDao.deviceEditIpc(deviceAutoId, alias, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDefaultSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Checks a serial number against the given type; the check's answer is the code itself, so "0"
     * means success and any other code arrives as a failure with the server's message.
     */
    public void requestDeviceVaild(String sn, String type, final IStoreDeviceCallback<Void> callback) {
        mIStoreInfoDao.deviceVaild(sn, type, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDeviceSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Marks one device through deviceUnused; success carries no value.
     */
    public void requestDeviceUnused(String deviceID, final IStoreDeviceCallback<Void> callback) {
        mIStoreInfoDao.deviceUnused(deviceID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDeviceSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Sets the alias of one channel on one device; success carries no value.
     */
    public void requestChannelEdit(String deviceID, String channelID, String alias, final IStoreDeviceCallback<Void> callback) {
        mIStoreInfoDao.channelEdit(deviceID, channelID, alias, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDeviceSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Publishes one channel of a device; this overload sends no alias.
     */
    public void requestChannelPublish(String deviceID, String channelID, final IStoreDeviceCallback<Void> callback) {
        mIStoreInfoDao.channelPublish(deviceID, channelID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDeviceSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Alias-carrying overload of the channel publish request; handling of the response is the
     * same.
     */
    public void requestChannelPublish(String deviceID, String channelID, String alias, final IStoreDeviceCallback<Void> callback) {
        mIStoreInfoDao.channelPublish(deviceID, channelID, alias, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onStoreDeviceSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Fetches an NVR's details and channel slots and assembles them into one CNvrChannelList.
     */
    public void requestDeviceNVRList(String deviceID, final IStoreDeviceCallback<INvrChannelList> callback) {
        mIStoreInfoDao.deviceDetailNVRList(deviceID, new OnRequestListener<NvrChannelListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, NvrChannelListEntity t) {
                if ("0".equals(t.getCode())) {
                    INvrChannelList iNvrChannelList = new CNvrChannelList();
                    NvrChannelListEntity.Data data = t.getData();
                    // The data block is read without a null check; the header fields are copied
                    // before the channel loop.
                    iNvrChannelList.setStoreID(data.getStore_id());
                    iNvrChannelList.setDeviceID(data.getDevice_id());
                    iNvrChannelList.setModel(data.getModel());
                    iNvrChannelList.setSn(data.getSn());
                    iNvrChannelList.setType(data.getType());
                    // One CNvrChannelItem per slot, in server order, each recording whether a
                    // camera is bound to it and that camera's id and serial.
                    for (NvrChannelListEntity.Data.NvrChannelList nvrChannelList : data.getChannel_list()) {
                        INvrChannelItem iNvrChannelItem = new CNvrChannelItem();
                        iNvrChannelItem.setBindDeviceID(nvrChannelList.getBind_device_id());
                        iNvrChannelItem.setIsBind(nvrChannelList.getIs_bind());
                        iNvrChannelItem.setAlias(nvrChannelList.getAlias());
                        // The wire is_publish value is stored as the item's open flag, and bind_sn
                        // as its serial number.
                        iNvrChannelItem.setIsOpen(nvrChannelList.getIs_publish());
                        iNvrChannelItem.setChannelID(nvrChannelList.getChannel_id());
                        iNvrChannelItem.setSn(nvrChannelList.getBind_sn());
                        iNvrChannelItem.setPropertyID(nvrChannelList.getProperty_id());
                        iNvrChannelItem.setUploadRate(nvrChannelList.getUpload_rate());
                        iNvrChannelList.addNvrChannel(iNvrChannelItem);
                    }
                    if (null != callback) {
                        callback.onStoreDeviceSuccess(iNvrChannelList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDeviceFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Deletes pictures by the given id string, passed through unchanged; success carries no value.
     */
    public void requestPictureDelete(String picIds, final IStoreDefaultCallback<Void> callback) {
        mIStoreInfoDao.deletePicture(picIds, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity t) {
                if ("0".equals(t.getCode())) {
                    if(null != callback) {
                        callback.onStoreDefaultSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches a store's devices filtered by type and flag and reports through the store-list
     * callback type, mapping each entry to a CStoreDeviceList.
     */
    public void requestStoreDeviceList(String storeID, String type, String flag, final IStoreListCallback<List<IStoreDeviceList>> callback) {
        mIStoreInfoDao.storeDeviceList(storeID, type, flag, new OnRequestListener<StoreDeviceListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, StoreDeviceListEntity t) {
                if ("0".equals(t.getCode())) {
                    List<IStoreDeviceList> list = new ArrayList<IStoreDeviceList>();
                    // Each bean keeps alias, serial, creation time, id, bind state, share flag,
                    // type id and upload rate as sent.
                    for (StoreDeviceListEntity.StoreDeviceList storeDeviceList : t.getData()) {
                        IStoreDeviceList iStoreDeviceList = new CStoreDeviceList();
                        iStoreDeviceList.setAlias(storeDeviceList.getAlias());
                        iStoreDeviceList.setSn(storeDeviceList.getSn());
                        iStoreDeviceList.setCreateTime(storeDeviceList.getCreate_time());
                        iStoreDeviceList.setDeviceID(storeDeviceList.getDevice_id());
                        iStoreDeviceList.setIsBind(storeDeviceList.getIs_bind());
                        iStoreDeviceList.setSharedeviceFlag(storeDeviceList.getSharedevice_flag());
                        iStoreDeviceList.setTypeID(storeDeviceList.getType_id());
                        iStoreDeviceList.setUploadRate(storeDeviceList.getUpload_rate());
                        list.add(iStoreDeviceList);
                    }
                    if(null != callback) {
                        callback.onStoreListSuccess(list);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreListFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Unbinds one device by id; success carries no value.
     */
    public void requestDeviceUnBind(String deviceID, final IStoreDefaultCallback<Void> callback) {
        mIStoreInfoDao.deviceUnBind(deviceID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity t) {
                if ("0".equals(t.getCode())) {
                    if(null != callback) {
                        callback.onStoreDefaultSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }
    
    /**
     * Binds a device to an NVR channel by the three ids; success carries no value.
     */
    public void requestDeviceBind(String deviceID, String nvrID, String channelID, final IStoreDefaultCallback<Void> callback) {
        mIStoreInfoDao.deviceBind(deviceID, nvrID, channelID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity t) {
                if ("0".equals(t.getCode())) {
                    if(null != callback) {
                        callback.onStoreDefaultSuccess(null);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(t.getCode(), t.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Passes the caller's BaseIF straight to the DAO; no response-code check or null check happens
     * in this class.
     */
    public void requestDeviceFunction(String deviceID, String channelID, BaseIF<DeviceFunctionEntity> baseIF) {
        mIStoreInfoDao.requestDeviceFunction(deviceID, channelID, baseIF);
    }

    /**
     * Requests a share token for one device channel with the given expiry string and returns the
     * whole response entity through the BaseIF callback.
     */
    public void requestVideoShareToken(String device_auto_id, String channel_id, String expires, final BaseIF<VideoShareTokenEnity> callback) {
        mIStoreInfoDao.requestVideoShareToken(device_auto_id, channel_id, expires, new OnRequestListener<VideoShareTokenEnity>() {
            @Override
            public void onRequestSuccess(int requestCode, VideoShareTokenEnity baseEntity) {
                // On code "0" the raw entity goes to onSuccess; any other code goes to onFailed
                // with the server's code and message.
                if ("0".equals(baseEntity.getCode())) {
                    if(null != callback) {
                        callback.onSuccess(baseEntity);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onFailed(volleyEntity);
                }
            }
        });
    }

}
