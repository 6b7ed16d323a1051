// Stand-in for the Tencent LiteAV "super player" (com.tencent.liteav.demo.play), not served by
// Maven: a plain player view that hands the URL to the system android.widget.VideoView and reports
// its play state, play mode and completion the way the app reads them.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class SuperPlayerView extends FrameLayout {
    /** play states */
    private static final int PLAYSTATE_PLAYING = 1;
    private static final int PLAYSTATE_PAUSE = 2;
    private static final int PLAYSTATE_END = 4;
    /** play modes: 1 window, 3 floating window */
    private static final int PLAYMODE_WINDOW = 1;

    private VideoView mVideoView;
    private int mPlayState = PLAYSTATE_END;
    private int mPlayMode = PLAYMODE_WINDOW;
    private OnCompleteListener mCompleteListener;
    /**
     * This callback is stored but never called in this stub, whereas the LiteAV player calls
     * hideViews and showViews around full screen and onQuit when leaving a mode.
     */
    private PlayerViewCallback mPlayerViewCallback;

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayState = PLAYSTATE_END;
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete();
                }
            }
        });
    }

    public void setCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        mPlayerViewCallback = callback;
    }

    public void playWithMode(SuperPlayerModel model) {
        mVideoView.setVideoURI(Uri.parse(model.videoURL));
        mVideoView.start();
        mPlayState = PLAYSTATE_PLAYING;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Only the mode is recorded here; the LiteAV player also switches the view to full screen or a
     * floating window.
     */
    public void requestPlayMode(int playMode) {
        mPlayMode = playMode;
    }

    public void onResume() {
        if (mPlayState == PLAYSTATE_PLAYING) {
            mVideoView.start();
        }
    }

    public void stop() {
        mVideoView.stopPlayback();
        mPlayState = PLAYSTATE_END;
    }

    public void release() {
        if (mPlayState == PLAYSTATE_PLAYING) {
            mVideoView.pause();
            mPlayState = PLAYSTATE_PAUSE;
        }
    }

    public void resetPlayer() {
        stop();
    }
}
