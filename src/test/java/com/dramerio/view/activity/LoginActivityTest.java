package com.dramerio.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dramerio.AppHost;
import com.dramerio.cloudpatrolxd.activity.MainActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.db.bean.IUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Logging in with the seed account loads the modules and stores and opens the home screen. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /** From the launcher through the guide to the login form (as the launch reaches it). */
    public static LoginActivity openLogin(AppHost host) throws Exception {
        AppHost.startServer();
        forgetUsers();
        MainActivity main = host.start(MainActivity.class, new Intent());
        while (AppHost.answerPermission(main, true)) {
            // the launcher asks its permissions in turn
        }
        LoginActivity login = host.followTo(LoginActivity.class, 10000);
        assertNotNull(login);
        View form = login.findViewById(R.id.ll_user_login_login);
        assertTrue("login form shown", AppHost.until(() -> form.getVisibility() == View.VISIBLE, 10000));
        return login;
    }

    /** Deletes the remembered users (an earlier test's login), so the form shows instead of auto login. */
    public static void forgetUsers() {
        try {
            CUserManager users = CUserManager.getInstance(AppHost.app());
            for (IUser u : users.getUserLast(null)) {
                users.deleteUser(u);
            }
        } catch (RuntimeException e) {
            // no user database yet
        }
    }

    public static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.let_uesr_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.let_uesr_login_password)).setText(password);
        login.findViewById(R.id.tv_user_login_commit).performClick();
    }

    /**
     * Runs the steps with the network down: the JVM's proxy, through which every request reaches the
     * stand-in server, points at a port nothing listens on, so requests fail to connect.
     */
    public static void offline(java.util.concurrent.Callable<?> steps) throws Exception {
        String http = System.getProperty("http.proxyPort"), https = System.getProperty("https.proxyPort");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            steps.call();
        } finally {
            System.setProperty("http.proxyPort", http);
            System.setProperty("https.proxyPort", https);
        }
    }

    /** Logs in with the seed account and returns the home screen. */
    public static HomeTabActivity logIn(AppHost host) throws Exception {
        LoginActivity login = openLogin(host);
        submit(login, "demo", "demo123");
        HomeTabActivity home = host.followTo(HomeTabActivity.class, 30000);
        assertNotNull("home screen opened", home);
        return home;
    }

    private static LoginActivity login(AppHost host) {
        for (android.app.Activity a : host.started) {
            if (a instanceof LoginActivity) {
                return (LoginActivity) a;
            }
        }
        return null;
    }

    /** The window of a started screen gains focus, as on a device (Robolectric's setup does not give it). */
    public static void focus(android.app.Activity a) {
        a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
    }

    /** Delivers a finished screen's result to the screen that started it for one, as the system does. */
    public static void returnResult(android.app.Activity caller, android.app.Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(caller);
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        do {
            request = shadow.getNextStartedActivityForResult();
            assertNotNull("the caller started it for a result", request);
        } while (!sameTarget(request.intent, finished.getIntent()));
        java.lang.reflect.Method deliver = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        deliver.setAccessible(true);
        deliver.invoke(caller, request.requestCode, org.robolectric.Shadows.shadowOf(finished).getResultCode(),
                org.robolectric.Shadows.shadowOf(finished).getResultIntent());
    }

    private static boolean sameTarget(Intent request, Intent started) {
        if (request.getAction() != null) {
            return request.getAction().equals(started.getAction());
        }
        return request.getComponent() != null && request.getComponent().equals(started.getComponent());
    }

    /** Waits until the module loader has checked the account's widgets (the seed grants all of them). */
    public static void modulesChecked() {
        assertTrue("module permissions checked", AppHost.until(() -> {
            java.util.List<com.dramerio.model.thridpart.module.bean.IModuleExtra> list = com.dramerio.view.utils.ModuleMgrUtils.getInstance().getIModule();
            for (com.dramerio.model.thridpart.module.bean.IModuleExtra e : list) {
                if (e.getModule().getModuleOtherConfigs() == null || !e.getModule().getModuleOtherConfigs().hasPermission) {
                    return false;
                }
            }
            return !list.isEmpty();
        }, 10000));
    }

    /** The texts a screen shows, joined. */
    public static String shown(android.app.Activity a) {
        return String.join("|", AppHost.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void seedAccountReachesHome() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = logIn(host);
        AppHost.print(home);
        assertTrue("login screen closed", login(host).isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = openLogin(host);
        submit(login, "demo", "wrong");
        assertTrue(AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        assertEquals(login.getString(R.string.user_login_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void networkDownShowsLoginFailed() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = openLogin(host);
        offline(() -> {
            submit(login, "demo", "demo123");
            return AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
        });
        assertEquals(login.getString(R.string.user_login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyAccountIsRefused() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = openLogin(host);
        submit(login, "", "demo123");
        assertEquals(login.getString(R.string.user_login_no_username), ShadowToast.getTextOfLatestToast());
        AppHost.idle(500);
        assertTrue("no login request sent", !login.isLoadingShow());
        assertTrue(!login.isFinishing());
    }
}
