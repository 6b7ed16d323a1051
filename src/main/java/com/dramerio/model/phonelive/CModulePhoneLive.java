/*
 * Plugs the phone-live feature into the host app's IModule contract. It does this by delegating to
 * two singletons: CPhoneLiveManager holds the message ID, the token and the init state, and
 * PhoneLiveMgrUtils keeps the factories and extra configs that the host injects. getModuleID only
 * returns what init stored, so init must run first.
 */
package com.dramerio.model.phonelive;

import android.content.Context;
import android.view.View;

import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.utils.PhoneLiveMgrUtils;
import com.dramerio.model.phonelive.view.PhoneLiveFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CModulePhoneLive implements IModule {
    private Context mContext;

    @Override
    public String getModuleID() {
        // Returns the ID that init registered from this class; before init, it returns whatever
        // the manager already holds.
        return CPhoneLiveManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context mContext) {
        // Each call creates a fresh PhoneLiveFindView, so callers should not expect the same
        // instance twice.
        return new PhoneLiveFindView(mContext);
    }

    @Override
    public void init(Context mContext, String localUserName, String userToken) {
        this.mContext = mContext;
        // The message ID and the user token are set on the manager before its init call, so both
        // are already in place when init runs with the context and user name.
        CPhoneLiveManager.getInstance().setMessageID(this.getClass());
        CPhoneLiveManager.getInstance().setUserToken(userToken);
        CPhoneLiveManager.getInstance().init(mContext, localUserName);
    }

    @Override
    public void setUserFactory(IUserFactory iUserFactory) {
        PhoneLiveMgrUtils.getInstance().setUserFactory(iUserFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        PhoneLiveMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        PhoneLiveMgrUtils.getInstance().setPlayerFactory(iPlayerFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        PhoneLiveMgrUtils.getInstance().setPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {
        PhoneLiveMgrUtils.getInstance().setJumpFactory(iJumpFactory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs mModuleOtherConfigs) {
        // The configs are stored in the shared PhoneLiveMgrUtils singleton, so
        // getModuleOtherConfigs returns them to any caller across the module.
        PhoneLiveMgrUtils.getInstance().setModuleOtherConfigs(mModuleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return PhoneLiveMgrUtils.getInstance().getModuleOtherConfigs();
    }

}
