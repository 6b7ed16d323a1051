/*
 * Plugs the shop-finding feature into the host's module system. init must run first: it sets up
 * the shared CMemberManageManager with the app key, registers this class to obtain the module ID,
 * then stores the user token. Host-supplied factories and configuration are forwarded to the
 * MemberManageMgrUtils singleton, which the repeat-customer module also writes to. The home tab
 * tile is built only when the stored configuration grants both permission and the module.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.view.FaceShopHomeItemView;
import com.dramerio.model.membermanage.view.MemberShopFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;

/**
 * Module entry for the shop-finding view and its home tab item. Apart from the module ID, no module
 * state is kept on this object. It all lives in CMemberManageManager and MemberManageMgrUtils.
 */
public class CModuleFaceShoping implements IModule, IHomeTabItemViewProvider {

    private Context mContext;
    private String mModuleID;
    @Override
    public void init(Context context, String app_key, String token) {
        mContext = context;
        // The manager is initialised before the class is registered, so the ID lookup below runs
        // against a manager that has been set up.
        CMemberManageManager.getInstance().init(context,app_key);
        CMemberManageManager.getInstance().setmMessageShopID(this.getClass());
        // The ID is read back once and cached here, so getModuleID returns null until init has
        // run.
        mModuleID = CMemberManageManager.getInstance().getmMessageShopID();
        CMemberManageManager.getInstance().setUserToken(token);
    }

    @Override
    public String getModuleID() {
        return mModuleID;
    }

    @Override
    public View getModuleView(Context context) {
        // A fresh view is built on every call and nothing is cached on this object.
        return new MemberShopFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
        MemberManageMgrUtils.getInstance().setUserFactory(factory);
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        MemberManageMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        MemberManageMgrUtils.getInstance().setPlayerFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {
        MemberManageMgrUtils.getInstance().setShareFactory(factory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        // The permission factory goes through a differently named setter, setIPermissionFactory.
        MemberManageMgrUtils.getInstance().setIPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {
        MemberManageMgrUtils.getInstance().setJumpFactory(factory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        // Stored in the shop-specific config slot, separate from the slot the repeat-customer
        // module uses.
        MemberManageMgrUtils.getInstance().setModuleShopOtherConfigs(configs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return MemberManageMgrUtils.getInstance().getModuleShopOtherConfigs();
    }

    @Override
    public View createHomeTabItemView(Activity context) {
        // Returns null unless configs are set and both hasPermission and hasModule are true. For
        // example, hasPermission true with hasModule false gives no tile. The configs are fetched
        // anew on each of the checks and again for the view.
        return (getModuleOtherConfigs()!=null && getModuleOtherConfigs().hasPermission && getModuleOtherConfigs().hasModule)?new FaceShopHomeItemView(context, getModuleOtherConfigs()):null;
    }
}
