/*
 * Keeps one shared instance that holds four factory objects injected from outside. It inherits
 * COtherConfigs, so views can read module configuration from the same object; FigureIndexView
 * reads getModuleOtherConfigs().moduleTitle this way. Each getter returns null until its setter
 * has run. Setters must therefore be called before any view uses a factory, since FigureIndexView
 * calls getIPermissionFactory() when it is clicked.
 */
package com.dramerio.model.figurewarming.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

public class FigureWarmingMgrUtils extends COtherConfigs {

	private static FigureWarmingMgrUtils instance;

	private IStoreFactory mIStoreFactory;

	private IShareFactory mIShareFactory;

	private IPlayerFactory mIPlayerFactory;

	private IPermissionFactory mIPermissionFactory;

	private FigureWarmingMgrUtils() {

	}

	/**
	 * The instance is created on the first call, and later calls return that same object, so
	 * factories set through one caller are seen by all.
	 */
	public static FigureWarmingMgrUtils getInstance() {
		if (null == instance) {
			instance = new FigureWarmingMgrUtils();
		}
		return instance;
	}

	public void setShareFactory(IShareFactory mIShareFactory) {
		this.mIShareFactory = mIShareFactory;
	}

	public IShareFactory getShareFactory() {
		return mIShareFactory;
	}

	/**
	 * Unlike the other setters, this one also hands the factory to AppMgrUtils. Both singletons
	 * then hold the same object, and replacing it here replaces it there too.
	 */
	public void setStoreFactory(IStoreFactory mIStoreFactory) {
		this.mIStoreFactory = mIStoreFactory;
		AppMgrUtils.getInstance().setStoreFactory(mIStoreFactory);
	}

	public IStoreFactory getStoreFactory() {
		return mIStoreFactory;
	}

	public IPlayerFactory getIPlayerFactory() {
		return mIPlayerFactory;
	}

	public void setIPlayerFactory(IPlayerFactory iPlayerFactory) {
		this.mIPlayerFactory = iPlayerFactory;
	}

	public void setIPermissionFactory(IPermissionFactory iPermissionFactory) {
		this.mIPermissionFactory = iPermissionFactory;
	}

	public IPermissionFactory getIPermissionFactory() {
		return mIPermissionFactory;
	}



}
