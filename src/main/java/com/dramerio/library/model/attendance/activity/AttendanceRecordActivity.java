/*
 * Shows attendance records as pages of a ViewPager, with a row of tab buttons and a row of
 * time-range buttons above them. The "permisson" extra decides the pages. When is_manage is "1"
 * there are store, people and personal pages, and the store and user lists are joined into
 * comma-separated storeId and userId. Otherwise only the personal page is shown and the tab and
 * count rows are hidden. Choosing a range replaces the public time map from AttendanceDataUtil and
 * asks the current page's fragment to request. Changing page restyles the tabs and asks the new
 * page's fragment to request.
 */
package com.dramerio.library.model.attendance.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.adapter.EventCenterPagerAdapter;
import com.dramerio.library.model.attendance.fragment.RecordMyFrament;
import com.dramerio.library.model.attendance.fragment.RecordPeoFrament;
import com.dramerio.library.model.attendance.fragment.RecordStoreFrament;
import com.dramerio.library.model.attendance.http.entity.AttendancePermissionEntity;
import com.dramerio.library.model.attendance.utils.AttendanceDataUtil;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint warning is suppressed for the Integer-keyed HashMap in mMapUpdate.
 */
@SuppressLint("UseSparseArrays")
public class AttendanceRecordActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private RadioGroup attendance_rgsign, attendance_rgtime;
    private RadioButton attendancerecord_store, attendancerecord_peo, attendancerecord_my, attendancerecord_seven, attendancerecord_month,
            attendancerecord_lastmonth;
    private LinearLayout record_numll;
    public TextView attendancerecord_shop, attendancerecord_shopvalue, attendancerecord_dayvalue;
    private ViewPager mPager;// 页卡内容

    private EventCenterPagerAdapter mPagerAdapter;// Fragment适配器
    /**
     * Index of the last selected page; request and onPageSelected use it to choose a fragment, and
     * it starts at 0, matching setCurrentItem in fillAdapter.
     */
    private int currIndex = 0;
    /**
     * Start and end x positions passed to TranslateAnimation when moving between the three tabs.
     */
    private int offset = 0;
    private int position_one;
    private int position_two;
    public String storeId, userId;
    private Resources resources;
    /**
     * Per-page flags written through putKeyValue; a second put for the same position overwrites
     * the first.
     */
    private Map<Integer, Boolean> mMapUpdate = new HashMap<Integer, Boolean>();
    /**
     * Current date range, public so other classes can read it; it starts as the seven-day range
     * and each range button replaces it.
     */
    public HashMap<String, String> time = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendancerecord);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(R.string.attendance_record);
    }

    private void initViews() {
        resources = this.getResources();
        attendance_rgsign = (RadioGroup) findViewById(R.id.attendance_rgsign);
        attendance_rgtime = (RadioGroup) findViewById(R.id.attendance_rgtime);
        attendancerecord_store = (RadioButton) findViewById(R.id.attendancerecord_storesss);
        attendancerecord_peo = (RadioButton) findViewById(R.id.attendancerecord_peo);
        attendancerecord_my = (RadioButton) findViewById(R.id.attendancerecord_my);
        attendancerecord_seven = (RadioButton) findViewById(R.id.attendancerecord_seven);
        attendancerecord_month = (RadioButton) findViewById(R.id.attendancerecord_month);
        attendancerecord_lastmonth = (RadioButton) findViewById(R.id.attendancerecord_lastmonth);

        record_numll = (LinearLayout) findViewById(R.id.record_numll);
        attendancerecord_shop = (TextView) findViewById(R.id.attendancerecord_shop);
        attendancerecord_shopvalue = (TextView) findViewById(R.id.attendancerecord_shopvalue);
        attendancerecord_dayvalue = (TextView) findViewById(R.id.attendancerecord_dayvalue);

        mPager = (ViewPager) findViewById(R.id.expressmain_pager);
        time = AttendanceDataUtil.getSevenDay();
    }

    private void fillAdapter() {
        List<Fragment> list = new ArrayList<Fragment>();
        // The launching intent must carry this extra under the key "permisson" as spelled, since
        // getData is called on it at once.
        AttendancePermissionEntity permission = (AttendancePermissionEntity) AttendanceRecordActivity.this.getIntent().getSerializableExtra("permisson");
        // Only the exact string "1" gives the manager layout; any other value gives the single
        // personal page.
        if (permission.getData().is_manage.equals("1")) {
            list.add(new RecordStoreFrament());
            list.add(new RecordPeoFrament());
            list.add(new RecordMyFrament());
            // The lists are joined with a trailing comma that is then cut off: ["12","34"] becomes
            // "12,34," (length 6) and then "12,34".
            StringBuffer sb = new StringBuffer();
            for (String string : permission.getData().store_list) {
                sb.append(string + ",");
            }
            // An empty list leaves the buffer empty, so storeId stays null; a single id "5" gives
            // "5," of length 2, which passes and gives "5".
            if (sb.length() > 1) {
                storeId = sb.toString().substring(0, sb.length() - 1);
            }
            // The buffer is emptied and reused for the user list, which fills userId by the same
            // rule.
            sb.delete(0, sb.length());
            for (String string : permission.getData().user_list) {
                sb.append(string + ",");
            }
            if (sb.length() > 1) {
                userId = sb.toString().substring(0, sb.length() - 1);
            }
        } else {
            // With one page, index 0 is the personal fragment, which is why request checks
            // getCount before casting.
            attendance_rgsign.setVisibility(View.GONE);
            record_numll.setVisibility(View.GONE);
            list.add(new RecordMyFrament());
        }

        mPagerAdapter = new EventCenterPagerAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps up to two pages on each side of the current one, so all three pages
        // stay attached.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(currIndex);
    }

    private void registListener() {
        mPager.setOnPageChangeListener(this);
        attendancerecord_store.setOnClickListener(this);
        attendancerecord_peo.setOnClickListener(this);
        attendancerecord_my.setOnClickListener(this);
        attendancerecord_seven.setOnClickListener(this);
        attendancerecord_month.setOnClickListener(this);
        attendancerecord_lastmonth.setOnClickListener(this);
    }

    /**
     * The tab buttons only change page and leave the rest to onPageSelected; each range button
     * recolours the three range buttons, replaces time and then calls request.
     */
    @Override
    public void onClick(View v) {
        // 库模块中的 R.id 不是常量，不能用于 switch
        int id = v.getId();
        if (id == R.id.attendancerecord_storesss) {
            mPager.setCurrentItem(0);
        } else if (id == R.id.attendancerecord_peo) {
            mPager.setCurrentItem(1);
        } else if (id == R.id.attendancerecord_my) {
            mPager.setCurrentItem(2);
        } else if (id == R.id.attendancerecord_seven) {
            // The chosen range is drawn in attendance_A7A7A7 and the other two in
            // textcolor_40b2a9.
            attendancerecord_month.setTextColor(resources.getColor(R.color.textcolor_40b2a9));
            attendancerecord_lastmonth.setTextColor(resources.getColor(R.color.textcolor_40b2a9));
            attendancerecord_seven.setTextColor(resources.getColor(R.color.attendance_A7A7A7));
            attendancerecord_seven.setChecked(true);
            time = AttendanceDataUtil.getSevenDay();
            request();
        } else if (id == R.id.attendancerecord_month) {
            attendancerecord_seven.setTextColor(resources.getColor(R.color.textcolor_40b2a9));
            attendancerecord_lastmonth.setTextColor(resources.getColor(R.color.textcolor_40b2a9));
            attendancerecord_month.setTextColor(resources.getColor(R.color.attendance_A7A7A7));
            attendancerecord_month.setChecked(true);
            time = AttendanceDataUtil.getMonthTimestamp();
            request();
        } else if (id == R.id.attendancerecord_lastmonth) {
            attendancerecord_seven.setTextColor(resources.getColor(R.color.textcolor_40b2a9));
            attendancerecord_month.setTextColor(resources.getColor(R.color.textcolor_40b2a9));
            attendancerecord_lastmonth.setTextColor(resources.getColor(R.color.attendance_A7A7A7));
            attendancerecord_lastmonth.setChecked(true);
            time = AttendanceDataUtil.getMonthLastTimestamp();
            request();
        }
    }

    /**
     * The casts rely on the page order set in fillAdapter: store, people, personal for managers,
     * and personal alone otherwise.
     */
    private void request() {
        if (mPagerAdapter.getCount() == 1) {
            RecordMyFrament f = (RecordMyFrament) mPagerAdapter.getItem(0);
            f.request();
        } else {
            if (currIndex == 0) {
                RecordStoreFrament f = (RecordStoreFrament) mPagerAdapter.getItem(0);
                f.request();
            } else if (currIndex == 1) {
                RecordPeoFrament f = (RecordPeoFrament) mPagerAdapter.getItem(1);
                f.request();
            } else if (currIndex == 2) {
                RecordMyFrament f = (RecordMyFrament) mPagerAdapter.getItem(2);
                f.request();
            }
        }
    }

    public void putKeyValue(int position, boolean isUpdate) {
        mMapUpdate.put(position, isUpdate);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Selecting the page already current does nothing. With one page arg0 is always 0, the same as
     * currIndex, so the switch runs only in the manager layout, where the casts below hold.
     */
    @Override
    public void onPageSelected(int arg0) {
        if (arg0 != currIndex) {
            // Cleared on every page change so the previous page's value does not show on the new
            // one.
            attendancerecord_shopvalue.setText("");
            Animation animation = null;
            attendance_rgtime.setVisibility(View.VISIBLE);
            switch (arg0) {
                // For example, moving from page 2 to page 0 builds the animation from position_two
                // to 0, turns the personal tab white and the store tab black, then asks the store
                // fragment to request.
                case 0:
                    record_numll.setVisibility(View.VISIBLE);
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        attendancerecord_peo.setTextColor(resources.getColor(R.color.white));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        attendancerecord_my.setTextColor(resources.getColor(R.color.white));
                    }
                    attendancerecord_store.setTextColor(resources.getColor(R.color.black));
                    attendancerecord_store.setChecked(true);
                    RecordStoreFrament f = (RecordStoreFrament) mPagerAdapter.getItem(0);
                    f.request();
                    break;
                case 1:
                    record_numll.setVisibility(View.VISIBLE);
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        attendancerecord_store.setTextColor(resources.getColor(R.color.white));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        attendancerecord_my.setTextColor(resources.getColor(R.color.white));
                    }
                    attendancerecord_peo.setTextColor(resources.getColor(R.color.black));
                    attendancerecord_peo.setChecked(true);
                    RecordPeoFrament f1 = (RecordPeoFrament) mPagerAdapter.getItem(1);
                    f1.request();
                    break;
                case 2:
                    attendance_rgtime.setVisibility(View.VISIBLE);
                    // The count row is hidden only on the personal page and shown again on pages 0
                    // and 1.
                    record_numll.setVisibility(View.GONE);
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_two, 0, 0);
                        attendancerecord_store.setTextColor(resources.getColor(R.color.white));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        attendancerecord_peo.setTextColor(resources.getColor(R.color.white));
                    }
                    attendancerecord_my.setTextColor(resources.getColor(R.color.black));
                    attendancerecord_my.setChecked(true);
                    RecordMyFrament f2 = (RecordMyFrament) mPagerAdapter.getItem(2);
                    f2.request();
                    break;
            }
            // currIndex is updated only after the switch, because each case reads it as the
            // previous page to pick its animation and the tab to turn white.
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
        }
    }
}
