package com.dramerio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dramerio.cloudpatrolxd.activity.MainActivity;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

/**
 * The app's start on this machine (README: build/start.sh): the launcher under Robolectric against
 * the stand-in cloud service, through the permissions, the guide and the login with the seed account
 * to the home screen, printing each screen it reaches.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity a = host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.print(a);
        while (AppHost.answerPermission(a, true)) {
            System.out.println("[host] permission granted");
        }
        LoginActivity login = host.followTo(LoginActivity.class, 10000);
        AppHost.print(login);
        ((EditText) login.findViewById(R.id.let_uesr_login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.let_uesr_login_password)).setText("demo123");
        login.findViewById(R.id.tv_user_login_commit).performClick();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle(200);
            for (Activity s : host.started) {
                AppHost.answerPermission(s, true);
            }
            Activity next = host.follow();
            if (next != null) {
                AppHost.idle(2000);
                AppHost.print(next);
                if (next.getClass().getSimpleName().startsWith("Home")) {
                    // the find tab: the modules this build loads
                    android.widget.RadioButton find = (android.widget.RadioButton) next.findViewById(R.id.rb_hometab_find);
                    if (find != null) {
                        find.setChecked(true);
                        AppHost.idle(3000);
                        AppHost.print(next);
                    }
                    break;
                }
            }
        }
    }
}
