/*
 * Wraps a customer ranking response in one RankItem, which holds a count string and the list of
 * CustomerRankInfo rows, all reached through getters and setters rather than public fields.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class CustomerRankListEntity extends BaseEntity {
    private RankItem data;

    public RankItem getData() {
        return data;
    }

    public void setData(RankItem data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each RankItem is tied to an enclosing CustomerRankListEntity
     * instance.
     */
    public class RankItem {
        private String current_count;
        private List<CustomerRankInfo> items;

        public String getCurrent_count() {
            return current_count;
        }

        public void setCurrent_count(String current_count) {
            this.current_count = current_count;
        }

        public List<CustomerRankInfo> getItems() {
            return items;
        }

        public void setItems(List<CustomerRankInfo> items) {
            this.items = items;
        }
    }
}
