/*
 * Supplies the cells of a chart legend grid from a list of ChartBean entries, each cell showing a
 * color swatch or a drawable beside a text label. A cell's layout, circle or plain, is chosen once
 * when its view is inflated, and a ViewHolder tag lets recycled views skip the child lookups.
 * Gravity and ellipsize settings live in shared fields, so upAdapter and updateTxtEllipsize change
 * every cell on the refresh they trigger. Taps on a label are passed to the click listener with
 * the cell's position.
 */
package lecho.lib.hellocharts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.R;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.view.CircleView;

public class ChartGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor's list reference, so the list the caller passes in is the one
     * upAdapter later clears and refills.
     */
    private List<ChartBean> list = new ArrayList();
    private boolean mCircle = false;
    /**
     * When positive, caps the reported cell count; zero keeps the full list.
     */
    private int maxSize = 0;
    private ChartAddGridUtils.OnItemClickListener mOnItemClickListener = null;
    ChartAddGridUtils.GridViewTxtEllipsize mTxtEllipsize = ChartAddGridUtils.GridViewTxtEllipsize.Middle;
    ChartAddGridUtils.TypeGravity mTypeGravity;

    public ChartGridAdapter(Context mContext, List<ChartBean> list, boolean mCircle, ChartAddGridUtils.OnItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mCircle = mCircle;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemClickListener(ChartAddGridUtils.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setCircle(boolean mCircle) {
        this.mCircle = mCircle;
    }

    /**
     * Copies newlist before clearing because newlist may be this same list object, and clearing
     * first would then leave nothing to add back. A null newlist changes only the stored gravity
     * and triggers no refresh.
     */
    public void upAdapter(List<ChartBean> newlist, ChartAddGridUtils.TypeGravity mTypeGravity) {
        this.mTypeGravity = mTypeGravity;
        if (newlist != null) {
            List<ChartBean> copy = new ArrayList<ChartBean>(newlist);
            this.list.clear();
            this.list.addAll(copy);
            notifyDataSetChanged();
        }
    }

    public void updateTxtEllipsize(ChartAddGridUtils.GridViewTxtEllipsize end) {
        this.mTxtEllipsize = end;
        notifyDataSetChanged();
    }

    /**
     * For example, maxSize 4 with six entries shows four cells; any value of zero or below falls
     * back to the list size.
     */
    public int getCount() {
        if (this.maxSize > 0) {
            return this.maxSize;
        }
        return this.list.size();
    }

    public ChartBean getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The circle flag is read only here, so after setCircle, recycled views keep the
            // layout they were first inflated with.
            if (this.mCircle) {
                convertView = View.inflate(this.mContext, R.layout.item_chartgridview_circle, null);
            } else {
                convertView = View.inflate(this.mContext, R.layout.item_chartgridview, null);
            }
            holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.img_color = (ImageView) convertView.findViewById(R.id.img_color);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChartBean chartBean = this.list.get(position);
        // A nonzero drawable resource takes precedence over the color, and 0 means none.
        if (chartBean.drawable_res != 0) {
            holder.img_color.setVisibility(View.VISIBLE);
            holder.tv_color.setVisibility(View.GONE);
            holder.img_color.setBackgroundResource(chartBean.drawable_res);
        } else {
            holder.img_color.setVisibility(View.GONE);
            holder.tv_color.setVisibility(View.VISIBLE);
            // A swatch inflated in circle mode is a CircleView, which takes the color directly
            // rather than as a background.
            if (holder.tv_color instanceof CircleView) {
                ((CircleView) holder.tv_color).setColor(chartBean.color);
            } else {
                holder.tv_color.setBackgroundColor(chartBean.color);
            }
        }
        holder.tv_content.setText(TextUtils.isEmpty(chartBean.content) ? "" : chartBean.content);
        // A fresh listener is set on every bind so the captured position matches the entry now
        // shown, even in a recycled view.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (ChartGridAdapter.this.mOnItemClickListener != null) {
                    ChartGridAdapter.this.mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // Anything but Center, including null, aligns left.
        if (this.mTypeGravity == ChartAddGridUtils.TypeGravity.Center) {
            holder.layout.setGravity(Gravity.CENTER);
        } else {
            holder.layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        // End truncates at the tail and caps the label at 10 ems; every other value, the default
        // Middle included, truncates in the middle.
        if (ChartAddGridUtils.GridViewTxtEllipsize.End == this.mTxtEllipsize) {
            holder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
            holder.tv_content.setMaxEms(10);
        } else {
            holder.tv_content.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        return convertView;
    }

    public void setMaxSize(int size) {
        this.maxSize = size;
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views so findViewById runs once per inflated view rather than on every
     * bind.
     */
    private class ViewHolder {
        ImageView img_color;
        LinearLayout layout;
        TextView tv_color;
        TextView tv_content;

        private ViewHolder() {
        }
    }
}
