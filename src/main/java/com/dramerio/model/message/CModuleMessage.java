/*
 * Connects the message module to the host app through its module, push, jump and home-tab
 * interfaces. Most calls are passed on to the CMessageManager and MessageMgrUtils singletons,
 * which hold the module state. init must run first, because it stores the Context that
 * onJumpMessageList uses and sets the module ID that other calls compare against.
 */
package com.dramerio.model.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dramerio.model.message.model.CMessageManager;
import com.dramerio.model.message.utils.MessageMgrUtils;
import com.dramerio.model.message.view.MessageFindView;
import com.dramerio.model.message.view.MessageHomeItemView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;
import com.dramerio.model.thridpart.module.jpush.IJPushProvider;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.module.jump.IJumpMessageListProvider;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class CModuleMessage implements IModule, IJPushProvider, IJumpMessageListProvider, IHomeTabItemViewProvider {
    private Context mContext;

    @Override
    public void init(Context context, String userName, String userToken) {
        // This stored Context is later used to start the message list activity, so it must stay
        // valid for this object's lifetime.
        mContext = context;
        // The ID comes from this class, and getModuleID and onJumpMessageList both read it back
        // from the manager.
        CMessageManager.getInstance().setMessageID(this.getClass());
        CMessageManager.getInstance().setUserToken(userToken);
        CMessageManager.getInstance().init(context, userName);
    }

    @Override
    public String getModuleID() {
        return CMessageManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new MessageFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {

    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {

    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        // Player, permission and jump factories are kept in MessageMgrUtils for the rest of the
        // module to use.
        MessageMgrUtils.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        MessageMgrUtils.getInstance().setPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory jumpFactory) {
        MessageMgrUtils.getInstance().setJumpFactory(jumpFactory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs cModuleOtherConfigs) {
        // The configs live in the manager, so createHomeTabItemView only sees them if this was
        // called before it.
        CMessageManager.getInstance().setModuleOtherConfigs(cModuleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return CMessageManager.getInstance().getModuleOtherConfigs();
    }

    @Override
    public void onUserBind(String pushToken, IUserBindCallback iUserBindCallback) {
        // Binding and unbinding the push token are left to the manager, which reports back through
        // the given callback.
        CMessageManager.getInstance().requestUserBind(pushToken, iUserBindCallback);
    }

    @Override
    public void onUserUnbind(String pushToken, IUserBindCallback iUserBindCallback) {
        CMessageManager.getInstance().requestUserUnbind(pushToken, iUserBindCallback);
    }

    @Override
    public void onJumpMessageList(String moduleId) {
        // Every module gets the same jump request, so only a matching ID opens the list. A null
        // moduleId does not match.
        if (CMessageManager.getInstance().getMessageID().equals(moduleId)) {
            Intent intent = new Intent("com.dramerio.view.activity.action.MessageListActivity");
            intent = ActivityStackUtils.setPackageName(intent, mContext);
            // NEW_TASK lets the launch work from a non-Activity Context.
            mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public View createHomeTabItemView(Activity activity) {
        // A new view is built on each call, with the configs read from the manager at that time.
        return new MessageHomeItemView(activity, getModuleOtherConfigs());
    }
}
