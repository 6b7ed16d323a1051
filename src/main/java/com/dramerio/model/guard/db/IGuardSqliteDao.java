/*
 * Defines the storage operations for a user's guard list: replace all, read all, update a status
 * and delete by plan id.
 */
package com.dramerio.model.guard.db;

import com.dramerio.model.guard.db.bean.IGuardList;

import java.util.List;

public interface IGuardSqliteDao {
    void replaceGuardList(List<IGuardList> lists);

    List<IGuardList> queryGuardList();

    /**
     * In CGuardSqliteImpl, guard_id is matched against the plan_id column.
     */
    void updateGuardListStatus(String guard_id, String guard_status);

    boolean deleteGuardList(String guard_plan_id);

}
