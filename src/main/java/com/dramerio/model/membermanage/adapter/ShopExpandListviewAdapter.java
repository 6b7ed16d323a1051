/*
 * Feeds an expandable list of members grouped by date: each inner list is one group, the group
 * header shows the date text of its first member, and each child row shows name, last arrival
 * time, visit count, a round avatar and a row of tags. getNextPage uses the paging fields carried
 * on the last loaded member to decide whether another page should be requested. The outer list is
 * replaced through updateAdapter, which keeps the inner lists as given rather than copying them.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopExpandListviewAdapter extends BaseExpandableListAdapter {
    /**
     * Each inner list is one group; group and child indexes map directly onto these two list
     * levels.
     */
    private ArrayList<ArrayList<MemberBean>> mList = new ArrayList<ArrayList<MemberBean>>();
    private Context mContext;
    DisplayImageOptions options;

    public ShopExpandListviewAdapter(Context context) {
        mContext = context;
        // One options object is shared by all rows: the same circular placeholder is shown while
        // loading, for an empty URI and on failure, and images are cached in memory and on disk,
        // decoded as RGB_565 and drawn as circles.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_picture_circle)
                .showImageForEmptyUri(R.drawable.image_default_picture_circle)
                .showImageOnFail(R.drawable.image_default_picture_circle)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).build();
    }

    public void updateAdapter(ArrayList<ArrayList<MemberBean>> mListCopy) {
        mList.clear();
        if (null == mListCopy || mListCopy.size() == 0) {
        } else {
            // Only references to the inner lists are added, so changes the caller makes to those
            // lists show up here after the next redraw.
            mList.addAll(mListCopy);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public List<MemberBean> getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).size();
    }

    @Override
    public MemberBean getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.expandlist_item_group, null);
            groupHolder.item_record_time = (TextView) convertView.findViewById(R.id.item_record_time);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The header is taken from the group's first member, so an empty group gets no header text
        // set here.
        if (getGroup(groupPosition).size() > 0) {
            groupHolder.item_record_time.setText(getChild(groupPosition, 0).dateYMDandWeek);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.expandlist_item_child, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_left);
            holder.flowlayout = (FlowLayout) convertView.findViewById(R.id.flowlayout);
            // Tag styling is set once when the row is created, since it is the same for every
            // child.
            holder.flowlayout.setLayoutBg(R.drawable.img_bq_bg2);
            holder.flowlayout.setTextColor(Color.parseColor("#999999"));
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        MemberBean info = getChild(groupPosition, childPosition);
        // Empty name, time or count all fall back to the same repeatcustomer5 string.
        holder.tv_name.setText(TextUtils.isEmpty(info.realname) ? mContext.getString(R.string.repeatcustomer5) : info.realname);
        holder.tv_time.setText(TextUtils.isEmpty(info.last_arrive_time) ? mContext.getString(R.string.repeatcustomer5) : info.last_arrive_time);
        holder.tv_count.setText(String.format(mContext.getString(R.string.info_module_name_membermanage7), TextUtils.isEmpty(info.num) ? mContext.getString(R.string.repeatcustomer5) : info.num));
        if (!TextUtils.isEmpty(info.imgurl)) {
            ImageLoader.getInstance().displayImage(info.imgurl, holder.image, options);
        } else {
            // Loading the fallback through the image loader as a drawable URI lets the same
            // circular displayer and options apply to it.
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_default_picture_circle, holder.image, options);
        }
        List<MemberBqBean> mBqList = new ArrayList<>();
        // Tags come from the comma-separated tag_name, used only when tag_id is also non-empty;
        // blank pieces are skipped, so "VIP,,New" yields two tags, "VIP" and "New".
        if (!TextUtils.isEmpty(info.tag_id) && !TextUtils.isEmpty(info.tag_name)) {
            String[] names = info.tag_name.split(",");
            if (null != names && names.length > 0) {
                for (String name : names) {
                    if (!TextUtils.isEmpty(name.trim())) {
                        MemberBqBean bqbean = new MemberBqBean(name);
                        mBqList.add(bqbean);
                    }
                }
            }
        }

        if (!mBqList.isEmpty()) {
            holder.flowlayout.setVisibility(View.VISIBLE);
            holder.flowlayout.setRows(1);
            holder.flowlayout.addBqList(mBqList);
        } else {
            holder.flowlayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the page number to load next, or -1 when nothing more is expected. The number of
     * members across all groups is compared with the count field of the last member in the last
     * group; if fewer are loaded, that member's page plus one is returned. For example 25 loaded
     * members with count "40" and page "2" give 3, while 40 loaded give -1.
     */
    public int getNextPage() {
        int nextPage = -1;
        // An empty adapter or an empty last group also gives -1.
        if (null != mList && !mList.isEmpty()) {
            if (null != getGroup(mList.size() - 1) && !getGroup(mList.size() - 1).isEmpty()) {
                // A non-numeric count or page makes parseInt throw, the exception is swallowed,
                // and the method returns -1.
                try {
                    List<MemberBean> lastGroupList = getGroup(mList.size() - 1);
                    int allsize = 0;
                    for (List<MemberBean> list : mList) {
                        allsize = allsize + list.size();
                    }
                    nextPage = allsize < Integer.parseInt(lastGroupList.get(lastGroupList.size() - 1).count) ? Integer.parseInt(lastGroupList.get(lastGroupList.size() - 1).page) + 1 : -1;
                } catch (Exception e) {
                }
            }
        }
        return nextPage;
    }

    class GroupHolder {
        TextView item_record_time;

    }

    class ChildHolder {
        ImageView image;
        TextView tv_name;
        TextView tv_count;
        TextView tv_time;
        FlowLayout flowlayout;
    }

}
