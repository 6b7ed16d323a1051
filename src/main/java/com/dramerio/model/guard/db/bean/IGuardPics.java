/*
 * Describes a group of shot pictures that share one time string, with shorter forms of that time.
 */
package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.List;

public interface IGuardPics {

    void setTime(String time);

    String getTime();

    String getTimeYMD();

    String getTimeYMDHM();

    void addPicsList(IShotPicture iGuardPics);

    List<IShotPicture> getPicList();

}
