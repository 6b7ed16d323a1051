/*
 * Shows a member's tags with one trailing "add" cell: each tag in mList becomes a text item and
 * the final extra position becomes a button that opens MemberBqManageActivity. That activity
 * receives the current tag list and the member id, which is read from the hosting
 * MemberDetailMainActivity, so the adapter must be created with that activity as its context.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.MemberBqManageActivity;
import com.dramerio.model.membermanage.activity.MemberDetailMainActivity;
import com.dramerio.model.membermanage.bean.MemberBqBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MMMemberBqAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberBqBean> mList = new ArrayList<MemberBqBean>();

    public MMMemberBqAdapter(Context context) {
        mContext = context;
    }

    public List<MemberBqBean> getAllList() {
        return mList;
    }

    /**
     * Redraws without changing data, for callers that edited the list from getAllList in place.
     */
    public void updateAdapter() {
        notifyDataSetChanged();
    }

    public void updateAdapter(List<MemberBqBean> list) {
        mList.clear();
        if (null == list || list.size() == 0) {
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the tag count to make room for the add cell, so an empty list still shows
        // it.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than a bean, because the last position has no bean
        // behind it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // Each call inflates a new view and ignores convertView, since the two layouts differ and
        // a recycled view could be of the other kind.
        if (!mList.isEmpty() && position < mList.size()) {
            view = View.inflate(mContext, R.layout.item_member_bq, null);
            TextView tv_bq = (TextView) view.findViewById(R.id.tv_bqname);
            MemberBqBean info = mList.get(position);
            tv_bq.setText(info.tag_name);
        } else {
            view = View.inflate(mContext, R.layout.item_member_bq_last, null);
            TextView tv_bqadd = (TextView) view.findViewById(R.id.tv_bqadd);
            tv_bqadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MemberBqManageActivity.class);
                    // mList is the ArrayList created at the field and never reassigned, so the
                    // Serializable cast holds.
                    intent.putExtra("my_tag_list", (Serializable) mList);
                    // Casting the context throws ClassCastException unless the adapter was built
                    // with a MemberDetailMainActivity.
                    intent.putExtra("my_user_id", ((MemberDetailMainActivity) mContext).memberBean.id);
                    mContext.startActivity(intent);
                }
            });
        }

        return view;
    }

    private class ViewHolder {
        TextView tv_bqname;
    }
}
