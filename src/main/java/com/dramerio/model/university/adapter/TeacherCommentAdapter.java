package com.dramerio.model.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListCursorEntity;

import com.dramerio.model.university.utils.EmojiUtil;

import java.util.List;

/**
 * 讲师直播页的评论列表：每行“姓名：评论内容”。
 */
public class TeacherCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentsListCursorEntity.CommentsCursorItem> mList;

    public TeacherCommentAdapter(Context context, List<CommentsListCursorEntity.CommentsCursorItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CommentsListCursorEntity.CommentsCursorItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CommentsListCursorEntity.CommentsCursorItem item = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.user_realname + "：" + EmojiUtil.unicodeToString(item.text));
        return convertView;
    }
}
