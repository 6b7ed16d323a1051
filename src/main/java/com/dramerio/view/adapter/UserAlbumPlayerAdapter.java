/*
 * Shows a list of video entries as ViewPager pages, inflating one player layout per entry and
 * caching it by the entry's video URL. updateAdapter replaces the entries and records which page
 * should start playing by itself. instantiateItem reuses or inflates a page view, then initPlayer
 * connects the controller, sizes the layout once it has been measured, loads the video and reacts
 * to fullscreen changes. getVideoView finds a page's player in the same cache. isFirst and
 * pos_first together make autoplay happen once, the first time the page at pos_first is created.
 */
package com.dramerio.view.adapter;

import android.media.MediaPlayer;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.view.videoviewplayer.UniversalMediaController;
import com.dramerio.model.thridpart.view.videoviewplayer.UniversalVideoView;
import com.dramerio.model.thridpart.view.viewpager.ControlScrollViewPager;
import com.dramerio.view.activity.UserAlbumPlayerActivity;
import com.dramerio.view.entity.UserAlbumPlayerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAlbumPlayerAdapter extends PagerAdapter {

	/**
	 * Entries backing the pages; updateAdapter refills this same list object rather than replacing
	 * it.
	 */
	private List<UserAlbumPlayerBean> mList;
	private ControlScrollViewPager userAlbum_vp;
	/**
	 * Page views keyed by createKey, so entries with the same URL share one slot, and all entries
	 * with a null or blank URL share the key "".
	 */
	private Map<String, View> mMapViews;
	private UserAlbumPlayerActivity mContext;
	private UniversalVideoView lastVideView;
	/**
	 * Public autoplay flag; initPlayer starts playback only while it is true and clears it right
	 * after.
	 */
	public boolean isFirst = true;
	private AdapterIF adapterIF;

	public UserAlbumPlayerAdapter(UserAlbumPlayerActivity context,
			ControlScrollViewPager userAlbum_vp) {
		mContext = context;
		mList = new ArrayList<>();
		mMapViews = new HashMap<>();
		this.userAlbum_vp = userAlbum_vp;
	}

	/**
	 * Position whose video starts on its first instantiation, as long as isFirst is still true.
	 */
	private int pos_first;

	public void updateAdapter(List<UserAlbumPlayerBean> list, int pos) {
		mList.clear();
		// A null list leaves the adapter empty, because mList was just cleared and adding its own
		// contents adds nothing.
		mList.addAll(list == null ? mList : list);
		pos_first = pos;
		notifyDataSetChanged();
	}

	/**
	 * Returns "" for null or whitespace-only URLs; any other URL is returned untrimmed, so "
	 * a.mp4" and "a.mp4" get different keys.
	 */
	private String createKey(UserAlbumPlayerBean playerBean) {
		String key_id = playerBean.getVideoUrl();
		if (isEmpty(key_id)) {
			key_id = "";
		}
		return key_id;
	}

	private boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
		// recreate pages that already exist.
		return super.getItemPosition(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final UserAlbumPlayerBean playerBean = mList.get(position);
		String key = createKey(playerBean);
		L.i("dramerio", "picture preview key: " + key);
		// The view is inflated once per key, or again while the cached one is still attached;
		// after that, the holder tags give its parts without further lookups.
		View view = mMapViews.get(key);
		// Inflating again replaces the cache entry, so the view that is still attached can no
		// longer be reached through getVideoView.
		if (view == null || view.getParent() != null) {
			view = View.inflate(mContext,
					R.layout.layout_itemview_useralbumplayer_item, null);
			view.setTag(R.id.universalVideoView, (UniversalVideoView) view
					.findViewById(R.id.videoView));
			view.setTag(R.id.universalMediaController,
					(UniversalMediaController) view
							.findViewById(R.id.media_controller));
			view.setTag(R.id.video_layout,
					view.findViewById(R.id.video_layout));
			mMapViews.put(key, view);
		}

		final View mVideoLayout = (View) view.getTag(R.id.video_layout);
		final UniversalVideoView videoView = (UniversalVideoView) view
				.getTag(R.id.universalVideoView);
		final UniversalMediaController mMediaController = (UniversalMediaController) view
				.getTag(R.id.universalMediaController);

		// Runs on every instantiation, reused views included, so listeners and the title are set
		// again each time a page appears.
		initPlayer(mVideoLayout, videoView, mMediaController, position);

		view.invalidate();

		((ViewPager) container).addView(view);
		return view;

	}

	/**
	 * Connects one page's player to its entry. The sizing and loading work waits for layout, and
	 * the fullscreen, pause, start and completion callbacks are set here.
	 */
	private void initPlayer(final View mVideoLayout,
			final UniversalVideoView videoView,
			final UniversalMediaController mMediaController, final int pos) {

		final UserAlbumPlayerBean playerBean = mList.get(pos);
		videoView.setMediaController(mMediaController);

		mMediaController.setTime(playerBean.getTime());
		mMediaController.setTitle(playerBean.getStoreName() + "-"
				+ playerBean.getAlias());
		// The work is posted because getWidth returns 0 before layout, which would make the height
		// 0.
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				// For example, a width of 1080 gives 1080 * 405 / 720 = 607.5, which the int cast
				// truncates to 607.
				int width = mVideoLayout.getWidth();
				// 16:9 height for the measured width
				cachedHeight = (int) (width * 405f / 720f);

				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
						.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = cachedHeight;
				mVideoLayout.setLayoutParams(videoLayoutParams);

				videoView.setVideoPath(playerBean.getVideoUrl());
				// A positive saved position resumes there; a value of 0 or less plays from the
				// start.
				if (playerBean.getSeekPosition() > 0) {
					videoView.seekTo(playerBean.getSeekPosition());
				}
				videoView.requestFocus();
			}
		});
		videoView
				.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {

					@Override
					public void onScaleChange(boolean isFullscreen) {
						// The external listener hears the change before the adapter changes the
						// layout or the action bar.
						if (adapterIF != null) {
							adapterIF.onScaleChange(isFullscreen);
						}
						mContext.isFullscreen = isFullscreen;
						// Passes false while fullscreen and true otherwise.
						userAlbum_vp.setScanScroll(!isFullscreen);
						if (isFullscreen) {
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
							mVideoLayout.setLayoutParams(layoutParams);

						} else {
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							// Returns to the last height stored by any page's posted runnable,
							// because cachedHeight is one field shared by all pages.
							layoutParams.height = cachedHeight;
							mVideoLayout.setLayoutParams(layoutParams);
						}

						ActionBar actionBar = mContext
								.getSupportActionBar();
						if (actionBar != null) {
							if (!isFullscreen) {
								actionBar.show();
							} else {
								actionBar.hide();
							}
						}
					}

					@Override
					public void onPause(MediaPlayer mediaPlayer) {
						mMediaController.show();
					}

					@Override
					public void onStart(MediaPlayer mediaPlayer) {
						mMediaController.show();
					}

					@Override
					public void onBufferingStart(MediaPlayer mediaPlayer) {

					}

					@Override
					public void onBufferingEnd(MediaPlayer mediaPlayer) {

					}
				});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Rewinds to the start at the end of playback without starting again.
				videoView.seekTo(0);
			}
		});
		mMediaController.setTime(mList.get(pos).getTime());
		// Only the first instantiation of pos_first autoplays; pages created later, or pos_first
		// created again, stay paused.
		if (isFirst && pos == pos_first) {
			videoView.start();
			isFirst = false;
		}

	}

	/**
	 * Written by each posted sizing runnable and read when leaving fullscreen; it stays 0 until a
	 * runnable has run.
	 */
	private int cachedHeight;

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The view stays in mMapViews, so the next instantiateItem for the same key reuses it,
		// since it now has no parent.
		View view = (View) object;
		if (view != null) {
			((ViewPager) container).removeView(view);
		}
	}

	@Override
	public void finishUpdate(View container) {

	}

	public UniversalVideoView getVideoView() {
		return getVideoView(userAlbum_vp.getCurrentItem());
	}

	/**
	 * Returns null when the position is out of range, the key has no cached view, or the tag is
	 * missing; the exception is printed and then dropped.
	 */
	public UniversalVideoView getVideoView(int position) {
		UniversalVideoView videoView = null;
		try {
			videoView = (UniversalVideoView) mMapViews.get(
					createKey(mList.get(position))).getTag(
					R.id.universalVideoView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoView;
	}

	public void setAdapterIF(AdapterIF adapterIF) {
		this.adapterIF = adapterIF;
	}

	/**
	 * Lets a caller react to fullscreen toggles.
	 */
	public static interface AdapterIF {
		void onScaleChange(boolean isFullscreen);
	}
}
