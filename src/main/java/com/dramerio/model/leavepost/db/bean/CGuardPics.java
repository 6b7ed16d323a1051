/*
 * Groups shot pictures under one time string and gives that time cut to the date or to the minute.
 * The one-argument constructor takes its time from the first picture; pictures added later do not
 * change the time.
 */
package com.dramerio.model.leavepost.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.List;

/**离岗抓拍图片*/
public class CGuardPics implements IGuardPics{

    private String mTime;
    /**
     * Starts empty, so getPicList never returns null. It returns this same list, so callers who
     * change it change the group.
     */
    private List<IShotPicture> mList = new ArrayList<>();

    public CGuardPics() {}

    public CGuardPics(IShotPicture iPicsList) {
        mTime = iPicsList.getCreateTime();
        mList.add(iPicsList);
    }

    @Override
    public void setTime(String times) {
        mTime = times;
    }

    @Override
    public String getTime() {
        return mTime;
    }

    @Override
    public String getTimeYMD() {
        // Cuts at the last space: "day 10:15:30" gives "day". A time with no space makes
        // lastIndexOf return -1, so substring throws.
        return mTime == null ? "" : mTime.substring(0, mTime.lastIndexOf(" "));
    }

    @Override
    public String getTimeYMDHM() {
        // Cuts at the last colon: "day 10:15:30" gives "day 10:15". A time with no colon throws in
        // the same way.
        return mTime == null ? "" : mTime.substring(0, mTime.lastIndexOf(":"));
    }

    @Override
    public void addPicsList(IShotPicture iPicsList) {
        mList.add(iPicsList);
    }

    @Override
    public List<IShotPicture> getPicList() {
        return mList;
    }
}
