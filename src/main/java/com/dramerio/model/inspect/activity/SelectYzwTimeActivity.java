/*
 * Shows a paged list of inspection points, each with its own editable set of hour-and-minute
 * times, and returns those sets to the calling screen. requestHttpData fills linkedHashMap, keyed
 * by point name in arrival order. It seeds each new point from the times passed in under
 * EXTRA_LIST and keeps times already edited here across refreshes. The adapter's callbacks add or
 * remove times in one point's list, and isCanAdd checks the ten-minute spacing against the times
 * of every point. A header above the list follows the first visible row and is pushed up as that
 * row scrolls away, and the title bar's right button returns the non-empty lists with RESULT_OK.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.YzwSelectTimeAdapter;
import com.dramerio.model.inspect.bean.SelectTimeBean;
import com.dramerio.model.inspect.view.InspectGridView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.PointNameListEntity;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectYzwTimeActivity extends BaseTitleBarActivity implements View.OnClickListener,PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnRefreshDistanceListener, AbsListView.OnScrollListener{

    public static final String EXTRA_LIST = "EXTRA_LIST";
    private YzwSelectTimeAdapter mListAdapter;
    private PullToRefreshListView mRefreshListView;
    private boolean mIsFirst = true;

    private boolean mIsRefresh = true;

    private TextView tv_title_date;
    private LinearLayout mLayoutTitle;
    private int mLastFirstVisibleItem = 0;

    /**
     * Maps a point name to its time list, and each list is seeded ending with an add-button bean
     * that has the flag set and an empty time. Insertion order is the order in which points first
     * arrived, and it is also the order of the returned lists.
     */
    LinkedHashMap<String, ArrayList<SelectTimeBean>> linkedHashMap = new LinkedHashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_yzw_time);
        initView();
        initListener();
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mRefreshListView.setCanPullUpAndDowm(true, false, false);

        mLayoutTitle = (LinearLayout) findViewById(R.id.lay_title);
        tv_title_date = (TextView) findViewById(R.id.tv_title);
        mLayoutTitle.setVisibility(View.GONE);

        mListAdapter = new YzwSelectTimeAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);

        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnScrollListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Triggers an automatic refresh on every focus gain until the first onRefresh clears
        // mIsFirst.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.inspect_task23);
        right.setText(R.string.inspect_task12);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        Intent intent = new Intent();
        ArrayList<ArrayList<SelectTimeBean>> returnList = new ArrayList<>();
        ArrayList<Map.Entry<String, ArrayList<SelectTimeBean>>> arrayList = new ArrayList<>(linkedHashMap.entrySet());

        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                Map.Entry<String, ArrayList<SelectTimeBean>> entry = arrayList.get(i);
                ArrayList<SelectTimeBean> list = entry.getValue();
                // Strips the trailing add button from the map's own list, not from a copy.
                if (list != null && list.size() > 0 && list.get(list.size() - 1).addButtonFlag) {
                    list.remove(list.size() - 1);
                }
                // Points left with no times are not returned, so the result holds one list per
                // point that has at least one time. Each bean still carries its point name in
                // title.
                if(!list.isEmpty()) {
                    returnList.add(list);
                }
            }
        }


        intent.putExtra(EXTRA_LIST, returnList);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            // Passes 0 to the finish call on success and 1 on failure.
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);

        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }

        // The header text is set for the last recorded first-visible position, and its visibility
        // is applied only after a 1250 ms delay. If the adapter reports no rows, the header stays
        // hidden.
        if(!linkedHashMap.isEmpty()){
            mListAdapter.updateTextView(tv_title_date, mLastFirstVisibleItem);
            boolean isVisiblity = (mListAdapter.getCount() == 0 ? false : true);
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
                }
            }, 1250);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Hidden while a refresh runs, and shown again through onFinishRefreshOrLoad.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData(null);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // With no cursor from the adapter, load-more ends at once with code 2 and no request is
        // sent.
        String next_cursor = mListAdapter.getNextCursor();
        if (next_cursor == null || next_cursor.trim().length() == 0) {
            mRefreshListView.loadmoreFinish(2);
            return;
        }

        requestHttpData(next_cursor);
    }

    private void requestHttpData(String cursor) {
        NameValueUtils mNameValueUtils = new NameValueUtils();

        InspectManager.getInstance().requestInspectPointNamelist(mNameValueUtils, new BaseIF<PointNameListEntity>() {
            @Override
            public void onSuccess(PointNameListEntity mPointNameListEntity) {
                // A null or empty response leaves the map unchanged, but the load is still
                // finished as a success.
                if (mPointNameListEntity != null && mPointNameListEntity.data.size() > 0) {
                    // The snapshot is taken before the clear so that edited lists survive a
                    // refresh. For example, if point A held [08:00, add] and A comes back in the
                    // response, the same list object is reused. A point missing from a refreshed
                    // response is dropped. On load-more the map is not cleared, so new points are
                    // appended and existing keys keep their position.
                    LinkedHashMap<String, ArrayList<SelectTimeBean>> previousMap = new LinkedHashMap<>(linkedHashMap);
                    if(mIsRefresh){
                        linkedHashMap.clear();
                    }
                    for ( PointNameListEntity.PointNameListBean bean : mPointNameListEntity.data) {
                        if(!TextUtils.isEmpty(bean.point_name)){
                            // A point already shown keeps the times edited on this screen.
                            if(previousMap.containsKey(bean.point_name)){
                                linkedHashMap.put(bean.point_name, previousMap.get(bean.point_name));
                                continue;
                            }
                            ArrayList<SelectTimeBean> list = new ArrayList<>();
                            // Each call re-reads and re-scans the whole intent extra, so a new
                            // point costs up to three scans.
                            if(getPrePageListByKey(bean.point_name) != null && getPrePageListByKey(bean.point_name).size() > 0){
                                list.addAll(getPrePageListByKey(bean.point_name));
                            }
                            // The add-button bean carries the point name in title, so the
                            // callbacks can find the point's list from whichever bean was tapped.
                            list.add(new SelectTimeBean(bean.point_name, "", true));

                            linkedHashMap.put(bean.point_name, list);
                        }
                    }

                    mListAdapter.updateAdapter(linkedHashMap);
                }
                onFinishRefreshOrLoad(mIsRefresh, true);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                onFinishRefreshOrLoad(mIsRefresh, false);
            }
        });
    }

    /**
     * Collects, from the nested lists passed in under EXTRA_LIST, every bean whose title equals
     * key. It returns null when the extra is missing or empty, and otherwise returns a list that
     * may itself be empty.
     */
    public ArrayList<SelectTimeBean> getPrePageListByKey(String key){

        ArrayList<SelectTimeBean> entryList;

        ArrayList<ArrayList<SelectTimeBean>> yzwTimeList = (ArrayList<ArrayList<SelectTimeBean>>) getIntent().getSerializableExtra(EXTRA_LIST);
        if(yzwTimeList != null && !yzwTimeList.isEmpty()){
            entryList = new ArrayList<>();

            for (ArrayList<SelectTimeBean> arr : yzwTimeList) {
                for(SelectTimeBean bean : arr){
                    if(bean.title.equals(key)){
                        entryList.add(bean);
                    }
                }
            }

            return entryList;
        }


        return null;
    }

    private void initListener() {

        mListAdapter.setCallBackListener(new InspectGridView.CallBackListener() {

            @Override
            public void addTime(SelectHourAndMinPopWindow popWindow, SelectTimeBean selectTimeBean, String hourAddMinTime) {
                // The spacing check covers the lists of all points, so a time within ten minutes
                // of any point's time is refused, not only times in the tapped point's list.
                if (isCanAdd(hourAddMinTime)) {


                    ArrayList<SelectTimeBean> list = linkedHashMap.get(selectTimeBean.title);
                    // Inserts before the last element, the add-button bean, so the button stays at
                    // the end of that point's list.
                    list.add(list.size() - 1,new SelectTimeBean(selectTimeBean.title, hourAddMinTime));
                    mListAdapter.updateAdapter(linkedHashMap);

                    if (popWindow != null) {
                        popWindow.hidePopupWindow();
                    }
                } else {
                    Toast.makeText(SelectYzwTimeActivity.this, R.string.inspect_task38, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void removeItem(SelectTimeBean bean) {

                ArrayList<SelectTimeBean> list = linkedHashMap.get(bean.title);
                list.remove(bean);
                // Below ten entries the add button is restored if the list's last element is a
                // real time.
                if (list != null && list.size() < 10) {
                    if (!list.get(list.size() - 1).addButtonFlag) {
                        list.add(new SelectTimeBean(bean.title, "", true));
                    }
                }

                mListAdapter.updateAdapter(linkedHashMap);
            }
        });
    }

    /**
     * Returns false as soon as hourAddMinTime is less than ten minutes from any compared time in
     * any point, or when either string fails HH:mm parsing. Otherwise it returns true, including
     * when the map is empty.
     */
    private boolean isCanAdd(String hourAddMinTime) {
        ArrayList<Map.Entry<String, ArrayList<SelectTimeBean>>> arrayList = new ArrayList<>(linkedHashMap.entrySet());

        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                Map.Entry<String, ArrayList<SelectTimeBean>> entry = arrayList.get(i);
                ArrayList<SelectTimeBean> list = entry.getValue();
                // The final entry of each list, where the add-button bean is kept, is not
                // compared.
                for (int j = 0; j < list.size() - 1; j++) {

                    SelectTimeBean bean = list.get(j);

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
            }
        }
        return true;
    }

    @Override
    public void onRefreshDistance(float distance) {
        // Moves the header down by the current pull distance so it follows the list while the user
        // pulls.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        params.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(params);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the first visible row changes, the margin is reset and the header text is updated
        // for the new row.
        if(firstVisibleItem != mLastFirstVisibleItem){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            mListAdapter.updateTextView(tv_title_date, firstVisibleItem);
        }
        mLastFirstVisibleItem = firstVisibleItem;

        View subView = view.getChildAt(0);
        if (null != subView) {
            int titleHeight = mLayoutTitle.getHeight();
            int subViewBottom = subView.getBottom();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            // Pushes the header up by the overlap. For example, with titleHeight 60 and the first
            // row's bottom at 40, topMargin becomes -20, so the header slides out as that row
            // leaves.
            if (subViewBottom < titleHeight) {
                layoutParams.topMargin = subViewBottom - titleHeight;
            } else {
                layoutParams.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
