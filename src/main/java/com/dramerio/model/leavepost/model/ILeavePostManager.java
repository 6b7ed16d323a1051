/*
 * Front for plan work. It is given a Context, a message id and a user token, then offers list,
 * picture, receiver, device and change requests, each reporting through a callback. Change calls
 * carry Void as their result type. Lists arrive as the interface types IGuardList, IShotPicture
 * and IUserList rather than the response entities.
 */
package com.dramerio.model.leavepost.model;

import android.content.Context;
import com.dramerio.model.leavepost.db.bean.Devices;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.model.interf.ILeavePostADDCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostCloseCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostDELCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostEditCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostOpenCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostPicsCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostReceiverCallback;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.volley.BaseIF;
import java.util.List;

/**
 * 离岗方案管理
 */
public interface ILeavePostManager {

	/**
	 * Takes a Context and a belong string before other calls use the manager.
	 */
	public void init(Context context, String belong);

	/**
	 * Set from a Class but read back as a String, so an implementation turns the class into text.
	 */
	public void setMessageID(Class<?> cls);

	public String getMessageID();

	public void setUserToken(String strToken);

	public String getUserToken();

	/**
	 * Delivers the same List<IGuardList> type as queryLeavePostList.
	 */
	public void requestLeavePostList(final ILeavePostListCallback<List<IGuardList>> callback);

	/**
	 * Pictures come back as IShotPicture items, not as GuardPicsEntity.
	 */
	public void requestLeavePostPics(String planid, String count, String cursor, ILeavePostPicsCallback<List<IShotPicture>> callback);

	public void requestLeavePostReceiver(String planid, ILeavePostReceiverCallback<List<IUserList>> callback);

	/**
	 * Adding goes by store id; every later change to the plan goes by plan id.
	 */
	public void requestLeavePostAdd(String storeID, String time, String devices, String usetIds, ILeavePostADDCallback<Void> callback);

	public void requestLeavePostEdit(String planid, String time, String devices, String usetIds, ILeavePostEditCallback<Void> callback);

	public void requestLeavePostDel(final String planID, final ILeavePostDELCallback<Void> callback);

	public void requestLeavePostOpen(final String planID, final ILeavePostOpenCallback<Void> callback);

	public void requestLeavePostClose(final String planID, final ILeavePostCloseCallback<Void> callback);

	public void queryLeavePostList(final ILeavePostListCallback<List<IGuardList>> callback);

	/**
	 * Uses the shared BaseIF type for its result instead of a leave-post callback.
	 */
	public void requestLeavePostDevices(String id, BaseIF<List<Devices>> iLeavePostDevice);

	/**
	 * picids is a single string, so several ids are joined before the call.
	 */
	public void requestDelLeavePostPicture(final String plan_id,String picids, final ILeavePostDELCallback<Void> callback);

}
