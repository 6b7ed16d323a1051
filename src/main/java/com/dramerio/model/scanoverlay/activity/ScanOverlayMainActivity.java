/*
 * Hosts a screen with two tabs, a list fragment and a census fragment, that share one chosen time
 * range and one set of chosen stores. On start it loads the user's groups, takes every store entry
 * as the default selection, and selects the list tab. Time and store pickers return through
 * onActivityResult, which rebuilds the shared state and pushes it to whichever fragments exist. A
 * collapsible scan panel is shown only on the list tab with exactly one store chosen; tapping it
 * or the camera opens the scanner with the current store id, code and name.
 */
package com.dramerio.model.scanoverlay.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.fragment.ScanOverlayCensusFragment;
import com.dramerio.model.scanoverlay.fragment.ScanOverlayListFragment;
import com.dramerio.model.scanoverlay.utils.ScanOverlayUtils;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.http.entity.ViewMultilevelEntity;
import com.dramerio.model.thridpart.http.manager.ViewManager;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.DoubleClickUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the click listener for its own views, the check listener for both tab buttons, and the
 * loading listener that fragments call to show or hide the activity's loading view.
 */
public class ScanOverlayMainActivity extends BaseTitleBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ScanOverlayCensusFragment.ShowLoadingListener {

    private FrameLayout flTimeName, flStoreName, flContent;
    private TextView tvStoreName, tvTimeName;
    private ImageView ivBack, ivSearch, ivCamera, ivClose, ivScan;
    private RadioButton rbManage, rbCensus;
    /**
     * Chosen store ids as a list; its size decides between a store name and a count in the title
     * and whether the scan panel may show. It is refilled in place, so the same list object is
     * kept.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();

    private ScanOverlayListFragment scanOverlayListFragment;
    private ScanOverlayCensusFragment scanOverlayCensusFragment;

    private FragmentManager fragmentManager;

    private ChooseTimeBean chooseTime;
    /**
     * Chosen store ids joined by commas, the form passed to fragments, the search screen, the
     * scanner and the store picker; null until the group request finds at least one store.
     */
    private String selectStoreIds;
    /**
     * Filled asynchronously by setStoreStr when exactly one store is chosen, and sent to the
     * scanner.
     */
    private String selectStoreCode;

    private final static int REQUEST_CODE_STORE = 1001;
    private final static int REQUEST_CODE_TIME = 1002;
    private final static int REQUEST_CODE_SCAN = 1003;
    /**
     * Tab indexes kept in mIndex; resetAnim reads mIndex, so changeFragment must set it before
     * calling resetAnim.
     */
    private final static int INDEX_MANAGE = 1;
    private final static int INDEX_CENSUS = 2;
    private int mIndex;
    /**
     * Time range indexes, sent to and read back from ChooseDateActivity under the "mIndex" extra;
     * getDateArray and setTimeStr both switch on these values.
     */
    public final static int INDEX_TODAY = 0, INDEX_WEEK = 1, INDEX_MONTH = 2, INDEX_LASTYUE = 3, INDEX_CUSTOM = 4, INDEX_MONTH3 = 5, INDEX_MONTH6 = 6;

