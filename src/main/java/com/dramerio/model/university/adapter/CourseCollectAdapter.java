/*
 * Shows collected courses in a ListView and reuses row views through a ViewHolder stored as the
 * view's tag. Each row gets a title and a cover image. Items whose type is "2" also show a live
 * label and a status icon chosen from state, and other items hide both. Every branch sets the row
 * alpha, because a recycled view may still carry the 0.7 alpha of an earlier row.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.university.entity.CourseCollectEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.university.R;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.List;

public class CourseCollectAdapter extends BaseAdapter {

    /**
     * Compared with equals against each item's state string, so a null state falls through to the
     * unknown-state branch.
     */
    private static final String STATE_WILL_LIVE = "1";   // 即将直播
    private static final String STATE_LIVING = "3";      // 正在直播
    private static final String STATE_LIVE_OVER = "4";   // 直播结束

    private Context mContext;
    private List<CourseCollectEntity.CollectItem> mListdata;

    public CourseCollectAdapter(Context context, List<CourseCollectEntity.CollectItem> listdata) {
        super();
        this.mContext = context;
        this.mListdata = listdata;
    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's list reference, so the size is read live on each call.
        return mListdata.size();
    }

    @Override
    public CourseCollectEntity.CollectItem getItem(int position) {
        return mListdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A view is inflated only when there is none to reuse. Its four child views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.course_collect_item_layout, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.title = (TextView)convertView.findViewById(R.id.item_title);
            holder.live_course = (TextView)convertView.findViewById(R.id.live_tv);
            holder.status_icon = (ImageView)convertView.findViewById(R.id.course_status_iv);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.title.setText(mListdata.get(position).title);
        // Loaded for every row: a null url shows the placeholder and cancels a load still pending
        // for the recycled view.
        ImageLoaderUtils.loadImageViewLoading(mContext, mListdata.get(position).cover_url, holder.icon, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());

        // The literal comes first, so a null type reads as not live instead of throwing.
        if("2".equals(mListdata.get(position).type)){
            holder.live_course.setVisibility(View.VISIBLE);
            holder.status_icon.setVisibility(View.VISIBLE);
            convertView.setAlpha(1);
            if (STATE_WILL_LIVE.equals(mListdata.get(position).state)) {
                holder.status_icon.setImageResource(R.drawable.icon_university_course_not_start);
            } else if (STATE_LIVING.equals(mListdata.get(position).state)) {
                holder.status_icon.setImageResource(R.drawable.icon_university_course_live);
            } else if ( STATE_LIVE_OVER.equals(mListdata.get(position).state)) {
                holder.status_icon.setImageResource(R.drawable.icon_university_course_end);
            } else {
                // Any other state, null included, clears the icon with resource id 0 and dims the
                // row to 0.7 alpha, while the live label stays visible.
                holder.status_icon.setImageResource(0);
                convertView.setAlpha((float) 0.7);
            }
        }else{
            // Hides both live views and restores alpha to 1, undoing whatever a recycled view last
            // showed.
            holder.live_course.setVisibility(View.GONE);
            holder.status_icon.setVisibility(View.GONE);
            convertView.setAlpha(1);
        }

        return convertView;
    }
    private class ViewHolder{
        public ImageView icon;
        public TextView title;
        public TextView live_course;
        public ImageView status_icon;
    }
}
