package com.dramerio;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import com.dramerio.model.permission.http.bean.ModuleOrderListEntity;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.entity.WidgetBean;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.android.volley.RequestQueue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for tests and the start: runs the stand-in cloud service on the port the JVM's
 * proxy settings name, answers permission requests, starts each activity a screen starts, stands in
 * for the microphone, waits while the network threads work, and prints what a screen shows.
 */
public final class AppHost {
    private static Process server;
    private static ShadowActivity.PermissionsRequest answered;
    public final List<Activity> started = new ArrayList<>();
    /** The screens started in this test, to be closed when it ends. */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();
    private static Application resetFor;
    /** The services the app started in this test (by class name), to be stopped when it ends. */
    private static final java.util.Map<String, ServiceController<?>> services = new java.util.HashMap<>();

    public AppHost() {
        resetStatics();
        // Robolectric's own microphone gives a full buffer on every read, stopped or not (it is
        // reset after each test, so set here for each one)
        ShadowAudioRecord.setSourceProvider(AppHost::microphone);
    }

    /**
     * The host's microphone, as a device's: while its recorder records, a read waits as long as the
     * 16-bit samples it asks for last and gives them (silence); once stopped, it has nothing (0).
     */
    private static ShadowAudioRecord.AudioRecordSource microphone(AudioRecord recorder) {
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                try {
                    Thread.sleep(size * 1000L / (2L * recorder.getSampleRate() * recorder.getChannelCount()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
                return size;
            }
        };
    }

    /**
     * Clears the app's static state that would outlive one test's application (Robolectric makes a
     * new application per test but keeps the classes): once per application.
     */
    private static void resetStatics() {
        if (resetFor == app()) {
            return;
        }
        resetFor = app();
        try {
            // holds the first test's context and its "registered" flag
            Field f = Class.forName("com.dramerio.model.thridpart.utils.HomeReceiverUtils").getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            // the file provider caches its roots (under the first test's data dir) per authority
            Field c = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
            c.setAccessible(true);
            ((java.util.Map<?, ?>) c.get(null)).clear();
            // the logged-in user and its info (and its token, which a server reset makes unknown) and the "relogin
            // screen is up" flag: a fresh process has neither
            Class<?> appMgr = Class.forName("com.dramerio.model.thridpart.utils.AppMgrUtils");
            Object mgr = appMgr.getMethod("getInstance").invoke(null);
            appMgr.getMethod("setShowDialog", boolean.class).invoke(mgr, false);
            appMgr.getMethod("setUser", Class.forName("com.dramerio.model.thridpart.module.bean.IBaseUser")).invoke(mgr, (Object) null);
            appMgr.getMethod("setUserInfo", Class.forName("com.dramerio.model.thridpart.module.bean.IUserInfo")).invoke(mgr, (Object) null);
            // the signed-in stores, which a test may have narrowed to one: none until a login loads them
            Constant.storeIds = "";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The end of a test (called by {@link AppTestRunner}): waits until the app's requests in flight
     * and its database tasks are done and delivered, then closes the screens the test started, as
     * leaving the app would, waits again for what closing them started, and cancels what is still
     * asked, so that no answer is delivered into the next test's application.
     */
    public static void endTest() throws ReflectiveOperationException {
        Object queue = Class.forName("com.dramerio.model.thridpart.volley.HttpManager").getMethod("getInstance").invoke(null);
        Field q = queue.getClass().getDeclaredField("mRequestQueue");
        q.setAccessible(true);
        RequestQueue requests = (RequestQueue) q.get(queue);
        java.util.Set<?> inFlight = java.util.Collections.emptySet();
        if (requests != null) {
            Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            inFlight = (java.util.Set<?>) f.get(requests);
        }
        settle(inFlight);
        for (ActivityController<?> c : controllers) {
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // a screen the test already took down part of the way
            }
        }
        controllers.clear();
        for (ServiceController<?> c : services.values()) {
            c.destroy();
        }
        services.clear();
        settle(inFlight);
        if (requests != null) {
            requests.cancelAll(request -> true);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request is in flight (the queue's current requests) and no database task (TaskManager's threads) runs. */
    private static void settle(java.util.Set<?> inFlight) {
        until(() -> {
            synchronized (inFlight) {
                if (!inFlight.isEmpty()) {
                    return false;
                }
            }
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getClassName().startsWith("com.frame.lib.task.TaskManager")) {
                        return false;
                    }
                }
            }
            return true;
        }, 15000);
    }

    public static synchronized void startServer() throws Exception {
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18080"));
        File log = new File("target/stub-server-" + port + ".log");
        String keystore = new File("target/stub-server-" + port + ".p12").getAbsolutePath();
        System.setProperty("javax.net.ssl.trustStore", keystore);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // once per JVM: each sandbox loads this class anew, and a second server would make a new
        // certificate that the JVM's https clients, set up with the first, don't trust
        if (server != null || System.getProperty("stub.server") != null || listening(port)) {
            System.setProperty("stub.server", String.valueOf(port));
            return;
        }
        System.setProperty("stub.server", String.valueOf(port));
        new File(keystore).delete();
        // the server and its per-part route classes, compiled for this fork
        String classes = "target/stub-server-" + port;
        List<String> javac = new ArrayList<>(List.of("javac", "-nowarn", "-d", classes));
        for (File f : new File("stubs/server").listFiles((d, n) -> n.endsWith(".java"))) {
            javac.add(f.getPath());
        }
        if (new ProcessBuilder(javac).redirectErrorStream(true).redirectOutput(log).start().waitFor() != 0) {
            throw new IllegalStateException("stubs/server does not compile, see " + log);
        }
        server = new ProcessBuilder("java", "-Dstub.keystore=" + keystore, "-cp", classes, "StubServer", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        for (int i = 0; i < 300 && !listening(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting network threads work meanwhile. */
    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // moves the looper's clock on with the real time, so messages the screens post with a
            // delay run as well
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void idle(long millis) {
        until(() -> false, millis);
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        started.add(c.get());
        return c.get();
    }

    /**
     * Turns the device to the orientation the screen asked for (setRequestedOrientation), as a device
     * does: a screen whose manifest entry takes the change handles it itself, any other is made anew.
     * Gives the screen shown after the turn.
     */
    public static Activity turn(Activity a) throws ReflectiveOperationException {
        boolean land = a.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) {
                org.robolectric.shadows.ShadowDisplayManager.changeDisplay(android.view.Display.DEFAULT_DISPLAY, land ? "+land" : "+port");
                // the configuration the device last gave the screen (not the app's language put on its resources), turned
                Field last = Activity.class.getDeclaredField("mCurrentConfig");
                last.setAccessible(true);
                android.content.res.Configuration conf = new android.content.res.Configuration((android.content.res.Configuration) last.get(a));
                int o = land ? android.content.res.Configuration.ORIENTATION_LANDSCAPE : android.content.res.Configuration.ORIENTATION_PORTRAIT;
                if (conf.orientation != o) {
                    conf.orientation = o;
                    int w = conf.screenWidthDp;
                    conf.screenWidthDp = conf.screenHeightDp;
                    conf.screenHeightDp = w;
                }
                c.configurationChange(conf);
                if (c.get() != a) {
                    // the screen made anew is shown in its window, as a device shows it
                    c.visible();
                }
                return c.get();
            }
        }
        throw new IllegalArgumentException("not started by the host: " + a);
    }

    /** Takes a screen the host started down as leaving it does: paused, stopped and destroyed. */
    public static void close(Activity a) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Answers the activity's pending permission request, granted or not. */
    public static boolean answerPermission(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null || r == answered) {
            return false;
        }
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                shadowOf(app()).grantPermissions(r.requestedPermissions[i]);
            }
        }
        answered = r;
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        return true;
    }

