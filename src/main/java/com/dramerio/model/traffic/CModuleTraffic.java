/*
 * Plugs the traffic feature into a host through the IModule contract. init seeds the
 * CPassengerManager singleton with the context, user name, token and an ID derived from this
 * class, and getModuleID reads that ID back, so it should be called only after init. The store,
 * share and permission factories and the extra configs are handed to the PassengerMgrUtils
 * singleton. The user, player and jump setters have empty bodies, so those factories are not kept.
 */
package com.dramerio.model.traffic;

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
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.traffic.model.CPassengerManager;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;
import com.dramerio.model.traffic.view.TrafficFindView;

public class CModuleTraffic implements IModule {
    private Context mContext;
    private IMessageCallback mIMessageCallback;

    public CModuleTraffic() {
    }

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        CPassengerManager.getInstance().init(context, userName);
        CPassengerManager.getInstance().setUserToken(userToken);
        // The module ID comes from this class's Class object; getModuleID returns it from the
        // manager and only reflects it once init has run.
        CPassengerManager.getInstance().setMessageTrafficID(getClass());

    }

    @Override
    public String getModuleID() {
        return CPassengerManager.getInstance().getMessageTrafficID();
    }

    @Override
    public View getModuleView(Context context) {
        // Builds a new view on every call with the caller's context, not the one saved in init.
        return new TrafficFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory iUserFactory) {

    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        PassengerMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {
        PassengerMgrUtils.getInstance().setShareFactory(iShareFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        PassengerMgrUtils.getInstance().setIPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {

    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs otherConfigs) {
        // getModuleOtherConfigs reads back whatever was last stored here, through the same
        // PassengerMgrUtils singleton.
        PassengerMgrUtils.getInstance().setModuleTrafficOtherConfig(otherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return PassengerMgrUtils.getInstance().getModuleTrafficOtherConfig ();
    }
}
