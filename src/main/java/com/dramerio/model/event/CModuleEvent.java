/*
 * Plugs the event-center feature into the host app's module system. It supplies the discovery
 * view, the home-tab item, the message view and a store statistic view. It receives the host's
 * user, store, player and permission factories and stores them in EventMgrUtils for the rest of
 * the feature. init must run first, because it keeps the context that later callbacks use and
 * registers the message id that getModuleID and the jump handlers compare against. Data arrives
 * asynchronously through CEventManager callbacks, which turn the first listed event into a message
 * for the host or write a handling-rate percentage into a caller's view.
 */
package com.dramerio.model.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.activity.EventCenterActivity_V3;
import com.dramerio.model.event.activity.EventCenterCreateActivityV3;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventStore;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.model.interf.IEventStoreCallback;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.event.view.EventFindView;
import com.dramerio.model.event.view.EventHomeItemView;
import com.dramerio.model.event.view.EventIndexNewView;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.digram.IStoreDigramProvider;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;
import com.dramerio.model.thridpart.module.jump.IJumpEventCenterProvider;
import com.dramerio.model.thridpart.module.jump.IJumpEventCreateProvider;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.vrp.model.CVRPManager;

import java.util.List;

public class CModuleEvent implements IModule,IMessageProvider,IStoreDigramProvider,IJumpEventCreateProvider,IJumpEventCenterProvider,IHomeTabItemViewProvider
{
    /**
     * Set in init and used afterwards for strings, toasts, activity launches and the message view,
     * so those paths need init to have run.
     */
    private Context mContext;
    /**
     * Registered by the host through setCallBack and null until then; each list callback checks it
     * before delivering.
     */
    private IMessageCallback mIMessageCallback;

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        // Both managers get the same user name and token. The message id is set last, derived from
        // this class, and getModuleID returns it.
        CEventManager.getInstance().init(context, userName);
        CEventManager.getInstance().setUserToken(userToken);
        CVRPManager.getInstance().init(context,userName);
        CVRPManager.getInstance().setUserToken(userToken);
        CEventManager.getInstance().setMessageID(getClass());
    }

    @Override
    public String getModuleID() {
        return CEventManager.getInstance().getMessageID();
    }

    @Override
    public View getModuleView(Context context) {
        return new EventFindView(context);
    }

    @Override
    public void setUserFactory(IUserFactory iUserFactory) {
        EventMgrUtils.getInstance().setUserFactory(iUserFactory);
    }

    @Override
    public void setStoreFactory(IStoreFactory iStoreFactory) {
        EventMgrUtils.getInstance().setStoreFactory(iStoreFactory);
    }

    @Override
    public void setShareFactory(IShareFactory iShareFactory) {

    }

    @Override
    public void setPlayerFactory(IPlayerFactory iPlayerFactory) {
        EventMgrUtils.getInstance().setPlayerFactory(iPlayerFactory);
    }

    @Override
    public void setPermissionFactory(IPermissionFactory iPermissionFactory) {
        EventMgrUtils.getInstance().setPermissionFactory(iPermissionFactory);
    }

    @Override
    public void setJumpFactory(IJumpFactory iJumpFactory) {

    }

	@Override
	public void setModuleOtherConfigs(CModuleOtherConfigs cModuleOtherConfigs) {
        EventMgrUtils.getInstance().setModuleEventOtherConfig(cModuleOtherConfigs);
	}

	@Override
	public CModuleOtherConfigs getModuleOtherConfigs() {
		return EventMgrUtils.getInstance().getModuleEventOtherConfig();
	}

    @Override
    public View createHomeTabItemView(Activity context) {
		// Returns a view only when configs have been set and both the permission flag and the
		// module flag are true. Otherwise null tells the host there is no tab item.
		if(getModuleOtherConfigs()!=null && getModuleOtherConfigs().hasPermission && getModuleOtherConfigs().hasModule)
        {
            return new EventHomeItemView(context,getModuleOtherConfigs());
        } else
        {
            return null;
        }
    }

    @Override
    public void updateMessage(final boolean isDBCallback) {
        // Requests the event list and answers through two paths. The local database result is
        // forwarded only when isDBCallback is true and the list is non-empty. The network result
        // always builds a message and falls back to a placeholder when the list is empty or the
        // request fails.
        CEventManager.getInstance().loadEventList(3, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> iEventLists) {
                if(null != mIMessageCallback && isDBCallback && null != iEventLists && iEventLists.size() != 0)
                {
                    /* 数据正确  */
                    IEventList iEventList = iEventLists.get(0);
                    // The first entry supplies the message: its store name becomes the title, its
                    // creation time the timestamp, and the entry itself the payload.
                    IMessage iMessage = new CMessage(getModuleID(),iEventList.getStoreName(),iEventList.getCreateTime(),iEventList);
                    mIMessageCallback.onUpdateMessage(iMessage);
                }
            }

            @Override
            public void onTimeOutEventListSuccess(List<IEventList> iEventLists) {

            }

            @Override
            public void onTimeOutEventListFail(String errorMessage) {

            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> iEventLists) {
                IMessage iMessage;
                if(null == iEventLists || iEventLists.size() == 0)
                {
                    /* 数据为空count=0 */
                    String messageTitle = mContext.getString(R.string.info_module_event_center);
                    // The placeholder message carries the module's own title, the epoch-start
                    // timestamp string and no payload, so the host still gets an entry when there
                    // are no events.
                    iMessage = new CMessage(getModuleID(),messageTitle,"1970-01-01 00:00:00",null);
                } else
                {
                    /* 数据正确  */
                    IEventList iEventList = iEventLists.get(0);
                    iMessage = new CMessage(getModuleID(),iEventList.getStoreName(),iEventList.getCreateTime(),iEventList);
                }

                if(null != mIMessageCallback)
                {
                    mIMessageCallback.onUpdateMessage(iMessage);
                }
            }

            @Override
            public void onEventListHTTPFailed(String errorMessage) {
                if(null != mIMessageCallback)
                {
                    /* 接口错误  */
                    String messageTitle = mContext.getString(R.string.info_module_event_center);
                    // Uses the same placeholder as the empty-list case, so a failed request and an
                    // empty result look identical to the host.
                    IMessage iMessage = new CMessage(getModuleID(),messageTitle,"1970-01-01 00:00:00",null);
                    mIMessageCallback.onUpdateMessage(iMessage);
                }
            }
        });
    }

    @Override
    public void setCallBack(IMessageCallback callback) {
        mIMessageCallback = callback;
    }

    @Override
    public View createMessageView(Fragment context) {
        // Built with the context kept in init rather than one taken from the fragment; the
        // fragment is passed along as the second argument.
        return new EventIndexNewView(mContext,context);
    }

    @Override
    public View getStoreDigramView(Context context, String storeID,final View view) {
        // The result is written into the caller's view once the store data arrives, and only a
        // TextView is updated. This method always returns null, so the host must keep using the
        // view it passed in.
        CEventManager.getInstance().loadEventStore(storeID, new IEventStoreCallback<IEventStore>() {
            @Override
            public void onEventStoreDBSuccess(IEventStore iEventStore) {

            }

            @Override
            public void onEventStoreHTTPSuccess(IEventStore iEventStore) {
                    try
                    {
                        int handle = Integer.parseInt(iEventStore.getHandleCount());
                        int notifyCount = Integer.parseInt(iEventStore.getEventCount());
                        // Computes the handling rate as a percentage, guarded so zero events give
                        // 0 instead of a division by zero. For example, 3 handled of 4 gives 75.0,
                        // and 2 of 3 gives 66.67, which %.0f rounds to "67%".
                        float rate = notifyCount==0?0:handle*100.0f/notifyCount;
                        if(view instanceof TextView)
                        {
                            String out = String.format("%.0f",rate) + "%";
                            SpannableString spannableString = new SpannableString(out);
                            // The digits are drawn at 39 dip and the percent sign at 25 dip; the
                            // true argument makes the sizes density-independent.
                            spannableString.setSpan(new AbsoluteSizeSpan(39,true),0,out.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(25,true),out.indexOf("%"),out.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView)view).setText(spannableString);
                        }
                    } catch(Exception e)
                    {
                        // A count that is not a number, or a null store object, lands here, and
                        // the view then shows "0%" with the same sizing.
                        e.printStackTrace();
                        if(view instanceof TextView)
                        {
                            String out = "0%";
                            SpannableString spannableString = new SpannableString(out);
                            spannableString.setSpan(new AbsoluteSizeSpan(39,true),0,out.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(25,true),out.indexOf("%"),out.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView)view).setText(spannableString);
                        }
                    }

            }

            @Override
            public void onEventStoreHTTPFailed(String errorMessage) {
                if(view instanceof TextView)
                {
                    String out = "0%";
                    SpannableString spannableString = new SpannableString(out);
                    spannableString.setSpan(new AbsoluteSizeSpan(39,true),0,out.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // When the request fails the view also reads "0%", but the percent sign is
                    // sized 30 dip instead of 25.
                    spannableString.setSpan(new AbsoluteSizeSpan(30,true),out.indexOf("%"),out.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView)view).setText(spannableString);
                }
            }
        });

        return null;
    }

    @Override
    public void onJumpEventCreate(String messageID, final IShotPicture iShotPicture) {
        // Acts only when the given id equals this module's message id; any other id leaves the
        // call without effect.
        if(CEventManager.getInstance().getMessageID().equals(messageID))
        {
            /** 检查权限   **/
            EventMgrUtils.getInstance().getPermissionFactory().checkUserFunction("10001005", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean hasWidget) {
                    // The permission answer comes through this callback. Without permission a
                    // toast is shown and nothing is opened.
                    if(!hasWidget)
                    {
                        Toast.makeText(mContext, R.string.event_permission_none,Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // The screenshot object travels to the create screen as a Parcelable under the
                    // key "jump_extra".
                    bundle.putParcelable("jump_extra",iShotPicture);
                    // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity,
                    // and starting an activity from a non-Activity context without it throws.
                    mContext.startActivity(new Intent(mContext, EventCenterCreateActivityV3.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle));
                }
            });
        }
    }

    @Override
    public void onJumpEventCenter(String messageID, boolean isNewTask) {
        // Applies the same id check and permission gate as onJumpEventCreate with a different
        // function code, then opens the event center in a new task.
        if(CEventManager.getInstance().getMessageID().equals(messageID))
        {
            /** 检查权限   **/
            EventMgrUtils.getInstance().getPermissionFactory().checkUserFunction("10001003", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean hasWidget) {
                    if(!hasWidget)
                    {
                        Toast.makeText(mContext, R.string.event_permission_none,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mContext.startActivity(new Intent(mContext, EventCenterActivity_V3.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }

}
