/*
 * Hosts three member-shop tabs (reminders, store records, statistics) in a ViewPager driven by a
 * tab strip, and shortly after creation checks the store list to choose a device dialog. onCreate
 * builds the views, then the pager, then the dialog, whose setup posts a delayed message to
 * hander. The handler asks CMemberManageManager for the store list and shows the dialog from the
 * callback. Both callbacks return early once the activity is finishing or destroyed.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.frame.lib.utils.SPUtils;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.dialog.NoFaceDeviceDialog;
import com.dramerio.model.membermanage.fragment.ShopMemberStatisticsFragment;
import com.dramerio.model.membermanage.fragment.ShopReminderFragment;
import com.dramerio.model.membermanage.fragment.ShopStoreRecordFragment;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberShopMainActivity extends BaseTitleBarActivity {

    NoFaceDeviceDialog noFaceDeviceDialog;
    private PagerSlidingTabStrip mTabLayout;
    /**
     * Message code that starts the store-list check; it is posted whether or not devices exist.
     */
    public static final int showNoFaceDeviceDialog = 1;
    public ViewPager mViewPager;
    /**
     * The fragment and title lists are index-aligned: position n shows fragment n under title n.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private FragmentPagerAdapter mAdapter;
    Fragment fragment1;
    Fragment fragment2;
    Fragment fragment3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_membershop_main);
        initViews();
        initdata();
        initDialog();
    }

    private void initDialog() {
        noFaceDeviceDialog = new NoFaceDeviceDialog(this);
        // The check runs 50 ms later through the handler rather than directly inside onCreate.
        hander.sendEmptyMessageDelayed(showNoFaceDeviceDialog, 50);
    }

    private void initViews() {
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 with only three pages keeps every tab's fragment alive once it has been
        // built.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initdata() {
        list_fragment = new ArrayList<Fragment>();
        list_title = new ArrayList<String>();
        list_title.add(getString(R.string.info_module_name_membermanage81));
        list_title.add(getString(R.string.info_module_name_membermanage9));
        list_title.add(getString(R.string.info_module_name_membermanage82));
        fragment1 = ShopReminderFragment.newInstance();
        fragment2 = ShopStoreRecordFragment.newInstance();
        fragment3 = ShopMemberStatisticsFragment.newInstance();
        list_fragment.add(fragment1);
        list_fragment.add(fragment2);
        list_fragment.add(fragment3);
        mAdapter = new Find_tab_Adapter(getSupportFragmentManager(), list_fragment, list_title);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Created with the field initializers, so it binds to the looper of the thread that constructs
     * the activity.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case showNoFaceDeviceDialog:
                    CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
                        @Override
                        public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                            // The answer can arrive after the user has left, so no dialog is shown
                            // on a finishing or destroyed activity.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (faceStoreBeen == null || faceStoreBeen.size() == 0) {
                                // A null or empty list shows the no-device dialog with its title,
                                // text and button strings.
                                noFaceDeviceDialog.show(R.drawable.icon_cus_nodevice,
                                        getString(R.string.repeatcustomer12),
                                        getString(R.string.repeatcustomer13),
                                        getString(R.string.repeatcustomer14));
                            } else {
                                // the "has device" hint is shown only once per user
                                String key = "has_shop_face_device_" + AppMgrUtils.getInstance().getUser().getUserName();
                                // A value of 0 under this per-user key shows the has-device hint,
                                // and saving 1 right after makes later visits skip it.
                                if (SPUtils.getIntValue(key) == 0) {
                                    noFaceDeviceDialog.show(R.drawable.icon_cus_hasdevice, getString(R.string.info_module_name_membermanage83),
                                            getString(R.string.info_module_name_membermanage84), "");
                                    SPUtils.saveIntValue(key, 1);
                                }
                            }
                        }

                        @Override
                        public void onStoreListFailed(VolleyEntity volleyEntity) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // On failure the dialog opens through its no-argument show.
                            noFaceDeviceDialog.show();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onChangedTitleBarStyle(TextView center,TextView left,TextView right){
        super.onChangedTitleBarStyle(center, left,right);
        // The title comes from the shop config and falls back to the default shop string when it
        // is empty or null.
        String moduleName = MemberManageMgrUtils.getInstance().getModuleShopOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getString(R.string.member_shop);
        }
        center.setText(moduleName);
    }

    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<String> list_Title;
        private List<Fragment> list_fragment;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the title list, so the fragment list must be at least as
            // long.
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title list; for positions below the count it
            // changes nothing, e.g. 1 % 3 = 1.
            return list_Title.get(position % list_Title.size());
        }

    }
}