    private List<ViewMultilevelEntity.Data> mStoreList;
    private RelativeLayout llClose;
    /**
     * True while the scan panel is expanded; scanAnim flips it and resetAnim forces it back to
     * true.
     */
    private boolean show = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanoverlay_main);
        setTitleBarViewGone();
        fragmentManager = getSupportFragmentManager();
        // Fragments are found by the class-name tags that changeFragment adds them with, so
        // instances restored by the system are reused instead of being added twice.
        scanOverlayListFragment = (ScanOverlayListFragment) fragmentManager.findFragmentByTag(ScanOverlayListFragment.class.getName());
        scanOverlayCensusFragment = (ScanOverlayCensusFragment) fragmentManager.findFragmentByTag(ScanOverlayCensusFragment.class.getName());
        if (scanOverlayListFragment != null) {
            // A restored fragment does not have the listener set on it yet, so it is set again
            // here.
            scanOverlayListFragment.setShowLoadingListener(this);
        }
        if (scanOverlayCensusFragment != null) {
            scanOverlayCensusFragment.setShowLoadingListener(this);
        }
        initView();
        initData();
    }

    private void initData() {

        // Default range is today, matching the INDEX_TODAY label set just below, until the user
        // picks another range.
        chooseTime = new ChooseTimeBean();
        chooseTime.setTime(INDEX_TODAY);
        chooseTime.setStartTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(0)));
        chooseTime.setEndTime(DateUtils.getInstance().getTimeZero(DateUtils.getInstance().formatDateToSeconds(-1) - 1000L));
        setTimeStr(chooseTime.getTime());

        // The loading view stays up until the group request answers.
        showViewStubLoading();
        ViewManager.getInstance().requestUserGroup(new BaseIF<ViewMultilevelEntity>() {
            @Override
            public void onSuccess(ViewMultilevelEntity viewMultilevelEntity) {
                hideViewStubLoading();
                // Skips UI work if the activity was destroyed while the request was running.
                if (isDestory) {
                    return;
                }
                if (viewMultilevelEntity != null && viewMultilevelEntity.data != null) {
                    mStoreList = viewMultilevelEntity.data;
                    // Joins the group_id of each entry whose is_store is "1" with commas, then
                    // drops the trailing comma; for ids 12 and 34 the builder holds "12,34," and
                    // selectStoreIds becomes "12,34". With no store entries, selectStoreIds keeps
                    // its earlier value.
                    StringBuilder sb = new StringBuilder();
                    for (ViewMultilevelEntity.Data entity : mStoreList) {
                        if ("1".equals(entity.is_store)) {
                            sb.append(entity.group_id + ",");
                        }
                    }
                    if (sb.length() > 0) {
                        selectStoreIds = sb.toString().substring(0, sb.length() - 1);
                    }
                    mChooseStores = ScanOverlayUtils.getStoreIds(selectStoreIds);
                    setStoreStr();

                    // Checking the manage button fires onCheckedChanged, which builds and shows
                    // the list fragment with the time and stores set above. If the button is
                    // already checked, performClick leaves it checked and no change event fires.
                    rbManage.performClick();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (isDestory) {
                    return;
                }
                hideViewStubLoading();
                // On failure the list tab still opens, with mStoreList null and no stores chosen.
                rbManage.performClick();
            }
        });
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        rbManage = (RadioButton) findViewById(R.id.rb_manage);
        rbCensus = (RadioButton) findViewById(R.id.rb_census);
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        flTimeName = (FrameLayout) findViewById(R.id.fl_time_name);
        tvTimeName = (TextView) findViewById(R.id.tv_time_name);
        flStoreName = (FrameLayout) findViewById(R.id.fl_store_name);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        llClose = (RelativeLayout) findViewById(R.id.ll_close);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivScan = (ImageView) findViewById(R.id.iv_scan);

        llClose.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        rbManage.setOnCheckedChangeListener(this);
        rbCensus.setOnCheckedChangeListener(this);
        flTimeName.setOnClickListener(this);
        tvTimeName.setOnClickListener(this);
        flStoreName.setOnClickListener(this);
        tvStoreName.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        llClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that DoubleClickUtil reports as too fast are ignored entirely.
        if (!DoubleClickUtil.isFastClick()) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.iv_search) {
                Intent searchIntent = new Intent(this, SearchGoodActivity.class);
                searchIntent.putExtra("storeId", selectStoreIds);
                startActivity(searchIntent);
            } else if (id == R.id.iv_scan || id == R.id.iv_camera) {
                Intent scanIntent = new Intent(this, CaptureActivity.class);
                scanIntent.putExtra("storeId", selectStoreIds);
                scanIntent.putExtra("storeCode", selectStoreCode);
                scanIntent.putExtra("storeName", tvStoreName.getText().toString());
                // Starting the scanner also toggles the panel; onResume expands it again on return
                // if it was left collapsed.
                startActivityForResult(scanIntent, REQUEST_CODE_SCAN);
                scanAnim();
            } else if (id == R.id.fl_time_name || id == R.id.tv_time_name) {
                Intent timeIntent = new Intent(this, ChooseDateActivity.class);
                timeIntent.putExtra("mIndex", chooseTime.getTime());
                // Stored times have the form date plus space plus clock, so splitting on the space
                // sends only the date part to the picker.
                timeIntent.putExtra("mDateStrStart", chooseTime.getStartTime().split(" ")[0]);
                timeIntent.putExtra("mDateStrEnd", chooseTime.getEndTime().split(" ")[0]);
                timeIntent.putExtra("show_quick_month_picker", 0);
                timeIntent.putExtra("from_type", 1);
                startActivityForResult(timeIntent, REQUEST_CODE_TIME);
            } else if (id == R.id.fl_store_name || id == R.id.tv_store_name) {
                Intent intent = new Intent(this, CommChooseStoreActivity.class);
                // Asks the picker to allow several stores and preselects the current comma-joined
                // ids.
                intent.putExtra("issupportmorestore", true);
                intent.putExtra("choose_store_id", selectStoreIds);
                startActivityForResult(intent, REQUEST_CODE_STORE);
            } else if (id == R.id.iv_close) {
                scanAnim();
            }
        }
    }

    /**
     * Toggles the scan panel over 500 ms, animating the panel height between 50 dp and 220 dp and
     * the scan image's width and height between 0 and 140 dp together. Starting expanded, the
     * first call sets show to false and shrinks 220 to 50 dp and 140 to 0; the next call grows
     * them back.
     */
    private void scanAnim() {
        show = !show;
        ValueAnimator vaHeight, vaSize;
        if (show) {
            // 高度,时间效果
            vaHeight = ValueAnimator.ofInt(DPUtils.dp2px(this, 50), DPUtils.dp2px(this, 220));
            vaSize = ValueAnimator.ofInt(0, DPUtils.dp2px(this, 140));
        } else {
            // 高度,时间效果
            vaHeight = ValueAnimator.ofInt(DPUtils.dp2px(this, 220), DPUtils.dp2px(this, 50));
            vaSize = ValueAnimator.ofInt(DPUtils.dp2px(this, 140), 0);
        }

        //为高度变换设置动画
        vaHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Changing the height alone has no effect until requestLayout runs.
                llClose.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                llClose.requestLayout();
            }
        });

        // 为图片大小设置动画
        vaSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivScan.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                ivScan.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                ivScan.requestLayout();

            }
        });

        //为动画添加监听
        vaHeight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The arrow icon is switched only when the height animation ends, so it matches
                // the final state.
                if (show) {
                    ivClose.setImageResource(R.drawable.icon_scanoverlay_down);
                } else {
                    ivClose.setImageResource(R.drawable.icon_scanoverlay_up);
                }
            }
        });

        //将高度动画和图片大小设置动画共存于同一个AnimatorSet中
        AnimatorSet set = new AnimatorSet();
        set.play(vaHeight).with(vaSize);
        //设置动画加载时间
        set.setDuration(500);
        //启动动画
        set.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the panel was left collapsed, for example after returning from the scanner, resetAnim
        // either expands it at once or hides it when the list tab with one store is no longer
        // current.
        if(!show){
            resetAnim();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TIME:
                    if (data != null) {
                        // getDateArray rebuilds the whole time bean from the picker's extras,
                        // replacing the previous range.
                        chooseTime = getDateArray(data);
                        updateTime();
                    }
                    break;
                case REQUEST_CODE_STORE:
                    if (data != null) {
                        selectStoreIds = data.getStringExtra("choose_store_id");
                        // Refills the existing list so every holder of mChooseStores sees the new
                        // ids; resetAnim runs after the refill because it reads the new size.
                        mChooseStores.clear();
                        mChooseStores.addAll(ScanOverlayUtils.getStoreIds(selectStoreIds));
                        resetAnim();
                        updateStore();
                    }
                    break;
                // Any other request code, including the scanner's, lands here: it switches to the
                // list tab and asks the list fragment to reload for the current stores.
                default:
                    rbManage.performClick();
                    scanOverlayListFragment.updateStore(selectStoreIds);
                    break;
            }
        }
    }

    /**
     * 通知fragment更新数据
     *
     */
    private void updateStore() {
        setStoreStr();
        if (scanOverlayListFragment != null) {
            scanOverlayListFragment.updateStore(selectStoreIds);
        }
        if (scanOverlayCensusFragment != null) {
            scanOverlayCensusFragment.updateStore(selectStoreIds);
        }
    }

    /**
     * 通知fragment更新时间
     *
     */
    private void updateTime() {
        setTimeStr(chooseTime.getTime());
        if (scanOverlayListFragment != null) {
            scanOverlayListFragment.updateTime(chooseTime);
        }
        if (scanOverlayCensusFragment != null) {
            scanOverlayCensusFragment.updateTime(chooseTime);
        }
    }

    /**
     * 设置门店状态栏
     * 1个时候显示名称，多个显示门店数量
     */
    private void setStoreStr() {
        // Does nothing until the group list has arrived, since names are looked up in it.
        if (mStoreList != null) {
            // With exactly one store, the title shows its group_name and the matching store code
            // is fetched; zero or several stores fall through to the count text.
            if (mChooseStores.size() == 1) {
                for (ViewMultilevelEntity.Data entity : mStoreList) {
                    if (entity.group_id.equals(mChooseStores.get(0))) {
                        tvStoreName.setText(entity.group_name);

                        CStoreManager.getInstance().queryStoreList(entity.group_id, new IStoreListCallback<List<IStoreList>>() {
                            @Override
                            public void onStoreListSuccess(List<IStoreList> lists) {
                                // Keeps the code of the first store returned for the group; until
                                // the callback arrives, selectStoreCode holds its earlier value.
                                selectStoreCode = lists.get(0).getStoreCode();
                            }

                            @Override
                            public void onStoreListFailed(VolleyEntity volleyEntity) {
                                selectStoreCode = "";
                            }
                        });
                        break;
                    }
                }

            } else {
                // Formats the store count into the string resource, for example 3 chosen stores
                // gives that text with 3.
                tvStoreName.setText(getResources().getString(R.string.scanoverlay_store_select_str, mChooseStores.size()));
            }
        }
    }

    /**
     * 设置时间标识
     */
    private void setTimeStr(int time) {
        // Indexes without a case keep the today label.
        String timeLable = getResources().getString(R.string.scanoverlay_passenger_data_today);
        switch (time) {
            case INDEX_TODAY:
                timeLable = getResources().getString(R.string.scanoverlay_passenger_data_today);
                break;
            case INDEX_WEEK:
                timeLable = getResources().getString(R.string.scanoverlay_passenger_data_week);
                break;
            case INDEX_MONTH:
                timeLable = getResources().getString(R.string.scanoverlay_passenger_data_month);
                break;
            case INDEX_LASTYUE:
                timeLable = getResources().getString(R.string.passenger_data_lastyue_1);
                break;
            case INDEX_MONTH3:
                timeLable = getResources().getString(R.string.scanoverlay_passenger_data_lastyue_1);
                break;
            case INDEX_MONTH6:
                timeLable = getResources().getString(R.string.scanoverlay_passenger_data_year);
                break;
            case INDEX_CUSTOM:
                timeLable = getResources().getString(R.string.scanoverlay_passenger_data_custom);
                break;
        }
        tvTimeName.setText(timeLable);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other radio button also calls this listener, so only the checked event
        // switches tabs.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.rb_manage) {
                changeFragment(INDEX_MANAGE);
            } else if (id == R.id.rb_census) {
                changeFragment(INDEX_CENSUS);
            }
        }
    }

    /**
     * 切换fragment
     */
    private void changeFragment(int index) {
        // Saved first because resetAnim below decides the panel's visibility from mIndex.
        this.mIndex = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments are hidden before the chosen one is added or shown, so only one is
        // visible in fl_content.
        hideFragment(transaction);
        switch (index) {
            case INDEX_MANAGE:
                if (scanOverlayListFragment == null) {
                    scanOverlayListFragment = new ScanOverlayListFragment();
                    scanOverlayListFragment.setShowLoadingListener(this);
                    // Tagged with the class name so onCreate can find it again after recreation.
                    transaction.add(R.id.fl_content, scanOverlayListFragment, ScanOverlayListFragment.class.getName());
                } else {
                    transaction.show(scanOverlayListFragment);
                }
				// On the list tab the scan panel shows only when exactly one store is chosen.
				resetAnim();
                // Hands the current time and stores to the fragment, whether newly created or
                // reshown.
                scanOverlayListFragment.setTimeAndStore(chooseTime, selectStoreIds);
                break;
            case INDEX_CENSUS:
                if (scanOverlayCensusFragment == null) {
                    scanOverlayCensusFragment = new ScanOverlayCensusFragment();
                    scanOverlayCensusFragment.setShowLoadingListener(this);
                    transaction.add(R.id.fl_content, scanOverlayCensusFragment, ScanOverlayCensusFragment.class.getName());
                } else {
                    transaction.show(scanOverlayCensusFragment);
                }
                // The census tab never shows the scan panel.
                llClose.setVisibility(View.GONE);
                scanOverlayCensusFragment.setTimeAndStore(chooseTime, selectStoreIds);
                break;
        }
        // Allows the commit after the state is saved, for example when the tab switch comes from
        // the network callback; such a change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

	/**
	 * Shows the panel fully expanded, with a 220 dp height, a 140 dp image and the down icon, only
	 * for the list tab with a single chosen store; in every other case it hides the panel. It sets
	 * sizes directly with no animation and resets show to true.
	 */
	private void resetAnim(){
		if(mChooseStores.size() == 1 && mIndex == INDEX_MANAGE){
			llClose.setVisibility(View.VISIBLE);
			llClose.getLayoutParams().height = DPUtils.dp2px(this, 220);
			llClose.requestLayout();
			ivScan.getLayoutParams().width = DPUtils.dp2px(this, 140);
			ivScan.getLayoutParams().height =DPUtils.dp2px(this, 140);
			ivScan.requestLayout();
			ivClose.setImageResource(R.drawable.icon_scanoverlay_down);
			show = true;
		}else{
			llClose.setVisibility(View.GONE);
		}
	}

    /**
     * Null fragments have not been created yet and are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (scanOverlayListFragment != null) {
            transaction.hide(scanOverlayListFragment);
        }
        if (scanOverlayCensusFragment != null) {
            transaction.hide(scanOverlayCensusFragment);
        }
    }

    @Override
    public void showLoading() {
        showViewStubLoading();
    }

    @Override
    public void hideLoading() {
        hideViewStubLoading();
    }

    /**
     * Turns the date picker's result into a time bean with a full-day start and end. The index
     * defaults to 1, the week range, when the extra is missing. Fixed ranges take their start from
     * createDateToYMD with 6, 29, 89 or 179 and their end from the call with no argument.
     */
    public ChooseTimeBean getDateArray(Intent intent) {
        ChooseTimeBean entity = new ChooseTimeBean();
        String[] mDataTimes;
        String mDataStr = DateUtils.getInstance().createDateToYMD();
        String mDataStrEnd = DateUtils.getInstance().createDateToYMD();
        mDataTimes = new String[]{mDataStr, mDataStr};
        // This local index is read from the result and is separate from the activity's tab index
        // field.
        int mIndex = intent.getIntExtra("mIndex", 1);
        // Custom dates are used only when both are present; otherwise start and end stay at the
        // date from createDateToYMD, the same value used for today.
        if (mIndex == 4) {
            if (!TextUtils.isEmpty(intent.getStringExtra("mDateStrStart")) && !TextUtils.isEmpty(intent.getStringExtra("mDateStrEnd"))) {
                mDataStr = intent.getStringExtra("mDateStrStart");
                mDataStrEnd = intent.getStringExtra("mDateStrEnd");
            }
        }
        switch (mIndex) {
            case INDEX_TODAY:
                mDataTimes[0] = mDataStr;
                mDataTimes[1] = mDataStr;
                break;
            case INDEX_WEEK:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();

                break;
            case INDEX_MONTH:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(29);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();

                break;
            case INDEX_LASTYUE:
                // First day of the previous month.
                Calendar cal_1 = Calendar.getInstance();
                cal_1.add(Calendar.MONTH, -1);
                cal_1.set(Calendar.DAY_OF_MONTH, 1);
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());
                Calendar cal_2 = Calendar.getInstance();
                // Day 0 rolls back to the last day of the previous month, so in any month the end
                // is day 30 of the month before when that month has 30 days.
                cal_2.set(Calendar.DAY_OF_MONTH, 0);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());

                break;
            case INDEX_MONTH3:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(89);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();

                break;
            case INDEX_MONTH6:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(179);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();

                break;
            case INDEX_CUSTOM:
                mDataTimes[0] = mDataStr;
                mDataTimes[1] = mDataStrEnd;
                break;
        }

        // Padding the start with 00:00:00 and the end with 23:59:59 makes both end days count in
        // full.
        entity.setStartTime(mDataTimes[0] + " 00:00:00");
        entity.setEndTime(mDataTimes[1] + " 23:59:59");
        entity.setTime(mIndex);
        return entity;
    }

    /**
     * Set in onDestroy and checked by the group request callbacks before they touch views.
     */
    private boolean isDestory = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
    }
}
