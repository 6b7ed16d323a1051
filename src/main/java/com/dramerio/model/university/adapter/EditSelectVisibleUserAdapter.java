/*
 * Grid adapter that shows each chosen visible user's real_name in the platform's single-text
 * layout. It holds the caller's list as given, so changes the caller makes show after
 * notifyDataSetChanged.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailsEntity;

import java.util.List;

/**
 * 编辑课程时已选的可见人员：每格显示一个人的姓名。
 */
public class EditSelectVisibleUserAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseDetailsEntity.DetailVisibleUser> mList;

    public EditSelectVisibleUserAdapter(Context context, List<CourseDetailsEntity.DetailVisibleUser> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; an empty list shows no cells.
        return mList.size();
    }

    @Override
    public CourseDetailsEntity.DetailVisibleUser getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; only its text is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Position must be within the list, or get throws.
        CourseDetailsEntity.DetailVisibleUser item = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.real_name);
        return convertView;
    }
}
