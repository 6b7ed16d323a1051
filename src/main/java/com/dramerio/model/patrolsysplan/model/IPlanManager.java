/*
 * Plan feature facade that the UI calls. Results come back through callbacks typed with the
 * IPlanList, IShotPicture, IPicsEvent, IRoleList or IPropertyList beans, never as return values.
 * List loads pass callbacks that have separate DB-success and HTTP-success methods, so one request
 * can report a cached list and a network list. Start, close and delete take the whole IPlanList
 * and hand a typed result to the callback.
 */
package com.dramerio.model.patrolsysplan.model;

import com.dramerio.model.patrolsysplan.db.bean.IPicsEvent;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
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
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;
import java.util.Map;

public interface IPlanManager {
    void addPlan(Map<String, String> param, IPlanAddCallback<IPlanList> callback);

    void addEvent(Map<String, String> param, BaseIF<BaseEntity> callback);

    /**
     * The limit is text, matching the page_size parameter of IPlanSqliteDao.queryPlanList.
     */
    void loadPlanList(String limit, IPlanListCallback<List<IPlanList>> callback);

    /**
     * Takes no limit, unlike loadPlanList.
     */
    void refrshPlanList(IPlanListCallback<List<IPlanList>> callback);

    void loadPicsList(String planID, String limit, IPicsListCallback<List<IShotPicture>> callback);

    /**
     * Overload of the method above that adds an ID, in the same argument order as
     * IPlanHttpDao.picsList.
     */
    void loadPicsList(String planID, String ID, String limit, IPicsListCallback<List<IShotPicture>> callback);

    void refreshPicsList(String planID, String ID, String limit, IPicsListCallback<List<IShotPicture>> callback);

    void startPlan(IPlanList iPlanList, IPlanStartCallback<IPlanList> callback);

    void closePlan(IPlanList iPlanList, IPlanCloseCallback<IPlanList> callback);

    void deletePlan(IPlanList iPlanList, IPlanDeleteCallback<IPlanList> callback);

    void loadPicsEvent(String picID, IPicsEventCallback<List<IPicsEvent>> callback);

    /**
     * The boolean is handed on as isHttpRequest, and results land on either the DB or the HTTP
     * success method of the callback.
     */
    void loadRoleList(boolean isHttpRequest, IRoleListCallback<List<IRoleList>> callback);

    void loadPropertyList(boolean isHttpRequest, IPropertyListCallback<List<IPropertyList>> callback);

    /**
     * Reports through IPicsListCallback like the picture loads, so intelligent results reach the
     * UI as IShotPicture lists too.
     */
    void refreshIntelligent(String planID, String id, String page, String limit, IPicsListCallback<List<IShotPicture>> callback);

    /**
     * The success payload is typed Void, so the only value onPlanDeleteSuccess can receive here is
     * null.
     */
    void requestDelImg(String planId, String imgId, IPlanDeleteCallback<Void> callback);
}
