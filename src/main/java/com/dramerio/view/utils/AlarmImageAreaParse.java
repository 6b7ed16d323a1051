/*
 * Downloads an image through Universal Image Loader and turns a list of rectangular regions into
 * two results for one listener: a cropped bitmap for each region, then a full-size copy with the
 * regions outlined in red. All work starts from the constructor. The load callback runs the crop
 * pass first and the outline pass second, and both read the same coordinate list, whose widths and
 * heights the crop pass clamps in place. If loading fails, is cancelled or yields no bitmap, the
 * listener is never called.
 */
package com.dramerio.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmImageAreaParse {
    /**
     * Source image from the load callback; it stays null until loading completes, and both passes
     * measure every region against its size.
     */
    private Bitmap mBitmap;
    /**
     * Crops collected by cutBitmap, in the same order as the regions that pass its bounds check.
     */
    private List<Bitmap> mList = new ArrayList<>();
    /**
     * The list is this object's own, but it holds the caller's Coordinate objects, so clamping w
     * and h here also changes them for the caller.
     */
    private List<FigureItemEntity.Coordinate> mCoordinates = new ArrayList<>();
    private ParseListener mListener;

    /**
     * With a null or empty coordinate list there are no regions, so the listener still gets the
     * original image, an empty crop list and an unmarked copy.
     */
    public AlarmImageAreaParse(final Context context, String path, List<FigureItemEntity.Coordinate> coordinates, ParseListener listener) {
        if (coordinates != null && coordinates.size() > 0) {
            mCoordinates.addAll(coordinates);
        }
        mListener = listener;
        downloadBitmap(context, path);
    }

    /**
     * Only onLoadingComplete acts; the other three callbacks are empty, so a failed or cancelled
     * load produces no listener call.
     */
    private void downloadBitmap(final Context context, String path) {
        Uri uri = Uri.parse(path);
        String url = uri.toString();
        ImageLoaderUtils.getUniversalImageloader(context).loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mBitmap = bitmap;
                if (mBitmap != null) {
                    // Order matters: cutBitmap clamps the sizes first, so drawBitmap outlines
                    // exactly the areas that were cropped.
                    cutBitmap();
                    drawBitmap(context);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    private void cutBitmap() {
        for (FigureItemEntity.Coordinate coordinate : mCoordinates) {
            // A region whose origin lies on or past the right or bottom edge is logged and skipped,
            // not cropped.
            if (coordinate.x < mBitmap.getWidth() && coordinate.y < mBitmap.getHeight()) {
                // Clamps the width to the image edge; for example, with a width of 640, x=600 and
                // w=100, w becomes 40.
                if (coordinate.x + coordinate.w > mBitmap.getWidth()) {
                    coordinate.w = mBitmap.getWidth() - coordinate.x;
                    L.w("fanlin", "采集到错误区域：x=" + coordinate.x + ", w=" + coordinate.w + ",(" + mBitmap.getWidth() + "*" + mBitmap.getHeight());
                }
                if (coordinate.y + coordinate.h > mBitmap.getHeight()) {
                    coordinate.h = mBitmap.getHeight() - coordinate.y;
                    L.w("fanlin", "采集到错误区域：y=" + coordinate.y + ",h=" + coordinate.h + ",(" + mBitmap.getWidth() + "*" + mBitmap.getHeight());
                }
                Bitmap bmp = Bitmap.createBitmap(mBitmap, coordinate.x, coordinate.y, coordinate.w, coordinate.h);
                if (bmp != null) {
                    mList.add(bmp);
                }
            } else {
                L.w("fanlin", "采集到错误区域：x=" + coordinate.x + ",y=" + coordinate.y + ", w=" + coordinate.w + ",h=" + coordinate.h + ",(" + mBitmap.getWidth() + "*" + mBitmap.getHeight());
            }
        }
        // Delivered before Area, with the original bitmap and every crop that was made.
        mListener.AreaList(mBitmap, mList);
    }

    private void drawBitmap(final Context context) {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // Draws onto a new ARGB_8888 copy, so the outlines never touch mBitmap or the crops.
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        Paint paint = new Paint();
        cv.drawBitmap(mBitmap, 0, 0, paint);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);

        for (FigureItemEntity.Coordinate coordinate : mCoordinates) {
            // This check uses <= where cutBitmap uses <, so a region whose origin lies exactly on
            // the right or bottom edge is kept here and clamped to a zero-size side.
            if (coordinate.x <= mBitmap.getWidth() && coordinate.y <= mBitmap.getHeight()) {
                if (coordinate.x + coordinate.w > mBitmap.getWidth()) {
                    coordinate.w = mBitmap.getWidth() - coordinate.x;
                    L.w("fanlin", "采集到错误区域：x=" + coordinate.x + ", w=" + coordinate.w + ",(" + mBitmap.getWidth() + "*" + mBitmap.getHeight());
                }
                if (coordinate.y + coordinate.h > mBitmap.getHeight()) {
                    coordinate.h = mBitmap.getHeight() - coordinate.y;
                    L.w("fanlin", "采集到错误区域：y=" + coordinate.y + ",h=" + coordinate.h + ",(" + mBitmap.getWidth() + "*" + mBitmap.getHeight());
                }
                cv.drawRect(coordinate.x, coordinate.y, coordinate.x + coordinate.w, coordinate.y + coordinate.h, paint);
            } else {
                L.w("fanlin", "采集到错误区域：x=" + coordinate.x + ",y=" + coordinate.y + ", w=" + coordinate.w + ",h=" + coordinate.h);
            }
        }

        mListener.Area(newb);
    }

    /**
     * Receives both results of one successful load, AreaList first and Area second.
     */
    public interface ParseListener {
        void Area(Bitmap bitmap);

        void AreaList(Bitmap bitmap, List<Bitmap> list);
    }
}
