/*
 * Plugs the share-device feature into the host's module system. init hands the context, user name
 * and token to the CShareDeviceManager singleton and must run first, because getModuleID,
 * updateMessage and onJumpSharedeviceList depend on state it sets. User, store and permission
 * factories and the other configs are forwarded to the SharedeviceMgrUtils singleton, while share,
 * player and jump factories are accepted and dropped. The module also supplies a fixed message
 * entry to a registered callback and opens the share-device list screen on request.
 */
package com.dramerio.model.sharedevice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.sharedevice.utils.SharedeviceMgrUtils;
import com.dramerio.model.sharedevice.view.SharedeviceFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.jump.IJumpSharedeviceListProvider;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class CModuleShareDevice implements IModule,
        IMessageProvider, IJumpSharedeviceListProvider {

    /**
     * Set only by init; updateMessage and onJumpSharedeviceList use it without a null check.
     */
    private Context mContext;

    /**
     * Stays null until setCallBack is called, and while null updateMessage does nothing.
     */
    private IMessageCallback mIMessageCallback;

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        CShareDeviceManager.getInstance().init(context, userName);
        // Registers this class with the manager; getModuleID later returns the message ID the
        // manager holds.
        CShareDeviceManager.getInstance().setMessageID(this.getClass());
        CShareDeviceManager.getInstance().setUserToken(userToken);
    }

    @Override
    public String getModuleID() {
        return CShareDeviceManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new SharedeviceFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory userFactory) {
        SharedeviceMgrUtils.getInstance().setUserFactory(userFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory storeFactory) {
        SharedeviceMgrUtils.getInstance().setStoreFactory(storeFactory);
    }

    /**
     * Share, player and jump factories are not kept by this module.
     */
    @Override
    public void setShareFactory(IShareFactory shareFactory) {

    }

    @Override
    public void setPlayerFactory(IPlayerFactory playerFactory) {

    }

    @Override
    public void setJumpFactory(IJumpFactory jumpFactory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory permissionFactory) {
        SharedeviceMgrUtils.getInstance().setPermissionFactory(permissionFactory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs cModuleOtherConfigs) {
        SharedeviceMgrUtils.getInstance().setModuleOtherConfigs(cModuleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return SharedeviceMgrUtils.getInstance()
                .getModuleOtherConfigs();
    }

    @Override
    public void updateMessage(boolean isDBCallback) {
        if (mIMessageCallback != null) {
            // The time string is a fixed constant and the message body is null, so every update
            // carries the same entry apart from the module ID.
            String title = mContext.getString(R.string.index_item_shareDevice);
            String time = "1970-01-01 00:00:00";
            mIMessageCallback.onUpdateMessage(new CMessage(getModuleID(), title, time, null));
        }
    }

    @Override
    public void setCallBack(IMessageCallback cb) {
        this.mIMessageCallback = cb;
    }

    /**
     * Returns null, so this module supplies no message view.
     */
    @Override
    public View createMessageView(Fragment fragment) {
        return null;
    }

    @Override
    public void onJumpSharedeviceList(String messageID) {
        Intent intent = new Intent(
                "com.dramerio.model.sharedevice.activity.SharedeviceListActivity");
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        // The new-task flag is needed because mContext may not be an Activity, and Android will
        // not start an activity from a non-Activity context without it.
        mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
