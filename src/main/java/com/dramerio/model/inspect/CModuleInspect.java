/*
 * Plugs the inspection feature into a host app through the IModule contract. init must run first:
 * it keeps the context and sets up the CModelManager singleton with the user name, the token and a
 * message ID taken from this class, which getModuleID later reads back. The store, share,
 * permission and player factories and the extra configs are forwarded to the InspectMgrUtils
 * singleton, where other inspection code can reach them. The user and jump factories are accepted
 * and dropped, and no home tab item view is offered.
 */
package com.dramerio.model.inspect;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dramerio.model.inspect.model.CModelManager;
import com.dramerio.model.inspect.utils.InspectMgrUtils;
import com.dramerio.model.inspect.view.InspectFindView;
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

public class CModuleInspect implements IModule, IHomeTabItemViewProvider {
    private Context mContext;
    private IMessageCallback mIMessageCallback;

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        //初始化sdk必要环境
        CModelManager.getInstance().init(mContext, userName);
        CModelManager.getInstance().setUserToken(userToken);
        // The message ID is derived inside CModelManager from this class's Class object.
        CModelManager.getInstance().setMessageID(getClass());
    }

    @Override
    public String getModuleID() {
        // Returns the ID recorded during init, so init has to run before this is read.
        return CModelManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // A new view is built on each call rather than cached.
        return new InspectFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory iUserFactory) {
    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        InspectMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {
        InspectMgrUtils.getInstance().setShareFactory(iShareFactory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        InspectMgrUtils.getInstance().setIPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        InspectMgrUtils.getInstance().setIPlayerFactory(iPlayerFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs cModuleOtherConfigs) {
        InspectMgrUtils.getInstance().setModuleOtherConfigs(cModuleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return InspectMgrUtils.getInstance().getModuleOtherConfigs();
    }

    @Override
    public View createHomeTabItemView(Activity activity) {
        // Returning null means this module adds no home tab item view.
        return null;
    }
}
