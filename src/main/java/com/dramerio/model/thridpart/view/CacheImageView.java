/*
 * Image view that loads a remote bitmap through Volley's ImageLoader and reshapes it according to
 * a circle type read from XML. setImageUrl and every layout pass call loadImageIfNecessary, which
 * keeps, cancels or replaces the held ImageContainer; the listener then sends the bitmap, or the
 * placeholder or error resource, through updateImage, which crops it to a circle, scales it to the
 * view width or shows it unchanged. mLoadSuccess records whether a real network bitmap is on
 * screen and gates getBitmap. Detaching cancels the pending request.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpManager;

public class CacheImageView extends ImageView {
	private static final int CIRCLE_TYPE_DEFAULT = 0;// 矩形
	private static final int CIRCLE_TYPE_ROUND = 1;// 圆形
	private static final int CIRCLE_TYPE_SIZE = 2;// 按控件宽度缩放
	private static final int CIRCLE_TYPE_HEADER = 3;// 圆形，默认用户头像
	/**
	 * The bigger and IM types show images unchanged, like the default type, and differ only in the
	 * placeholder resource taken from AppMgrUtils.
	 */
	private static final int CIRCLE_TYPE_BIGGER = 4;
	private static final int CIRCLE_TYPE_IM = 5;
	/**
	 * Handle of the current or last request; its request URL is compared with mImageUrl to decide
	 * whether a reload is needed.
	 */
	private ImageLoader.ImageContainer mImageContainer;
	private String mImageUrl;
	/**
	 * True only while a bitmap delivered by the loader is displayed, not a placeholder or error
	 * resource.
	 */
	private boolean mLoadSuccess = false;

	private int mCircleType;
	private int mDefResIds;
	private int mErrorResIds;

	public CacheImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		obtainStyledAttributes(context, attrs);
	}

	public CacheImageView(Context context) {
		this(context, null);
	}

	public CacheImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void obtainStyledAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CacheImageView);
		mCircleType = ta.getInt(R.styleable.CacheImageView_circleType, CIRCLE_TYPE_DEFAULT);
		// Each type uses one resource as both placeholder and error image; setDefImageResId and
		// setErrorImageResId can replace them afterwards. A value outside these cases leaves both
		// ids at 0 and makes updateImage a no-op.
		switch (mCircleType) {
		case CIRCLE_TYPE_DEFAULT:
			mDefResIds = AppMgrUtils.getInstance().getCachePicture();
			mErrorResIds = AppMgrUtils.getInstance().getCachePicture();
			break;
		case CIRCLE_TYPE_ROUND:
			mDefResIds = AppMgrUtils.getInstance().getCacheCircle();
			mErrorResIds = AppMgrUtils.getInstance().getCacheCircle();
			break;
		case CIRCLE_TYPE_SIZE:
			mDefResIds = AppMgrUtils.getInstance().getCachePictureBig();
			mErrorResIds = AppMgrUtils.getInstance().getCachePictureBig();
			break;
		case CIRCLE_TYPE_HEADER:
			mDefResIds = AppMgrUtils.getInstance().getHeaderUser();
			mErrorResIds = AppMgrUtils.getInstance().getHeaderUser();
			break;
		case CIRCLE_TYPE_BIGGER:
			mDefResIds = AppMgrUtils.getInstance().getCachePictureBig();
			mErrorResIds = AppMgrUtils.getInstance().getCachePictureBig();
			break;
		case CIRCLE_TYPE_IM:
			mDefResIds = AppMgrUtils.getInstance().getCachePictureIM();
			mErrorResIds = AppMgrUtils.getInstance().getCachePictureIM();
			break;
		}
		ta.recycle();
	}

	/**
	 * Returns null unless a loaded bitmap is shown, so placeholders are never returned even though
	 * they are on screen.
	 */
	public Bitmap getBitmap() {
		Bitmap bit = null;
		if (mLoadSuccess) {
			Drawable drawable = getDrawable();
			if (drawable instanceof BitmapDrawable) {
				bit = ((BitmapDrawable) drawable).getBitmap();
			}
		}
		return bit;
	}

	public Bitmap getBitmap(boolean isNineDrawable) {
		Bitmap bit = null;
		if (mLoadSuccess) {
			Drawable drawable = getDrawable();
			if (drawable instanceof BitmapDrawable) {
				bit = ((BitmapDrawable) drawable).getBitmap();
			} else if (drawable instanceof NinePatchDrawable && isNineDrawable) {
				// A nine-patch is rasterised at its intrinsic size; RGB_565 is chosen only when
				// the drawable reports itself opaque, otherwise ARGB_8888 keeps transparency.
				Bitmap.Config config =
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565;
				bit =
					Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), config);
				Canvas canvas = new Canvas(bit);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawable.draw(canvas);
			}
		}
		return bit;
	}

	public void setImageUrl(String url) {
		mImageUrl = url;
		loadImageIfNecessary(false, 0, 0);
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String url, int maxWidth, int maxHeight) {
		mImageUrl = url;
		loadImageIfNecessary(false, maxWidth, maxHeight);
	}

	private void loadImageIfNecessary(final boolean isInLayoutPass, int width, int height) {
		// Reset first so it stays false until a response with a bitmap arrives.
		mLoadSuccess = false;
		if (TextUtils.isEmpty(mImageUrl) || !mImageUrl.startsWith("http://")) {
			if (mImageContainer != null) {
				// If the view was bound to an image request, cancel it and
				// clear
				// out the image from the view.
				mImageContainer.cancelRequest();
				mImageContainer = null;
			}
			updateImage(mDefResIds);
		} else {
			// check to see if the request needs to be loaded.
			if (mImageContainer != null
				&& !TextUtils.isEmpty(mImageContainer.getRequestUrl())) {
				// Same URL already requested: nothing reloads, which is what keeps the call made
				// on every layout pass cheap; mLoadSuccess follows whether that request has
				// delivered its bitmap.
				if (mImageUrl.equals(mImageContainer.getRequestUrl())) {
					mLoadSuccess = mImageContainer.getBitmap() != null;
					return;
				} else {
					// if there is a pre-existing request, cancel it if it's
					// fetching a
					// different URL.
					mImageContainer.cancelRequest();
					mImageContainer = null;
					// Shows the placeholder while the new URL is fetched.
					updateImage(mDefResIds);
				}
			}

			// The pre-existing content of this view didn't match the current
			// URL.
			// Load the new image
			// from the network.
			ImageLoader.ImageContainer newContainer =
				HttpManager.getInstance().getImageLoader()
					.get(mImageUrl, new ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							updateImage(mErrorResIds);
						}

						@Override
						public void onResponse(final ImageLoader.ImageContainer response,
							boolean isImmediate) {
							// If this was an immediate response that was
							// delivered
							// inside of a layout
							// pass do not set the image immediately as it will
							// trigger a requestLayout inside of a layout. Instead,
							// defer setting the
							// image by
							// posting back to the main thread.
							if (isImmediate && isInLayoutPass) {
								post(new Runnable() {
									@Override
									public void run() {
										// The reposted call passes false for isImmediate, so it
										// falls through to the bitmap or placeholder branch.
										onResponse(response, false);
									}
								});
							} else if (response.getBitmap() != null) {
								mLoadSuccess = true;
								updateImage(response.getBitmap());
							} else {
								// An immediate response without a bitmap, delivered while the
								// fetch is still running, shows the placeholder until the real
								// response comes.
								updateImage(mDefResIds);
							}
						}
					}, width, height);
			// Assigned after get returns, so a response served at once from cache runs the
			// listener before this field points at the new container.
			mImageContainer = newContainer;
		}
	}

	/**
	 * Center-crops to a square and masks it to a circle: a 200x100 bitmap gives minLen 100, left
	 * 50, top 0, so source rect (50,0,150,100) is drawn into a 100x100 circle.
	 */
	private Bitmap croppedBitmap(Bitmap bmp) {
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		int minLen = Math.min(bmpWidth, bmpHeight);

		int left = (bmpWidth - minLen) / 2;
		int top = (bmpHeight - minLen) / 2;

		Rect srcRect = new Rect(left, top, left + minLen, top + minLen);
		Rect destRect = new Rect(0, 0, minLen, minLen);

		Bitmap targetImage = Bitmap.createBitmap(minLen, minLen, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetImage);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		// Starts fully transparent so the corners outside the circle stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(destRect), minLen / 2, minLen / 2, paint);
		// SRC_IN keeps bitmap pixels only where the circle was painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, srcRect, destRect, paint);

		return targetImage;
	}

	private Bitmap zoomBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Before the first layout the view width is 0, so the bitmap is returned unscaled.
		if (getWidth() == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// Both axes use viewWidth / bitmapWidth, keeping the aspect ratio: a 150x100 bitmap in a
		// 300-wide view becomes 300x200.
		float scale = (float) getWidth() / w;
		float scale2 = (float) getWidth() / w;

		// 保证图片不变形.
		matrix.postScale(scale, scale2);
		// w,h是原图的属性.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	public void setDefImageResId(int resid) {
		mDefResIds = resid;
	}

	public void setErrorImageResId(int resid) {
		mErrorResIds = resid;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Flags a layout pass so immediate responses are posted instead of set during layout; 0
		// for width and height means no size limit for the loader.
		loadImageIfNecessary(true, 0, 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Nulling the container makes the next layout pass after reattaching start a fresh request
		// for the same URL.
		if (mImageContainer != null) {
			mImageContainer.cancelRequest();
			mImageContainer = null;
			updateImage(mDefResIds);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Drawable的状态将改变的时候的回调
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	private void updateImage(Bitmap bitmap) {
		switch (mCircleType) {
		case CIRCLE_TYPE_SIZE:
			setImageBitmap(zoomBitmap(bitmap));
			break;
		case CIRCLE_TYPE_ROUND:
		case CIRCLE_TYPE_HEADER:
			setImageBitmap(croppedBitmap(bitmap));
			break;
		case CIRCLE_TYPE_DEFAULT:
		case CIRCLE_TYPE_BIGGER:
		case CIRCLE_TYPE_IM:
			setImageBitmap(bitmap);
			break;
		}
	}

	/**
	 * The shaped types decode the resource to a bitmap so it can be cropped or scaled; the others
	 * set the resource directly.
	 */
	public void updateImage(int resId) {
		switch (mCircleType) {
		case CIRCLE_TYPE_SIZE:
			setImageBitmap(zoomBitmap(BitmapFactory.decodeResource(getResources(), resId)));
			break;
		case CIRCLE_TYPE_ROUND:
		case CIRCLE_TYPE_HEADER:
			setImageBitmap(croppedBitmap(BitmapFactory.decodeResource(getResources(), resId)));
			break;
		case CIRCLE_TYPE_DEFAULT:
		case CIRCLE_TYPE_BIGGER:
		case CIRCLE_TYPE_IM:
			setImageResource(resId);
			break;
		}
	}

	public void setFilePath(String filepath, boolean isCircle) {
		Bitmap bitmap = BitmapFactory.decodeFile(filepath);
		if (!isCircle) {
			setImageBitmap(bitmap);
		} else {
			setImageBitmap(bitmap == null ? null : croppedBitmap(bitmap));
		}
	}
}
