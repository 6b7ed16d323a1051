/*
 * Converts HTTP store entities into the store bean interfaces by copying fields one by one into
 * new implementation objects, and then links the converted objects together. Each convert method
 * returns null, not an empty list, when its input is null or empty. The five-list resetStoreBranch
 * attaches a group, a detail and a camera to each branch and marks collected branches, matching on
 * the branch's group id. The two-argument resetStoreBranch builds a parent and child tree under a
 * given root from depth strings. createStoreChannel joins channels to devices to fill in each
 * channel's store id and property name. The class holds no state, so the only order needed is data
 * order: convert first, then link.
 */
package com.dramerio.model.util;

import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.CStoreBranch;
import com.dramerio.model.store.db.bean.CStoreCamera;
import com.dramerio.model.store.db.bean.CStoreCollect;
import com.dramerio.model.store.db.bean.CStoreDetail;
import com.dramerio.model.store.db.bean.CStoreDevice;
import com.dramerio.model.store.db.bean.CStoreGroup;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.CStoreProperty;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreBranch;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDetail;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.http.bean.StoreAreaEntity;
import com.dramerio.model.store.http.bean.StoreBranchEntity;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.http.bean.StoreChannelEntity;
import com.dramerio.model.store.http.bean.StoreCollectEntity;
import com.dramerio.model.store.http.bean.StoreDetailEntity;
import com.dramerio.model.store.http.bean.StoreDeviceEntity;
import com.dramerio.model.store.http.bean.StoreGroupEntity;
import com.dramerio.model.store.http.bean.StoreListEntity;
import com.dramerio.model.store.http.bean.StorePictureEntity;
import com.dramerio.model.store.http.bean.StorePropertyEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreDataUtils {
    /**
     * Treats null the same as empty, which is why every converter below returns null in either
     * case.
     */
    private boolean isListEmpty(List<?> list) {
        return (null == list || list.size() == 0) ? true : false;
    }

    /**
     * Copies each store list field by name, including the entry's own store picture value; the
     * two-argument overload looks the picture up instead.
     */
    public List<IStoreList> convertStoreLists(List<StoreListEntity.StoreList> list) {
        List<IStoreList> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreList>();
            for (StoreListEntity.StoreList storeList:list) {
                IStoreList iStoreList = new CStoreList();
                iStoreList.setStoreId(storeList.getStore_id());
                iStoreList.setStoreName(storeList.getStore_name());
                iStoreList.setCreateTime(storeList.getCreate_time());
                iStoreList.setLastupTime(storeList.getLast_uptime());
                iStoreList.setAddress(storeList.getAddr());
                iStoreList.setArea(storeList.getArea());
                iStoreList.setProv(storeList.getProv());
                iStoreList.setCity(storeList.getCity());
                iStoreList.setShopowner(storeList.getShopowner());
                iStoreList.setShopownerPhone(storeList.getShopowner_phone());
                iStoreList.setStoreCode(storeList.getStore_code());
                iStoreList.setStorePhone(storeList.getStore_phone());
                iStoreList.setStoreRemarks(storeList.getStore_remarks());
                iStoreList.setMeasure(storeList.getMeasure());
                iStoreList.setStorePicture(storeList.getStore_picture());
                newList.add(iStoreList);
            }
        }
        return newList;
    }

    /**
     * Does the same copy as the one-argument overload except for the picture, which comes from
     * listPicture matched by store id. Each store scans listPicture from the start, so the work
     * grows with the number of stores times the number of pictures.
     */
    public List<IStoreList> convertStoreLists(List<StoreListEntity.StoreList> list,
                                              List<StorePictureEntity.StorePicture> listPicture) {
        List<IStoreList> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreList>();
            for (StoreListEntity.StoreList storeList:list) {
                IStoreList iStoreList = new CStoreList();
                iStoreList.setStoreId(storeList.getStore_id());
                iStoreList.setStoreName(storeList.getStore_name());
                iStoreList.setCreateTime(storeList.getCreate_time());
                iStoreList.setLastupTime(storeList.getLast_uptime());
                iStoreList.setAddress(storeList.getAddr());
                iStoreList.setArea(storeList.getArea());
                iStoreList.setProv(storeList.getProv());
                iStoreList.setCity(storeList.getCity());
                iStoreList.setShopowner(storeList.getShopowner());
                iStoreList.setShopownerPhone(storeList.getShopowner_phone());
                iStoreList.setStoreCode(storeList.getStore_code());
                iStoreList.setStorePhone(storeList.getStore_phone());
                iStoreList.setStoreRemarks(storeList.getStore_remarks());
                iStoreList.setMeasure(storeList.getMeasure());
                // This is null when no picture entry matches the store or when the lookup throws.
                iStoreList.setStorePicture(getStorePictureByID(storeList.getStore_id(), listPicture));
                newList.add(iStoreList);
            }
        }
        return newList;
    }

    /**
     * Returns element zero of the picture array of the first entry whose store id equals storeID.
     * Any exception during the scan is caught, printed, and turned into a null result: a null
     * list, an entry with a null store id, or a null or empty picture array. For example, with
     * entries for stores "a" and "b", storeID "b" gives b's first picture and "c" gives null.
     */
    private String getStorePictureByID(String storeID, List<StorePictureEntity.StorePicture> list) {
        try {
            for (StorePictureEntity.StorePicture storePicture:list) {
                // The match is exact and case-sensitive; a null storeID matches nothing because it
                // is only the argument of equals.
                if (storePicture.getStore_id().equals(storeID)) {
                    return storePicture.getPic_list()[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The detailed address is stored through setStoreAddr, and the other fields are copied to
     * same-named setters.
     */
    public List<IStoreDetail> convertStoreDetails(List<StoreDetailEntity.StoreDetail> list) {
        List<IStoreDetail> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreDetail>();
            for (StoreDetailEntity.StoreDetail storeDetail:list) {
                IStoreDetail iStoreDetail = new CStoreDetail();
                iStoreDetail.setStoreId(storeDetail.getStore_id());
                iStoreDetail.setStorePhone(storeDetail.getStore_phone());
                iStoreDetail.setStoreAddr(storeDetail.getStore_detailed_addr());
                iStoreDetail.setStoreRemarks(storeDetail.getStore_remarks());
                iStoreDetail.setLastupTime(storeDetail.getLast_uptime());
                iStoreDetail.setProv(storeDetail.getProv());
                iStoreDetail.setCity(storeDetail.getCity());
                iStoreDetail.setArea(storeDetail.getArea());
                newList.add(iStoreDetail);
            }
        }
        return newList;
    }

    /**
     * Only the store id is carried over; resetStoreBranch later uses it to attach a camera to the
     * branch whose group id equals it.
     */
    public List<IStoreCamera> convertStoreCameras(List<StoreCameraEntity.StoreCamera> list) {
        List<IStoreCamera> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreCamera>();
            for (StoreCameraEntity.StoreCamera storeCamera:list) {
                IStoreCamera iStoreCamera = new CStoreCamera();
                iStoreCamera.setStoreId(storeCamera.getStore_id());
                newList.add(iStoreCamera);
            }
        }
        return newList;
    }

    /**
     * The depth, parent id and is-store values copied here are what the tree-building
     * resetStoreBranch compares and branches on.
     */
    public List<IStoreBranch> convertStoreBranchs(List<StoreBranchEntity.StoreBranch> list) {
        List<IStoreBranch> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreBranch>();
            for (StoreBranchEntity.StoreBranch storeBranch:list) {
                IStoreBranch iStoreBranch = new CStoreBranch();
                iStoreBranch.setGroupId(storeBranch.getGroup_id());
                iStoreBranch.setParentId(storeBranch.getParent_id());
                iStoreBranch.setBranchCode(storeBranch.getBranch_code());
                iStoreBranch.setDepth(storeBranch.getDepth());
                iStoreBranch.setIsStore(storeBranch.getIs_store());
                iStoreBranch.setCreateTime(storeBranch.getCreate_time());
                iStoreBranch.setLastUpTime(storeBranch.getLast_uptime());
                newList.add(iStoreBranch);
            }
        }
        return newList;
    }

    public List<IStoreGroup> convertStoreGroups(List<StoreGroupEntity.StoreGroup> list) {
        List<IStoreGroup> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreGroup>();
            for (StoreGroupEntity.StoreGroup storeGroup:list) {
                IStoreGroup iStoreGroup = new CStoreGroup();
                iStoreGroup.setGroupId(storeGroup.getGroup_id());
                iStoreGroup.setGroupName(storeGroup.getGroup_name());
                iStoreGroup.setCreateTime(storeGroup.getCreate_time());
                iStoreGroup.setLastUpTime(storeGroup.getLast_uptime());
                newList.add(iStoreGroup);
            }
        }
        return newList;
    }

    /**
     * The device auto id copied here is the key createStoreChannel uses to join channels to
     * devices.
     */
    public List<IStoreDevice> convertStoreDevices(List<StoreDeviceEntity.StoreDevice> list) {
        List<IStoreDevice> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreDevice>();
            for (StoreDeviceEntity.StoreDevice storeDevice:list) {
                IStoreDevice iStoreDevice = new CStoreDevice();
                iStoreDevice.setDeviceAutoId(storeDevice.getDevice_auto_id());
                iStoreDevice.setStoreId(storeDevice.getStore_id());
                iStoreDevice.setLastUpTime(storeDevice.getLast_uptime());
                newList.add(iStoreDevice);
            }
        }
        return newList;
    }

    /**
     * Store id and property name are left unset here; createStoreChannel fills them in later on
     * these same objects.
     */
    public List<IStoreChannel> convertStoreChannels(List<StoreChannelEntity.StoreChannel> list) {
        List<IStoreChannel> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreChannel>();
            for (StoreChannelEntity.StoreChannel storeChannel:list) {
                IStoreChannel iStoreChannel = new IStoreChannel();
                iStoreChannel.setDeviceAutoId(storeChannel.getDevice_auto_id());
                iStoreChannel.setPropertyId(storeChannel.getProperty_id());
                iStoreChannel.setUpLoadRate(storeChannel.getUpload_rate());
                iStoreChannel.setLastUpTime(storeChannel.getLast_uptime());
                newList.add(iStoreChannel);
            }
        }
        return newList;
    }

    public List<IStoreProperty> convertStoreProperties(List<StorePropertyEntity.StoreProperty> list) {
        List<IStoreProperty> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreProperty>();
            for (StorePropertyEntity.StoreProperty storeProperty:list) {
                IStoreProperty iStoreProperty = new CStoreProperty();
                iStoreProperty.setPropertyId(storeProperty.getProperty_id());
                iStoreProperty.setPropertyName(storeProperty.getProperty_name());
                iStoreProperty.setLastUpTime(storeProperty.getLast_uptime());
                newList.add(iStoreProperty);
            }
        }
        return newList;
    }

    /**
     * Only the store id and create time are kept; resetStoreBranch uses just the store id to mark
     * a branch as collected.
     */
    public List<IStoreCollect> convertStoreCollects(List<StoreCollectEntity.StoreCollect> list) {
        List<IStoreCollect> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreCollect>();
            for (StoreCollectEntity.StoreCollect storeCollect:list) {
                IStoreCollect iStoreCollect = new CStoreCollect();
                iStoreCollect.setStoreId(storeCollect.getStore_id());
                iStoreCollect.setCreateTime(storeCollect.getCreate_time());
                newList.add(iStoreCollect);
            }
        }
        return newList;
    }

    /**
     * Parent area id and level are copied as given; no area hierarchy is built from them here.
     */
    public List<IStoreArea> convertStoreArea(List<StoreAreaEntity.StoreArea> list) {
        List<IStoreArea> newList = null;
        if (!isListEmpty(list)) {
            newList = new ArrayList<IStoreArea>();
            for (StoreAreaEntity.StoreArea storeArea:list) {
                IStoreArea iStoreArea = new CStoreArea();
                iStoreArea.setAreaId(storeArea.getArea_id());
                iStoreArea.setParentAreaId(storeArea.getParent_area_id());
                iStoreArea.setAreaName(storeArea.getArea_name());
                iStoreArea.setLevel(storeArea.getLevel());
                iStoreArea.setLastUpTime(storeArea.getLast_uptime());
                newList.add(iStoreArea);
            }
        }
        return newList;
    }

    /**
     * Fills in each branch in place by matching its group id. It is compared with group ids for
     * the group, and with store ids for the detail, the camera and the collect flag. Each inner
     * loop stops at its first match, so with duplicates the earliest entry wins, and a branch with
     * no match keeps what it had. All four lists must be non-null and every branch must have a
     * group id.
     */
    public void resetStoreBranch(List<IStoreBranch> listBranch, List<IStoreGroup> listGroup,
                                 List<IStoreDetail> listDetail, List<IStoreCamera> listCamera,
                                 List<IStoreCollect> listCollect) {
        for (IStoreBranch iStoreBranch:listBranch) {
            for (IStoreGroup iStoreGroup:listGroup) {
                if (iStoreBranch.getGroupId().equals(iStoreGroup.getGroupId())) {
                    iStoreBranch.setStoreGroup(iStoreGroup);
                    break;
                }
            }
            for (IStoreDetail iStoreDetail:listDetail) {
                if (iStoreBranch.getGroupId().equals(iStoreDetail.getStoreId())) {
                    iStoreBranch.setStoreDetail(iStoreDetail);
                    break;
                }
            }
            for (IStoreCamera iStoreCamera:listCamera) {
                if (iStoreBranch.getGroupId().equals(iStoreCamera.getStoreId())) {
                    iStoreBranch.setStoreCamera(iStoreCamera);
                    break;
                }
            }
            // A collect entry only sets the flag to true; a branch missing from listCollect is
            // never set back to false here.
            for (IStoreCollect iStoreCollect:listCollect) {
                if (iStoreBranch.getGroupId().equals(iStoreCollect.getStoreId())) {
                    iStoreBranch.setIsCollect(true);
                    break;
                }
            }
        }
    }

    /**
     * Builds the tree by comparing every pair of branches, so the work grows with the square of
     * the list size. The list must be non-empty, because the last element's depth is read first
     * and is used as the top-level depth. Parent links and child lists are set on the branch
     * objects themselves, and the root is returned with its store and group lists added to.
     */
    public IStoreBranch resetStoreBranch(List<IStoreBranch> listBranch, IStoreBranch iStoreBranch_root) {
        String depth_min = listBranch.get(listBranch.size() - 1).getDepth();
        for (IStoreBranch iStoreBranch_out:listBranch) {
            String depth_out = iStoreBranch_out.getDepth();
            for (IStoreBranch iStoreBranch_in:listBranch) {
                String depth_in = iStoreBranch_in.getDepth();
                // String.compareTo returns the difference at the first differing char, or the
                // difference in length, so "== 1" holds only for a one-step gap. For example, "3"
                // against "2" gives 1, "3" against "1" gives 2, and "10" against "9" gives -8. A
                // link therefore forms only when the depths are one step apart and the parent id
                // matches the other branch's group id.
                if (depth_out.compareTo(depth_in) == 1 && iStoreBranch_out.getParentId().equals(iStoreBranch_in.getGroupId())) {
                    iStoreBranch_out.setParentBranch(iStoreBranch_in);
                } else if (depth_out.compareTo(depth_in) == -1 && iStoreBranch_in.getParentId().equals(iStoreBranch_out.getGroupId())) {
                    // A child whose is-store value is "1" goes to the store list; any other value,
                    // null included, puts it in the group list.
                    if ("1".equals(iStoreBranch_in.getIsStore())) {
                        iStoreBranch_out.addListStore(iStoreBranch_in);
                    } else {
                        iStoreBranch_out.addListGroup(iStoreBranch_in);
                    }
                }
            }
            // Branches with the same depth string as the last list element become top level. Their
            // parent is set to the root, replacing any parent set in the inner loop, and they are
            // added to the root by the same is-store rule.
            if (depth_out.equals(depth_min)) {
                iStoreBranch_out.setParentBranch(iStoreBranch_root);
                if ("1".equals(iStoreBranch_out.getIsStore())) {
                    iStoreBranch_root.addListStore(iStoreBranch_out);
                } else {
                    iStoreBranch_root.addListGroup(iStoreBranch_out);
                }
            }
        }
        return iStoreBranch_root;
    }

    /**
     * Joins each channel to every device with the same device auto id, fills in the channel's
     * store id and property name, and adds the channel to the result. A channel with no matching
     * device is left out. A channel that matches two devices is added twice, and its store id ends
     * up as the later device's. The property name is looked up in mapProperty by the channel's
     * property id and is null when that key is missing.
     */
    public List<IStoreChannel> createStoreChannel(List<IStoreDevice> listDevice, List<IStoreChannel> listChannel,
                                                  Map<String, String> mapProperty) {
        // The result is a new list even when nothing matches, unlike the converters, which return
        // null.
        List<IStoreChannel> newList = new ArrayList<IStoreChannel>();
        for (IStoreChannel iStoreChannel:listChannel) {
            for (IStoreDevice iStoreDevice:listDevice) {
                if (iStoreChannel.getDeviceAutoId().equals(iStoreDevice.getDeviceAutoId())) {
                    iStoreChannel.setStoreId(iStoreDevice.getStoreId());
                    iStoreChannel.setPropertyName(mapProperty.get(iStoreChannel.getPropretyId()));
                    newList.add(iStoreChannel);
                }
            }
        }
        return newList;
    }
}
