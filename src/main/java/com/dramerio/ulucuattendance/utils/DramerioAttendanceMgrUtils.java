/*
 * Process-wide holder for the five factory interfaces given to the attendance module; it extends
 * COtherConfigs. getInstance lazily creates one shared object. Each setter only stores its
 * argument, with no null check, so a factory stays null until its setter runs, and a later call
 * replaces the earlier value. Unlike the patrol shop holder, this one has no share factory.
 */
package com.dramerio.ulucuattendance.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * 考勤（悠勤）模块注入的各工厂及模块配置
 */
public class DramerioAttendanceMgrUtils extends COtherConfigs {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DramerioAttendanceMgrUtils instance;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IUserFactory mUserFactory;
    private IJumpFactory mJumpFactory;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private DramerioAttendanceMgrUtils() {
    }

    public static DramerioAttendanceMgrUtils getInstance() {
        if (instance == null) {
            instance = new DramerioAttendanceMgrUtils();
        }
        return instance;
    }

    /**
     * Plain store; the factory setters keep only the most recent reference.
     */
    public void setStoreFactory(IStoreFactory factory) {
        this.mStoreFactory = factory;
    }

    public void setPlayerFactory(IPlayerFactory factory) {
        this.mPlayerFactory = factory;
    }

    public void setPermissionFactory(IPermissionFactory factory) {
        this.mPermissionFactory = factory;
    }

    public void setUserFactory(IUserFactory factory) {
        this.mUserFactory = factory;
    }

    public void setJumpFactory(IJumpFactory factory) {
        this.mJumpFactory = factory;
    }
}
