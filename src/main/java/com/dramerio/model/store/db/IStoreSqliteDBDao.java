/*
 * Declares the store database operations: replace… methods write a list or a single bean (the
 * comment on replaceStoreList says a row is replaced if present and added if not), query… methods
 * read data back as lists, String-keyed maps, single beans, strings or an int array, and delete…
 * methods remove rows or a whole table. Several names are overloaded and differ only in parameters
 * or return type, so the argument types decide which one runs. Store rows come as IStoreList or
 * IStoreList2, and face-device store data comes as FaceDeviceStoreEntity.FaceStoreBean.
 */
package com.dramerio.model.store.db;

import android.support.annotation.NonNull;

import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreDevicePicture;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.bean.Shopowner;

import java.util.List;
import java.util.Map;

public interface IStoreSqliteDBDao {

    /**
     * Writes one store per call, while the matching read, queryStoreLast, returns a List of
     * IStoreList.
     */
    public void replaceStoreLast(IStoreList istorelist);

    public List<IStoreList> queryStoreLast();

    /**
     * Pairs a string key with a time string; queryStoreTime hands the time back as text, so
     * callers parse or compare it themselves.
     */
    public void replaceStoreTime(String storekey, String time);

    public String queryStoreTime(String storekey);

    //替换或添加数据，有则替换，无则添加
    public void replaceStoreList(List<IStoreList> storeList);

    public void replaceIStoreChannel(IStoreChannel istoreChannel);

    public void replaceStoreListHasPermission(List<IStoreList> storeList);

    public void replaceStoreHistory(IStoreChannel istoreChannel, String imagePath);

    public void replaceStoreUser(List<IUserList> userList);

    /**
     * Takes the table name as a plain string; IStoreSqliteDBOpenHelper's public TABLE_ constants
     * hold the table names.
     */
    public void deleteStoreTable(String table);

    public void deleteIStoreChannel(String deviceChannel);

    public void deleteDeviceNvr(String deviceAutoId);

    /**
     * 修改字段值
     */
    public void updateStoreChannel(List<IStoreProperty> istorelist);

    /**
     * Both updateStoreChannel overloads take a generic List, and these erase to the same raw List
     * type, so the extra boolean parameter is what keeps the two signatures distinct.
     */
    public void updateStoreChannel(List<IStoreCamera> istorelist, boolean istorelist2);

    public void updateIStoreChannel(String deviceChannel, String alias);

    //收藏
    public void updateStoreCollect(String store_id, int collect);

    public void replaceStoreJPush(String moduleId, int flag);

    public String queryStoreJPush(String moduleId);

    public void updateStoreList(List<IStoreCollect> istoreCollects);

    /**
     * 查询字段值
     */
    public boolean queryStoreCamera(String deviceAutoID);

    /**
     * 根据店铺ID查询states
     */
    public IStoreList queryStoreCollectByStoreID(String store_id);

    public String queryStoreNameByStoreId(String store_id);

    public Shopowner queryStoreShopowner(String store_id);

    //查询店铺表所有数据
    public List<IStoreList> queryStoreList(String storekey);

    /**
     * Same name as queryStoreList(String) but takes no argument and returns a Map keyed by String
     * rather than a List.
     */
    public Map<String, IStoreList> queryStoreList();

    public List<IStoreList> queryStoreListHasPermission(String storekey);

    public List<IStoreList> queryStoreSearch(String storename);

    public List<String> queryStoreNameBySearch(String storename);

    //只查询收藏的
    public List<IStoreList> queryStoreListByCollect();

    //根据城市ID查询
    public List<IStoreList> queryStoreListByCityID(String cityId);

    /**
     * Takes an int and returns all matching ids joined in a single String rather than a list.
     */
    public String queryStoreListIds(int max_limit);

    //查询user表所有数据
    public List<IStoreUser> queryStoreUser(String id);

    public IStoreList queryStoreUserByEvent(String storeID);

    public List<IStoreChannel> queryStoreChannel();

    public List<IStoreChannel> queryStoreChannelByStore(boolean isOnline, boolean isVirtual);

    public List<IStoreProperty> queryStoreProperty(String propertyID);

