/*
 * Shows shot pictures in a grid, and each cell has an image, a name line, the creation time and a
 * check mark. The constructor requests a map from store ID to store from the store factory, and
 * onDeliveryStoreList keeps that map. In type 0 the name line shows the picture's store name from
 * the map; in type 1 it shows one of two fixed strings chosen by the picture's own type. The check
 * mark shows only when choose mode is on and the picture's ID is in mChoose. Both updateAdapter
 * overloads replace the picture list and set mType, but only the four-argument one replaces the
 * selection and can turn choose mode on.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方案图片列表Adapter
 */
public class PlanPictureGridAdapter extends BaseAdapter implements IStoreCallback<Map<String, IStoreList>> {

    /** 上下文对象 **/
    private Context mContext;

    private List<IShotPicture> mList;

    // 0为门店管理  1 为智能抓图
    private int mType = 0;

    /**
     * Choose mode flag; while it is false no check mark is drawn, even for pictures in mChoose.
     */
    private boolean mIsChoose = false;

    /**
     * Filled only by onDeliveryStoreList; until then, store names resolve to "".
     */
    private Map<String, IStoreList> mMapStoreList;

    /** 选中集合 **/
    private Map<String, IShotPicture> mChoose;

    public PlanPictureGridAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<IShotPicture>();
        mMapStoreList = new HashMap<String, IStoreList>();
        mChoose = new HashMap<String, IShotPicture>();
        PlanMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
    }

    /**
     * 更新适配器
     * @param list list集合
     */
    public void updateAdapter(List<IShotPicture> list, int type) {
        mType = type;
        mList.clear();
        mList.addAll(list == null ? mList : list);
        // Turns choose mode off without clearing mChoose, so the marks are hidden but the map
        // keeps its entries.
        mIsChoose = false;
        notifyDataSetChanged();
    }

    /**
     * 更新适配器
     * @param list list集合
     */
    public void updateAdapter(List<IShotPicture> list, Map<String, IShotPicture> choose, boolean isChoose, int type) {
        mType = type;
        mList.clear();
        mList.addAll(list == null ? mList : list);
        mChoose.clear();
        // A null selection leaves mChoose empty, because it is cleared first.
        mChoose.putAll(choose == null ? mChoose : choose);
        mIsChoose = isChoose;
        notifyDataSetChanged();
    }

    /**
     * 是否为选择状态
     * @return 是否为选择状态
     */
    public boolean isChoose() {
        return mIsChoose;
    }

    @Override
    public void onDeliveryStoreList(Map<String, IStoreList> map) {
        mMapStoreList.clear();
        // Replaces the earlier store map as a whole and redraws, so names already shown pick up
        // the new data.
        mMapStoreList.putAll(map);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_plan_pics_gridview, null);
            holder = new ViewHolder();
            holder.mIvChoose = (ImageView) convertView.findViewById(R.id.iv_itemview_user_choose);
            holder.mCivImage = (CacheImageView) convertView.findViewById(R.id.civ_itemview_pics_picture);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_pics_name);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_pics_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IShotPicture pics = mList.get(position);
        holder.mCivImage.setImageUrl(pics.getUrl(), 300, 200);
        switch (mType) {
        // 0为门店管理
            case 0:
                holder.mTvName.setText(getStoreName(pics));
                break;
            // 1 为智能抓图
            case 1:
                // A picture type of "1" picks the first string; any other value, null included,
                // picks the second.
                holder.mTvName.setText("1".equals(pics.getType()) ? R.string.pics_intelligent_nopeople : R.string.pics_intelligent_notthis);
                break;
        }
        holder.mTvTime.setText(pics.getCreateTime());
        // Both conditions must hold: a picture in mChoose stays unmarked while choose mode is off.
        boolean bChoose = mChoose.get(pics.getPicID()) != null && mIsChoose;
        holder.mIvChoose.setVisibility(bChoose ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private String getStoreName(IShotPicture pics) {
        String storeName = "";
        try {
            // When the picture's store ID is not in the map, get returns null and the chained call
            // throws. The catch absorbs this, so the name shows as "", and the same happens before
            // the store map arrives.
            storeName = mMapStoreList.get(pics.getStoreID()).getStoreName();
        } catch (Exception e) {
        }
        return storeName;
    }

    /**
     * ViewHolder类
     */
    private class ViewHolder {

        /** 图片控件 **/
        CacheImageView mCivImage;
        /** 选择标志 **/
        ImageView mIvChoose;
        /** 门店名称 **/
        TextView mTvName;
        /** 门店时间 **/
        TextView mTvTime;
    }
}
