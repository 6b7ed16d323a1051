/*
 * Stores in a user's message settings: data lists items, each holding only a store_id.
 */
package com.dramerio.model.thridpart.http.manager.message.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 用户的消息门店设置
 */
public class MessageUserStoreConfigEntity extends BaseEntity {
    public List<Item> data;

    public static class Item {
        public String store_id;
    }
}
