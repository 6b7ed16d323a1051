/*
 * Contract for one row of an event list: event id, type, flag, pictures, timestamps, store, user,
 * property names, status, handling info, participants, score, read count and a time-out marker.
 * Each row also carries the paging cursors. The pending-events fragment reads the next and current
 * cursors from the first row of each page to request the following page, and it stops paging when
 * the next cursor is empty.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventListEntity;

import java.util.List;

public interface IEventList {

	public void setEventID(String eventID);

	public String getEventID();

	public void setEventType(String time);

	public String getEventType();

	public void setPicID(String picID);

	public String getPicID();

	public void setPicInfoList(List<EventListEntity.EventPicInfo> list);

	public List<EventListEntity.EventPicInfo> getPicInfoList();

	public void setEventFlag(String floag);

	public String getEventFlag();

	public void setCreateTime(String currentTime);

	public String getCreateTime();

	public void setPropertyIDS(String ids);

	public String getPropertyIDS();

	public void setPicUrl(String picUrl);

	public String getPicUrl();

	/**
	 * The list fragment reads both cursors only from the first row of a page; values on later rows
	 * are not used there.
	 */
	public void setNextCursor(String cursor);

	public String getNextCursor();

	public void setCurrentCursor(String cursor);

	public String getCurrentCursor();

	public void setStoreID(String storeId);

	public String getStoreID();

	public void setStoreName(String name);

	public String getStoreName();

	public void setUserID(String id);

	public String getUserID();

	public void setAlias(String alias);

	public String getAlias();

	public void setPropertyNames(String names);

	public String getPropertyNames();

	public void setLiftStatus(String liftStatus);

	public String getLifeStatus();

	public void setEventTypeName(String name);

	public String getEventTypeName();

	public void setEventStatus(String status);

	public String getEventStatus();

	public void setEventHandle(EventDetailEntity.EventHandle handle);

	public EventDetailEntity.EventHandle getEventHandle();

	public void setReadStatusCount(int count);

	public int getReadStatusCount();

	/**
	 * Participants come as detail-entity user records here, not as IEventUser objects.
	 */
	public List<EventDetailEntity.EventUserInfo> getUserList();

	public void setUserList(List<EventDetailEntity.EventUserInfo> list);

	public EventListEntity.ScoreInfo getScore();

	public void setScore(EventListEntity.ScoreInfo score);

	public void setTimeOutEvent(boolean is);

	public boolean getTimeOutEvent();

}
