/*
 * Renders each ItemsBean as a row with its title, a hege/buhege toggle pair, a nested image grid
 * and a tv_shouqi note button, and writes toggle clicks straight back into the bean's hege field.
 * When check_type is "2" the row is read-only: the toggles ignore clicks, only the toggle matching
 * hege is shown, every image opens in CommPicActivity and nothing can be removed. Otherwise the
 * row is editable. The nested PatrolPlanMubanImageAdapter reports removals and clicks back here,
 * and this class edits the bean's pic list in place and refreshes. Tapping a trailing add-button
 * entry opens a PhotoSelectPopwidow, whose choice is forwarded with the row's bean to the
 * registered CallBackListener.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.CommPicActivity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckItemInfoEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.pop.PhotoSelectPopwidow;

import java.util.ArrayList;
import java.util.List;

public class PatrolPlanMubanDetailListAdapter extends BaseAdapter {
    private List<PlanCheckItemInfoEntity.ItemsBean> mList = new ArrayList<>();
    private Context mContext;
     /**
      * Image count at which the pic list holds only real pictures and no add-button entry;
      * remove() uses it to bring the add entry back when a picture is taken out.
      */
     public static final int MAX_IMAGE_NUM = 3;
    public PatrolPlanMubanDetailListAdapter(Context activity) {
        this.mContext = activity;
    }

    /**
     * A null list keeps the current rows but still refreshes. A non-null list is kept by
     * reference, so the hege and pic edits made by this adapter land in the caller's beans.
     */
    public void updateAdapter(List<PlanCheckItemInfoEntity.ItemsBean> list) {
        if (list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PlanCheckItemInfoEntity.ItemsBean getItem(int position) {
        return mList.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_patrolplan_muban_detail, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
            holder.tv_hege = (TextView) convertView.findViewById(R.id.tv_hege);
            holder.tv_buhege = (TextView) convertView.findViewById(R.id.tv_buhege);
            holder.tv_shouqi = (TextView) convertView.findViewById(R.id.tv_shouqi);
            holder.rel_hege = (RelativeLayout) convertView.findViewById(R.id.rel_hege);
            holder.rel_buhege = (RelativeLayout) convertView.findViewById(R.id.rel_buhege);
            holder.lay_all_has_data = (LinearLayout) convertView.findViewById(R.id.lay_all_has_data);
            holder.lay_all_no_has_data = (LinearLayout) convertView.findViewById(R.id.lay_all_no_has_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every listener below is rebuilt on each bind and captures this bean, so a recycled row
        // view always acts on the item now at this position.
        final PlanCheckItemInfoEntity.ItemsBean mDetailBean = mList.get(position);
        holder.name.setText(mDetailBean.title);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first; the else branch clears the icon because a recycled row may still
        // carry it.
        if("2".equals(mDetailBean.check_type)){
            Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_ai);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            holder.name.setCompoundDrawables(drawable1,null,null,null);
        }else{
            holder.name.setCompoundDrawables(null,null,null,null);
        }
        // hege 1 selects tv_hege, 0 selects tv_buhege, and any other value selects neither. In "2"
        // mode only the matching toggle's layout is visible, and both are hidden when hege is
        // neither.
        if ("2".equals(mDetailBean.check_type)) {
            if (mDetailBean.hege == 1) {
                holder.rel_hege.setVisibility(View.VISIBLE);
                holder.rel_buhege.setVisibility(View.GONE);
                holder.tv_hege.setSelected(true);
            } else if (mDetailBean.hege == 0) {
                holder.rel_hege.setVisibility(View.GONE);
                holder.rel_buhege.setVisibility(View.VISIBLE);
                holder.tv_buhege.setSelected(true);
            } else {
                holder.rel_hege.setVisibility(View.GONE);
                holder.rel_buhege.setVisibility(View.GONE);
            }
        } else {
            holder.rel_hege.setVisibility(View.VISIBLE);
            holder.rel_buhege.setVisibility(View.VISIBLE);
            if (mDetailBean.hege == 1) {
                holder.tv_hege.setSelected(true);
                holder.tv_buhege.setSelected(false);
            } else if (mDetailBean.hege == 0) {
                holder.tv_hege.setSelected(false);
                holder.tv_buhege.setSelected(true);
            } else {
                holder.tv_hege.setSelected(false);
                holder.tv_buhege.setSelected(false);
            }
        }
        // A fresh image adapter is made on every bind over the bean's own pic list, so the
        // in-place removals and additions in remove() are shown when the row is rebound.
        final PatrolPlanMubanImageAdapter imgdapter = new PatrolPlanMubanImageAdapter(mContext, mDetailBean.check_type);
        holder.gridview.setAdapter(imgdapter);
        final ArrayList<PlanCheckItemInfoEntity.PatrolPlanImageBean> imgs = mDetailBean.pic;
        imgdapter.upAdapter(imgs);

        // pic must be non-null here, since size() is called on it directly; an empty list hides
        // the grid.
        if (imgs.size() == 0) {
            holder.gridview.setVisibility(View.GONE);
        } else {
            holder.gridview.setVisibility(View.VISIBLE);
        }
        // For "2" an item with no pictures shows lay_all_no_has_data in place of lay_all_has_data;
        // other types always show lay_all_has_data.
        if("2".equals(mDetailBean.check_type)){
            if(imgs.size() == 0){
                holder.lay_all_has_data.setVisibility(View.GONE);
                holder.lay_all_no_has_data.setVisibility(View.VISIBLE);
            }else{
                holder.lay_all_has_data.setVisibility(View.VISIBLE);
                holder.lay_all_no_has_data.setVisibility(View.GONE);
            }
        }else{
            holder.lay_all_has_data.setVisibility(View.VISIBLE);
            holder.lay_all_no_has_data.setVisibility(View.GONE);
        }
        imgdapter.setCallBackListener(new PatrolPlanMubanImageAdapter.GridViewCallBackListener() {
            @Override
            public void remove(int position) {
                // Read-only rows ignore delete taps entirely.
                if(!"2".equals(mDetailBean.check_type)){
                    PlanCheckItemInfoEntity.PatrolPlanImageBean bean = imgs.get(position);
                    // the trailing "add" button cannot be removed
                    if (position == imgs.size() - 1 && bean.addButtonFlag) {
                    } else {
                        // With 3 real photos and no add entry, removing index 0 first appends an
                        // add entry (size 4), then removes index 0, leaving 2 photos plus the add
                        // entry.
                        if (imgs.size() == MAX_IMAGE_NUM && !imgs.get(imgs.size() - 1).addButtonFlag) {
                            imgs.add(new PlanCheckItemInfoEntity.PatrolPlanImageBean(true));
                        }
                        imgs.remove(position);
                        // Refreshing the outer list rebinds this row, which builds a new grid
                        // adapter over the edited list.
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void clickItem(int position, String url) {
                // In "2" mode every tap opens the picture viewer with the tapped URL; in editable
                // mode only the trailing add-button entry opens the photo popup.
                if ("2".equals(mDetailBean.check_type)) {
                    Intent picdetail = new Intent(mContext, CommPicActivity.class);
                    picdetail.putExtra("extra_pic_url", url);
                    mContext.startActivity(picdetail);
                } else {
                    PlanCheckItemInfoEntity.PatrolPlanImageBean bean = imgs.get(position);
                    if (position == imgs.size() - 1 && bean.addButtonFlag) {
                        // One popup is created lazily and shared by every row. Its listener is
                        // replaced on each add tap, so takephoto and tuku report the bean of the
                        // row tapped last.
                        if (mPhotoSelectPopwidow == null) {
                            mPhotoSelectPopwidow = new PhotoSelectPopwidow(mContext);
                        }
                        mPhotoSelectPopwidow.showPopupWindow();
                        mPhotoSelectPopwidow.setCallBackListener(new PhotoSelectPopwidow.CallBackListener() {
                            @Override
                            public void takephoto() {
                                if (listener != null) {
                                    listener.takephoto(mDetailBean);
                                }
                            }

                            @Override
                            public void tuku() {
                                if (listener != null) {
                                    listener.tuku(mDetailBean);
                                }
                            }
                        });
                    }else{
                        Intent picdetail = new Intent(mContext, CommPicActivity.class);
                        picdetail.putExtra("extra_pic_url", url);
                        mContext.startActivity(picdetail);
                    }
                }
            }
        });
        // Copied to a final local so the click listeners toggle the views from this bind.
        final ViewHolder finalHolder = holder;
        holder.tv_hege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the other toggle first keeps the pair exclusive, and tapping a selected
                // toggle again unselects it. For example, with hege 1, tapping tv_hege sets hege
                // to -1; tapping tv_buhege then sets hege to 0.
                if(!"2".equals(mDetailBean.check_type)){
                    finalHolder.tv_buhege.setSelected(false);
                    finalHolder.tv_hege.setSelected(finalHolder.tv_hege.isSelected() ? false : true);
                    if (finalHolder.tv_hege.isSelected()) {
                        mDetailBean.hege = 1;
                    } else {
                        mDetailBean.hege = -1;
                    }
                }
            }
        });

        holder.tv_buhege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"2".equals(mDetailBean.check_type)){
                    finalHolder.tv_hege.setSelected(false);
                    finalHolder.tv_buhege.setSelected(finalHolder.tv_buhege.isSelected() ? false : true);
                    if (finalHolder.tv_buhege.isSelected()) {
                        mDetailBean.hege = 0;
                    } else {
                        mDetailBean.hege = -1;
                    }
                }
            }
        });

        // Passes the bean, its position and the tapped view to benzhuclick so the owner can edit
        // the note.
        holder.tv_shouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.benzhuclick(mDetailBean,position,v);
                }
            }
        });

        // TextUtils.isEmpty treats null as empty, so a missing note and a blank note get the same
        // label.
        if(!TextUtils.isEmpty(mDetailBean.note)){
            holder.tv_shouqi.setText("\u5df2\u5907\u6ce8");
        }else{
            holder.tv_shouqi.setText("\u5907\u6ce8");
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        LinearLayout lay_all_has_data;
        LinearLayout lay_all_no_has_data;
        TextView tv_hege, tv_buhege, tv_shouqi;
        GridView gridview;
        RelativeLayout rel_hege, rel_buhege;
    }

    PhotoSelectPopwidow mPhotoSelectPopwidow;

    /**
     * takephoto and tuku come from the popup choice made for an editable row's add button;
     * benzhuclick comes from tv_shouqi in any row.
     */
    public interface CallBackListener {

        void takephoto(PlanCheckItemInfoEntity.ItemsBean detail);

        void tuku(PlanCheckItemInfoEntity.ItemsBean detail);

        void benzhuclick(PlanCheckItemInfoEntity.ItemsBean detail,int position,View v);
    }

    /**
     * May be null; every call site checks it before use.
     */
    public CallBackListener listener;

    public void setCallBackListener(CallBackListener l) {
        this.listener = l;
    }

}
