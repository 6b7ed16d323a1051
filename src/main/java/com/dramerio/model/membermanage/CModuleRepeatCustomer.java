/*
 * Plugs the repeat-customer feature into the host's module system, mirroring the shop module but
 * with its own ID and config slot. init sets up the shared CMemberManageManager with the app key,
 * registers this class for the repeat-customer ID and stores the user token. Factories go to the
 * same MemberManageMgrUtils singleton as the shop module. Configuration lives in a repeat-customer
 * slot that gates the home tab tile.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.view.RepeatCustomerFindView;
import com.dramerio.model.membermanage.view.RepeatCustomerHomeItemView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;

public class CModuleRepeatCustomer implements IModule, IHomeTabItemViewProvider {

    private Context mContext;
    @Override
    public void init(Context context, String app_key, String token) {
        mContext = context;
        CMemberManageManager.getInstance().init(context, app_key);
        // Registers this class under the repeat-customer ID slot rather than the shop one.
        CMemberManageManager.getInstance().setmMessageRepeatCustomerID(this.getClass());
        CMemberManageManager.getInstance().setUserToken(token);
    }

    @Override
    public String getModuleID() {
        // Unlike the shop module, the ID is not cached. Each call asks the manager, so the result
        // reflects whatever the manager holds at that moment.
        return CMemberManageManager.getInstance().getmMessageRepeatCustomerID();
    }

    @Override
    public View getModuleView(Context context) {
        // A new view is created per call.
        return new RepeatCustomerFindView(context);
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
        MemberManageMgrUtils.getInstance().setIPermissionFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory factory) {
        MemberManageMgrUtils.getInstance().setJumpFactory(factory);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        // Kept apart from the shop module's configs, so each module's tile is gated on its own
        // flags.
        MemberManageMgrUtils.getInstance().setModuleMessageRepeatCustomerOtherConfigs(configs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return MemberManageMgrUtils.getInstance().getModuleMessageRepeatCustomerOtherConfigs();
    }

    @Override
    public View createHomeTabItemView(Activity context) {
        // Returns null unless configs exist with hasPermission and hasModule both true. Null
        // configs give no tile rather than an exception, because the null check short-circuits
        // before the flags are read.
        return (getModuleOtherConfigs()!=null && getModuleOtherConfigs().hasPermission && getModuleOtherConfigs().hasModule)?new RepeatCustomerHomeItemView(context, getModuleOtherConfigs()):null;
    }
}
