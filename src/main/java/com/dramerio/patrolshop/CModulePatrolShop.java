/*
 * Plugs the patrol-shop feature into a host through the IModule contract. The host calls init to
 * hand over context, user and token, and calls the factory and config setters to supply its
 * services. User, token and message ID go to the CPatrolShopManager singleton. Every factory and
 * the extra configs are forwarded to the PatrolShopMgrUtls singleton, so that state lives in
 * shared singletons rather than in this instance.
 */
package com.dramerio.patrolshop;

import android.content.Context;
import android.view.View;

import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.patrolshop.model.CPatrolShopManager;
import com.dramerio.patrolshop.utils.PatrolShopMgrUtls;
import com.dramerio.patrolshop.view.PatrolShopFindView;

public class CModulePatrolShop implements IModule {
    private Context mContext;

    @Override
    public String getModuleID() {
        // Returns whatever ID init registered through setMessageID; before init runs, it reflects
        // whatever the manager already held.
        return CPatrolShopManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // A new view is built on every call; no instance is cached here.
        return new PatrolShopFindView(context);
    }

    @Override
    public void init(Context context, String user, String userToken) {
        mContext = context;
        // The ID and token are stored on the manager before its init(context, user) call, so both
        // are already in place when that call runs.
        CPatrolShopManager.getInstance().setMessageID(CModulePatrolShop.this.getClass());
        CPatrolShopManager.getInstance().setUserToken(userToken);
        CPatrolShopManager.getInstance().init(context, user);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
        // Each setter below forwards its argument straight to the PatrolShopMgrUtls singleton;
        // this class keeps no copy of it.
        PatrolShopMgrUtls.getInstance().setUserFactory(factory);
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        PatrolShopMgrUtls.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        PatrolShopMgrUtls.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {
        PatrolShopMgrUtls.getInstance().setShareFactory(factory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        PatrolShopMgrUtls.getInstance().setPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {
        PatrolShopMgrUtls.getInstance().setJumpFactory(factory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
        PatrolShopMgrUtls.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        // Reads from the same singleton that setModuleOtherConfigs writes to, not from a field of
        // this class.
        return PatrolShopMgrUtls.getInstance().getModuleOtherConfigs();
    }
}
