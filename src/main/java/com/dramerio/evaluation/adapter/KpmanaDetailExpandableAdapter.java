/*
 * Shows an evaluation's detail as an expandable list. Each group is a section title, and its
 * children are the items scored within it, each with a title, remark, score and one picture. The
 * type string passed at construction picks the score display for every child: "1" draws a pass,
 * fail or invalid icon, and any other value shows the raw score as text. Rows come in through
 * updateAdapter, which replaces the whole list.
 */
package com.dramerio.evaluation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class KpmanaDetailExpandableAdapter extends BaseExpandableListAdapter {
    private BaseActivity mContext;
    private List<EvaluationManagerDetailEntity.Content> mList;
    /**
     * Score display mode. It is compared with equals in getChildView, so it must not be null.
     */
    private String type;

    public KpmanaDetailExpandableAdapter(BaseActivity context,String type) {
        this.mContext = context;
        this.type = type;
        mList = new ArrayList<>();
    }

    /**
     * Clears before adding, so each call replaces the sections instead of appending to them.
     */
    public void updateAdapter(List<EvaluationManagerDetailEntity.Content> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public EvaluationManagerDetailEntity.Items getChild(int groupPosition, int childPosition) {
        // Children are read by index from the section's items list.
        return mList.get(groupPosition).items.get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).items.size();
    }

    @Override
    public EvaluationManagerDetailEntity.Content getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when the list is replaced.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupviewholder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.kpmanadetailitem, null);
            groupviewholder = new GroupViewHolder();
            groupviewholder.kpmanaGroupName = (TextView) convertView.findViewById(R.id.kpmanaGroupName);
            convertView.setTag(groupviewholder);
        } else {
            groupviewholder = (GroupViewHolder) convertView.getTag();
        }

        // Group rows show only the section title; the child rows carry all the scoring detail.
        EvaluationManagerDetailEntity.Content item = mList.get(groupPosition);

        groupviewholder.kpmanaGroupName.setText(item.title);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder holder;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.kpmanadetailexpanditem, null);
            holder.kpmanadetail_expanditem_standard = (TextView) convertView.findViewById(R.id.kpmanadetail_expanditem_standard);
            holder.kpmanadetail_expanditem_remark = (EditText) convertView.findViewById(R.id.kpmanadetail_expanditem_remark);
            holder.kpmanadetail_expanditem_score = (ImageView) convertView.findViewById(R.id.kpmanadetail_expanditem_score);
            holder.kpmanadetail_expanditem_score_tv = (TextView) convertView.findViewById(R.id.kpmanadetail_expanditem_score_tv);
            holder.kpmanadetail_expanditem_pic = (CacheImageView) convertView.findViewById(R.id.kpmanadetail_expanditem_pic);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        // The branches below set the visibility of both score widgets explicitly, because recycled
        // child views keep the previous item's state.
        EvaluationManagerDetailEntity.Items item1 = mList.get(groupPosition).items.get(childPosition);

        holder.kpmanadetail_expanditem_standard.setText(item1.title);
        holder.kpmanadetail_expanditem_remark.setText(item1.remark);
        // ignore is checked before score, so an ignored item shows the invalid icon whatever its
        // score. Example: ignore "1" with score "1" gives the invalid icon, ignore "0" with score
        // "1" gives the pass icon, and any other score gives the fail icon.
        if(type.equals("1")) {
            holder.kpmanadetail_expanditem_score.setVisibility(View.VISIBLE);
            holder.kpmanadetail_expanditem_score_tv.setVisibility(View.GONE);
            if (item1.ignore.equals("1")) {
                holder.kpmanadetail_expanditem_score.setImageResource(R.drawable.kaishikaoping_wuxiao_chengsexianxin);
            } else if (item1.score.equals("1")) {
                holder.kpmanadetail_expanditem_score.setImageResource(R.drawable.kaishikaoping_hege_chengsexianxin);
            } else
                holder.kpmanadetail_expanditem_score.setImageResource(R.drawable.kaishikaoping_buhege_chengsexianxin);
        }else{
            // Other modes hide the icon and show the score string as it arrives.
            holder.kpmanadetail_expanditem_score.setVisibility(View.GONE);
            holder.kpmanadetail_expanditem_score_tv.setVisibility(View.VISIBLE);
            holder.kpmanadetail_expanditem_score_tv.setText(item1.score);
        }


        // Only the first picture is shown. With a null or empty list the image view is
        // hidden.
        if (item1.pic_list != null && item1.pic_list.size() > 0) {
            holder.kpmanadetail_expanditem_pic.setVisibility(View.VISIBLE);
            holder.kpmanadetail_expanditem_pic.setImageUrl(item1.pic_list.get(0).url);
        } else {
            // INVISIBLE, unlike GONE, keeps the picture's space, so rows with and without a
            // picture keep the same layout.
            holder.kpmanadetail_expanditem_pic.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupViewHolder {
        CheckBox kpstartGroupcheck;
        TextView kpmanaGroupName;

    }

    public class PositionViewHolder {
        TextView kpmanadetail_expanditem_standard;
        ImageView kpmanadetail_expanditem_score;
        EditText kpmanadetail_expanditem_remark;
        CacheImageView kpmanadetail_expanditem_pic;
        TextView kpmanadetail_expanditem_score_tv;

    }


}
