/*
 * Fetches every POS trade of one day for the given stores by paging ten at a time. The pages
 * accumulate into a shared static result that is delivered once. All state is static, so only one
 * query runs at a time. A new request clears the result and bumps `mQueryId` so late responses
 * from an earlier query are dropped, and `finish` stops the chain. The helper methods filter the
 * delivered trades by device and turn their trade times into values through `UTC2Hms`.
 */
package com.dramerio.view.task;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlayerPosOverlayTask {

    private static OnRequestTimeListListener mOnRequestTimeListListener;
    private static final int mPageCount = 10;
    /**
     * Starts true, so the private request method does nothing until a public request clears it.
     */
    private static boolean mIsFinish = true;
    /**
     * Incremented per public request; each page request captures it to recognise stale responses.
     */
    private static int mQueryId = 0;
    /**
     * Holds the running total and the accumulated items of the current query. The listener
     * receives this very list, which the next request clears.
     */
    private static PosTradeByNumEntity.Data mTrade = new PosTradeByNumEntity.Data();

    public interface OnRequestTimeListListener {
        void onTotal(int total);

        void onTradeList(List<PosTrade> tradeList);
    }

    public static String createDateToYMD(final long time) {
        // A new formatter is built on each call because `SimpleDateFormat` is not thread-safe. The
        // date comes from the default time zone.
        SimpleDateFormat FORMATTER_YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return FORMATTER_YMD.format(new Date(time));
    }

    /**
     * `time` is a day string that becomes the `start_time` and `end_time` bounds. Paging relies on
     * `total_count` recorded from page 1, so callers start at page 1.
     */
    public static void requestPosQueryTradeByTimeList(final String time, final String store_ids, final int page, OnRequestTimeListListener listener) {
        mOnRequestTimeListListener = listener;
        mTrade.items.clear();
        // This must be cleared before the private call, which returns early while finished.
        mIsFinish = false;
        mQueryId++;
        requestPosQueryTradeByTimeList(time, store_ids, page);
    }

    private static void requestPosQueryTradeByTimeList(final String time, final String store_ids, final int page) {
        if (mIsFinish) {
            return;
        }
        L.d("devlog", "查询订单");

        NameValueUtils nameValue = new NameValueUtils();
        nameValue.put("count", mPageCount);
        nameValue.put("page", page);
        nameValue.put("store_ids", store_ids);
        // The window spans the whole day, from `00:00:00` to `23:59:59`.
        nameValue.put("start_time", time + " 00:00:00");
        nameValue.put("end_time", time + " 23:59:59");
        nameValue.put("sort", "asc");
        // Captured so that callbacks can compare it with `mQueryId` after newer requests have
        // replaced the query.
        final int queryId = mQueryId;

        PosManager.getInstance().requestPosQueryTradeByNum(nameValue, new BaseIF<PosTradeByNumEntity>() {
            @Override
            public void onSuccess(PosTradeByNumEntity entityData) {
                // Drops responses after `finish` or from an older query.
                if (mIsFinish || queryId != mQueryId) {
                    return;
                }
                // Only page 1 sets the total, which is a string parsed as an int.
                if (entityData.data.current_page.equals("1")) {
                    mTrade.total_count = entityData.data.total_count;
                    if (mOnRequestTimeListListener != null) {
                        mOnRequestTimeListListener.onTotal(Integer.parseInt(mTrade.total_count));
                    }
                }
                if (entityData.data.items.size() > 0) {
                    mTrade.items.addAll(entityData.data.items);
                    // With a total of 23, pages add 10, 10 and 3 items. After page 2, 20 < 23 so
                    // page 3 is requested; after page 3 the sizes are equal and the list is
                    // delivered. An empty page delivers whatever has been gathered.
                    if (mTrade.items.size() < Integer.parseInt(mTrade.total_count)) {
                        requestPosQueryTradeByTimeList(time, store_ids, Integer.parseInt(entityData.data.current_page) + 1);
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
                    // On an error the listener still gets the items gathered from earlier pages,
                    // possibly none.
                    mOnRequestTimeListListener.onTradeList(mTrade.items);
                }
            }
        });
    }


    /**
     * Returns a new list of the trades whose `device_auto_id` equals the given id, in their
     * original order; the input list is not changed.
     */
    public static List<PosTrade> getDeviceTrade(String pos_device_id, List<PosTrade> tradeList) {
        List<PosTrade> trades = new ArrayList<>();
        for (PosTrade trade : tradeList) {
            if (trade.device_auto_id.equals(pos_device_id)) {
                trades.add(trade);
            }
        }
        return trades;
    }

    public static ArrayList<Long> parsePosOverlayTimes(List<PosTrade> tradeList) {
        ArrayList<Long> times = new ArrayList<>();
        for (PosTrade trade : tradeList) {
            // Each `trade_time` string is parsed by `convertoDate` and then passed to `UTC2Hms`,
            // giving one value per trade in list order.
            times.add(com.dramerio.play.support.DateUtils.UTC2Hms(DateUtils.getInstance().convertoDate(trade.trade_time)));
        }
        return times;
    }

    public static void finish() {
        // Later responses of the running query are discarded by the `mIsFinish` check, and
        // clearing the listener stops any further callbacks.
        mIsFinish = true;
        mOnRequestTimeListListener = null;
    }
}
