/*
 * Plugs the guard feature into a module host through IModule, IMessageProvider and
 * IJumpGuardListProvider. init must come first: it stores the context and sets up CGuardManager
 * with the URL, the token and an ID built from this class, and later calls read that state.
 * Factories and module configuration from the host are kept in the GuardMgrUtils singleton, from
 * which the permission factory is fetched again when a jump is requested. Messaging works by
 * callback: the host registers an IMessageCallback, and updateMessage pushes a CMessage tagged
 * with the module ID to it. GuardFindView serves as the module entry and GuardIndexView as the
 * message-list row.
 */
package com.dramerio.model.guard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.library.model.attendance.R;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.guard.view.GuardFindView;
import com.dramerio.model.guard.view.GuardIndexView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.jump.IJumpGuardListProvider;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class CModuleGuard implements IModule, IMessageProvider, IJumpGuardListProvider {
    private Context mContext;
    private IMessageCallback mIMessageCallback;

    @Override
    public void init(Context context, String strUrl, String strToken) {
        mContext = context;

        CGuardManager.getInstance().init(context, strUrl);
        // getClass gives the runtime class, so a subclass would register under its own name.
        CGuardManager.getInstance().setMessageID(getClass());
        CGuardManager.getInstance().setUserToken(strToken);
    }

    @Override
    public String getModuleID() {
        return CGuardManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new GuardFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
        GuardMgrUtils.getInstance().setUserFactory(factory);
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        GuardMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {

    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        GuardMgrUtils.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        GuardMgrUtils.getInstance().setPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {

    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
        GuardMgrUtils.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return GuardMgrUtils.getInstance().getModuleOtherConfigs();
    }

    @Override
    public void updateMessage(boolean hasMsg) {
        // Nothing is sent until setCallBack has registered a callback.
        if (mIMessageCallback != null) {
            // The text comes from a string resource and the update time is a fixed string, so
            // every pushed message carries the same content.
            String lastMessage = mContext.getString(R.string.index_item_baojing);
            String updateTime = "1970-01-01 00:00:00";

            mIMessageCallback.onUpdateMessage(new CMessage(getModuleID(), lastMessage, updateTime, null));
        }
    }

    @Override
    public void setCallBack(IMessageCallback cb) {
        this.mIMessageCallback = cb;
    }

    @Override
    public View createMessageView(Fragment fragment) {
        // This uses the context saved by init rather than the fragment's, so init must have run
        // before it.
        return new GuardIndexView(mContext, fragment);
    }

    @Override
    public void onJumpGuardList(String messageId) {
        // A jump request acts only when its messageId equals this module's ID; IDs of other
        // modules are ignored.
        if (CGuardManager.getInstance().getMessageID().equals(messageId)) {
            // The target screen is chosen inside the callback, once the permission factory reports
            // whether the widget is allowed.
            GuardMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000033", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean hasPermission) {
                    Intent intent = ActivityStackUtils.setPackageName(new Intent(hasPermission
                            ? "com.dramerio.view.activity.action.GuardListActivity"
                            : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), mContext);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity, which Android otherwise rejects.
                    mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }

}
