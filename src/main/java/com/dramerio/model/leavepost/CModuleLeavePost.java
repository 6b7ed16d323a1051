/*
 * Plugs the leave-post feature into a host through the IModule contract. init hands the context,
 * user name and token to the CLeavePostManager singleton and stores a message ID derived from this
 * class, which getModuleID later reads back. The factory setters and the config accessors forward
 * to the LeavePostMgrUtils singleton, so the module's state lives in those two singletons and not
 * in this object.
 */
package com.dramerio.model.leavepost;

import android.content.Context;
import android.view.View;

import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.utils.LeavePostMgrUtils;
import com.dramerio.model.leavepost.view.LeavePostFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CModuleLeavePost implements IModule {

    @Override
    public void init(Context ctx, String userName, String user_token) {
        CLeavePostManager.getInstance().init(ctx,userName);
        // getClass() is the runtime class, so a subclass of this module would get its own message
        // ID.
        CLeavePostManager.getInstance().setMessageID(getClass());
        CLeavePostManager.getInstance().setUserToken(user_token);
    }

    @Override
    public String getModuleID() {
        // Returns whatever init stored through setMessageID, so it depends on init having run
        // first.
        return CLeavePostManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context ctx) {
        // A fresh view is built on every call; nothing is cached here.
        return new LeavePostFindView(ctx);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
        LeavePostMgrUtils.getInstance().setUserFactory(factory);
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        LeavePostMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {

    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        LeavePostMgrUtils.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        LeavePostMgrUtils.getInstance().setPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {

    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
        LeavePostMgrUtils.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        // Returns the configs last passed to setModuleOtherConfigs, as held by LeavePostMgrUtils.
        return LeavePostMgrUtils.getInstance().getModuleOtherConfigs();
    }
}
