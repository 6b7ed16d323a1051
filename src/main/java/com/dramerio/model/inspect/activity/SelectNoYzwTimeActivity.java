/*
 * Lets the user build a list of hour-and-minute times in a five-column grid and hands that list
 * back to the calling screen. The starting list arrives as a serializable extra under EXTRA_LIST,
 * and setData adds a trailing add-button bean. The grid's callbacks then edit the list: addTime
 * inserts a new time just before that bean when isCanAdd finds no existing time within ten
 * minutes, and removeItem drops a bean and restores the add button while fewer than ten entries
 * remain. Tapping the title bar's right button strips the add button and returns the list with
 * RESULT_OK.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.SelectTimeBean;
import com.dramerio.model.inspect.view.InspectGridView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectNoYzwTimeActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener {

    public static final String EXTRA_LIST = "EXTRA_LIST";
    LinearLayout lay_out;
    InspectGridView chartGridView;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;

    /**
     * Shared by the grid callbacks, isCanAdd and the result path. setData ends it with the
     * add-button bean, and addTime always inserts in front of that bean.
     */
    List<SelectTimeBean> timeList = new ArrayList<>();
    NoAvailableView mNoAvailableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_no_yzw_time);
        initView();
        setData();
    }

    private void initView() {
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        lay_out = (LinearLayout) findViewById(R.id.lay_out);
        mRefreshLayout.setOnRefreshListener(this);
        scrollview.setCanPullToRefresh(false, false);
        scrollview.smoothScrollTo(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void setData() {
        chartGridView = new InspectGridView(this);
        // Cleared first so that a repeated call, as from onRefresh, rebuilds the list from the
        // intent extra instead of appending to it. Any times added since then are discarded.
        timeList.clear();

        ArrayList<SelectTimeBean> prePageList = (ArrayList<SelectTimeBean>) getIntent().getSerializableExtra(EXTRA_LIST);

        if (prePageList != null && prePageList.size() > 0){
            timeList.addAll(prePageList);
        }
        // An empty-time bean with the flag set acts as the add button and must stay last. addTime
        // inserts at size - 1, isCanAdd skips the last element, and onTitleBarClickRight strips a
        // flagged bean only from the last position.
        timeList.add(new SelectTimeBean("", true));
        chartGridView.setCallBackListener(new InspectGridView.CallBackListener() {

            @Override
            public void addTime(SelectHourAndMinPopWindow popWindow, SelectTimeBean selectTimeBean, String hourAddMinTime) {
                if (isCanAdd(hourAddMinTime)) {
                    // Inserting at size - 1 keeps the add button last. For example, [08:00, add]
                    // has size 2, so the new 10:30 goes to index 1, giving [08:00, 10:30, add].
                    timeList.add(timeList.size() - 1, new SelectTimeBean(hourAddMinTime));
                    chartGridView.setTimeList(timeList);
                    if (popWindow != null) {
                        popWindow.hidePopupWindow();
                    }
                } else {
                    Toast.makeText(SelectNoYzwTimeActivity.this, R.string.inspect_task38, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void removeItem(SelectTimeBean bean) {
                timeList.remove(bean);
                // Below ten entries the add button is appended again, but only if the last element
                // is a real time, so no second button is added.
                if (timeList != null && timeList.size() < 10) {
                    if (!timeList.get(timeList.size() - 1).addButtonFlag) {
                        timeList.add(new SelectTimeBean("", true));
                    }
                }
                chartGridView.setTimeList(timeList);
            }
        });
        chartGridView.setCulnum(5);
        chartGridView.setTimeList(timeList);
        lay_out.addView(chartGridView);
    }

    /**
     * Returns true only when hourAddMinTime is at least ten minutes from every element before the
     * last one. Both sides are parsed with HH:mm. For example, 08:00 against 08:05 differs by
     * 300000 ms and is refused, while 08:10 differs by exactly 600000 ms and passes because the
     * test is strict less-than.
     */
    private boolean isCanAdd(String hourAddMinTime) {

        // Only the add-button bean is present, so there is nothing to clash with.
        if(timeList.size() == 1){
            return true;
        }

        if(timeList.size() > 1)
        for (int i = 0; i < timeList.size() - 1; i++) {
            SelectTimeBean bean = timeList.get(i);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
            Date date1;
            Date date2;
            try {
                date1 = simpleDateFormat1.parse(hourAddMinTime);
                date2 = simpleDateFormat1.parse(bean.time);
                PringLog.print("devlog55555", hourAddMinTime+","+bean.time + "," + Math.abs(date1.getTime() -date2.getTime()));
                if (Math.abs(date1.getTime() - date2.getTime()) < 10 * 60 * 1000) {//与已有时间相差不足10分钟
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;//字符串解析错误，返回false
            }

        }
        return true;
    }
    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        Intent intent = new Intent();
        // Removes the add button from timeList itself before it is sent, so the caller receives
        // only real times.
        if (timeList != null && timeList.size() > 0 && timeList.get(timeList.size() - 1).addButtonFlag) {
            timeList.remove(timeList.size() - 1);
        }
        intent.putExtra(EXTRA_LIST, (Serializable) timeList);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.inspect_task23);
        right.setText(R.string.inspect_task12);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Marks that the first load is over and records this pull as a refresh for
        // finishRefreshOrLoadmore.
        mIsFirst = false;
        mIsRefresh = true;
        setData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
    }

    /**
     * Chooses the finish call from mIsRefresh, which is set by the most recent onRefresh or
     * onLoadMore.
     */
    private void finishRefreshOrLoadmore(int PullToRefreshLayoutResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(PullToRefreshLayoutResult);
        } else {
            mRefreshLayout.loadmoreFinish(PullToRefreshLayoutResult);
        }
    }
}
