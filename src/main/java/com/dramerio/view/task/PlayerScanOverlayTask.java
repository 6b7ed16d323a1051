/*
 * Fetches every scan-overlay commodity record of one day for the given stores, ten per page, into
 * a shared static result that is delivered once. It mirrors the POS task: `mQueryId` drops
 * responses of an earlier query, `mIsFinish` halts paging after `finish`, and the delivered list
 * is the static one that the next request clears. `parseScanOverlayTimes` turns each record's
 * `create_time` into a value through `UTC2Hms`.
 */
package com.dramerio.view.task;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.support.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlayerScanOverlayTask {

    private static PlayerScanOverlayTask.OnRequestTimeListListener mOnRequestTimeListListener;
    private static final int mPageCount = 10;
    private static boolean mIsFinish = true;
    private static ScanOverlayCommodityListEntity.Data mTrade = new ScanOverlayCommodityListEntity.Data();
    /**
     * Defaults to 0 and is incremented per public request, so each page request can detect that a
     * newer query replaced it.
     */
    private static int mQueryId;

    public interface OnRequestTimeListListener {
        void onTotal(int total);

        void onTradeList(List<ScanOverlayCommodityListEntity.Item> commodityList);
    }

    public static String createDateToYMD(final long time) {
        // A fresh formatter is made per call since `SimpleDateFormat` is not thread-safe; it uses
        // the default time zone.
        SimpleDateFormat FORMATTER_YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return FORMATTER_YMD.format(new Date(time));
    }

    public static void requestScanListByTime(String time, String store_ids, int page, OnRequestTimeListListener listener) {
        mOnRequestTimeListListener = listener;
        mTrade.items.clear();
        // The id is bumped and the finished flag cleared before the first page, because the
        // private method returns at once while finished.
        mQueryId++;
        mIsFinish = false;
        requestScanListByTime(time, store_ids, page);
    }

    private static void requestScanListByTime(String time, String store_ids, int page) {
        if (mIsFinish) {
            return;
        }
        L.d("devlog", "查询订单");

        NameValueUtils nameValue = new NameValueUtils();
        nameValue.put("count", mPageCount);
        nameValue.put("page", page);
        nameValue.put("store_ids", store_ids);
        // The query covers the full day string given, from `00:00:00` to `23:59:59`.
        nameValue.put("start_time", time + " 00:00:00");
        nameValue.put("end_time", time + " 23:59:59");
        // This endpoint takes `"0"` as its sort value, unlike the POS query's `"asc"`.
        nameValue.put("sort", "0");
        final int queryId = mQueryId;

        ScanManager.getInstance().getCommodityListByPage(nameValue, new BaseIF<ScanOverlayCommodityListEntity>() {
            @Override
            public void onSuccess(ScanOverlayCommodityListEntity entityData) {
                // Ignores responses after `finish` or from a superseded query.
                if (mIsFinish || queryId != mQueryId) {
                    return;
                }
                // The total is recorded only from page 1, so queries are expected to start at page
                // 1.
                if (entityData.data.current_page.equals("1")) {
                    mTrade.total_count = entityData.data.total_count;
                    if (mOnRequestTimeListListener != null) {
                        mOnRequestTimeListListener.onTotal(Integer.parseInt(mTrade.total_count));
                    }
                }
                if (entityData.data.items.size() > 0) {
                    mTrade.items.addAll(entityData.data.items);
                    // Pages continue while fewer items than the total have been gathered. For
                    // example, a total of 15 takes page 1 (10 items) and page 2 (5 items) before
                    // delivery. An empty page stops early.
                    if (mTrade.items.size() < Integer.parseInt(mTrade.total_count)) {
                        requestScanListByTime(time, store_ids, Integer.parseInt(entityData.data.current_page) + 1);
                        return;
                    }
                }
                if (mOnRequestTimeListListener != null) {
                    mOnRequestTimeListListener.onTradeList(mTrade.items);
                }
            }

            @Override
            public void onFailed(VolleyEntity requestVolleyEntity) {
                if (mIsFinish || queryId != mQueryId) {
                    return;
                }
                L.w("devlog", "请求当天所有记录发生错误");
                if (mOnRequestTimeListListener != null) {
                    // The items gathered before the error are still delivered, so the listener
                    // always gets one `onTradeList` call unless the query was finished or
                    // superseded.
                    mOnRequestTimeListListener.onTradeList(mTrade.items);
                }
            }
        });
    }

    public static ArrayList<Long> parseScanOverlayTimes(List<ScanOverlayCommodityListEntity.Item> commodityList) {
        ArrayList<Long> times = new ArrayList<>();
        for (ScanOverlayCommodityListEntity.Item trade : commodityList) {
            // Appending `"000"` multiplies the value by 1000 in text form, so `"5"` becomes 5000.
            // A non-numeric `create_time` makes `Long.parseLong` throw `NumberFormatException`.
            times.add(DateUtils.UTC2Hms(Long.parseLong(trade.create_time + "000")));
        }
        return times;
    }

    public static void finish() {
        // Responses still in flight are then dropped by the `mIsFinish` check, and no listener
        // remains to be called.
        mIsFinish = true;
        mOnRequestTimeListListener = null;
    }
}
