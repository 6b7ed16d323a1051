/*
 * Lists comments in a ListView with author, emoji-decoded text, a relative time label and an
 * avatar, reusing row views through a tagged ViewHolder. A delete button shows only on comments
 * whose user_id equals the current user's ID. A tap on it passes the row position to the listener
 * set by setDeleteListener. getCurrectTime turns each comment's create_time into the label by
 * comparing its age with fixed millisecond thresholds.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.RoundImageView;
import com.dramerio.model.university.R;
import com.dramerio.model.university.utils.EmojiUtil;
import com.dramerio.model.university.view.ExpandableTextView;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.play.support.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CourseCommentAdapter extends BaseAdapter {

    Context mContext;
    List<CommentsListEntity.CommentsItem> listData;
    /**
     * Optional. It stays null until setDeleteListener is called, and delete taps are ignored while
     * it is null.
     */
    onDeleteListener deleteListener;

    public CourseCommentAdapter(Context context, List<CommentsListEntity.CommentsItem> listData) {
        mContext = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.course_comment_item_layout, null);
            viewHolder.itemIcon = (RoundImageView) convertView.findViewById(R.id.comment_item_iv);
            viewHolder.itemAuther = (TextView) convertView.findViewById(R.id.comment_item_auther_tv);
            viewHolder.itemDate = (TextView) convertView.findViewById(R.id.comment_item_date_tv);
            viewHolder.itemContent = (ExpandableTextView) convertView.findViewById(R.id.comment_item_content_tv);
            viewHolder.itemDelete = (TextView) convertView.findViewById(R.id.comment_item_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.itemAuther.setText(listData.get(position).user_realname);
        viewHolder.itemContent.setText(EmojiUtil.unicodeToString(listData.get(position).text));
        viewHolder.itemDate.setText(getCurrectTime(listData.get(position).create_time));

        // Loaded for every row: an empty url shows the placeholder and cancels a load still
        // pending for the recycled view.
        ImageLoaderUtils.loadImageViewLoading(mContext,listData.get(position).user_imgurl, viewHolder.itemIcon, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());

        // Visibility is set in both branches, so a row recycled from the user's own comment does
        // not keep its delete button.
        if(AppMgrUtils.getInstance().getUserID().equals(listData.get(position).user_id)){
            viewHolder.itemDelete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.itemDelete.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that it captures this call's position,
        // replacing the listener left on a recycled view.
        viewHolder.itemDelete.setOnClickListener(  new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleteListener != null){
                    deleteListener.onDelete(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public RoundImageView itemIcon;
        public TextView itemAuther;
        public TextView itemDate;
        public ExpandableTextView itemContent;
        public TextView itemDelete;
    }

    // 评论时间：两天以上显示日期，否则显示相对时间
    private String getCurrectTime( String datetime){
        DateUtils.getInstance();
        long createtime = DateUtils.convertoDate(datetime);
        long now = System.currentTimeMillis();
        long diffTime = now - createtime;
        String s;
        if(diffTime > 86400000L *2){
            // Formats in the device's default time zone and locale. DateFormat.format accepts the
            // long epoch milliseconds as a Number.
            SimpleDateFormat  dateFormat = new SimpleDateFormat("MM-dd");
            s = dateFormat.format(createtime);
        }else if(diffTime > 86400000L){
            s = mContext.getString(R.string.university_string_yesterday);
        }else if(diffTime > 86400000L /2){
            s = mContext.getString(R.string.university_string_twelve_hour_ago);
        }else if(diffTime > 86400000L /4){
            s = mContext.getString(R.string.university_string_six_hour_ago);
        }else if(diffTime > 3600000L){
            s = mContext.getString(R.string.university_string_one_hour_ago);
        }else if(diffTime > 3600000L/2){
            s = mContext.getString(R.string.university_string_30_minutes_ago);
        }else{
            s = mContext.getString(R.string.university_string_just);
        }

        return s;
    }

    public void setDeleteListener(onDeleteListener l){
        this.deleteListener = l;
    }

    public interface onDeleteListener{
        void onDelete(int position);
    }
}
