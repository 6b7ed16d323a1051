/*
 * Contract for a group of IShotPicture items under one time value, which also gives two formatted
 * readings of that time.
 */
package com.dramerio.model.leavepost.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;
import java.util.List;

/**
 * 按时间分组的离岗抓拍图片
 */
public interface IGuardPics {

	public void setTime(String times);

	public String getTime();

	public String getTimeYMD();

	public String getTimeYMDHM();

	public void addPicsList(IShotPicture iPicsList);

	public List<IShotPicture> getPicList();

}
