/*
 * Grid adapter for the pictures of one group. Each PictureData url is loaded into the cell's image
 * through ImageLoaderUtils, with AppMgrUtils' cached picture passed for both of its extra
 * arguments. The tv_line marker is shown or hidden depending on which entity type sits in the
 * picture's obj field. updateAdapter copies the given list into the adapter's own list.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPictureEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjPicListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjPicListEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class DjsjPictureGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<InspectPictureEntity.PictureData> mList;

    public DjsjPictureGridAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void updateAdapter(ArrayList<InspectPictureEntity.PictureData> list) {
        // Clearing happens before the copy; for a null argument addAll then receives the now-empty
        // mList itself, so the grid ends up empty.
        mList.clear();
        mList.addAll(null == list ? mList : list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectPictureEntity.PictureData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_djsj_picture_item, null);
            vh.mIvImage = (ImageView) convertView.findViewById(R.id.iv_itemview_picture);
            vh.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        InspectPictureEntity.PictureData picture = mList.get(position);
        ImageLoaderUtils.loadImageViewLoading(mContext, picture.url, vh.mIvImage, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());

        // For this type the marker shows only when isChuli is true and isHege is false. For
        // example, chuli false hides it, and chuli true with hege true also hides it.
        if (picture.obj != null && picture.obj instanceof InspectPtdjPicListEntity.ItemsBean) {
            InspectPtdjPicListEntity.ItemsBean item = (InspectPtdjPicListEntity.ItemsBean) picture.obj;
            if (!item.isChuli()||item.isHege()) {
                vh.tv_line.setVisibility(View.GONE);
            } else {
                vh.tv_line.setVisibility(View.VISIBLE);
            }
        }
        // For this type the marker shows whenever isHege is false. If obj is neither type, tv_line
        // keeps whatever visibility the recycled cell last had.
        if (picture.obj != null && picture.obj instanceof InspectZndjPicListEntity.ItemsBean) {
            InspectZndjPicListEntity.ItemsBean item = (InspectZndjPicListEntity.ItemsBean) picture.obj;
            if (item.isHege()) {
                vh.tv_line.setVisibility(View.GONE);
            } else {
                vh.tv_line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView mIvImage;
        TextView tv_line;
    }
}
