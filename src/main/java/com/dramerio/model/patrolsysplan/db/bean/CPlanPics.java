/*
 * Groups shot pictures under one time string and derives shorter date forms from that string. The
 * time is either set directly or taken from the first picture passed to the constructor.
 */
package com.dramerio.model.patrolsysplan.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.List;

public class CPlanPics implements IPlanPics {

    private String      mTime;
    private List<IShotPicture> mList = new ArrayList<>();

    public CPlanPics() {

    }
    /**
     * Uses the picture's create time as the group time and makes that picture the first list
     * entry.
     */
    public CPlanPics(IShotPicture iPicsList){
        this.mTime = iPicsList.getCreateTime();
        this.mList.add(iPicsList);

    }
    @Override
    public void setTime(String times) {
        this.mTime = times;
    }

    @Override
    public String getTime() {
        return this.mTime;
    }

    @Override
    public String getTimeYMD() {
        // Keeps everything before the last space and gives "" for null. A non-null time with no
        // space makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return mTime==null ? "" : mTime.substring(0, mTime.lastIndexOf(" "));
    }

    @Override
    public String getTimeYMDHM() {
        // Same approach, cutting at the last colon instead, so a time with seconds loses the
        // seconds part. A time with no colon throws in the same way.
        return mTime==null ? "" : mTime.substring(0, mTime.lastIndexOf(":"));
    }

    @Override
    public void addPicsList(IShotPicture iPicsList) {
        this.mList.add(iPicsList);
    }

    @Override
    public List<IShotPicture> getPicList(){
        return this.mList;
    }
}
