/*
 * Groups captured pictures under one time value, which can be read raw or in two date formats.
 */
package com.dramerio.model.patrolsysplan.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;
import java.util.List;

public interface IPlanPics {
    void setTime(String times);

    String getTime();

    String getTimeYMD();

    String getTimeYMDHM();

    void addPicsList(IShotPicture iPicsList);

    List<IShotPicture> getPicList();
}
