/*
 * Combines a player view, a loading overlay, a snapshot image and a title into one layout. play
 * stores the entity and, when it is valid and has a device id, a non-zero channel and a token,
 * builds a UluCamera, attaches a state listener and starts live playback or a seek. Player states
 * are posted to handler, which either stops playback and shows a failed or offline overlay, or
 * hides the overlay on success, and reports each change to the LoadingListener. stop ends playback
 * by device id and cancels the logger entry that live or seek started.
 */
package com.dramerio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.entity.PlayerSeekEntity;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.play.R;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;

public class PlayView extends RelativeLayout {
    public UluPlayerView mUluPlayerView;
    public VideoPlayLoadView mPlayerLoading;
    public ImageView mImgSnap;
    public TextView mTxtTitle;

    private Context mContext;

    private String storeid;
    private String device_auto_id;

    PlayerSeekEntity mSeekEntity;

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the view; states not listed here are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the player state reported by OnPlayState
            switch (msg.what) {
                // These states are all handled as failures: playback for the reporting device is
                // stopped, the overlay shows the failed state and the listener is told the overlay
                // is visible.
                case 115:
                case 130:
                case 132:
                case 133:
                case 134:
                case 202:
                    stop(msg.obj + "");
                    mPlayerLoading.showAnimationFailed();
                    callbackLoading(true);
                    break;
                case 131:
                    // 设备不在线
                    stop(msg.obj + "");
                    mPlayerLoading.showCameraNoOnline();
                    callbackLoading(true);
                    break;
                // Success hides the overlay and reports false to the loading listener.
                case 502:
                    mPlayerLoading.loadingSuccess();
                    mPlayerLoading.setVisibility(GONE);
                    callbackLoading(false);
                    break;
            }
        }
    };

    public PlayView(Context context) {
        this(context, null);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.player_v3_playview, this);

        mUluPlayerView = ((UluPlayerView) findViewById(R.id.player_v3_playview_player));
        mPlayerLoading = ((VideoPlayLoadView) findViewById(R.id.player_v3_playview_loading));
        mImgSnap = ((ImageView) findViewById(R.id.player_v3_playview_snap));
        mTxtTitle = ((TextView) findViewById(R.id.player_v3_playview_title));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.playview);
        typedArray.recycle();
    }

    /**
     * mSeekEntity is replaced even when the entity is not valid, in which case nothing else
     * happens.
     */
    public void play(PlayerSeekEntity entity) {
        mSeekEntity = entity;
        if (entity.valid) {
            playInternal(entity);
        }
    }

    private void playInternal(PlayerSeekEntity entity) {
        if (entity.valid) {
            L.d("fanlin", "IsLive=" + entity.isLive + "," + entity.device_name + ", DC(" + entity.device_auto_id + "," + entity.channel_id + "," + entity.rate + ")" + entity.customer);
            mTxtTitle.setText(entity.device_name);
            storeid = entity.store_id;
            device_auto_id = entity.device_auto_id;

            mPlayerLoading.setVisibility(VISIBLE);
            mPlayerLoading.showAnimationLoading(true);

            // If any of these is missing, the overlay stays on its failed state without touching
            // the player, and no loading callback fires on this path.
            if (TextUtil.isEmpty(entity.device_auto_id) || entity.channel_id == 0 || TextUtil.isEmpty(entity.token)) {
                L.w("fanlin", "this camera is valid");

                mPlayerLoading.showAnimationFailed();
                return;
            } else {
                // The player is initialised for this camera before the listener is attached and
                // playback starts, and this happens on every play call.
                mUluPlayerView.initPlayer(new UluCamera(entity.device_auto_id, entity.channel_id, entity.rate, entity.customer, entity.token));
                setListener();

                if (entity.isLive) {
                    live(entity);
                } else {
                    seek(entity);
                }
            }
        }
    }

    private void setListener() {
        mUluPlayerView.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnStatusMsg(int i, String s) {

            }

            @Override
            public void OnPlayState(String device_id, int channel_idx, int rate, int state, String msg) {
                // Forwarding through the handler moves overlay updates out of the player callback;
                // the device id rides in obj so the handler can stop that device.
                Message message = new Message();
                message.what = state;
                message.obj = device_id;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Live playback and seek both register the channel and device with LoggerManager; the private
     * stop cancels that entry.
     */
    private void live(PlayerSeekEntity entity) {
        mUluPlayerView.play();
        LoggerManager.getInstance().addLogPlayer(String.valueOf(entity.channel_id), entity.device_auto_id);
    }

    private void seek(PlayerSeekEntity entity) {
        // seek_time is passed straight to the player with no range check here.
        mUluPlayerView.seekToDate(entity.seek_time);
        LoggerManager.getInstance().addLogPlayer(String.valueOf(entity.channel_id), entity.device_auto_id);
    }

    /**
     * Does nothing for an invalid entity or one with an empty device id, so the player is left as
     * it is.
     */
    public void stop(PlayerSeekEntity entity) {
        if (entity.valid) {
            if (!TextUtil.isEmpty(entity.device_auto_id)) {
                L.d("fanlin", entity.device_name + ", DC(" + entity.device_auto_id + "," + entity.channel_id + "," + entity.rate + ")" + entity.customer);
                stop(entity.device_auto_id);
            }
        }
    }

    /**
     * Also called from handler with the reporting device id, so failures cancel the logger entry
     * as well as stopping the player.
     */
    private void stop(String device_auto_id) {
        LoggerManager.getInstance().cancelLogPlayer(device_auto_id);
        mUluPlayerView.stop();
    }

    public interface LoadingListener {
        void visibility(boolean isShow);
    }

    public LoadingListener mLoadingListener;

    /**
     * true means the overlay is showing a failure or offline state, and false means playback
     * succeeded; with no listener set, the call is dropped.
     */
    private void callbackLoading(boolean visibility) {
        if (mLoadingListener != null) {
            mLoadingListener.visibility(visibility);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.mLoadingListener = listener;
    }
}
