/*
 * Hosts four bottom tabs in a RadioGroup and shows the matching fragment in the content frame
 * whenever the checked button changes. onCreate registers the listener before checking a start
 * tab, so that first check already adds a fragment. Each fragment is built on first selection and
 * afterwards only hidden or shown, with mFragmentCurrent marking the one to hide next. The back
 * key opens an exit dialog instead of closing the activity.
 */
package com.dramerio.view.activity.v3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.model.thridpart.view.badgeview.BGABadgeRadioButton;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.university.utils.DownLoadManager;
import com.dramerio.view.activity.HomeInitActivity;
import com.dramerio.view.dialog.ExitAppDialog;
import com.dramerio.view.fragment.HomeTabStoreNewFragment_V3;
import com.dramerio.view.fragment.v3.MainDiscoverFragmentNew;
import com.dramerio.view.fragment.v3.MainHomeFragment;
import com.dramerio.view.fragment.v3.MainMeFragment;

public class HomeActivity extends HomeInitActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void showNetworkStutas() {
        // The base class shows the network view first; its top padding is then reset to 0, keeping
        // the other three sides, before StatusBarUtil.setViewPadingTop sets it for this activity.
        super.showNetworkStutas();
        if (getViewNetwork() != null) {
            View view = getViewNetwork();
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
            StatusBarUtil.setViewPadingTop(this, view);
        }
    }

    /**
     * Passed to the store fragment through newInstance when it is first built, and through its
     * setter each later time the store tab is shown.
     */
    private boolean isShowCollectStoreList = false;

    public void setIsShowCollectStoreList(boolean isShowCollectStoreList) {
        this.isShowCollectStoreList = isShowCollectStoreList;
    }

    private RadioGroup mGroup;
    private BGABadgeRadioButton mHomeBrb;
    private BGABadgeRadioButton mStoreBrb;
    private BGABadgeRadioButton mDiscoverBrb;
    private BGABadgeRadioButton mMeBrb;
    /**
     * Fragment now visible in the content frame; null until the first tab is checked, and hidden
     * at the start of the next tab change.
     */
    Fragment mFragmentCurrent;
    MainHomeFragment mMainHomeFragment;
    HomeTabStoreNewFragment_V3 homeTabStoreNewFragment_v3;
    MainDiscoverFragmentNew mMainDiscoverFragment;
    MainMeFragment mMainMeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        initView();
        initListener();
        // Must follow initListener: checking a button only adds a fragment because the listener is
        // already registered, so swapping these calls would leave the content frame empty.
        initCheckButton();
    }

    private void initView() {
        mGroup = (RadioGroup) findViewById(R.id.rg_group);
        mHomeBrb = (BGABadgeRadioButton) findViewById(R.id.btn_main_home);
        mStoreBrb = (BGABadgeRadioButton) findViewById(R.id.btn_main_store);
        mDiscoverBrb = (BGABadgeRadioButton) findViewById(R.id.btn_main_discover);
        mMeBrb = (BGABadgeRadioButton) findViewById(R.id.btn_main_me);
    }

    private void initCheckButton() {
        if(StaticUtil.isValid()){
            mStoreBrb.setChecked(true);
        }else{
            mHomeBrb.setChecked(true);
            // A 0 result is treated as no configured icon; otherwise that resource id replaces the
            // top drawable of the home button.
            if(AppMgrUtils.getInstance().getHomeTab1Icon() != 0){
                Drawable drawable = ContextCompat.getDrawable(this,AppMgrUtils.getInstance().getHomeTab1Icon());
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first; without this the icon would have zero size.
                drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(),  drawable.getIntrinsicHeight());
                mHomeBrb.setCompoundDrawables(null, drawable, null, null);
            }else{
                // With no configured icon, selector_tab_home_cloudpatrol is used only when
                // isHuidian returns false; otherwise the layout's own icon stays.
                if(!OtherConfigUtils.getInstance().isHuidian(this)){
                    Drawable drawable = ContextCompat.getDrawable(this,R.drawable.selector_tab_home_cloudpatrol);
                    drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(),  drawable.getIntrinsicHeight());
                    mHomeBrb.setCompoundDrawables(null, drawable, null, null);
                }
            }
        }
    }

    private void initListener() {
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setStatusBar(boolean IsLollipop21) {
        // The IsLollipop21 argument is ignored; the status bar is made translucent on every call.
        StatusBarUtil.translucentStatusBar(this);
    }

    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean mAttached;
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hiding rather than removing the old fragment keeps every visited tab alive, so its views
        // and state survive switching back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragmentCurrent != null) {
            transaction.hide(mFragmentCurrent);
        }
        if (checkedId == R.id.btn_main_home) {
            if (mMainHomeFragment == null) {
                mMainHomeFragment = new MainHomeFragment();
                transaction.add(R.id.fl_hometab_content, mMainHomeFragment);
            } else {
                transaction.show(mMainHomeFragment);
            }
            mFragmentCurrent = mMainHomeFragment;
        } else if (checkedId == R.id.btn_main_store) {
            L.i("hb-10","是否显示收藏门店："+isShowCollectStoreList);

            if (homeTabStoreNewFragment_v3 == null) {
                homeTabStoreNewFragment_v3 = HomeTabStoreNewFragment_V3.newInstance(isShowCollectStoreList);
                transaction.add(R.id.fl_hometab_content, homeTabStoreNewFragment_v3);
            } else {
                transaction.show(homeTabStoreNewFragment_v3);
                homeTabStoreNewFragment_v3.setIsShowCollectStoreList(isShowCollectStoreList);
            }
            mFragmentCurrent = homeTabStoreNewFragment_v3;
        } else if (checkedId == R.id.btn_main_discover) {
            if (mMainDiscoverFragment == null) {
                mMainDiscoverFragment = new MainDiscoverFragmentNew();
                transaction.add(R.id.fl_hometab_content, mMainDiscoverFragment);
            } else {
                transaction.show(mMainDiscoverFragment);
            }
            mFragmentCurrent = mMainDiscoverFragment;
        } else if (checkedId == R.id.btn_main_me) {
            if (mMainMeFragment == null) {
                mMainMeFragment = new MainMeFragment();
                transaction.add(R.id.fl_hometab_content, mMainMeFragment);
            } else {
                transaction.show(mMainMeFragment);
            }
            mFragmentCurrent = mMainMeFragment;
        }
        // Unlike commit, commitAllowingStateLoss does not throw once the activity's state is
        // saved; the transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here, so it never closes the activity directly; any exit is left to
            // ExitAppDialog.
            new ExitAppDialog(this).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void radioButtonToStore() {
        mStoreBrb.setChecked(true);
    }

    public void radioButtonToStore(boolean isShowCollectStoreList) {
        // The flag is stored before the button is checked, so onCheckedChanged passes the new
        // value to the store fragment.
        this.isShowCollectStoreList = isShowCollectStoreList;
        mStoreBrb.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared DownLoadManager instance when this activity is destroyed.
        DownLoadManager.getInstance().stop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("tagaaaaa", "onAttachedToWindow------");
        mAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        mAttached = false;
        super.onDetachedFromWindow();
        Log.i("tagaaaaa", "onDetachedFromWindow------");
    }
}
