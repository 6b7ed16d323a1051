/*
 * Shows the user's stores as a title bar above a two-page pager of device lists for the chosen
 * store, with one page of own devices and one of shared devices. initUI wires the views and
 * registers with EventBus, then initData queries the store list. The success callback picks the
 * first store, sets the title, builds both MyDeviceListFragment pages and shows or hides the title
 * arrow. The radio buttons and pager keep each other in step through currIndex. Tapping the title
 * opens a store chooser that pushes the new store into both pages, and the add button checks a
 * permission before opening DeviceEnterActivity, whose OK result reloads both pages.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.storelive.popup.ChooseStorePopupWindow;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.RefreshMyDeviceBean;
import com.dramerio.model.thridpart.module.bean.RefreshShareDeviceBean;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DeviceEnterActivity;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.adapter.StoreDeviceListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeTabStoreNewFragment_Anyan extends BaseFragment implements View.OnClickListener, IStoreListCallback<List<IStoreList2>>, ViewPager.OnPageChangeListener {

    // tittle
    RelativeLayout rel_include_titlebar_layout;
    TextView tv_include_titlebar_title, tv_include_titlebar_right;

    private ViewPager mPager;
    private StoreDeviceListPagerAdapter mPagerAdapter;
    private RadioButton rb_mydevice, rb_sharedevice;
    private HomeTabActivity mActivity;
    /**
     * mStoreID stays empty until a store list with at least one entry arrives, and the radio and
     * add handlers test it with TextUtils.isEmpty before touching the pager.
     */
    private String mStoreID, mStoreName;
    /**
     * Null until the first successful query and possibly empty after it; showStoreListPopupWindow
     * and setTittle both check it before indexing.
     */
    public List<IStoreList2> list;
    /**
     * Both pages are the same fragment class and differ only by the share flag in their arguments.
     */
    private MyDeviceListFragment myDeviceListFragment, shareDeviceListFragment;

    /**
     * Index of the last selected page, kept by onPageSelected and reapplied when fillAdapter
     * builds a new adapter.
     */
    private int currIndex = 0; // viewpager
    /**
     * Index into list of the store picked in the popup; it starts at 0, matching the first store
     * that onStoreListSuccess selects.
     */
    private int mPosition = 0;

    /**
     * Both slots hold the same down-arrow drawable, and only slot 0 is read.
     */
    public Drawable[] mDrawables;
    public int mDrawablePadding;

    /**
     * Handed to both device pages so that their own add action runs deviceAdd in this fragment.
     */
    private AddDeviceCallBack addDeviceCallBack = new AddDeviceCallBack() {
        @Override
        public void addDevice() {
            deviceAdd();
        }
    };

    public static HomeTabStoreNewFragment_Anyan newInstance() {
        return new HomeTabStoreNewFragment_Anyan();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_detail_new_anyan;
    }


    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Needed for the onEventMainThread handlers below; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        // The host must be a HomeTabActivity, otherwise this cast throws ClassCastException.
        mActivity = (HomeTabActivity) act;

        rb_mydevice = (RadioButton) v.findViewById(R.id.rb_mydevice);
        rb_sharedevice = (RadioButton) v.findViewById(R.id.rb_sharedevice);
        mPager = (ViewPager) v.findViewById(R.id.expressmain_pager);
        Drawable drawable_down = getResources().getDrawable(R.drawable.comm_select_down_arrow);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its intrinsic size here.
        drawable_down.setBounds(0, 0, drawable_down.getIntrinsicWidth(), drawable_down.getIntrinsicHeight());
        mDrawables = new Drawable[2];
        mDrawables[0] = drawable_down;
        mDrawables[1] = drawable_down;
        mDrawablePadding = (int) getResources().getDimension(R.dimen.textsize_dp_5);

        initTitle();
        registListener();
    }

    private void initTitle() {
        rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
        tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
        tv_include_titlebar_right = (TextView) v.findViewById(R.id.tv_include_titlebar_right);

        StatusBarUtil.setViewPadingTop(getActivity(), rel_include_titlebar_layout);
        tv_include_titlebar_title.setText("");

        tv_include_titlebar_right.setText("");
        tv_include_titlebar_right.setVisibility(View.VISIBLE);
        Drawable drawable_deviceadd = getResources().getDrawable(R.drawable.icon_device_addto_store);
        drawable_deviceadd.setBounds(0, 0, drawable_deviceadd.getIntrinsicWidth(), drawable_deviceadd.getIntrinsicHeight());
        tv_include_titlebar_right.setCompoundDrawables(null, null, drawable_deviceadd, null);

        tv_include_titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceAdd();
            }
        });
        tv_include_titlebar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStoreListPopupWindow();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        readStoreList();
    }

    private void readStoreList() {
        // Both the success and failure callbacks hide this loading view again.
        mActivity.showViewStubLoading();
        // This fragment is the callback, so the result arrives in onStoreListSuccess or
        // onStoreListFailed.
        CStoreManager.getInstance().queryStoreListWithChannel(null, null, false, "", this);
    }

    @Override
    public void onStoreListSuccess(List<IStoreList2> stores) {
        mActivity.hideViewStubLoading();
        list = stores;
        // For a null or empty list no pages are built and mStoreID stays empty, so the radio
        // buttons and add button only show their no-store toast.
        if (list == null || list.isEmpty()) {
            return;
        }
        mStoreID = list.get(0).getStoreId();
        mStoreName = list.get(0).getStoreName();
        if (tv_include_titlebar_title != null) {
            tv_include_titlebar_title.setText(mStoreName);
            // With exactly one store the title shows a fixed label instead of the store name.
            if (list.size() == 1) {
                tv_include_titlebar_title.setText("我的设备");
            }
        }
        // Each successful query builds new page fragments and a new adapter.
        fillAdapter();
        // For example, 3 stores add the arrow to the title, and 1 store removes it.
        updateStoreNumByAnyan(list.size());
    }

    // Shows the drop-down arrow on the title only when there is more than one store
    private void updateStoreNumByAnyan(int mStoreNum) {
        if (mStoreNum > 1) {
            tv_include_titlebar_title.setCompoundDrawables(null, null, mDrawables[0], null);
            tv_include_titlebar_title.setCompoundDrawablePadding(mDrawablePadding);
        } else {
            tv_include_titlebar_title.setCompoundDrawables(null, null, null, null);
            tv_include_titlebar_title.setCompoundDrawablePadding(mDrawablePadding);
        }
    }

    @Override
    public void onStoreListFailed(VolleyEntity volleyEntity) {
        // A failed query leaves list, mStoreID and the pager as they were.
        mActivity.hideViewStubLoading();
    }

    private void fillAdapter() {
        // This local list shadows the field of the same name and holds only the two pages.
        List<Fragment> list = new ArrayList<Fragment>();
        myDeviceListFragment = new MyDeviceListFragment();
        // Both pages get the same store ID and name; only the share flag differs, false here and
        // true for the second page.
        myDeviceListFragment.setArguments(new MyDeviceListFragmentBundle().putStoreId(mStoreID).putStoreName(mStoreName).putIsShareFragment(false).putIsAnyan(false).bundle());
        myDeviceListFragment.setAddDeviceCallBack(addDeviceCallBack);
        list.add(myDeviceListFragment);

        shareDeviceListFragment = new MyDeviceListFragment();
        shareDeviceListFragment.setArguments(new MyDeviceListFragmentBundle().putStoreId(mStoreID).putStoreName(mStoreName).putIsShareFragment(true).putIsAnyan(false).bundle());
        shareDeviceListFragment.setAddDeviceCallBack(addDeviceCallBack);
        list.add(shareDeviceListFragment);

        mPagerAdapter = new StoreDeviceListPagerAdapter(getActivity().getSupportFragmentManager(), list);
        mPager.setAdapter(mPagerAdapter);

        // Reopens the page that was last shown, so a rebuild does not reset the tab.
        mPager.setCurrentItem(currIndex);
        mPager.addOnPageChangeListener(this);
    }

    private void registListener() {
        rb_mydevice.setOnClickListener(this);
        rb_sharedevice.setOnClickListener(this);
        // My devices starts checked, matching the pager's default currIndex of 0.
        rb_mydevice.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_mydevice) {
            // A non-empty mStoreID means onStoreListSuccess has run fillAdapter, so mPagerAdapter
            // is set when this branch uses it.
            if (TextUtils.isEmpty(mStoreID)) {
                Toast.makeText(mActivity, "检测到您账号下没有门店，请先添加门店", Toast.LENGTH_SHORT).show();
            } else {
                mPager.setCurrentItem(0);
                mPager.setVisibility(View.VISIBLE);
                mPagerAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.rb_sharedevice) {
            if (TextUtils.isEmpty(mStoreID)) {
                Toast.makeText(mActivity, "检测到您账号下没有门店，请先添加门店", Toast.LENGTH_SHORT).show();
            } else {
                mPager.setCurrentItem(1);
                mPager.setVisibility(View.VISIBLE);
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void deviceAdd() {
        // The check answers asynchronously through the callback, and the store test runs only
        // after permission is granted.
        CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean hasFunction) {
                if (!hasFunction) {
                    Toast.makeText(mActivity, R.string.device_device_add_perssion, Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mStoreID)) {
                        //无门店提示
                        Toast.makeText(mActivity, R.string.anyan_add_device_no_store, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), DeviceEnterActivity.class);
                        intent.putExtra("store_id", mStoreID);
                        // Request code 14 is the one onActivityResult waits for.
                        startActivityForResult(intent, 14);
                    }
                }
            }
        });
    }

    public interface StoreCallBack {
        void updateTitle(String title);
    }

    private StoreCallBack callBack;

    public void setCallBackListener(StoreCallBack storeCallBack) {
        this.callBack = storeCallBack;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave both radio buttons unchanged.
        switch (position) {
            case 0:
                rb_mydevice.setChecked(true);
                break;
            case 1:
                rb_sharedevice.setChecked(true);
                break;
        }
        currIndex = position;
    }

    // 外部调用，设备列表
    public void setDeviceCheck(boolean isShare) {
        // Calls made before initUI has run are ignored because mPager is still null.
        if (mPager != null) {
            if (isShare) {
                mPager.setCurrentItem(1);
            } else {
                mPager.setCurrentItem(0);
            }
            if (mPagerAdapter != null) {
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("fanlin", "恢复页面");
        if (requestCode == 14) {
            if (resultCode == Activity.RESULT_OK) {
                L.d("fanlin", "上一页面添加成功");
                // After a successful add the pager returns to the first page and both pages reload
                // their device lists.
                if (mPagerAdapter != null && mPagerAdapter.getCount() > 0) {
                    mPager.setCurrentItem(0);
                    ((MyDeviceListFragment) mPagerAdapter.getItem(0)).requestStoreChannelList();
                    ((MyDeviceListFragment) mPagerAdapter.getItem(1)).requestStoreChannelList();
                }
            }
        }
    }

    /**
     * Called through EventBus when a RefreshMyDeviceBean is posted, and it moves the pager to the
     * my-devices page.
     */
    public void onEventMainThread(RefreshMyDeviceBean bean) {
        L.d("fanlin", "刷新我的设备列表");
        if (bean != null) {
            mPager.setCurrentItem(0);
        }
    }

    /**
     * Called through EventBus when a RefreshShareDeviceBean is posted, and it moves the pager to
     * the shared page.
     */
    public void onEventMainThread(RefreshShareDeviceBean bean) {
        L.d("fanlin", "刷新共享设备列表");
        if (bean != null) {
            mPager.setCurrentItem(1);
        }
    }


    public void showStoreListPopupWindow() {
        // The store list may not have been loaded yet
        if (list == null) {
            return;
        }
        List<String> stores = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stores.add(list.get(i).getStoreName());
        }
        L.d("fanlin", "start, store size:" + stores.size());
        // The chooser opens only for more than one store, the same rule that shows the title
        // arrow.
        if (stores.size() > 1) {
            ChooseStorePopupWindow mStorePopupWindow = new ChooseStorePopupWindow(mActivity, new ChooseStorePopupWindow.OnPopupClickListener() {
                @Override
                public void onPopupStoreClick(String store_name, int position) {
                    L.d("fanlin", "store name:" + store_name + ", position=" + position);
                    tv_include_titlebar_title.setText(store_name);
                    mPager.setVisibility(View.VISIBLE);
                    mPosition = position;
                    // The popup position indexes list directly, since the names were added in list
                    // order.
                    mStoreID = list.get(position).getStoreId();
                    mStoreName = list.get(position).getStoreName();
                    // Both existing pages are pointed at the new store instead of rebuilding the
                    // adapter.
                    myDeviceListFragment.updateList(mStoreID, mStoreName);
                    shareDeviceListFragment.updateList(mStoreID, mStoreName);
                }
            });
            mStorePopupWindow.show(stores, tv_include_titlebar_title);
        }
    }

    interface AddDeviceCallBack {
        void addDevice();
    }

    /**
     * Writes the chosen store's name into the caller's TextView; for example, after picking the
     * third store mPosition is 2 and the third name is shown.
     */
    public void setTittle(TextView mTvCenter) {
        L.d("fanlin", "position=" + mPosition);
        if (list != null && !list.isEmpty() && mTvCenter != null) mTvCenter.setText(list.get(mPosition).getStoreName());
    }
}
