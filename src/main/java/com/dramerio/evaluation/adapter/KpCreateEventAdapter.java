/*
 * Lists inspection events for creating or reviewing them. Each row shows a picture, name, score
 * and address, plus either a remark box in create mode or a time and a status badge in review
 * mode, chosen by the isCreate flag fixed in the constructor. A checkbox writes isChoose back onto
 * the event bean and shows or hides the row's extra section, so the selection lives in the bean,
 * not in the view. The designate field shows the event's assignees, falling back to the shop
 * owner's name. Tapping it starts the assignor picker for a result, and updateAdapter(pos, list)
 * puts a returned list back onto that row.
 */
package com.dramerio.evaluation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.evaluation.bean.KpEventBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.module.bean.Shopowner;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 基层巡检  创建事件adapter
 */

public class KpCreateEventAdapter extends BaseAdapter {
    /**
     * This public field holds the rows; getView and the click handler both index into it by
     * position.
     */
    public List<KpEventBean> mList = new ArrayList<KpEventBean>();
    private Activity mContext;
    private boolean isCreate;
    /**
     * When true, the score line shows event.score with a unit suffix; otherwise it shows a
     * disqualification label. The flag is read on each bind, and setIsScore does not refresh, so a
     * change shows after the next notifyDataSetChanged.
     */
    private boolean isScore;

    public void setShopowner(Shopowner shopowner) {
        this.shopowner = shopowner;
    }

    /**
     * The shop owner is the default assignee: its name fills empty designate fields and its id
     * seeds the picker list.
     */
    private Shopowner shopowner;

    public boolean isScore() {
        return isScore;
    }

    public void setIsScore(boolean isScore) {
        this.isScore = isScore;
    }

    public KpCreateEventAdapter(Activity context, boolean isCreate) {
        mContext = context;
        this.isCreate = isCreate;
    }

