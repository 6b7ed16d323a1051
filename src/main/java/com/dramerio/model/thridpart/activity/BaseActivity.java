/*
 * A base activity. In onCreate it applies the stored language, records its class name, caches the
 * screen size, pushes itself onto the ActivityStackUtils stack and hands itself to
 * HomeReceiverUtils. onDestroy removes it from that stack. It lazily inflates overlay view stubs
 * for loading, reload, clean and network. Each stub is inflated once, and later calls only toggle
 * visibility. onHomeWatcherReceiver sets the shared Constant.isPressHomeKey flag, and onRestart
 * clears it again.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.frame.lib.constant.FrameConstant;
import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.LanguageUtils;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity implements IBaseActivityController {
	/** view stub **/
	private View mViewLoading;
	private View mViewReload;
	private View mViewClean;
	private View mViewNetwork;

	private RelativeLayout mLayoutLoading;
	private RelativeLayout mLayoutReload;

	/**
	 * Pixel size of the default display, read once in onCreate. onConfigurationChanged does not
	 * refresh it, so it keeps the values from creation.
	 */
	public int mScreenWidth;
	public int mScreenHeight;
	private String mPageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied right after super.onCreate, before subclasses inflate their layouts: the stored
		// language ("zh" until another is chosen), whatever the device setting.
		setLanguage();

		mPageName = getClass().getName();

		initScreenWidthAndHeight();

		// Paired with finishActivity in onDestroy, so the stack holds exactly the activities that
		// are created but not yet destroyed.
		ActivityStackUtils.getInstance().pushActivity(this);

		HomeReceiverUtils.getInstance().setActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The home-watcher state is reset only when FrameConstant.mProcessIsPhoneLive is false.
		if(!FrameConstant.mProcessIsPhoneLive)
		{
			HomeReceiverUtils.getInstance().reset();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the flag that onHomeWatcherReceiver set, so a return from the background is not
		// mistaken for a fresh home press.
		Constant.isPressHomeKey = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackUtils.getInstance().finishActivity(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the stored language because a configuration change can carry a different locale.
		setLanguage();
	}

	private void setLanguage(){
		LanguageUtils.getInstance().switchLanguage();
	}

	public void onHomeWatcherReceiver(Context context, Intent intent) {
		// Ignores every action except the home-watcher action. The "reason" extra picks the
		// branch. "homekey" and "lock" both cancel the login log and record a state change, while
		// "recentapps" and "assist" only set the flag above.
		if (HomeReceiverUtils.getHomeWatcherActionName(this).equals(intent.getAction())) {
			Constant.isPressHomeKey = true;
			String reason = intent.getStringExtra("reason");
			L.i("dramerio","onHomeWatcherReceiver: "+ reason);
			if ("homekey".equals(reason)) {
				LoggerManager.getInstance().cancelLogLogin(null);
				HomeReceiverUtils.getInstance().changedHomeWatcher(true);
			} else if ("recentapps".equals(reason)) {
				//多任务键
			} else if ("assist".equals(reason)) {
			} else if ("lock".equals(reason)) {
				LoggerManager.getInstance().cancelLogLogin(null);
				HomeReceiverUtils.getInstance().changedLockScreen(true);
			}
		}
	}

	private void initScreenWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	/**
	 * Reads the status bar dimension id by reflection, then converts that id to pixels through
	 * getResources. Any failure along the way is caught and printed, and 0 is returned.
	 */
	public int getTitleStatusHeight() {
		// 获取状态栏高度
		int x = 0, statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	public int getTitleBarHeight(){
		return getResources().getDimensionPixelSize(R.dimen.titlebar_height);
	}

	/**
	 * Null-safe, so it can be called before the stub has been inflated.
	 */
	public void showViewStub(View view) {
		if(view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void hideViewStub(View view) {
		if(view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void showViewStubLoading() {
		showViewStubLoading(false);
	}

	@Override
	public void showViewStubLoading(boolean isWhite) {
		// A ViewStub can be inflated only once and is replaced in the hierarchy, so the inflated
		// view is cached and reused on later calls.
		if (mViewLoading == null) {
			mViewLoading = ((ViewStub) findViewById(R.id.viewstub_common_loading)).inflate();
			mLayoutLoading = (RelativeLayout) mViewLoading.findViewById(R.id.rl_viewstub_common_loading);
			// Setting a click listener, even null, makes the overlay clickable. Touches on it are
			// then consumed instead of reaching the views underneath.
			mLayoutLoading.setOnClickListener(null);
		}
		mViewLoading.setVisibility(View.VISIBLE);

		// The background is reapplied on every call. true gives opaque white, and false lets the
		// screen show through.
		if (isWhite) {
			mLayoutLoading.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			mLayoutLoading.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}

	@Override
	public void hideViewStubLoading() {
		if (mViewLoading != null) {
			mViewLoading.setVisibility(View.GONE);
		}
	}

	public boolean isLoadingShow()
	{
		if (mViewLoading != null && mViewLoading.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	@Override
	public void showViewStubReload(View.OnClickListener listener) {
		// The listener is attached only when the stub is first inflated. On later calls the
		// listener passed in is ignored and the first one stays active.
		if (mViewReload == null) {
			mViewReload = ((ViewStub) findViewById(R.id.viewstub_common_reload)).inflate();
			mLayoutReload = (RelativeLayout) mViewReload.findViewById(R.id.rl_viewstub_common_reload);
			mLayoutReload.setOnClickListener(listener);
		}
		mViewReload.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideViewStubReload() {
		if (mViewReload != null) {
			mViewReload.setVisibility(View.GONE);
		}
	}

	@Override
	public void showViewStubClean() {
		if (mViewClean == null) {
			mViewClean = ((ViewStub) findViewById(R.id.viewstub_common_clean)).inflate();
		}
		mViewClean.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideViewStubClean() {
		if (mViewClean != null) {
			mViewClean.setVisibility(View.GONE);
		}
	}

	public View getViewNetwork(){return mViewNetwork;}

	@Override
	public void showNetworkStutas() {
		// Inflated once. Tapping the banner opens the system settings screen and hides the banner.
		if(mViewNetwork == null) {
			mViewNetwork = ((ViewStub) findViewById(R.id.viewstub_common_network)).inflate();
			mViewNetwork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
					mViewNetwork.setVisibility(View.GONE);
				}
			});
		}
		mViewNetwork.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNetworkStutas() {
		// isShown also checks ancestor visibility, so the banner is hidden only when it is
		// actually on screen.
		if(mViewNetwork != null && mViewNetwork.isShown()) {
			mViewNetwork.setVisibility(View.GONE);
		}
	}
}
