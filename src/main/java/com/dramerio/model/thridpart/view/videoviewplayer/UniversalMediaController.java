/*
 * A horizontal control bar bound to a UniversalVideoView, with five text views: play/pause, title,
 * time, speaker and fullscreen. Clicks act on the player, and updateState redraws the glyphs. The
 * player also calls updateState from start and pause, so the play/pause glyph follows playback
 * however it began. show makes the bar visible and schedules it to hide again.
 */
package com.dramerio.model.thridpart.view.videoviewplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视频的控制条：标题、时间、播放/暂停、声音开关、全屏切换
 */
public class UniversalMediaController extends LinearLayout {

    /**
     * Milliseconds before show's posted runnable hides the bar.
     */
    private static final int SHOW_TIMEOUT = 3000;

    private UniversalVideoView mPlayer;
    private final TextView mTitle;
    private final TextView mTime;
    private final TextView mPlayPause;
    private final TextView mSpeaker;
    private final TextView mScale;

    /**
     * Posted by show; GONE also frees the bar's layout space.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Children are added in this order, which is their left-to-right order in the bar.
        mPlayPause = addText(context);
        mTitle = addText(context);
        // Zero width with weight 1 lets the title take whatever space the other four leave.
        mTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTime = addText(context);
        mSpeaker = addText(context);
        mScale = addText(context);
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a player is attached do nothing. UniversalVideoView's start and
                // pause refresh this bar themselves.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    } else {
                        mPlayer.start();
                    }
                }
            }
        });
        mSpeaker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // The player only stores the flag, so the glyph is redrawn here.
                    mPlayer.setOpenSpeaker(!mPlayer.isOpenSpeaker());
                    updateState();
                }
            }
        });
        mScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.setFullscreen(!mPlayer.isFullscreen());
                    updateState();
                }
            }
        });
    }

    private TextView addText(Context context) {
        TextView tv = new TextView(context);
        // Padding is in raw pixels, not scaled by density.
        tv.setPadding(12, 12, 12, 12);
        addView(tv);
        return tv;
    }

    /**
     * Package-private; UniversalVideoView.setMediaController calls it to link the two.
     */
    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updateState();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTime(String time) {
        mTime.setText(time);
    }

    /**
     * 显示控制条，SHOW_TIMEOUT毫秒后自动隐藏
     */
    public void show() {
        setVisibility(View.VISIBLE);
        updateState();
        // Removing the pending hide first makes each call restart the full timeout, so an earlier
        // call cannot cut it short.
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_TIMEOUT);
    }

    /**
     * With no player, the bar shows the play, speaker-on and not-fullscreen glyphs.
     */
    void updateState() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPlayPause.setText(playing ? "❚❚" : "▶");
        mSpeaker.setText(mPlayer == null || mPlayer.isOpenSpeaker() ? "🔊" : "🔈");
        mScale.setText(mPlayer != null && mPlayer.isFullscreen() ? "⤡" : "⤢");
    }
}
