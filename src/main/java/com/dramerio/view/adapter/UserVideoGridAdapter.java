/*
 * Fills a grid of video entries with a thumbnail, a play time label and selection overlays for
 * each cell. Entries marked as pictures load through CacheImageView at 300x200; other entries get
 * a thumbnail that a background task decodes from their URL. The check mark and mask overlay show
 * only when selection mode is on and the entry's picID is in the selection map. The one-argument
 * updateAdapter clears the selection and leaves selection mode; the three-argument version copies
 * in a given selection and mode.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserVideoGridAdapter extends BaseAdapter {

	private Context mContext;

	private List<IShotPicture> mList;
	/**
	 * Selected entries keyed by picID, copied in by putAll, so the caller's map stays separate.
	 */
	private Map<String, IShotPicture> mChoose;

	private boolean mIsChoose = false;

	public UserVideoGridAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<>();
		mChoose = new HashMap<>();
	}

	public void updateAdapter(List<IShotPicture> list) {
		mList.clear();
		// A null list empties the grid, because mList was just cleared.
		mList.addAll(list == null ? mList : list);
		mChoose.clear();
		mIsChoose = false;
		notifyDataSetChanged();
	}

	public void updateAdapter(List<IShotPicture> list,
			Map<String, IShotPicture> choose, boolean isChoose) {
		mList.clear();
		mList.addAll(list == null ? mList : list);
		mChoose.clear();
		// A null map leaves the selection empty for the same reason.
		mChoose.putAll(choose == null ? mChoose : choose);
		mIsChoose = isChoose;
		notifyDataSetChanged();
	}

	public boolean isChoose() {
		return mIsChoose;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IShotPicture getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves when entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new cells inflate and look up their views; recycled cells reuse the holder stored
		// in their tag.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.layout_itemview_user_video_item, null);
			holder = new ViewHolder();
			holder.mIvChoose = (ImageView) convertView
					.findViewById(R.id.iv_itemview_user_choose);
			holder.mCivImage = (CacheImageView) convertView
					.findViewById(R.id.civ_itemview_user_picture);
			holder.mIvImage = (ImageView) convertView
					.findViewById(R.id.iv_itemview_user_picture);
			holder.userpicmasking = (ImageView) convertView
					.findViewById(R.id.userpicmasking);
			holder.userVideo_tv = (TextView) convertView
					.findViewById(R.id.userVideo_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IShotPicture iShotPicture = mList.get(position);

		if (iShotPicture.isPicture()) {
			holder.mIvImage.setVisibility(View.GONE);
			holder.mCivImage.setImageUrl(iShotPicture.getUrl(), 300, 200);
		} else {
			holder.mIvImage.setVisibility(View.VISIBLE);
			// Every bind of a video cell starts a fresh background decode, including when
			// scrolling back to it.
			new LoadImageAsyncTask(holder.mIvImage, iShotPicture.getUrl())
					.execute("加载视频缩略图...");
		}

		// Both overlays need the mode flag and a map entry; an entry left in the map while the
		// mode is off shows nothing.
		holder.mIvChoose.setVisibility(mChoose.get(iShotPicture.getPicID()) != null
						&& mIsChoose ? View.VISIBLE : View.GONE);

		holder.userpicmasking.setVisibility(mChoose.get(iShotPicture.getPicID()) != null
						&& mIsChoose ? View.VISIBLE : View.GONE);

		// The play time text comes straight from the entry, without formatting.
		holder.userVideo_tv.setText(iShotPicture.getPlayTime());

		return convertView;
	}

	private class ViewHolder {

		CacheImageView mCivImage;

		ImageView mIvImage;

		ImageView mIvChoose;

		ImageView userpicmasking;

		TextView userVideo_tv;

	}

	/**
	 * Decodes a MINI_KIND thumbnail from the path given to the constructor and sets it on the
	 * ImageView on the main thread; a failed decode sets null.
	 */
	public class LoadImageAsyncTask extends
			AsyncTask<String, Void, Bitmap> {
		private String mFilePath;
		private ImageView mImageView;

		public LoadImageAsyncTask(ImageView imageView, String path) {
			this.mFilePath = path;
			this.mImageView = imageView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return ThumbnailUtils.createVideoThumbnail(mFilePath,
					MediaStore.Images.Thumbnails.MINI_KIND);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			mImageView.setImageBitmap(result);
		}

	}
}
