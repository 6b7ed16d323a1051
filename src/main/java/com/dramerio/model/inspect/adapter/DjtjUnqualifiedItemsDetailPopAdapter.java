/*
 * Popup list adapter showing, per store, the store name, its unqualified_pic count and that
 * count's share of illegal_total as a rounded percent. Both the constructor and updateAdapter copy
 * incoming entries into the adapter's own listData, so the caller's list is not kept. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DjtjUnqualifiedItemsDetailPopAdapter extends BaseAdapter {
    private Context mContext;
    List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> listData = new ArrayList<>();
    /**
     * Denominator for the percent column; when it is 0 every row shows "0%".
     */
    private int illegal_total;

    public DjtjUnqualifiedItemsDetailPopAdapter(Context context, List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> datas, int illegal_total) {
        mContext = context;
        // A null list leaves the adapter empty; otherwise the entries are copied.
        if (datas != null) {
            listData.clear();
            listData.addAll(datas);
        }
        this.illegal_total = illegal_total;
    }

    public void updateAdapter(List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> datas, int illegal_total) {
        // A null or equal list keeps the current rows, but illegal_total is still replaced and the
        // view refreshed, so the percent column follows the new total.
        if (datas != null && !datas.equals(listData)) {
            listData.clear();
            listData.addAll(datas);
        }
        this.illegal_total = illegal_total;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.pop_detail_item_layout, null);
            holder = new ViewHolder();
            holder.item_name = (TextView) contentView.findViewById(R.id.pop_detail_name);
            holder.item_num = (TextView) contentView.findViewById(R.id.pop_detail_num);
            holder.item_percentage = (TextView) contentView.findViewById(R.id.pop_detail_percent);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        holder.item_name.setText(TextUtil.isEmpty(listData.get(position).store_name) ? "" : listData.get(position).store_name);
        holder.item_num.setText(TextUtil.isEmpty(listData.get(position).unqualified_pic) ? "" : listData.get(position).unqualified_pic);
        // unqualified_pic must parse as a float. Example: "3" with illegal_total 8 gives 3*100/8 =
        // 37.5, which Math.round makes 38, shown as "38%".
        if(illegal_total!=0 && !TextUtil.isEmpty(listData.get(position).unqualified_pic))
            holder.item_percentage.setText(Math.round((Float.parseFloat(listData.get(position).unqualified_pic) * 100 / illegal_total)) + "%");
        else
            holder.item_percentage.setText("0%");
        return contentView;
    }

    private class ViewHolder {
        TextView item_name, item_num, item_percentage;
    }
}
