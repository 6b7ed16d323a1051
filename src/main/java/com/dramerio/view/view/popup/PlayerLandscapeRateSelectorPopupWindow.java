/*
 * Shows a full-screen landscape popup listing playback rates. The list comes from an adapter given
 * the current rate and all the rate strings. Picking a row sends that rate string and its position
 * to the listener and closes the window. The close button only closes the window and does not call
 * the listener. initPopup has to come before initViews, since initViews uses the inflated content
 * view and the adapter.
 */
package com.dramerio.view.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramerio.library.view.R;
import com.dramerio.view.adapter.PlayerLandscapeRateSelectorPopupWindowAdapter;

@SuppressLint("InflateParams")
public class PlayerLandscapeRateSelectorPopupWindow extends com.dramerio.model.thridpart.popup.BasePopupWindow {
    private OnPopupClickListener mPopupListener;

    private ListView mListView;

    private PlayerLandscapeRateSelectorPopupWindowAdapter mAdapter;

    public PlayerLandscapeRateSelectorPopupWindow(Context context, String mCurrentRate, String[] rates) {
        super(context);
        initPopup();
        // The adapter is built before initViews because initViews attaches it to the list view.
        mAdapter = new PlayerLandscapeRateSelectorPopupWindowAdapter(mContext, mCurrentRate, rates);
        initViews();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.player_v3_popup_rate_selectore_landscape, null);

        // The cast to Activity needs an Activity context; the screen width and height in pixels
        // become the popup size.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // make sure full screeen
        makePopupWindow(dm.widthPixels, dm.heightPixels, false);
    }

    private void initViews() {
        // Unlike the item tap, the close button calls no listener method, so callers hear nothing
        // when the user just closes the popup.
        mViewContent.findViewById(R.id.player_v3_popup_selector_rate_landscape_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mListView = (ListView) mViewContent.findViewById(R.id.player_v3_popup_selector_rate_landscape_listview);
        mListView.setAdapter(mAdapter);
        // The adapter's item at the tapped position is cast to String, so the adapter must hold
        // the rate strings. Closing happens even with no listener set.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mPopupListener != null) {
                    mPopupListener.onPopupRateClick((String) mAdapter.getItem(position), position);
                }
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void showPopupWindow() {
        // The popup is shown only if it is hidden, pinned to the right edge with zero offsets.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnPopupClickListener(OnPopupClickListener l) {
        mPopupListener = l;
    }


}
