package com.dramerio.view.activity;
import android.os.Message;
import android.view.View;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.others.com.CosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByCursorEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.http.req.CloudHistoryReq;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.uikit.others.PlayerDataTransform;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.task.PlayerPosOverlayTask;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity {

    public static String TAG = "_fanlin";
    public String storeID;
    public String channelID;
    public String deviceAutoID;
    private ShopDetailFragment shopDetailFragment;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;
    public PlayerLandscapeFragment mLandscapeFragment;
    public UluSeekTimeBar mSeekViewTimeBar;
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<>();
    private CustomScanViewPager mScanViewPager;
    public int mPlayType = 1;
    private IStoreChannel mIStoreChannel;
    private boolean mIsLandscape = false;
    private boolean mIsPosOverlay = false;//false代表当前没有POS
    public UluPlayerView mUluPlayerView;
    public long mSecondsDate;
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());//时分秒*1000
    public ArrayList<Long> cloudArray = new ArrayList<>();
    // 回看播放（时间）动态变量
    private long mStartTime = updateStartTime();

    private int mPosOverlayTotalTradeCount = 0;//POS数据交易总条数
    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();//POS数据交易json串
    public int mShowTradeCount = 0;//已经显示到的交易条数
    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;//门店摄像头POS机绑定列表

    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;
    private String mTradeCursor;//1.本次按门店游标最后一笔order_id; 2.是下次起始游标
    private List<PosTrade> mTradeLists;//用来显示交易的list

    private void requestPosQueryOverlayBindList(String pos_device_id) {
        // Old overlay markers are cleared before the request, so none stay on the bar if the reply
        // is empty.
        seekBarAddOverlayTime(new ArrayList<Long>());
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("pos_device_id", pos_device_id);
        PosManager.getInstance().requestPosQueryOverlayBindList(nameValueUtils);
    }

    public void onEventMainThread(PosOverlayBindEntity entity) {
        // A null or empty response returns early and leaves the previous binding lists as they
        // were.
        if (entity.data == null || entity.data.size() == 0) {
            L.w(TAG, "查询门店摄像头pos机绑定列表全查询，成功,数量：【无】");
            return;
        }
        L.d(TAG, "查询门店摄像头pos机绑定列表全查询，成功,数量：" + entity.data.get(0).bindings.size());
        // Both lists must already exist, because they are cleared and refilled in place. The full
        // list keeps every binding, while mPosOverlayBindDevices keeps only those for this camera
        // and channel.
        mPosOverlayBindDevices.clear();
        mPosOverlayBindDevicesAll.clear();
        mPosOverlayBindDevicesAll.addAll(entity.data.get(0).bindings);
        for (PosOverlayBindEntity.Bindings device : entity.data.get(0).bindings) {
            if (device.camera_device_id.equals(deviceAutoID) && device.channel_id.equals(channelID)) {
                mPosOverlayBindDevices.add(device);
            }
        }
        L.d(TAG, "查询用户门店摄像头POS机绑定列表，匹配数量：" + mPosOverlayBindDevices.size());
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() <= 0) {
                return;
            }
            PlayerPosOverlayTask.requestPosQueryTradeByTimeList(PlayerPosOverlayTask.createDateToYMD(mSecondsDate), mIStoreChannel.getStoreId(), 1, new PlayerPosOverlayTask.OnRequestTimeListListener() {
                @Override
                public void onTradeList(List<PosTrade> datas) {
                    mPosOverlayTradeList.clear();
                    mPosOverlayTradeList.addAll(datas);
                    mPosOverlayTotalTradeCount = mPosOverlayTradeList.size();

                    mActionPosOverlayFragment.updateNum(String.valueOf(mPosOverlayTotalTradeCount));
                    seekBarAddOverlayTime(PlayerPosOverlayTask.parsePosOverlayTimes(mPosOverlayTradeList));
                    // In play type 5 the timeline seeks to the current time. Other overlay types
                    // restart trade display from the first trade.
                    if (mPlayType == 5) {
                        seekBarResult(mSecondsTime);
                    } else {
                        mShowTradeCount = 0;
                        showPosOverlayTrade();
                    }
                }

                @Override
                public void onTotal(int total_count) {

                }
            });
        } else {
            // Outside overlay play, the trade timer starts only when at least one binding matches
            // this camera.
            if (mPosOverlayBindDevices.size() > 0) {
                // 时间递归开始（例:创建id1,id2的发起）
                startTradeTimer();
            }
        }

    }

    public void seekBarAddOverlayTime(ArrayList<Long> timeList) {
        mSeekViewTimeBar.addPosOverlayTime(timeList);
        mSeekViewTimeBar.invalidate();
        // The landscape seek bar may not exist yet, so it is updated only when present.
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().addPosOverlayTime(timeList);
            mLandscapeFragment.getSeekBar().invalidate();
        }
    }

    private void requestPosQueryTradeByCursor() {
        // With no matching binding no request is sent, so no PosTradeByCursorEntity event follows
        // from here.
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            return;
        }
        L.d(TAG, "实时播放查询pos订单");

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("cursor", mTradeCursor);
        nameValueUtils.put("device_ids", getPosDevices());
        PosManager.getInstance().requestPosQueryTradeByCursor(nameValueUtils);
    }

    public void onEventMainThread(PosTradeByCursorEntity entity) {
        L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，next_cursor=" + entity.data.next_cursor);
        // A cursor is taken only when it is non-null and longer than 19 characters. Otherwise
        // mTradeCursor keeps its old value, so the next cursor query starts from the same place
        // again.
        if (entity.data.next_cursor != null && entity.data.next_cursor.length() > 19) {
            L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，游标更新，" + entity.data.next_cursor.length());
            //游标更新
            mTradeCursor = entity.data.next_cursor;
        } else {
            //游标未更新
            L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，游标未更新，" + (entity.data.next_cursor == null ? 0 : entity.data.next_cursor.length()));
        }
        // mTradeLists is refilled in place before message 5, so the handler reads this same list
        // object.
        mTradeLists.clear();
        mTradeLists.addAll(entity.data.items);
        mDelayHandler.sendEmptyMessage(5);
    }

    private void requestPosQueryTradeByTime() {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            return;
        }
        L.d(TAG, "回看播放查询pos订单");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("start_time", DateUtils.UTC2TimeString(mStartTime));
        // Each call moves mStartTime on by 10 s, so back-to-back calls ask for adjacent windows.
        // From T the window is T to T+10000, then T+10000 to T+20000.
        mStartTime = mStartTime + 10000L;
        nameValueUtils.put("end_time", DateUtils.UTC2TimeString(mStartTime));
        nameValueUtils.put("device_ids", getPosDevices());
        PosManager.getInstance().requestPosQueryTradeByTime(nameValueUtils);
    }

    public void onEventMainThread(PosTradeByTimeEntity entity) {
        L.d(TAG, "查询门店交易列表（时间区间全查询），成功.共" + entity.data.items.size() + "条");
        mTradeLists.clear();
        mTradeLists.addAll(entity.data.items);
        mDelayHandler.sendEmptyMessage(5);
    }

    public void requestPosQueryTradeByNum(String num) {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            // Searching by trade number needs a POS bound to this camera. Without one, the user is
            // told the search failed and no request is sent.
            showToast(R.string.c4player_store_player_seach_trade_fail);
            return;
        }
        L.d(TAG, "按订单号查询pos订单");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", 10);
        nameValueUtils.put("page", 1);
        nameValueUtils.put("trade_no", num);
        PosManager.getInstance().requestPosQueryTradeByNum(nameValueUtils);
    }

    public void onEventMainThread(PosTradeByNumEntity entity) {
        L.d(TAG, "查询交易列表（页码分页），成功.共" + entity.data.total_count + "条");
        mTradeLists.clear();
        // A trade is kept only when its device_auto_id matches a bound pos_device_id. It is added
        // once for each binding that matches.
        for (PosTrade postrade : entity.data.items) {
            for (PosOverlayBindEntity.Bindings bind : mPosOverlayBindDevices) {
                if (postrade.device_auto_id.equals(bind.pos_device_id)) {
                    mTradeLists.add(postrade);
                }
            }
        }
        L.d(TAG, "查询交易列表（页码分页），成功.共" + mTradeLists.size() + "条有效");
        if (mTradeLists.size() <= 0) {
            showToast(R.string.c4player_store_player_seach_trade_null);
        } else {
            showToast(R.string.c4player_store_player_seach_trade_success);
            long trade_time = DateUtils.convertoDate(entity.data.items.get(0).trade_time);
            Calendar tradeCalendar = DateUtils.getCalendarByMillisecond(trade_time);
            // pos订单中的交易日期年月日*1000
            mSecondsDate = DateUtils.getZeroClock(tradeCalendar).getTimeInMillis();
            // 时分秒*1000，提前设定的秒数开始播放
            int time = PosShareUtils.getPosDataAboutBackTime(this, 10);
            L.d("lbin6666", "提前多长时间播放-->time:" + time);
            // The seek point is the trade's time of day minus the configured lead in seconds. A
            // trade at 09:00:05 (32405000 ms) with a lead of 10 seeks to 32395000. A trade within
            // the lead of midnight gives a negative value.
            mSecondsTime = DateUtils.UTC2Hms(tradeCalendar) - time * 1000L;
            L.i(TAG, "C:seek mSecondsTime=" + mSecondsTime + ",mSecondsDate=" + DateUtils.createDate(mSecondsDate) + ",trade_time=" + DateUtils.createDate(trade_time));
            requestHistoryFlat(true);
            queryAllHistory();
            // Message 18 is posted 2 s later, after the history requests above have been issued.
            mDelayHandler.sendEmptyMessageDelayed(18, 2000);
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                mActionPosOverlayFragment.showTrade(mTradeLists.get(0));
                // The overlay flag is reset before showNewTrade so the searched trade is shown as
                // a fresh one.
                mIsPosOverlay = false;
                showNewTrade(false, false);
            }
        }
    }

    private void requestScanDetail(String commdity_id) {
        L.d(TAG, "查询扫码叠加--商品详情执行中");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("commodity_id", commdity_id);
        ScanManager.getInstance().requestDetail(nameValueUtils, new BaseIF<ScanOverlayGoodDetailResponse>() {
            @Override
            public void onSuccess(ScanOverlayGoodDetailResponse entity) {
                // The response arrives asynchronously. If the play type has left 6 or the detail
                // fragment is gone, the result is dropped without touching playback.
                if (mPlayType != 6) {
                    return;
                }

                if (shopDetailFragment == null) {
                    return;
                }
                showToast(R.string.player_view_52);
                // Playback is stopped before mSecondsDate and mSecondsTime are overwritten. The
                // history requests below then reload from the scanned moment, 10 s early.
                stop();
                // Appending "000" turns the seconds string into milliseconds, so "12" becomes
                // 12000. Text that is not numeric makes parseLong throw.
                final long trade_time = Long.parseLong(entity.getData().getCreate_time() + "000");
                Calendar tradeCalendar = DateUtils.getCalendarByMillisecond(trade_time);
                // 扫码时间的年月日*1000
                mSecondsDate = DateUtils.getZeroClock(tradeCalendar).getTimeInMillis();
                // 时分秒*1000，提前10秒开始播放
                mSecondsTime = DateUtils.UTC2Hms(tradeCalendar) - 10000L;
                L.i(TAG, "C:seek mSecondsTime=" + mSecondsTime + ",mSecondsDate=" + DateUtils.createDate(mSecondsDate) + ",trade_time=" + DateUtils.createDate(trade_time));
                shopDetailFragment.showCommodityDetail(entity.getData());
                shopDetailFragment.requestCommodityList(false, DateUtils.UTC2Hms(tradeCalendar));
                requestHistoryFlat(true);
                queryAllHistory();
                mDelayHandler.sendEmptyMessageDelayed(18, 2000);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                showToast(R.string.player_view_51);
            }
        });

    }

    private void requestScan() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", 10);
        nameValueUtils.put("page", 1);
        nameValueUtils.put("store_ids", storeID);
        // This shares mStartTime with requestPosQueryTradeByTime, so both advance the same clock.
        // Here it moves 1000 ms, then 10000 ms. From T the window is T+1000 to T+11000, and the
        // next call's window is T+12000 to T+22000, leaving 1 s between windows.
        mStartTime = mStartTime + 1000L;
        nameValueUtils.put("start_time", DateUtils.UTC2TimeString(mStartTime));
        mStartTime = mStartTime + 10000L;
        nameValueUtils.put("end_time", DateUtils.UTC2TimeString(mStartTime));
        nameValueUtils.put("sort", "0");
        ScanManager.getInstance().getCommodityListByPage(nameValueUtils, new BaseIF<ScanOverlayCommodityListEntity>() {
            @Override
            public void onSuccess(ScanOverlayCommodityListEntity entity) {
                L.d("fanlin", "扫码查询成功：" + entity.data.items.size());
                // An empty result leaves the previous commodity list and views unchanged.
                if (entity.data.items.size() > 0) {
                    mScanViewPager.setVisibility(View.GONE);
                    mScanCommodityList.clear();
                    mScanCommodityList.addAll(entity.data.items);
                    showLandscapeForScan(mIsLandscape, true);
                    shopDetailFragment.showCommodityDetail(entity.data.items);
                    changScanViewShow(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                L.d("fanlin", "扫码查询失败：" + volleyEntity.getMsg());
            }
        });
    }

    private void requestCloudHistory(CloudHistoryReq entity) {
        L.d(TAG, "查询云历史执行中");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_id", entity.getDevice_id());
        nameValueUtils.put("channel_id", entity.getChannel_id());
        nameValueUtils.put("start_time", entity.getStart_time());
        nameValueUtils.put("end_time", entity.getEnd_time());
        nameValueUtils.put("sign", entity.getSign());
        CosManager.getInstance().requestCloudHistory(nameValueUtils);
    }

    public void onEventMainThread(CosCloudHistoryEntity entity) {
        long[] syszTimeArray = PlayerDataTransform.change(entity.data);
        L.d(TAG, "查询云历史成功，共" + syszTimeArray.length + "条");
        Long lon[] = new Long[syszTimeArray.length];
        for (int i = 0; i < syszTimeArray.length; i++) {
            // Cloud history times arrive in seconds. They are scaled to milliseconds and made
            // relative to mSecondsDate, the start of the played day. A segment 3600 s after that
            // start becomes 3600000.
            lon[i] = syszTimeArray[i] * 1000 - mSecondsDate;
        }
        // A new list replaces cloudArray rather than changing the old one in place.
        cloudArray = new ArrayList<Long>(Arrays.asList(lon));
        Message msg = new Message();
        msg.what = 18;
        msg.obj = "video nvr queryCloudHistory is back";
        mPlayerHandler.sendMessage(msg);
    }

    private void requestPTZStart(int cmd, int speed) {
        L.d(TAG, "开始云台:" + cmd);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nameValueUtils.put("type", cmd);
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        // A speed of -1 means the step saved by PlayerPTZFragment is used instead of a caller
        // value.
        if (speed == -1) {
            nameValueUtils.put("speed", PlayerPTZFragment.getBcStep(this));
        } else {
            nameValueUtils.put("speed", speed);
        }
        // The reference clock is off while the camera moves. requestPTZStop turns it back on after
        // sending the stop request.
        setDisableRefClock();
        BaseManager.getInstance().requestStartPTZ(nameValueUtils);
    }

    public void requestPTZStop() {
        L.d(TAG, "结束云台");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        BaseManager.getInstance().requestStopPTZ(nameValueUtils);
        setEnableRefClock();
    }

    public void setDisableRefClock() {
        if (mUluPlayerView != null) {
            mUluPlayerView.disableRefClock();
        }
    }


}
