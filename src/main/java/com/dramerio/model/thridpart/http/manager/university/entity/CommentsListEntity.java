/*
 * Gives one page of comments with author id, name, avatar and creation time. has_more is an int
 * flag and total an int count, while every item field is a String.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 课程评论列表（分页）。
 */
public class CommentsListEntity extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int has_more;
        public int total;
        public List<CommentsItem> list;
    }

    public static class CommentsItem {
        public String comments_id;
        /**
         * A string, so any ordering by time needs parsing first.
         */
        public String create_time;
        public String text;
        public String user_id;
        public String user_imgurl;
        public String user_realname;
    }
}
