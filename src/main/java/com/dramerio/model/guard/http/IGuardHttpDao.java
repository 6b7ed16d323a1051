/*
 * Declares the guard-plan HTTP calls. Each request method reports through an OnRequestListener
 * typed to its response entity, and plain actions such as delete, open and close get a BaseEntity.
 */
package com.dramerio.model.guard.http;

import com.dramerio.model.guard.http.entity.GuardDeviceEntity;
import com.dramerio.model.guard.http.entity.GuardListEntity;
import com.dramerio.model.guard.http.entity.GuardPicsEntity;
import com.dramerio.model.guard.http.entity.GuardReceiverEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;

/**
 * 值岗方案的服务端接口
 */
public interface IGuardHttpDao {

	/**
	 * Cancels by an int request code rather than by listener or plan id.
	 */
	public void cancelRequestCode(int requestCode);

	public void requestGuardList(final OnRequestListener<GuardListEntity> listener);

	/**
	 * count and cursor are strings, as are all the other arguments here, so any numbers must be
	 * formatted by the caller.
	 */
	public void requestGuardPics(String planID, String count, String cursor, final OnRequestListener<GuardPicsEntity> listener);

	public void requestGuardReceiver(String planID, final OnRequestListener<GuardReceiverEntity> listener);

	/**
	 * Add is keyed by a store id while edit is keyed by a plan id; the cycle, user id and device
	 * arguments match in both.
	 */
	public void requestGuardAdd(String storeID, String execute_cycle, String usetIds, String devices, final OnRequestListener<BaseEntity> listener);

	public void requestGuardEdit(String planID, String execute_cycle, String usetIds, String devices, final OnRequestListener<BaseEntity> listener);

	public void requestGuardDel(String planID, final OnRequestListener<BaseEntity> listener);

	public void requestGuardOpen(String planID, final OnRequestListener<BaseEntity> listener);

	public void requestGuardClose(String planID, final OnRequestListener<BaseEntity> listener);

	public void deletePicture(String plandId, String picIds, final OnRequestListener<BaseEntity> listener);

	/**
	 * Takes no listener, so its result does not come back through this interface.
	 */
	public void getAllReceivePeople();

	/**
	 * Reports the plan's devices as a GuardDeviceEntity.
	 */
	public void requestLeavePostDevices(String planID, final OnRequestListener<GuardDeviceEntity> listener);

}
