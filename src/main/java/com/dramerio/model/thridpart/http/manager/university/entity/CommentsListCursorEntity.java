/*
 * Holds a cursor-paged batch of comments, each carrying only the author's real name and the text.
 * The next_cursor string takes the place of CommentsListEntity's has_more and total.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按游标取的课程评论（讲师直播页）。
 */
public class CommentsListCursorEntity extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String next_cursor;
        public List<CommentsCursorItem> list;
    }

    public static class CommentsCursorItem {
        public String user_realname;
        public String text;
    }
}
