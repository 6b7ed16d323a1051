/*
 * Keeps one shared instance that holds four factory interfaces (share, store, player and
 * permission). Code elsewhere registers them through the setters and reads them back through the
 * getters. The instance is created on the first getInstance call and reused after that. Each
 * getter returns null until its setter has run, and a later set call replaces the previous
 * factory, so registration has to happen before any code asks for a factory.
 */
package com.dramerio.model.inspect.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;

public class InspectMgrUtils extends COtherConfigs {
	private static InspectMgrUtils instance;
	private IShareFactory mIShareFactory;
	private IStoreFactory mIStoreFactory;
	private IPlayerFactory mIPlayerFactory;
	private IPermissionFactory mIPermissionFactory;

	private InspectMgrUtils() {
	}

	/**
	 * Only the first call builds the object, and the private constructor keeps every other caller
	 * on this one instance.
	 */
	public static InspectMgrUtils getInstance() {
		if (instance == null) {
			instance = new InspectMgrUtils();
		}
		return instance;
	}

	public void setShareFactory(IShareFactory iShareFactory) {
		this.mIShareFactory = iShareFactory;
	}

	public IShareFactory getShareFactory() {
		return this.mIShareFactory;
	}

	public void setStoreFactory(IStoreFactory iStoreFactory) {
		this.mIStoreFactory = iStoreFactory;
	}

	public IStoreFactory getStoreFactory() {
		return this.mIStoreFactory;
	}

	public IPlayerFactory getIPlayerFactory() {
		return mIPlayerFactory;
	}

	public void setIPlayerFactory(IPlayerFactory mIPlayerFactory) {
		this.mIPlayerFactory = mIPlayerFactory;
	}

	public void setIPermissionFactory(IPermissionFactory iPermissionFactory) {
		this.mIPermissionFactory = iPermissionFactory;
	}

	public IPermissionFactory getIPermissionFactory() {
		return this.mIPermissionFactory;
	}
}
