/*
 * Shows the check items already picked for a normal inspection task as a one-column list, with one
 * TreeBean per row showing its itemtitle. Callers push a new selection through updateAdapter,
 * which copies it into the adapter's own list and redraws. Every other method reads only that
 * copy.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;

/**
 * 新增/编辑普通点检任务时已选的检查项（模板）列表，每行显示检查项名称
 */
public class AddInspectAddMubanListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list; updateAdapter refills it, so later changes to the caller's list
     * do not appear until the next update.
     */
    private ArrayList<TreeBean> list = new ArrayList<>();
    private Context mContext;

    public AddInspectAddMubanListAdapter(Context mcontext) {
        mContext = mcontext;
    }

    /**
     * Clears before copying so rows never pile up across calls; a null argument leaves the list
     * empty and getCount returns 0.
     */
    public void updateAdapter(ArrayList<TreeBean> mlist) {
        list.clear();
        if (mlist != null) {
            list.addAll(mlist);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TreeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row brings its ViewHolder in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_add_inspect_add_muban, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_content.setText(list.get(position).itemtitle);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_content;
    }
}
