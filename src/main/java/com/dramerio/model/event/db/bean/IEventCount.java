/*
 * Getter and setter pairs for four int counts, named like the fields of
 * EventCountEntity.EventCount.
 */
package com.dramerio.model.event.db.bean;

/**
 * 事件数量统计
 */
public interface IEventCount {

	public void setMy(int count);

	public int getMy();

	public void setWait(int count);

	public int getWait();

	public void setAll(int count);

	public int getAll();

	public void setDestroy(int count);

	public int getDestroy();

}
