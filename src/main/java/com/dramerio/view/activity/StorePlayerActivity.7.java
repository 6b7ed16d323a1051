package com.dramerio.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPagerAdapter;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.view.adapter.ScanViewAdapter;
import com.dramerio.view.adapter.TradeViewAdapter;
import com.dramerio.view.view.ZoomOutPageTransformer;
import com.dramerio.view.view.popup.PlayerCallManagerPopupWindow;
import com.dramerio.view.view.popup.PlayerShareVideoPopupWindow;
import java.util.ArrayList;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity {

    public static String          TAG               = "_fanlin";

    private boolean               mIsPTZMode;
    private IStoreChannel mIStoreChannel;

    private RelativeLayout mPlayerTopZone;

    public RelativeLayout         mActionPTZFragmentLayout;
    private ImageView             mPlayZonePTZArrowTop;
    private ImageView             mPlayZonePTZArrowLeft;
    private ImageView             mPlayZonePTZArrowRight;
    private ImageView             mPlayZonePTZArrowBottom;
    private ImageView             mPlayZonePTZArrowZoomOut;
    private ImageView             mPlayZonePTZArrowZoomIn;
    private ImageView             mPlayZonePTZClose;

    private AnimationDrawable     mPlayZonePTZAnimTop;
    private AnimationDrawable     mPlayZonePTZAnimLeft;
    private AnimationDrawable     mPlayZonePTZAnimRight;
    private AnimationDrawable     mPlayZonePTZAnimBottom;

    private RelativeLayout        mPlayZonePTZLayout;

    private CustomViewPager       mTradeViewPager;
    private CountTimeThread       mCountTimeThread_Trade;

    private ImageView             mTradeImgvNewTag;
    private TranslateAnimation    mTradeAnimNewTag;

    private ImageView             mPlayZoneImgvSnap;
    private TextView              mPlayZoneImgvSnapInfo;
    private LinearLayout          mPlayZoneLayoutSnap;
    private ImageView             mPlayZoneImgvDefaultPic;

    private CustomScanViewPager   mScanViewPager;
    private CountTimeThread       mCountTimeThread_Scan;

    private TextView              mTitleTxtShare;
    private PlayerShareVideoPopupWindow mShareVideoPopupWindow;
    private CustomDialogNotice    mCustomDialogNotice;

    private PlayerCallManagerPopupWindow mPlayerCallManagerPopupWindow;

    /**
     * The surface size is used both as the share popup height and as the target size when scaling
     * the default picture.
     */
    private int                   mSurfaceH;
    private int                   mSurfaceV;

    /**
     * The scan pages are built from this list, and it must be non-empty before the scan pager is
     * shown.
     */
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<ScanOverlayCommodityListEntity.Item>();

    public boolean                mIsPlaying        = false;

    /**
     * The play type picks the branch in several places: 6 enables scan pages, 7 suppresses the
     * default picture, and overlay types are tested through StorePlayerBuilder.
     */
    public int                    mPlayType         = 1;

    private boolean               mIsLandscape      = false;
    private boolean               mIsPosOverlay     = false;

    public List<PosTrade>         mPosOverlayTradeList = new ArrayList<PosTrade>();

    /**
     * Index into mPosOverlayTradeList of the trade to show, clamped at 0 when read.
     */
    public int                    mShowTradeCount   = 0;

    private List<PosTrade>        mTradeLists;

    public boolean                mIsLoopTrade      = false;

    private View                  mTitleViewBar;

    private void initPTZFragment() {
        mActionPTZFragmentLayout = (RelativeLayout) View.inflate(this, R.layout.c4player_activity_store_player_videodirection, null);

        mPlayZonePTZArrowTop = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_top);
        mPlayZonePTZArrowLeft = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_left);
        mPlayZonePTZArrowRight = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_right);
        mPlayZonePTZArrowBottom = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_buttom);
        mPlayZonePTZArrowZoomOut = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_zoomout);
        mPlayZonePTZArrowZoomIn = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_zoomin);
        mPlayZonePTZClose = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_close);

        // The close icon starts invisible and the zoom buttons are gone, although the zoom buttons
        // still get the shared touch listener.
        mPlayZonePTZClose.setVisibility(View.INVISIBLE);
        mPlayZonePTZArrowZoomIn.setVisibility(View.GONE);
        mPlayZonePTZArrowZoomOut.setVisibility(View.GONE);

        mPlayZonePTZClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPTZMode = !mIsPTZMode;
                // Each tap flips PTZ mode, and the arrows are visible exactly while the mode is
                // on.
                updatePTZDirectionVisibility(!mIsPTZMode ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mPlayZonePTZArrowTop.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowLeft.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowRight.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowBottom.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowZoomOut.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowZoomIn.setOnTouchListener(mOnTouchListener);

        // These casts require the arrow backgrounds in the layout to be animation lists; any other
        // drawable throws ClassCastException here.
        mPlayZonePTZAnimTop = (AnimationDrawable) mPlayZonePTZArrowTop.getBackground();
        mPlayZonePTZAnimLeft = (AnimationDrawable) mPlayZonePTZArrowLeft.getBackground();
        mPlayZonePTZAnimRight = (AnimationDrawable) mPlayZonePTZArrowRight.getBackground();
        mPlayZonePTZAnimBottom = (AnimationDrawable) mPlayZonePTZArrowBottom.getBackground();

        mPlayZonePTZLayout = (RelativeLayout) findViewById(R.id.c4player_ll_video_play_direction);
        // The container is emptied first so that it holds only the freshly inflated direction
        // layout.
        mPlayZonePTZLayout.removeAllViews();
        mPlayZonePTZLayout.addView(mActionPTZFragmentLayout);
        mPlayZonePTZLayout.invalidate();
    }

    private void initVideoShare() {
        mTitleTxtShare = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_right_share);
        mTitleTxtShare.setText("");
        Drawable sharedrawable = getResources().getDrawable(R.mipmap.icon_title_share);
        sharedrawable.setBounds(0, 0, sharedrawable.getIntrinsicWidth(), sharedrawable.getIntrinsicHeight());
        mTitleTxtShare.setCompoundDrawables(null, null, sharedrawable, null);
        if (OtherConfigUtils.getInstance().hasStorePlayerShare(mContext)) {
            mTitleTxtShare.setVisibility(View.VISIBLE);
        } else {
            mTitleTxtShare.setVisibility(View.GONE);
        }
        mTitleTxtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareVideoPopupWindow();
            }
        });
    }

    private void showShareVideoPopupWindow() {
        // The share popup is considered only when queryPhoneCameraPermission returns false.
        if (queryPhoneCameraPermission()) {
        } else {
            if (mIsPlaying) {
                // The popup is created once and reused. The device, channel and alias are set on
                // every opening so that they follow the current channel.
                if (mShareVideoPopupWindow == null) {
                    mShareVideoPopupWindow = new PlayerShareVideoPopupWindow(this);
                }
                mShareVideoPopupWindow.setDevice_auto_id(mIStoreChannel.getDeviceAutoId());
                mShareVideoPopupWindow.setChannel_id(mIStoreChannel.getChannelID());
                mShareVideoPopupWindow.setAlias(mIStoreChannel.getAlias());

                mShareVideoPopupWindow.addCallback(new PlayerShareVideoPopupWindow.OnPopupWheelCallback() {
                    @Override
                    public void onPopupWheelResult(int type, int hour, int minute) {

                    }
                });

                // The popup is sized from the surface height recorded in mSurfaceH.
                mShareVideoPopupWindow.showPopupWindow(mSurfaceH);
            } else {
                // Sharing needs a playing stream; otherwise only a toast is shown.
                showToast(R.string.info_store_player_share);
            }
        }
    }

    private void showCallPhonePopupWindow(View parent, List<String> phoneList) {
        // A null or empty phone list shows a notice dialog instead of the call popup and stops
        // here.
        if (phoneList == null || phoneList.size() == 0) {
            mCustomDialogNotice = new CustomDialogNotice(mContext);
            mCustomDialogNotice.setMessage(getString(R.string.player_view_54));
            mCustomDialogNotice.setTitle(getString(R.string.player_view_55));
            mCustomDialogNotice.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                @Override
                public void onClick() {
                    mCustomDialogNotice.dismiss();
                }
            });
            mCustomDialogNotice.show();
            return;
        }

        mPlayerCallManagerPopupWindow = new PlayerCallManagerPopupWindow(mContext, phoneList);
        mPlayerCallManagerPopupWindow.setOnItemClickListener(new PlayerCallManagerPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String phone_num) {
                showCallPhoneActivity(phone_num);
            }
        });
        mPlayerCallManagerPopupWindow.showPopupWindow();
    }

    private void showCallPhoneActivity(String phone) {
        // A blank number or a missing CALL_PHONE grant gives an error toast. ACTION_CALL without
        // the grant would throw SecurityException.
        if (phone == null || phone.trim().length() == 0 || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast(R.string.store_detail_phone_error);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    private void showSnap(Bitmap bit, final Intent intent) {
        // The record extra only picks the caption text. A null intent still shows the snapshot,
        // but no click handler is attached.
        if (intent != null && intent.getBooleanExtra("player_snap_form_record", false)) {
            mPlayZoneImgvSnapInfo.setText(R.string.player_view_17);
        } else {
            mPlayZoneImgvSnapInfo.setText(R.string.player_view_18);
        }
        mPlayZoneImgvSnap.setImageBitmap(bit);

        mPlayZoneLayoutSnap.setVisibility(View.VISIBLE);
        // The snapshot layout is made visible before hideSnapAuto is called.
        hideSnapAuto();

        if (intent != null) {
            mPlayZoneLayoutSnap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StorePlayerActivity.this.mContext.startActivity(intent);
                }
            });
        }
    }

    private void showDefaultPic(Bitmap bitmap) {
        // A null bitmap hides the previous snapshot. Play type 7 hides it even when a bitmap is
        // given.
        if (bitmap == null) {
            L.d("fanlin", "隐藏上次截图(默认图片)");
            mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
        } else {
            if (mPlayType == 7) {
                mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
            } else {
                // The bitmap is scaled to the surface size, passing mSurfaceV before mSurfaceH, to
                // cover the video area.
                mPlayZoneImgvDefaultPic.setImageBitmap(BUtils.scale(bitmap, mSurfaceV, mSurfaceH));
                mPlayZoneImgvDefaultPic.setVisibility(View.VISIBLE);
                // The gallery is refreshed only when a default picture is actually shown.
                updateToRefreshGallery();
            }
        }
    }

    private void updateToRefreshGallery() {
        // The gallery is refreshed twice, by a scan broadcast for the snapshot path and by
        // MediaScannerConnection for both the storage root and that path. The scan callbacks are
        // null, so nothing reports completion.
        this.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse(getSnapPath())));
        MediaScannerConnection.scanFile(mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), getSnapPath()},
                null, null);
    }

    /**
     * Same refresh as above, for a caller-supplied file path instead of the snapshot path.
     */
    private void updateToRefreshGallery(String file_path) {
        this.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse(file_path)));
        MediaScannerConnection.scanFile(mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), file_path},
                null, null);
    }

    private void showNewTradeAnimation() {
        // Nothing happens while mTradeLists is null or empty. In landscape the trade is shown at
        // once and the overlay flag is set. In portrait only the "new" tag is animated in.
        if (mTradeLists != null && mTradeLists.size() > 0) {
            L.d(TAG, "小票来啦");

            if (mIsLandscape) {
                L.d(TAG, "已经是横屏直接显示");
                mIsPosOverlay = true;
                showNewTrade(false, true);
            } else {
                mTradeImgvNewTag.setVisibility(View.VISIBLE);
                // The tag slides from 250 px to the left into place over 500 ms. Fill-after keeps
                // it at the end position, and message 6 is queued 5000 ms later.
                mTradeAnimNewTag = new TranslateAnimation(-250, 00, 0, 0);
                mTradeAnimNewTag.setDuration(500);
                mTradeAnimNewTag.setFillAfter(true);
                mTradeImgvNewTag.setAnimation(mTradeAnimNewTag);
                mDelayHandler.sendEmptyMessageDelayed(6, 5 * 1000);
            }
        }
    }

    private void showNewTrade(boolean countReplace, boolean isPosOverlay) {

        L.d("fanlin", "计数器需要修正：" + countReplace + "显示叠加数据：" + isPosOverlay);
        // Trades are laid out only in landscape; in portrait this method does nothing beyond
        // logging.
        if (mIsLandscape) {
            final List<View> viewList = new ArrayList<View>();
            LayoutInflater lf = null;

            // In overlay play types with the overlay flag set, only one page, the current trade,
            // is built. Otherwise one page is built for every entry in mTradeLists.
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && isPosOverlay) {
                if (mPosOverlayTradeList == null || mPosOverlayTradeList.size() == 0) {
                    L.d(TAG, "交易记录为空，不显示");
                    return;
                }

                // The controls are hidden only after the emptiness check, so an empty list leaves
                // the screen unchanged.
                changControlLayoutShow(false);
                mTradeViewPager.setVisibility(View.VISIBLE);
                lf = getLayoutInflater().from(this);
                View trade = lf.inflate(R.layout.layout_c4player_cash_register, null);

                L.d("fanlin", "当前小票序号：" + mShowTradeCount);

                if (countReplace && !mIsLoopTrade) {
                    // The page index is clamped so it never goes below 0. When the counter needs
                    // correcting outside loop mode, the previous trade is shown: a count of 3
                    // shows index 2, and a count of 0 still shows index 0. Otherwise the count
                    // itself is the index.
                    TradeViewAdapter.getInstance().fillTradePosOverlay(this, trade, mPosOverlayTradeList.get(mShowTradeCount - 1 < 0 ? 0 : (mShowTradeCount - 1)), mOverlayControlListener);
                } else {
                    TradeViewAdapter.getInstance().fillTradePosOverlay(this, trade, mPosOverlayTradeList.get(mShowTradeCount < 0 ? 0 : mShowTradeCount), mOverlayControlListener);
                }
                viewList.add(trade);
            } else {
                if (mTradeLists == null || mTradeLists.size() == 0) {
                    L.d(TAG, "交易记录为空，不显示");
                    return;
                }

                changControlLayoutShow(false);
                mTradeViewPager.setVisibility(View.VISIBLE);
                lf = getLayoutInflater().from(this);
                for (int i = 0; i < mTradeLists.size(); i++) {
                    View trade = lf.inflate(R.layout.layout_c4player_cash_register, null);
                    TradeViewAdapter.getInstance().fillTrade(trade, mTradeLists.get(i));
                    viewList.add(trade);
                }
            }

            L.d(TAG, "页面总数" + viewList.size());

            // A new adapter and page listener are installed on every call, and the pager starts
            // again at page 0.
            mTradeViewPager.setAdapter(new CustomViewPagerAdapter(viewList, mTradeViewPager));
            mTradeViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            mTradeViewPager.setCurrentItem(0, true);
            mTradeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    mTradeViewPager.oldCurrentItem = position;

                    // Reaching the last page stops the auto-advance timer, so with 4 pages it
                    // stops when position 3 is selected. Every selection, manual or timed, also
                    // restarts the trade countdown.
                    if (position + 1 == viewList.size()) {
                        mTradeViewPager.stopImageTimerTask();
                    }

                    StorePlayerActivity.this.mCountTimeThread_Trade.reset();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // While a drag or settle is in progress, every child page is moved to
                    // LAYER_TYPE_NONE. Pages added after this loop keep whatever layer type they
                    // already had.
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        int childCount = mTradeViewPager.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            mTradeViewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }
                }
            });
            // Auto-advance starts and the trade countdown is reset once all pages are in place.
            mTradeViewPager.startImageTimerTask();
            mCountTimeThread_Trade.reset();
        }
    }

    public void showPTZDirection(int action) {
        // Action 1 toggles the arrows, 2 and 3 always show them, and 4 re-applies the current
        // visibility. Any other value leaves the arrows unchanged.
        switch (action) {
            case 1:
                updatePTZDirectionVisibility(!getPTZDirectionVisibility() ? View.VISIBLE : View.INVISIBLE);
                break;
            case 2:
                updatePTZDirectionVisibility(View.VISIBLE);
                break;
            case 3:
                updatePTZDirectionVisibility(View.VISIBLE);
                break;
            case 4:
                if (getPTZDirectionVisibility()) {
                    updatePTZDirectionVisibility(View.VISIBLE);
                } else {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void showLandscapeForScan(boolean isLandscape,boolean forceEvent) {
        // Scan pages are shown only in landscape with play type 6 and a non-empty commodity list.
        // The pager is hidden first in either case, and message 21 brings it back.
        if(isLandscape && mPlayType == 6) {
            if(mScanCommodityList == null || mScanCommodityList.size() == 0) {
                L.d(TAG, "交易记录为空，不显示");
            } else {
                mScanViewPager.setVisibility(View.GONE);
                // A forced event waits 300 ms before posting message 21; otherwise the message is
                // sent immediately.
                if(forceEvent)
                    mDelayHandler.sendEmptyMessageDelayed(21, 300);
                else
                    mDelayHandler.sendEmptyMessage(21);
            }
        } else {
            mScanViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * One page is built per commodity. With an empty list the pager still becomes visible, with
     * zero pages.
     */
    private void showScan() {
        changControlLayoutShow(false);
        final List<View> viewList = new ArrayList<View>();
        LayoutInflater lf = getLayoutInflater().from(this);
        for (int i = 0; i < mScanCommodityList.size(); i++) {
            View trade = lf.inflate(R.layout.layout_c4player_scan_register, null);
            ScanViewAdapter.getInstance().fillTrade(trade, mScanCommodityList.get(i));
            viewList.add(trade);
        }
        mScanViewPager.setAdapter(new CustomViewPagerAdapter(viewList));
        mScanViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mScanViewPager.setCurrentItem(0, true);
        mScanViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                mScanViewPager.oldCurrentItem = position;

                if (position + 1 == viewList.size()) {
                    mScanViewPager.stopImageTimerTask();
                }

                StorePlayerActivity.this.mCountTimeThread_Scan.reset();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    int childCount = mScanViewPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        mScanViewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        });
        mScanViewPager.startImageTimerTask();
        mCountTimeThread_Scan.reset();
        // Visibility is set last, after the adapter, page listener and timer are in place.
        mScanViewPager.setVisibility(View.VISIBLE);
    }

    private void changeFullTitle(boolean isFullScreen) {
        if (isFullScreen) {
            mPlayerTopZone.setVisibility(View.GONE);
        } else {
            mPlayerTopZone.setVisibility(View.VISIBLE);
        }
    }
}
