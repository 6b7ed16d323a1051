/*
 * Shows a list of event records, and each row gives an event type label, the property name, the
 * creation time and a status label. updateAdapter replaces the whole list and redraws. getView
 * formats each field through string resources from the Context. A status of "0" selects one label
 * and the execute text color, and any other value selects the other label and the close color.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPicsEvent;

import java.util.ArrayList;
import java.util.List;

public class PicsEventAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    private List<IPicsEvent> mList;


    public PicsEventAdapter(Context context) {

        // Kept for getString and getResources in getView, which the inflater alone does not
        // provide.
        mContext = context;

        mInflater = LayoutInflater.from(context);

        mList = new ArrayList<IPicsEvent>();

    }


    public void updateAdapter(List<IPicsEvent> data) {

        mList.clear();

        // Null data leaves the list empty, because it is cleared first.
        mList.addAll(data == null ? mList : data);

        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return mList.size();
    }


    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Rows are inflated with a null parent, which raises the InflateParams lint warning that this
     * annotation silences.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;

        if (null == convertView) {

            holderView = new HolderView();

            convertView = mInflater.inflate(R.layout.layout_itemview_pics_detail_item, null);

            holderView.mTvType = (TextView) convertView.findViewById(R.id.tv_itemview_pics_type);

            holderView.mTvAttri = (TextView) convertView.findViewById(R.id.tv_itemview_pics_attri);

            holderView.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_pics_time);

            holderView.mTvStatus = (TextView) convertView.findViewById(R.id.tv_itemview_pics_status);

            holderView.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_itemview_pics_click);

            convertView.setTag(holderView);

        } else {

            holderView = (HolderView) convertView.getTag();

        }

        IPicsEvent pics = mList.get(position);

        String strEventType;

        // equals is called on the literal, so a null event type takes the else branch instead of
        // throwing.
        if ("0".equals(pics.getEventType())) {

            strEventType = "\u81ea\u52a8\u5de1\u5e97";

        } else {

            strEventType = "\u81ea\u52a8\u5de1\u5e97";

        }

        holderView.mTvType.setText(mContext.getString(R.string.info_pics_detail_eventtype, strEventType));

        // Only the text "0" sets bState; null or any other value takes the second label and the
        // close color.
        boolean bState = "0".equals(pics.getEventStatus());

        holderView.mTvStatus.setText(bState ? "\u5f85\u5904\u7406" : "\u5df2\u5904\u7406");

        holderView.mTvStatus.setTextColor(mContext.getResources().getColor(bState ? R.color.textcolor_plan_execute : R.color.textcolor_plan_close));

        // The time string from the record is inserted into a formatted resource string without
        // being parsed.
        holderView.mTvTime.setText(mContext.getString(R.string.info_pics_detail_eventtime, pics.getCreateTime()));

        holderView.mTvAttri.setText(mContext.getString(R.string.info_pics_detail_eventattri, pics.getPropertyName()));

        holderView.mRlClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    private class HolderView {

        TextView mTvType;

        TextView mTvAttri;

        TextView mTvTime;

        TextView mTvStatus;

        RelativeLayout mRlClick;

    }

}
