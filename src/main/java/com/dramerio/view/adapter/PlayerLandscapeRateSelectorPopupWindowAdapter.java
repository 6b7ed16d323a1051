/*
 * Turns an array of rate values into a popup list, showing each one as the label RateConfigure
 * produces and highlighting the entry equal to the current rate given at construction.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.view.opengl.RateConfigure;

public class PlayerLandscapeRateSelectorPopupWindowAdapter extends BaseAdapter {

    private Context mContext;
    private String mRateSelected;
    /**
     * Raw rate values; the selection is compared against these, not against the displayed labels.
     */
    private String[] mRateArrays;
    private int mColorNormal;
    private int mColorSelect;


    public PlayerLandscapeRateSelectorPopupWindowAdapter (Context context, String currentRate, String[] rateArrays) {
        this.mContext = context;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.white);
        mColorSelect = resources.getColor(R.color.yellowFF860D);
        mRateSelected = currentRate;
        mRateArrays = rateArrays;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRateArrays == null ? 0 : mRateArrays.length;
    }

    @Override
    public Object getItem(int i) {
        return mRateArrays[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView viewHolder;
        // The tag holds the TextView itself, since each row has only that one child to bind.
        if(null == view) {
            view = View.inflate(mContext, R.layout.player_v3_popup_rate_selectore_landscape_adapter, null);
            viewHolder = (TextView)view.findViewById(R.id.player_v3_popup_rate_selectore_landscape_adapter_name);
           view.setTag(viewHolder);
        } else {
            viewHolder = (TextView)view.getTag();
        }

        // configureRate receives the whole array and the index, not just the single value at that
        // position.
        viewHolder.setText(RateConfigure.getInstance().configureRate(mRateArrays, i));
        // Selection is plain string equality, so currentRate must exactly match an array entry for
        // any row to be highlighted.
        viewHolder.setTextColor(TextUtils.equals(mRateArrays[i], mRateSelected) ? mColorSelect : mColorNormal);

        return view;
    }
}
