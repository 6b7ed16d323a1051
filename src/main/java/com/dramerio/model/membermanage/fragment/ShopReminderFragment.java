/*
 * Shows a swipeable set of member pages for one chosen store and keeps it current by polling.
 * After the views are built, the first store from the store-list callback is selected and loadInfo
 * requests the first page of members. Each response that still matches mRequestSeq schedules the
 * next request one second later through the handler, until isNeedHttpRequest turns false or the
 * fragment is unregistered. Picking another store clears pending messages and raises mRequestSeq,
 * so answers to older requests are ignored. A response rebuilds the pages only when its first
 * member differs from the current one, and swiping past the last page moves the host activity's
 * pager to item 1.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CusChooseStoreActivity;
import com.dramerio.model.membermanage.activity.MemberShopMainActivity;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.CustomerDDPCEntity;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.ChildViewPager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as click listener for the store selector and as page-change listener for the inner pager,
 * whose last-page drag is handed on to the host pager.
 */
public class ShopReminderFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tv_cus_time, tv_storename;
    private LinearLayout lay_selectstore;
    /**
     * Current store selection. After initStoreList or a pick, its first entry names the store
     * shown in tv_storename, and getSelectStoreIds joins the ids of all entries for each request.
     */
    private List<CusStoreList> storelist = new ArrayList<>();
    NoAvailableView mNoAvailableView;
    private ChildViewPager mViewPager;
    Find_tab_Adapter mPagerAdapter;
    /**
     * One page fragment per entry of mAllList, rebuilt by setAdapter. The adapter holds this same
     * list, so its size also decides which page counts as last in onPageSelected.
     */
    private List<Fragment> list_fragment = new ArrayList<>();
    /**
     * Members from the latest accepted response. Its first entry is compared with the next
     * response's first entry to decide whether the pages are rebuilt.
     */
    private List<MemberBean> mAllList = new ArrayList<>();
    /**
     * Set in onPageSelected and read together with isDragPage in onPageScrolled.
     */
    private boolean isLastPage = false;// 最后一页
    private boolean isDragPage = false;// 是否正在拖拽
    /**
     * Sent as the page size string "10"; requestHttpData always asks for page "0", so at most this
     * many members are shown.
     */
    private final static int COUNT_LIMIT = 10;
    /**
     * The loading stub is shown only while this is true, and the first response or failure for the
     * current sequence clears it.
     */
    private boolean firstHttpRequest = true;
    /**
     * Raised on every store pick; responses to requests sent before it are dropped.
     */
    private int mRequestSeq = 0;

    public static ShopReminderFragment newInstance() {
        return new ShopReminderFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_reminder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration also serves as the signal that polling may continue, because both callbacks
        // in loadInfo check isRegistered before scheduling the next request.
        EventBus.getDefault().register(this);
    }

    private void initStoreList() {
        // Only the first returned store is used, copied into a CusStoreList from its group_id and
        // group_name, and it starts the first request. An empty list or a failure shows the empty
        // view and sends no request.
        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if (faceStoreBeen != null && faceStoreBeen.size() > 0) {
                    storelist.clear();
                    CusStoreList store = new CusStoreList();
                    store.store_id = faceStoreBeen.get(0).group_id;
                    store.store_name = faceStoreBeen.get(0).group_name;
                    storelist.add(store);
                    tv_storename.setText(storelist.get(0).store_name);
                    requestHttpData();
                } else {
                    mNoAvailableView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                mNoAvailableView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        tv_cus_time = (TextView) v.findViewById(R.id.tv_cus_time);
        tv_storename = (TextView) v.findViewById(R.id.tv_storename);
        lay_selectstore = (LinearLayout) v.findViewById(R.id.lay_selectstore);
        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Passes the screen width and 1.5/8 of the screen height to the empty view, e.g. 450 px on
        // a 2400 px tall screen.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) * 1.5F / 8.0F);
        mNoAvailableView.setVisibility(View.GONE);
        mNoAvailableView.setNoneText(getString(R.string.customerfacerecognition9), "");
        mNoAvailableView.setRefreshViewVisibility(View.GONE);
        mViewPager = (ChildViewPager) v.findViewById(R.id.viewpager);
        setTvCusTime();
        // Runs after every view is found, because its callbacks write to tv_storename and
        // mNoAvailableView.
        initStoreList();

    }

    /**
     * Replaces every page and the adapter from mAllList. With an empty list nothing changes, so
     * the old pages stay visible.
     */
    private void setAdapter() {
        if (mAllList != null && mAllList.size() > 0) {
            list_fragment.clear();
            mViewPager.removeAllViews();
            for (MemberBean bean : mAllList) {
                list_fragment.add(ShopReminderInfoFragment.newInstance(bean));
            }
            mPagerAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment);
            mViewPager.setAdapter(mPagerAdapter);
            // Removing before adding keeps the fragment registered once, however often the pages
            // are rebuilt.
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
            // Called directly so isLastPage is recomputed for the new list; with a single member
            // it becomes true at once.
            onPageSelected(0);
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        lay_selectstore.setOnClickListener(this);
    }

    private void setTvCusTime() {
        // The array below is ordered Sunday first, and the day code is used as an index into it,
        // so it must lie in 0..6.
        int dayCode = DateUtils.getWeekOfDate(new Date());
        String[] weekNames = {getString(R.string.thirdpart_sunday), getString(R.string.thirdpart_monday), getString(R.string.thirdpart_tuesday),
                getString(R.string.thirdpart_wednesday), getString(R.string.thirdpart_thursday), getString(R.string.thirdpart_friday),
                getString(R.string.thirdpart_saturday)};
        tv_cus_time.setText(DateUtils.getInstance().createDateToYMD() + " " + weekNames[dayCode]);
    }

    public void onEventMainThread(CustomerDDPCEntity entity) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_selectstore) {
            Intent intent = new Intent(getActivity(), CusChooseStoreActivity.class);
            intent.putExtra("store_list", (Serializable) storelist);
            intent.putExtra("key_is_single", true);
            // Requests a single-choice pick and passes the current selection; the result comes
            // back to onActivityResult under request code 257.
            startActivityForResult(intent, 257);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 257:
                    // The selection is cleared before reading the result, so a null list leaves no
                    // store selected and no new request is started.
                    storelist.clear();
                    List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
                    if (list != null) {
                        storelist.addAll(list);
                    }
                    if (storelist != null && storelist.size() > 0) {
                        tv_storename.setText(storelist.get(0).store_name);
                        // The pending poll is dropped and the sequence raised before the new
                        // request, so only the chain for the new store keeps scheduling polls.
                        hander.removeMessages(MSG_WHAT_HTTP_REQUEST);
                        mRequestSeq++;
                        requestHttpData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void requestHttpData() {
        loadInfo("0");
    }

    /**
     * Shares the fragment list with the outer class. POSITION_NONE makes every
     * notifyDataSetChanged drop and recreate all pages, so new member pages replace old ones even
     * at the same positions.
     */
    public class Find_tab_Adapter extends FragmentStatePagerAdapter {
        private List<Fragment> list_fragment;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment) {
            super(fm);
            this.list_fragment = list_fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        //重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // While the user drags on the last page and the offset is back at 0 pixels, the swipe
        // moves the host activity's pager to item 1. The host must be a MemberShopMainActivity.
        if (isLastPage && isDragPage && positionOffsetPixels == 0) {
            ((MemberShopMainActivity) getActivity()).mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 3 pages this is true only at position 2; with an empty list the target is
        // -1 and never matches.
        isLastPage = position == list_fragment.size() - 1;
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        // True only while a finger drags the pager; settling and idle states reset it.
        isDragPage = scrollState == ViewPager.SCROLL_STATE_DRAGGING;
    }


    /**
     * Once false, after the special response code or onDestroy, no further polls are scheduled;
     * none of this code sets it back to true.
     */
    boolean isNeedHttpRequest = true;

    public void loadInfo(String page) {
        // Captures the sequence at send time, so the callbacks can tell whether a store pick
        // happened meanwhile.
        final int requestSeq = mRequestSeq;
        if (firstHttpRequest) {
            ((BaseTitleBarActivity) getActivity()).showViewStubLoading();
        }
        // The next request is scheduled only from a response to the current store selection, so one polling chain runs.
        CMemberManageManager.getInstance().requestMemeberList(null, null, null, null, null, null, page, COUNT_LIMIT + "", "1", "1", null, getSelectStoreIds(), null, null,
                new MemberCallBackListener<MemberListEntity>() {
                    @Override
                    public void onRequestSuccess(MemberListEntity mMemberListEntity) {
                        // A stale answer returns before touching the UI or scheduling, which ends
                        // that chain.
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        firstHttpRequest = false;
                        if (mMemberListEntity != null) {
                            PringLog.print("lbin", "------------responsedata---------------" + DateUtils.getInstance().createDateToYMDHMSS() + "，code: " + mMemberListEntity.getCode());
                        }
                        // Responses that arrive after the fragment has left its activity stop here
                        // and schedule nothing.
                        if (ShopReminderFragment.this.getActivity() != null) {
                            PringLog.print("lbinvolley", "------------00000000---------------");
                            ((BaseTitleBarActivity) ShopReminderFragment.this.getActivity()).hideViewStubLoading();
                            // This code stops polling and leaves both the list and the pages
                            // unchanged.
                            if (mMemberListEntity != null && "701006".equals(mMemberListEntity.getCode())) {
                                isNeedHttpRequest = false;
                            } else {
                                boolean isNeedClearList = true;
                                if (mAllList != null && mAllList.size() > 0 && mMemberListEntity != null && mMemberListEntity.data != null
                                        && mMemberListEntity.data.data != null && mMemberListEntity.data.data.size() > 0) {
                                    MemberBean oldOne = mAllList.get(0);
                                    MemberBean newOne = mMemberListEntity.data.data.get(0);
                                    PringLog.print("lbinvolley", "------------11111111111111---------------" + isNeedClearList);
                                    // The pages are kept only when the first member's id and
                                    // last_arrive_time both match. Example: same id with a new
                                    // arrival time leads to a rebuild. Changes further down the
                                    // list alone never trigger one.
                                    if (oldOne.id.equals(newOne.id) && oldOne.last_arrive_time.equals(newOne.last_arrive_time)) {
                                        isNeedClearList = false;
                                        PringLog.print("lbinvolley", "------------222222222---------------" + isNeedClearList);
                                    }
                                }
                                PringLog.print("lbinvolley", "------------33333333333---------------");

                                if (isNeedClearList) {
                                    PringLog.print("lbinvolley", "------------44444444444444---------------");
                                    // Only code "0" replaces mAllList. Any other code keeps the
                                    // old list, which setAdapter then rebuilds unchanged.
                                    if (mMemberListEntity != null && "0".equals(mMemberListEntity.getCode())) {
                                        mAllList.clear();
                                        if (mMemberListEntity.data != null && mMemberListEntity.data.data != null) {
                                            for (MemberBean b : mMemberListEntity.data.data) {
                                                // Copies the page, limit and count of the response
                                                // onto each member.
                                                b.page = mMemberListEntity.data.page;
                                                b.limit = mMemberListEntity.data.limit;
                                                b.count = mMemberListEntity.data.count;
                                                mAllList.add(b);
                                            }
                                        }
                                    }
                                    if (mAllList.isEmpty()) {//没有人脸数据
                                        PringLog.print("lbinvolley", "------------55555555555---------------");
                                        mNoAvailableView.setVisibility(View.VISIBLE);
                                    } else {
                                        PringLog.print("lbinvolley", "------------6666666666---------------");
                                        mNoAvailableView.setVisibility(View.GONE);
                                        setAdapter();
                                    }
                                }
                                // The next request is scheduled one second after this response, so
                                // the real interval is that second plus the request time.
                                if (isNeedHttpRequest && EventBus.getDefault().isRegistered(ShopReminderFragment.this)) {
                                    hander.sendEmptyMessageDelayed(MSG_WHAT_HTTP_REQUEST, 1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        PringLog.print("lbinvolley", "------------888888888---------------" + volleyEntity.getCode() + "," + volleyEntity.getMsg());
                        firstHttpRequest = false;
                        if (getActivity() != null) {
                            ((BaseTitleBarActivity) ShopReminderFragment.this.getActivity()).hideViewStubLoading();
                            if (mAllList.isEmpty()) {//没有人脸数据
                                PringLog.print("lbinvolley", "------------55555555555---------------");
                                mNoAvailableView.setVisibility(View.VISIBLE);
                            } else {
                                PringLog.print("lbinvolley", "------------6666666666---------------");
                                mNoAvailableView.setVisibility(View.GONE);
                                // After a failure the existing pages are kept; an adapter is built
                                // only if none exists yet.
                                if (mPagerAdapter == null) {
                                    setAdapter();
                                }
                            }
                            // Failures keep polling at the same one-second delay.
                            if (isNeedHttpRequest && EventBus.getDefault().isRegistered(ShopReminderFragment.this)) {
                                hander.sendEmptyMessageDelayed(MSG_WHAT_HTTP_REQUEST, 1000);
                            }
                        }
                    }
                });
    }

    private final static int MSG_WHAT_HTTP_REQUEST = 1;
    /**
     * The handler holds the fragment only through a WeakReference, so queued messages do not keep
     * it reachable; onDestroy also clears them.
     */
    private final MyHandler hander = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<ShopReminderFragment> mActivity;

        public MyHandler(ShopReminderFragment activity) {
            mActivity = new WeakReference<ShopReminderFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopReminderFragment activity = mActivity.get();
            switch (msg.what) {
                case MSG_WHAT_HTTP_REQUEST:
                    activity.requestHttpData();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // Clears queued polls, then unregisters and turns off isNeedHttpRequest, so responses
        // still in flight cannot schedule new ones.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        PringLog.print("lbin", "onDestroy----------" + EventBus.getDefault().isRegistered(this));
        isNeedHttpRequest = false;
        super.onDestroy();
    }

    /**
     * Joins the store ids with commas and removes the trailing comma, e.g. ids 12 and 34 give
     * "12,34". An empty selection returns null.
     */
    public String getSelectStoreIds() {
        String storeids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                builder.append(store.getStoreId() + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
            storeids = builder.toString();
        }
        return storeids;
    }
}
