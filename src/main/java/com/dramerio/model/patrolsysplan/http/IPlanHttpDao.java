/*
 * Network contract for patrol plans. Each call takes an OnRequestListener typed with the entity
 * its answer is parsed into, and requests can be cancelled by an int code. Start, close, delete,
 * add-event and image-delete calls report through a bare BaseEntity. Plan, picture, event, role
 * and property calls get their own entity types.
 */
package com.dramerio.model.patrolsysplan.http;

import com.dramerio.model.patrolsysplan.http.entity.AttributeEntity;
import com.dramerio.model.patrolsysplan.http.entity.IntelligentEntity;
import com.dramerio.model.patrolsysplan.http.entity.PicsEventEntity;
import com.dramerio.model.patrolsysplan.http.entity.PicsListEntity;
import com.dramerio.model.patrolsysplan.http.entity.PlanAddEntity;
import com.dramerio.model.patrolsysplan.http.entity.PlanListEntity;
import com.dramerio.model.patrolsysplan.http.entity.RoleListEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import java.util.Map;

public interface IPlanHttpDao {
    /**
     * Cancels pending requests that were registered under this code.
     */
    void cancelRequestCode(int code);

    void addPlan(Map<String, String> requestQuery, OnRequestListener<PlanAddEntity> listener);

    void getRoleList(OnRequestListener<RoleListEntity> listener);

    void getAttriList(OnRequestListener<AttributeEntity> listener);

    void addEvent(Map<String, String> requestQuery, OnRequestListener<BaseEntity> listener);

    void planList(OnRequestListener<PlanListEntity> listener);

    /**
     * Every argument is text, including the id and the limit beside the plan id.
     */
    void picsList(String planID, String ID, String limit, OnRequestListener<PicsListEntity> listener);

    void startPlan(String planID, OnRequestListener<BaseEntity> listener);

    void closePlan(String planID, OnRequestListener<BaseEntity> listener);

    void deletePlan(String planID, OnRequestListener<BaseEntity> listener);

    void picsEvent(String picID, OnRequestListener<PicsEventEntity> listener);

    /**
     * Takes both a page and a limit, unlike picsList, and answers with IntelligentEntity rather
     * than PicsListEntity.
     */
    void picsIntelligent(String planID, String id, String page, String limit, OnRequestListener<IntelligentEntity> listener);

    /**
     * All image ids travel in one string parameter.
     */
    void requestDelImg(String planID, String imgIds, OnRequestListener<BaseEntity> listener);
}
