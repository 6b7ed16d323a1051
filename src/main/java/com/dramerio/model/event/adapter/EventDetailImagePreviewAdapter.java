/*
 * Shows a list of event pictures as pages of a ViewPager, loads each image through the Universal
 * Image Loader, and opens PicturePreviewsActivity with the picture's URL when a page is tapped.
 * Callers fill the pager through updateAdapter, and the pager then calls instantiateItem and
 * destroyItem as pages come into and go out of range. Page views are cached in mMapViews under a
 * key built from each picture's fields. A page that comes back reuses its inflated view and only
 * has its image displayed again. The cache lasts across updateAdapter calls.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.PicturePreviewsActivity;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDetailImagePreviewAdapter extends PagerAdapter {

    public List<EventDetailEntity.PicInfoEventDetail> mList;
    private Context mContext;
    /**
     * Inflated page views keyed by createKey; an entry stays here after destroyItem detaches its
     * view from the pager.
     */
    private Map<String, View> mMapViews;
    private DisplayImageOptions options;

    public EventDetailImagePreviewAdapter(Context context){
        mContext=context;
        mList=new ArrayList<>();
        mMapViews=new HashMap<>();
        // Loading, empty-URL and failure states all show the same cached placeholder from
        // AppMgrUtils, while power-of-two downsampling and RGB_565 keep decoded bitmaps small.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppMgrUtils.getInstance().getCachePicture())
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())
                .showImageOnFail(AppMgrUtils.getInstance().getCachePicture())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void updateAdapter(List<EventDetailEntity.PicInfoEventDetail> list) {
        mList.clear();
        // A null list adds the just-cleared mList to itself, which adds nothing, so passing null
        // leaves the pager empty.
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }


    /**
     * Joins pic_id, device_property_id and pic_url with no separator and treats null or blank
     * parts as empty; for example "12", null and "a.jpg" give "12a.jpg".
     */
    private String createKey(EventDetailEntity.PicInfoEventDetail iShotPicture) {
        String key_id = iShotPicture.pic_id;
        String key_picid = iShotPicture.device_property_id;
        String key_picurl = iShotPicture.pic_url;
        StringBuilder sb = new StringBuilder();
        key_id = isEmpty(key_id) ? "" : key_id;
        key_picid = isEmpty(key_picid) ? "" : key_picid;
        key_picurl = isEmpty(key_picurl) ? "" : key_picurl;
        sb.append(key_id).append(key_picid).append(key_picurl);
        return sb.toString();
    }

    private boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // The base PagerAdapter answers POSITION_UNCHANGED, so notifyDataSetChanged after
        // updateAdapter does not rebuild pages that are already instantiated.
        return super.getItemPosition(object);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null here while restoreState ignores its input means no pager state survives a
        // save and restore.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        final EventDetailEntity.PicInfoEventDetail iShotPicture = mList.get(pos);
        String key = createKey(iShotPicture);
        L.i("dramerio", "picture preview key: " + key);
        // A cached view is reused as it is: its tag already holds the ImageView, and its click
        // listener already holds a picture whose URL formed part of the same key.
        View view = mMapViews.get(key);
        if (view == null) {
            view = View.inflate(mContext, R.layout.event_detail_preview, null);
            ImageView imView = (ImageView) view.findViewById(R.id.civ_picture);
            // The ImageView goes into the tag so the display call below can reach it for both new
            // and cached views.
            view.setTag(imView);
            mMapViews.put(key, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PicturePreviewsActivity.class);
                    intent.putExtra("url", iShotPicture.pic_url);
                    mContext.startActivity(intent);
                }
            });

        }
        // Runs on every instantiation, cached or not, so a reused view always gets its picture set
        // again, from the memory or disk cache when the image is there.
        ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(iShotPicture.pic_url, (ImageView) view.getTag(), options);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only detaches the view from the pager; it stays in mMapViews for instantiateItem to
        // reuse.
        View view = (View) object;
        if (view != null) {
            ((ViewPager) container).removeView(view);
        }
    }

    @Override
    public void finishUpdate(View arg0) {
    }
}
