/*
 * List adapter for weekday options: each WeekBean shows its name, with a check mark when ischoose
 * is true. updateAdapter replaces the items and redraws them. Rows share the single-choose item
 * layout and recycle a tagged ViewHolder. Selection state is read here but never changed.
 */
package com.dramerio.model.thridpart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.common.WeekBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选/多选列表: 名称, 选中的项打勾
 */
public class CommSelectWeekAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Filled by copying, so later changes to the caller's list show only after updateAdapter,
     * though the WeekBean objects are shared.
     */
    private List<WeekBean> mList = new ArrayList<>();

    public CommSelectWeekAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<WeekBean> list) {
        // Cleared first, so each update replaces the previous items.
        mList.clear();
        // A null list leaves no rows.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WeekBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the id, so it is not the WeekBean's own id field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.thridpart_item_single_choose, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_single_choose_name);
            holder.mIvCheck = (ImageView) convertView.findViewById(R.id.iv_item_single_choose_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeekBean bean = mList.get(position);
        holder.mTvName.setText(bean.name);
        // INVISIBLE holds the icon's space, so checked and unchecked rows line up.
        holder.mIvCheck.setVisibility(bean.ischoose ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        TextView mTvName;
        ImageView mIvCheck;
    }
}
