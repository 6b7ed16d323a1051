/*
 * Declares the operations for caching event list rows and event property names locally: bulk
 * replace, a status update by event id, and queries by flag or property id.
 */
package com.dramerio.model.event.db;

import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;

import java.util.List;

public interface IEventSqliteDao {

    void replaceEventList(List<IEventList> list, boolean isHandle);

    void updateEventList(String eventID, String status);

    List<IEventList> queryEventList(int flag);

    void replaceEventProperty(List<IEventProperty> list);

    List<IEventProperty> queryEventProperty(String property_id);

}
