/*
 * Pages live streams four at a time: mMap is keyed by overall tile index, page p showing keys 4p
 * to 4p+3 in its four PlayView tiles, and inflated pages are cached by page number. Streams start
 * only on the page equal to mCurPosition, which clearMap and updateMap move while other pages are
 * stopped. When the store-limit widget is enabled, tiles that finish loading are recorded and one
 * delayed check through mHandler stops the most recently loaded tiles beyond the store's allowed
 * count. zoom enlarges one tile or restores the grid.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.entity.PlayerSeekEntity;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.StoreVideoLimitEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.uikit.PlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerFourAdapter extends android.support.v4.view.PagerAdapter {

    private Context mContext;
    /**
     * Stream entries keyed by overall tile index, computed as 4 * page + slot.
     */
    private HashMap<Integer, PlayerSeekEntity> mMap;
    /**
     * Page views by page number; destroyItem leaves them here so instantiateItem can reuse them.
     */
    private SparseArray<View> mViewSparseArray;
    /**
     * Page whose streams may play; a negative value, set through clearMap, means no page plays and
     * pending limit replies are ignored.
     */
    private int mCurPosition = 0;
    /**
     * Set only by the widget query's success callback; until it answers, no limit check is
     * scheduled or run.
     */
    private boolean mIsSupportStoreLimit = false;
    /**
     * Slots (0 to 3) of the current page in the order their loading finished; stopLimited takes
     * from the end.
     */
    private List<Integer> mShowVideoList;
    /**
     * True while a limit check is pending, so further tiles finishing their load do not schedule
     * another one.
     */
    private boolean mIsStartDelay;

    public PlayerFourAdapter(Context context) {
        mContext = context;
        mMap = new HashMap<Integer, PlayerSeekEntity>();
        mViewSparseArray = new SparseArray<View>();
        mShowVideoList = new ArrayList<Integer>();
        mIsStartDelay = false;
        mIsSupportStoreLimit = false;
        getStoreLimitedStatus();
    }

    /**
     * Enables the limit check only when the widget record exists and its open flag is "1"; a
     * failed query leaves it disabled.
     */
    private void getStoreLimitedStatus() {
        CPermissionManager.getInstance().queryWidgetByWidgetId("1000091", new BaseIF<ModuleOrderBean>() {
            @Override
            public void onSuccess(ModuleOrderBean moduleOrderBean) {
                mIsSupportStoreLimit = (null == moduleOrderBean || !"1".equals(moduleOrderBean.open)) ? false : true;
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Queries the limit for the store of the current page's first tile. The page is captured
     * first, so a reply that arrives after the page changed or playback was stopped is dropped.
     */
    private void QueryStoreDeviceLimit() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_ids", storeid);
        final int queryPosition = mCurPosition;
        DeviceManager.getInstance().QueryStoreDeviceLimit(nameValueUtils, new BaseIF<StoreVideoLimitEntity>() {
            @Override
            public void onSuccess(StoreVideoLimitEntity limitEntity) {
                if (queryPosition != mCurPosition || mCurPosition < 0) {
                    return;
                }
                if ("0".equals(limitEntity.getCode()) && null != limitEntity.data) {
                    // Close the streams opened beyond the store's allowed count
                    for (StoreVideoLimitEntity.StoreVideoLimitItem item : limitEntity.data.items) {
                        // Acts on the first item for this store that is in effect and over its
                        // limit, stopping exactly the excess: allowed "2" and real "4" stop two
                        // tiles.
                        if (storeid.equals(item.store_id) && "1".equals(item.is_effective)
                                && Integer.parseInt(item.allowed_opened_count) < Integer.parseInt(item.real_opened_count)) {
                            stopLimited(Integer.parseInt(item.real_opened_count) - Integer.parseInt(item.allowed_opened_count));
                            Toast.makeText(mContext, mContext.getString(R.string.dramerio_more_than_store_limit_cust, item.allowed_opened_count), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Old pages are stopped before mMap is cleared because stop looks up the entities to stop in
     * mMap. A new sparse array forces fresh inflation, and since getItemPosition returns
     * POSITION_NONE the pager rebuilds every page.
     */
    public void updateMap(HashMap<Integer, PlayerSeekEntity> Map) {
        if (null != Map && !Map.isEmpty()) {
            for (int i = 0; i < mViewSparseArray.size(); i++) {
                stop(mViewSparseArray.keyAt(i));
            }
        }
        mMap.clear();
        if (null != Map && !Map.isEmpty()) {
            mMap.putAll(Map);
            mViewSparseArray = new SparseArray<View>(getCount());
            mCurPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * A negative position stops every cached page and cancels a pending limit check; otherwise the
     * chosen page plays and the rest stop. The loop index is used as the page number.
     */
    public void clearMap(int position) {
        mCurPosition = position;
        for (int i = 0; i < mViewSparseArray.size(); i++) {
            if (position < 0) {
                stop(i);
                if(mHandler.hasMessages(CHECK_VIDEO_LIMTED_ID)){
                    mHandler.removeMessages(CHECK_VIDEO_LIMTED_ID);
                }
            } else {
                if (i == position) {
                    play(position, mViewSparseArray.get(position));
                } else {
                    stop(i);
                }
            }
        }
    }

    /**
     * Message id for the delayed store-limit check.
     */
    private static final int CHECK_VIDEO_LIMTED_ID = 0x100;
    /**
     * Store of slot 0 on the page last played; sent as store_ids in the limit query.
     */
    private String storeid;
    /**
     * Handles messages on the looper of the thread that created the adapter; the widget flag is
     * checked again when the message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_VIDEO_LIMTED_ID:
                    if(mIsSupportStoreLimit){
                        QueryStoreDeviceLimit();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Schedules the check three seconds after the first tile finishes loading; tiles finishing
     * within that window are counted by the same check.
     */
    private void checkLimtedFunc() {
        if(mIsSupportStoreLimit && !mIsStartDelay){
            mIsStartDelay = true;
            mHandler.sendEmptyMessageDelayed(CHECK_VIDEO_LIMTED_ID, 3000);
        }
    }

    /**
     * Loading-indicator state of tiles 1 and 3, written by their listeners and by zoom, read when
     * zoom hides or restores those indicators.
     */
    private boolean mLoadingShow1;
    private boolean mLoadingShow3;
    /**
     * Acts only when position is the current page, so pages the pager inflates ahead stay idle.
     * The loaded-slot list, delay flag and pending check are reset first so the next check counts
     * only this page's tiles.
     */
    private void play(int position, View view) {
        L.d("fanlin", "current position:" + mCurPosition + ", play position:" + position);
        if (mCurPosition == position) {
            mShowVideoList.clear();
            mIsStartDelay = false;
            if(mHandler.hasMessages(CHECK_VIDEO_LIMTED_ID)){
                mHandler.removeMessages(CHECK_VIDEO_LIMTED_ID);
            }
           ViewHolder holder = new ViewHolder();
            holder.mPlayView1 = (PlayView) view.findViewById(R.id.play_view_1);
            holder.mPlayView2 = (PlayView) view.findViewById(R.id.play_view_2);
            holder.mPlayView3 = (PlayView) view.findViewById(R.id.play_view_3);
            holder.mPlayView4 = (PlayView) view.findViewById(R.id.play_view_4);
            // Each listener appends its slot when loading ends, which both feeds stopLimited and
            // arms the delayed check.
            holder.mPlayView1.setLoadingListener(new PlayView.LoadingListener() {
                @Override
                public void visibility(boolean visiable) {
                    mLoadingShow1 = visiable;
                    if (!visiable) {
                        mShowVideoList.add(0);
                        checkLimtedFunc();
                    }
                }
            });
            holder.mPlayView2.setLoadingListener(new PlayView.LoadingListener() {
                @Override
                public void visibility(boolean visiable) {
                    if (!visiable) {
                        mShowVideoList.add(1);
                        checkLimtedFunc();
                    }
                }
            });
            holder.mPlayView3.setLoadingListener(new PlayView.LoadingListener() {
                @Override
                public void visibility(boolean visiable) {
                    mLoadingShow3 = visiable;
                    if (!visiable) {
                        mShowVideoList.add(2);
                        checkLimtedFunc();
                    }
                }
            });
            holder.mPlayView4.setLoadingListener(new PlayView.LoadingListener() {
                @Override
                public void visibility(boolean visiable) {
                    if (!visiable) {
                        mShowVideoList.add(3);
                        checkLimtedFunc();
                    }
                }
            });
            // Slot i reads key position * 4 + i and the first missing key ends setup, so with 6
            // entries in total page 1 plays only slots 0 and 1.
            for (int i = 0; i < 4; i++) {
                PlayerSeekEntity entity = mMap.get(position * 4 + i);
                if (null == entity) {
                    return;
                }
                switch (i) {
                case 0:
                    holder.mPlayView1.play(entity);
                    // The page's store is taken from slot 0 only.
                    storeid = entity.store_id;
                    holder.mPlayView1.mUluPlayerView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.mPlayView2.play(entity);
                    holder.mPlayView2.mUluPlayerView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.mPlayView3.play(entity);
                    holder.mPlayView3.mUluPlayerView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.mPlayView4.play(entity);
                    holder.mPlayView4.mUluPlayerView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
                }
            }
        } else {
            L.w("fanlin", "not same position return");
        }
    }

    /**
     * Stops the streams of one cached page and hides their player views, ending at the first slot
     * without an entry.
     */
    private void stop(int position) {
        L.d("fanlin", "current position:" + position);
        ViewHolder holder = new ViewHolder();
        View view = mViewSparseArray.get(position);
        holder.mPlayView1 = (PlayView) view.findViewById(R.id.play_view_1);
        holder.mPlayView2 = (PlayView) view.findViewById(R.id.play_view_2);
        holder.mPlayView3 = (PlayView) view.findViewById(R.id.play_view_3);
        holder.mPlayView4 = (PlayView) view.findViewById(R.id.play_view_4);
        for (int i = 0; i < 4; i++) {
            PlayerSeekEntity entity = mMap.get(position * 4 + i);
            if (null == entity) {
                break;
            }
            switch (i) {
            case 0:
                holder.mPlayView1.stop(entity);
                holder.mPlayView1.mUluPlayerView.setVisibility(View.GONE);
                break;
            case 1:
                holder.mPlayView2.stop(entity);
                holder.mPlayView2.mUluPlayerView.setVisibility(View.GONE);
                break;
            case 2:
                holder.mPlayView3.stop(entity);
                holder.mPlayView3.mUluPlayerView.setVisibility(View.GONE);
                break;
            case 3:
                holder.mPlayView4.stop(entity);
                holder.mPlayView4.mUluPlayerView.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Stops closedSize tiles of the current page, taking slots from the end of mShowVideoList,
     * latest loaded first: with list [0, 2, 1, 3] and closedSize 2, slots 3 and then 1 stop.
     */
    private void stopLimited(int closedSize) {
        L.d("fanlin", "current position:" + mCurPosition);
        ViewHolder holder = new ViewHolder();
        View view = mViewSparseArray.get(mCurPosition);
        holder.mPlayView1 = (PlayView) view.findViewById(R.id.play_view_1);
        holder.mPlayView2 = (PlayView) view.findViewById(R.id.play_view_2);
        holder.mPlayView3 = (PlayView) view.findViewById(R.id.play_view_3);
        holder.mPlayView4 = (PlayView) view.findViewById(R.id.play_view_4);
        // When all closedSize slots are stopped the delay flag stays set, so no further check is
        // scheduled until play runs again.
        for (int i = 0, j = 0; i < closedSize; i++) {
            int size = mShowVideoList.size() - 1;
            // If the list runs out before closedSize tiles are stopped, the delay flag is cleared
            // so the next tile to finish loading can schedule a new check.
            if(size < 0 || mShowVideoList.size() < 1){
                if(closedSize > i){
                    mIsStartDelay = false;
                }
                break;
            }
            j = mShowVideoList.get(size);
            mShowVideoList.remove(size);
            PlayerSeekEntity entity = mMap.get(mCurPosition * 4 + j);
            if (null == entity) {
                break;
            }
            switch (j) {
                case 0:
                    holder.mPlayView1.stop(entity);
                    holder.mPlayView1.mUluPlayerView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mPlayView2.stop(entity);
                    holder.mPlayView2.mUluPlayerView.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.mPlayView3.stop(entity);
                    holder.mPlayView3.mUluPlayerView.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.mPlayView4.stop(entity);
                    holder.mPlayView4.mUluPlayerView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * position is the page, pos the tile to enlarge (1 to 4); any other pos, such as 0, restores
     * the two-row grid. Both rows are first collapsed to zero size and weight, then only the row
     * holding the chosen tile gets weight 1 and the other three tiles shrink to zero.
     */
    public void zoom(int position, int pos) {
        ViewHolder holder = new ViewHolder();
        View view = mViewSparseArray.get(position);
        holder.mLine1 = view.findViewById(R.id.lly_1);
        holder.mLine2 = view.findViewById(R.id.lly_2);
        holder.mPlayView1 = (PlayView) view.findViewById(R.id.play_view_1);
        holder.mPlayView2 = (PlayView) view.findViewById(R.id.play_view_2);
        holder.mPlayView3 = (PlayView) view.findViewById(R.id.play_view_3);
        holder.mPlayView4 = (PlayView) view.findViewById(R.id.play_view_4);

        LinearLayout.LayoutParams llp_empty = new LinearLayout.LayoutParams(0, 0);
        llp_empty.weight = 0;

        LinearLayout.LayoutParams llp_match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp_match.weight = 1;

        holder.mLine1.setLayoutParams(llp_empty);
        holder.mLine2.setLayoutParams(llp_empty);
        // Before zooming in, the loading state of tiles 1 and 3 is captured so the restore branch
        // can bring their indicators back.
        if(0 != pos){
            mLoadingShow1 = holder.mPlayView1.mPlayerLoading.getVisibility() == View.VISIBLE;
            mLoadingShow3 = holder.mPlayView3.mPlayerLoading.getVisibility() == View.VISIBLE;
        }
        switch (pos) {
            case 1:
                holder.mLine1.setLayoutParams(llp_match);
                changRelativeLayoutLp(holder.mPlayView2, false);
                changRelativeLayoutLp(holder.mPlayView3, false);
                changRelativeLayoutLp(holder.mPlayView4, false);
                holder.mPlayView2.mTxtTitle.setVisibility(View.GONE);
                break;
            case 2:
                holder.mLine1.setLayoutParams(llp_match);
                changRelativeLayoutLp(holder.mPlayView1, false);
                changRelativeLayoutLp(holder.mPlayView3, false);
                changRelativeLayoutLp(holder.mPlayView4, false);
                holder.mPlayView1.mTxtTitle.setVisibility(View.GONE);
                // Tile 1's loading indicator is hidden while tile 2 is enlarged, as tile 3's is
                // for tile 4.
                if(mLoadingShow1){
                    holder.mPlayView1.mPlayerLoading.setVisibility(View.GONE);
                }
                break;
            case 3:
                holder.mLine2.setLayoutParams(llp_match);
                changRelativeLayoutLp(holder.mPlayView1, false);
                changRelativeLayoutLp(holder.mPlayView2, false);
                changRelativeLayoutLp(holder.mPlayView4, false);
                holder.mPlayView4.mTxtTitle.setVisibility(View.GONE);
                break;
            case 4:
                holder.mLine2.setLayoutParams(llp_match);
                changRelativeLayoutLp(holder.mPlayView1, false);
                changRelativeLayoutLp(holder.mPlayView2, false);
                changRelativeLayoutLp(holder.mPlayView3, false);
                holder.mPlayView3.mTxtTitle.setVisibility(View.GONE);
                if(mLoadingShow3){
                    holder.mPlayView3.mPlayerLoading.setVisibility(View.GONE);
                }
                break;
            default:
                holder.mLine1.setLayoutParams(llp_match);
                holder.mLine2.setLayoutParams(llp_match);
                changRelativeLayoutLp(holder.mPlayView1, true);
                changRelativeLayoutLp(holder.mPlayView2, true);
                changRelativeLayoutLp(holder.mPlayView3, true);
                changRelativeLayoutLp(holder.mPlayView4, true);
                holder.mPlayView1.mTxtTitle.setVisibility(View.VISIBLE);
                holder.mPlayView2.mTxtTitle.setVisibility(View.VISIBLE);
                holder.mPlayView3.mTxtTitle.setVisibility(View.VISIBLE);
                holder.mPlayView4.mTxtTitle.setVisibility(View.VISIBLE);
                // Back in the grid, the loading indicator reappears only if the stream was loading
                // before the zoom and is not playing yet.
                if(!holder.mPlayView1.mUluPlayerView.isPlaying() && mLoadingShow1){
                    holder.mPlayView1.mPlayerLoading.setVisibility(View.VISIBLE);
                }
                if(!holder.mPlayView3.mUluPlayerView.isPlaying() && mLoadingShow3){
                    holder.mPlayView3.mPlayerLoading.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Edits the view's existing LinearLayout params in place and reapplies them, so the PlayView
     * must sit in a LinearLayout; the flag also shows or hides the inner player view.
     */
    private void changRelativeLayoutLp(PlayView view, boolean visibility) {
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (visibility) {
            llp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            llp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            llp.width = 0;
            llp.height = 0;
        }
        view.setLayoutParams(llp);
        view.mUluPlayerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        if (null == mMap || mMap.isEmpty() || 0 == mMap.size()) {
            return 0;
        }
        // Pages needed for all entries, rounded up: 8 entries give 2 pages, 9 give 3.
        return mMap.size() % 4 == 0 ? mMap.size() / 4 : (mMap.size() / 4) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in mViewSparseArray, so a later instantiateItem reattaches it without
        // inflating it or calling play again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached page is reattached as it is; only a new page goes through getView, which may
        // start playback.
        View view = mViewSparseArray.get(position);
        if (null == view) {
            view = getView(position);
            mViewSparseArray.put(position, view);
        }
        container.addView(view);
        return view;
    }

    /**
     * Inflates the four-tile layout and hands it to play, which starts streams only if this is the
     * current page; with no entries it returns null.
     */
    private View getView(int postion) {
        L.d("fanlin", "current position:" + postion);
        View view = null;
        if (null != mMap && !mMap.isEmpty() && 0 != mMap.size()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.play_four_adapter, null);
            play(postion, view);
        }
        return view;
    }

    /**
     * Holds view lookups for a single call; it is rebuilt on each use and never stored as a view
     * tag.
     */
    public class ViewHolder {
        private PlayView mPlayView1;
        private PlayView mPlayView2;
        private PlayView mPlayView3;
        private PlayView mPlayView4;
        private View mLine1;
        private View mLine2;
    }

}
