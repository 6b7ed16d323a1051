/*
 * Feeds one check item's picture list into a GridView cell by cell. Delete and image taps go back
 * to the owner through GridViewCallBackListener, which does any list editing. The check type given
 * at construction sets the mode. For "2", every cell loads bean.url and hides its delete control.
 * Otherwise, a last entry with addButtonFlag shows the add-photo icon, and every other cell shows
 * its image with a delete control.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckItemInfoEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;

public class PatrolPlanMubanImageAdapter extends BaseAdapter {
    private ArrayList<PlanCheckItemInfoEntity.PatrolPlanImageBean> list = new ArrayList<>();
    private Context mContext;
    String checktype;

    public PatrolPlanMubanImageAdapter(Context mContext, String check_type) {
        this.mContext = mContext;
        checktype = check_type;
    }

    /**
     * A non-null newlist is used by reference, so later changes by the caller appear after
     * notifyDataSetChanged. If newlist is null, the grid is empty.
     */
    public void upAdapter(ArrayList<PlanCheckItemInfoEntity.PatrolPlanImageBean> newlist) {
        list = newlist != null ? newlist : new ArrayList<PlanCheckItemInfoEntity.PatrolPlanImageBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PlanCheckItemInfoEntity.PatrolPlanImageBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_imageview, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.del = (RelativeLayout) convertView.findViewById(R.id.del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlanCheckItemInfoEntity.PatrolPlanImageBean bean = list.get(position);
        if("2".equals(checktype)){
            holder.del.setVisibility(View.GONE);
            ImageLoaderUtils.loadImageViewLoading(mContext, bean.url, holder.img);
        }else{
            // Only the last position counts as the add button; a flagged entry elsewhere is drawn
            // as an ordinary image with a delete control.
            if (position == list.size() - 1 && bean.addButtonFlag) {
                holder.img.setImageResource(R.mipmap.comm_add_photo);
                holder.del.setVisibility(View.GONE);
            } else {
                ImageLoaderUtils.loadImageViewLoading(mContext, bean.url, holder.img);
                holder.del.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are reattached on every bind so a recycled cell reports its current position,
        // which the owner uses as an index into the same list.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.remove(position);
                }
            }
        });
        // The URL is captured at bind time. For the add-button cell, it is whatever url that bean
        // holds.
        final String picUrl = bean.url;
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.clickItem(position,picUrl);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        RelativeLayout del;
    }

    public interface GridViewCallBackListener{
        void remove(int position);
        void clickItem(int position,String url);
    }
    /**
     * Left null, delete and image taps are ignored.
     */
    GridViewCallBackListener listener;
    public void setCallBackListener(GridViewCallBackListener listener){
        this.listener = listener;
    }

}
