/*
 * Lists stores by name, marking each row's check view as selected according to the store's
 * ischoose flag. updateAdapter copies the given entries into the adapter's own list, and
 * getAdapterStoreList hands back that same list, so a caller reads the flags on the same objects
 * the rows show.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;

import java.util.ArrayList;
import java.util.List;

public class CusChooseStoreAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned list; updateAdapter refills it in place rather than replacing it.
     */
    private List<CusStoreList> mList = new ArrayList<CusStoreList>();
    private final int MAX_SELECT_STORE = 50;
    private boolean singleChoose;

    public CusChooseStoreAdapter(Context activity) {
        super();
        this.mContext = activity;
    }

    public void updateAdapter(List<CusStoreList> list) {
        this.mList.clear();
        // A null list leaves the adapter empty.
        if (null != list) {
            this.mList.addAll(list);
        }
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the row's views only for a new row; reused rows take them from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cus_choose_stoe,
                    null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            viewHolder.check = (TextView) convertView.findViewById(R.id.createCheck);
            viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CusStoreList storelist = mList.get(position);
        viewHolder.name.setText(storelist.store_name);
        // The selected state drives the check view's look, so a change to ischoose only shows
        // after notifyDataSetChanged.
        viewHolder.check.setSelected(storelist.ischoose);
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView check;
        RelativeLayout mLayout;
    }

    /**
     * Click handler that flips the given store's ischoose flag and redraws all rows.
     */
    private class CheckOnClick implements android.view.View.OnClickListener {

        private CusStoreList mIStoreList;

        public CheckOnClick(CusStoreList iStoreList) {
            this.mIStoreList = iStoreList;
        }

        @Override
        public void onClick(View v) {
            mIStoreList.ischoose = !mIStoreList.ischoose;
            notifyDataSetChanged();
        }

    }

    public List<CusStoreList> getAdapterStoreList() {
        return mList;
    }

}
