/*
 * Connects the attendance feature to the host's module interface by passing state to the
 * AttendanceManager singleton, which the attendance screens also read. init hands over the user
 * id, the token and this class as the message ID. getModuleID and getModuleOtherConfigs return
 * what the manager holds, so they reflect init and setModuleOtherConfigs only after those calls.
 * Each factory setter ignores its argument, and getModuleView builds a new AttendanceFindView on
 * every call.
 */
package com.dramerio.library.model.attendance;

import android.content.Context;
import android.view.View;

import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.library.model.attendance.view.AttendanceFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CModuleAttendance implements IModule {

    @Override
    public String getModuleID() {
        return AttendanceManager.getInstance().getMessageID();
    }

    private Context mContext;

    @Override
    public void init(Context context, String user_id, String user_token) {
        mContext = context;
        AttendanceManager.getInstance().init(context, user_id);
        AttendanceManager.getInstance().setUserToken(user_token);
        // getModuleID returns the value set here from this class, so calling it before init
        // returns whatever the manager held before.
        AttendanceManager.getInstance().setMessageID(getClass());
    }

    @Override
    public void setUserFactory(IUserFactory factory) {

    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {

    }

    @Override
    public void setShareFactory(IShareFactory factory) {

    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {

    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {

    }

    @Override
    public View getModuleView(Context context) {
        return new AttendanceFindView(context);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
        // AttendanceActivity reads moduleTitle from these configs for its title bar and falls back
        // to the default string when the title is empty.
        AttendanceManager.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return AttendanceManager.getInstance().getModuleOtherConfigs();
    }
}
