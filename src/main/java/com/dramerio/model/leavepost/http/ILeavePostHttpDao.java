/*
 * Server calls for plans, pictures, receivers and devices. Each call except cancelRequestCode and
 * getAllReceivePeople reports back through an OnRequestListener typed to the entity it parses.
 * Adding a plan takes a store id, while edit, delete, open, close and the device and receiver
 * queries take a plan id.
 */
package com.dramerio.model.leavepost.http;

import com.dramerio.model.leavepost.http.entity.GuardDeviceEntity;
import com.dramerio.model.leavepost.http.entity.GuardListEntity;
import com.dramerio.model.leavepost.http.entity.GuardPicsEntity;
import com.dramerio.model.leavepost.http.entity.GuardReceiverEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;

/**
 * 离岗方案的服务端接口
 */
public interface ILeavePostHttpDao {

	/**
	 * Takes an int code, so a pending request can be dropped by its code rather than by its
	 * listener.
	 */
	public void cancelRequestCode(int requestCode);

	public void requestGuardList(final OnRequestListener<GuardListEntity> listener);

	/**
	 * count and cursor travel as strings; GuardPicsEntity carries next_cursor, which a caller can
	 * hold on to and pass back as cursor for the following page.
	 */
	public void requestGuardPics(String planID,String count,String cursor,final OnRequestListener<GuardPicsEntity> listener);

	public void requestGuardReceiver(String planID,final OnRequestListener<GuardReceiverEntity> listener);

	/**
	 * time, devices and user ids are all passed as single strings, so any list must already be
	 * joined into one value by the caller.
	 */
	public void requestGuardAdd(String storeID, String time, String devices,String usetIds,final OnRequestListener<BaseEntity> listener);

	public void requestGuardEdit(String planID, String time, String devices,String usetIds,final OnRequestListener<BaseEntity> listener);

	public void requestGuardDel(String planID,final OnRequestListener<BaseEntity> listener);

	public void requestGuardOpen(String planID,final OnRequestListener<BaseEntity> listener);

	public void requestGuardClose(String planID,final OnRequestListener<BaseEntity> listener);

	public void requestLeavePostDevices(String planID,final OnRequestListener<GuardDeviceEntity> listener);

	/**
	 * Takes no listener and returns nothing.
	 */
	public void getAllReceivePeople();

	/**
	 * picIds is one string, so several ids go in one joined value.
	 */
	public void deletePicture(String plandId,String picIds,final OnRequestListener<BaseEntity> listener);

}
