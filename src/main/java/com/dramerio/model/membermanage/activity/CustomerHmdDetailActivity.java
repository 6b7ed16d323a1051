/*
 * Shows one recognized customer's arrival record and that customer's earlier arrivals, and can
 * start store video playback at the arrival time. The RouteBlackBean from the intent is the shared
 * state: setDetail renders it, tapping a history row overwrites its fields with that row, and the
 * playback button reads its device, channel, store and arrival time. The history list loads
 * through pull-to-refresh in cursor pages of 20, which build up in mList with the page cursors
 * stamped on each item. A separate member-list request fills a reference photo that stays hidden
 * until the user presses and holds img_click.
 */
package com.dramerio.model.membermanage.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CMHmdStoreRecordAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.GetPlayDeviceEntity;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.routebean.RouteBlackBean;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerHmdDetailActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Page size passed as the count for every history request, for the first page and for later
     * pages alike.
     */
    private static final int COUNT_LIMIT = 20;
    private ListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * Stays true until onRefresh runs, so each window focus gain before the first refresh triggers
     * autoRefresh again.
     */
    private boolean mIsFirst = true;
    /**
     * Chooses refresh or load-more handling in the loadInfo callbacks and in
     * finishRefreshOrLoadmore: true clears mList before adding a page, false appends to it.
     */
    private boolean mIsRefresh = true;
    /**
     * History rows built up across pages; ListView positions index straight into it, so it must
     * keep the order handed to the adapter.
     */
    private List<FacereturnGetEntity.FacereturnCutomerBean> mList = new ArrayList<>();
    private CMHmdStoreRecordAdapter mListAdapter;
    /**
     * The record on display; it starts as the intent extra and is overwritten field by field when
     * a history row is tapped.
     */
    RouteBlackBean bean;
    ImageView img_click;
    TextView tv_sf, tv_store_device, tv_look_device, tv_come_time, tv_come_count;
    ImageView img_detail_normal;
    ImageView img_detail;
    DisplayImageOptions options;
    String[] weekNames;
    LinearLayout empty_layout;
    LinearLayout lay_history;

    /**
     * Lets setDetail decide the history section's visibility only on its first call.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_hmd_detail);
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void initViews() {
        // Must be read before setDetail and loadNormalImage, which both use it.
        bean = (RouteBlackBean) getIntent().getSerializableExtra("key_current_customer");
        // The same cache picture is used for loading, empty URI and failure, so both photo views
        // show it until a real image arrives.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppMgrUtils.getInstance().getCachePicture())
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())
                .showImageOnFail(AppMgrUtils.getInstance().getCachePicture()).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        img_click = (ImageView) findViewById(R.id.img_click);
        img_detail_normal = (ImageView) findViewById(R.id.img_detail_normal);
        // Holding a touch on this view shows the member reference photo over the arrival photo;
        // see picdetailCompareOnTouch.
        img_click.setOnTouchListener(new picdetailCompareOnTouch());
        img_detail = (ImageView) findViewById(R.id.img_detail);
        tv_sf = (TextView) findViewById(R.id.tv_sf);
        tv_store_device = (TextView) findViewById(R.id.tv_store_device);
        tv_look_device = (TextView) findViewById(R.id.tv_look_device);
        tv_come_time = (TextView) findViewById(R.id.tv_come_time);
        tv_come_count = (TextView) findViewById(R.id.tv_come_count);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        lay_history = (LinearLayout) findViewById(R.id.lay_history);
        mListView = (ListView) findViewById(R.id.lv_list);
        mListAdapter = new CMHmdStoreRecordAdapter(this);
        mListView.setAdapter(mListAdapter);
        tv_look_device.setOnClickListener(this);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        // Enables both pull directions, so the scroll view can drive both onRefresh and
        // onLoadMore.
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);
        // Stops the nested list from taking focus, so the enclosing scroll view is not scrolled to
        // it.
        mListView.setFocusable(false);
        mListView.setEmptyView(empty_layout);
        scrollview.smoothScrollTo(0, 0);
        // Indexed by DateUtils.getWeekOfDate in getStringDateByYMDHMS, so the order must start
        // with Sunday as here.
        weekNames = new String[]{getString(R.string.thirdpart_sunday),
                getString(R.string.thirdpart_monday), getString(R.string.thirdpart_tuesday),
                getString(R.string.thirdpart_wednesday), getString(R.string.thirdpart_thursday),
                getString(R.string.thirdpart_friday), getString(R.string.thirdpart_saturday)};
        // Renders the intent record first; the history list loads only when the refresh layout
        // fires.
        setDetail();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies only the arrival, device, channel and store fields; mark and user_id stay
                // from the intent record, so the identity label and later requests still refer to
                // the same customer.
                FacereturnGetEntity.FacereturnCutomerBean storeBean = mList.get(position);
                bean.arrive_imgurl = storeBean.arrive_imgurl;
                bean.arrivecount = storeBean.arrivecount;
                bean.arrive_time = storeBean.arrive_time;
                bean.group_name = storeBean.group_name;
                bean.alias = storeBean.alias;
                bean.channel_id = storeBean.channel_id;
                bean.deviceSN = storeBean.device_id;
                bean.device_auto_id = storeBean.device_auto_id;
                bean.store_id = storeBean.store_id;
                // Because isFirst is already false, this redraw leaves lay_history as it was.
                setDetail();
                scrollview.smoothScrollTo(0, 0);
                // Highlights the tapped row in the adapter.
                mListAdapter.setSelectByPosition(position);
            }
        });
        loadNormalImage();
    }

    private void loadNormalImage() {
        // Asks for members matching this user_id, with the string arguments "1" and "10", and uses
        // only the first entry returned.
        CMemberManageManager.getInstance().requestMemeberList(bean.user_id, null, null, null, null, null, "1", "10", null, null, null, null, null, null, new MemberCallBackListener<MemberListEntity>() {

            @Override
            public void onRequestSuccess(MemberListEntity memberListEntity) {
                if (memberListEntity != null && memberListEntity.data != null && memberListEntity.data.data != null && memberListEntity.data.data.size() > 0) {
                    MemberBean mbean = memberListEntity.data.data.get(0);
                    if (mbean != null && !TextUtils.isEmpty(mbean.imgurl)) {
                        ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage(mbean.imgurl, img_detail_normal, options);
                    } else {
                        ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePicture(), img_detail_normal, options);
                    }

                    // Fills the mark only when the intent record had none, so a mark carried in
                    // the intent is never replaced.
                    if (mbean != null && !TextUtils.isEmpty(mbean.mark) && bean != null && TextUtils.isEmpty(bean.mark)) {
                        bean.mark = mbean.mark;
                        tv_sf.setText(!TextUtil.isEmpty(bean.mark) ? bean.mark : "--");
                    }
                }
            }

            // Failure is ignored; the reference photo view keeps whatever it was showing.
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {

            }
        });
    }


    private void setDetail() {

        // If there is no bean or no arrival image URL, the cache picture drawable is loaded
        // instead, matching the fallbacks in the display options.
        if (bean != null && !TextUtils.isEmpty(bean.arrive_imgurl)) {
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage(bean.arrive_imgurl, img_detail, options);
        } else {
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePicture(), img_detail, options);
        }
        // arrivecount goes through StringUtils.getIntStr before formatting, and that same string
        // is compared with "1" below.
        tv_come_count.setText(String.format(getString(R.string.customerfacerecognition8), StringUtils.getIntStr(bean.arrivecount)));
        tv_sf.setText(!TextUtil.isEmpty(bean.mark) ? bean.mark : "--");
        // Group and alias are joined with a dash; a null field appears as the text null, because
        // that is how string concatenation prints null.
        tv_store_device.setText(bean.group_name + "-" + bean.alias);
        // An empty arrival time falls back to a fixed string resource instead of a date.
        tv_come_time.setText(!TextUtils.isEmpty(bean.arrive_time) ? getStringDateByYMDHMS(bean.arrive_time) : getString(R.string.repeatcustomer5));
        if (isFirst) {
            // Example: an arrivecount that gives "1" hides the history section, since this is the
            // only visit; any other value, such as "3", shows it.
            if ("1".equals(StringUtils.getIntStr(bean.arrivecount))) {
                lay_history.setVisibility(View.GONE);
            } else {
                lay_history.setVisibility(View.VISIBLE);
            }
            isFirst = false;
        }
    }

    /**
     * Tries the full date-time format first, then date only; if either parse succeeds, the weekday
     * name is added after two spaces, so a string parsed as a Monday gets two spaces and the
     * Monday name. A string that parses neither way comes back unchanged, and empty input gives
     * "".
     */
    private String getStringDateByYMDHMS(String arrive_time) {
        String time = "";
        if (!TextUtils.isEmpty(arrive_time)) {
            Date date = DateUtils.getInstance().convertoDateYMDHMS(arrive_time);
            if (date == null) {
                date = DateUtils.getInstance().converToDateYMD(arrive_time);
            }
            if (date != null) {
                time = time + arrive_time + "  " + weekNames[DateUtils.getWeekOfDate(date)];
            } else {
                time = time + arrive_time;
            }
        }
        return time;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer211);
    }

    /**
     * Closes whichever gesture started the load, chosen by mIsRefresh; callers pass 0 for success
     * and 1 for failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh)
            mRefreshLayout.refreshFinish(refreshResult);
        else
            mRefreshLayout.loadmoreFinish(refreshResult);
    }


    /**
     * Reuses cached rows when there are any and only pushes them to the adapter; otherwise it
     * fetches the first page with an empty cursor.
     */
    public void loadInfo() {
        if (mList == null || mList.isEmpty()) {
            loadInfo("", COUNT_LIMIT);
        } else {
            mListAdapter.updateAdapter(mList);
        }
    }

    /**
     * Fetches count history rows for bean.user_id starting at cursor; an empty cursor is how
     * onRefresh asks for the first page.
     */
    public void loadInfo(String cursor, int count) {
        CMemberManageManager.getInstance().requestFaceGet(null, null, null, null, String.valueOf(count), cursor, null, null, bean.user_id, null, new MemberCallBackListener<FacereturnGetEntity>() {
            @Override
            public void onRequestSuccess(FacereturnGetEntity arriveListEntity) {
                // Only code "0" counts as success; any other code, a null entity or a network
                // failure ends the gesture with result 1 and leaves mList untouched.
                if (arriveListEntity != null && "0".equals(arriveListEntity.getCode())) {
                    finishRefreshOrLoadmore(0);
                    if (mIsRefresh) {
                        mList.clear();
                    }
                    if (arriveListEntity.data != null && arriveListEntity.data.data != null) {
                        ArrayList<FacereturnGetEntity.FacereturnCutomerBean> list = arriveListEntity.data.data;
                        for (int i = 0; i < list.size(); i++) {
                            FacereturnGetEntity.FacereturnCutomerBean item = list.get(i);
                            // Stamps the page-level total and cursors on each row, so the adapter
                            // can later read the next cursor from mList in onLoadMore.
                            item.allcount = arriveListEntity.data.allcount;
                            item.current_cursor = arriveListEntity.data.current_cursor;
                            item.next_cursor = arriveListEntity.data.next_cursor;
                        }
                        mList.addAll(list);
                    }
                    // Runs even when the page had no data, so a refresh that returns nothing
                    // empties the list and shows empty_layout.
                    mListAdapter.updateAdapter(mList);
                } else {
                    finishRefreshOrLoadmore(1);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clears mIsFirst so later focus gains no longer auto-refresh.
        mIsFirst = false;
        mIsRefresh = true;

        loadInfo("", COUNT_LIMIT);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        // The cursor comes from rows already loaded; when it is empty, the load-more gesture ends
        // at once with code 6 and no request is sent.
        String next_cursor = mListAdapter.getNextCursor(mList);

        if (TextUtils.isEmpty(next_cursor)) {
            mRefreshLayout.loadmoreFinish(6);
        } else {
            loadInfo(next_cursor, COUNT_LIMIT);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_look_device) {
            L.i("lbin6666", "deviceautoid="+bean.device_auto_id+",storeid="+bean.store_id+",chnanelid="+bean.channel_id);

            // Both ids are needed to resolve the playback device; store_id is not checked here.
            if(TextUtil.isEmpty(bean.device_auto_id) || TextUtil.isEmpty(bean.channel_id)) {
                L.i("lbin6666", " deviceautoid,channel_id-----------------");
                Toast.makeText(this, "获取设备信息失败", Toast.LENGTH_SHORT).show();
            } else {
                startToCompare();
            }
        }
    }

    private void startToCompare() {
        // The loading view is hidden in both callbacks, so it does not stay up after the request
        // ends.
        showViewStubLoading();
        CMemberManageManager.getInstance().requestGetPlayDevice(bean.device_auto_id, bean.channel_id, new MemberCallBackListener<GetPlayDeviceEntity>() {
            @Override
            public void onRequestSuccess(GetPlayDeviceEntity entity) {
                hideViewStubLoading();
                // An empty response is handled the same way as a failed request.
                if (entity != null && entity.data != null) {
                    // Played back at getPlayBackTime(), using the resolved play device and channel
                    // with the record's store id.
                    new StorePlayerBuilder(CustomerHmdDetailActivity.this).putPlayType(StorePlayerBuilder.PlayType.Back).putPlaybackTime(getPlayBackTime())
                            .putPlayDeviceAutoId(bean.store_id, entity.data.play_device_auto_id, entity.data.play_channel_id).builder();
                } else {
                    Toast.makeText(CustomerHmdDetailActivity.this, "获取设备信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(CustomerHmdDetailActivity.this, "获取设备信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts from the current time; when there is a record, that is replaced by the parsed arrival
     * time, and arrivals at least 180000 ms (three minutes) old are moved 50000 ms later. Example:
     * an arrival at 10:00:00 viewed at 10:05:00 gives a gap of 300000 ms, so playback starts at
     * 10:00:50; viewed at 10:02:00 the gap is 120000 ms and playback starts at 10:00:00.
     */
    public long getPlayBackTime() {
        long playTime = new Date().getTime();
        if (bean != null) {
            playTime = DateUtils.getInstance().convertoDate(bean.arrive_time);
            long now = new Date().getTime();
            if(now - playTime >= 180000) {// 3分钟  后面加上50秒
                L.i("lbin6666", "到店时间加了50秒---------------");

                playTime += 50000;
            } else {
                L.i("lbin6666","到店时间没有加50秒---------------");
            }
        }
        return playTime;
    }

    /**
     * Shows the reference photo only while the finger is down; up and cancel both hide it, and
     * returning true keeps the rest of the gesture coming to this listener.
     */
    class picdetailCompareOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    img_detail_normal.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    img_detail_normal.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    }

}
