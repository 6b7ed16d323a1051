package com.dramerio.model.user.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Newest app version and how to upgrade to it.
 */
public class AppUpgradeEntity extends BaseEntity {
    private AppUpgrade data;

    public AppUpgrade getData() {
        return data;
    }

    public static class AppUpgrade {
        private String version;
        private String link;
        private String info;
        private String strategy;

        public String getVersion() {
            return version;
        }

        public String getLink() {
            return link;
        }

        public String getInfo() {
            return info;
        }

        public String getStrategy() {
            return strategy;
        }
    }
}
