/*
 * Process-wide singleton that pairs guard-plan network calls with a local SQLite cache. Delete and
 * close wrap the CGuardNetwork callback: on HTTP success they update the cache first and only then
 * notify the caller, while failures pass straight through. Receiver, add, edit and device requests
 * go to the network layer unchanged and never touch the cache. init must run before a delete or
 * close succeeds; the message id and user token are plain shared values that callers set and read.
 */
package com.dramerio.model.guard.model;

import android.content.Context;

import com.dramerio.model.guard.db.CGuardSqliteImpl;
import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

/**
 * 值岗方案管理：模块 ID、用户 token，方案的删除和关闭（成功后同步本地缓存）
 */
public class CGuardManager {
	/**
	 * Built once in the private constructor, so every request shares one network object.
	 */
	private CGuardNetwork mCGuardNetwork;
	/**
	 * Null until init is called; a successful delete or close needs it.
	 */
	private CGuardSqliteImpl mCGuardSqlite;
	/**
	 * volatile, so the double-checked getInstance hands other threads a fully built instance.
	 */
	private static volatile CGuardManager instance = null;

	private String mMessageID, mUserToken;

	private CGuardManager() {
		mCGuardNetwork = new CGuardNetwork();
	}

	public static CGuardManager getInstance() {
		// The unlocked check skips locking once the instance exists; the check inside the lock
		// stops two racing threads from each building one.
		if (instance == null) {
			synchronized (CGuardManager.class) {
				if (instance == null) {
					instance = new CGuardManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call replaces the cache object; belong is passed straight to the SQLite helper.
	 */
	public void init(Context context, String belong) {
		mCGuardSqlite = new CGuardSqliteImpl(context, belong);
	}

	public void setMessageID(Class<?> cls) {
		// Package name plus simple name: class com.a.b.Foo gives "com.a.b.Foo", but a nested
		// Foo.Bar gives "com.a.b.Bar", without the outer class.
		mMessageID = cls.getPackage().getName() + "." + cls.getSimpleName();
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

	public void requestGuardDel(final String planID, final IGuardDELCallback<Void> callback) {
		mCGuardNetwork.requestGuardDel(planID, new IGuardDELCallback<Void>() {
			@Override
			public void onGuardDELHTTPSuccess(Void aVoid) {
				// The cache row goes before the caller hears of success, so a reload inside the
				// callback already sees the plan gone.
				mCGuardSqlite.deleteGuardList(planID);
				// A null callback is allowed, and the cache is still updated.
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

	public void requestGuardClose(final String planID, final IGuardCloseCallback<Void> callback) {
		mCGuardNetwork.requestGuardClose(planID, new IGuardCloseCallback<Void>() {
			@Override
			public void onGuardCloseHTTPSuccess(Void aVoid) {
				// Only the local status changes to "1"; nothing here reads the plan back from the
				// server.
				mCGuardSqlite.updateGuardListStatus(planID, "1");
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

	/**
	 * Forwarded unchanged, with no cache step.
	 */
	public void requestGuardReceiver(String planID, IGuardReceiverCallback<List<IUserList>> callback) {
		mCGuardNetwork.requestGuardReceiver(planID, callback);
	}

	public void requestGuardAdd(String storeID, String executeCycle, String userIds, String devices, IGuardADDCallback<Void> callback) {
		mCGuardNetwork.requestGuardAdd(storeID, executeCycle, userIds, devices, callback);
	}

	public void requestGuardEdit(String planID, String executeCycle, String userIds, String devices, IGuardEditCallback<Void> callback) {
		mCGuardNetwork.requestGuardEdit(planID, executeCycle, userIds, devices, callback);
	}

	public void requestLeavePostDevices(String planID, BaseIF<List<Devices>> callback) {
		mCGuardNetwork.requestLeavePostDevices(planID, callback);
	}
}
