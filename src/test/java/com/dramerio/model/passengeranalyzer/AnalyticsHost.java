package com.dramerio.model.passengeranalyzer;

import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.model.permission.http.bean.ModuleOrderListEntity;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.entity.WidgetBean;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the analytics tests share: the seed account logged in at the stand-in server, the module
 * classes made by ModuleMgrUtils from the names and widget ids ModuleLoadTask lists, and the store
 * list loaded as ModuleLoadTask loads it.
 */
public final class AnalyticsHost {
    private AnalyticsHost() {
    }

    /** Resets the server's data, logs in as demo and loads the given module (class name, widget id). */
    public static IModule setUp(String moduleClass, String widgetId) throws Exception {
        AppHost.signIn();
        AppHost.idle(1500);
        List<WidgetBean> list = new ArrayList<>();
        list.add(new WidgetBean(moduleClass, widgetId));
        AppHost.loadModules(list);
        // the store list, as ModuleLoadTask asks for it after the modules are made
        final boolean[] stores = new boolean[1];
        CStoreManager.getInstance().requestStoreList(null, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> l) {
                stores[0] = true;
            }

            @Override
            public void onStoreListFailed(VolleyEntity e) {
                stores[0] = true;
            }
        });
        AppHost.until(() -> stores[0], 10000);
        return AppHost.module(moduleClass);
    }
}
