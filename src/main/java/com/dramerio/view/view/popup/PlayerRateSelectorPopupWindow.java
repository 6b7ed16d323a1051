/*
 * Shows a rate list as a drop-down laid over the rate TextView, with the rate view's width and the
 * parent's height. Before each show, initPopupWidthAndHeight re-measures the size and finds the
 * rate view's x offset from the parent's left edge. showPopupWindow then anchors the list to the
 * parent, lifted by the parent's height so it covers the parent. Picking a row hides the window
 * and sends that rate from mRatesArrays. Every dismissal, whatever the cause, calls the listener's
 * onDismiss through the dismiss listener.
 */
package com.dramerio.view.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.view.adapter.PopupRateAdapter;

public class PlayerRateSelectorPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    /**
     * This holds the rate view's screen position. After measuring, index 0 holds its x relative to
     * the parent and is used as the drop-down's x offset.
     */
    private int[] mTvLocations = new int[2];

    /**
     * Only updateRateDatas sets this array. onItemClick reads it by position, so data must be
     * supplied before rows can be picked.
     */
    private String[] mRatesArrays;

    private View mViewContent;
    private ListView mListView;
    private PopupRateAdapter mRateAdapter;

    private PopupWindow mPopupWindow;


    private View mParent;
    private TextView mRateView;

    private OnPopupClickListener mPopupListener;

    /**
     * initViews must run before initPopup, because the PopupWindow is built around mViewContent.
     * fillAdapter needs the list view that initViews found.
     */
    public PlayerRateSelectorPopupWindow(Context context, View parent, TextView tvRate) {
        super(context);
        mParent = parent;
        mRateView = tvRate;
        initViews();
        initPopup();
        fillAdapter();

    }

    private void initViews() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_store_videorate_popup, null);
        mListView = (ListView) mViewContent.findViewById(R.id.lv_store_videoplay_popup);
        mListView.setOnItemClickListener(this);
    }

    private void initPopup() {
        // The size given here uses the views' current measurements; initPopupWidthAndHeight sets
        // it again before every show.
        mPopupWindow = new PopupWindow(mViewContent, mRateView.getWidth(), mParent.getHeight(), false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        // This listener runs for every way the window closes, including item taps and
        // hidePopupWindow, so callers get onDismiss each time.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupListener != null) {
                    mPopupListener.onDismiss();
                }
            }
        });
    }


    private void fillAdapter() {
        mRateAdapter = new PopupRateAdapter(mContext);
        mListView.setAdapter(mRateAdapter);
    }

    private void registListener() {

    }

    /**
     * The same array goes to the adapter and is kept here. Adapter positions and mRatesArrays
     * indexes must match for onItemClick to report the row that was shown.
     */
    public void updateRateDatas(String[] datas) {
        mRatesArrays = datas;
        mRateAdapter.addRateToArrays(datas);
    }

    public void updateRateDatas(String[] datas, boolean override) {
        updateRateDatas(datas);
        mRateAdapter.updateOverrideValue(override);
    }

    @Override
    public void initPopupWidthAndHeight() {
        // Example: a parent at x = 100 and a rate view at x = 340 give an offset of 240. The popup
        // is then as wide as the rate view and as tall as the parent.
        int[] parentLC = new int[2];
        mParent.getLocationOnScreen(parentLC);
        // 高度自己计算,以总高度为准
        mPopupWindow.setWidth(mRateView.getWidth());
        mPopupWindow.setHeight(mParent.getHeight());

        // The rate view's x relative to the parent's left edge is later used as the horizontal offset.
        mRateView.getLocationOnScreen(mTvLocations);
        mTvLocations[0] -= parentLC[0];
        L.d("rate_popup", "mTvLocations.1:" + mTvLocations[0] + ", mTvLocations.1:" + mTvLocations[1]);
    }

    /**
     * Size and offset are recomputed on every call. The adapter gets chooseRate even when the
     * window was already open.
     */
    public void showPopupWindow(String chooseRate) {
        initPopupWidthAndHeight();
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            L.d("rate_popup", "mParent.h:" + mParent.getHeight() + ", mListView.h:" + mListView.getHeight() + ", mRateView.h:" + mRateView.getHeight());
            // A drop-down normally starts at the anchor's bottom edge. Moving it up by the
            // parent's height, for example -120 for a 120px parent, lines its top up with the
            // parent's top.
            mPopupWindow.showAsDropDown(mParent, mTvLocations[0], -mParent.getHeight());
        }
        mRateAdapter.updateAdapter(chooseRate);
    }

    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    public void setOnPopupClickListener(OnPopupClickListener l) {
        mPopupListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window is hidden before the chosen rate is reported, and this happens whether or not
        // a listener is set.
        hidePopupWindow();

        if (mPopupListener != null) {
            mPopupListener.onPopupRateClick(mRatesArrays[position], position);
        }
    }
}
