/*
 * Plugs the member-management feature into a host that drives modules through IModule, and init
 * must be called before the others. init stores the context, initialises the shared
 * CMemberManageManager singleton with the user name, records this class as the manage module's ID
 * and saves the token. getModuleID reads that ID back from the singleton instead of a field, so it
 * returns whatever was last written there. Factory setters forward to the MemberManageMgrUtils
 * singleton, writing the same slots CModuleMemberShop writes; other configs go to a
 * manage-specific slot.
 */
package com.dramerio.model.membermanage;

import android.content.Context;
import android.view.View;

import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.view.MemberManageFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CModuleMemberManage implements IModule {

    private Context mContext;

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        CMemberManageManager.getInstance().init(context, userName);
        // The ID is derived from the class object and kept only in the singleton, so getModuleID
        // returns a value only after init has run.
        CMemberManageManager.getInstance().setMessageManageID(this.getClass());
        CMemberManageManager.getInstance().setUserToken(userToken);
    }

    @Override
    public String getModuleID() {
        return CMemberManageManager.getInstance().getMessageManageID();
    }

    @Override
    public View getModuleView(Context ctx) {
        // Builds a new find view on every call; nothing is cached, so each caller gets its own
        // instance.
        return new MemberManageFindView(ctx);
    }

    @Override
    public void setUserFactory(IUserFactory ft) {
        MemberManageMgrUtils.getInstance().setUserFactory(ft);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs otherConfigs) {
        // Stored in the manage-specific config slot, kept apart from the shop module's configs so
        // the two modules do not overwrite each other.
        MemberManageMgrUtils.getInstance().setModuleManageOtherConfigs(otherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return MemberManageMgrUtils.getInstance().getModuleManageOtherConfigs();
    }


    @Override
    public void setStoreFactory(IStoreFactory ft) {
        MemberManageMgrUtils.getInstance().setStoreFactory(ft);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory ft) {
        MemberManageMgrUtils.getInstance().setPlayerFactory(ft);
    }

    @Override
    public void setShareFactory(IShareFactory ft) {
        MemberManageMgrUtils.getInstance().setShareFactory(ft);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory ft) {
        MemberManageMgrUtils.getInstance().setIPermissionFactory(ft);
    }

    @Override
    public void setJumpFactory(IJumpFactory ft) {
        MemberManageMgrUtils.getInstance().setJumpFactory(ft);
    }

}
