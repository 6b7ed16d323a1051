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
        AppHost.signIn();
        CStoreManager.getInstance().requestFaceStoreList(null);
        AppHost.idle(1500);
        List<WidgetBean> list = new ArrayList<>();
        list.add(new WidgetBean(REPEAT, "1000066"));
        list.add(new WidgetBean(FACE_SHOP, "1000062"));
        AppHost.loadModules(list);
        AppHost.idle(500);
    }

    /**
     * From the app's start: the server's data reset, the seed account logged in through the login
     * screen (ModuleLoadTask stores the user info and loads the stores), then the two member modules
     * of ModuleLoadTask's second set loaded.
     */
    static void logIn(AppHost host) throws Exception {
        logIn(host, "demo", "demo123");
    }

    /** The same with another seed account. */
    static void logIn(AppHost host, String account, String password) throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        com.dramerio.view.activity.LoginActivityTest.submit(com.dramerio.view.activity.LoginActivityTest.openLogin(host), account, password);
        org.junit.Assert.assertNotNull(host.followTo(com.dramerio.view.activity.HomeTabActivity.class, 30000));
        List<WidgetBean> list = new ArrayList<>();
        list.add(new WidgetBean(REPEAT, "1000066"));
        list.add(new WidgetBean(FACE_SHOP, "1000062"));
        AppHost.loadModules(list);
        AppHost.idle(500);
    }

    /** A date n days from today, as the app sends it. */
    static String day(int n) {
        return java.time.LocalDate.now().plusDays(n).toString();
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
        ((com.dramerio.model.thridpart.module.IModuleView) AppHost.module(REPEAT).getModuleView(home)).onModuleClick(null, true);
        final com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity hub =
                host.followTo(com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity.class, 5000);
        AppHost.until(() -> hub.getmViewPager().getAdapter() != null, 10000);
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
        AppHost.until(() -> fragment(hub, cls) != null && fragment(hub, cls).getView() != null, 5000);
        return fragment(hub, cls);
    }

    /** Opens the guide screens the way the Discover entry does: a guide's own screen for a guide's account. */
    static Activity openFaceShop(AppHost host) throws Exception {
        Activity home = host.start(Activity.class, new Intent());
        ((com.dramerio.model.thridpart.module.IModuleView) AppHost.module(FACE_SHOP).getModuleView(home)).onModuleClick(null, true);
        return host.followTo(Activity.class, 10000);
    }

    /** A photo as the cropper leaves it for a form (its path): a 3 x 2 picture in the app's cache. */
    static String croppedPhoto() throws Exception {
        java.io.File photo = new java.io.File(AppHost.app().getCacheDir(), "cropped.png");
        java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGM4IScHQQxwFgBBAAYZPEVBlgAAAABJRU5ErkJggg=="));
        return photo.getPath();
    }

    /** Whether the image view shows the 3 x 2 picture of croppedPhoto. */
    static boolean showsPhoto(android.widget.ImageView v) {
        return v.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 3;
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

    /** Turns a tab screen's pager to the given page (at once, as when its slide has ended) and returns that page's fragment once it has a view. */
    static Fragment page(Activity a, int viewPagerId, int index) {
        android.support.v4.view.ViewPager pager = a.findViewById(viewPagerId);
        AppHost.until(() -> pager.getAdapter() != null, 5000);
        pager.setCurrentItem(index, false);
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        AppHost.until(() -> f.getView() != null, 5000);
        return f;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(AppHost.app(), cls);
    }

    /** The row of the pull-to-refresh list that shows the given text (the list laid out, as AppHost.screen lays it out). */
    static View row(View list, String text) {
        android.widget.ListView rows = ((com.dramerio.model.thridpart.view.refresh.PullToRefreshListView) list).getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
