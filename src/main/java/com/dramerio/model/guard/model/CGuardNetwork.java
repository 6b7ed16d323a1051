/*
 * Wraps the guard HTTP requests so that callers get app-side beans and one success or failure
 * method per request. Each public method passes its arguments to the shared IGuardHttpDao and
 * wraps the caller's callback in an anonymous OnRequestListener. On success, any response whose
 * code is not the string "0" is sent into that listener's own onRequestFailed with the response's
 * code and message. Callers therefore see server-side errors and transport failures through the
 * same failure method. List requests copy each response entity into CGuardList, CShotPicture or
 * CUserList beans, while the mutating requests report success with a null payload. Every method
 * checks the callback for null and drops the outcome when it is absent.
 */
package com.dramerio.model.guard.model;

import com.dramerio.model.guard.db.bean.CGuardList;
import com.dramerio.model.guard.db.bean.CGuardListPics;
import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.db.bean.IGuardListPics;
import com.dramerio.model.guard.http.CGuardHttpImpl;
import com.dramerio.model.guard.http.IGuardHttpDao;
import com.dramerio.model.guard.http.entity.GuardDeviceEntity;
import com.dramerio.model.guard.http.entity.GuardListEntity;
import com.dramerio.model.guard.http.entity.GuardPicsEntity;
import com.dramerio.model.guard.http.entity.GuardReceiverEntity;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.guard.model.interf.IGuardOpenCallback;
import com.dramerio.model.guard.model.interf.IGuardPicsCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CGuardNetwork {

    /**
     * The only state the class has; every request of an instance goes through this one DAO.
     */
    private IGuardHttpDao mGuardHttpDao;

    /**
     * Builds its own CGuardHttpImpl, so there is no way to supply another DAO from outside.
     */
    public CGuardNetwork() {
        mGuardHttpDao = new CGuardHttpImpl();
    }

    /**getList**/
    public void requestGuardList(final IGuardListCallback<List<IGuardList>> callback) {
        mGuardHttpDao.requestGuardList(new OnRequestListener<GuardListEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final GuardListEntity guardListEntity) {
                // Any code other than "0", including a null code, counts as failure; the response
                // is turned into a VolleyEntity so that it reaches the same failure callback as a
                // transport error.
                if("0".equals(guardListEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(guardListEntity.getCode(), guardListEntity.getMsg()));
                    return;
                }
                // A missing data block is reported through the failure path at the else branch
                // with code "0", because only responses with code "0" get this far.
                if(guardListEntity != null && guardListEntity.data != null){
                    final List<GuardListEntity.GuardList> list = guardListEntity.data.items;
                    final List<IGuardList> newList = new ArrayList<>();
                    // A missing or empty item list is a success with an empty list, not a failure.
                    if(list == null || list.size() == 0) {
                        if(callback != null) {
                            callback.onGuardListHTTPSuccess(newList);
                        }
                        return;
                    }
                    for (Iterator<GuardListEntity.GuardList> it = list.iterator(); it.hasNext();) {
                        GuardListEntity.GuardList item = it.next();
                        IGuardList user = new CGuardList();
                        user.setPlanID(item.getPlan_id());
                        user.setUserID(item.getUser_id());
                        user.setStoreID(item.getStore_id());
                        user.setStoreName(item.getStore_name());
                        user.setGuardStatus(item.getPlan_status());
                        user.setScreenshotTime(item.getScreenshot_time());
                        user.setCounts(item.getCount());
                        user.setCreateTime(item.getCreate_time());
                        // execute_cycle is read as rows of two entries. The start is always row 0,
                        // entry 0. The end is row 1, entry 1 when a second row exists and its
                        // first entry is non-null; otherwise it is row 0, entry 1. For example,
                        // rows {a,b} and {c,d} give start a and end d, while the single row {a,b}
                        // gives start a and end b.
                        if(item.execute_cycle != null) {
                            try {
                                user.setStartTime(item.execute_cycle[0][0]);
                                if(item.execute_cycle.length > 1 && item.execute_cycle[1][0] != null) {
                                    user.setEndTime(item.execute_cycle[1][1]);
                                }  else {
                                    user.setEndTime(item.execute_cycle[0][1]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The picture is optional; with no pic, setGuardPics is never called, and
                        // the bean keeps whatever its constructor gives it.
                        GuardListEntity.GuardPic pic = item.getPic();
                        if (pic != null) {
                            IGuardListPics iGuardPics = new CGuardListPics();
                            iGuardPics.setID(pic.getId());
                            iGuardPics.setPlanID(pic.getPlan_id());
                            iGuardPics.setPicID(pic.getPic_id());
                            iGuardPics.setPicUrl(pic.url);
                            iGuardPics.setCreateTime(pic.getCreate_time());
                            iGuardPics.setPicUploadTime(pic.getPic_upload_time());
                            iGuardPics.setScreenshotTime(pic.getScreenshot_time());
                            user.setGuardPics(iGuardPics);
                        }
                        newList.add(user);
                    }
                    if(callback != null) {
                        callback.onGuardListHTTPSuccess(newList);
                    }
                } else {
                    onRequestFailed(requestCode, new VolleyEntity(guardListEntity.getCode(), guardListEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**详情 picList**/
    public void requestGuardPics(String planId, String count, String cursor, final IGuardPicsCallback<List<IShotPicture>> callback) {
        // count and cursor are passed through unchanged, for paging the plan's pictures.
        mGuardHttpDao.requestGuardPics(planId, count, cursor, new OnRequestListener<GuardPicsEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final GuardPicsEntity guardPicsEntity) {
                if("0".equals(guardPicsEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(guardPicsEntity.getCode(), guardPicsEntity.getMsg()));
                    return;
                }
                final List<IShotPicture> newList = new ArrayList<>();
                // Unlike the list request, a null data block here is a success with an empty list,
                // because the callback at the end still runs.
                GuardPicsEntity.GuardPics guardPics = guardPicsEntity.getData();
                if(guardPics != null) {
                    List<GuardPicsEntity.GuardPicsItem> list = guardPics.getItems();
                    if(list == null || list.size() == 0) {
                        if(callback != null) {
                            callback.onGuardPicsHTTPSuccess(newList);
                        }
                        return;
                    }
                    // The page's next_cursor is stored as the ID of every picture in the page, so
                    // all pictures of one page share that ID. The item's own id goes to delId,
                    // which is the value used for deletion.
                    String nextCursor = guardPics.getNext_cursor();
                    DateUtils dateUtils = DateUtils.getInstance();
                    for (Iterator<GuardPicsEntity.GuardPicsItem> it = list.iterator(); it.hasNext(); ) {
                        GuardPicsEntity.GuardPicsItem item = it.next();
                        IShotPicture picture = new CShotPicture();
                        picture.setID(nextCursor);
                        picture.setDelId(item.getId());
                        picture.setPlanID(item.getPlan_id());
                        picture.setPicID(item.getPic_id());
                        picture.setUrl(item.getPic_url());
                        picture.setStoreID(item.getStore_id());
                        picture.setChannel(item.getChannel_id());
                        picture.setDeviceAutoID(item.getDevice_auto_id());
                        picture.setPropertyID(item.getProperty_id());
                        picture.setPicUploadTime(item.getPic_upload_time());
                        picture.setChannelName(item.getAlias());
                        picture.setCreateTime(item.getCreate_time());
                        picture.setLastUpdateTime(item.getLast_update_time());
                        picture.setScreenshotTime(item.getScreenshot_time());
                        // The visit time is the screenshot time after DateUtils.convertoDate, made
                        // into a String by joining it with "". A null result becomes the text
                        // "null".
                        picture.setVisitTime("" + dateUtils.convertoDate(item.getScreenshot_time()));
                        newList.add(picture);
                    }
                }
                if(callback != null) {
                    callback.onGuardPicsHTTPSuccess(newList);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardPicsHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**接收人**/
    public void requestGuardReceiver(String planId,final IGuardReceiverCallback<List<IUserList>> callback) {
        mGuardHttpDao.requestGuardReceiver(planId, new OnRequestListener<GuardReceiverEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final GuardReceiverEntity guardReceiverEntity) {
                if("0".equals(guardReceiverEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(guardReceiverEntity.getCode(), guardReceiverEntity.getMsg()));
                    return;
                }
                final List<IUserList> newList = new ArrayList<>();
                // Here data is the list itself; a missing or empty list is a success with an empty
                // list.
                List<GuardReceiverEntity.GuardReceiver> list = guardReceiverEntity.getData();
                if(list == null || list.size() == 0) {
                    if(callback != null) {
                        callback.onGuardReceiverHTTPSuccess(newList);
                    }
                    return;
                }
                for (Iterator<GuardReceiverEntity.GuardReceiver> it = list.iterator(); it.hasNext();) {
                    GuardReceiverEntity.GuardReceiver item=it.next();
                    // Each receiver keeps only its user id and real name.
                    newList.add(new CUserList(item.getUser_id(), item.getReal_name()));
                }
                if(callback != null) {
                    callback.onGuardReceiverHTTPSuccess(newList);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardReceiverHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**add task**/
    public void requestGuardAdd(String storeId,String execute_cycle,String usetIds,String devices,final IGuardADDCallback<Void> callback) {
        // The four strings are forwarded as given, so their format is set entirely by the caller
        // and the DAO.
        mGuardHttpDao.requestGuardAdd(storeId, execute_cycle, usetIds, devices, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final BaseEntity baseEntity) {
                if("0".equals(baseEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if(callback != null) {
                    // The success payload is Void, so null is the only value passed.
                    callback.onGuardADDHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardADDHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**edit task**/
    public void requestGuardEdit(String planId,String execute_cycle,String usetIds,String devices,final IGuardEditCallback<Void> callback) {
        // Same flow as the add request, but keyed by planId instead of storeId.
        mGuardHttpDao.requestGuardEdit(planId, execute_cycle, usetIds, devices, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final BaseEntity baseEntity) {
                if("0".equals(baseEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if(callback != null) {
                    callback.onGuardEditHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardEditHTTPFailed(volleyEntity);
                }
            }
        });
    }



    /**删除任务**/
    public void requestGuardDel(String planId,final IGuardDELCallback<Void> callback){
        // Deletes a whole plan; only the response code decides success.
        mGuardHttpDao.requestGuardDel(planId, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final BaseEntity baseEntity) {
                if("0".equals(baseEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if(callback != null) {
                    callback.onGuardDELHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardDELHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**开启任务**/
    public void requestGuardOpen(String planId,final IGuardOpenCallback<Void> callback){
        // Opens the plan; the success callback carries no data.
        mGuardHttpDao.requestGuardOpen(planId, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final BaseEntity baseEntity) {
                if("0".equals(baseEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if(callback != null) {
                    callback.onGuardOpenHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardOpenHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**暂停任务**/
    public void requestGuardClose(String planId,final IGuardCloseCallback<Void> callback){
        // Pauses the plan; failure handling is the same as for the other plan commands.
        mGuardHttpDao.requestGuardClose(planId, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(final int requestCode, final BaseEntity baseEntity) {
                if("0".equals(baseEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if(callback != null) {
                    callback.onGuardCloseHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardCloseHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**批量删除图片**/
    public void requestPictureDelete(String planId,String delIds,final IGuardDELCallback<Void> callback){
        // Uses the DAO's deletePicture, but reports through IGuardDELCallback, the same callback
        // type as plan deletion. One callback instance passed to both methods cannot tell which
        // request finished.
        mGuardHttpDao.deletePicture(planId, delIds, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if("0".equals(baseEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if(callback != null) {
                    callback.onGuardDELHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onGuardDELHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Uses the generic BaseIF callback (onSuccess and onFailed) instead of a guard-specific
     * interface. The Devices list is handed over without being copied into other beans.
     */
    public void requestLeavePostDevices(String planId, final BaseIF<List<Devices>> callback) {
        mGuardHttpDao.requestLeavePostDevices(planId, new OnRequestListener<GuardDeviceEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, GuardDeviceEntity baseEntity) {
                if("0".equals(baseEntity.getCode()) == false) {//失败
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    return;
                }
                if(callback != null) {
                    // The list goes out as the response holds it; a null or empty item list, or
                    // no data block at all (null), reaches onSuccess unchanged.
                    callback.onSuccess(baseEntity.getData() == null ? null : baseEntity.getData().getItems());
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(callback != null) {
                    callback.onFailed(volleyEntity);
                }
            }
        });
    }
}
