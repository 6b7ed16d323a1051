package com.dramerio.model.university.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.university.entity.CourseEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.university.R;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.List;

/**
 * 我的课程列表：封面、标题；直播课程（type "2"）显示角标和直播状态图标。
 */
public class MyCourseAdapter extends BaseAdapter {

    private static final String STATE_WILL_LIVE = "1";   // 即将直播
    private static final String STATE_LIVING = "3";      // 正在直播
    private static final String STATE_LIVE_OVER = "4";   // 直播结束

    private Context mContext;
    private List<CourseEntity.CourseItem> mListdata;

    public MyCourseAdapter(Context context, List<CourseEntity.CourseItem> listdata) {
        this.mContext = context;
        this.mListdata = listdata;
    }

    @Override
    public int getCount() {
        return mListdata.size();
    }

    @Override
    public CourseEntity.CourseItem getItem(int position) {
        return mListdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.course_collect_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.live_course = (TextView) convertView.findViewById(R.id.live_tv);
            holder.status_icon = (ImageView) convertView.findViewById(R.id.course_status_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseEntity.CourseItem item = mListdata.get(position);
        holder.title.setText(item.title);
        // Loaded for every row: a null url shows the placeholder and cancels a load still pending
        // for the recycled view.
        ImageLoaderUtils.loadImageViewLoading(mContext, item.cover_url, holder.icon, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());
        if ("2".equals(item.type)) {
            holder.live_course.setVisibility(View.VISIBLE);
            holder.status_icon.setVisibility(View.VISIBLE);
            if (STATE_WILL_LIVE.equals(item.state)) {
                holder.status_icon.setImageResource(R.drawable.icon_university_course_not_start);
            } else if (STATE_LIVING.equals(item.state)) {
                holder.status_icon.setImageResource(R.drawable.icon_university_course_live);
            } else if (STATE_LIVE_OVER.equals(item.state)) {
                holder.status_icon.setImageResource(R.drawable.icon_university_course_end);
            } else {
                holder.status_icon.setImageResource(0);
            }
        } else {
            holder.live_course.setVisibility(View.GONE);
            holder.status_icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView live_course;
        public ImageView status_icon;
    }
}
