/*
 * Describes one customer of a guider: name, avatar, VIP flag, arrival count and store, plus the
 * row's page number and has_more copy.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;


import java.io.Serializable;

public class GuiderCustomerBean implements Serializable {
    public String user_id;
    public String realname;
    public String imgurl;
    public String isvip;
    public String arrive_num;
    public String store_id;
    public String store_name;
    public String has_more;
    public int currentPage;

    /**
     * A null has_more returns false rather than throwing.
     */
    public boolean hasNextPage() {
        // 只有 "1" 表示还有下一页
        return "1".equals(has_more);
    }
}
