/*
 * Loads plug-in modules named in a widget list by reflection and wires each one to shared
 * services, with this singleton serving as each module's share, player and jump factory.
 * initModule resets all shared state, grants three fixed widget ids at once, and adds other
 * modules only after permission queries succeed. The resulting mListExtras is what every later
 * method scans to collect message providers, views and diagram providers, bind or unbind push ids,
 * refresh tokens, and fan jump requests out to modules implementing the matching interface.
 * initModule must therefore run before the other methods, and the two lazily built caches depend
 * on it. startPlayer chains a function-permission check, a channel lookup and, for live play, a
 * camera-status query before opening a player.
 */
package com.dramerio.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.module.GlovalModuleUtil;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleExtra;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.module.digram.IStoreDigramProvider;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;
import com.dramerio.model.thridpart.module.jpush.IJPushProvider;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.module.jump.IJumpActivity;
import com.dramerio.model.thridpart.module.jump.IJumpEventCenterProvider;
import com.dramerio.model.thridpart.module.jump.IJumpEventCreateProvider;
import com.dramerio.model.thridpart.module.jump.IJumpGuardListProvider;
import com.dramerio.model.thridpart.module.jump.IJumpMessageListProvider;
import com.dramerio.model.thridpart.module.jump.IJumpPatrolSystemProvider;
import com.dramerio.model.thridpart.module.jump.IJumpSharedeviceListProvider;
import com.dramerio.model.thridpart.module.jump.IJumpStoreLiveProvider;
import com.dramerio.model.thridpart.module.jump.IJumpTIMCenterProvider;
import com.dramerio.model.thridpart.module.message.IMemeberProvider;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.activity.PicturePreviewActivity;
import com.dramerio.view.entity.WidgetBean;
import com.dramerio.view.fragment.HomeTabIndexNewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single bridge between the host app and its modules; each module receives this
 * instance as its share, player and jump factory, so calls from modules come back here.
 */
public class ModuleMgrUtils implements IJumpActivity, IPlayerFactory, IShareFactory, IJumpFactory {
    /**
     * Set by initModule before any module is built, because getIModuleByClassName passes it to
     * each module's init.
     */
    Context mContext;
    /**
     * Created lazily on the first getInstance call and returned on every later call.
     */
    private static ModuleMgrUtils instance;

    private ModuleMgrUtils() {
    }

    public static ModuleMgrUtils getInstance() {
        if (instance == null) {
            instance = new ModuleMgrUtils();
        }
        return instance;
    }

    /**
     * Cache for getStoreDigramProvider, keyed by each entry's message ID; emptied by initModule.
     */
    private Map<String, IStoreDigramProvider> mDigramMap = new HashMap<>();
    /**
     * The loaded modules in load order; every lookup, view builder and jump dispatcher in this
     * class iterates this list.
     */
    private List<IModuleExtra> mListExtras = new ArrayList<>();
    /**
     * Cache for getMessageProvider(); emptied by initModule.
     */
    private List<IMessageProvider> mListProvider = new ArrayList<>();

