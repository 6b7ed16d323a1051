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
        AppHost.startServer();
        get("http://website.api.example/_stub/reset");
        Matcher m = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(get("http://website.api.example/access/login?account=demo&pwd=demo123"));
        String token = m.find() ? m.group(1) : "";
        AppMgrUtils.getInstance().initContext(AppHost.app());
        AppMgrUtils.getInstance().setAccount("demo");
        AppMgrUtils.getInstance().setToken(token);
        CStoreManager.getInstance().init(AppHost.app(), "demo");
        CPermissionManager.getInstance().init(AppHost.app(), "demo");
        final boolean[] done = new boolean[1];
        CPermissionManager.getInstance().requestAllModuleOrder(new OnRequestListener<ModuleOrderListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, ModuleOrderListEntity e) {
                CPermissionManager.getInstance().requestUserWidget(null);
                done[0] = true;
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity e) {
                done[0] = true;
            }
        });
        AppHost.until(() -> done[0], 10000);
        AppHost.idle(1500);
        List<WidgetBean> list = new ArrayList<>();
        list.add(new WidgetBean(moduleClass, widgetId));
        ModuleMgrUtils.getInstance().initModule(AppHost.app(), list);
        AppHost.until(() -> module(moduleClass) != null, 5000);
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
        return module(moduleClass);
    }

    static IModule module(String name) {
        IModuleExtra e = ModuleMgrUtils.getInstance().getIModuleByPackageclassname(name);
        return e == null ? null : e.getModule();
    }

    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static boolean shows(View v, String text) {
        for (String t : AppHost.texts(v)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
