/*
 * Plugs the evaluation feature into a host module system. init stores the context and passes the
 * module ID and user token to the EvaluationModel singleton. The setters pass the store, share,
 * player and permission factories and the extra configs to the EvaluationPostMgrUtils singleton.
 * getModuleView and createHomeTabItemView build the feature's views on demand, and the home-tab
 * view is built from the stored configs, so setModuleOtherConfigs has to run before it.
 */
package com.dramerio.evaluation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dramerio.evaluation.http.EvaluationModel;
import com.dramerio.evaluation.utils.EvaluationPostMgrUtils;
import com.dramerio.evaluation.view.EvaluationFindView;
import com.dramerio.evaluation.view.EvaluationHomeItemView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;
import com.dramerio.model.thridpart.module.message.IMessageCallback;

public class CModuleEvaluation implements IModule, IHomeTabItemViewProvider {

    private Context mContext;
    private IMessageCallback mIMessageCallback;

    @Override
    public void init(Context ctx, String userName, String userToken) {
        this.mContext = ctx;
        // The module ID is derived from this class and stored in EvaluationModel; getModuleID
        // reads it back from there, so its result depends on init having run.
        EvaluationModel.getInstance().setMessageID(this.getClass());
        EvaluationModel.getInstance().setUserToken(userToken);
    }

    @Override
    public String getModuleID() {
        return EvaluationModel.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new EvaluationFindView(context);
    }

    /**
     * User and jump factories are accepted but not stored, so calls to these two setters have no
     * effect.
     */
    @Override
    public void setUserFactory(IUserFactory iUserFactory) {
    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        EvaluationPostMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {
        EvaluationPostMgrUtils.getInstance().setShareFactory(iShareFactory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        EvaluationPostMgrUtils.getInstance().setPlayerFactory(iPlayerFactory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        EvaluationPostMgrUtils.getInstance().setPermissionFactory(iPermissionFactory);
    }
    @Override
    public void setJumpFactory(IJumpFactory jumpFactory) {
    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
        EvaluationPostMgrUtils.getInstance().setModuleOtherConfigs(moduleOtherConfigs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return EvaluationPostMgrUtils.getInstance().getModuleOtherConfigs();
    }

    @Override
    public View createHomeTabItemView(Activity activity) {
        // A tab item is built only when configs exist and both hasPermission and hasModule are
        // true; in every other case null is returned, meaning no tab item.
        return getModuleOtherConfigs() != null && getModuleOtherConfigs().hasPermission && getModuleOtherConfigs().hasModule ? new EvaluationHomeItemView(activity, getModuleOtherConfigs()) : null;
    }



}
