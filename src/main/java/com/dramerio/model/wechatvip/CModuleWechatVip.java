/*
 * Adapts the WeChat VIP module to the host's IModule contract. init stores the context, sets the
 * message ID from this class and the user token on CWechatVipManager, then initializes the manager
 * with the user name; getModuleID reads that ID back from the manager. Factory and config setters
 * forward to the WechatVipMgrUtils singleton, and VIPAddToTagActivity reads the configs from
 * there. Each getModuleView call builds a new WechatVipFindView.
 */
package com.dramerio.model.wechatvip;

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
import com.dramerio.model.wechatvip.model.CWechatVipManager;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;
import com.dramerio.model.wechatvip.view.WechatVipFindView;

public class CModuleWechatVip implements IModule {

    private Context mContext;

    @Override
    public String getModuleID() {
        // Reads the ID that init set from this class, so it depends on init having run.
        return CWechatVipManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // A new view is built on every call; nothing is cached here.
        return new WechatVipFindView(context);
    }

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        // The message ID comes from this module's class rather than from any argument.
        CWechatVipManager.getInstance().setMessageID(this.getClass());
        CWechatVipManager.getInstance().setUserToken(userToken);
        // Message ID and token are stored before this call, so the manager already holds both when
        // init runs.
        CWechatVipManager.getInstance().init(context, userName);

    }

    @Override
    public void setUserFactory(IUserFactory iUserFactory) {
        WechatVipMgrUtils.getInstance().setUserFactory(iUserFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        WechatVipMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        WechatVipMgrUtils.getInstance().setPlayerFactory(iPlayerFactory);
    }

    @Override
    public void setShareFactory(IShareFactory mIShareFactory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        WechatVipMgrUtils.getInstance().setPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {
        WechatVipMgrUtils.getInstance().setJumpFactory(iJumpFactory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
        // Stored in the shared WechatVipMgrUtils singleton; VIPAddToTagActivity takes its title
        // from these configs, and the getter below reads from the same singleton.
        WechatVipMgrUtils.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return WechatVipMgrUtils.getInstance().getModuleOtherConfigs();
    }
}
