/*
 * Renders a preset grid in which each row is either an add entry or a named preset with checked
 * and default markers. updateList is how content changes: it clears the shared mList, optionally
 * puts a fresh PresetEntity.Obj first, copies the given presets after it and notifies. getView
 * resets each row to its normal look and then applies the state fields of that row's object. The
 * drawables and colors for each state are loaded once in the constructor and shared by every row.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerPresetAdapter extends BaseAdapter {

    /**
     * Public and read directly by getItem and getView; changing its contents outside updateList
     * needs a notifyDataSetChanged call before the change shows.
     */
    public List<PresetEntity.Obj> mList;

    private Context mContext;
    private Drawable mDrawableNormal;
    private Drawable mDrawableSelect;
    private Drawable mDrawableDefaultNormal;
    private Drawable mDrawableDefaultSelect;
    private Drawable mDrawableAdd;
    private int mColorNormal;
    private int mColorSelect;

    public PlayerPresetAdapter(Context mContext) {
        this.mContext = mContext;
        Resources resources = mContext.getResources();
        mColorNormal = resources.getColor(R.color.textcolor333333);
        mColorSelect = resources.getColor(R.color.yellowFF860D);

        // Each drawable is loaded once with its bounds set to its minimum width and height, and
        // the same instance is reused by every row.
        mDrawableDefaultNormal = mContext.getResources().getDrawable(R.drawable.player_v3_ptz_preset_20_normal);
        mDrawableDefaultNormal.setBounds(0, 0, mDrawableDefaultNormal.getMinimumWidth(), mDrawableDefaultNormal.getMinimumHeight());
        mDrawableDefaultSelect = mContext.getResources().getDrawable(R.drawable.player_v3_ptz_preset_20_select);
        mDrawableDefaultSelect.setBounds(0, 0, mDrawableDefaultSelect.getMinimumWidth(), mDrawableDefaultSelect.getMinimumHeight());
        mDrawableAdd = mContext.getResources().getDrawable(R.drawable.player_v3_ptz_preset_add);
        mDrawableAdd.setBounds(0, 0, mDrawableAdd.getMinimumWidth(), mDrawableAdd.getMinimumHeight());

        mDrawableNormal = mContext.getResources().getDrawable(R.drawable.player_v3_preset_bg_normal);
        mDrawableNormal.setBounds(0, 0, mDrawableNormal.getMinimumWidth(), mDrawableNormal.getMinimumHeight());
        mDrawableSelect = mContext.getResources().getDrawable(R.drawable.player_v3_preset_bg_select);
        mDrawableSelect.setBounds(0, 0, mDrawableSelect.getMinimumWidth(), mDrawableSelect.getMinimumHeight());

        mList = new ArrayList<>();

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;

        if (null == convertView) {
            mHolder = new ViewHolder();
            final LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.item_player_preset, parent, false);
            mHolder.txt = (TextView) convertView.findViewById(R.id.item_preset);
            mHolder.img_default_logo = (ImageView)convertView.findViewById(R.id.item_preset_default_logo);
            mHolder.ly = convertView.findViewById(R.id.item_preset_ly);
            mHolder.img = (ImageView) convertView.findViewById(R.id.item_preset_image);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Every call binds the row, so a recycled view never keeps its previous content.
        {
            PresetEntity.Obj obj = (PresetEntity.Obj) getItem(position);
            // Defaults are restored before the switch so each branch only sets what differs. For
            // example, a recycled view that last showed a checked default preset, reused for an
            // unchecked plain one, goes back to the normal background, the normal color, a hidden
            // logo and no image.
            mHolder.ly.setBackground(mDrawableNormal);
            mHolder.txt.setTextColor(mColorNormal);
            mHolder.img_default_logo.setVisibility(View.GONE);
            mHolder.ly.setVisibility(View.VISIBLE);
            mHolder.img.setImageDrawable(null);
            switch (obj.status){
                // Status -1 is drawn as the add entry: the labelled layout is hidden, the text is
                // cleared, and only the add drawable shows.
                case -1:
                    mHolder.ly.setVisibility(View.GONE);
                    mHolder.txt.setText("");
                    mHolder.img.setImageDrawable(mDrawableAdd);
                    break;

                // Any other status is a named preset. isChecked picks the select background and
                // color, and isDefault adds the logo in the select or normal variant that matches.
                default:
                    mHolder.txt.setText(obj.name);
                    if (obj.isChecked) {
                        mHolder.ly.setBackground(mDrawableSelect);
                        mHolder.txt.setTextColor(mColorSelect);
                        if (obj.isDefault) {
                            mHolder.img_default_logo.setImageDrawable(mDrawableDefaultSelect);
                            mHolder.img_default_logo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(obj.isDefault) {
                            mHolder.img_default_logo.setImageDrawable(mDrawableDefaultNormal);
                            mHolder.img_default_logo.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Holds a row's four child views; ly is the labelled background container that the add entry
     * hides.
     */
    public class ViewHolder {
        public TextView txt;
        public View ly;
        public ImageView img;
        public ImageView img_default_logo;
    }

    /**
     * Stored listener whose callbacks identify a row by its index.
     */
    private OnChildClickListener mOnChildClickListener ;

    public void setOnChildClickListener(OnChildClickListener mOnChildClickListener) {
        this.mOnChildClickListener = mOnChildClickListener;
    }

    public interface OnChildClickListener {
        public abstract void onClick(int index);

        public abstract void onLongClick(int index);
    }

    /**
     * The parameter shadows the field, so this.mList is the adapter's list and mList is the
     * caller's. Element references are copied in, so later changes to the caller's list don't
     * affect the rows, but edits to the objects themselves do. With isHaveAddBtn true, index 0
     * holds the extra object and the presets move to index 1 onward.
     */
    public void updateList(List<PresetEntity.Obj> mList, boolean isHaveAddBtn) {
        this.mList.clear();
        if (isHaveAddBtn) this.mList.add(new PresetEntity.Obj());
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
}
