/*
 * Plugs the cloud storage feature into the module system by implementing IModule. The module id
 * and user session go to the CCloudStorageManager singleton, and every injected factory and config
 * object is kept in the CloudStorageMgrUtils singleton. Because that state lives in singletons, it
 * is shared by all instances of this class, and a getter returns whatever any instance stored
 * last.
 */
package com.dramerio.model.cloudstorage;

import android.content.Context;
import android.view.View;

import com.dramerio.model.cloudstorage.model.CCloudStorageManager;
import com.dramerio.model.cloudstorage.util.CloudStorageMgrUtils;
import com.dramerio.model.cloudstorage.view.CloudStorageFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class CModuleCloudStorage implements IModule {
    private Context mContext;
    @Override
    public String getModuleID() {
        return CCloudStorageManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        // Each call builds a new view bound to the given context.
        return new CloudStorageFindView(context);
    }

    @Override
    public void init(Context context, String userName, String userToken) {
        this.mContext = context;
        // The module id and token are set before the manager's init, so they are already present
        // when init runs.
        CCloudStorageManager.getInstance().setMessageID(getClass());
        CCloudStorageManager.getInstance().setUserToken(userToken);
        CCloudStorageManager.getInstance().init(context,userName);
    }

    @Override
    public void setUserFactory(IUserFactory userFactory) {
        CloudStorageMgrUtils.getInstance().setUserFactory(userFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory storeFactory) {
        CloudStorageMgrUtils.getInstance().setStoreFactory(storeFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory playerFactory) {
        CloudStorageMgrUtils.getInstance().setPlayerFactory(playerFactory);
    }

    @Override
    public void setShareFactory(IShareFactory shareFactory) {

    }

    @Override
    public void setPermissionFactory(IPermissionFactory permissonFactory) {
        CloudStorageMgrUtils.getInstance().setPermissionFactory(permissonFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory jumpFactory) {
        CloudStorageMgrUtils.getInstance().setJumpFactory(jumpFactory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        CloudStorageMgrUtils.getInstance().setModuleOtherConfigs(configs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        // Returns the object last passed to setModuleOtherConfigs by any instance, because it is
        // stored in a singleton.
        return CloudStorageMgrUtils.getInstance().getModuleOtherConfigs();
    }

}
