/*
 * Single shared holder, which is also a COtherConfigs, for three factories supplied from outside
 * (share, store and permission) that other code sets and then reads back through this instance.
 */
package com.dramerio.model.passengeranalyzer.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;

public class AnalyzerMgrUtils extends COtherConfigs {
	private static AnalyzerMgrUtils instance;
	private IShareFactory mIShareFactory;
	private IStoreFactory mIStoreFactory;
	private IPermissionFactory mIPermissionFactory;
	/**
	 * Created on the first call without locking. Each getter returns null until its setter has
	 * run, and a later set replaces the earlier factory.
	 */
	public static AnalyzerMgrUtils  getInstance() {
		if (instance == null) { 
			instance = new AnalyzerMgrUtils();  
		}
		return instance;
	}
	
	private AnalyzerMgrUtils() {  
    }
	
	public void setShareFactory(IShareFactory iShare) {
		mIShareFactory = iShare;
	}
	
	public IShareFactory getShareFactory() {
		return mIShareFactory;
	}	
	
	public void setStoreFactory(IStoreFactory iStoreFactory) {
		mIStoreFactory = iStoreFactory;
	}
	
	public IStoreFactory getStoreFactory() {
		return mIStoreFactory;
		
	}
	
	public IPermissionFactory getIPermissionFactory() {
		return mIPermissionFactory;
	}

	public void setIPermissionFactory(IPermissionFactory iPermissionFactory) {
		this.mIPermissionFactory = iPermissionFactory;
	}
}
