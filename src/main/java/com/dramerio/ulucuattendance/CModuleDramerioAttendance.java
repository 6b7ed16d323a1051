/*
 * Plugs the attendance feature into the host's module system. init passes the context, the
 * module's own class and the keys to the CDramerioAttendanceManager singleton, and getModuleID
 * reads the ID back from it. getModuleView builds a fresh DramerioAttendanceFindView on each call.
 * Host-supplied factories and configs are kept in the DramerioAttendanceMgrUtils singleton rather
 * than in this object.
 */
package com.dramerio.ulucuattendance;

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
import com.dramerio.ulucuattendance.model.CDramerioAttendanceManager;
import com.dramerio.ulucuattendance.utils.DramerioAttendanceMgrUtils;
import com.dramerio.ulucuattendance.view.DramerioAttendanceFindView;

/**
 * Module entry point. It forwards every injected factory to the shared DramerioAttendanceMgrUtils
 * singleton, so all instances share one set.
 */
public class CModuleDramerioAttendance implements IModule {

    private Context mContext;

    @Override
    public String getModuleID() {
        // The ID comes from the manager singleton, which init fills from this class.
        return CDramerioAttendanceManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // A new view is built on every call, and nothing is cached.
        return new DramerioAttendanceFindView(context);
    }

    @Override
    public void init(Context context,String appkey, String authkey) {
        mContext = context;
        // The message ID and user token are handed over before the manager's init call with the
        // app key.
        CDramerioAttendanceManager.getInstance().setMessageID(getClass());
        CDramerioAttendanceManager.getInstance().setUserToken(authkey);
        CDramerioAttendanceManager.getInstance().init(context,appkey);
    }

    @Override
    public void setUserFactory(IUserFactory iUserFactory) {
        // Stored in the process-wide singleton, so attendance code reaches the factory through
        // DramerioAttendanceMgrUtils instead of through this instance.
        DramerioAttendanceMgrUtils.getInstance().setUserFactory(iUserFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        DramerioAttendanceMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        DramerioAttendanceMgrUtils.getInstance().setPlayerFactory(iPlayerFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        DramerioAttendanceMgrUtils.getInstance().setPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {
        DramerioAttendanceMgrUtils.getInstance().setJumpFactory(iJumpFactory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        // These configs go to the shared singleton, and getModuleOtherConfigs reads them back from
        // there.
        DramerioAttendanceMgrUtils.getInstance().setModuleOtherConfigs(configs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return DramerioAttendanceMgrUtils.getInstance().getModuleOtherConfigs();
    }
}
