/*
 * Shows scanned commodity records for a store on top of playback in StorePlayerActivity, and moves
 * playback to each record. initUI caches the host and the views. initData takes the pause listener
 * and loads the store's bound scan devices into the host. requestCommodityList loads the records
 * for the day being played, marks their times on the seek bar and picks the record nearest the
 * play time. showScanOverlayTrade then displays that record and seeks the host ten seconds before
 * it. State is shared with the host through storeID, mSecondsDate, mSecondsTime,
 * mScanCommodityList and mPosOverlayBindDevicesAll. A Handler can also step through up to ten
 * records, one every five seconds.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.DeviceResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGood;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.support.DateUtils;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.task.PlayerPosOverlayTask;
import com.dramerio.view.task.PlayerScanOverlayTask;
import com.dramerio.view.view.popup.PicturePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailFragment extends BaseFragment {
    private TextView tvNum;
    private TextView tvTitle;
    private TextView tvShopId;
    private TextView tvShopName;
    private TextView tvLthw;
    private TextView tvLtCC;
    private CacheImageView img1;
    private CacheImageView img2;
    private TextView tvtjsj;
    private TextView tvmdid;
    /**
     * Host activity, cast from act in initUI. Most methods read or write its playback fields, so
     * initData and every request rely on initUI having run first.
     */
    private StorePlayerActivity mActivity;
    private Button tvPausePlay;
    private Button tvCirclePlay;
    private RelativeLayout relPhoto;
    //此刻返回的列表数据
    private List<ScanOverlayCommodityListEntity.Item> mCommodityList = new ArrayList<>();
    //返回的列表数据个数
    private int mCommodityTotalCount = 0;
    //当前显示的列表数据索引
    public int mShowCommodityCount = 0;

    /**
     * Records queued for timed display. A message whose what is i shows tmpAutoList.get(i), so
     * indexes must stay aligned with the delays posted in showCommodityDetail(List).
     */
    private List<ScanOverlayCommodityListEntity.Item> tmpAutoList = new ArrayList<>();

    private Long initPlayTimeList;
    /**
     * Taken from the host in initData only when arguments were supplied; while null, the pause
     * button does nothing.
     */
    private OverlayControlListener mListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_detail_layout;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        // Only StorePlayerActivity can host this fragment, because this cast throws for any other
        // activity.
        mActivity = (StorePlayerActivity) act;

        initView();

        // The detail panel stays hidden until a commodity list arrives; onTradeList makes it
        // visible.
        v.findViewById(R.id.plaer_v3_scanoverlay_fragment_detail_ly).setVisibility(View.GONE);

        // The count shows a placeholder until the first list is loaded.
        updateNum("--");

    }

    private void initView() {

        // Views are looked up through the activity rather than v. A missing id returns null, and
        // the setOnClickListener calls below would then throw.
        tvNum = (TextView) act.findViewById(R.id.tvNum);
        tvTitle = (TextView) act.findViewById(R.id.tvTitle);
        tvShopId = (TextView) act.findViewById(R.id.tvShopId);
        tvShopName = (TextView) act.findViewById(R.id.tvShopName);
        tvLthw = (TextView) act.findViewById(R.id.tvLthw);
        tvLtCC = (TextView) act.findViewById(R.id.tvLtCC);
        relPhoto = (RelativeLayout) act.findViewById(R.id.relPhoto);
        img1 = (CacheImageView) act.findViewById(R.id.img1);
        img2 = (CacheImageView) act.findViewById(R.id.img2);
        tvtjsj = (TextView) act.findViewById(R.id.tvtjsj);
        tvmdid = (TextView) act.findViewById(R.id.tvmdid);

        tvPausePlay = (Button) act.findViewById(R.id.tvPausePlay);
        tvPausePlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mListener != null) {
                    mListener.onPauseClick();
                }
            }
        });
        tvCirclePlay = (Button) act.findViewById(R.id.tvCirclePlay);
        // Cancels any timed sequence, then redisplays the current index. An index past the end
        // wraps to 0, and playback seeks to that record.
        tvCirclePlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //删除所有的延时消息
                removeAllMessage();
                showScanOverlayTrade();
                mActivity.changScanViewShow(0);
            }
        });
        img1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Shows whatever bitmap img1 currently holds in a full popup.
                new PicturePopupWindow(mActivity, img1.getBitmap(), "").show(View.GONE);
            }
        });
        img2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new PicturePopupWindow(mActivity, img2.getBitmap(), "").show(View.GONE);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments the listener is never read, so pause clicks stay no-ops; the device
        // request below still runs.
        if (getArguments() != null) {
            mListener = mActivity.mOverlayControlListener;
            if (mListener == null) {
                L.w("fanlin", "监听参数为null");
            } else if (mListener != null) {
                // The listener receives the pause button as soon as it is known.
                mListener.onPause(tvPausePlay);
            }
        } else {
            L.w("fanlin", "监听参数未设置");
        }
        requestDevices();
    }

    private void requestDevices() {
        NameValueUtils params = new NameValueUtils();
        params.put("store_id", mActivity.storeID);
        params.put("scan_code_setting", "1");
        ScanManager.getInstance().requestScanDevices(params, new BaseIF<DeviceResponse>() {
            @Override
            public void onSuccess(DeviceResponse deviceResponse) {

                // Each success replaces the host's binding list, with one binding per returned
                // device holding its auto id and channel. A failure leaves the previous list
                // untouched.
                mActivity.mPosOverlayBindDevicesAll.clear();
                for (DeviceResponse.Data data : deviceResponse.getData()) {
                    PosOverlayBindEntity.Bindings binding = new PosOverlayBindEntity.Bindings();
                    binding.camera_device_id = data.getDevice_auto_id();
                    binding.channel_id = data.getChannel_id();
                    mActivity.mPosOverlayBindDevicesAll.add(binding);
                }

                L.d("fanlin", "绑定扫码叠加的摄像头数量：" + mActivity.mPosOverlayBindDevicesAll.size());
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    private void updateNum(String num) {
        // Network callbacks can arrive after the fragment is detached, when getResources would
        // throw, so the count is only written while added.
        if (isAdded()) {
            tvNum.setText(getResources().getString(R.string.str_posoverlay_29, num));
        }
    }

    /**
     * 查询当前播放日期的扫码商品列表
     */
    public void requestCommodityList(final boolean isDrag, final long seek_time) {

        L.d("fanlin", "分页查询商品列表Task:" + isDrag);

        // Passing an empty list clears the old seek-bar markers while the new day is loading.
        mActivity.seekBarAddOverlayTime(new ArrayList());

        // Queries records for the calendar day of the host's mSecondsDate, requesting page 1.
        PlayerScanOverlayTask.requestScanListByTime(PlayerPosOverlayTask.createDateToYMD(mActivity.mSecondsDate), mActivity.storeID, 1,
                new PlayerScanOverlayTask.OnRequestTimeListListener() {
                    @Override
                    public void onTotal(int total_count) {

                    }

                    @Override
                    public void onTradeList(List<ScanOverlayCommodityListEntity.Item> commodities) {

                        // The list is replaced, not appended, and the total is taken from its new
                        // size.
                        mCommodityList.clear();
                        mCommodityList.addAll(commodities);

                        mCommodityTotalCount = mCommodityList.size();
                        updateNum(String.valueOf(mCommodityTotalCount));
                        v.findViewById(R.id.plaer_v3_scanoverlay_fragment_detail_ly).setVisibility(View.VISIBLE);

                        //Seekbar增加叠加时间轴展示
                        mActivity.seekBarAddOverlayTime(PlayerScanOverlayTask.parseScanOverlayTimes(mCommodityList));
                        //每次成功接收查询数据，都防止商品数据计数错误,比较当前时间播放时间点判断相近的商品序号
                        parseCommodityCount(mActivity.mSecondsTime);

                        // For a drag, the index is computed twice: first from the host's current
                        // time above, then from the drag position, which also moves playback.
                        if (isDrag) {
                            seekBarResult(seek_time);
                        }
                    }
                });
    }


    /**
     * 伸缩条操作
     *
     * @param upSeconds
     */
    public void seekBarResult(long upSeconds) {
        // Drags are ignored until the host has a valid token, so neither the index nor playback
        // changes.
        if (mActivity.mIsTokenValue) {
            L.d("fanlin", "token获取成功，滑动生效");
            //按拖动位置计算当前商品列表索引
            parseCommodityCount(upSeconds);
            showScanOverlayTrade();
        } else {
            L.d("fanlin", "token未获取，滑动失效");
        }
    }


    /**
     * 粗略计算当前商品索引
     *
     * @param upSeconds
     */
    private void parseCommodityCount(long upSeconds) {

        // Starts at 0, so lists with fewer than two records never enter the loop and keep index 0.
        mShowCommodityCount = 0;
        L.d("fanlin", "解析当前播放时间相近的叠加.>>> Size=" + mCommodityList.size() + ", time=" + DateUtils.createDate(upSeconds));

        for (int i = 0; i < mCommodityList.size() - 1; i++) {
            // create_time holds seconds as text. Appending "000" makes milliseconds before
            // converting to a value compared directly with upSeconds. Non-numeric text throws
            // NumberFormatException.
            long tradeTime1 = DateUtils.UTC2Hms(Long.parseLong(mCommodityList.get(i).create_time + "000"));
            long tradeTime2 = DateUtils.UTC2Hms(Long.parseLong(mCommodityList.get(i + 1).create_time + "000"));

            // Example with times 100, 200, 300: upSeconds 50 hits this branch and gives 0;
            // upSeconds 100 also gives 0 because the test is inclusive.
            if (i == 0 && upSeconds <= tradeTime1) {
                L.d("fanlin", "小于第一个叠加时间，从0开始");
                mShowCommodityCount = 0;
                break;
            }

            // With times 100, 200, 300: upSeconds 150 gives index 1 and 250 gives 2. A time on a
            // boundary goes to the earlier record.
            if (upSeconds > tradeTime1 && upSeconds <= tradeTime2) {
                L.d("fanlin", "介于两个叠加时间之间，从后一个叠加开始");
                mShowCommodityCount = i + 1;
                break;
            }

            // This check only fires on the last pair. With times 100, 200, 300, upSeconds 350
            // gives index 2.
            if (i == mCommodityList.size() - 2 && upSeconds > tradeTime2) {
                L.d("fanlin", "大于最后一个叠加时间，以最后一个开始");
                mShowCommodityCount = mCommodityList.size() - 1;
                break;
            }
        }

        L.d("fanlin", "解析当前播放时间相近的叠加.<<< Count=" + mShowCommodityCount);
    }


    /**
     * 显示当前索引的商品，并回放到该商品时间点，播完最后一个后从头循环
     */
    public void showScanOverlayTrade() {

        // Wraps past the end to the first record, which makes repeated circle-play clicks loop
        // through the list.
        if (mShowCommodityCount >= mCommodityTotalCount) {
            L.d("fanlin", "最后一个叠加播完，重新开始");
            mShowCommodityCount = 0;
        }

        if (mShowCommodityCount < 0) {
            mShowCommodityCount = 0;
        }

        // The index is normalized before this check, so with an empty list it ends at 0 and
        // nothing is shown or sought.
        if (mCommodityList == null || mCommodityList.size() == 0) {
            L.w("fanlin", "叠加信息还未加载或数据为空");
            return;
        }

        showCommodity(mCommodityList.get(mShowCommodityCount));

        //将seekbar时间点指向此条商品时间前10秒
        long backTime = Long.parseLong(mCommodityList.get(mShowCommodityCount).create_time + "000") - 10 * 1000;
        // Example: create_time "100" gives backTime 100000 − 10000 = 90000 ms. It is split into
        // the day value from DateUtils.getDay and the offset from it, and both are written to the
        // host before playback is requested.
        mActivity.mSecondsDate = DateUtils.getDay(backTime);
        mActivity.mSecondsTime = backTime - mActivity.mSecondsDate;
        mActivity.requestPlayBack();

        //更新当前商品推送
        mActivity.mScanCommodityList.clear();
        // The host's push list always holds just the record now shown.
        mActivity.mScanCommodityList.add(mCommodityList.get(mShowCommodityCount));
    }


    private void showCommodity(ScanOverlayCommodityListEntity.Item item) {
        tvTitle.setText(item.store_name);
        tvShopId.setText(item.commodity_id);
        tvShopName.setText(item.commodity_name);

        // A null extra, or an empty create_time below, leaves the previous record's text in those
        // views.
        if (item.extra != null) {
            tvLthw.setText(item.extra.tread_pattern);
            tvLtCC.setText(item.extra.tread_size);
        }

        if (!TextUtils.isEmpty(item.create_time)) {
            tvtjsj.setText(com.dramerio.model.thridpart.utils.DateUtils.getInstance().createDateToYMDHMS(Long.parseLong(item.create_time + "000")));
        }
        tvmdid.setText(item.store_code);

        // Two or more images fill img1 and img2 with the first two. One image goes to img2 only.
        // None, or a null list, hides the whole photo area.
        v.findViewById(R.id.relPhoto).setVisibility(View.VISIBLE);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        if (item.images != null) {
            int img_count = item.images.size();
            if (img_count > 0) {

                if (img_count > 1) {
                    img1.setImageUrl(item.images.get(0));
                    img1.setVisibility(View.VISIBLE);
                    img2.setImageUrl(item.images.get(1));
                    img2.setVisibility(View.VISIBLE);
                } else {
                    img2.setImageUrl(item.images.get(0));
                    img2.setVisibility(View.VISIBLE);
                }
            } else {
                v.findViewById(R.id.relPhoto).setVisibility(View.GONE);
            }
        } else {
            v.findViewById(R.id.relPhoto).setVisibility(View.GONE);
        }

    }

    /**
     * 店详情配置
     *
     * @param response
     */
    public void showCommodityDetail(ScanOverlayGood response) {
        // Replaces the list with one record built from the response. The response's extra must not
        // be null, and the new Item must already have its extra and images objects.
        mCommodityList.clear();
        // 填充item
        ScanOverlayCommodityListEntity.Item item = new ScanOverlayCommodityListEntity.Item();
        item.id = response.getId();
        item.store_id = response.getStore_id();
        item.store_name = response.getStore_name();
        item.commodity_id = response.getCommodity_id();
        item.commodity_name = response.getCommodity_name();
        item.extra.tread_pattern = response.getExtra().getTread_pattern();
        item.extra.tread_size = response.getExtra().getTread_size();
        item.images.addAll(response.getImages());
        item.create_time = response.getCreate_time();
        item.store_code = response.getStore_code();
        mCommodityList.add(item);
        //列表只有这一条，从第一条显示
        mShowCommodityCount = 0;
        showCommodity(mCommodityList.get(mShowCommodityCount));
        //更新当前商品推送
        mActivity.mScanCommodityList.clear();
        mActivity.mScanCommodityList.add(mCommodityList.get(mShowCommodityCount));
    }

    /**
     * Handler() binds to the looper of the constructing thread. Only what values 0–9 are matched,
     * each showing the queued record at that index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < 10; i++) {
                if (msg.what == i) {
                    showCommodity(tmpAutoList.get(i));
                }
            }
        }
    };

    /**
     * Records are shown at i × 5 seconds; for example, three records appear at 0 s, 5 s and 10 s.
     * Only indexes 0–9 are displayed by the handler or cancelled by removeAllMessage.
     */
    public void showCommodityDetail(List<ScanOverlayCommodityListEntity.Item> items) {
        removeAllMessage();
        tmpAutoList.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            handler.sendEmptyMessageDelayed(i, i * 5000);
        }
    }

    /**
     * Cancels what values 0–9 and empties the queue, so a stale message cannot index into a later
     * list.
     */
    public void removeAllMessage() {
        for (int i = 0; i < 10; i++) {
            handler.removeMessages(i);
        }
        tmpAutoList.clear();
    }

    @Override
    public void onDestroyView() {
        // Drops every pending message so queued records are not drawn into views after they are
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
