/*
 * Hosts the home screen as a bottom RadioGroup of four tabs, each backed by a fragment in one
 * content container. Checking a tab routes through onCheckedChanged, which creates that tab's
 * fragment lazily on first visit and afterwards only hides and shows fragments. The store tab is
 * checked at startup, the back key returns to it, and so do radioButtonToStore and the "to_index"
 * intent flag. After the window first gains focus, an integer extra on the launching intent can
 * forward the user to one of several feature screens.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.view.dialog.ExitAppDialog;
import com.dramerio.view.fragment.HomeTabFindFragment;
import com.dramerio.view.fragment.HomeTabIndexNewFragment;
import com.dramerio.view.fragment.HomeTabStoreNewFragment_Anyan;
import com.dramerio.view.fragment.v3.MainMeFragment;
import com.dramerio.view.utils.ModuleMgrUtils;

/**
 * 首页Tab页面
 */
public class HomeTabActivity extends BaseViewStubActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton;
    private RadioButton mRadioBtnStore;

    /**
     * The fragment shown now; the next tab switch hides it first, and onKeyDown checks its type to
     * decide what the back key does.
     */
    private BaseFragment mFragmentCurrent;
    /**
     * Each tab's fragment stays null until its tab is first checked, then is reused for the life
     * of the activity.
     */
    private BaseFragment mFragmentIndex;
    private BaseFragment mFragmentStore;
    private BaseFragment mFragmentFind;
    private BaseFragment mFragmentUser;

    /**
     * Makes the intent-driven jump in onWindowFocusChanged run once per activity instance,
     * although focus can be gained many times.
     */
    private boolean mIsFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d("pagelog", "创建页面");
        setContentView(R.layout.activity_hometab);
        initViews();
    }

    @Override
    public void showNetworkStutas() {
        super.showNetworkStutas();
        if (null != getViewNetwork()) {
            View view = getViewNetwork();
            // Top padding is reset to zero before StatusBarUtil.setViewPadingTop, so that helper
            // starts from a known top padding.
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
            StatusBarUtil.setViewPadingTop(this, view);
        }
    }

    private void initViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_hometab_bottom);
        mRadioButton = (RadioButton) findViewById(R.id.rb_hometab_index);
        mRadioBtnStore = (RadioButton) findViewById(R.id.rb_hometab_store);
        // The listener is attached before the store button is checked, so that check runs
        // onCheckedChanged and creates the store fragment during startup.
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioBtnStore.setChecked(true);
        if (OtherConfigUtils.getInstance().isCloudPatrolXD(this)) {
            Drawable drawableHome = ContextCompat.getDrawable(this, R.drawable.selector_tab_home_cloudpatrol);
            // Bounds are set by hand because setCompoundDrawables draws a drawable at the bounds
            // it already has.
            drawableHome.setBounds(0, 0, drawableHome.getIntrinsicWidth(),
                    drawableHome.getIntrinsicHeight());
            mRadioButton.setCompoundDrawables(null, drawableHome, null, null);
        }
    }

    @Override
    protected void setStatusBar(boolean isNeed) {
        StatusBarUtil.translucentStatusBar(this);
    }

    /**
     * 跳转到门店Fragment
     */
    public void radioButtonToStore() {
        mRadioBtnStore.setChecked(true);
    }

    /**
     * The store fragment is cast to HomeTabStoreNewFragment_Anyan, the type onCheckedChanged
     * creates for it.
     */
    public void radioButtonToStore_anyan(boolean isShare) {
        // If the store tab is already checked, setChecked raises no change event, so only the
        // setDeviceCheck call takes effect.
        mRadioBtnStore.setChecked(true);
        if (null != mFragmentStore) {
            ((HomeTabStoreNewFragment_Anyan) mFragmentStore).setDeviceCheck(isShare);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mIsFirst = false;
            // A missing extra gives 0, and 0, 5 or any other unlisted value matches no case, so no
            // jump happens. For example, 2 opens the event center.
            switch (getIntent().getIntExtra("intent_key_start_activity", 0)) {
                case 1: //点击推送跳转
                    ModuleMgrUtils.getInstance().onJumpActivityToMessageList();//消息推送跳转消息列表
                    break;
                case 2://事件
                    ModuleMgrUtils.getInstance().onJumpActivityToEventCenter();//跳转到事件管理
                    break;
                case 3://安防
                    ModuleMgrUtils.getInstance().onJumpActivityToGuardList();//跳转到安防监控
                    break;
                case 4://巡店
                    ModuleMgrUtils.getInstance().onJumpActivityToPatrolSysList();//跳转到巡店中心
                    break;
                case 6://离岗推送
                    ModuleMgrUtils.getInstance().onJumpActivityToLeavepost();//跳转到离岗列表
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: on the store tab it opens the exit dialog, on any other
        // tab it only switches back to the store tab.
        boolean res = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mFragmentCurrent instanceof HomeTabStoreNewFragment_Anyan) {
                new ExitAppDialog(this).show();
            } else {
                mRadioBtnStore.setChecked(true);
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag defaults to false, so an intent without it leaves the current tab as it is.
        boolean canToIndex = intent.getBooleanExtra("to_index", false);
        if (canToIndex) {
            radioButtonToStore();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One transaction both hides the old fragment and adds or shows the new one, so the user
        // never sees two tabs at once.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 隐藏当前的page
        if (null != mFragmentCurrent) {
            fragmentTransaction.hide(mFragmentCurrent);
        }
        if (checkedId == R.id.rb_hometab_index) {
            if (mFragmentIndex == null) {
                mFragmentIndex = new HomeTabIndexNewFragment();
                fragmentTransaction.add(R.id.fl_hometab_content, mFragmentIndex);
            } else {
                fragmentTransaction.show(mFragmentIndex);
            }
            mFragmentCurrent = mFragmentIndex;
        } else if (checkedId == R.id.rb_hometab_store) {
            if (mFragmentStore == null) {
                mFragmentStore = HomeTabStoreNewFragment_Anyan.newInstance();
                fragmentTransaction.add(R.id.fl_hometab_content, mFragmentStore);
            } else {
                fragmentTransaction.show(mFragmentStore);
            }
            mFragmentCurrent = mFragmentStore;
        } else if (checkedId == R.id.rb_hometab_find) {
            if (mFragmentFind == null) {
                mFragmentFind = new HomeTabFindFragment();
                fragmentTransaction.add(R.id.fl_hometab_content, mFragmentFind);
            } else {
                ((HomeTabFindFragment) mFragmentFind).updateAdapter();
                fragmentTransaction.show(mFragmentFind);
            }
            mFragmentCurrent = mFragmentFind;
        } else if (checkedId == R.id.rb_hometab_user) {
            if (mFragmentUser == null) {
                mFragmentUser = new MainMeFragment();
                fragmentTransaction.add(R.id.fl_hometab_content, mFragmentUser);
            } else {
                mFragmentUser.updateFragment();
                fragmentTransaction.show(mFragmentUser);
            }
            mFragmentCurrent = mFragmentUser;
        }
        // commitAllowingStateLoss lets a tab switch commit even after the activity state has been
        // saved, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d("pagelog", "继续页面");
    }

    @Override
    protected void onDestroy() {
        PringLog.print("tracelog", "HomeAabActivity:ondestroy------------");
        L.d("pagelog", "销毁页面");
        // The application context is passed so the image cache is cleared without relying on this
        // activity while it is being destroyed.
        ImageLoaderUtils.clearAllCache(getApplicationContext());
        super.onDestroy();
    }
}
