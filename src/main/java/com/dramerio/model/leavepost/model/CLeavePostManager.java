/*
 * Singleton facade that forwards leave-post requests to CLeavePostNetwork and, for requests that
 * change plan state, mirrors the server's answer into CLeavePostDatabase. A full list fetch
 * replaces the local list on success and replaces it with null on failure. A plan delete removes
 * its row, and open and close set the plan's status to "0" and "1". The local write is issued only
 * after HTTP success and before the caller's callback runs, while failures are passed straight
 * through. init must run before any path that touches the database, because the private
 * constructor builds only the network layer.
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
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class CLeavePostManager implements ILeavePostManager {
	private CLeavePostNetwork mCGuardNetwork;
	/**
	 * Null until init runs; the list fetch, delete, open, close and local query paths all
	 * dereference it.
	 */
	private CLeavePostDatabase mCGuardDatabase;
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile CLeavePostManager instance = null;

	/**
	 * Each call builds a new database wrapper, and with it a new DAO and task manager, replacing
	 * the earlier one; belong becomes its user.
	 */
	public void init(Context context, String belong) {
		mCGuardDatabase = new CLeavePostDatabase(context, belong);
	}

	private CLeavePostManager() {
		mCGuardNetwork = new CLeavePostNetwork();
	}

	public static CLeavePostManager getInstance() {
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (CLeavePostManager.class) {
				if (instance == null) {
					instance = new CLeavePostManager();
				}
			}
		}
		return instance;
	}

	private String mMessageID,mUserToken;

	/**
	 * Builds the fully qualified class name, e.g. class Foo in package a.b gives "a.b.Foo".
	 */
	public void setMessageID(Class<?> cls) {
		String packageName = cls.getPackage().getName();
		String className = cls.getSimpleName();
		mMessageID = packageName + "." + className;
		PringLog.print("dramerio", "messageID: " + mMessageID);
	}

	public String getMessageID() {
		return mMessageID;
	}

	public void setUserToken(String strToken) {
		this.mUserToken = strToken;
	}

	public String getUserToken() {
		return this.mUserToken;
	}

	@Override
	public void requestLeavePostList(final ILeavePostListCallback<List<IGuardList>> callback) {

		// The wrapper's onGuardListDBSuccess is left empty; the local list is delivered only by
		// queryLeavePostList.
		mCGuardNetwork.requestGuardList(new ILeavePostListCallback<List<IGuardList>>() {
			@Override
			public void onGuardListDBSuccess(List<IGuardList> iGuardList) {

			}

			@Override
			public void onGuardListHTTPSuccess(List<IGuardList> iGuardLists) {
				// The fresh server list is queued to replace the local copy before the caller is
				// notified.
				mCGuardDatabase.replaceLeavePostList(iGuardLists);
				if (callback != null) {
					callback.onGuardListHTTPSuccess(iGuardLists);
				}
			}

			@Override
			public void onGuardListHTTPFailed(VolleyEntity entity) {
				// After a failed fetch the local list is replaced with null rather than kept.
				mCGuardDatabase.replaceLeavePostList(null);
				if (callback != null) {
					callback.onGuardListHTTPFailed(entity);
				}
			}
		});
	}

	@Override
	public void requestLeavePostPics(String planid, String count, String cursor, ILeavePostPicsCallback<List<IShotPicture>> callback) {
		// Pictures, receivers, add, edit and devices go straight to the network with no local
		// write.
		mCGuardNetwork.requestGuardPics(planid, count, cursor, callback);
	}

	@Override
	public void requestLeavePostReceiver(String planid, ILeavePostReceiverCallback<List<IUserList>> callback) {
		mCGuardNetwork.requestGuardReceiver(planid, callback);
	}

	@Override
	public void requestLeavePostAdd(String storeID, String time, String devices, String usetIds, ILeavePostADDCallback<Void> callback) {
		mCGuardNetwork.requestGuardAdd(storeID, time, devices, usetIds, callback);
	}

	@Override
	public void requestLeavePostEdit(String planid, String time, String devices, String usetIds, ILeavePostEditCallback<Void> callback) {
		mCGuardNetwork.requestGuardEdit(planid, time, devices, usetIds, callback);
	}

	@Override
	public void requestLeavePostDel(final String planID, final ILeavePostDELCallback<Void> callback) {
		mCGuardNetwork.requestGuardDel(planID, new ILeavePostDELCallback<Void>() {

			@Override
			public void onGuardDELHTTPSuccess(Void aVoid) {
				// The local row is removed only once the server confirms the delete; on failure
				// the local row is left unchanged.
				mCGuardDatabase.deleteLeavePostList(planID);
				if (callback != null) {
					callback.onGuardDELHTTPSuccess(aVoid);
				}
			}

			@Override
			public void onGuardDELHTTPFailed(VolleyEntity entity) {
				if (callback != null) {
					callback.onGuardDELHTTPFailed(entity);
				}
			}
		});
	}

	@Override
	public void requestLeavePostOpen(final String planID, final ILeavePostOpenCallback<Void> callback) {
		mCGuardNetwork.requestGuardOpen(planID, new ILeavePostOpenCallback<Void>() {
			@Override
			public void onGuardOpenHTTPSuccess(Void aVoid) {
				// An open marks the plan with status "0" locally; a close marks it "1".
				mCGuardDatabase.updateLeavePostList(planID, "0");
				if (callback != null) {
					callback.onGuardOpenHTTPSuccess(aVoid);
				}
			}

			@Override
			public void onGuardOpenHTTPFailed(VolleyEntity entity) {
				if (callback != null) {
					callback.onGuardOpenHTTPFailed(entity);
				}
			}
		});
	}

	@Override
	public void requestLeavePostClose(final String planID, final ILeavePostCloseCallback<Void> callback) {
		mCGuardNetwork.requestGuardClose(planID, new ILeavePostCloseCallback<Void>() {
			@Override
			public void onGuardCloseHTTPSuccess(Void aVoid) {
				mCGuardDatabase.updateLeavePostList(planID, "1");
				if (callback != null) {
					callback.onGuardCloseHTTPSuccess(aVoid);
				}
			}

			@Override
			public void onGuardCloseHTTPFailed(VolleyEntity entity) {
				if (callback != null) {
					callback.onGuardCloseHTTPFailed(entity);
				}
			}
		});
	}

	@Override
	public void queryLeavePostList(final ILeavePostListCallback<List<IGuardList>> callback) {
		// Reads only the local database and sends no network request; results arrive through
		// onGuardListDBSuccess.
		mCGuardDatabase.queryLeavePostList(callback);
	}

	@Override
	public void requestLeavePostDevices(String id, BaseIF<List<Devices>> iLeavePostDevice) {
		mCGuardNetwork.requestLeavePostDevices(id, iLeavePostDevice);
	}

	@Override
	public void requestDelLeavePostPicture(final String plan_id,String picids, final ILeavePostDELCallback<Void> callback) {
		// Unlike a plan delete, a picture delete writes nothing locally and only relays both
		// outcomes.
		mCGuardNetwork.requestPictureDelete(plan_id,picids,new ILeavePostDELCallback<Void>() {
			@Override
			public void onGuardDELHTTPSuccess(Void aVoid) {
				if (callback != null) {
					callback.onGuardDELHTTPSuccess(aVoid);
				}
			}

			@Override
			public void onGuardDELHTTPFailed(VolleyEntity entity) {
				if (callback != null) {
					callback.onGuardDELHTTPFailed(entity);
				}
			}
		});
	}
}
