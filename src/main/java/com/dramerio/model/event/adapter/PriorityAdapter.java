/*
 * Shows priority levels as a single-choice list and titles each row with text built from the
 * item's priority code and its seconds. The one selected item is mChoose. isCheck compares by
 * priority value, so any bean with the same code marks the row. A tap sets mChoose, reports it to
 * the hosting activity through CallBack and redraws the list. updateAdapter(List) loads the items
 * and updateAdapter(PriorityBean) sets the selection, falling back to the first item with priority
 * "2" when given null, which only finds something once the list is loaded.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.http.entity.PriorityEntity;

import java.util.ArrayList;
import java.util.List;

public class PriorityAdapter extends BaseAdapter {
    private Context mContext;
    private List<PriorityEntity.PriorityBean> mList;
    private PriorityEntity.PriorityBean mChoose;
    public CallBack callBack;

    public PriorityAdapter(Context activity) {
        mContext=activity;
        mList = new ArrayList<PriorityEntity.PriorityBean>();
        // The context is cast to CallBack, so the activity passed in must implement it or
        // construction throws ClassCastException.
        callBack=(CallBack)activity;
    }

    /**
     * Replaces all items; the list must be non-null, since addAll throws on null.
     */
    public void updateAdapter(List<PriorityEntity.PriorityBean> list) {
        if(null!=mList){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Null means there is no saved choice, so the default is applied; any other bean becomes the
     * selection even if it is not one of the loaded items.
     */
    public void updateAdapter(PriorityEntity.PriorityBean obj) {
        if (obj == null) {
            init();
        } else {
            mChoose=obj;
        }
        notifyDataSetChanged();
    }

    /**
     * Picks the first item whose priority is "2", and leaves mChoose as it was if none matches.
     * Each item's priority must be non-null, because equals is called on it.
     */
    private void init() {
        if(null!=mList){
            for (PriorityEntity.PriorityBean item : mList) {
                if(item.priority.equals("2")){
                    mChoose=item;
                    break;
                }
            }
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
            holder= new ViewHolder();
            convertView = View.inflate(mContext, R.layout.priority_item, null);
            holder.name = (TextView)convertView.findViewById(R.id.tvPriorityName);
            holder.check= (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final PriorityEntity.PriorityBean priorityBean = mList.get(position);
        holder.name.setText(getTitle(priorityBean));
        holder.check.setChecked(isCheck(mChoose, priorityBean));
        holder.check.setOnClickListener(new CheckOnClick(priorityBean));
        holder.mLayout.setOnClickListener(new CheckOnClick(priorityBean));
        return convertView;
    }
    /**
     * False when either bean or either priority is missing, so no row is checked before a
     * selection exists.
     */
    private boolean isCheck(PriorityEntity.PriorityBean obj1, PriorityEntity.PriorityBean obj2) {
        boolean flag = false;
        if (obj1 == null || obj2 == null) return flag;
        if (TextUtils.isEmpty(obj1.priority) || TextUtils.isEmpty(obj2.priority)) return flag;
        flag = obj1.priority.equals(obj2.priority) ? true : false;
        return flag;
    }

    /**
     * Chooses a string resource by priority code, replaces every "0" character in it with a
     * number, then appends a unit string and ")". Unknown codes, a missing priority or seconds
     * value, and unparsable seconds all give an empty title.
     */
    private String getTitle(PriorityEntity.PriorityBean priorityBean) {
        if (priorityBean == null) return "";
        String TAF = "";
        String seconds = priorityBean.seconds;
        if (TextUtils.isEmpty(seconds)) return TAF;
        try {
            // hour is whole hours, day is whole days, and moudHour is the hours left after the
            // whole days; 93600 seconds gives hour 26, day 1, moudHour 2.
            long second = Long.parseLong(seconds);
            long hour = second / 3600;
            long day = hour / 24;
            long moudHour = (second / 3600) % 24;
            if (TextUtils.isEmpty(priorityBean.priority)) return TAF;
            // Priority "1" always counts in hours, so 86400 seconds shows 24 with the hour unit.
            if (priorityBean.priority.equals("1")) {
                TAF = mContext.getResources().getString(R.string.jj_24_hour_1);
                TAF = TAF.replace("0", hour + "") + mContext.getResources().getString(R.string.hour) + ")";
            } else if (priorityBean.priority.equals("2")) {
                // Under a day, hours are shown (7200 seconds gives 2 hours); an exact number of
                // days shows days only (172800 gives 2 days); otherwise days are followed by the
                // leftover hours (93600 gives 1 day 2 hours). Codes "3" and "4" follow the same
                // three cases with their own resource.
                if (day == 0) {
                    TAF = mContext.getResources().getString(R.string.zc_3_day_1);
                    TAF = TAF.replace("0", hour + "") + mContext.getResources().getString(R.string.hour) + ")";
                } else if (moudHour == 0) {
                    TAF = mContext.getResources().getString(R.string.zc_3_day_1);
                    TAF = TAF.replace("0", day + "") + mContext.getResources().getString(R.string.day) + ")";
                } else {
                    TAF = mContext.getResources().getString(R.string.zc_3_day_1);
                    TAF = TAF.replace("0", day + "") + mContext.getResources().getString(R.string.day) + moudHour + mContext.getResources().getString(R.string.hour) + ")";
                }
            } else if (priorityBean.priority.equals("3")) {
                if (day == 0) {
                    TAF = mContext.getResources().getString(R.string.yb_7_day_1);
                    TAF = TAF.replace("0", hour + "") + mContext.getResources().getString(R.string.hour) + ")";
                } else if (moudHour == 0) {
                    TAF = mContext.getResources().getString(R.string.yb_7_day_1);
                    TAF = TAF.replace("0", day + "") + mContext.getResources().getString(R.string.day) + ")";
                } else {
                    TAF = mContext.getResources().getString(R.string.yb_7_day_1);
                    TAF = TAF.replace("0", day + "") + mContext.getResources().getString(R.string.day) + moudHour + mContext.getResources().getString(R.string.hour) + ")";
                }
            } else if (priorityBean.priority.equals("4")) {
                if (day == 0) {
                    TAF = mContext.getResources().getString(R.string.bjj_15_day_1);
                    TAF = TAF.replace("0", hour + "") + mContext.getResources().getString(R.string.hour) + ")";
                } else if (moudHour == 0) {
                    TAF = mContext.getResources().getString(R.string.bjj_15_day_1);
                    TAF = TAF.replace("0", day + "") + mContext.getResources().getString(R.string.day) + ")";
                } else {
                    TAF = mContext.getResources().getString(R.string.bjj_15_day_1);
                    TAF = TAF.replace("0", day + "") + mContext.getResources().getString(R.string.day) + moudHour + mContext.getResources().getString(R.string.hour) + ")";
                }
            }
        } catch (Exception e) {
            // A NumberFormatException from non-numeric seconds ends up here and gives an empty
            // title.
            e.printStackTrace();
            TAF = "";
        }
        return TAF;
    }

    private class CheckOnClick implements View.OnClickListener {
        private PriorityEntity.PriorityBean mPriorityBean;

        public CheckOnClick(PriorityEntity.PriorityBean priorityBean) {
            mPriorityBean = priorityBean;
        }

        @Override
        public void onClick(View v) {
            // There is no toggle: tapping the selected row again keeps it selected and still
            // reports it with flag true.
            mChoose = mPriorityBean;
            callBack.currentCheckStore(mChoose, true);
            notifyDataSetChanged();
        }
    }
    private class ViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }
    public interface CallBack {
        public void currentCheckStore(PriorityEntity.PriorityBean priorityBean, boolean flag);
    }
    /**
     * May be null until a bean is passed in, a row is tapped, or the priority "2" default is
     * found.
     */
    public PriorityEntity.PriorityBean getChoose() {
        return mChoose;
    }
}
