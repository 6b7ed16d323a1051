/*
 * Shows a pull-to-refresh, paged list of shop members with a header card for the first member that
 * a refresh returns, and lets the user narrow the loaded members by name and by arrival date.
 * Pull-down and pull-up callbacks both go through loadInfo, whose answer either resets or extends
 * mAllList. mSearchList is the filtered subset handed to the adapter and indexed on item clicks.
 * The name watcher and the date dialog each rebuild mSearchList from mAllList, so filtering never
 * sends a new request. onCreate builds the views before the adapter and listeners, and window
 * focus starts the first refresh.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMMemberListAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.dialog.BaseDialog;
import com.dramerio.model.membermanage.dialog.CanlendarDialog;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DateMMUtils;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.view.ClearEditText;
import com.dramerio.model.membermanage.view.FlowLayout;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberShopActivity extends BaseTitleBarActivity implements
        PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Page size sent with each list request, as the string "20".
     */
    private static final int COUNT_LIMIT = 20;
    private PullToRefreshListView mRefreshListView;
    /**
     * Stays true until the first onRefresh callback runs; until then, each window focus change
     * starts an automatic refresh.
     */
    private boolean mIsFirst = true;
    /**
     * Chooses whether a response replaces the lists and the header card or is appended, and
     * whether refreshFinish or loadmoreFinish closes the pull gesture.
     */
    private boolean mIsRefresh = true;
    private MMMemberListAdapter mListAdapter;
    public ClearEditText et_device_search;
    CanlendarDialog mCanlendarDialog;
    FlowLayout flowlayout;
    ImageView img_date;
    TextView tv_membermanage;
    LinearLayout lay_member_detail;
    TextView tv_no_member;

    /**
     * Every member loaded so far except the header member of the latest refresh; all filtering
     * starts from this list.
     */
    private List<MemberBean> mAllList = new ArrayList<MemberBean>();
    /**
     * The subset of mAllList that matches the current filters; the adapter shows this list and
     * onItemClick indexes into it.
     */
    private List<MemberBean> mSearchList = new ArrayList<MemberBean>();
    DisplayImageOptions options;
    List<MemberBqBean> mBqList = new ArrayList<MemberBqBean>();
    /**
     * Member shown in the header card, or null when the last refresh returned no members; header
     * clicks open it only when it is set.
     */
    MemberBean memberBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_main);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change several times before the first load answers, so autoRefresh may run
        // more than once until onRefresh clears mIsFirst.
        if (mIsFirst)
            mRefreshListView.autoRefresh();
    }

    private void initViews() {
        // Image options for the header avatar: cached in memory and on disk, decoded as RGB_565 to
        // use less memory per pixel, and drawn as a circle.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .build();
        tv_no_member = (TextView) findViewById(R.id.tv_no_member);
        lay_member_detail = (LinearLayout) findViewById(R.id.lay_member_detail);
        tv_membermanage = (TextView) findViewById(R.id.tv_membermanage);
        flowlayout = (FlowLayout) findViewById(R.id.flowlayout);
        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        // The watcher refilters on every edit, so typing narrows the members already loaded
        // without a new request.
        et_device_search.addTextChangedListener(new MyTextWatcher());
        img_date = (ImageView) findViewById(R.id.img_date);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        // Hidden at start; its click listener is still registered in registListener.
        tv_membermanage.setVisibility(View.GONE);
    }

    private void fillAdapter() {
        // Must run after initViews, because it attaches the adapter to the mRefreshListView found
        // there.
        mListAdapter = new MMMemberListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        img_date.setOnClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        tv_membermanage.setOnClickListener(this);
        lay_member_detail.setOnClickListener(this);
        tv_no_member.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // A configured module title wins; an empty or null value falls back to the default shop
        // string.
        String moduleName = MemberManageMgrUtils.getInstance().getModuleManageOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getString(R.string.member_shop);
        }
        center.setText(moduleName);
        // The permission check answers through a callback, and only a true result shows the right
        // button with the member-manage icon.
        MemberManageMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000049", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean hasWidget) {
                if (hasWidget) {
                    right.setText("");
                    right.setVisibility(View.VISIBLE);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.img_to_member_manage);
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's intrinsic size.
                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
                    right.setCompoundDrawables(null, null, drawable1, null);

                }
            }
        });
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        Intent intent = new Intent(this, MemberManageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // A refresh always asks for page "0".
        loadInfo("0");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // The adapter supplies the next page number; -1 is taken as no further page, so the
        // load-more gesture is closed at once with result 2 and no request is sent.
        int next_page = mListAdapter.getNextPage();
        if (next_page == -1) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo("" + next_page);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MemberDetailMainActivity.class);
        // The position is looked up in mSearchList, the list the adapter was last given.
        MemberBean bean = mSearchList.get(position);
        intent.putExtra("extra_memberbean", bean);
        startActivity(intent);
    }

    /**
     * Closes whichever gesture started the request: callers pass 0 on success and 1 on failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void loadInfo(String page) {
        // Requests one page of COUNT_LIMIT members; the callback reads mIsRefresh as it stands
        // when the answer arrives.
        CMemberManageManager.getInstance().requestMemeberList(page, COUNT_LIMIT + "", "1", "1", null, null, null, new MemberCallBackListener<MemberListEntity>() {
            @Override
            public void onRequestSuccess(MemberListEntity mMemberListEntity) {
                // Only a non-null entity with code "0" counts as success; any other answer closes
                // the gesture as failed and leaves both lists as they were.
                if (null != mMemberListEntity && "0".equals(mMemberListEntity.getCode())) {
                    finishRefreshOrLoadmore(0);
                    if (mIsRefresh) {
                        // A refresh discards everything loaded before, while load-more keeps both
                        // lists and appends to them.
                        mAllList.clear();
                        mSearchList.clear();
                        setBq(mMemberListEntity);
                    }
                    if (null != mMemberListEntity.data && null != mMemberListEntity.data.data) {
                        for (int i = 0; i < mMemberListEntity.data.data.size(); ++i) {
                            // Example: a refresh that returns 20 members puts the first in the
                            // header and adds the other 19 to the lists; a load-more page adds all
                            // of its members.
                            if (mIsRefresh && 0 == i) {
                                // on refresh the first member is shown in the header view
                            } else {
                                MemberBean b = mMemberListEntity.data.data.get(i);
                                // Each bean is stamped with the response's page, limit and count.
                                b.page = mMemberListEntity.data.page;
                                b.limit = mMemberListEntity.data.limit;
                                b.count = mMemberListEntity.data.count;
                                mAllList.add(b);
                                // New rows get only the name filter; an empty search text matches
                                // every non-null name because contains("") is true.
                                if (b.realname != null && b.realname.contains(et_device_search.getText().toString().trim())) {
                                    mSearchList.add(b);
                                }
                            }

                        }
                    }
                    mListAdapter.updateAdapter(mSearchList);
                } else {
                    finishRefreshOrLoadmore(1);
                }
                // Runs after success and failure alike, so the list's empty view always carries
                // these texts.
                setEmptyIconAndText();
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
                setEmptyIconAndText();
            }
        });
    }

    public void setEmptyIconAndText() {
        mRefreshListView.
                setEmptyIconAndText(null, getString(R.string.info_module_name_membermanage72), getString(R.string.info_module_name_membermanage71));
    }

    private void setBq(MemberListEntity memberListEntity) {
        // With no members, the header is hidden and the no-member text is shown.
        if (memberListEntity != null && memberListEntity.data != null && memberListEntity.data.data != null && memberListEntity.data.data.size() > 0) {
            // The header card is filled straight from the first member of the response.
            lay_member_detail.setVisibility(View.VISIBLE);
            tv_no_member.setVisibility(View.GONE);
            memberBean = memberListEntity.data.data.get(0);
            TextView tv_name = (TextView) findViewById(R.id.tv_name);
            TextView tv_time = (TextView) findViewById(R.id.tv_time);
            TextView tv_count = (TextView) findViewById(R.id.tv_count);
            ImageView iv = (ImageView) findViewById(R.id.iv_left);
            tv_name.setText(memberBean.realname);
            tv_time.setText(memberBean.last_arrive_time);
            // The visit count is formatted into a localized template.
            tv_count.setText(String.format(getString(R.string.info_module_name_membermanage27), memberBean.num));
            if (!TextUtils.isEmpty(memberBean.imgurl)) {
                ImageLoader.getInstance().displayImage(memberBean.imgurl, iv, options);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_default_picture_circle, iv, options);
            }
            initBqList(memberBean);
        } else {
            lay_member_detail.setVisibility(View.GONE);
            tv_no_member.setVisibility(View.VISIBLE);
            memberBean = null;
        }
    }

    private void initBqList(MemberBean memberBean) {
        // 标签
        mBqList.clear();
        // Tags need both an id and a name; names are split on commas and empty pieces are dropped,
        // so "a,,b" gives two tags. mBqList is cleared first, so a member without tags hands the
        // flow layout an empty list.
        if (!TextUtils.isEmpty(memberBean.tag_id) && !TextUtils.isEmpty(memberBean.tag_name)) {
            String[] names = memberBean.tag_name.split(",");
            if (names != null && names.length > 0) {
                for (String name : names) {
                    if (!TextUtils.isEmpty(name)) {
                        MemberBqBean bqbean = new MemberBqBean(name);
                        mBqList.add(bqbean);
                    }
                }
            }
        }
        flowlayout.setRows(1);
        flowlayout.addBqList(mBqList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_date) {
            mCanlendarDialog = null;
            // A new dialog is built on each tap and preset to today.
            mCanlendarDialog = new CanlendarDialog(this);
            mCanlendarDialog.setDate(DateMMUtils.getCurrentDay());
            mCanlendarDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {

                @Override
                public void onDialogCommit(String date) {

                    String d = date.toString().trim();
                    // The date filter also keeps the current name filter; both are substring
                    // matches, so the chosen date string only has to appear inside
                    // last_arrive_time.
                    String name = et_device_search.getText().toString().trim();
                    mSearchList.clear();
                    for (MemberBean bean : mAllList) {
                        // Members with no arrival time never pass the date filter.
                        if (bean.last_arrive_time != null) {
                            if (bean.last_arrive_time.contains(d) && bean.realname != null && bean.realname.contains(name)) {
                                mSearchList.add(bean);
                            }
                        }
                    }
                    mListAdapter.updateAdapter(mSearchList);
                }

                @Override
                public void onDialogCannel() {

                }
            });
            mCanlendarDialog.show();
        } else if (id == R.id.tv_membermanage) {
            Intent intent = new Intent(this, MemberManageActivity.class);
            startActivity(intent);
        } else if (id == R.id.lay_member_detail) {
            // After an empty refresh there is no header member, so the tap does nothing.
            if (memberBean != null) {
                Intent intent2 = new Intent(this, MemberDetailMainActivity.class);
                intent2.putExtra("extra_memberbean", memberBean);
                startActivity(intent2);
            }
        } else if (id == R.id.tv_no_member) {
        }
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The clear icon shows only while the box holds text.
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Rebuilds mSearchList from mAllList by name only, so the next edit replaces any list
            // a date pick produced; an empty box shows every member with a non-null name.
            String str = s.toString().trim();
            mSearchList.clear();
            for (MemberBean bean : mAllList) {
                if (bean.realname != null && bean.realname.contains(str)) {
                    mSearchList.add(bean);
                }
            }
            mListAdapter.updateAdapter(mSearchList);
        }
    }
}
