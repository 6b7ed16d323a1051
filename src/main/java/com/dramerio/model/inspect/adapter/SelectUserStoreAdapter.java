/*
 * Backs a list view of CusStoreList stores, showing each store's name and reflecting its ischoose
 * flag as the selected state of a check view. Callers push data through updateAdapter, which
 * copies the entries into the adapter's own list. They read that same live list back through
 * getAdapterStoreList, so flag changes on the entries are seen by both sides. Rows are recycled
 * through a ViewHolder kept as the view tag.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;

import java.util.ArrayList;
import java.util.List;

public class SelectUserStoreAdapter extends BaseAdapter {
    /**
     * Never replaced, only cleared and refilled, so a reference obtained from getAdapterStoreList
     * keeps tracking later updates.
     */
    private List<CusStoreList> mList = new ArrayList<CusStoreList>();
    private Context mContext = null;

    public SelectUserStoreAdapter(Context activity) {
        mContext = activity;
    }

    /**
     * A null list empties the adapter instead of failing; for example, passing null after three
     * stores leaves getCount at 0.
     */
    public void updateAdapter(List<CusStoreList> list) {
        mList.clear();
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
    public CusStoreList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled row is offered; the holder then spares repeated
        // findViewById lookups on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_add_inspect_add_userstore, null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.check = (TextView) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CusStoreList store = mList.get(position);
        holder.name.setText(store.store_name);
        // Selected state follows ischoose, so the list must be rebound whenever that flag changes
        // on an entry.
        holder.check.setSelected(store.ischoose);
        return convertView;
    }

    /**
     * Flips the bound entry's ischoose and calls notifyDataSetChanged so getView redraws the
     * check's selected state.
     */
    private class CheckOnClick implements View.OnClickListener {
        private CusStoreList mIStoreList = null;

        public CheckOnClick(CusStoreList iStoreList) {
            mIStoreList = iStoreList;
        }

        @Override
        public void onClick(View v) {
            mIStoreList.ischoose = !mIStoreList.ischoose;
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView name;
        TextView check;
        RelativeLayout mLayout;
    }

    /**
     * Hands out the internal list itself, so edits the caller makes appear in the adapter on the
     * next notifyDataSetChanged.
     */
    public List<CusStoreList> getAdapterStoreList() {
        return mList;
    }
}
