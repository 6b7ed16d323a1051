/*
 * Shows CusStoreList rows with each store's name and a check marker whose selected state mirrors
 * ischoose.
 */
package com.dramerio.model.thridpart.activity.common.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;

import java.util.ArrayList;
import java.util.List;

public class CusChooseStoreAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter's own list of rows, refilled by updateAdapter, so the caller can clear and reuse
     * the list it passed in.
     */
    private List<CusStoreList> mList = new ArrayList<>();
    private final int MAX_SELECT_STORE = 50;
    private boolean singleChoose;

    public CusChooseStoreAdapter(Context activity) {
        this.mContext = activity;
    }

    /**
     * 更新门店列表
     *
     */
    public void updateAdapter(List<CusStoreList> list) {
        mList.clear();
        // A null list leaves the adapter empty.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated and its holder stored as the tag only when no old
        // view is given.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cus_choose_stoe, null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.check = (TextView) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CusStoreList store = mList.get(position);
        holder.name.setText(store.store_name);
        // Row state is rebound on every call, so a recycled view never keeps the previous row's
        // check.
        holder.check.setSelected(store.ischoose);

        return convertView;
    }

    public List<CusStoreList> getAdapterStoreList() {
        // Returns the internal list itself, not a copy, so changes to its items show on the next
        // redraw.
        return mList;
    }

    private class CheckOnClick implements View.OnClickListener {
        private CusStoreList mIStoreList;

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
}
