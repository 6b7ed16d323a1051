/*
 * Exposes the member shop feature as a host module and, through IMemeberProvider, also builds a
 * member view for a Fragment. init must come first: it initialises the shared CMemberManageManager
 * with the user name, registers this class under the shop ID, copies that ID into mModuleID and
 * stores the token. Factory setters write the same MemberManageMgrUtils slots as
 * CModuleMemberManage, so whichever module sets a factory last wins, while other configs go to a
 * separate shop slot. createMemeberView relies on the context saved by init.
 */
package com.dramerio.model.membermanage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.view.MemberManageIndexView;
import com.dramerio.model.membermanage.view.MemberShopFindView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.message.IMemeberProvider;

public class CModuleMemberShop implements IModule, IMemeberProvider {

    private Context mContext;
    /**
     * Assigned once in init and returned as is by getModuleID; it stays null if the host asks for
     * the ID before init.
     */
    private String mModuleID;

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        CMemberManageManager.getInstance().init(context, userName);
        // Uses the shop ID slot shared with CModuleFaceShoping, so the ID is kept on this object.
        CMemberManageManager.getInstance().setmMessageShopID(this.getClass());
        mModuleID = CMemberManageManager.getInstance().getmMessageShopID();
        CMemberManageManager.getInstance().setUserToken(userToken);
    }

    @Override
    public String getModuleID() {
        return mModuleID;
    }

    @Override
    public View getModuleView(Context ctx) {
        // Returns a fresh shop find view per call; the member index view is built separately by
        // createMemeberView.
        return new MemberShopFindView(ctx);
    }

    @Override
    public void setUserFactory(IUserFactory ft) {
        MemberManageMgrUtils.getInstance().setUserFactory(ft);
    }

    @Override
    public void setStoreFactory(IStoreFactory ft) {
        MemberManageMgrUtils.getInstance().setStoreFactory(ft);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory ft) {
        MemberManageMgrUtils.getInstance().setPlayerFactory(ft);
    }

    @Override
    public void setShareFactory(IShareFactory ft) {
        MemberManageMgrUtils.getInstance().setShareFactory(ft);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory ft) {
        MemberManageMgrUtils.getInstance().setIPermissionFactory(ft);
    }

    @Override
    public void setJumpFactory(IJumpFactory ft) {
        MemberManageMgrUtils.getInstance().setJumpFactory(ft);
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs otherConfigs) {
        // Goes to the shop-specific slot, so configs given to CModuleMemberManage are not replaced
        // by these.
        MemberManageMgrUtils.getInstance().setModuleShopOtherConfigs(otherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return MemberManageMgrUtils.getInstance().getModuleShopOtherConfigs();
    }

    @Override
    public View createMemeberView(Fragment fragment) {
        // Uses the context kept from init rather than the fragment's, so calling this before init
        // passes a null context to the view.
        return new MemberManageIndexView(mContext, fragment);
    }


}
