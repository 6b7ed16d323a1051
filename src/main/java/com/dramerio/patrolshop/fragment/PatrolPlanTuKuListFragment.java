/*
 * Shows pictures grouped by day in a pull-to-refresh list, where the user can either pick pictures
 * to hand back to the calling activity or select and delete them. Each refresh or load-more
 * fetches one page from PatrolshopManager, filtered by the chosen date range. The fetched items
 * are also filtered by the chosen area, merged into the shared day-group list alllist, and pushed
 * to the list adapter. The title-bar buttons switch the list between browsing and a selection mode
 * with a bottom action bar. Tapping a picture opens a ViewPager preview built from the same beans,
 * so choices made in either view show in both. Date and area are picked in separate activities,
 * and any OK result reloads from page one.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.CommSelectCityActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuListEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.PatrolPlanConstantData;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;
import com.dramerio.patrolshop.adapter.PatrolPlanPicturePreviewAdapter;
import com.dramerio.patrolshop.adapter.PatrolPlanTuKuListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Which behaviour applies is fixed by isFromChoose. In choose mode it picks up to chooseMaxNum
 * pictures and returns them as an activity result; otherwise it selects pictures and deletes them
 * on the server.
 */
public class PatrolPlanTuKuListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the date picker's result from the area picker's.
     */
    public static final int REQUEST_CODE_SELECT_DATE = 5;
    public static final int REQUEST_CODE_SELECT_CITY = 6;
    private Drawable mDrawable;
    private PullToRefreshListView mRefreshLayout;
    private TextView mTvDelete;

    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;

    /**
     * Set to false after the first successful load. That first load is the only one that can
     * auto-enter choose mode.
     */
    private boolean mIsFirst = true;
    private int mCurrentPage = 1;
    /**
     * Shared between onRefresh/onLoadMore and the async callback in loadInfo. It decides whether
     * alllist is cleared and which finish method of the list is called.
     */
    private boolean mIsRefresh = true;
    /**
     * Remembers the last first-visible row so onScroll only recomputes the sticky date header when
     * the top row changes.
     */
    private int mLastFirstVisibleItem;
    public boolean isFromChoose = true;
    /**
     * Caps how many pictures can be chosen in choose mode, compared against the adapter's current
     * choose count in refreshPicCHooseState.
     */
    public int chooseMaxNum = -1;
    LinearLayout lay_selectdate;
    TextView tv_selectdate;
    /**
     * Start and end of the date filter as year-month-day strings. They are shown as "start~end"
     * and sent to the server with day-start and day-end times appended.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    private int mIndex = 1;
    LinearLayout lay_selectposition;
    TextView tv_selectposition;
    private ImageView mIvDelete;
    /**
     * Day groups backing both the list adapter and the preview pager. The same list object is
     * mutated in place by loadInfo, removeChoosePics and setAllChooseOrUnChoose, then the adapter
     * is notified.
     */
    ArrayList<PlatrolPlanTukuList> alllist = new ArrayList<PlatrolPlanTukuList>();

    /**
     * Area chosen in the area picker. areaName also filters loaded items by province, and both are
     * sent back to the picker as its initial selection.
     */
    Long areaId;
    String areaName;

    TextView titlebar_left;
    TextView titlebar_right;
    private PatrolPlanTuKuListAdapter mListAdapter;
    private RelativeLayout mLayoutDelete;
    private TextView tv_choose_sure;
    private ViewPager viewPager;//图片遍历
    /**
     * Held so the previous page listener can be removed before a new preview attaches its own,
     * keeping one listener on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    RelativeLayout rel_viewpager;
    RelativeLayout ll_delete_layout_viewpager;
    TextView titlebar_left_viewpager;
    ImageView titlebar_viewpgaer_right;
    TextView tv_choose_sure_viewpager;
    TextView tv_delete_picture_viewpager;
    /**
     * Comma-separated picture ids already chosen on the calling page. A tap on one of these is
     * refused in choose mode.
     */
    public String lastPageHasCoosepicIds;
    public String storeid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus events so onEventMainThread gets called. It is paired with the
        // unregister in onDestroy so a destroyed fragment receives no posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any non-null picture bean posted on the bus triggers a full reload through the list's
     * autoRefresh. The bean's contents are not used.
     */
    public void onEventMainThread(PlatrolPlanTukuList.PlatrolPlanTukuBean bean) {
        if (bean != null) {
            this.mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragent_patrolplantukulist;

    }

    /**
     * Fields are set directly on the new instance rather than through arguments. storeid is stored
     * but not read by the code here.
     */
    public static PatrolPlanTuKuListFragment newInstance(String storeid, boolean isFromChoose, String lastPageHasCoosepicIds, int maxnum) {
        PatrolPlanTuKuListFragment fragment = new PatrolPlanTuKuListFragment();
        fragment.storeid = storeid;
        fragment.isFromChoose = isFromChoose;
        fragment.chooseMaxNum = maxnum;
        fragment.lastPageHasCoosepicIds = lastPageHasCoosepicIds;
        return fragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Bounds must be set because setCompoundDrawables draws with the drawable's existing
        // bounds. Without them the back icon in changedILeftIcon would have zero size.
        this.mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back_new);
        this.mDrawable.setBounds(0, 0, this.mDrawable.getMinimumWidth(),
                this.mDrawable.getMinimumHeight());
        titlebar_left = (TextView) v.findViewById(R.id.titlebar_left);
        titlebar_right = (TextView) v.findViewById(R.id.titlebar_right);
        this.mLayoutTitle = (LinearLayout) v.findViewById(R.id.ll_user_picture_title);
        this.mTvTitleTime = (TextView) v.findViewById(R.id.tv_itemview_picture_time);
        this.mRefreshLayout = (PullToRefreshListView) v.findViewById(R.id.ptrl_user_picture_layout);
        this.mLayoutTitle.setVisibility(View.GONE);
        mLayoutDelete = (RelativeLayout) v.findViewById(R.id.ll_delete_layout);
        setLayoutDeleteVisible(false);
        mTvDelete = (TextView) v.findViewById(R.id.tv_delete_picture);
        tv_choose_sure = (TextView) v.findViewById(R.id.tv_choose_sure);
        mIvDelete = (ImageView) v.findViewById(R.id.iv_delete_picture);
        lay_selectdate = (LinearLayout) v.findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);
        lay_selectposition = (LinearLayout) v.findViewById(R.id.lay_selectposition);
        tv_selectposition = (TextView) v.findViewById(R.id.tv_selectposition);
        lay_selectposition.setOnClickListener(this);
        tv_selectdate.setText(startDate + "~" + endDate);
        mRefreshLayout.setCanPullUpAndDowm(true, true, true);
        viewPager = (ViewPager) v.findViewById(R.id.pic_viewpager);
        rel_viewpager = (RelativeLayout) v.findViewById(R.id.rel_viewpager);
        ll_delete_layout_viewpager = (RelativeLayout) v.findViewById(R.id.ll_delete_layout_viewpager);
        titlebar_left_viewpager = (TextView) v.findViewById(R.id.titlebar_left_viewpager);
        titlebar_viewpgaer_right = (ImageView) v.findViewById(R.id.titlebar_viewpgaer_right);
        tv_choose_sure_viewpager = (TextView) v.findViewById(R.id.tv_choose_sure_viewpager);
        tv_delete_picture_viewpager = (TextView) v.findViewById(R.id.tv_delete_picture_viewpager);
        // The full-screen preview starts hidden and is only shown by onPictureListClick.
        rel_viewpager.setVisibility(View.GONE);

    }

    /**
     * Keeps the bottom delete/choose bar and the host activity's radio group mutually exclusive.
     * When one is visible the other is hidden.
     */
    private void setLayoutDeleteVisible(boolean visible) {
        this.mLayoutDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            setHomeRadioGroupVisible(true);
        } else {
            setHomeRadioGroupVisible(false);
        }
    }

    /**
     * Does nothing when hosted by any activity other than PatrolShopMainActivity.
     */
    private void setHomeRadioGroupVisible(boolean visible) {
        if (getActivity() instanceof PatrolShopMainActivity) {
            PatrolShopMainActivity activity = (PatrolShopMainActivity) getActivity();
            activity.showRadioGroup(visible);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter is bound to alllist before the first load, so it starts empty and is filled
        // by loadInfo's callback.
        this.mListAdapter = new PatrolPlanTuKuListAdapter(getActivity());
        this.mRefreshLayout.setAdapter(mListAdapter);
        this.mListAdapter.updateAdapter(alllist);
        // Only the first creation starts a load. The refresh callback then calls loadInfo(1).
        if (this.mIsFirst) {
            this.mRefreshLayout.autoRefresh();
        }
        titlebar_right.setText(R.string.patrolshop_string312);
        // Choose mode offers a confirm button, while delete mode shows the delete icon instead.
        if (isFromChoose) {
            tv_choose_sure.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
        } else {
            tv_choose_sure.setVisibility(View.GONE);
            mIvDelete.setVisibility(View.VISIBLE);
        }
        // Sets the initial "0 chosen" text and disables the confirm and delete buttons until
        // something is chosen.
        updateDeleteLayout();

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        this.titlebar_left.setOnClickListener(this);
        this.titlebar_right.setOnClickListener(this);
        this.mRefreshLayout.setOnScrollListener(this);
        this.mRefreshLayout.setOnRefreshListener(this);
        this.mRefreshLayout.setOnRefreshDistanceListener(this);
        this.tv_choose_sure.setOnClickListener(this);
        this.mIvDelete.setOnClickListener(this);
        // Adapter callbacks. A plain tap opens the preview, and a tap on the choice mark toggles
        // selection through refreshPicCHooseState.
        this.mListAdapter.addCallback(new PatrolPlanTuKuListAdapter.IPictureListCallback() {
            @Override
            public void onPictureListClick(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position) {
                // If the bottom bar is visible the list is in selection mode, so the preview also
                // shows its own bottom bar and choice toggle.
                if (mLayoutDelete.getVisibility() == View.VISIBLE) {
                    rel_viewpager.setVisibility(View.VISIBLE);
                    ll_delete_layout_viewpager.setVisibility(View.VISIBLE);
                    titlebar_viewpgaer_right.setVisibility(View.VISIBLE);
                } else {
                    rel_viewpager.setVisibility(View.VISIBLE);
                    ll_delete_layout_viewpager.setVisibility(View.GONE);
                    titlebar_viewpgaer_right.setVisibility(View.GONE);
                }
                fillViewpagerAdapter(iPictureList);
            }

            @Override
            public void onPictureChoose(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position) {
                refreshPicCHooseState(iPictureList);
            }
        });
    }

    /**
     * Splits lastPageHasCoosepicIds on commas and looks for an exact match. For "3,17", pic_id
     * "17" gives true but pic_id "1" gives false. Returns false when the bean, its id or the id
     * string is null or empty.
     */
    private boolean isExitInLastPage(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList) {
        boolean result = false;
        if (iPictureList == null || TextUtils.isEmpty(iPictureList.pic_id) || TextUtils.isEmpty(lastPageHasCoosepicIds))
            return result;
        String[] strs = lastPageHasCoosepicIds.split(",");
        for (String str : strs) {
            if (str.equals(iPictureList.pic_id))
                return true;
        }
        return result;
    }

    /**
     * Reads the choose count from the adapter and mirrors it in both the list's and the preview's
     * bottom bars. The isAdded guard matters because it runs from async callbacks, and getString
     * needs an attached fragment.
     */
    private void updateDeleteLayout() {
        if (PatrolPlanTuKuListFragment.this.isAdded()) {
            int choosesize = mListAdapter.getChooseSize();
            mTvDelete.setText(getString(R.string.patrolshop_string311, String.valueOf(choosesize)));
            tv_choose_sure.setEnabled(choosesize > 0);
            mIvDelete.setEnabled(choosesize > 0);
            tv_delete_picture_viewpager.setText(getString(R.string.patrolshop_string311, String.valueOf(choosesize)));
            tv_choose_sure_viewpager.setEnabled(choosesize > 0);
        }
    }

    /**
     * Flips the bean's choose flag and refreshes the list and counts. It returns true only when
     * the flip happened, which the preview toggle uses to mirror the new state.
     */
    private boolean refreshPicCHooseState(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList) {
        int choosesize = mListAdapter.getChooseSize();
        if (isFromChoose) {
            // The cap blocks only adding a choice, so a chosen picture can still be unchosen. With
            // chooseMaxNum 3 and three chosen, tapping a fourth shows a toast and returns false,
            // while tapping one of the three deselects it.
            if (!iPictureList.choose && choosesize >= chooseMaxNum) {
                Toast.makeText(getActivity(), "不能再选了", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Pictures already chosen on the calling page are refused in choose mode, whether they
            // are being selected or deselected.
            if (isExitInLastPage(iPictureList)) {
                Toast.makeText(getActivity(), "该图片已经被选择了", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // The bean is shared with alllist and the preview list, so this one flag change shows up
        // in both views.
        iPictureList.choose = !iPictureList.choose;
        mListAdapter.notifyDataSetChanged();
        updateDeleteLayout();
        return true;
    }

    /**
     * Leaves selection mode by restoring the right-hand label, the back icon and the home radio
     * group, and by hiding the choice marks. It does not clear the beans' choose flags.
     */
    private void resetTopAndBottomLayout() {
        titlebar_right.setText(R.string.patrolshop_string312);
        changedILeftIcon(false);
        setLayoutDeleteVisible(false);
        mListAdapter.showChooseImg(false);

    }

    /**
     * The current area is passed so the picker can start from it. The result comes back through
     * onActivityResult with REQUEST_CODE_SELECT_CITY.
     */
    public void openSelectPosition() {
        Intent intent = new Intent(getActivity(), CommSelectCityActivity.class);
        intent.putExtra("areaId", areaId);
        intent.putExtra("area_name", areaName);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CITY);
    }

    /**
     * Passes the current range and mIndex to the date picker. The returned range replaces them in
     * onActivityResult.
     */
    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, REQUEST_CODE_SELECT_DATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing and trigger no reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_DATE) {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mIndex = bean.mIndex;
                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);
            } else if (requestCode == REQUEST_CODE_SELECT_CITY) {
                // Falls back to -1 when the picker returns no areaId extra.
                areaId = data.getLongExtra("areaId", -1);
                areaName = data.getStringExtra("area_name");
                tv_selectposition.setText(areaName);
            }
            // Either picker result reloads from the first page so the list matches the new filter.
            this.mRefreshLayout.autoRefresh();
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lay_selectdate) {
            openSelectDate();
        } else if (i == R.id.lay_selectposition) {
            openSelectPosition();
        } else if (i == R.id.titlebar_left) {
            // The left title text is empty only outside selection mode (see changedILeftIcon), so
            // an empty label means back and a cancel label means leave selection mode.
            if (("").equals(titlebar_left.getText().toString())) {
                getActivity().finish();
            } else {
                resetTopAndBottomLayout();
            }
        } else if (i == R.id.titlebar_right) {
            String str = this.titlebar_right.getText().toString();
            // In choose mode the right label is cleared on entering selection mode. Later taps
            // match no branch and do nothing until resetTopAndBottomLayout restores the label.
            if (isFromChoose) {
                if (getString(R.string.patrolshop_string312).equals(str)) {
                    this.titlebar_right.setText("");
                    changedILeftIcon(true);
                    setLayoutDeleteVisible(true);
                    mListAdapter.showChooseImg(true);
                }
            } else {
                // Delete mode uses the right label as a three-state switch. The first tap enters
                // selection mode, then taps alternate between choosing all and choosing none
                // (string313 → 314 → 313 …).
                if (getString(R.string.patrolshop_string312).equals(str)) {
                    this.titlebar_right.setText(R.string.patrolshop_string313);
                    changedILeftIcon(true);
                    setLayoutDeleteVisible(true);
                    mListAdapter.showChooseImg(true);

                } else if (getString(R.string.patrolshop_string313).equals(str)) {
                    this.titlebar_right.setText(R.string.patrolshop_string314);
                    changedILeftIcon(true);
                    setLayoutDeleteVisible(true);
                    setAllChooseOrUnChoose(true);
                    updateDeleteLayout();
                } else if (getString(R.string.patrolshop_string314).equals(str)) {
                    this.titlebar_right.setText(R.string.patrolshop_string313);
                    changedILeftIcon(true);
                    setLayoutDeleteVisible(true);
                    setAllChooseOrUnChoose(false);
                    updateDeleteLayout();
                }
            }
        } else if (i == R.id.tv_choose_sure) {//选图
            returnChoosePic();
        } else if (i == R.id.iv_delete_picture) { //删除
            // Builds the comma-separated id list from the beans' choose flags in alllist. An empty
            // string means nothing is chosen and no request is sent.
            final String picids = getChooseAllPics();
            if (!TextUtils.isEmpty(picids)) {
                NameValueUtils param = new NameValueUtils();
                param.put("pic_id", picids);
                showViewStubLoading();
                // The loading view stays up until one of the two callbacks hides it.
                PatrolshopManager.getInstance().youxunPicDelete(param, new BaseIF<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        hideViewStubLoading();
                        // Local removal happens only after the server confirms. It drops the
                        // chosen beans, and any day group left empty, from alllist before
                        // selection mode is left.
                        removeChoosePics();
                        resetTopAndBottomLayout();
                        PatrolPlanConstantData.removeDeletePics(picids);
                        showContent("删除成功");
                        // After deleting the last pictures the right title button is hidden, so
                        // selection mode cannot be entered on an empty list.
                        titlebar_right.setVisibility(mListAdapter.getTukuBeans().isEmpty() ? View.GONE : View.VISIBLE);

                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                        hideViewStubLoading();
                        showContent("删除失败");
                    }
                });
            } else {
                showContent("请选择图片");
            }
        }
    }

    /**
     * Walks alllist in list order and joins the ids of chosen beans with commas. If the chosen ids
     * are "a" and "b" the result is "a,b"; if none are chosen it is "".
     */
    public String getChooseAllPics() {
        StringBuilder sb = new StringBuilder();
        for (PlatrolPlanTukuList bean : alllist) {
            for (PlatrolPlanTukuList.PlatrolPlanTukuBean b : bean.list)
                if (b.choose) {
                    sb.append(b.pic_id + ",");
                }
        }
        // Drops the trailing comma left by the loop. The length check keeps an empty builder from
        // being indexed at -1.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Iterator.remove is used on both levels so items can be deleted while iterating without a
     * ConcurrentModificationException.
     */
    public void removeChoosePics() {
        if (this.alllist == null)
            return;
        Iterator<PlatrolPlanTukuList> iteratorall = this.alllist.iterator();
        while (iteratorall.hasNext()) {
            PlatrolPlanTukuList bean = iteratorall.next();
            if (bean.list != null) {
                Iterator<PlatrolPlanTukuList.PlatrolPlanTukuBean> iterator = bean.list.iterator();
                while (iterator.hasNext()) {
                    PlatrolPlanTukuList.PlatrolPlanTukuBean b = iterator.next();
                    if (b.choose) {
                        iterator.remove();
                    }
                }
            }
            // A day group with no pictures left, or with a null list, is removed so the list shows
            // no empty date headers.
            if (bean.list == null || bean.list.isEmpty())
                iteratorall.remove();
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Sets every bean in alllist to the same choose state. Callers must call updateDeleteLayout
     * afterwards to refresh the counts.
     */
    private void setAllChooseOrUnChoose(boolean allchoose) {
        for (PlatrolPlanTukuList bean : alllist) {
            for (PlatrolPlanTukuList.PlatrolPlanTukuBean b : bean.list)
                b.choose = allchoose;
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's chosen pictures under the "return_choose_pictures" extra with
     * RESULT_OK and finishes the host activity. With nothing chosen it only shows a toast.
     */
    private void returnChoosePic() {
        if (mListAdapter.getChooseSize() == 0) {
            showContent("请选择图片");
        } else {
            Intent intent = new Intent();
            intent.putExtra("return_choose_pictures", mListAdapter.getChoosePics());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    void showContent(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }


    /**
     * While choosing, the left button loses its back icon and shows the cancel text. Otherwise it
     * shows the icon and empty text, which onClick reads to decide between finishing and
     * cancelling.
     */
    public void changedILeftIcon(boolean isChooseing) {
        titlebar_left.setCompoundDrawables(isChooseing ? null : this.mDrawable, null, null, null);
        titlebar_left.setText(isChooseing ? getString(R.string.user_modify_cancel) : "");
    }


    /**
     * Ends whichever gesture started the load, passing refreshResult on to the list. It shows the
     * sticky date header only when the adapter has rows.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int refreshResult) {
        if (isRefresh) {
            this.mRefreshLayout.refreshFinish(refreshResult);
        } else {
            this.mRefreshLayout.loadmoreFinish(refreshResult);
        }
        // Captured now rather than inside the delayed task, so the header follows the row count at
        // finish time. The 1250 ms delay lets the list's finish animation run before the header
        // appears.
        final boolean isVisibility = this.mListAdapter.getCount() != 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recomputes the header only when the top row changes. The margin is reset first so a
        // header pushed up by the previous group starts back in place.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            // Today's and yesterday's dates are replaced by relative labels, while other dates are
            // shown as the raw yyyy-MM-dd string.
            if (mListAdapter.getItem(firstVisibleItem) != null
                    && !TextUtils.isEmpty(mListAdapter.getItem(firstVisibleItem).date)) {
                String time = mListAdapter.getItem(firstVisibleItem).date;
                if (DateUtils.getInstance().isToday("yyyy-MM-dd", time)) {
                    this.mTvTitleTime.setText("今天");
                } else if (DateUtils.getInstance().isYesterday("yyyy-MM-dd", time)) {
                    this.mTvTitleTime.setText("昨天");
                } else {
                    this.mTvTitleTime.setText(time);
                }
            }
        }
        // Stored every call. loadInfo also reads it to label the header after new data arrives.
        mLastFirstVisibleItem = firstVisibleItem;
        View childView = view.getChildAt(0);
        if (childView != null) {
            //获取标题高度
            int titleHeight = mLayoutTitle.getHeight();
            //获取第一项的底部坐标
            int bottom = childView.getBottom();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            // Makes the next group push the sticky header up. With a 60 px header and the first
            // row's bottom at 40 px, topMargin becomes -20 and 20 px of the header slide off the
            // top. With the bottom at 80 px it stays at 0.
            if (bottom < titleHeight) {

                params.topMargin = bottom - titleHeight;
            } else {
                params.topMargin = 0;

            }
            mLayoutTitle.setLayoutParams(params);
        }
    }

    /**
     * Hides the sticky header while pulling down and reloads page 1. mIsRefresh tells the callback
     * to clear alllist first.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        this.mLayoutTitle.setVisibility(View.GONE);
        mIsRefresh = true;
        loadInfo(1);
    }

    /**
     * The next page number comes from the adapter's current page, and alllist is kept so the new
     * items merge into it.
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        int nextPage = this.mListAdapter.getCurrentPage() + 1;
        loadInfo(nextPage);
    }

    /**
     * Moves the sticky header down by the pull distance so it follows the list during a pull.
     */
    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.mLayoutTitle.getLayoutParams();
        params.topMargin = (int) distance;
        this.mLayoutTitle.setLayoutParams(params);
    }

    /**
     * Loads one page and rebuilds alllist from it. Results are filtered by area on the client, and
     * items are grouped into day buckets by the date part of create_time.
     */
    private void loadInfo(final int nextPage) {
        NameValueUtils params = new NameValueUtils();
        // Pages hold up to 100 items. The date range is sent only when both ends are set.
        params.put("page_size", "100");
        params.put("page", String.valueOf(nextPage));
        // The appended times make the range cover both whole days, from the start of startDate to
        // the last second of endDate.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            params.put("start_time", startDate + " 00:00:00");
            params.put("end_time", endDate + " 23:59:59");
        }
        PatrolshopManager.getInstance().youxunTukuList(params, new BaseIF<PlatrolPlanTukuListEntity>() {
            @Override
            public void onSuccess(PlatrolPlanTukuListEntity entity) {
                // Skips all UI work if the fragment was detached while the request was in flight.
                if (PatrolPlanTuKuListFragment.this.getActivity() != null) {
                    // Refresh replaces the data, while load-more keeps the existing groups so new
                    // items can join them.
                    if (mIsRefresh) {
                        alllist.clear();
                    }
                    setEmptyTuku();
                    // A successful load-more that returns an empty list finishes the list with
                    // code 2 instead of the usual 0, and skips the delayed header update.
                    if (!mIsRefresh && entity != null && "0".equals(entity.getCode()) && entity.data != null && entity.data.list != null && entity.data.list.isEmpty()) {
                        mRefreshLayout.loadmoreFinish(2);
                    } else {
                        onFinishRefreshOrLoad(mIsRefresh, 0);
                    }
                    // Items are used only when the response code is "0" and data.list is present.
                    // Otherwise the list keeps what it had (or stays empty after a refresh).
                    if (entity != null && "0".equals(entity.getCode()) && entity.data != null && entity.data.list != null) {
                        for (PlatrolPlanTukuList.PlatrolPlanTukuBean item : entity.data.list) {
                            // Items are kept when no area is set, when the nationwide name is
                            // chosen, or when the item's provinces contain the area name. A few
                            // district names are first mapped to their city names before matching.
                            if (TextUtils.isEmpty(areaName) || areaName.equals("全国") || item.provinces.contains(areaName.equals("上海城区") ? "上海市" : areaName.equals("北京城区") ? "北京市" : areaName.equals("天津城区") ? "天津市" : areaName.equals("天津城区") ? "天津市" : areaName.equals("重庆城区") ? "重庆市" : areaName)) {
                                String screentime = item.create_time;
                                if (!TextUtils.isEmpty(screentime)) {
                                    // The date part is everything before the first space, so
                                    // "Y-M-D hh:mm:ss" falls into group "Y-M-D".
                                    String date = screentime.split(" ")[0];
                                    PlatrolPlanTukuList pe = null;
                                    for (PlatrolPlanTukuList p : alllist) {
                                        if (p.date.equals(date)) {
                                            pe = p;
                                            break;
                                        }
                                    }
                                    // A group is created only for a date not seen yet, and it
                                    // records the page that first produced it. Items of an
                                    // existing date are appended to that group, even across pages.
                                    if (pe == null) {
                                        pe = new PlatrolPlanTukuList();
                                        pe.currentpage = nextPage;
                                        pe.date = date;
                                        alllist.add(pe);
                                    }
                                    pe.list.add(item);
                                }
                            }
                        }
                    }
                    // Labels the sticky header from the row remembered by onScroll, using the same
                    // today/yesterday rule as onScroll.
                    String time = mListAdapter.getLastTime(mLastFirstVisibleItem);
                    if (DateUtils.getInstance().isToday("yyyy-MM-dd", time)) {
                        mTvTitleTime.setText("今天");
                    } else if (DateUtils.getInstance().isYesterday("yyyy-MM-dd", time)) {
                        mTvTitleTime.setText("昨天");
                    } else {
                        mTvTitleTime.setText(time);
                    }
                    mListAdapter.updateAdapter(alllist);
                    updateDeleteLayout();
                    // In choose mode the first load simulates a tap on the right title button, so
                    // the user lands directly in selection mode.
                    if (mIsFirst && isFromChoose) {
                        onClick(titlebar_right);
                    }
                    // The right title button is shown only when the adapter holds pictures.
                    titlebar_right.setVisibility(mListAdapter.getTukuBeans().isEmpty() ? View.GONE : View.VISIBLE);
                    mIsFirst = false;
                }

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed request leaves alllist untouched and finishes the gesture with result
                // code 1.
                setEmptyTuku();
                PatrolPlanTuKuListFragment.this.onFinishRefreshOrLoad(mIsRefresh, 1);
            }
        });
    }

    /**
     * Sets the icon and text the list shows when it has no rows.
     */
    private void setEmptyTuku() {
        this.mRefreshLayout.setEmptyIconAndText(R.drawable.ic_tuku_list_empty, "暂无图片哦", "");
    }

    //viewpager图片遍历
    private void fillViewpagerAdapter(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList) {
        // Opens the full-screen preview on the tapped picture. It hides the home radio group
        // unless selection mode has already hidden it.
        if (mLayoutDelete.getVisibility() != View.VISIBLE) {
            setHomeRadioGroupVisible(false);
        }
        // Flattens all day groups in list order into one list for the pager. The listeners below
        // capture it, so the pager and its buttons index the same beans.
        final ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean> tulist = new ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean>();
        int pos = 0;
        for (PlatrolPlanTukuList tuku : alllist) {
            for (PlatrolPlanTukuList.PlatrolPlanTukuBean bean : tuku.list) {
                tulist.add(bean);
                // Finds the tapped picture by pic_id. If no id matches, pos stays 0 and the
                // preview opens on the first picture.
                if (bean.pic_id.equals(iPictureList.pic_id)) {
                    pos = tulist.indexOf(bean);
                }
            }
        }

        PatrolPlanPicturePreviewAdapter mAdapter = new PatrolPlanPicturePreviewAdapter(getActivity());
        viewPager.setAdapter(mAdapter);
        mAdapter.updateAdapter(tulist);
        viewPager.setCurrentItem(pos, false);
        viewPager.setOffscreenPageLimit(1);
        // Sets the toggle from the bean's current choose flag so the preview starts in sync with
        // the list.
        PlatrolPlanTukuList.PlatrolPlanTukuBean b = tulist.get(pos);
        titlebar_viewpgaer_right.setSelected(b.choose);
        updateDeleteLayout();
        // In choose mode the preview's confirm button returns the chosen pictures. Otherwise it
        // just closes the preview.
        tv_choose_sure_viewpager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatrolPlanTuKuListFragment.this.isFromChoose) {
                    returnChoosePic();
                } else {
                    if (mLayoutDelete.getVisibility() != View.VISIBLE) {
                        setHomeRadioGroupVisible(true);
                    }
                    rel_viewpager.setVisibility(View.GONE);
                }
            }
        });
        // Closes the preview, restoring the home radio group only when selection mode is not
        // hiding it.
        titlebar_left_viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutDelete.getVisibility() != View.VISIBLE) {
                    setHomeRadioGroupVisible(true);
                }
                rel_viewpager.setVisibility(View.GONE);
            }
        });
        // The previous listener is replaced every time the preview opens. Any exception from get
        // is swallowed.
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    PlatrolPlanTukuList.PlatrolPlanTukuBean b = tulist.get(position);
                    titlebar_viewpgaer_right.setSelected(b.choose);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Toggles the picture on the current page through refreshPicCHooseState, so the cap and
        // last-page checks apply here as well.
        titlebar_viewpgaer_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatrolPlanTukuList.PlatrolPlanTukuBean b = tulist.get(viewPager.getCurrentItem());
                // The icon flips only when the bean's flag actually changed, keeping it equal to
                // b.choose when a choice is refused.
                if (refreshPicCHooseState(b)) {
                    titlebar_viewpgaer_right.setSelected(!titlebar_viewpgaer_right.isSelected());
                }
            }
        });
    }

}
