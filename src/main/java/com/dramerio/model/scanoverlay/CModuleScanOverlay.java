/*
 * Acts as the entry point of the scan overlay module through the IModule interface. init saves the
 * context and hands the message ID, derived from this class, then the user token and the user name
 * to the CScanOverlayManager singleton; getModuleID reads that ID back, so init has to run before
 * it. The factory setters and the module config accessors forward to the ScanOverlayMgrUtils
 * singleton, except setShareFactory, which ignores its argument. getModuleView builds a new
 * ScanOverlayFindView on each call.
 */
package com.dramerio.model.scanoverlay;

import android.content.Context;
import android.view.View;

import com.dramerio.model.scanoverlay.model.CScanOverlayManager;
import com.dramerio.model.scanoverlay.utils.ScanOverlayMgrUtils;
import com.dramerio.model.scanoverlay.view.ScanOverlayFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * 扫码叠加门店的对外接口类
 */
public class CModuleScanOverlay implements IModule {

    private Context mContext;

    @Override
    public String getModuleID() {
        // Returns the ID stored by init; it is read from the manager, not kept in this class.
        return CScanOverlayManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // A new view is built on each call; no instance is cached here.
        return new ScanOverlayFindView(context);
    }


    @Override
    public void init(Context context, String userName, String userToken) {
        this.mContext = context;
        // The ID is set from this class before the manager's own init runs.
        CScanOverlayManager.getInstance().setMessageID(getClass());
        CScanOverlayManager.getInstance().setUserToken(userToken);
        CScanOverlayManager.getInstance().init(context, userName);
    }
    @Override
    public void setUserFactory(IUserFactory iUserFactory) {
        ScanOverlayMgrUtils.getInstance().setUserFactory(iUserFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        ScanOverlayMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        ScanOverlayMgrUtils.getInstance().setPlayerFactory(iPlayerFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {
    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        ScanOverlayMgrUtils.getInstance().setPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {
        ScanOverlayMgrUtils.getInstance().setJumpFactory(iJumpFactory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
        ScanOverlayMgrUtils.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        // Returns whatever setModuleOtherConfigs last stored in the shared utility instance.
        return ScanOverlayMgrUtils.getInstance().getModuleOtherConfigs();
    }
}
