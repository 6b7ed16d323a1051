/*
 * Local cache contract for patrol plans, their captured pictures, roles and event properties.
 * Replace methods write whole lists, query methods read them back, and plan rows alone also have
 * single-item update and delete.
 */
package com.dramerio.model.patrolsysplan.db;

import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import java.util.List;

public interface IPlanSqliteDao {
    void replacePlanList(List<IPlanList> list);

    void replacePicsList(List<IShotPicture> list);

    void updatePlanList(IPlanList entity);

    void deletePlanList(IPlanList item);

    /**
     * Page size comes in as text, not an int, and only the plan list and picture list queries are
     * limited this way.
     */
    List<IPlanList> queryPlanList(String page_size);

    List<IShotPicture> queryPicsList(String plan_id, String page_size);

    void replaceRoleList(List<IRoleList> list);

    void replacePropertyList(List<IPropertyList> list);

    List<IRoleList> queryRoleList();

    List<IPropertyList> queryPropertyList();
}
