/*
 * Shows a landscape popup, sized to the full screen, that lists store channels. The list comes
 * from an adapter built from the store id, device id and channel. Tapping a channel sends that
 * channel and its position to the listener and closes the window. Tapping the left area sends
 * onDismiss and then closes it. The constructor must run initPopup before initViews, because
 * initViews reads the inflated mViewContent and also needs the adapter made just before it.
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
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.view.adapter.PlayerLandscapeCameraSwitchPopupWindowAdapter;

/**
 * The layout is inflated with a null root, which is why the InflateParams lint check is
 * suppressed.
 */
@SuppressLint("InflateParams")
public class PlayerLandscapeCameraSwitchPopupWindow extends com.dramerio.model.thridpart.popup.BasePopupWindow {
    private OnPopupClickListener mPopupListener;

    private ListView mListView;

    private PlayerLandscapeCameraSwitchPopupWindowAdapter mAdapter;

    /**
     * Creating the adapter between initPopup and initViews means the list view gets a ready
     * adapter when initViews sets it.
     */
    public PlayerLandscapeCameraSwitchPopupWindow(Context context, String store_id, String device_auto_id, String channel) {
        super(context);
        initPopup();
        mAdapter = new PlayerLandscapeCameraSwitchPopupWindowAdapter(mContext, store_id, device_auto_id, channel);
        initViews();
    }


    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.player_v3_popup_camera_switch_landscape, null);

        // Casting mContext to Activity means this popup only works with an Activity context; any
        // other Context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // make sure full screeen
        makePopupWindow(dm.widthPixels, dm.heightPixels, false);
    }

    private void initViews() {
        // The left area tells the listener onDismiss before closing the window, so callers learn
        // the popup was closed without a channel being picked.
        mViewContent.findViewById(R.id.player_v3_popup_camera_switch_landscape_left_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupListener != null) {
                    mPopupListener.onDismiss();
                }
                mPopupWindow.dismiss();
            }
        });
        mListView = (ListView) mViewContent.findViewById(R.id.player_v3_popup_camera_switch_landscape_listview);
        mListView.setAdapter(mAdapter);
        // Each list row's item is cast to IStoreChannel. The window closes whether or not a
        // listener is set.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mPopupListener != null) {
                    mPopupListener.onPopupChannelClick((IStoreChannel) mAdapter.getItem(position), position);
                }
                mPopupWindow.dismiss();
            }
        });

        // Animation style 0 turns off show and hide animations, and the popup is made focusable
        // and outside-touchable.
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void showPopupWindow() {
        // Showing only while the window is hidden stops repeated calls from showing it twice. It
        // is placed at the right edge with no offset.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        // Closing only while the window is showing makes extra calls do nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnPopupClickListener(OnPopupClickListener l) {
        mPopupListener = l;
    }


}
