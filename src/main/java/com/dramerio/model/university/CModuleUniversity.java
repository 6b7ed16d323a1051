/*
 * Plugs the university feature into the IModule contract by forwarding nearly everything to two
 * singletons. Identity and session data go to CUniversityManager in init, and getModuleID reads
 * the ID back from it. The user, store, player, permission and jump factories and the extra
 * configs are stored on UniversityMgrUtils; the share factory is not passed on. getModuleView
 * builds the entry view.
 */
package com.dramerio.model.university;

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
import com.dramerio.model.university.model.CUniversityManager;
import com.dramerio.model.university.utils.UniversityMgrUtils;
import com.dramerio.model.university.view.UniversityFindView;

public class CModuleUniversity implements IModule {

    private Context mContext;

    @Override
    public String getModuleID() {
        return CUniversityManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // A new view is created on every call; nothing is cached between calls.
        return new UniversityFindView(context);
    }

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;

        // The message ID and token are set before the manager's init(context, userName) runs, so
        // they are in place when it starts, and getModuleID reads this ID afterwards.
        CUniversityManager.getInstance().setMessageID(getClass());
        CUniversityManager.getInstance().setUserToken(userToken);
        CUniversityManager.getInstance().init(context, userName);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
        UniversityMgrUtils.getInstance().setUserFactory(factory);
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        UniversityMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        UniversityMgrUtils.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        UniversityMgrUtils.getInstance().setPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {
        UniversityMgrUtils.getInstance().setJumpFactory(factory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        UniversityMgrUtils.getInstance().setModuleOtherConfigs(configs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        // Returns whatever is held on the shared UniversityMgrUtils instance, which
        // setModuleOtherConfigs writes.
        return UniversityMgrUtils.getInstance().getModuleOtherConfigs();
    }


}
