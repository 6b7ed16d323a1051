/*
 * Only have, isnew and Apply.status have setters, so only those three can be changed in place on
 * the parsed objects; every other value stays as received.
 */
package com.dramerio.model.sharedevice.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 共享设备列表：每个设备的可授权人数、已授权人数、是否有新申请以及申请列表。
 */
public class SharedeviceListEntity extends BaseEntity {

    private List<Sharedevice> data;

    public List<Sharedevice> getData() {
        return data;
    }

    public static class Sharedevice {
        private String sn;
        private String alias;
        private int max;// 最多可授权人数
        /**
         * Free slots are max minus have: for example, max 5 and have 2 leave 3. Nothing here keeps
         * have within max.
         */
        private int have;// 已授权人数
        private int isnew;// 1 表示有未处理的申请
        private List<Apply> apply;

        public String getSn() {
            return sn;
        }

        public String getAlias() {
            return alias;
        }

        public int getMax() {
            return max;
        }

        public int getHave() {
            return have;
        }

        public void setHave(int have) {
            this.have = have;
        }

        public int getIsnew() {
            return isnew;
        }

        public void setIsnew(int isnew) {
            this.isnew = isnew;
        }

        public List<Apply> getApply() {
            return apply;
        }
    }

    public static class Apply {
        private String id;
        private String name;
        private int status;// 0 待授权，1 已授权

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changing a status here leaves the owning device's have and isnew untouched, so callers
         * must update those separately.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
