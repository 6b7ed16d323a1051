/*
 * Holds one store area node: its ID, parent ID, name, level, type, update time and an index letter
 * used for alphabetic grouping. The letter can be stored as given, or recomputed from the name by
 * paserSortLetter. That method converts the name with SortLetterUtils and keeps a single
 * upper-case A–Z letter, using "#" for everything else.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.util.SortLetterUtils;

public class CStoreArea implements IStoreArea {
    private String          area_id;
    private String          parent_area_id;
    private String          area_name;
    private String          level;
    private String          sort_letter;
    private String          last_uptime;
    /**
     * Stays 0 when a constructor without a type argument is used.
     */
    private int             area_type;

    public CStoreArea() {}

    public CStoreArea(String areaName) {
        this.area_name = areaName;
    }

    /**
     * Callers pass lastUpTime before sortLetter; swapping them still compiles because both are
     * strings.
     */
    public CStoreArea(String areaID, String parentAreaID, String areaName, String levels,
                      String lastUpTime, String sortLetter, int type) {
        this.area_id        = areaID;
        this.parent_area_id = parentAreaID;
        this.area_name      = areaName;
        this.level          = levels;
        this.sort_letter    = sortLetter;
        this.last_uptime    = lastUpTime;
        this.area_type      = type;
    }

    @Override
    public void setAreaId(String areaID) {
        this.area_id = areaID;
    }

    @Override
    public String getAreaId() {
        return this.area_id;
    }

    @Override
    public void setParentAreaId(String parentAreaID) {
        this.parent_area_id = parentAreaID;
    }

    @Override
    public String getParentAreaId() {
        return this.parent_area_id;
    }

    @Override
    public void setAreaName(String areaName) {
        this.area_name = areaName;
    }

    @Override
    public String getAreaName() {
        return this.area_name;
    }

    @Override
    public void setLevel(String levels) {
        this.level = levels;
    }

    @Override
    public String getLevel() {
        return this.level;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return this.last_uptime;
    }

    @Override
    public void setSortLetter(String sortLetter) {
        this.sort_letter = sortLetter;
    }

    @Override
    public String getSortLetter() {
        return this.sort_letter;
    }

    /**
     * Overwrites sort_letter as well as returning it, so any value from setSortLetter is replaced.
     * A null or blank name gives "#". Otherwise the first character of the SortLetterUtils
     * conversion is upper-cased, and if it is not A–Z, as with a digit, it becomes "#".
     */
    @Override
    public String paserSortLetter() {
        if (null != area_name && 0 != area_name.trim().length()){
            String letter = SortLetterUtils.getInstance().parserWordsToPinyin(area_name).substring(0,1).toUpperCase();
            if (!letter.matches("[A-Z]")) {
                letter = "#";
            }
            sort_letter = letter;
            return sort_letter;
        } else {
            sort_letter = "#";
            return sort_letter;
        }
    }

    @Override
    public void setType(int type) {
        this.area_type = type;
    }

    @Override
    public int getType() {
        return this.area_type;
    }
}
