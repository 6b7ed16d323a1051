/*
 * Backs an expandable list in which each group is one key of an insertion-ordered map and its
 * children are the FaceXfDetailBean records stored under that key. updateAdapter swaps in a new
 * map and refreshes. The group and child getters then reach the map by position, copying its
 * entries into a list on each call. Each group header shows the date of its first child. Each
 * child row shows a name and four counts, and has two click handlers: one reports the bean to a
 * registered ExpandCallBackListener, the other opens a store detail screen through ActivityUtils.
 * The paging helpers read the cursor, total count and page number from the last bean of the last
 * group.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FaceXfDetailBean;
import com.dramerio.model.membermanage.util.ActivityUtils;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CusXfShopExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Used both to inflate rows and as the context handed to ActivityUtils when a store name is
     * clicked.
     */
    private Context context;
    /**
     * May stay null, in which case clicks on tv_shopdetail do nothing.
     */
    private ExpandCallBackListener listener;

    public CusXfShopExpandListAdapter(Context mcontext){
        this.context = mcontext;
    }

    /**
     * Insertion order of the keys defines group positions. The map starts empty, so the list shows
     * no groups until updateAdapter supplies data.
     */
    LinkedHashMap<String,ArrayList<FaceXfDetailBean>> linkedHashMap = new LinkedHashMap<>();

    @Override
    public int getGroupCount() {
        return linkedHashMap.keySet().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // LinkedHashMap has no indexed access, so the entries are copied into a list in insertion
        // order and indexed there. Position 0 is the first key inserted. An out-of-range
        // groupPosition throws IndexOutOfBoundsException from list.get.
        List<Map.Entry<String,ArrayList<FaceXfDetailBean>>> list = new ArrayList<Map.Entry<String,ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());
        Map.Entry<String,ArrayList<FaceXfDetailBean>> entry = list.get(groupPosition);

        return entry.getValue().size();
    }

    @Override
    public ArrayList<FaceXfDetailBean> getGroup(int groupPosition) {
        List<Map.Entry<String,ArrayList<FaceXfDetailBean>>> list = new ArrayList<Map.Entry<String,ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());
        Map.Entry<String,ArrayList<FaceXfDetailBean>> entry = list.get(groupPosition);
        return entry.getValue();
    }

    @Override
    public FaceXfDetailBean getChild(int groupPosition, int childPosition) {
        // Goes through getGroup, so each child lookup also copies the whole entry set once.
        return getGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class GroupViewHolder {
        TextView g_tv_date;
    }

    class ChildrenViewHolder {
        TextView c_tv_line;
        TextView tv_storename, tv_shopdetail, tv_ddgk, tv_kds, tv_sppzs, tv_gmjs;
        LinearLayout lay_bg;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_xfshop_date, null);
            groupViewHolder.g_tv_date = (TextView) convertView.findViewById(R.id.g_tv_date);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Requires every group list to hold at least one bean, because the header date is taken
        // from child 0 of the group.
        groupViewHolder.g_tv_date.setText(getChild(groupPosition,0).date);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder childrenViewHolder = new ChildrenViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_xfshop_child, null);
            childrenViewHolder.lay_bg = (LinearLayout) convertView.findViewById(R.id.lay_bg);
            childrenViewHolder.tv_shopdetail = (TextView) convertView.findViewById(R.id.tv_shopdetail);
            childrenViewHolder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            childrenViewHolder.tv_ddgk = (TextView) convertView.findViewById(R.id.tv_ddgk);
            childrenViewHolder.tv_kds = (TextView) convertView.findViewById(R.id.tv_kds);
            childrenViewHolder.tv_sppzs = (TextView) convertView.findViewById(R.id.tv_sppzs);
            childrenViewHolder.tv_gmjs = (TextView) convertView.findViewById(R.id.tv_gmjs);
            childrenViewHolder.c_tv_line = (TextView) convertView.findViewById(R.id.c_tv_line);
            convertView.setTag(childrenViewHolder);
        } else {
            childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
        }
        // Both branches are needed because a recycled row keeps the visibility set for its
        // previous position. INVISIBLE hides c_tv_line on a group's last child but keeps its
        // space.
        if(childPosition == getGroup(groupPosition).size()-1){
            childrenViewHolder.c_tv_line.setVisibility(View.INVISIBLE);
        }else{
            childrenViewHolder.c_tv_line.setVisibility(View.VISIBLE);
        }
        final FaceXfDetailBean bean = getChild(groupPosition, childPosition);
        // Each count goes through StringUtils.getIntStr, is parsed as a long and is printed back
        // with String.valueOf, so the row shows the parsed number rather than the raw field.
        long all = Long.parseLong(StringUtils.getIntStr(bean.all));
        long kds = Long.parseLong(StringUtils.getIntStr(bean.trade_count));
        long sppzs = Long.parseLong(StringUtils.getIntStr(bean.commodity_type_count));
        long gmjs = Long.parseLong(StringUtils.getIntStr(bean.commodity_count));

        childrenViewHolder.tv_storename.setText(TextUtils.isEmpty(bean.group_name) ? "--" : bean.group_name);
        childrenViewHolder.tv_ddgk.setText(String.valueOf(all));
        childrenViewHolder.tv_kds.setText(String.valueOf(kds));
        childrenViewHolder.tv_sppzs.setText(String.valueOf(sppzs));
        childrenViewHolder.tv_gmjs.setText(String.valueOf(gmjs));
        // Listeners are replaced on every bind, so a recycled row reports the bean it now shows
        // and not the one it was first built for.
        childrenViewHolder.tv_shopdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.shopDetailOnclick(bean);
                }
            }
        });
        childrenViewHolder.tv_storename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ActivityUtils is made on each click and is given the store id and group
                // name of the bean captured for this row.
                ActivityUtils activityUtils = new ActivityUtils();
                activityUtils.startToStoreDetailActivity(bean.store_id, bean.group_name,context);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    public void updateAdapter(LinkedHashMap<String,ArrayList<FaceXfDetailBean>> map) {
        // A null map keeps the current data, but the list is still told to refresh.
        if(map != null) {
            linkedHashMap = map;
        }
        notifyDataSetChanged();
    }
    public void setExpandCallBackListener(ExpandCallBackListener listener){
        this.listener = listener;
    }

    public interface ExpandCallBackListener{
        void shopDetailOnclick(FaceXfDetailBean bean);
    }

    /**
     * Returns the next_cursor of the last bean in the last group. It returns null when the map is
     * empty, and also when any exception is thrown, for example because the last group is empty.
     */
    public String getNextCursor(){
        String nextCursor = null;
        if(linkedHashMap != null && !linkedHashMap.isEmpty()) {
            try {
                List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> list = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());

                List<FaceXfDetailBean> faceXfDetailBeanList = getGroup(list.size() - 1);

                nextCursor = faceXfDetailBeanList.get(faceXfDetailBeanList.size()-1).next_cursor;

            } catch (Exception e) {
            }
        }
        return nextCursor;
    }
    /**
     * Sums the sizes of all groups and compares the sum with the count field of the last bean. Any
     * exception, such as an unparsable count, leaves the result false.
     */
    public boolean isHasNextPage(){
        boolean isHasNext = false;
        if(linkedHashMap != null && !linkedHashMap.isEmpty()) {
            try {
                List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> list = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());

                long currentCount = 0;
                for(int i = 0;i<list.size();i++) {
                    ArrayList<FaceXfDetailBean> beans = getGroup(i);
                    currentCount += beans.size();
                }

                List<FaceXfDetailBean> faceXfDetailBeanList = getGroup(list.size() - 1);

                // Example: groups of 3 and 2 beans give currentCount 5; a last bean with count
                // "12" gives 12 > 5, so another page exists.
                long totalCount = Long.parseLong(faceXfDetailBeanList.get(faceXfDetailBeanList.size()-1).count);
                isHasNext = totalCount > currentCount;

            } catch (Exception e) {
            }
        }
        return isHasNext;
    }
    /**
     * Returns the last bean's page plus one as a string, for example "3" becomes "4". With an
     * empty map, getGroup(-1) throws, and the catch returns null, as it does for a non-numeric
     * page.
     */
    public String nextPage(){
        String newPage = null;
        try {
            List<Map.Entry<String, ArrayList<FaceXfDetailBean>>> list = new ArrayList<Map.Entry<String, ArrayList<FaceXfDetailBean>>>(linkedHashMap.entrySet());

            List<FaceXfDetailBean> faceXfDetailBeanList = getGroup(list.size() - 1);

            String pageNum = faceXfDetailBeanList.get(faceXfDetailBeanList.size()-1).page;
            newPage = String.valueOf((Long.parseLong(pageNum) + 1));

        } catch (Exception e) {
        }
        return newPage;
    }
}
