/*
 * Plug-in entry for the hot-zone analysis feature. It implements IModule by forwarding each
 * injected factory and the module configs to the HotAnalysisMgrUtils singleton, and the user data
 * to the CHotAnalysisManager singleton, where that state is shared. init should run before
 * getModuleID, since the ID returned is the one init stores from this class.
 */
package com.dramerio.model.hotzoneanalysis;

import android.content.Context;
import android.view.View;

import com.dramerio.model.hotzoneanalysis.model.CHotAnalysisManager;
import com.dramerio.model.hotzoneanalysis.utils.HotAnalysisMgrUtils;
import com.dramerio.model.hotzoneanalysis.view.HotAnalysisFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CModuleHotAnalysis implements IModule {
    private Context mContext;

    @Override
    public String getModuleID() {
        return CHotAnalysisManager.getInstance().getMessageID();
    }

    /**
     * Creates a new HotAnalysisFindView on every call; nothing is cached here.
     */
    @Override
    public View getModuleView(Context context) {
        return new HotAnalysisFindView(context);
    }

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        // The ID and the token are stored before init(context, userName) is called, so both are
        // already in place while it runs.
        CHotAnalysisManager.getInstance().setMessageID(this.getClass());
        CHotAnalysisManager.getInstance().setUserToken(userToken);;
        CHotAnalysisManager.getInstance().init(context, userName);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
        HotAnalysisMgrUtils.getInstance().setUserFactory(factory);
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        HotAnalysisMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        HotAnalysisMgrUtils.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        HotAnalysisMgrUtils.getInstance().setPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {
        HotAnalysisMgrUtils.getInstance().setJumpFactory(factory);
    }


    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        HotAnalysisMgrUtils.getInstance().setModuleOtherConfigs(configs);
    }

    /**
     * Reads from the same singleton that setModuleOtherConfigs writes to, so it returns whatever
     * configs were last stored there.
     */
    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return  HotAnalysisMgrUtils.getInstance().getModuleOtherConfigs();
    }
}
