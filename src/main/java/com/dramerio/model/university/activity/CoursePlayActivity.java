/*
 * Plays one course video described by a SingleDownLoad. start() puts it in the intent, onCreate
 * reads it back, and render() fills the text views, starts playback and builds the media
 * controller. Orientation changes go to the controller and toggle full-screen window flags. Back
 * in landscape first rotates to portrait instead of leaving.
 */
package com.dramerio.model.university.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.university.view.ExpandableTextView;
import com.dramerio.model.university.view.MmediaController;
import com.dramerio.model.university.view.VideoView;

public class CoursePlayActivity extends BaseTitleBarActivity {

    /**
     * Extra key written by start() and read in onCreate; both sides must use this same key.
     */
    public static final String COURSE = "course";

    private TextView tvTitle;
    private TextView tvTeacher;
    private TextView btnTitle;
    private ExpandableTextView tvDesc;
    private VideoView player;
    private MmediaController mmediaController;

    private SingleDownLoad mSingleDownLoad;

    public static void start(Context context, SingleDownLoad downLoad) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        // The object must be Serializable, because onCreate reads it back with
        // getSerializableExtra and casts it.
        intent.putExtra(COURSE, downLoad);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_play);
        // The stock title bar is hidden; the layout supplies its own back button and title views.
        setTitleBarViewGone();

        // Callers must go through start() or supply this extra, since render() reads its fields
        // without a null check.
        mSingleDownLoad = (SingleDownLoad) getIntent().getSerializableExtra(COURSE);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        player = (VideoView) findViewById(R.id.paly_video);
        tvTitle = (TextView) findViewById(R.id.tv_title2);
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        tvDesc = (ExpandableTextView) findViewById(R.id.tv_desc);
        btnTitle = (TextView) findViewById(R.id.btn_title);


        render();
    }

    private void render() {
        tvTeacher.setText(mSingleDownLoad.courseTeacher);
        tvTitle.setText(mSingleDownLoad.courseTitle);
        tvDesc.setText(mSingleDownLoad.courseIntro);
        btnTitle.setText(mSingleDownLoad.videoName);

        // Playback starts before the controller is built, and the controller is given the already
        // started player.
        player.setVideoPath(mSingleDownLoad.videoPath);
        player.start();
        // mmediaController is assigned only here, so onConfigurationChanged depends on render()
        // having run first.
        mmediaController = new MmediaController(this)
                .setTitleBar(findViewById(R.id.title))
                .setPlayerParent((RelativeLayout) findViewById(R.id.player_parent))
                .setPlayer(player)
                .setContentView(findViewById(R.id.content))
                .build();
        mmediaController.getVoiceSwitch().setVisibility(View.GONE);
    }

    /**
     * Both branches touch the same two flags: true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS,
     * and false clears both.
     */
    public void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // portrait is true when the requested orientation is not landscape. The window goes full
        // screen only for landscape.
        boolean portrait = getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // It reads the requested orientation, not newConfig. For example, UNSPECIFIED or any
        // orientation other than SCREEN_ORIENTATION_LANDSCAPE gives portrait = true, so the
        // controller switches to portrait and full screen is turned off.
        mmediaController.switchOrientation(portrait);
        fullScreen(!portrait);

    }

    @Override
    public void onBackPressed() {
        // The first back press in landscape only requests portrait. The next press finds portrait
        // requested and finishes through super.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }
}
