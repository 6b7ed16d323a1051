/*
 * Shows the app icon, version text and version notes, and checks for an upgrade on request.
 * getUpdateVersion reads the version code, version name and package name from the package manager.
 * updateVersion displays them, and checkUpgradeApp sends them to CUserManager. A reply with an
 * upgrade opens an UpgradeDialog, and the only dialog event acted on is a finished download, which
 * is then installed. A reply with no upgrade and a failed request both show the same toast.
 */
package com.dramerio.view.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IAppUpgradeCallback;
import com.dramerio.view.dialog.UpgradeDialog;

import java.io.File;

public class UserVersionActivity extends BaseTitleBarActivity implements View.OnClickListener, IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade> {

	private ImageView mIvIcon;
	private TextView mTvVersion;
	private TextView mBtnUpgrade;
	private TextView mTvVersionInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is given the full screen width and the height left after the status and title
		// bars.
		setContentView(R.layout.activity_user_version,mScreenWidth, mScreenHeight - getTitleStatusHeight()-getTitleBarHeight());
		initViews();
		updateVersion();
		registListener();
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.info_user_center_version);
	}
	
	private void initViews(){
		mIvIcon = (ImageView) findViewById(R.id.iv_user_about_appicon);
		mTvVersion = (TextView) findViewById(R.id.tv_user_about_appversion);
		mBtnUpgrade = (TextView) findViewById(R.id.btn_user_about_upgrade);
		mTvVersionInfo = (TextView) findViewById(R.id.tv_user_about_versioninfo);
		
		mIvIcon.setImageResource(AppMgrUtils.getInstance().getAboutUsResID());
		mTvVersionInfo.setText(AppMgrUtils.getInstance().getVersionInfo());
	}
	
	private void updateVersion(){
		String[] result = getUpdateVersion();
		// The format string gets the name first, then the code; for example, code 12 and name
		// "1.2.0" fill the two slots in that order.
		mTvVersion.setText(getString(R.string.info_user_about_version,result[1],result[0]));
	}
	
	private void checkUpgradeApp(){
		String[] result = getUpdateVersion();
		CUserManager.getInstance(this).requestAppUpgrade(result[0], result[1], result[2], this);
	}
	
	// returns {versionCode, versionName, packageName}
	private String[] getUpdateVersion(){
		String packagename = getPackageName();
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packagename, 0);
			// versionCode + "" turns the int into text for the request.
			return new String[]{packageInfo.versionCode+"", packageInfo.versionName, packagename};
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any lookup failure these defaults keep the array at three entries, so indexes 0 to 2
		// stay valid for both callers.
		return new String[]{"1", "1.0.0", packagename};
	}
	
	private void registListener(){
		mBtnUpgrade.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_user_about_upgrade) {
			checkUpgradeApp();
		}
	}

	@Override
	public void onAppUpgradeSuccess(AppUpgradeEntity.AppUpgrade appUpgrade) {
		// A null reply or strategy "0" is handled as no upgrade and reuses the failure path.
		if(appUpgrade == null || "0".equals(appUpgrade.getStrategy())){
			onAppUpgradeFailed(new VolleyEntity("upgrade failed"));
			return;
		}
		UpgradeDialog dialog = new UpgradeDialog(this, appUpgrade);
		dialog.show();
		// Only the download event does anything; success, failure and later are ignored here.
		dialog.addCallback(new UpgradeDialog.IUpgradeCallback() {
			@Override
			public void onDialogUpgradeSuccess() {}
			@Override
			public void onDialogUpgradeFailed() {}
			@Override
			public void onDialogUpgradeLater(String installed_version,String target_version) {}

			@Override
			public void onDialogDownLoadSuccess(File file) {
				installApplication(file);
			}
		});
	}

	@Override
	public void onAppUpgradeFailed(VolleyEntity volleyEntity) {
		// The same toast covers both a server failure and the no-upgrade case.
		Toast.makeText(UserVersionActivity.this, R.string.user_version_last,Toast.LENGTH_SHORT).show();
	}
}
