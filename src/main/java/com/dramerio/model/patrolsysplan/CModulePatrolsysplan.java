/*
 * Plugs the patrol plan feature into a module host. init sets up the shared CPlanManager singleton
 * with the context, app key, token and a message ID taken from this class. The set*Factory methods
 * store host-supplied factories in the PlanMgrUtils singleton, except the user and jump factories,
 * which are ignored. updateMessage loads the plan list and turns the first plan into a CMessage
 * for the callback given to setCallBack. If there are no plans or the request fails, it sends a
 * default title instead. init must run before getModuleID, updateMessage, createMessageView or
 * onJumpPatrolSystem, because they read mContext or the manager's message ID.
 */
package com.dramerio.model.patrolsysplan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.patrolsysplan.view.PatrolSysFindView;
import com.dramerio.model.patrolsysplan.view.PatrolSysIndexNewView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.jump.IJumpPatrolSystemProvider;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class CModulePatrolsysplan implements IModule, IMessageProvider,IJumpPatrolSystemProvider {
    /**
     * Assigned only in init. It is used for string resources, for the message view and for
     * starting activities.
     */
    private Context mContext;
    /**
     * May be null until setCallBack is called; every delivery path checks it before use.
     */
    private IMessageCallback mIMessageCallback;

    public CModulePatrolsysplan() {
    }

    @Override
    public void init(Context context, String appkey, String token) {
        mContext = context;
        CPlanManager.getInstance().init(context, appkey);
        CPlanManager.getInstance().setUserToken(token);
        // The module ID comes from this class, and getModuleID and onJumpPatrolSystem both compare
        // against that stored value.
        CPlanManager.getInstance().setMessageID(getClass());
    }

    @Override
    public String getModuleID() {
        return CPlanManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context c) {
        // A new view is built on each call, using the caller's context rather than mContext.
        return new PatrolSysFindView(c);
    }

    @Override
    public void setUserFactory(IUserFactory factory) {
    }

    @Override
    public void setStoreFactory(IStoreFactory factory) {
        // Factories live in the PlanMgrUtils singleton, so the rest of the module reads them
        // there. For example, onJumpPatrolSystem fetches the permission factory, so
        // setPermissionFactory must have been called before a jump.
        PlanMgrUtils.getInstance().setStoreFactory(factory);
    }

    @Override
    public void setShareFactory(IShareFactory factory) {
        PlanMgrUtils.getInstance().setShareFactory(factory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory factory) {
        PlanMgrUtils.getInstance().setIPermissionFactory(factory);
    }

    @Override
    public void setPlayerFactory(IPlayerFactory factory) {
        PlanMgrUtils.getInstance().setIPlayerFactory(factory);
    }

    @Override
    public void setJumpFactory(IJumpFactory jumpFactory) {

    }

    @Override
    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        PlanMgrUtils.getInstance().setModuleOtherConfigs(configs);
    }

    @Override
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return PlanMgrUtils.getInstance().getModuleOtherConfigs();
    }

    @Override
    public void updateMessage(final boolean isDBCallback) {
        CPlanManager.getInstance().loadPlanList("3", new IPlanListCallback<List<IPlanList>>() {
            @Override
            public void onPlanListDBSuccess(List<IPlanList> message) {
                // A database result is forwarded only when the caller asked for database
                // callbacks. The first plan supplies the title and time, and the whole list rides
                // along in the message.
                if (mIMessageCallback != null && isDBCallback) {
                    IPlanList planList = message.get(0);
                    mIMessageCallback.onUpdateMessage(new CMessage(getModuleID(), planList.getPlan(), planList.getCreateTime(), message));
                }
            }

            @Override
            public void onPlanListHTTPSuccess(List<IPlanList> msg) {
                IMessage message;
                // A null or empty HTTP result yields the default title, a fixed creation time
                // string and no list, so the host still receives a message.
                if (msg == null || msg.size() == 0) {
                    //没有巡店计划时显示默认标题
                    String pictureTitle = mContext.getString(R.string.info_list_patrolsys_title);
                    message = new CMessage(getModuleID(), pictureTitle, "1970-01-01 00:00:00", null);
                } else {
                    IPlanList planList = msg.get(0);
                    message = new CMessage(getModuleID(), planList.getPlan(), planList.getCreateTime(), msg);
                }
                // The message is built in all cases but delivered only when a callback is
                // registered.
                if (mIMessageCallback != null)
                    mIMessageCallback.onUpdateMessage(message);
            }

            @Override
            public void onPlanListHTTPFailed(VolleyEntity error) {
                // The failure path sends the same default message as an empty list; the error
                // itself is not passed on.
                if (mIMessageCallback != null) {
                    //请求失败时显示默认标题
                    String pictureTitle = mContext.getString(R.string.info_list_patrolsys_title);
                    IMessage message = new CMessage(getModuleID(), pictureTitle, "1970-01-01 00:00:00", null);
                    mIMessageCallback.onUpdateMessage(message);
                }
            }
        });
    }

    @Override
    public void setCallBack(IMessageCallback callback) {
        // Replaces any earlier callback; passing null is tolerated because every delivery path
        // checks for it.
        mIMessageCallback = callback;
    }

    @Override
    public View createMessageView(Fragment fragment) {
        // Uses the context stored by init, not the fragment's own context.
        return new PatrolSysIndexNewView(mContext, fragment);
    }

    @Override
    public void onJumpPatrolSystem(String moduleID) {
        // Jump requests for other module IDs are ignored.
        if (CPlanManager.getInstance().getMessageID().equals(moduleID)) {
            // The permission result selects the target action: the plan list when granted,
            // otherwise the not-open screen.
            PlanMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000030", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean hasAuthority) {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an
                    // Activity context.
                    mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(hasAuthority ? "com.dramerio.view.activity.action.PatrolSysPlanListActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }
}
