/*
 * Packages are nested under data.items. Each StoreCommodity exposes an id, price, cycle, duration
 * and recommend flag, all strings read through getters; the price is in yuan, for example "99.00".
 */
package com.dramerio.model.thridpart.http.manager.cloudstorage.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 云存储套餐（商品）列表。
 */
public class StoreUPYunCommodityEntity extends BaseEntity {

    private StoreCommodityData data;

    public StoreCommodityData getData() {
        return data;
    }

    public static class StoreCommodityData {
        private List<StoreCommodity> items;

        /**
         * Returns the list field itself, not a copy.
         */
        public List<StoreCommodity> getItems() {
            return items;
        }
    }

    public static class StoreCommodity {
        private String commodity_id;
        private String sold_price;// 售价（元）
        private String cloud_cycle;// 录像保存周期，对应 Constants.cycle_index
        private String duration;// 套餐时长，对应 Constants.duration_index
        private String recommend;// "1" 为推荐套餐

        public String getCommodity_id() {
            return commodity_id;
        }

        public String getSold_price() {
            return sold_price;
        }

        public String getCloud_cycle() {
            return cloud_cycle;
        }

        public String getDuration() {
            return duration;
        }

        public String getRecommend() {
            return recommend;
        }
    }
}
