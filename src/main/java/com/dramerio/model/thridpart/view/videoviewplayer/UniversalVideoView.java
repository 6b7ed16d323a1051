/*
 * A VideoView that a UniversalMediaController can drive. start and pause run the platform
 * behaviour, then report to an optional VideoViewCallback and refresh the attached controller.
 * Fullscreen and speaker are plain flags that the controller reads; setFullscreen also reports the
 * new value to the callback.
 */
package com.dramerio.model.thridpart.view.videoviewplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放视频的VideoView：配合UniversalMediaController，回报播放、暂停和全屏切换
 */
public class UniversalVideoView extends VideoView {

    private UniversalMediaController mMediaController;
    private VideoViewCallback mVideoViewCallback;
    private boolean mIsFullscreen = false;
    /** 是否用扬声器播放声音 */
    private boolean mIsOpenSpeaker = true;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Links both ways: the controller gets this view as its player and draws its state at once.
     */
    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (mVideoViewCallback != null) {
            // The callback receives null rather than a MediaPlayer.
            mVideoViewCallback.onStart(null);
        }
        if (mMediaController != null) {
            mMediaController.updateState();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onPause(null);
        }
        if (mMediaController != null) {
            mMediaController.updateState();
        }
    }

    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        // Nothing about this view's own size changes here; storing the flag and calling
        // onScaleChange are all that happen.
        mIsFullscreen = fullscreen;
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onScaleChange(fullscreen);
        }
    }

    public boolean isOpenSpeaker() {
        return mIsOpenSpeaker;
    }

    public void setOpenSpeaker(boolean openSpeaker) {
        // Read only through isOpenSpeaker, which the controller uses for its glyph.
        mIsOpenSpeaker = openSpeaker;
    }

    /**
     * start, pause and setFullscreen in this class call onStart, onPause and onScaleChange.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
