/*
 * An area record with its own id, parent id, name, level, update time and int type. Besides the
 * stored sort letter, paserSortLetter returns a sort letter of its own.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreArea {

    void setAreaId(String areaID);

    String getAreaId();

    void setParentAreaId(String parentAreaID);

    String getParentAreaId();

    void setAreaName(String areaName);

    String getAreaName();

    void setLevel(String levels);

    String getLevel();

    void setLastUpTime(String lastUpTime);

    String getLastUpTime();

    void setSortLetter(String sortLetter);

    String getSortLetter();

    String paserSortLetter();

    void setType(int type);

    int getType();
}