    /** Starts the next activity that any screen asked for; null when none is pending. */
    @SuppressWarnings("unchecked")
    public Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        String name;
        if (next.getComponent() != null) {
            name = next.getComponent().getClassName();
        } else {
            ResolveInfo ri = app().getPackageManager().resolveActivity(next, 0);
            if (ri == null) {
                System.out.println("[host] nothing handles " + next);
                return follow();
            }
            name = ri.activityInfo.name;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = start(cls, next);
        System.out.println("[host] screen " + cls.getSimpleName());
        return a;
    }

    /**
     * Runs the services that the app asked to start and the manifest declares, as a device does: each
     * is created once and gets each start command.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            ResolveInfo ri = app().getPackageManager().resolveService(next, 0);
            if (ri == null) {
                continue;
            }
            Intent intent = next;
            services.computeIfAbsent(ri.serviceInfo.name, n -> {
                try {
                    return Robolectric.buildService((Class<? extends Service>) Class.forName(n), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Follows started activities until one of the given class is up, or none is pending. */
    public <T extends Activity> T followTo(Class<T> cls, long millis) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(50);
            Activity a = follow();
            if (a != null && cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        return null;
    }

    /** Lays the view out 1080 wide with room for 4000 high, as a list is laid out on a phone, so it makes its rows. */
    public static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The activity's screen laid out at 1080x1920, as a phone shows it. */
    public static View screen(Activity a) {
        View screen = a.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return screen;
    }