    /**
     * Returns a String-to-String map, not an IStoreChannel bean, so callers look values up by key.
     */
    public Map<String, String> queryStoreChannel(String storeId, String deviceAutoId, String channelId);

    public List<IStoreHistory> queryStoreHistory();

    public void deleteStoreSearch();

    public void replaceStoreSearch(String store_name);

    public List<String> queryStoreSearch();

    /**
     * A third queryStoreList overload, chosen by the boolean argument, which returns an int array
     * instead of store beans.
     */
    public int[] queryStoreList(boolean isCollect);

    public List<IStoreArea> queryStoreArea(String level, String limit);

    public List<IStoreArea> queryStoreArea(String areaId);

    public void replaceStoreArea(List<IStoreArea> storeAreas);

    //得到店铺所有分组
    public List<IStoreGroup> queryUserGroupsByDepth(String dept);

    //替换店铺分组
    public void replaceUserGroups(List<IStoreGroup> storeGroups);

    //得到所有的分组
    public List<IStoreGroup> queryAllGroupsByDepth(String depth, String isStore);

    //替换所有的分组
    public void replaceAllGroups(List<IStoreGroup> storeGroups);

    /**
     * The one-argument overload drops the key; most tables that IStoreSqliteDBOpenHelper creates
     * have a last_uptime column.
     */
    public String queryLastUpTime(String key, String table);

    public String queryLastUpTime(String table);

    public List<IStoreList> queryStoreListForProperty(String storeIDS);

    public List<IStoreChannel> queryStoreChannel(String store_id, int layoutType);

    public List<IStoreChannel> queryStoreChannel(String storeId);

    /**
     * The changed fields come in as a String array next to the list and an id string.
     */
    public void replaceStoreChanges(List<IStoreList> storeList, String[] chenged, String id);

    public List<IStoreList2> queryStoreListWithBranchCode(String branchCode);

    public Map<String, String> queryStoreDeviceList(String storeId);

    public void replaceStoreDevice(List<IStoreDevice> storeDevices);

    public void replaceStoreChannel(List<IStoreChannel> storeChannels);

    /**
     * This method and the two below share the signature (String parentID, int type) and differ
     * only by name, so each caller must pick the intended variant explicitly.
     */
    public List<IStoreArea> queryStoreAreaByStoreV2(String parentID, int type);

    public List<IStoreArea> queryStoreAreaByStore(String parentID, int type);

    public List<IStoreArea> queryStoreAreaByStoreAnyan(String parentID, int type);

    public void replaceStoreDevicePicture(List<IStoreDevicePicture> storeDevicePictures);

    public String queryPhoneNumByStoreId(String storeId);

    public String queryDeviceType(String storeID, String deviceID);

    public Map<String, IStoreChannel> queryChannelStatus(String storeId);

    public Map<String, String> queryStoreNamesByStoreIds(List<String> ids);

    public List<IStoreList2> queryStoreListWithChannel(String city, String branchCode, boolean isCollect, String value);

    /**
     * V2 adds a leading storeStatus argument to queryStoreListWithChannel; V3 further down also
     * takes storeStatus but ends with storeId instead of value.
     */
    public List<IStoreList2> queryStoreListWithChannelV2(String storeStatus, String city, String branchCode, boolean isCollect, String value);

    /**
     * Declared without public, but interface methods are implicitly public, so this changes
     * nothing for implementers.
     */
    List<IShotPicture> getShotPics();

    void addShotPic(IShotPicture shotPicture);

    void replaceFaceStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeanList);

    List<FaceDeviceStoreEntity.FaceStoreBean> queryFaceStoreList(String storeID);

    IShotPicture getShotPicByPath(String picpath);

    void updateIstoreChannel(IStoreChannel iStoreChannelDevice);

    List<IStoreList2> queryStoreListWithChannelV3(String storeStatus, String city, String branchCode, boolean isCollect, String storeId);

    List<FaceDeviceStoreEntity.FaceStoreBean> queryFaceStoreList(String  storeID, @NonNull String groupid);

    List<FaceDeviceStoreEntity.FaceStoreBean> deliveryFaceDBStoreListByGroupType(String grouptype);
}
