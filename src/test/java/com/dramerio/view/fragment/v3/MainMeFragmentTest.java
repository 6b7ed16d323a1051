package com.dramerio.view.fragment.v3;

import android.widget.EditText;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** U1: the Me tab shows the logged-in user; its profile editor saves a changed name on the server, which the login reads back. */
@RunWith(AppTestRunner.class)
public class MainMeFragmentTest {

    @Test
    public void showsUserAndEditsProfile() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(home).contains("演示账号") || LoginActivityTest.shown(home).contains("demo"), 5000));
        assertTrue(LoginActivityTest.shown(home).contains(home.getString(R.string.info_user_center_history)));
        home.findViewById(R.id.rel_tab_me_title).performClick();
        com.dramerio.view.activity.v3.UserInfoModifyActivity edit = host.followTo(com.dramerio.view.activity.v3.UserInfoModifyActivity.class, 5000);
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.modify_name)).setText("演示店长");
        ((EditText) edit.findViewById(R.id.modify_phone)).setText("13800000009");
        ((EditText) edit.findViewById(R.id.modify_email)).setText("demo@shop.example");
        edit.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        assertEquals(edit.getString(R.string.tab_me_tv22), ShadowToast.getTextOfLatestToast());

        // the profile as the login reads it from the server
        java.util.concurrent.atomic.AtomicReference<Object> info = new java.util.concurrent.atomic.AtomicReference<>();
        com.dramerio.model.user.model.CUserManager.getInstance(edit).createUser((com.dramerio.model.user.db.bean.IUser) com.dramerio.model.thridpart.utils.AppMgrUtils.getInstance().getUser())
                .userInfo(new com.dramerio.model.user.model.interf.IUserInfoCallback<com.dramerio.model.thridpart.module.bean.IUserInfo>() {
                    @Override
                    public void onUserInfoSuccess(com.dramerio.model.thridpart.module.bean.IUserInfo u) {
                        info.set(u);
                    }

                    @Override
                    public void onUserInfoFailed(com.dramerio.model.thridpart.volley.VolleyEntity e) {
                        info.set(e);
                    }
                });
        assertTrue(AppHost.until(() -> info.get() != null, 10000));
        com.dramerio.model.thridpart.module.bean.IUserInfo u = (com.dramerio.model.thridpart.module.bean.IUserInfo) info.get();
        assertEquals("演示店长", u.getRealName());
        assertEquals("13800000009", u.getMobile());
    }

    /** The seed's profile again for the next test. */
    @org.junit.After
    public void resetServer() throws Exception {
        AppHost.get("http://website.api.example/_stub/reset");
    }
}
