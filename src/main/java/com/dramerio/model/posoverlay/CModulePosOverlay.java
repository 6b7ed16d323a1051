/*
 * Entry point of the posoverlay module, implementing the host's module and home-tab interfaces by
 * forwarding to two singletons. CPosOverlayManager receives the module ID, user token and init
 * call. PosOverlayMgrUtils stores the factories and other configs that the host injects. The home
 * tab item view is built from those stored configs.
 */
package com.dramerio.model.posoverlay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dramerio.model.posoverlay.model.CPosOverlayManager;
import com.dramerio.model.posoverlay.utils.PosOverlayMgrUtils;
import com.dramerio.model.posoverlay.view.PosOverlayFindView;
import com.dramerio.model.posoverlay.view.PosoverlayHomeItemView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;

public class CModulePosOverlay implements IModule, IHomeTabItemViewProvider {
	private Context mContext;

	@Override
	public String getModuleID() {
		// Read from the manager, so it reflects the ID set during init.
		return CPosOverlayManager.getInstance().getMessageID();
	}

	@Override
	public View getModuleView(Context context) {
		// A new view is built on every call; nothing is cached here.
		return new PosOverlayFindView(context);
	}

	@Override
	public void init(Context context, String userName, String usertoken) {
		mContext = context;
		// The message ID, taken from this class, and the user token are set before the manager's
		// init call, so both are in place when init runs.
		CPosOverlayManager.getInstance().setMessageID(getClass());
		CPosOverlayManager.getInstance().setUserToken(usertoken);
		CPosOverlayManager.getInstance().init(context, userName);
	}

	@Override
	public void setUserFactory(IUserFactory userFactory) {
		PosOverlayMgrUtils.getInstance().setUserFactory(userFactory);
	}

	@Override
	public void setStoreFactory(IStoreFactory storeFactory) {
		PosOverlayMgrUtils.getInstance().setStoreFactory(storeFactory);
	}

	@Override
	public void setPlayerFactory(IPlayerFactory playerFactory) {
		PosOverlayMgrUtils.getInstance().setPlayerFactory(playerFactory);
	}

	@Override
	public void setShareFactory(IShareFactory shareFactory) {

	}

	@Override
	public void setPermissionFactory(IPermissionFactory permissionFactory) {
		PosOverlayMgrUtils.getInstance().setPermissionFactory(permissionFactory);
	}

	@Override
	public void setJumpFactory(IJumpFactory jumpFactory) {
		PosOverlayMgrUtils.getInstance().setJumpFactory(jumpFactory);
	}

	@Override
	public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
		PosOverlayMgrUtils.getInstance().setModuleOtherConfigs(configs);
	}

	@Override
	public CModuleOtherConfigs getModuleOtherConfigs() {
		return PosOverlayMgrUtils.getInstance().getModuleOtherConfigs();
	}

	/**
	 * Returns a view only when configs exist and both hasPermission and hasModule are true,
	 * otherwise null; getModuleOtherConfigs is called again for each check and for the view's
	 * argument.
	 */
	@Override
	public View createHomeTabItemView(Activity act) {
		return getModuleOtherConfigs() != null
				&& getModuleOtherConfigs().hasPermission
				&& getModuleOtherConfigs().hasModule ? new PosoverlayHomeItemView(
				act, getModuleOtherConfigs()) : null;
	}
}
