/*
 * Groups shot pictures under one time string; pictures can be added one at a time or as a whole
 * list.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;
import java.util.List;

public interface IPictureList {

    void setPictureTime(String time);

    String getPictureTime();

    void addPictureList(IShotPicture shotPicture);

    void addPictureList(List<IShotPicture> list);

    List<IShotPicture> getPictureList();
}