    /**
     * Builds the module list from listBean. Entries with an empty class name or widget id, or
     * whose class cannot be instantiated, are skipped. Nothing is returned; results land in
     * mListExtras and the per-module configs.
     */
    public void initModule(final Context context, List<WidgetBean> listBean) {
        mContext = context;

        // Clearing all three collections means a second initModule call starts from scratch, and
        // the two caches are rebuilt from the new list on their next use.
        mDigramMap.clear();
        mListExtras.clear();
        mListProvider.clear();

        for (WidgetBean widgetBean : listBean) {
            final String packageclassname = widgetBean.packageclassname;
            final String widgetId = widgetBean.widgetId;
            if (TextUtils.isEmpty(packageclassname) || TextUtils.isEmpty(widgetId)) continue;
            // Reflection failure yields null, so a bad class name drops only that one widget.
            final IModule iModule = getIModuleByClassName(packageclassname);
            if (iModule == null) continue;
            CModuleOtherConfigs configs = iModule.getModuleOtherConfigs();
            configs.packageclassname = packageclassname;
            configs.widget_id = widgetId;
            if (configs != null) {
                // These three widget ids bypass the server queries: both flags are forced true and
                // the module is added at once, in listBean order.
                if ("10002".equals(widgetId) || "1000054".equals(widgetId) || "20001".equals(widgetId)) {
                    configs.hasPermission = true;
                    configs.hasModule = true;
                    iModule.setModuleOtherConfigs(configs);
                    mListExtras.add(new CModuleExtra(packageclassname, iModule, widgetId));
                } else {
                    //获取权限
                    CPermissionManager.getInstance().queryWidgetByWidgetId(widgetId, new BaseIF<ModuleOrderBean>() {

                        @Override
                        public void onSuccess(ModuleOrderBean bean) {

                            // A missing or hidden widget ends here, so that module is never added
                            // to mListExtras.
                            if ((bean == null) || bean.isHide()) {
                                return;
                            }

                            // Permission comes from whether the server returns a widget list at
                            // all: non-null gives hasPermission true plus the server's code and
                            // widget id, null gives false. A failed request changes nothing,
                            // leaving the module's config unchanged.
                            CPermissionManager.getInstance().queryUserWidgetBean(widgetId, new IUserFunctionCallback<IWidgetList>() {
                                @Override
                                public void onUserFunctionHTTPSuccess(IWidgetList widgetList) {
                                    // The config is re-read from the module here rather than using
                                    // the outer configs, so updates from the other callback are
                                    // not overwritten.
                                    CModuleOtherConfigs configs = iModule.getModuleOtherConfigs();
                                    configs.hasPermission = widgetList == null ? false : true;
                                    if (widgetList != null) {
                                        configs.code = widgetList.getCode();
                                        configs.widget_id = widgetList.getWidgetID();
                                        iModule.setModuleOtherConfigs(configs);
                                    }

                                    PringLog.print("lbin_module", iModule.getClass().toString() + ",hasPermission=" + iModule.getModuleOtherConfigs().hasPermission);
                                }

                                @Override
                                public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                                }
                            });


                            // A second query of the same widget fills the display fields:
                            // hasModule is true only when open equals "1", the title follows the
                            // app language, and recommend falls back to "0" when absent.
                            CPermissionManager.getInstance().queryWidgetByWidgetId(widgetId, new BaseIF<ModuleOrderBean>() {
                                @Override
                                public void onSuccess(ModuleOrderBean bean) {
                                    CModuleOtherConfigs configs = iModule.getModuleOtherConfigs();
                                    configs.hasModule = (bean != null && "1".equals(bean.open)) ? true : false;
                                    if (bean != null && !TextUtils.isEmpty(bean.widget)) {
                                        // Only "zh" picks the native-language widget name; every
                                        // other language uses widget_e_name.
                                        if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
                                            configs.moduleTitle = bean.widget;
                                        } else {
                                            configs.moduleTitle = bean.widget_e_name;
                                        }
                                    }
                                    if (bean != null && !TextUtil.isEmpty(bean.recommend)) {
                                        configs.recommend = bean.recommend;
                                    } else {
                                        configs.recommend = "0";
                                    }
                                    PringLog.print("lbin_module", iModule.getClass().toString() + ",hasModule=" + iModule.getModuleOtherConfigs().hasModule);
                                    iModule.setModuleOtherConfigs(configs);
                                }

                                @Override
                                public void onFailed(VolleyEntity entity) {
                                }
                            });
                            // The module is added right after both queries are issued, so its
                            // hasPermission and hasModule flags may still hold their initial
                            // values until those callbacks run.
                            mListExtras.add(new CModuleExtra(packageclassname, iModule, widgetId));
                        }

                        @Override
                        public void onFailed(VolleyEntity entity) {

                        }
                    });
                }

            }
        }
        // Hands the list to the global module utility so code outside this class can reach the
        // same modules.
        GlovalModuleUtil.getInstance().setmListExtras(mListExtras);
    }

    /**
     * Re-fetches the module order list and refreshes titles on already loaded modules. A null or
     * empty response, or a failure, leaves every title as it was.
     */
    public void setModuleName() {
        CPermissionManager.getInstance().queryAllModuleOrder(new BaseIF<ArrayList<ModuleOrderBean>>() {
            @Override
            public void onSuccess(ArrayList<ModuleOrderBean> bean) {
                if (bean != null && bean.size() > 0) {
                    for (ModuleOrderBean bean1 : bean) {
                        //设置名字用
                        for (IModuleExtra iModuleExtra : mListExtras) {
                            if (bean1.widget_id.equals(iModuleExtra.getMWidgetId())) {
                                IModule module = iModuleExtra.getModule();
                                // An empty native name skips the entry entirely, even when an
                                // English name exists.
                                if (!TextUtils.isEmpty(bean1.widget)) {
                                    CModuleOtherConfigs configs = module.getModuleOtherConfigs();
                                    if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
                                        configs.moduleTitle = bean1.widget;
                                        module.setModuleOtherConfigs(configs);
                                    } else {
                                        configs.moduleTitle = bean1.widget_e_name;
                                        module.setModuleOtherConfigs(configs);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Instantiates className through its no-argument constructor and injects account, token, all
     * factories and a fresh config. Any exception, such as an unknown class or a class that is not
     * an IModule, is caught and turns into a null return.
     */
    private IModule getIModuleByClassName(String className) {
        IModule iModule = null;
        try {
            Class clazz = Class.forName(className);
            iModule = (IModule) clazz.newInstance();
            String accoutName = AppMgrUtils.getInstance().getAccount();
            String token = AppMgrUtils.getInstance().getToken();
            // Uses mContext, so this works only after initModule has stored the context.
            iModule.init(mContext, accoutName, token);
            iModule.setShareFactory(this);
            iModule.setPlayerFactory(this);
            iModule.setJumpFactory(this);
            iModule.setStoreFactory(CStoreManager.getInstance());
            iModule.setUserFactory(CUserManager.getInstance(mContext));
            iModule.setPermissionFactory(CPermissionManager.getInstance());
            // Each new module starts from an empty config; initModule then fills its name, widget
            // id and flags.
            iModule.setModuleOtherConfigs(new CModuleOtherConfigs());
        } catch (Exception e) {
            e.printStackTrace();
            iModule = null;
        }
        return iModule;
    }

    /**
     * Returns the live list itself, so callers see modules added later by the permission
     * callbacks.
     */
    public List<IModuleExtra> getIModule() {
        return mListExtras;
    }

    /**
     * Linear search comparing packageclassname with each entry's getMessageID(); returns the first
     * match or null when none matches.
     */
    public IModuleExtra getIModuleByPackageclassname(String packageclassname) {
        for (IModuleExtra module : mListExtras) {
            if (module.getMessageID().equals(packageclassname)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Built once from modules implementing IMessageProvider, then returned unchanged while
     * non-empty. If it was empty when called, it is rebuilt on the next call, so modules added
     * afterwards are picked up until the first non-empty result.
     */
    public List<IMessageProvider> getMessageProvider() {
        if (mListProvider.size() != 0) {
            return mListProvider;
        }
        IModule iModule = null;
        for (IModuleExtra iModuleExtra : mListExtras) {
            iModule = iModuleExtra.getModule();
            if (iModule instanceof IMessageProvider) {
                mListProvider.add((IMessageProvider) iModule);
            }
        }
        return mListProvider;
    }

    /**
     * Collects message views only from provider modules whose config exists and has hasPermission
     * set, and keeps a view only if it also implements IMessageView. The list is rebuilt on every
     * call.
     */
    public List<View> getMessageIndex(Fragment fragment) {
        List<View> listView = new ArrayList<>();
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IMessageProvider) {
                if (iModule.getModuleOtherConfigs() != null && iModule.getModuleOtherConfigs().hasPermission) {
                    View view = ((IMessageProvider) iModule).createMessageView(fragment);
                    if (view instanceof IMessageView) {
                        listView.add(view);
                    }
                }
            }
        }
        return listView;
    }

    /**
     * Asks each member-provider module for its view in list order and adds each result as
     * returned.
     */
    public List<View> getMemeberIndex(HomeTabIndexNewFragment fragment) {
        List<View> listView = new ArrayList<>();
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IMemeberProvider) {
                View view = ((IMemeberProvider) iModule).createMemeberView(fragment);
                listView.add(view);
            }
        }
        return listView;
    }

    /**
     * Collects home-tab item views from modules implementing IHomeTabItemViewProvider; modules
     * that return null are left out.
     */
    public List<View> getHometabItemIndex(Activity activity) {
        List<View> listView = new ArrayList<>();
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IHomeTabItemViewProvider) {
                View view = ((IHomeTabItemViewProvider) iModule).createHomeTabItemView(activity);
                if (view != null) {
                    listView.add(view);
                }
            }
        }
        return listView;
    }

    /**
     * Builds a new map on every call, keyed by message ID; when two entries share an ID, the later
     * one in mListExtras replaces the earlier.
     */
    public Map<String, IMessageProvider> getMessageProvider(boolean flag) {
        Map<String, IMessageProvider> mapProvider = new HashMap<String, IMessageProvider>();
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IMessageProvider) {
                mapProvider.put(iModuleExtra.getMessageID(), (IMessageProvider) iModule);
            }
        }
        return mapProvider;
    }

    /**
     * Same caching rule as getMessageProvider(): filled once from modules implementing
     * IStoreDigramProvider and returned as is while non-empty. Duplicate message IDs keep the last
     * module.
     */
    public Map<String, IStoreDigramProvider> getStoreDigramProvider() {
        if (mDigramMap.size() != 0) {
            return mDigramMap;
        }
        IModule iModule = null;
        for (IModuleExtra iModuleExtra : mListExtras) {
            iModule = iModuleExtra.getModule();
            if (iModule instanceof IStoreDigramProvider) {
                mDigramMap.put(iModuleExtra.getMessageID(), (IStoreDigramProvider) iModule);
            }
        }
        return mDigramMap;
    }

    /**
     * Shared by bind and unbind; the bind success callback reads it when logging, so it holds
     * whichever ID was computed last.
     */
    String registrationID;

    /**
     * Binds the current push identity to every module implementing IJPushProvider.
     */
    public void bindJPushToModule(Context context) {
        // On the public cloud the ID is the push service's device ID; on either private-cloud mode
        // it is the app's user ID.
        if (!OtherConfigUtils.getInstance().isPrivateCloud(context) && !OtherConfigUtils.getInstance().isDxPrivateCloud(context)) {
            registrationID = PushServiceFactory.getCloudPushService().getDeviceId();
        } else {
            AppMgrUtils appMgrUtils = AppMgrUtils.getInstance();
            registrationID = appMgrUtils.getUserID();
            L.d("flin", "[private cloud]" + registrationID);
        }
        // With no ID nothing is bound, and no module is called.
        if (TextUtils.isEmpty(registrationID)) return;
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJPushProvider) {
                ((IJPushProvider) iModule).onUserBind(registrationID, new IUserBindCallback() {

                    @Override
                    public void onUserBindSuccess() {
                        // onUserBind之后,回调
                        PringLog.print("flin", "onUserBindSuccess," + registrationID);
                    }

                    @Override
                    public void onUserBindFailed() {

                    }
                });
            }
        }
    }

    /**
     * Mirrors bindJPushToModule but unbinds, handing the caller's callback straight to each push
     * module; with an empty ID the callback is never invoked.
     */
    public void unbindJPushToModule(Context context, IUserBindCallback callback) {
        if (!OtherConfigUtils.getInstance().isPrivateCloud(context) && !OtherConfigUtils.getInstance().isDxPrivateCloud(context)) {
            registrationID = PushServiceFactory.getCloudPushService().getDeviceId();
        } else {
            AppMgrUtils appMgrUtils = AppMgrUtils.getInstance();
            registrationID = appMgrUtils.getUserID();
            PringLog.print("flin", "[private cloud]" + registrationID);
        }
        if (TextUtils.isEmpty(registrationID)) return;
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJPushProvider) {
                ((IJPushProvider) iModule).onUserUnbind(registrationID, callback);
            }
        }
    }

    /**
     * Calls init again on every loaded module with the current account and token, so modules keep
     * working after a login or token change. Factories and configs set earlier are not reset here.
     */
    public void updateToken(Context context) {
        AppMgrUtils appMgrUtils = AppMgrUtils.getInstance();
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            iModule.init(context, appMgrUtils.getAccount(), appMgrUtils.getToken());
        }
    }

    /**
     * Sends the screenshot to every module implementing IJumpEventCreateProvider, together with
     * that entry's message ID; with several such modules, each is called in list order.
     */
    @Override
    public void onJumpActivityToEventCreate(IShotPicture shotPicture) {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpEventCreateProvider) {
                ((IJumpEventCreateProvider) iModule).onJumpEventCreate(iModuleExtra.getMessageID(), shotPicture);
            }
        }
    }

    /**
     * Fans out to every event-center module, always passing true as the second argument.
     */
    @Override
    public void onJumpActivityToEventCenter() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpEventCenterProvider) {
                ((IJumpEventCenterProvider) iModule).onJumpEventCenter(iModuleExtra.getMessageID(), true);
            }
        }
    }

    /**
     * Fans out to every module implementing IJumpMessageListProvider, passing each entry's message
     * ID.
     */
    @Override
    public void onJumpActivityToMessageList() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpMessageListProvider) {
                ((IJumpMessageListProvider) iModule).onJumpMessageList(iModuleExtra.getMessageID());
            }
        }
    }

    /**
     * Fans out to every module implementing IJumpGuardListProvider in list order.
     */
    @Override
    public void onJumpActivityToGuardList() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpGuardListProvider) {
                ((IJumpGuardListProvider) iModule).onJumpGuardList(iModuleExtra.getMessageID());
            }
        }
    }

    /**
     * Fans out to every module implementing IJumpSharedeviceListProvider in list order.
     */
    @Override
    public void onJumpActivityToSharedeviceList() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpSharedeviceListProvider) {
                ((IJumpSharedeviceListProvider) iModule).onJumpSharedeviceList(iModuleExtra.getMessageID());
            }
        }
    }

    /**
     * Fans out to every module implementing IJumpPatrolSystemProvider in list order.
     */
    @Override
    public void onJumpActivityToPatrolSysList() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpPatrolSystemProvider) {
                ((IJumpPatrolSystemProvider) iModule).onJumpPatrolSystem(iModuleExtra.getMessageID());
            }
        }
    }

    /**
     * Fans out to every module implementing IJumpTIMCenterProvider in list order.
     */
    @Override
    public void onJumpActivityToTIMCenter() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpTIMCenterProvider) {
                ((IJumpTIMCenterProvider) iModule).onJumpTIMCenter(iModuleExtra.getMessageID());
            }
        }
    }

    /**
     * Dispatches to the same IJumpTIMCenterProvider modules and calls the same onJumpTIMCenter
     * method as onJumpActivityToTIMCenter.
     */
    @Override
    public void onJumpActivityToLeavepost() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpTIMCenterProvider) {
                ((IJumpTIMCenterProvider) iModule).onJumpTIMCenter(iModuleExtra.getMessageID());
            }
        }
    }

    @Override
    public void onJumpActivityToStoreLive() {
        for (IModuleExtra iModuleExtra : mListExtras) {
            IModule iModule = iModuleExtra.getModule();
            if (iModule instanceof IJumpStoreLiveProvider) {
                ((IJumpStoreLiveProvider) iModule).onJumpStoreLive(iModuleExtra.getMessageID());
            }
        }
    }

    /**
     * Sharing here only shows a short toast with the message text; nothing else is sent.
     */
    @Override
    public void startShare(Context context, String msg) {
        Toast.makeText(context, "Share: " + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens live or playback video for storePlayer. The context must be an Activity, because it is
     * cast to Activity for StorePlayerBuilder. A permission failure response is ignored, so no
     * message is shown in that case.
     */
    @Override
    public void startPlayer(final Context context, final IStorePlayer storePlayer) {
        CPermissionManager.getInstance().queryUserFunction("100010041000", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean aBoolean) {
                // When the function is not granted, the user sees the permission toast and no
                // channel request is made.
                if (!aBoolean) {
                    Toast.makeText(context, R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                    return;
                }
                CStoreManager.getInstance().requestStoreChannel(storePlayer.getStoreID(), new IStoreChannelCallback<List<IStoreChannel>>() {
                    @Override
                    public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannelList) {
                        //获取点位对应的设备
                        IStoreChannel iStoreChannel = null;

                        Log.i("lbin", "请求设备列表-------ModuleMgrUtils-------- ");
                        // The channel must match on both device auto ID and channel ID; the first
                        // such channel wins.
                        for (IStoreChannel iStore : iStoreChannelList) {
                            if (iStore.getDeviceAutoId().equals(storePlayer.getDeviceAutoID()) && iStore.getChannelID().equals(storePlayer.getChannelID())) {
                                iStoreChannel = iStore;
                                break;
                            }
                        }
                        // No matching channel, like a failed channel request, is reported with the
                        // same permission toast.
                        if (iStoreChannel == null) {
                            Toast.makeText(context, R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (storePlayer.isRealtime()) {//直播
                            //不用判断是否用权限用外面判断了
                            //1.请求设备在线情况
                            final IStoreChannel finalIStoreChannel = iStoreChannel;
                            // Back times below 10,000,000,000 are scaled by 1000: 1,600,000,000
                            // becomes 1,600,000,000,000, while a value at or above the threshold
                            // is left as it is.
                            if(storePlayer.getBackTime() < 10000000000l){
                                storePlayer.setBackTime(storePlayer.getBackTime() * 1000l);
                            }
                            // Copied into a final local so the anonymous callback below can use
                            // it.
                            final long finalBackTime = storePlayer.getBackTime();
                            CStoreManager.getInstance().requestStoreCameraStatus(iStoreChannel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
                                @Override
                                public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                                    Log.i("fanlin", "设备在线情况：" + iStoreCameraState.getStatus());
                                    // Only status 1 marks the channel online; any other value
                                    // marks it offline before the player opens.
                                    if (iStoreCameraState.getStatus() == 1) {
                                        finalIStoreChannel.setOnLine(true);
                                    } else {
                                        finalIStoreChannel.setOnLine(false);
                                    }
                                    finalIStoreChannel.setStoreName(storePlayer.getStoreName());
                                    new StorePlayerBuilder((Activity) context)
                                            .putPlayType(StorePlayerBuilder.PlayType.Live).putPlaybackTime(finalBackTime).putPlayKey(finalIStoreChannel).builder();
                                }

                                @Override
                                public void onStoreDefaultFailed(VolleyEntity entity) {
                                    // The status is unknown, so the channel keeps its own online
                                    // flag and the player is still opened.
                                    finalIStoreChannel.setStoreName(storePlayer.getStoreName());
                                    new StorePlayerBuilder((Activity) context)
                                            .putPlayType(StorePlayerBuilder.PlayType.Live).putPlaybackTime(finalBackTime).putPlayKey(finalIStoreChannel).builder();
                                }
                            });

                        } else {//回放
                            // Playback path: no camera-status check is made, and the same
                            // back-time scaling applies before the player opens in Back mode.
                            iStoreChannel.setStoreName(storePlayer.getStoreName());
                            if (storePlayer.getBackTime() < 10000000000l) {
                                storePlayer.setBackTime(storePlayer.getBackTime() * 1000l);
                            }
                            new StorePlayerBuilder((Activity) context).putPlayType(StorePlayerBuilder.PlayType.Back).putPlaybackTime(storePlayer.getBackTime())
                                    .putPlayKey(iStoreChannel).builder();
                        }
                    }

                    @Override
                    public void onStoreChannelFailed(VolleyEntity entity) {
                        Toast.makeText(context, R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Maps a numeric module type to a jump: 1 opens the TIM center, and any other value does
     * nothing.
     */
    @Override
    public void onJumpModule(int moduleType) {
        switch (moduleType) {
            case 1:
                onJumpActivityToTIMCenter();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the picture preview screen; the three bundle keys used here are the names that
     * PicturePreviewActivity must read the position, type and picture list back under.
     */
    @Override
    public void startPicturePreviewActivity(Context con, int position, int type, ArrayList<IShotPicture> listPic) {
        Intent it = new Intent(con, PicturePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ishot_pic_position", position);
        bundle.putInt("ishot_pic_type", type);
        bundle.putParcelableArrayList("ishot_pic_arraylist", listPic);
        it.putExtras(bundle);
        con.startActivity(it);
    }
}
