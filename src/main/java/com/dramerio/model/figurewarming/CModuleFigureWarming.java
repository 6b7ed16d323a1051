/*
 * Plugs the figure-warming feature into a host app through the IModule, IMessageProvider and
 * IHomeTabItemViewProvider contracts. The host calls init first, which hands the context, client
 * and token to the CModelManager singleton and registers this class as the message ID that
 * getModuleID later returns. Store, share, permission and player factories and the extra configs
 * are forwarded to the FigureWarmingMgrUtils singleton, so most state lives in those shared
 * singletons. The view factories build the find view, the index view for a fragment and, when the
 * configs allow it, a home-tab item.
 */
package com.dramerio.model.figurewarming;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.model.figurewarming.model.CModelManager;
import com.dramerio.model.figurewarming.utils.FigureWarmingMgrUtils;
import com.dramerio.model.figurewarming.view.FigureIndexView;
import com.dramerio.model.figurewarming.view.FigurewarmingFindView;
import com.dramerio.model.figurewarming.view.FigurewarmingHomeItemView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;

public class CModuleFigureWarming implements IModule, IMessageProvider, IHomeTabItemViewProvider {

	/**
	 * Set only by init and read by createMessageView, so init must run before a message view is
	 * created.
	 */
	private Context mContext;
	private IMessageCallback mIMessageCallback;

	@Override
	public void init(Context context, String client, String token) {
		mContext = context;
		CModelManager.getInstance().init(context, client);
		CModelManager.getInstance().setUserToken(token);
		// Passes the class object itself; getModuleID returns whatever string CModelManager holds
		// after this call.
		CModelManager.getInstance().setMessageID(this.getClass());
	}

	@Override
	public String getModuleID() {

		return CModelManager.getInstance().getMessageID();
	}

	@Override
	public View getModuleView(Context context) {
        return new FigurewarmingFindView(context);
	}

	@Override
	public void setUserFactory(IUserFactory iUserFactory) {
	}

	@Override
	public void setStoreFactory(IStoreFactory iStoreFactory) {
		FigureWarmingMgrUtils.getInstance().setStoreFactory(iStoreFactory);
	}

	@Override
	public void setShareFactory(IShareFactory iShareFactory) {
		FigureWarmingMgrUtils.getInstance().setShareFactory(iShareFactory);
	}

	@Override
	public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
		FigureWarmingMgrUtils.getInstance().setIPermissionFactory(iPermissionFactory);
	}

	@Override
	public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
		FigureWarmingMgrUtils.getInstance().setIPlayerFactory(iPlayerFactory);
	}

	@Override
	public void setJumpFactory(IJumpFactory iJumpFactory) {

	}

	@Override
	public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
		// Kept in the shared singleton; createHomeTabItemView reads it back through
		// getModuleOtherConfigs.
		FigureWarmingMgrUtils.getInstance().setModuleOtherConfigs(configs);
	}

	@Override
	public CModuleOtherConfigs getModuleOtherConfigs() {
		return FigureWarmingMgrUtils.getInstance().getModuleOtherConfigs();
	}

	@Override
	public void updateMessage(boolean remoteData) {

	}

	@Override
	public void setCallBack(IMessageCallback callback) {

	}

	@Override
	public View createMessageView(Fragment fragment) {

		// Builds the view on the context captured in init rather than on the fragment's own, so
		// init has to run first.
		return new FigureIndexView(mContext,fragment);
	}

	@Override
	public View createHomeTabItemView(Activity context) {
		// Returns null, meaning no home-tab item, when no configs were set or when either the
		// permission or the module flag is false; a view is built only when both flags are true.
		if (getModuleOtherConfigs() == null || !getModuleOtherConfigs().hasPermission || !getModuleOtherConfigs().hasModule) {
			return null;
		}
		return new FigurewarmingHomeItemView(context, getModuleOtherConfigs());
	}
}