    /**
     * Replaces all rows only when the new list has items; a null or empty list keeps the current
     * rows but still refreshes the view.
     */
    public void updateAdapter(List<KpEventBean> list) {
        if (list != null && list.size() != 0) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores an assignee list on the row at pos; a pos at or past the end is ignored and nothing
     * is refreshed.
     */
    public void updateAdapter(int pos, ArrayList<TreeBean> list) {
        if (mList != null && mList.size() > pos) {
            mList.get(pos).treeBeen = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KpEventBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.kpcreateevent_item, null);
            holder.kpCreateEvent_Check = (CheckBox) convertView.findViewById(R.id.kpCreateEvent_Check);
            holder.kpCreateEvent_pic = (CacheImageView) convertView.findViewById(R.id.kpCreateEvent_pic);
            holder.kpCreateEvent_name = (TextView) convertView.findViewById(R.id.kpCreateEvent_name);
            holder.kpCreateEvent_time = (TextView) convertView.findViewById(R.id.kpCreateEvent_time);
            holder.kpCreateEvent_score = (TextView) convertView.findViewById(R.id.kpCreateEvent_score);
            holder.kpCreateEvent_address = (TextView) convertView.findViewById(R.id.kpCreateEvent_address);
            holder.kpCreateEvent_remark = (TextView) convertView.findViewById(R.id.kpCreateEvent_remark);
            holder.kpCreateEvent_status = (TextView) convertView.findViewById(R.id.kpCreateEvent_status);
            holder.kpCreateEvent_designate = (TextView) convertView.findViewById(R.id.kpCreateEvent_designate);
            holder.kpCreateEvent_remark_ll = (LinearLayout) convertView.findViewById(R.id.kpCreateEvent_remark_ll);
            holder.kpCreateEvent_hide = (LinearLayout) convertView.findViewById(R.id.kpCreateEvent_hide);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final KpEventBean event = mList.get(position);
        // The listener is removed before setChecked, so restoring a recycled row's state does not
        // fire the previous row's listener and write into that row's bean.
        holder.kpCreateEvent_Check.setOnCheckedChangeListener(null);
        holder.kpCreateEvent_Check.setChecked(event.isChoose);
        holder.kpCreateEvent_hide.setVisibility(event.isChoose ? View.VISIBLE : View.GONE);
        holder.kpCreateEvent_pic.setImageUrl(event.picUrl);
        // This final copy lets the anonymous listener keep pointing at this row's holder and bean.
        final ViewHolder finalHolder = holder;
        holder.kpCreateEvent_Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                event.isChoose = isChecked;
                finalHolder.kpCreateEvent_hide.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        holder.kpCreateEvent_name.setText(event.name);
        // isCreate never changes after construction, so hiding the time or status view here needs
        // no matching reset for recycled rows.
        if (!isCreate)
            holder.kpCreateEvent_time.setText(event.time);
        else
            holder.kpCreateEvent_time.setVisibility(View.GONE);
        if (isScore)
            holder.kpCreateEvent_score.setText(event.score + mContext.getString(R.string.kp_event_feng));
        else
            holder.kpCreateEvent_score.setText(R.string.kp_disqualification);
        holder.kpCreateEvent_address.setText(event.address);
        holder.kpCreateEvent_remark.setText(event.remark);
        // In review mode the whole remark container is hidden, and only create mode shows the
        // remark.
        if (isCreate)
            holder.kpCreateEvent_remark.setText(event.remark);
        else {
            holder.kpCreateEvent_remark_ll.setVisibility(View.GONE);
        }

        //事件状态 0未处理，1已处理，2已终审
        if (!isCreate) {
            if (event.status == 0) {
                holder.kpCreateEvent_status.setText(mContext.getString(R.string.kpevent_needdeal));
                holder.kpCreateEvent_status.setBackgroundResource(R.drawable.dramerio_shape_radiogroup_left_right_f76360);
            } else if (event.status == 1) {
                holder.kpCreateEvent_status.setText(mContext.getString(R.string.kpevent_dealed));
                holder.kpCreateEvent_status.setBackgroundResource(R.drawable.dramerio_shape_radiogroup_left_right_5ac0bb);
            } else if (event.status == 2) {
                holder.kpCreateEvent_status.setText(mContext.getString(R.string.kpevent_acceptance));
                holder.kpCreateEvent_status.setBackgroundResource(R.drawable.dramerio_shape_radiogroup_left_right_589dda);
            }
        } else
            holder.kpCreateEvent_status.setVisibility(View.GONE);

        // Names are joined with commas and the last comma is cut off, so titles A and B give
        // "A,B". Without assignees the shop owner's name is shown, and with neither the text is
        // left as it was.
        if (event.treeBeen != null && event.treeBeen.size() > 0) {
            ArrayList<TreeBean> treeBeen = event.treeBeen;
            StringBuffer sb = new StringBuffer();
            for (TreeBean treeBean : treeBeen) {
                sb.append(treeBean.itemtitle).append(",");
            }
            holder.kpCreateEvent_designate.setText(sb.substring(0, sb.length() - 1));
        } else if (shopowner != null && shopowner.ownerName != null) {
            holder.kpCreateEvent_designate.setText(shopowner.ownerName);
        }
        // The listener carries the row position, which is passed to the picker as "pos".
        holder.kpCreateEvent_designate.setOnClickListener(new DesignateUserClick(position));


        return convertView;
    }


    /**
     * 指定人员
     */
    private class DesignateUserClick implements View.OnClickListener {
        private int pos;

        public DesignateUserClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // userZprList starts out as the bean's own list. If that list exists but is empty, and
            // the owner id is non-empty, the shop owner is added to the bean's list itself; only a
            // null list gets a new one.
            final ArrayList<TreeBean> treeBeen = mList.get(pos).treeBeen;
            ArrayList<TreeBean> userZprList = treeBeen;
            if ((userZprList == null || userZprList.size() == 0) && shopowner != null && shopowner.ownerId != null && shopowner.ownerId.length() > 0) {
                if(userZprList==null)userZprList = new ArrayList<TreeBean>();
                TreeBean treeBean = new TreeBean(shopowner.ownerId, shopowner.ownerName);
                userZprList.add(treeBean);
            }
            KpEventBean event = mList.get(pos);

            // Sends the preselected assignees, the event id under EXTRA_STORE_ID and the row
            // position. Request code 1 is the code the host activity receives back, and
            // startActivityForResult is why mContext is typed as an Activity.
            Intent intent = new Intent(mContext, CommChooseAssignorActivity.class);
            intent.putExtra("EXTRA_LIST", userZprList);
            intent.putExtra("EXTRA_STORE_ID", event.id);
            intent.putExtra("pos", pos);
            mContext.startActivityForResult(intent, 1);
        }
    }

    private class ViewHolder {
        CheckBox kpCreateEvent_Check;
        CacheImageView kpCreateEvent_pic;
        TextView kpCreateEvent_name;
        TextView kpCreateEvent_time;
        TextView kpCreateEvent_score;
        TextView kpCreateEvent_address;
        TextView kpCreateEvent_designate;
        TextView kpCreateEvent_remark;
        LinearLayout kpCreateEvent_hide;
        TextView kpCreateEvent_status;
        LinearLayout kpCreateEvent_remark_ll;
    }
}
