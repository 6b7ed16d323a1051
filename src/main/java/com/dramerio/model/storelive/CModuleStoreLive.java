/*
 * Adapts the store-live feature to the host's IModule contract. init keeps the context, then hands
 * this class, the token and the user name to the CStoreLiveManager singleton. getModuleID later
 * reads the message ID back from that singleton, so init must run first. The factory and config
 * setters forward to the StoreLiveMgrUtils singleton, so the shared state lives in those two
 * singletons rather than in this object.
 */
package com.dramerio.model.storelive;

import android.content.Context;
import android.view.View;

import com.dramerio.model.storelive.model.CStoreLiveManager;
import com.dramerio.model.storelive.utils.StoreLiveMgrUtils;
import com.dramerio.model.storelive.view.StoreLiveFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CModuleStoreLive implements IModule {

	/**
	 * 应用上下文对象
	 */
	private Context mContext;
	
	@Override
	public String getModuleID() {
		// The ID is whatever init set on the manager from this class, so it is only meaningful
		// after init.
		return CStoreLiveManager.getInstance().getMessageID();
	}

	@Override
	public View getModuleView(Context mContext) {
		// Each call builds a new view; the parameter hides the mContext field, which is not used
		// here.
		return new StoreLiveFindView(mContext);
	}

	@Override
	public void init(Context application, String userName, String userToken) {
		mContext = application;
		// The message ID is derived from this class and set before the manager's own init runs
		// with the user name.
		CStoreLiveManager.getInstance().setMessageID(this.getClass());
		CStoreLiveManager.getInstance().setUserToken(userToken);
		CStoreLiveManager.getInstance().init(application, userName);
	}

	@Override
	public void setUserFactory(IUserFactory mUserFactory) {
		StoreLiveMgrUtils.getInstance().setUserFactory(mUserFactory);
	}
	@Override
	public void setStoreFactory(IStoreFactory mStoreFactory) {
		StoreLiveMgrUtils.getInstance().setStoreFactory(mStoreFactory);
	}
	@Override
	public void setPlayerFactory(IPlayerFactory mPlayerFactory) {
		StoreLiveMgrUtils.getInstance().setPlayerFactory(mPlayerFactory);
	}
	@Override
	public void setShareFactory(IShareFactory mShareFactory) {
	}
	@Override
	public void setPermissionFactory(IPermissionFactory mPermissionFactory) {
		StoreLiveMgrUtils.getInstance().setPermissionFactory(mPermissionFactory);
	}

	@Override
	public void setJumpFactory(IJumpFactory mJumpFactory) {
		StoreLiveMgrUtils.getInstance().setJumpFactory(mJumpFactory);
	}

	@Override
	public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
		StoreLiveMgrUtils.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
	}

	@Override
	public CModuleOtherConfigs getModuleOtherConfigs() {
		return StoreLiveMgrUtils.getInstance().getModuleOtherConfigs();
	}
}
