/*
 * Groups shot pictures under one time string and derives shorter forms of that time by cutting at
 * its last space or last colon.
 */
package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.List;

public class CGuardPics implements IGuardPics {
    private String mTime;
    private List<IShotPicture> mList;

    public CGuardPics() {
        // The list starts empty and is never null, so addPicsList can be called at once.
        mList = new ArrayList<IShotPicture>();
    }

    public CGuardPics(IShotPicture iGuardPics) {
        mList = new ArrayList<IShotPicture>();
        // The group takes its time from the first picture's create time.
        mTime = iGuardPics.getCreateTime();
        mList.add(iGuardPics);
    }

    @Override
    public void setTime(String time) {
        this.mTime = time;
    }

    @Override
    public String getTime() {
        return mTime;
    }

    @Override
    public String getTimeYMD() {
        // Keeps the text before the last space, e.g. "day 10:15:30" gives "day"; a non-null time
        // with no space makes lastIndexOf return -1 and substring throws.
        return mTime == null ? "" : mTime.substring(0, mTime.lastIndexOf(" "));
    }

    @Override
    public String getTimeYMDHM() {
        // Keeps the text before the last colon, e.g. "day 10:15:30" gives "day 10:15"; a time with
        // no colon throws the same way.
        return mTime == null ? "" : mTime.substring(0, mTime.lastIndexOf(":"));
    }

    @Override
    public void addPicsList(IShotPicture iGuardPics) {
        mList.add(iGuardPics);
    }

    @Override
    public List<IShotPicture> getPicList() {
        return mList;
    }
}
