/*
 * Inspector ranking: data lists rows of rank, user, account, role and two counters; every field,
 * rank included, is a String and needs parsing before any arithmetic or numeric sort.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 点检人排行
 */
public class InspectOperatorSortEntity extends BaseEntity {
    public List<OperatorSortItem> data;

    public static class OperatorSortItem {
        public String rank;
        public String username;
        public String account;
        public String role;
        public String should_handle;
        public String handled;
    }
}
