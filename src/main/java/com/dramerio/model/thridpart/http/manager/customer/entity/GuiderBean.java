/*
 * Describes one guider: identity, contact, store, bound account and bound customers, plus boolean
 * flags for selection and for the outcome of add, edit and delete. Each row keeps its own page
 * number and has_more copy for paging.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;


import java.io.Serializable;

/**
 * 导购：翻页时每行记下所在页和 has_more；isXxxSuccess 用于把操作结果经 EventBus 通知列表
 */
public class GuiderBean implements Serializable {
    public String user_id;
    public String name;
    public String mobile;
    public String img_url;
    public String store_id;
    public String store_name;
    public String bind_account;
    public String bind_customer;
    public String mark;
    public boolean isSelect;
    public boolean isAddSuccess;
    public boolean isAddDySuccess;
    public boolean isEditSuccess;
    public boolean isDeleteSuccess;
    public String has_more;
    public int currentPage;

    /**
     * Comparing on the literal makes a null has_more return false instead of throwing, as does "0"
     * or any other text.
     */
    public boolean hasNextPage() {
        // 只有 "1" 表示还有下一页
        return "1".equals(has_more);
    }
}
