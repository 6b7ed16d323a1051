/*
 * Holds one shared object that keeps the player, permission and jump factory references passed in
 * from outside the message module, so code here can reach the player factory through getInstance.
 * Each setter replaces the stored reference.
 */
package com.dramerio.model.message.utils;

import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;

public class MessageMgrUtils {

    private static MessageMgrUtils instance;
    private IPlayerFactory mIPlayerFactory;
    private IPermissionFactory mIPermissionFactory;
    private IJumpFactory mIJumpFactory;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static MessageMgrUtils getInstance() {
        if (instance == null) {
            instance = new MessageMgrUtils();
        }
        return instance;
    }

    private MessageMgrUtils() {

    }

    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        this.mIPlayerFactory = iPlayerFactory;
    }

    /**
     * Returns null until setPlayerFactory has been called.
     */
    public IPlayerFactory getPlayerFactory() {
        return mIPlayerFactory;
    }

    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        this.mIPermissionFactory = iPermissionFactory;
    }


    public void setJumpFactory(IJumpFactory iJumpFactory) {
        this.mIJumpFactory = iJumpFactory;
    }

}
