/*
 * Member rules response split into three independent sections under data: deposit, points and
 * level. Each section nests its rules one level deeper, so reading a deposit tier means walking
 * data.deposit.rules.deposit_rule.content. CustomerUserDetailEntity reuses DepositBean and
 * PointsBean directly, so these nested types shape both responses.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 会员规则：储值(deposit)、积分(points)、等级(level)，switch_state 为 "1" 表示开启
 */
public class MemberRulesGetListEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public DepositBean deposit;
        public PointsBean points;
        public LevelBean level;
    }

    public static class DepositBean implements Serializable {
        public DepositRules rules;
    }

    public static class DepositRules implements Serializable {
        public String switch_state;
        public DepositRuleBean deposit_rule;
    }

    /**
     * A deposit rule has a type string and a list of tiers. Each tier pairs a deposit_amount with
     * an add ValueBean and a max ValueBean.
     */
    public static class DepositRuleBean implements Serializable {
        public String type;
        public List<ContentBean> content;

        public static class ContentBean implements Serializable {
            public String deposit_amount;
            public ValueBean add;
            public ValueBean max;
        }
    }

    /**
     * Shared by the add and max fields of each tier, with balance, points and growth kept as
     * strings.
     */
    public static class ValueBean implements Serializable {
        public String balance;
        public String points;
        public String growth;
    }

    public static class PointsBean implements Serializable {
        public PointsRules rules;
    }

    public static class PointsRules implements Serializable {
        public String switch_state;
        public DeductRuleBean deduct_rule;
    }

    /**
     * The deduct rule carries its own switch_state, separate from the switch_state of the whole
     * points section in PointsRules. Its rule pairs a number string with a value string.
     */
    public static class DeductRuleBean implements Serializable {
        public String switch_state;
        public RuleBean rule;

        public static class RuleBean implements Serializable {
            public String number;
            public String value;
        }
    }

    public static class LevelBean implements Serializable {
        public LevelRules rules;
    }

    public static class LevelRules implements Serializable {
        public List<LevelRuleBean> level_rule;
    }

    public static class LevelRuleBean implements Serializable {
        public String level;
        public String name;
    }
}
