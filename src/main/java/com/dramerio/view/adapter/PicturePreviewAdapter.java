/*
 * Pages through shot pictures in a ViewPager, each page a zoomable image loaded from the picture's
 * URL. Page views are cached by a key built from each picture's identifiers, reused when not
 * attached, and kept after destroyItem takes them out of the pager. getCurBitmap reads the image
 * from that cache, so it needs a page that has already been instantiated.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.ZoomableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicturePreviewAdapter extends PagerAdapter {
    private Context mContext;
    private List<IShotPicture> mList;
    /**
     * Maps a key from createKey to its page view, and entries are replaced but never removed.
     */
    private Map<String, View> mMapViews;

    public PicturePreviewAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<IShotPicture>();
        mMapViews = new HashMap<String, View>();
    }

    public void updateAdapter(List<IShotPicture> list) {
        mList.clear();
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    /**
     * Concatenates ID, picture ID and URL, leaving out blank parts. For example, ID "7", a null
     * picture ID and URL "u" give "7u". Pictures with equal keys share one view unless both are attached.
     */
    private String createKey(IShotPicture picture) {
        String id = picture.getID();
        String picID = picture.getPicID();
        String url = picture.getUrl();
        StringBuilder sb = new StringBuilder();
        sb.append(isEmpty(id) ? "" : id).append(isEmpty(picID) ? "" : picID).append(isEmpty(url) ? "" : url);
        return sb.toString();
    }

    private boolean isEmpty(String str) {
        // Strings of only whitespace count as empty, so "  " adds nothing to a key.
        return (null == str || 0 == str.trim().length());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so checking identity is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default leaves pages that were already created in place after
        // notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IShotPicture picture = mList.get(position);
        String key = createKey(picture);
        L.i("acme", "picture preview key: " + key);
        View convertView = mMapViews.get(key);
        // A cached view already in the pager, such as one for an equal key on a neighbouring page,
        // cannot be added twice, so a fresh one is inflated and replaces it in the map.
        if (null == convertView || null != convertView.getParent()) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_picture_item, null);
            ZoomableImageView image = (ZoomableImageView) convertView.findViewById(R.id.civ_picture);
            // The tag holds the image view so later lookups skip findViewById.
            convertView.setTag(image);
            mMapViews.put(key, convertView);
        }

        ZoomableImageView image = (ZoomableImageView) convertView.getTag();
        image.setImageUrl(picture.getUrl());

        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        // The view leaves the pager but stays in the cache for reuse.
        if (null != view) {
            ((ViewPager) container).removeView(view);
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    public Bitmap getCurBitmap(int position) {
        String key = createKey(mList.get(position));
        // Null, and so a throw on the next line, if the page at this position was never
        // instantiated.
        View convertView = mMapViews.get(key);
        return ((ZoomableImageView) convertView.getTag()).getBitmap();
    }
}
