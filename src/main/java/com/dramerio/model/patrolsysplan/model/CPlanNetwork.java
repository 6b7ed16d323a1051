/*
 * Sends plan, picture, event, role and property requests through one HTTP DAO, and turns each
 * response into model beans that go to a caller-supplied callback. Each public method makes
 * exactly one DAO call and passes an anonymous OnRequestListener. On success the listener checks
 * the response code; any value other than the string "0" is sent back into that listener's own
 * onRequestFailed, so rejections by the server and transport errors reach the caller through the
 * same failure path. Accepted payloads are copied field by field into C* beans, and picture lists
 * are sorted before delivery. No state is kept between calls except the DAO made in the
 * constructor.
 */
package com.dramerio.model.patrolsysplan.model;

import com.dramerio.model.patrolsysplan.db.bean.CPicsEvent;
import com.dramerio.model.patrolsysplan.db.bean.CPlanList;
import com.dramerio.model.patrolsysplan.db.bean.CPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.CRoleList;
import com.dramerio.model.patrolsysplan.db.bean.IPicsEvent;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.http.IPlanHttpDao;
import com.dramerio.model.patrolsysplan.http.IPlanHttpImpl;
import com.dramerio.model.patrolsysplan.http.entity.AttributeEntity;
import com.dramerio.model.patrolsysplan.http.entity.IntelligentEntity;
import com.dramerio.model.patrolsysplan.http.entity.PicsEventEntity;
import com.dramerio.model.patrolsysplan.http.entity.PicsListEntity;
import com.dramerio.model.patrolsysplan.http.entity.PlanAddEntity;
import com.dramerio.model.patrolsysplan.http.entity.PlanListEntity;
import com.dramerio.model.patrolsysplan.http.entity.RoleListEntity;
import com.dramerio.model.patrolsysplan.model.interf.BaseIF;
import com.dramerio.model.patrolsysplan.model.interf.IPicsEventCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPicsListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanAddCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanCloseCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanDeleteCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanStartCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPropertyListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IRoleListCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CPlanNetwork {
    /**
     * The single DAO that every request method uses. It is assigned only in the constructor, so
     * the methods never check it for null.
     */
    private IPlanHttpDao mIPlanHttpDao;

    public CPlanNetwork() {
        mIPlanHttpDao = new IPlanHttpImpl();
    }

    /* 添加计划 */
    public void addPlan(Map<String, String> param, final IPlanAddCallback<IPlanList> callback) {
        // The DAO delivers the result later through the listener, so this method returns before
        // the plan exists. Callers must wait for the callback and not use a return value.
        mIPlanHttpDao.addPlan(param, new OnRequestListener<PlanAddEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PlanAddEntity planAddEntity) {
                // Only the exact string "0" counts as success. A null code also fails, because
                // "0".equals(null) is false. The listener calls its own onRequestFailed with a
                // VolleyEntity built from the code and message, so the caller gets onPlanAddFailed
                // for a rejected add, just as for a network error.
                if (!"0".equals(planAddEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(planAddEntity.getCode(), planAddEntity.getMsg()));
                } else {
                    // When the code is "0", getData is assumed to be non-null. The returned fields
                    // are copied into a new CPlanList. Unlike requestPlanList, no cover item is
                    // set here.
                    PlanAddEntity.PlanAddInfo planAddInfo = planAddEntity.getData();
                    IPlanList iPlanList = new CPlanList();
                    iPlanList.setCover(planAddInfo.getCover());
                    iPlanList.setPlan(planAddInfo.getPlan());
                    iPlanList.setPlanID(planAddInfo.getPlan_id());
                    iPlanList.setCreateTime(planAddInfo.getCreate_time());
                    iPlanList.setStatus(planAddInfo.getStatus());
                    iPlanList.setExecTime(planAddInfo.getExec_time());
                    iPlanList.setStoreList(planAddInfo.getStore_list());
                    // A null callback is allowed. The request still runs and its result is
                    // dropped.
                    if (callback != null) {
                        callback.onPlanAddSuccess(iPlanList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onPlanAddFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Unlike the other methods, this one does not check the response code. Every BaseEntity that
     * arrives goes to base.onSuccess, so base must read the code itself. base is used without a
     * null check, so callers must pass a non-null handler. On failure only the message string goes
     * through, not the code.
     */
    public void addEvent(Map<String, String> param, final BaseIF<BaseEntity> base) {
        mIPlanHttpDao.addEvent(param, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                base.onFailed(volleyEntity.getMsg());
            }

            @Override
            public void onRequestSuccess(int requestCode, BaseEntity kDeleteRes) {
                base.onSuccess(kDeleteRes);
            }
        });
    }


    /* 计划列表 */
    public void requestPlanList(final IPlanListCallback<List<IPlanList>> callback) {
        mIPlanHttpDao.planList(new OnRequestListener<PlanListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PlanListEntity planListBean) {
                if (!"0".equals(planListBean.getCode())) {
                    // The same code check as in addPlan: a non-"0" code is turned into
                    // onPlanListHTTPFailed with the server's code and message.
                    onRequestFailed(requestCode, new VolleyEntity(planListBean.getCode(), planListBean.getMsg()));
                } else {
                    List<IPlanList> newList = new ArrayList<IPlanList>();
                    // One CPlanList is built per entry, and the server's order is kept. An empty
                    // data array still counts as success and delivers an empty list.
                    for (PlanListEntity.PlanListInfo entity : planListBean.getData()) {
                        IPlanList iPlanList = new CPlanList();
                        iPlanList.setPlanID(entity.getPlan_id());
                        iPlanList.setPlan(entity.getPlan());
                        iPlanList.setCover(entity.getCover());
                        iPlanList.setCreateTime(entity.getCreate_time());
                        iPlanList.setStatus(entity.getStatus());
                        iPlanList.setStoreList(entity.getStore_list());
                        iPlanList.setExecTime(entity.getExec_time());
                        // This is the only place where the cover item is copied into a plan bean.
                        iPlanList.setCoverItem(entity.getCover_item());

                        newList.add(iPlanList);
                    }

                    if (callback != null) {
                        callback.onPlanListHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                // Failures keep the whole VolleyEntity, so the caller can read the code as well as
                // the message.
                if (callback != null) {
                    callback.onPlanListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /* 图片列表 */
    public void requestPicsList(String planID, String createTime, String limit, final IPicsListCallback<List<IShotPicture>> callback) {
        // planID, createTime and limit are passed to the DAO unchanged. This method does not check
        // or parse them.
        mIPlanHttpDao.picsList(planID, createTime, limit, new OnRequestListener<PicsListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PicsListEntity picsListBean) {
                if (!"0".equals(picsListBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(picsListBean.getCode(), picsListBean.getMsg()));
                } else {
                    List<IShotPicture> newList = new ArrayList<IShotPicture>();
                    IShotPicture iShotPicture;
                    // The DateUtils instance is fetched once before the loop, and every picture's
                    // screenshot time is converted with it.
                    DateUtils dateUtils = DateUtils.getInstance();
                    for (PicsListEntity.PicsListInfo entity : picsListBean.getData()) {
                        iShotPicture = new CShotPicture();
                        iShotPicture.setPicID(entity.getPic_id());
                        iShotPicture.setID(entity.getId());
                        iShotPicture.setStoreID(entity.getStore_id());
                        iShotPicture.setPropertyID(entity.getProperty_id());
                        iShotPicture.setChannel(entity.getChannel_id());
                        iShotPicture.setDeviceAutoID(entity.getDevice_auto_id());
                        // The bean's url comes from pic_url here. requestPicsIntelligent fills it
                        // from pic_info instead.
                        iShotPicture.setUrl(entity.getPic_url());
                        iShotPicture.setPlanID(entity.getPlan_id());
                        iShotPicture.setCreateTime(entity.getCreate_time());
                        // Concatenating with "" turns whatever convertoDate returns into a String.
                        // A null result would be stored as the text "null".
                        iShotPicture.setVisitTime(""+dateUtils.convertoDate(entity.getScreenshot_time()));
                        newList.add(iShotPicture);
                    }

                    // The list is sorted before the callback, so callers always get it ordered.
                    // Comparing rhs against lhs reverses the natural order of createTime, so
                    // larger values come first: create times 5, 9, 7 come out as 9, 7, 5. A
                    // picture whose createTime is null would make the comparison throw.
                    Collections.sort(newList, new Comparator<IShotPicture>() {
                        @Override
                        public int compare(IShotPicture lhs, IShotPicture rhs) {
                            return rhs.getCreateTime().compareTo(lhs.getCreateTime());
                        }
                    });

                    if (callback != null) {
                        callback.onPicsListHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                // The whole VolleyEntity is passed on, matching requestPlanList and unlike the
                // delete and close methods.
                if (callback != null) {
                    callback.onPicsListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /* 开始计划 */
    public void requestStratPlan(final IPlanList iPlanList, final IPlanStartCallback<IPlanList> callback) {
        // Only the plan id is sent. iPlanList must be non-null because its id is read before the
        // request starts.
        mIPlanHttpDao.startPlan(iPlanList.getPlanID(), new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity planListBean) {
                if (!"0".equals(planListBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(planListBean.getCode(), planListBean.getMsg()));
                } else {
                    if (callback != null) {
                        // On success the same iPlanList object the caller passed in is returned.
                        // This method does not change its status, so callers that show status must
                        // update it themselves.
                        callback.onPlanStartSuccess(iPlanList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onPlanStartFailed(volleyEntity);
                }
            }
        });
    }

    /* 关闭计划 */
    public void requestClosePlan(final IPlanList iPlanList, final IPlanCloseCallback<IPlanList> callback) {
        // Closing follows the same pattern as starting: the request carries only the plan id, and
        // success returns the caller's own object unchanged.
        mIPlanHttpDao.closePlan(iPlanList.getPlanID(), new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity stopPlanBean) {
                if (!"0".equals(stopPlanBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(stopPlanBean.getCode(), stopPlanBean.getMsg()));
                } else {
                    if (callback != null) {
                        callback.onPlanCloseSuccess(iPlanList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    // Only the message string reaches the callback; the failure code is dropped at
                    // this point.
                    callback.onPlanCloseFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /* 删除计划 */
    public void requestDeletePlan(final IPlanList iPlanList, final IPlanDeleteCallback<IPlanList> callback) {
        // The plan id is read right away, so iPlanList must be non-null. Success returns the
        // caller's object so it can be taken out of the list on screen.
        mIPlanHttpDao.deletePlan(iPlanList.getPlanID(), new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity deletePlanBean) {
                if (!"0".equals(deletePlanBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(deletePlanBean.getCode(), deletePlanBean.getMsg()));
                } else {
                    if (callback != null) {
                        callback.onPlanDeleteSuccess(iPlanList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    // As with close, the callback receives only the failure message.
                    callback.onPlanDeleteFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /* 关联事件 */
    public void requestPicsEvent(String picID, final IPicsEventCallback<List<IPicsEvent>> callback) {
        // The request uses a picture id. The response is a list of events, each possibly with
        // several properties.
        mIPlanHttpDao.picsEvent(picID, new OnRequestListener<PicsEventEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PicsEventEntity picsEventBean) {
                if (!"0".equals(picsEventBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(picsEventBean.getCode(), picsEventBean.getMsg()));
                } else {
                    List<IPicsEvent> newList = new ArrayList<IPicsEvent>();
                    IPicsEvent iPicsEvent;
                    // One CPicsEvent is built per returned event, in server order. An empty data
                    // array delivers an empty list as success.
                    for (PicsEventEntity.PicsEvent entity : picsEventBean.getData()) {
                        iPicsEvent = new CPicsEvent();
                        iPicsEvent.setEventID(entity.getEvent_id());
                        iPicsEvent.setEventType(entity.getEvent_type());
                        iPicsEvent.setEventStatus(entity.getEvent_status());
                        iPicsEvent.setStoreID(entity.getStore_id());
                        iPicsEvent.setStoreName(entity.getStore_name());
                        iPicsEvent.setUserID(entity.getUser_id());
                        iPicsEvent.setPicID(entity.getPic_id());
                        iPicsEvent.setPicUrl(entity.getPic_url());
                        iPicsEvent.setCreateTime(entity.getCreate_time());

                        List<PicsEventEntity.PicsProperty> listProperty = entity.getProperty_list();
                        // A null or empty property list is skipped, and the event is still added
                        // without properties. Each property is added as an id/name pair through
                        // addPropertyList.
                        if (listProperty != null && 0 != listProperty.size()) {
                            for (PicsEventEntity.PicsProperty entityInfo : entity.getProperty_list()) {
                                iPicsEvent.addPropertyList(entityInfo.getProperty_id(), entityInfo.getProperty_name());
                            }
                        }

                        newList.add(iPicsEvent);
                    }

                    if (callback != null) {
                        callback.onPicsEventSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    // Event failures also go to the caller as the message string only.
                    callback.onPicsEventFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /* 用户角色 */
    public void requestRoleList(final IRoleListCallback<List<IRoleList>> callback) {
        mIPlanHttpDao.getRoleList(new OnRequestListener<RoleListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, RoleListEntity roleBean) {
                if (!"0".equals(roleBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(roleBean.getCode(), roleBean.getMsg()));
                } else {
                    List<IRoleList> newList = new ArrayList<IRoleList>();
                    // Each role's id, name and user count are copied into a CRoleList, in server
                    // order.
                    for (RoleListEntity.Data entity : roleBean.getData()) {
                        IRoleList iRoleList = new CRoleList();
                        iRoleList.setRoleID(entity.getRole_id());
                        iRoleList.setRoleName(entity.getRoles_name());
                        iRoleList.setUserCount(entity.getUser_count());

                        newList.add(iRoleList);
                    }

                    if (callback != null) {
                        callback.onRoleListHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    // The role-list callback receives only the failure message.
                    callback.onRoleListHTTPFailed(volleyEntity.getMsg());
                }
            }
        });

    }

    /* 事件类型 */
    public void requestPropertyList(final IPropertyListCallback<List<IPropertyList>> callback) {
        mIPlanHttpDao.getAttriList(new OnRequestListener<AttributeEntity>() {

            @Override
            public void onRequestSuccess(int requestCode, AttributeEntity attributeBean) {
                if (!"0".equals(attributeBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(attributeBean.getCode(), attributeBean.getMsg()));
                } else {
                    List<IPropertyList> newList = new ArrayList<IPropertyList>();
                    // Each attribute entry becomes a CPropertyList holding only its id and name.
                    // An empty data array delivers an empty list as success.
                    for (AttributeEntity.Data entity : attributeBean.getData()) {
                        IPropertyList iPropertyList = new CPropertyList();
                        iPropertyList.setPropertyID(entity.getProperty_id());
                        iPropertyList.setPropertyName(entity.getProperty_name());

                        newList.add(iPropertyList);
                    }

                    if (callback != null) {
                        callback.onPropertyListHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    // The property-list callback receives only the failure message.
                    callback.onPropertyListHTTPFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /**
     * This method reuses IPicsListCallback, so the caller gets the same success and failure calls
     * as requestPicsList. It sends an extra page argument, and the pictures sit in a nested result
     * list.
     */
    public void requestPicsIntelligent(String planID, String createTime, String page, String limit, final IPicsListCallback<List<IShotPicture>> callback) {
        mIPlanHttpDao.picsIntelligent(planID, createTime, page, limit, new OnRequestListener<IntelligentEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, IntelligentEntity picsIntelligentBean) {
                if (!"0".equals(picsIntelligentBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(picsIntelligentBean.getCode(), picsIntelligentBean.getMsg()));
                } else {
                    List<IShotPicture> newList = new ArrayList<IShotPicture>();
                    IShotPicture iShotPicture;
                    // Here data is one object and not a list. If data is null, or its result list
                    // is null or empty, nothing is added, and an empty list is still delivered as
                    // success.
                    IntelligentEntity.IntelligentPics entity = picsIntelligentBean.getData();
                    DateUtils dateUtils = DateUtils.getInstance();
                    if (entity != null) {
                        List<IntelligentEntity.IntelligentResult> listResult = entity.getResult();
                        if (listResult != null && 0 != listResult.size()) {
                            for (IntelligentEntity.IntelligentResult data : listResult) {
                                iShotPicture = new CShotPicture();
                                iShotPicture.setPicID(data.getPic_id());
                                iShotPicture.setID(data.getId());
                                iShotPicture.setStoreID(data.getStore_id());
                                iShotPicture.setPropertyID(data.getProperty_id());
                                iShotPicture.setChannel(data.getChannel_id());
                                iShotPicture.setDeviceAutoID(data.getDevice_auto_id());
                                // The picture url comes from pic_info in this response, not from
                                // pic_url as in requestPicsList.
                                iShotPicture.setUrl(data.getPic_info());
                                iShotPicture.setPlanID(data.getPlan_id());
                                // Only this method sets the picture type. Beans from
                                // requestPicsList keep whatever default type CShotPicture has.
                                iShotPicture.setType(data.getType());
                                iShotPicture.setCreateTime(data.getCreate_time());
                                iShotPicture.setVisitTime(""+dateUtils.convertoDate(data.getScreenshot_time()));
                                newList.add(iShotPicture);
                            }
                        }
                    }
                    // This is the same newest-first sort on createTime as in requestPicsList.
                    // Sorting an empty list is harmless, so it runs even when nothing was parsed.
                    Collections.sort(newList, new Comparator<IShotPicture>() {
                        @Override
                        public int compare(IShotPicture lhs, IShotPicture rhs) {
                            return rhs.getCreateTime().compareTo(lhs.getCreateTime());
                        }
                    });
                    if (callback != null) {
                        callback.onPicsListHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    // The whole VolleyEntity is passed on, matching requestPicsList, because both
                    // use the same callback type.
                    callback.onPicsListHTTPFailed(volleyEntity);
                }
            }
        });

    }

    /* 删除图片 */
    public void requestDelImg(String planId, String imgId, final IPlanDeleteCallback<Void> callback) {
        // planId and imgId are passed to the DAO unchanged. The response is only checked for its
        // code.
        mIPlanHttpDao.requestDelImg(planId, imgId, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity deleteImgBean) {
                if (!"0".equals(deleteImgBean.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(deleteImgBean.getCode(), deleteImgBean.getMsg()));
                } else {
                    if (callback != null) {
                        // The delete callback is reused with type Void, so success carries null.
                        // Callers must not expect the deleted picture object back.
                        callback.onPlanDeleteSuccess(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    // A failed image delete reports only the message, just like a failed plan
                    // delete.
                    callback.onPlanDeleteFailed(volleyEntity.getMsg());
                }
            }
        });
    }



}
