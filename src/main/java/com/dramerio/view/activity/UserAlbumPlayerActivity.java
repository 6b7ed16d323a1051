/*
 * Plays a swipeable set of album clips passed in by intent, with a header showing each clip's time
 * and store name. initData copies the IShotPicture extras into UserAlbumPlayerBean items, hands
 * them to UserAlbumPlayerAdapter and opens the page given by pos. On each page change the listener
 * rewrites the header, pauses the other pages' videos and starts the selected one, setting the
 * speaker by that video's flag. The adapter's scale callback hides the header in fullscreen, Back
 * leaves fullscreen before closing, and onDestroy turns the speaker back on.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.frame.lib.utils.FUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.viewpager.ControlScrollViewPager;
import com.dramerio.view.adapter.UserAlbumPlayerAdapter;
import com.dramerio.view.entity.UserAlbumPlayerBean;

import java.util.ArrayList;

public class UserAlbumPlayerActivity extends AppCompatActivity {

    private ControlScrollViewPager userAlbum_vp;

    /**
     * Holds one bean per passed clip, in the same order as the pager pages, so a page position
     * indexes it directly.
     */
    private ArrayList<UserAlbumPlayerBean> playerBeans = new ArrayList<UserAlbumPlayerBean>();
    private TextView userablum_time;
    private TextView userablum_storename;
    private TextView mTvLeft;
    /**
     * When true, Back exits fullscreen instead of closing the screen.
     */
    public boolean isFullscreen;
    private RelativeLayout userablum_rl;
    private UserAlbumPlayerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useralbumplayer);

        userAlbum_vp = (ControlScrollViewPager) findViewById(R.id.userAlbum_vp);
        userablum_storename = (TextView) findViewById(R.id.userablum_storename);
        userablum_time = (TextView) findViewById(R.id.userablum_time);
        mTvLeft = (TextView) findViewById(R.id.userAlbumLeft);
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userablum_rl = (RelativeLayout) findViewById(R.id.userablum_rl);
        // Must run after the header views are found, since it writes the starting clip's time and
        // name into them.
        initData();

        userAlbum_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                L.i("dramerio", "picture preview : ,onPageSelected=" + position);
                // The pager's pages match playerBeans one to one, so its position indexes the list
                // directly.
                UserAlbumPlayerBean playerBean = playerBeans.get(position);
                userablum_time.setText(playerBean.getTime());
                userablum_storename.setText(playerBean.getStoreName() + "-" + playerBean.getAlias());
                // Pause every other page's video and start the selected one
                for (int i = 0; i < playerBeans.size(); i++) {
                    if (i != position) {
                        // Pages for which the adapter returns no video view give null and are
                        // skipped.
                        if (adapter.getVideoView(i) != null && adapter.getVideoView(i).isPlaying())
                            adapter.getVideoView(i).pause();
                    } else {
                        if (adapter.getVideoView(i) != null && !adapter.getVideoView(i).isPlaying()) {
                            adapter.getVideoView(i).start();
                            L.i("dramerio", "picture preview : ,openSpeaker=" + adapter.getVideoView(i).isOpenSpeaker());
                            // Speaker state follows the newly started video: open if its flag says
                            // so, closed otherwise.
                            if (adapter.getVideoView(i).isOpenSpeaker()) FUtils.getInstance(UserAlbumPlayerActivity.this).openSpeaker();
                            else FUtils.getInstance(UserAlbumPlayerActivity.this).closeSpeaker();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        ArrayList<IShotPicture> shotPics = getIntent().getParcelableArrayListExtra("ishot_pic_arraylist");
        // pos defaults to 0 and must be a valid index into the list, since shotPics.get(pos) uses
        // it without a bounds check.
        final int pos = getIntent().getIntExtra("pos", 0);
        // With a null or empty list no adapter is created and the pager stays empty.
        if (shotPics != null && shotPics.size() > 0) {
            userablum_time.setText(shotPics.get(pos).getCreateTime());
            userablum_storename.setText(shotPics.get(pos).getStoreName() + "-" + shotPics.get(pos).getAlias());
            for (IShotPicture shotPicture : shotPics) {
                UserAlbumPlayerBean playerBean = new UserAlbumPlayerBean();
                playerBean.setVideoUrl(shotPicture.getUrl());
                playerBean.setAlias(shotPicture.getAlias());
                playerBean.setStoreName(shotPicture.getStoreName());
                playerBean.setTime(shotPicture.getCreateTime());
                playerBeans.add(playerBean);
            }
            adapter = new UserAlbumPlayerAdapter(this, userAlbum_vp);
            // The starting position goes to the adapter as well as to setCurrentItem below.
            adapter.updateAdapter(playerBeans, pos);
            adapter.setAdapterIF(new UserAlbumPlayerAdapter.AdapterIF() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                    // The callback's own flag drives the header; INVISIBLE rather than GONE keeps
                    // the header's space in the layout.
                    userablum_rl.setVisibility(isFullscreen ? View.INVISIBLE : View.VISIBLE);
                }
            });
            userAlbum_vp.setAdapter(adapter);
            // false skips the scroll animation, so the requested page shows at once.
            userAlbum_vp.setCurrentItem(pos, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            // Uses the adapter's no-argument getVideoView to leave fullscreen.
            adapter.getVideoView().setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reopens the speaker on exit, since a page change may have closed it.
        FUtils.getInstance(UserAlbumPlayerActivity.this).openSpeaker();
    }
}
