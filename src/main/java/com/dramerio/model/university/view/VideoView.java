package com.dramerio.model.university.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放已下载课程视频的视图（系统 VideoView）。
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