    /** A finger down and up at the middle of v (laid out), dispatched to v's window as a device does. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The keyboard's Enter key, down and up, dispatched to v as a hardware keyboard sends it. */
    public static void pressEnter(View v) {
        v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    /** Drops the activities the app has asked to start so far, unfollowed. */
    public static void dropStartedActivities() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // not followed
        }
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static void print(Activity a) {
        System.out.println("[screen] " + a.getClass().getSimpleName() + ": "
                + texts(a.getWindow().getDecorView()));
    }

    /**
     * Resets the stand-in's data and signs in as demo the way the login leaves the app: account, token,
     * the store and permission managers, and the module order, widgets and functions loaded.
     */
    public static void signIn() throws Exception {
        startServer();
        get("http://website.api.example/_stub/reset");
        Matcher m = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(get("http://website.api.example/access/login?account=demo&pwd=demo123"));
        String token = m.find() ? m.group(1) : "";
        AppMgrUtils.getInstance().initContext(app());
        AppMgrUtils.getInstance().setAccount("demo");
        AppMgrUtils.getInstance().setToken(token);
        CStoreManager.getInstance().init(app(), "demo");
        CPermissionManager.getInstance().init(app(), "demo");
        final boolean[] done = new boolean[1];
        CPermissionManager.getInstance().requestAllModuleOrder(new OnRequestListener<ModuleOrderListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, ModuleOrderListEntity e) {
                CPermissionManager.getInstance().requestUserWidget(null);
                CPermissionManager.getInstance().requestUserFunction(null);
                done[0] = true;
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity e) {
                done[0] = true;
            }
        });
        until(() -> done[0], 10000);
    }

    /**
     * Asks for the stores the user may see, as ModuleLoadTask does after the modules, and waits for the answer, which
     * has queued their database write ahead of any later read on the store database's one thread.
     */
    public static boolean permittedStores() {
        final boolean[] stored = new boolean[1];
        CStoreManager.getInstance().requestStoreListHasPermission(new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> l) {
                stored[0] = true;
            }

            @Override
            public void onStoreListFailed(VolleyEntity e) {
                stored[0] = true;
            }
        });
        return until(() -> stored[0], 10000);
    }

    /** Makes the modules from the class names and widget ids, as ModuleLoadTask does, and waits for them. */
    public static void loadModules(List<WidgetBean> list) {
        ModuleMgrUtils.getInstance().initModule(app(), list);
        until(() -> {
            for (WidgetBean w : list) {
                if (module(w.packageclassname) == null) {
                    return false;
                }
            }
            return true;
        }, 5000);
    }

    /**
     * Loads the module list of the app's other build, as that build's login does: ModuleLoadTask's
     * list for a package that is not this app's (the "huidian" one, whose accounts are of type 1).
     */
    @SuppressWarnings("unchecked")
    public static void loadOtherBuildModules() throws ReflectiveOperationException {
        android.content.Context other = new android.content.ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.sampleco.huidian";
            }
        };
        com.dramerio.view.task.ModuleLoadTask task = new com.dramerio.view.task.ModuleLoadTask(other);
        java.lang.reflect.Method widgets = task.getClass().getDeclaredMethod("initBasisAndCustomWidgetList", List.class);
        widgets.setAccessible(true);
        widgets.invoke(task, new ArrayList<>());
        Field list = task.getClass().getDeclaredField("mList");
        list.setAccessible(true);
        // the task opened the managers' data with the other package's context: back to this app's
        new com.dramerio.view.task.ModuleLoadTask(app());
        loadModules((List<WidgetBean>) list.get(task));
    }

    public static IModule module(String name) {
        IModuleExtra e = ModuleMgrUtils.getInstance().getIModuleByPackageclassname(name);
        return e == null ? null : e.getModule();
    }

    /** A plain GET (through the proxy settings, so to the stand-in). */
    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether the server's answer to the url contains the text. */
    public static boolean answers(String url, String text) {
        try {
            return get(url).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether one of the visible texts contains the text. */
    public static boolean shows(View v, String text) {
        for (String t : texts(v)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }
}
