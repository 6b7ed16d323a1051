/*
 * A serializable record of one POS trade: store and device identity, money totals kept as strings,
 * cashier and member details, and lists of line items, settlements and promotions.
 * amountsReceivable is its only logic.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

// pos 流水
public class PosTrade implements Serializable {
    public String store_name;
    public String store_id;
    public String alias;

    public String trade_id;
    public String trade_no;
    public String total_count;
    public String total_account;
    public String total_benefit_account;
    public String total_payment;
    public String total_discount;
    public String change;
    public String device_sn;
    public String device_auto_id;
    public String device_title;
    public String trade_time;
    public String salesman_name;
    public String cashier_name;
    public String vip_code;
    public String vip_score;
    public String vip_balance;
    public String coupon;
    public String ship_tel;
    public String ship_address;
    public String upload_time;
    public String create_time;

    /**
     * No initializer, so each list stays null until it is assigned.
     */
    public List<Commodities> commodities;
    public List<Settlements> settlements;
    public List<Promotions> promotions;

    /**
     * total_account minus total_benefit_account as an exact decimal in plain notation, for example
     * "100.5" and "20" give "80.5". Both must be set and numeric, otherwise this throws.
     */
    public String amountsReceivable() {
        // trim drops surrounding spaces first, and toPlainString avoids exponent form, so "1E+2"
        // minus "0" gives "100" instead of "1E+2".
        return new BigDecimal(total_account.trim()).subtract(new BigDecimal(total_benefit_account.trim())).toPlainString();
    }

    /**
     * A non-static inner class, so each instance carries its enclosing PosTrade, and serializing
     * one also serializes that PosTrade.
     */
    public class Settlements implements Serializable {
        public String settlement_title;
        public String settlement_account;
    }

    public class Promotions implements Serializable {
        public String promotion_title;
    }

    /**
     * Prices, discounts and counts are all strings, and nothing here parses them.
     */
    public class Commodities implements Serializable {
        public String commodity_title;
        public String standard_price;
        public String commodity_discount;
        public String standard_payment;
        public String discount_payment;
        public String sold_price;
        public String count;
    }
}
