package com.dramerio.model.user.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Feedback the user sent.
 */
public class FeedbackEntity extends BaseEntity {
    private List<Feedback> data;

    public List<Feedback> getData() {
        return data;
    }

    public static class Feedback {
        private String id;
        private String user_id;
        private String b_auto_id;
        private String content;
        private String create_time;
        private String type;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getB_auto_id() {
            return b_auto_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getType() {
            return type;
        }
    }
}
