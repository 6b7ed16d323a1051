/*
 * Plugs the shake feature into a host's module system. init hands the context, user id and token
 * to the shared CShakeManager and registers this class as the message id. The factory and config
 * setters pass host services on to the shared ShakeMgrUtils instance. The host gets views through
 * getModuleView for an entry and through createMessageView for a message area. init must run
 * before getModuleID and createMessageView, because the id and the stored context both come from
 * it.
 */
package com.dramerio.model.shake;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.model.shake.model.CShakeManager;
import com.dramerio.model.shake.utils.ShakeMgrUtils;
import com.dramerio.model.shake.view.ShakeFindView;
import com.dramerio.model.shake.view.ShakeIndexView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;

public class CModuleShake implements IModule,IMessageProvider {
    private Context mContext;
    /**
     * Stores the context that createMessageView later uses to build its view.
     */
    @Override
    public void init(Context context, String userId, String userToken) {
        mContext=context;
        CShakeManager.getInstance().init(context,userId);
        CShakeManager.getInstance().setUserToken(userToken);
        // getModuleID reads back the value that CShakeManager keeps from this call.
        CShakeManager.getInstance().setMessageID(this.getClass());
    }

    @Override
    public String getModuleID() {
        return CShakeManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // Builds a new view on each call, using the caller's context rather than the stored one.
        return new ShakeFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory userFactory) {
        ShakeMgrUtils.getInstance().setUserFactory(userFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory storeFactory) {
        ShakeMgrUtils.getInstance().setStoreFactory(storeFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory playerFactory) {
        ShakeMgrUtils.getInstance().setPlayerFactory(playerFactory);
    }

    @Override
    public void setShareFactory(IShareFactory shareFactory) {
        ShakeMgrUtils.getInstance().setShareFactory(shareFactory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory permissionFactory) {
        ShakeMgrUtils.getInstance().setIPermissionFactory(permissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory jumpFactory) {
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        // Configs are kept in the shared ShakeMgrUtils instance, and getModuleOtherConfigs reads
        // them back from there.
        ShakeMgrUtils.getInstance().setModuleOtherConfigs(configs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return ShakeMgrUtils.getInstance().getModuleOtherConfigs();
    }

    @Override
    public void updateMessage(boolean needVolley) {

    }


    @Override
    public void setCallBack(IMessageCallback callback) {

    }

    @Override
    public View createMessageView(Fragment fragment) {
        // Uses the context saved by init, so the view is built on that context rather than the
        // fragment's.
        return new ShakeIndexView(mContext,fragment);
    }
}
