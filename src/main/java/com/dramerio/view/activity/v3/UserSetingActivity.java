/*
 * Handles taps on five items: change password, clear cache, language, version and logout. onCreate
 * inflates the layout, binds the views and then registers this activity as their click listener,
 * and onClick dispatches by view id. The password and version screens are opened with
 * action-string Intents passed through ActivityStackUtils.setPackageName. The language screen is
 * opened by its class, logout goes through LogoutDialog, and cache clearing waits for confirmation
 * in a CleanCacheDialog.
 */
package com.dramerio.view.activity.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.F;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.UserListItemView2;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.view.activity.UserLanguageActivity;
import com.dramerio.view.dialog.BaseDialog;
import com.dramerio.view.dialog.CleanCacheDialog;
import com.dramerio.view.dialog.LogoutDialog;

public class UserSetingActivity extends BaseTitleBarActivity implements View.OnClickListener {

    UserListItemView2 modify_password;
    UserListItemView2 uciv_user_center_clean;
    UserListItemView2 uciv_user_center_language;
    UserListItemView2 uciv_user_center_version;

    TextView uciv_user_center_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_seting);
        initViews();
        // Listeners must be registered after initViews, because the view fields are null until
        // then.
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerTV, TextView smallTitle, TextView leftTV, TextView rightTV) {
        super.onChangedTitleBarStyle(centerTV, smallTitle, leftTV, rightTV);
        // Only the center title is set here; the other title bar views keep whatever the base
        // class gives them.
        centerTV.setText(R.string.tab_me_tv6);
    }

    private void initViews() {
        modify_password = (UserListItemView2) findViewById(R.id.modify_password);
        uciv_user_center_clean = (UserListItemView2) findViewById(R.id.uciv_user_center_clean);
        uciv_user_center_language = (UserListItemView2) findViewById(R.id.uciv_user_center_language);
        uciv_user_center_version = (UserListItemView2) findViewById(R.id.uciv_user_center_version);
        uciv_user_center_exit = (TextView) findViewById(R.id.uciv_user_center_exit);
    }

    private void registListener() {
        modify_password.setOnClickListener(this);
        uciv_user_center_clean.setOnClickListener(this);
        uciv_user_center_language.setOnClickListener(this);
        uciv_user_center_version.setOnClickListener(this);
        uciv_user_center_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modify_password) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserModifyPassWordActivity");
            intent = ActivityStackUtils.setPackageName(intent, this);
            startActivity(intent);
        } else if (id == R.id.uciv_user_center_clean) {
            clearcache();
        } else if (id == R.id.uciv_user_center_language) {
            startActivity(new Intent(this, UserLanguageActivity.class));
        } else if (id == R.id.uciv_user_center_version) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserVersionActivity");
            intent = ActivityStackUtils.setPackageName(intent, this);
            startActivity(intent);
        } else if (id == R.id.uciv_user_center_exit) {
            new LogoutDialog(this).show();
        }
    }

    /**
     * The three F.deleteFile calls and the image loader cache clear run only when the user
     * confirms. They run on the calling thread, between showing and hiding the clean view stub.
     * Cancel does nothing.
     */
    private void clearcache() {
        CleanCacheDialog mCleanCacheDialog = new CleanCacheDialog(this);
        mCleanCacheDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
            @Override
            public void onDialogCommit() {
                showViewStubClean();
                F.deleteFile(F.getImageFile());
                F.deleteFile(F.getLogcatFile());
                F.deleteFile(F.getScreenShotFile());
                ImageLoaderUtils.clearAllCache(getApplicationContext());
                hideViewStubClean();
            }

            @Override
            public void onDialogCannel() {

            }
        });
        mCleanCacheDialog.show();
    }
}
