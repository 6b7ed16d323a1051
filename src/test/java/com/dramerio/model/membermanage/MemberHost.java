package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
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
 * What the member tests share: the seed account logged in at the stand-in server, the permission
 * and face-store data loaded as ModuleLoadTask loads them, and the module classes made by
 * ModuleMgrUtils from the two names ModuleLoadTask lists.
 */
final class MemberHost {
    static final String REPEAT = "com.dramerio.model.membermanage.CModuleRepeatCustomer";
    static final String FACE_SHOP = "com.dramerio.model.membermanage.CModuleFaceShoping";

    private MemberHost() {
    }

    /** Resets the server's data, logs in as demo and loads the two modules. */
    static void setUp() throws Exception {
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
        CPermissionManager.getInstance().requestAllModuleOrder(new com.dramerio.model.thridpart.volley.OnRequestListener<com.dramerio.model.permission.http.bean.ModuleOrderListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, com.dramerio.model.permission.http.bean.ModuleOrderListEntity e) {
                CPermissionManager.getInstance().requestUserWidget(null);
                done[0] = true;
            }

            @Override
            public void onRequestFailed(int requestCode, com.dramerio.model.thridpart.volley.VolleyEntity e) {
                done[0] = true;
            }
        });
        until(() -> done[0], 10000);
        CStoreManager.getInstance().requestFaceStoreList(null);
        idle(1500);
        List<WidgetBean> list = new ArrayList<>();
        list.add(new WidgetBean(REPEAT, "1000066"));
        list.add(new WidgetBean(FACE_SHOP, "1000062"));
        ModuleMgrUtils.getInstance().initModule(AppHost.app(), list);
        until(() -> module(REPEAT) != null && module(FACE_SHOP) != null, 5000);
        idle(500);
    }

    /**
     * Like AppHost.until, but moves the main looper's clock on with the real time, so the delayed
     * messages the screens post (e.g. a refresh 100 ms later) run as well.
     */
    static boolean until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                System.out.println("[member] waited in vain; last texts seen: " + lastSeen);
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static IModule module(String name) {
        IModuleExtra e = ModuleMgrUtils.getInstance().getIModuleByPackageclassname(name);
        return e == null ? null : e.getModule();
    }

    /** Whether the server's answer to the url contains the text. */
    static boolean answers(String url, String text) {
        try {
            return get(url).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first fragment of the given type among the activity's fragments. */
    static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static List<String> lastSeen = new ArrayList<>();

    static boolean shows(View v, String text) {
        lastSeen = AppHost.texts(v);
        for (String t : lastSeen) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Follows to the next screen of the type and gives it the window focus, as a device does. */
    static <T extends Activity> T open(AppHost host, Class<T> cls, long millis) throws Exception {
        T a = host.followTo(cls, millis);
        if (a != null) {
            a.onWindowFocusChanged(true);
        }
        return a;
    }

    /** Starts a screen and gives it the window focus. */
    static <T extends Activity> T start(AppHost host, Class<T> cls, Intent intent) {
        T a = host.start(cls, intent);
        a.onWindowFocusChanged(true);
        return a;
    }

    /** Opens the customer hub the way the Discover entry does and waits for its tabs. */
    static com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity openHub(AppHost host) throws Exception {
        Activity home = host.start(Activity.class, new Intent());
        ((com.dramerio.model.thridpart.module.IModuleView) module(REPEAT).getModuleView(home)).onModuleClick(null, true);
        final com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity hub =
                host.followTo(com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity.class, 5000);
        until(() -> hub.getmViewPager().getAdapter() != null, 10000);
        return hub;
    }

    /** Turns the hub to the tab of the given fragment type and returns that fragment. */
    static <T extends Fragment> T tab(com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity hub, Class<T> cls) {
        android.support.v4.view.PagerAdapter a = hub.getmViewPager().getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (cls.isInstance(((android.support.v4.app.FragmentPagerAdapter) a).getItem(i))) {
                hub.getmViewPager().setCurrentItem(i);
            }
        }
        until(() -> fragment(hub, cls) != null && fragment(hub, cls).getView() != null, 5000);
        return fragment(hub, cls);
    }

    /** Opens the guide screens the way the Discover entry does for an account that is no guide. */
    static Activity openFaceShop(AppHost host) throws Exception {
        Activity home = host.start(Activity.class, new Intent());
        ((com.dramerio.model.thridpart.module.IModuleView) module(FACE_SHOP).getModuleView(home)).onModuleClick(null, true);
        return host.followTo(Activity.class, 10000);
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void setField(Object o, String name, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Turns a tab screen's pager to the given page and returns that page's fragment once it has a view. */
    static Fragment page(Activity a, int viewPagerId, int index) {
        android.support.v4.view.ViewPager pager = a.findViewById(viewPagerId);
        until(() -> pager.getAdapter() != null, 5000);
        pager.setCurrentItem(index);
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        until(() -> f.getView() != null, 5000);
        return f;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(AppHost.app(), cls);
    }
}
